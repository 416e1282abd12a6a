package dorviria.importJson;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
  * Replace default table cell editor that uses a simple text field.
  * Use combobox to allow selection of data type
  */
public class CustomComboBoxEditor extends DefaultCellEditor implements ActionListener {

  private static final long serialVersionUID = 1L;
  private DefaultComboBoxModel model;
  private ImJsonDialog imt = null;
  private JComboBox combo = null;
  ArrayList<String> typeList = null;
  private String selectedType = "";
  private JTable table;
  private int row;

  /**
    * Constructor
    *@param imt import JSON dialog holding the database connection
    */
  public CustomComboBoxEditor(ImJsonDialog imt) {
    // DefaultCellEditor is given a JComboBox, and its model is kept so catalog types can be added
    // later.
    super( new JComboBox() );
    model = (DefaultComboBoxModel)((JComboBox)getComponent()).getModel();
    this.imt = imt;
  }

  /**
    * Fill the combo box with the available data types and return it as the editor.
    */
  public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
    // The type and domain catalogs are read again each time an edit starts.
    typeList = generateDataType();

    Iterator<String> it = typeList.iterator();
    while (it.hasNext()) {
      String type = it.next();
      // Types already in the model are skipped, so repeated edits add no duplicates. Entries are
      // never removed.
      if (model.getIndexOf( type ) < 0)
        model.addElement( type );
    }

    this.table = table;
    this.row = row;

    combo = (JComboBox)super.getTableCellEditorComponent(
                                    table, value, isSelected, row, column );
    combo.addActionListener( this );
    return super.getTableCellEditorComponent(table, value, isSelected, row, column );
  }

  /**
    *Generate list of data type for combo box
    *@return list of data type and domain names
    */
  private ArrayList<String> generateDataType() {

    Statement stmt = null;
    ResultSet rs = null;

    ArrayList<String> bx = new ArrayList<String>();

    try {
      stmt = imt.connection.getDbConnection().createStatement();
      String query = "select TYPE_NAME from SYSTEM.SYSTYPEINFO";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        bx.add(rs.getString(1).trim());
      }
      // The same statement is reused for the domain query after the first result set is closed.
      DbaObject.close(rs);

      // query for domains
      String queryDomain = "select DOMAIN_NAME from SYSTEM.SYSDOMAIN ORDER BY DOMAIN_NAME";
      rs = stmt.executeQuery(queryDomain);
      while (rs.next()) {
        bx.add(rs.getString(1).trim());
      }
      DbaObject.close(rs);

      DbaObject.close(stmt);
    }
    catch (SQLException sqle) {
      GuiUt.showSQLException(imt, null, sqle);

      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
    // On an SQL error, the names read before the failure are still returned.
    return bx;
  }

  public void actionPerformed(ActionEvent event) {
    // Lower-cased so the selection can be matched against the type names below.
    selectedType = combo.getSelectedItem().toString().trim().toLowerCase();

    // Column 2 holds the current type. Choosing the same type leaves columns 3 and 4 alone, so
    // sizes entered by the user are kept.
    if( table.getModel().getValueAt(row, 2 ).toString().trim().equalsIgnoreCase(selectedType )  ) // if they are equal, no changes, don't go further
      return;

    if( selectedType.equals("smallint")
    || selectedType.equals("integer")
    || selectedType.equals("bigint")
    || selectedType.equals("real")
    || selectedType.equals("double")
    || selectedType.equals("date")
    || selectedType.equals("time")
    || selectedType.equals("oid")
    || selectedType.equals("timestamp")
    || selectedType.equals("file")
    || selectedType.equals("long varbinary")
    || selectedType.equals("long varchar")
    || selectedType.equals("serial")
    || selectedType.equals("bigserial")
    || selectedType.equals("nclob")
    || selectedType.equals("clob")
    || selectedType.equalsIgnoreCase("blob")
    ){
      // These types take no user length or scale, so column size and decimal digits are cleared.
      table.getModel().setValueAt( "", row, 3 ); // set column_size to blank
      table.getModel().setValueAt( "", row, 4 ); // set decimal digits to blank
    }
    else if ( selectedType.equals("decimal") ){
      // Decimal gets defaults of precision 17 and scale 6.
      table.getModel().setValueAt( "17", row, 3 ); // default precision is 17
      table.getModel().setValueAt( "6", row, 4 ); // default scale is 6
    }
    else if (  selectedType.equals("char")
    || selectedType.equals("binary")
    || selectedType.equals("varchar")
    || selectedType.equals("nchar")
    || selectedType.equals("nvarchar")  ){
      // Character and binary types default to length 255 and have no scale.
      table.getModel().setValueAt( "255", row, 3 );  // default size is 255
      table.getModel().setValueAt( "", row, 4 );  // for char, no scale, set blank
    }
    else{
      // Any other name, such as a domain, clears size and digits.
      table.getModel().setValueAt( "", row, 3 ); // set column_size to blank
      table.getModel().setValueAt( "", row, 4 ); // set decimal digits to blank
    }
  }
}
