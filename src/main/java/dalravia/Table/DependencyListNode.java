/*
 * Holds one foreign-key dependency for display, with toString returning the label given to the
 * constructor. Both constructors copy the key name and the owner and name of each of the two
 * tables. They turn each side's byte-encoded column order into a string through
 * ForeignKeyList.getColumnOrder. Only the longer constructor sets upd_act and del_act; the shorter
 * one leaves them as empty strings.
 */
package dalravia.Table;

import dalravia.ForeignKey.ForeignKeyList;

public class DependencyListNode {
  public String fk_name = "";
  public String fk_tbl_owner = "";
  public String fk_tbl_name = "";
  public String fk_col_order_str = "";
  public String pk_tbl_owner = "";
  public String pk_tbl_name = "";
  public String pk_col_order_str = "";
  public String upd_act = "";
  public String del_act = "";

  // label returned by toString()
  private String dependency = "";

  public DependencyListNode(String dependency, String fk_name,
                            String fk_tbl_owner, String fk_tbl_name,
                            byte[] fk_col_order_bytes,
                            String pk_tbl_owner, String pk_tbl_name,
                            byte[] pk_col_order_bytes, String upd_act,
                            String del_act) {
    this.dependency = dependency;
    this.fk_name = fk_name;
    this.fk_tbl_owner = fk_tbl_owner;
    // Each getColumnOrder call below receives the owner and name of the same side's table, so each
    // byte array is read against its own table.
    this.fk_tbl_name = fk_tbl_name;
    // column order strings are resolved from the key's byte representation
    this.fk_col_order_str = ForeignKeyList.
                            getColumnOrder(fk_tbl_owner, fk_tbl_name,
                                           fk_col_order_bytes);
    this.pk_tbl_owner = pk_tbl_owner;
    this.pk_tbl_name = pk_tbl_name;
    this.pk_col_order_str = ForeignKeyList.
                            getColumnOrder(pk_tbl_owner, pk_tbl_name,
                                           pk_col_order_bytes);
    this.upd_act = upd_act;
    this.del_act = del_act;
  }

  /**
   * Same as above without update and delete actions, which keep their initial empty strings.
   */
  public DependencyListNode(String dependency, String fk_name,
                            String fk_tbl_owner, String fk_tbl_name,
                            byte[] fk_col_order_bytes,
                            String pk_tbl_owner, String pk_tbl_name,
                            byte[] pk_col_order_bytes) {
    this.dependency = dependency;
    this.fk_name = fk_name;
    this.fk_tbl_owner = fk_tbl_owner;
    this.fk_tbl_name = fk_tbl_name;
    this.fk_col_order_str = ForeignKeyList.
                            getColumnOrder(fk_tbl_owner, fk_tbl_name,
                                           fk_col_order_bytes);
    this.pk_tbl_owner = pk_tbl_owner;
    this.pk_tbl_name = pk_tbl_name;
    this.pk_col_order_str = ForeignKeyList.
                            getColumnOrder(pk_tbl_owner, pk_tbl_name,
                                           pk_col_order_bytes);
  }

  /**
   * The label is the only text this object reports about itself; the key details are read from the
   * public fields.
   */
  public String toString() { return dependency; }
}
