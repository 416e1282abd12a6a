/*
 * Holds the rows of one database table for a Swing JTable and writes cell edits, new rows and
 * deletions back through the shared connection in DbFrame. The constructor copies the column
 * names, domain types, defaults and nullable flags from a schema table model. Every data row is an
 * ArrayList whose element 0 is the OID string and whose elements 1..n line up with those schema
 * vectors at index col-1. Rows with an empty OID live only in the model until insertNewRecord
 * stores them and fills in the OID, while setValueAt updates stored rows at once. Both paths bind
 * values through pstmt_setData, which picks a binding per domain type and uses NULL, an empty
 * string or the column default for empty input.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableCell.BlobCellObject;
import dalravia.tableModel.ColumnSorting;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.textField.DBAHex;

import dbmaker.sql.JdbcOdbcPreparedStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class DataTableModel extends AbstractTableModel implements ColumnSorting {
  /**
   * Applies to every column except the OID column and blob columns, which isCellEditable handles
   * separately; setValueAt returns early while it is false, for blob columns as well.
   */
  public boolean isEditable = false;

  // the final data set: ArrayList<ArrayList>, element 0 of each row is the OID
  private ArrayList      data             = new ArrayList();

  // table schema elements
  private Vector names     = new Vector(); // string vector
  /**
   * Each entry is cast to String and length-checked when binding; an empty string means the column
   * has no default.
   */
  private Vector defaults    = new Vector(); // string vector
  /**
   * Read with a Boolean cast and unboxed when a value is bound.
   */
  private Vector nullables = new Vector(); // boolean vector: false/true
  /**
   * Names are compared case-insensitively against fixed type names in isDataChanged and
   * pstmt_setData.
   */
  public Vector types = new Vector(); // string vector of domain type names

  private String table_owner = "";
  private String table_name  = "";
  private JTable table       = null;
  /**
   * Built by getInsertSQL on the first insertNewRecord call and reused afterwards, since the
   * column count is fixed after construction.
   */
  private String insert_sql  = null;;

  public DataTableModel(TableModel schemaModel, String owner, String name) {
    // make up the original table schema vectors

    table_owner = owner;
    table_name = name;
    int count = schemaModel.getRowCount();
    // Schema row i becomes schema index i and model column i+1, because model column 0 holds the
    // OID.
    for (int i = 0; i < count; i++) {
      names.addElement(schemaModel.getValueAt(i, SchemaTableModel.NAME));
      // types vector records the domain type name of each column
      types.addElement(SchemaType.getDomainType((String) schemaModel.getValueAt(i, SchemaTableModel.TYPE)));
      defaults.addElement(schemaModel.getValueAt(i, SchemaTableModel.DEFAULT));
      nullables.addElement(schemaModel.getValueAt(i, SchemaTableModel.NULLABLE));
    }
  }

  public void setTable(JTable table) {
    this.table = table;
  }

  public int getColumnCount() {
    // The extra column is the OID column at index 0.
    return names.size() + 1;
  }

  public int getRowCount() {
    return data.size();
  }

  public String getColumnName(int col) {
    // col=0 is the OID column, shown without a name
    if (col == 0)
      return "";
    // Model column col maps to schema index col-1, so for example model column 1 shows names
    // element 0.
    return (String) names.elementAt(col-1);
  }

  public Object getValueAt(int row, int col) {
    ArrayList one_row = (ArrayList) data.get(row);
    return one_row.get(col);
  }

  public Class getColumnClass(int col) {
    // column class is taken from the value in the first row
    ArrayList one_row = (ArrayList) data.get(0);
    // Assumes at least one row is loaded; a null first-row cell gives Object, otherwise the cell's
    // runtime class is used.
    if (one_row != null) {
      Object obj = one_row.get(col);
      if (obj != null)
        return obj.getClass();
    }
    return Object.class;
  }

  public void addValue(Object newData) {
    // newData must be an ArrayList in the row layout, OID first; no table change event is fired
    // here.
    data.add(newData);
  }

  public void removeAll() {
    data.clear();
  }

  /**
   * switchOrder is to switch order of the 2 rows.
   *
   * @param godown  index of one of the rows
   * @param goup    index of the other row
   */
  public void switchOrder(int godown, int goup) {
    // Swaps the two row references in place; no table change event is fired.
    Object downRow = data.get(godown);
    Object upRow   = data.get(goup);
    data.set(goup, downRow);
    data.set(godown, upRow);
  }

  /**
   * isCellEditable()
   * col = 0 : can't be modified.
   * blob columns are always editable.
   * isEditable is the global editable property for the other columns.
   *
   */
  public boolean isCellEditable(int row, int col) {
    // Any blob column is editable regardless of isEditable; all other data columns follow
    // isEditable.
    if (col == 0) return false;
    else if (col > 0 && SchemaType.isBlobType((String) types.elementAt(col-1)))
      return true;
    return isEditable;
  }

  /**
   * setValueAt stores an edited value. Rows without an OID are new rows
   * and are only kept in the model; rows with an OID are updated in the
   * database as well.
   *
   * @param value  object the new value
   * @param row     the row of the cell to be edited
   * @param col     the column of the cell to be edited
   **/
  // a new empty row is appended whenever a non-empty value is
  // entered on the last row of the table
  public void setValueAt(Object value, int row, int col) {

    // **col=0 : can't be modified.
    // **isEditable is the global property.
    if (col == 0) return;
    if (!isEditable) return;

    // automatically add new empty row
    if (row + 1 == getRowCount() && value != null
        && value.toString().length() > 0) {
        // Keeps a blank row at the bottom: with 5 rows, typing "x" into row 4 appends a sixth row,
        // while null or an empty string appends nothing.
        addEmptyRow();
    }
    // This test sees the count after the previous append, so with one schema column (count 2)
    // typing into the last of 5 rows appends two rows (5 to 6, then 4+2 == 6), and typing into row
    // 3 appends one.
    if (getColumnCount() == 2 && row + 2 == getRowCount() && value != null
        && value.toString().length() > 0) {
        addEmptyRow();
    }

    ArrayList one_row = (ArrayList) data.get(row);
    String type = (String) types.elementAt(col-1);

    // value is marked changed only when it has been changed
    if (isDataChanged(one_row.get(col), value, type)) {
      // set new value
      String oid = (String) one_row.get(0);

      // A new row only changes the model here; its values reach the database later through
      // insertNewRecord.
      if (oid.length() == 0) {
        one_row.set(col, value);

      } else {
        // oid.length() > 0 has oid column
        boolean nullable = (Boolean) nullables.elementAt(col-1);

        // For a stored blob cell nothing is written unless the value is a BlobCellObject that
        // names a file or is marked null with size >= 0; otherwise the cell keeps its old value.
        if (SchemaType.isBlobType(type)) {
          if (!(value instanceof BlobCellObject)) return;
          BlobCellObject obj = (BlobCellObject) value;
          if ((obj.filename == null || obj.filename.length() <= 0) && !(obj.size >= 0&& obj.isNull))
            return;
        }

        // Owner, table and column names are double-quoted, the OID string is placed in the query
        // text, and the new value is the single ? parameter.
        String query = "UPDATE \"" + table_owner + "\".\"" + table_name + "\" "
          + "SET \"" + getColumnName(col) + "\" = ? "
          + "WHERE OID = \'" + oid + "\'x ";

        PreparedStatement pstmt = null;
        try {
          pstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(query);
          // Passes col so the default of the edited column is checked, not the one at parameter
          // index 1.
          pstmt_setData(pstmt, 1, value, type, nullable, col);

          // update row
          pstmt.executeUpdate();
          // The statement is closed and nulled before the model changes, so the catch blocks only
          // close a statement that is still open.
          pstmt.close();
          pstmt = null;

          // The model cell changes only after executeUpdate succeeds; after any caught exception
          // it keeps its old value.
          one_row.set(col, value);

        } catch (SQLException sqle) {
          sqle.printStackTrace();
          DbaObject.close(pstmt);
          GuiUt.showSQLException(DbFrame.frame, null, sqle);
        } catch (NumberFormatException nfe) {
          // NumberFormatException comes from Double.valueOf or Float.valueOf when a double or real
          // cell holds text such as "abc".
          DbaObject.close(pstmt);
          GuiUt.showErrorDlg(DbFrame.frame, nfe.getMessage(), null);
        } catch (IllegalStateException ise) {
          // pstmt_setData throws IllegalStateException after a blob file read fails and has
          // already shown its own dialog, so only the statement is closed here.
          DbaObject.close(pstmt);
        }
      }
    }
  }

  /** isDataChanged(oldValue, newValue) is to check whether value is changed
  */
  private boolean isDataChanged(Object oldValue, Object newValue, String type) {
    // Blob values ignore the old value; the listed scalar types compare string forms, treating
    // null and "" as equal (old null, new "" gives false; old "5", new "5.0" gives true).
    boolean result = false;

    // check datatype
    if (SchemaType.isBlobType(type) && (newValue instanceof BlobCellObject)) {
      // A blob edit counts as a change only when it names a file, or is marked null with a size of
      // at least 0.
      BlobCellObject newObj = (BlobCellObject) newValue;
      if ((newObj.filename != null && newObj.filename.length() > 0) || (newObj.size >= 0&& newObj.isNull)) {
        result = true;
      }

    } else if (type.equalsIgnoreCase("binary")||type.equalsIgnoreCase("oid")
        ||type.equalsIgnoreCase("char")||type.equalsIgnoreCase("nchar")
        ||type.equalsIgnoreCase("date")||type.equalsIgnoreCase("decimal")
        ||type.equalsIgnoreCase("double")||type.equalsIgnoreCase("real")
        ||type.equalsIgnoreCase("integer")||type.equalsIgnoreCase("bigint")
        ||type.equalsIgnoreCase("serial")||type.equalsIgnoreCase("bigserial")
        ||type.equalsIgnoreCase("smallint")
        ||type.equalsIgnoreCase("time")||type.equalsIgnoreCase("timestamp")
        ||type.equalsIgnoreCase("varchar")||type.equalsIgnoreCase("nvarchar")) {
      // Covers the three changed cases: cleared to null from non-empty text, set to non-empty text
      // from null, or both present with different string forms.
      if (newValue==null && oldValue!=null
        && oldValue.toString().length()>0
        || newValue!=null && oldValue==null
          && newValue.toString().length()>0
        || newValue!=null && oldValue!=null
          &&  !oldValue.toString().equals(newValue.toString()))
        result = true;

    } else {
      // Other types, including a blob type given a value that is not a BlobCellObject, compare by
      // reference, so two equal but distinct objects count as changed.
      if (oldValue != newValue)
        result = true;
    }

    return result;
  }

  /**
   * pstmt_setData() is to set data.
   * @param pstmt pre-set PrepareStatement instance, can't be null
   * @param index < col_count
   * @param value the to-be-set data
   */
  private void pstmt_setData(
        PreparedStatement pstmt, int index, Object value, String type, boolean nullable) {
    // Uses the parameter index as the model column; insertNewRecord binds parameter i for column
    // i, so the two coincide there.
    pstmt_setData(pstmt, index, value, type, nullable, index);
  }

  // col is the model column whose default applies to the bound value
  private void pstmt_setData(
        PreparedStatement pstmt, int index, Object value, String type, boolean nullable, int col) {

    // different behaviors for different sql_type.
    try {
      // FILE columns are excluded here and handled by their own branch below.
      if (SchemaType.isBlobType(type)&& !type.equalsIgnoreCase("FILE")) {
        // Empty input follows the rule shared by every branch: with no default a nullable column
        // gets setNull of the matching SQL type and a non-nullable one gets an empty string, and
        // with a default the driver's setDefault is used.
        if (!(value instanceof BlobCellObject)
            || value.toString().length()<=0) {

          // no default: nullable -> NULL
          // non-nullable & no default -> set as ""
          if (((String) defaults.elementAt(col-1)).length() == 0) {
            if (nullable) {
              if (type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB")) {
                pstmt.setNull(index, java.sql.Types.LONGVARCHAR);
              } else if (type.equalsIgnoreCase("NCLOB")) {
                pstmt.setNull(index, -10); // ODBC SQL_WLONGVARCHAR
              } else {
                pstmt.setNull(index, java.sql.Types.LONGVARBINARY);
              }
            } else {
              pstmt.setString(index, "");
            }
          } else {
            if (type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB")) {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.LONGVARCHAR);
            } else if (type.equalsIgnoreCase("NCLOB")) {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, -10);
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.LONGVARBINARY);
            }
          }
          return;
        }

        BlobCellObject obj = (BlobCellObject) value;
        // A non-empty filename means the file's contents are streamed into the parameter instead
        // of a literal value.
        if (obj.filename.length() > 0) {

            FileInputStream in = null;
            try {
                in = new FileInputStream(obj.filename);
                // NCLOB files are decoded with the client code from the connection and jsoncols
                // files as UTF-8; all other blob types are sent as raw bytes.
                String cliLcode = DbFrame.conn_DatabaseConnection.getCliLcode();
                if (type.equalsIgnoreCase("NCLOB")) {
                    // by default, use the same code as client
                    Reader reader = new InputStreamReader(in, cliLcode);
                    // The length passed is in.available(), a byte count, also for the character
                    // readers.
                    pstmt.setCharacterStream(index, reader,
                        in.available());
                } else if (type.equalsIgnoreCase("jsoncols")) {
                    Reader reader = new InputStreamReader(in, "UTF-8");
                    pstmt.setCharacterStream(index, reader, in.available());
                }
                else {
                    pstmt.setBinaryStream(index, in, in.available());
                }
                return;
            }
            catch (IOException e) {
              DbaObject.close(in);
              GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), null);
              // Rethrowing lets setValueAt abort without touching the model, and insertNewRecord
              // reach its catch-all and return -1.
              throw new IllegalStateException(e.getMessage());
            }
        }

        // With no file, a null-marked value binds SQL NULL of the type's large-object kind.
        if (obj.isNull) {
          if (type.equalsIgnoreCase("LONG VARCHAR") || type.equalsIgnoreCase("CLOB")) {
            pstmt.setNull(index, java.sql.Types.LONGVARCHAR);
          } else if (type.equalsIgnoreCase("NCLOB")) {
            pstmt.setNull(index, -10);
          } else {
            pstmt.setNull(index, java.sql.Types.LONGVARBINARY);
          }
          return;
        }

        // continues with the type dispatch below
        pstmt.setString(index, "");

      }

      // A FILE value with no filename binds NULL or "", with asSystemFileObject false binds the
      // filename text, and otherwise uploads the file's bytes.
      if (type.equalsIgnoreCase("FILE")) {
          if (!(value instanceof BlobCellObject)
              || value.toString().length()<=0) {
              // no default: nullable -> NULL
              if (((String) defaults.elementAt(col-1)).length() == 0) {
                if (nullable) {
                    pstmt.setNull(index, java.sql.Types.CHAR);
                } else {
                    pstmt.setString(index, "");
                }
              } else {
                ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.CHAR);
              }
              return;
          }

          BlobCellObject obj = (BlobCellObject) value;
          if (obj.filename.length() <= 0) {
              if (obj.isNull) {
                  pstmt.setNull(index, java.sql.Types.CHAR);
              } else {
                  pstmt.setString(index, "");
              }
          } else if (!obj.asSystemFileObject) {
              pstmt.setString(index, obj.filename);
          } else { // upload file to database
              FileInputStream in = null;
              try {
                  in = new FileInputStream(
                                  new File(obj.filename));
                  pstmt.setBinaryStream(index,
                                  in, in.available());
              } catch (IOException ioe) {
                // This error is shown but not rethrown, so the caller goes on to execute the
                // statement.
                DbaObject.close(in);
                GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);

              }
              return;
          }
      } else if (type.equalsIgnoreCase("binary") || type.equalsIgnoreCase("oid")) {
          if (value.toString().length()==0) {

            // no default: nullable -> NULL
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                pstmt.setNull(index, java.sql.Types.BINARY);
              } else {
                pstmt.setString(index, "");
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.BINARY);
            }

          } else {
            // Non-empty binary and oid values are cast to String and turned into bytes by
            // DBAHex.toBytes.
            byte[] bytes = DBAHex.toBytes((String) value);
            pstmt.setBytes(index, bytes);
          }

      } else if (type.equalsIgnoreCase("char") || type.equalsIgnoreCase("nchar")
                  || type.equalsIgnoreCase("integer")
                  || type.equalsIgnoreCase("bigint")
                  || type.equalsIgnoreCase("serial")
                  || type.equalsIgnoreCase("bigserial")
                  || type.equalsIgnoreCase("smallint")) {

          // These character and integer types are all bound as strings, leaving the conversion to
          // the database.
          if (value.toString().length()==0) {
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                  pstmt.setNull(index, java.sql.Types.CHAR);
              } else {
                // With no default and no NULL allowed, the empty string itself is bound.
                pstmt.setString(index, value.toString());
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.CHAR);
            }

          } else {
            pstmt.setString(index, value.toString());
          }

      } else if (type.equalsIgnoreCase("date")) {
          if (value.toString().length()==0) {
            if (((String) defaults.elementAt(col-1)).length()==0) {
              if (nullable)
                  pstmt.setNull(index, java.sql.Types.DATE);
              else
                  pstmt.setString(index, "");
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.DATE);
            }
          } else {
            pstmt.setString(index, value.toString());
          }

      } else if (type.equalsIgnoreCase("decimal")) {
          if (value.toString().length()==0) {

            // no default: nullable -> NULL
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable)
                pstmt.setNull(index, java.sql.Types.DECIMAL);
              else
                pstmt.setString(index, "");

            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.DECIMAL);
            }
          } else {
            pstmt.setString(index, value.toString());
          }

      } else if (type.equalsIgnoreCase("double")) {
          // Unlike most branches, double and real also treat a null value as empty.
          if (value==null || value.toString().length()==0) {
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                pstmt.setNull(index, java.sql.Types.DOUBLE);
              } else {
                pstmt.setString(index, "");
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.DOUBLE);
            }
          } else {
            // Non-numeric text throws NumberFormatException out of this method, which setValueAt
            // reports in an error dialog.
            pstmt.setDouble(index, Double.valueOf(value.toString()).doubleValue());
          }
      } else if (type.equalsIgnoreCase("real")) {
        if (value==null || value.toString().length()==0) {
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                pstmt.setNull(index, java.sql.Types.REAL);
              } else {
                pstmt.setString(index, "");
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.REAL);
            }

          } else {
            pstmt.setFloat(index,
                Float.valueOf(value.toString()).floatValue());
          }

      } else if (type.equalsIgnoreCase("time")) {
          if (value.toString().length()==0) {

            // no default: nullable -> NULL
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                pstmt.setNull(index, java.sql.Types.TIME);
              } else {
                pstmt.setString(index, "");
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.TIME);
            }
          } else {
            pstmt.setString(index, value.toString());
          }

      } else if (type.equalsIgnoreCase("timestamp")) {
          if (value.toString().length()==0) {
            // no default: nullable -> NULL
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                  pstmt.setNull(index, java.sql.Types.TIMESTAMP);
              } else {
                pstmt.setString(index, "");
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.TIMESTAMP);
            }
          } else {
            pstmt.setString(index, value.toString());
          }

      } else if (type.equalsIgnoreCase("varchar") || type.equalsIgnoreCase("nvarchar")) {
          if (value.toString().length()==0) {
            if (((String) defaults.elementAt(col-1)).length() == 0) {
              if (nullable) {
                pstmt.setNull(index, java.sql.Types.VARCHAR);
              } else {
                pstmt.setString(index, value.toString());
              }
            } else {
              ((JdbcOdbcPreparedStatement)pstmt).setDefault(index, java.sql.Types.VARCHAR);
            }
          } else {
            pstmt.setString(index, value.toString());
          }

      } else {
          // unknown type, take it as string
          pstmt.setString(index, value.toString());
      }

    } catch (SQLException sqle) {
      // A binding SQLException is shown here and not rethrown, so the caller still runs the
      // statement.
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
    }
  }

  private String getInsertSQL() {
    // One ? per schema column and none for the OID; 3 schema columns give a count of 4, so "?"
    // plus i = 2 and 3 gives VALUES (?, ?, ?), relying on table order matching schema order.
    StringBuffer insert_sql_sb = new StringBuffer();

    insert_sql_sb.append("INSERT INTO \"").append(table_owner).append("\".\"").append(table_name)
      .append("\" VALUES (?");

    int col_count = getColumnCount();
    for (int i = 2; i < col_count; i++) {
      insert_sql_sb.append(", ?");
    }
    insert_sql_sb.append(")");

    return insert_sql_sb.toString();
  }

  public int insertNewRecord(int row) {
    if (insert_sql == null) {
      insert_sql = getInsertSQL();
    }
    PreparedStatement pstmt = null;
    Statement stmt = null;
    ResultSet rs = null;
    int col_count = getColumnCount();
    String query;

    try {
      ArrayList one_row = (ArrayList) data.get(row);

      pstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(insert_sql);
      // Parameter i takes model column i, whose type and nullable flag sit at schema index i-1.
      for (int i = 1; i < col_count; i++) {
        pstmt_setData(pstmt, i, one_row.get(i),
          (String)types.elementAt(i-1), (Boolean) nullables.elementAt(i-1));
      }

      pstmt.executeUpdate();
      pstmt.close();
      pstmt = null;

      // store the OID of the inserted row
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Reads the OID of the row just inserted on the same connection; a SQL NULL result stores
      // "", so the row still counts as new.
      query = "SELECT LAST_OID FROM SYSCONINFO";
      rs = stmt.executeQuery(query);
      if (rs.next()) {
        String temp = rs.getString(1);
        one_row.set(0, rs.wasNull() ? "" : temp);
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;

    } catch (SQLException sqle) {
      DbaObject.close(pstmt);
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(DbFrame.frame, null, sqle);
      sqle.printStackTrace();
      // Returns -1 on failure and 0 on success; after a failure the row's OID stays "", so it
      // remains a new row.
      return -1;

    } catch (Exception ex) {
      // Also catches IllegalStateException from a failed blob file read and NumberFormatException
      // from numeric parsing.
      System.out.println(ex.getMessage());
      ex.printStackTrace();
      return -1;
    }

    return 0;
  }

  public int getFirstNewData() {
    // walk up from the bottom while the rows are new rows
    int last = 0;
    // Returns the topmost of the trailing new rows: OIDs "a","b","","" give 2; with no trailing
    // new rows or no rows it returns 0, which is also the result when every row is new.
    for (int i = getRowCount()-1; i >= 0 && isNewData(i); i--)
      last = i;
    return last;
  }

  public boolean isNewData(int row) {
    ArrayList one_row = (ArrayList) data.get(row);
    // A row is new exactly when the string form of its OID is empty.
    if (one_row.get(0).toString().length() > 0)
      return false;
    return true;
  }

  public boolean withNewData(int row) {
    int col_count = getColumnCount();
    ArrayList one_row = (ArrayList) data.get(row);

    // Stored rows never count; a new row counts once any cell has a non-empty string form, and for
    // blob cells BlobCellObject.toString decides.
    if (one_row.get(0).toString().length() > 0 ) return false;

    Object obj = null;
    for (int i = 1; i< col_count; i++) {
      obj = one_row.get(i);
      // check empty objects of all data types
      if (obj != null && one_row.get(i).toString().length() > 0)
        return true;
    }
    return false;
  }

  public void addEmptyRow() {
    int col_count = getColumnCount();
    // set oid to "" for new rows throughout
    ArrayList new_row = new ArrayList();
    // An empty OID marks the row as new for isNewData, withNewData and setValueAt.
    new_row.add(new String(""));
    for (int i = 1; i < col_count; i++) {
      // blob columns get an empty BlobCellObject, others an empty string
      if (SchemaType.isBlobType((String)types.elementAt(i-1))) {
        // Blob cells get a BlobCellObject built from an empty string, this table's owner and name,
        // the column name and type, -1 and false.
        new_row.add(new BlobCellObject("", table_owner, table_name,
          getColumnName(i), (String)types.elementAt(i-1), -1, false));
      } else {
        new_row.add(new String(""));
      }
    }
    addValue(new_row);
  }

  public void removeEmptyRow() {
    int i = 0;
    // The index advances only when a row is kept, because removing a row shifts the later rows up.
    while (i < getRowCount()) {
      String oid = (String) getValueAt(i, 0);
      if (oid==null || oid.length()==0)
        data.remove(i);
      else
        i++;
    }
  }

  // deletes the row from the database (if stored) and from the model
  public void deleteRow(int row) {
    String oid = (String) getValueAt(row, 0);

    // Stored rows are deleted by OID, and the OID string is placed in the statement text.
    if (oid.length() > 0) {
      Statement stmt = null;
      try {
        String query = "DELETE FROM \"" + table_owner + "\".\"" + table_name
          + "\" WHERE OID='" + oid + "'x";
        stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
        stmt.executeUpdate(query);
        stmt.close();
        stmt = null;
      } catch (SQLException e) {
        DbaObject.close(stmt);
        GuiUt.showSQLException(DbFrame.frame, null, e);
      }
    }

    // Runs even when the DELETE failed, because that SQLException is handled above.
    data.remove(row);
  }

}
