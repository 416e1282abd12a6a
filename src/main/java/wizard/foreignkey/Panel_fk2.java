/*
 * Builds the wizard page where the user names the foreign key, picks the referencing table and
 * checks its key columns. Selecting a table clears the chosen columns and the model, then queries
 * SYSTEM.SYSCOLUMN through the shared DbFrame connection and fills FKTableCols with one FkRowInfo
 * per column. Checks in the table update the public selectedFk list and the column order field,
 * which FKTableCols writes directly. The wizard's Next button follows whether the key name field
 * is empty.
 */
package wizard.foreignkey;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_fk2 extends WizardPanel
{
    /**
     * This is built in a field initializer before the constructor body runs. FKTableCols keeps the
     * reference to reach selectedFk and columnOrderTextField.
     */
    FKTableCols jFKTableCols=new FKTableCols(this);
    JTable jTable1=new JTable(jFKTableCols);
    JComboBox TableName_ComboBox = new JComboBox();
    String ownerName;
    String tableName;
    public JTextField columnOrderTextField=new TextField();
    /**
     * Holds column names in checking order, kept index-aligned with its dataTypeVector and
     * dataTypeLenVector; FKTableCols changes it directly.
     */
    public SelectedFkDescVector selectedFk=new SelectedFkDescVector();
    private Wizard_fk parentWizard=null;
    private String table_owner,table_name;

    CharField foreignKeyName_TextField=new CharField(128,true);

    public Panel_fk2(Wizard_fk paraWizard, String table_owner,String table_name)
    {
	super(1);
        try
        {
	    // These fields and parentWizard must be set before jbInit, which reads the wizard's
	    // resources and uses the owner and name to preselect the table.
	    this.table_owner = table_owner; this.table_name = table_name;
	    parentWizard=paraWizard;

            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void getColNames(TableNameObject total) {


	ownerName=total.owner;
	tableName=total.name;

	PreparedStatement stmt = null;
        ResultSet rs = null;
	FkRowInfo newRow=null;

  DbFrame frame = DbFrame.frame;
  // When isIDCAP is true, the owner and table name are upper-cased before being bound, so the
  // catalog lookup compares against the upper-case forms.
  if (DbFrame.conn_DatabaseConnection.isIDCAP())
  {
  	ownerName=ownerName.toUpperCase();
  	tableName=tableName.toUpperCase();
  }

        try
        {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME, LENGTH, TABLE_NAME, TABLE_OWNER from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?");
            stmt.setString(1, tableName);
            stmt.setString(2, ownerName);
            rs=stmt.executeQuery();
            while(rs.next())
	    {

		newRow=new FkRowInfo(rs.getString(1).trim(),rs.getString(2).trim(),
				     rs.getString(3).trim(), rs.getString(4).trim(),
				     rs.getString(5).trim());
		jFKTableCols.addValue(newRow);

	    }

            rs.close();
            stmt.close();



        }
        catch (SQLException qtne)
        {
            // On failure the error is printed and shown in a dialog, and any rows added before the
            // failure stay in the model.
            System.out.println(qtne.getMessage());
            GuiUt.showSQLException(parentWizard, null, qtne);
            DbaObject.close(stmt);
	    DbaObject.close(rs);
        }

    }

    public void setColumnWidth() {
        // JTable.getColumn looks columns up by identifier, here the header text, so these keys
        // must match the ones FKTableCols uses. With all-column auto-resize, these widths are
        // starting sizes that get rescaled.
        TableColumn colName=jTable1.getColumn(parentWizard.res.getString("Column"));
	TableColumn fk=jTable1.getColumn(parentWizard.res.getString("Foreign_Key"));
        colName.setPreferredWidth(300);
        fk.setPreferredWidth(84);
    }

    private void jbInit() throws Exception
    {
        setName("NameForeignKeyPanel");

        foreignKeyName_TextField.setName("ForeignKeyNameField");
        TableName_ComboBox.setName("TableNameComboBox");
        jTable1.setName("ForeignKeyColumnTable");


	setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/fkwizard-2.gif")));

	setTextPanel(new WizardTextPane(16,14, Color.WHITE,
                new String(parentWizard.res.getString("Name_the_foreign_key")+
                            parentWizard.res.getString("Please_enter_the"))));

	JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Foreign_Key_Name_")));
        panel0.add(foreignKeyName_TextField);
        panel0.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
        panel0.add(TableName_ComboBox);
        panel0.add(new JLabel(parentWizard.res.getString("Column_Order")));
        panel0.add(columnOrderTextField);

        DbFrame frame = DbFrame.frame;
        // When isDBTDE is true, a note in a font two points smaller is added under the column
        // order field.
        if (DbFrame.conn_DatabaseConnection.isDBTDE())
        {
            JLabel label = new JLabel("<html>You cannot use TDE column encryption to encrypt columns <br>used in foreign key constraints.</html>");
            Font currentFont = label.getFont();
            Font newFont=currentFont.deriveFont(currentFont.getSize()-2f);
            label.setFont(newFont);
            panel0.add(label);
        }

        // -- main panel --------------------------------------------------------
	JScrollPane jScrollPane1 = new JScrollPane();
	JScrollPane jScrollPane2 = new JScrollPane();
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

	// This listener is registered before the model and selection are set, so the later
	// setSelectedIndex call fires it and loads the starting table's columns.
	TableName_ComboBox.addActionListener(new ReflectionAction(this, "TableName_ComboBox_actionPerformed"));


	foreignKeyName_TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
                // keyTyped forwards only when PlatformUtil allows it, while keyReleased always
                // forwards; both paths share one handler.
                if (PlatformUtil.isKeyTypedEnabled()) {
                    foreignKeyName_TextField_keyReleased(e); }
            }
            public void keyReleased(KeyEvent e)
            {
                foreignKeyName_TextField_keyReleased(e);
}
        });


	// ----------------------  panel to store all ----------------------------------
	JPanel jPanel1=new JPanel(new BorderLayout());
	jPanel1.add(jScrollPane2, BorderLayout.CENTER);
	jPanel1.add(panel0, BorderLayout.NORTH);

	// ---------------------------------------------------
	columnOrderTextField.setEnabled(false);
	columnOrderTextField.setBackground(parentWizard.sysColor);
	jScrollPane2.getViewport().add(jTable1, null);

	setColumnWidth();

        Vector v = DbFrame.conn_DatabaseConnection.getTableNames();

		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		TableName_ComboBox.setModel(cbModel);
		int i;
        TableNameObject tableObj = null;
        // When a table is given, the entry matching both name and owner is selected. If none
        // matches, the combo keeps the model's default first entry but no selection call is made,
        // so no columns load until the user picks a table.
        if (table_name!=null && table_name.length() >0)
		{
		    for (i=0;i<v.size();i++)
			{
			    tableObj = (TableNameObject)v.elementAt(i);
			    if (table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner))
			    {
				TableName_ComboBox.setSelectedIndex(i);
				break;
			    }
			}
		}
		else {
	    		// Without a given table the first entry is selected, which also fires the load; an
	    		// empty list leaves the table empty.
	    		if (v.size() > 0)
	    		{
				TableName_ComboBox.setSelectedIndex(0);
	    		}
		}

	if (foreignKeyName_TextField.getText().equalsIgnoreCase("") )
	{
	    parentWizard.Next_Button.setEnabled(false);
	}
	else
	{
	    parentWizard.Next_Button.setEnabled(true);
	}

	add(jPanel1, BorderLayout.CENTER);
    }

    public void TableName_ComboBox_actionPerformed(ActionEvent e) {
        // The order list and its parallel vectors are cleared together so they stay index-aligned
        // and no column from the previous table remains.
        selectedFk.removeAllElements();
        selectedFk.dataTypeLenVector.removeAllElements();
        selectedFk.dataTypeVector.removeAllElements();
	columnOrderTextField.setText("");
        jFKTableCols.removeAll();
        getColNames((TableNameObject)TableName_ComboBox.getSelectedItem());
	// This is needed because FKTableCols.addValue fires no model events.
	jTable1.revalidate();
	jTable1.repaint();
    }

    void foreignKeyName_TextField_keyReleased(KeyEvent e)
    {
	if (foreignKeyName_TextField.getText().equalsIgnoreCase(""))
	{
	    parentWizard.Next_Button.setEnabled(false);
	}
	else
	{
	    parentWizard.Next_Button.setEnabled(true);
	}
	// The <enter> key advances to the next page
        if (e.getKeyCode() == KeyEvent.VK_ENTER) { parentWizard.Next_Button_actionPerformed(null); }
    }

}
