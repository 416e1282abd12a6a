/*
 * A table model whose static indexes name its columns; the attribute columns 6 and 8 sit between
 * the default and constraint columns. getRowByName scans column 0, the NAME column, and returns
 * the first row whose name equals the argument, or -1.
 */
package dalravia.Table;

import dalravia.tableModel.DbaTableModel;

public class SchemaTableModel extends DbaTableModel {
  public static int NAME = 0;
  public static int TYPE = 1;
  public static int SIZE = 2;
  public static int SCALE = 3;
  public static int NULLABLE = 4;
  public static int PRIMARYKEY = 5;
  public static int DEFAULT = 7;
  public static int CONSTRAINT = 9;

  public static int DEFAULTATTRI1 = 6;
  public static int DEFAULTATTRI2 = 8;
  public static int ENCRYPT = 10;

  public SchemaTableModel(String[] names) {
    super(names);
  }

  public int getRowByName(String in_name) {
    int count = getRowCount();
    String name = null;
    for (int i = 0; i < count; i++) {
      name = (String) getValueAt(i, 0);
      if (name.equals(in_name))
        return i;
    }
    return -1;
  }

}
