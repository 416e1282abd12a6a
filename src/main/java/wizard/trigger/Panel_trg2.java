/*
 * Wizard page where the user picks the table for the trigger and types the trigger's name. jbInit
 * fills the combo box from the connection's table list and preselects the table given to the
 * constructor. It enables the wizard's Next button only while the name field is non-empty, and key
 * events keep that state current. getTableNames builds another list straight from the system
 * catalogue and records owners and tables in the wizard's vectors.
 */
package wizard.trigger;

import dalravia.DbFrame;
import dalravia.LoginDlg;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_trg2 extends WizardPanel
{
  CharField triggerName_TextField = new CharField(128,true);
  JComboBox tableName_ComboBox = new JComboBox();

  public Wizard_trg parentWizard = null;

  private String table_owner;
  private String table_name;

  private String ownerName;
  private String tableName;

  /**
   * Owner and name pass through GuiUt.rightTrim, the call getTableNames also applies to catalogue
   * values. This happens before jbInit runs, because jbInit compares these values against the
   * listed tables.
   */
  public Panel_trg2(Wizard_trg paraWizard, String table_owner,String table_name)
  {
    super(1);
    try
    {
      this.table_owner = GuiUt.rightTrim(table_owner);
      this.table_name = GuiUt.rightTrim(table_name);

      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Reads every table row from SYSTEM.SYSTABLE, ordered by owner and then name, and appends each
   * owner and name to the wizard's two vectors at matching positions. It then replaces the combo
   * box model with display strings and selects the row equal to table_owner and table_name, or
   * index 0 if none matches. On SQLException the error is shown and the result set and statement
   * are closed.
   */
  private void getTableNames()
  {
    Statement stmt = null;
    ResultSet rs = null;

    try
    {
      Vector v = new Vector();

      // clean vectors wizard
      if (parentWizard.ownerVector.size() > 0)
      {
        parentWizard.removeAll();
      }
      if (parentWizard.tableVector.size() > 0)
      {
        parentWizard.removeAll();
      }

      // statement to get infos for populating the vectors wizard
      int startdot = 0;
      int selectedidx = 0;

      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

      rs = stmt.executeQuery(
              "select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE' order by TABLE_OWNER, TABLE_NAME");

      //fill in the vectors wizard (owners, tables) with the result of the query before (rs)
      String item = "";
      while (rs.next())
      {
        ownerName = GuiUt.rightTrim(rs.getString(2));
        tableName = GuiUt.rightTrim(rs.getString(1));

        // indexOf gives -1 for a name without a dot; only a dot after the first character causes
        // the name to be quoted below.
        startdot = tableName.indexOf(".");

        parentWizard.ownerVector.addElement(ownerName);
        parentWizard.tableVector.addElement(tableName);

        item = "";

        // add new item to combobox which depends on the current user
        if (ownerName.equals(LoginDlg.loginUserName))
        {
          if (startdot > 0)
            item = "\"" + tableName + "\"";
          else
            item = tableName;
        }
        else
        if (startdot > 0)
        {
          // Example: owner BOB, table a.b and a different login user give BOB."a.b", while table t
          // gives BOB.t. For the login user's own tables the owner prefix is dropped.
          item = ownerName + ".\"" + tableName + "\"";
        }
        else
        {
          item = ownerName + "." + tableName;
        }

        // add this line to combo box's model
        v.add(item);

        // found the table to select
        if (ownerName.equals(table_owner) && tableName.equals(table_name))
        {
          // Positions in v match combo box indices, so the index of the element just added is the
          // one to select.
          selectedidx = v.size() - 1;
        }
      }

      // set model to combobox index
      ComboBoxModel cbm = new DefaultComboBoxModel(v);
      tableName_ComboBox.setModel(cbm);
      tableName_ComboBox.setSelectedIndex(selectedidx);

      rs.close();
      stmt.close();
    }
    catch (SQLException qtne)
    {
      GuiUt.showSQLException(this.parentWizard, null, qtne);

      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
  }

  private void jbInit() throws Exception
  {
    this.setName("NameTriggerPanel");
    tableName_ComboBox.setName("TableNameComboBox");
    triggerName_TextField.setName("TriggerNameField");

    this.setTextPanel(new WizardTextPane(20, 14, Color.white,
                                         parentWizard.res.getString("Name_the_trigger")));

    this.setImage(new JLabel(DBAImageResource.getResource(getClass (), "/jdbaimages/triggerwizard-2.gif")));

    JPanel panel0 = new PanelWithVerticalLayout();
    panel0.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

    panel0.add(new JLabel(parentWizard.res.getString("Table_Name_X")));

    panel0.add(tableName_ComboBox);

    panel0.add(new JLabel(parentWizard.res.getString("Trigger_Name_")));

    panel0.add(triggerName_TextField);

    this.setContent(panel0);

    triggerName_TextField.addKeyListener(new KeyAdapter()
    {
      //Invoked when a key has been typed.
      public void keyTyped(KeyEvent e)
      {
        if (PlatformUtil.isKeyTypedEnabled())
          //if TextField is empty it disables the Next Button
          triggerName_TextField_keyReleased(e);
      }

      public void keyReleased(KeyEvent e)
      {
        //if TextField is empty it disables the Next Button
        triggerName_TextField_keyReleased(e);
      }
    }
    );

    // The combo box gets the connection's TableNameObject entries, replacing any earlier model;
    // the cast below relies on that element type.
    Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
    DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
    tableName_ComboBox.setModel(cbModel);

    //set this table be default selected table
    TableNameObject tableObj = null;
    // When a table is given, the first entry whose name and owner both match is selected. When
    // none is given, the first entry is selected if the list is non-empty.
    if (table_name != null && table_name.length() > 0)
    {
      for (int i = 0; i < v.size(); i++)
      {
        tableObj = (TableNameObject) v.elementAt(i);
        if (table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner))
        {
          tableName_ComboBox.setSelectedIndex(i);
          break;
        }
      }
    }
    else
    {
      if (v.size() > 0)
        tableName_ComboBox.setSelectedIndex(0);
    }

    //Trigger Name may not be empty
    if (this.triggerName_TextField.getText().equalsIgnoreCase(""))
    {
      this.parentWizard.Next_Button.setEnabled(false);
    }
    else
    {
      this.parentWizard.Next_Button.setEnabled(true);
    }
  }//end jbInit

  /**
   * Shared by keyTyped and keyReleased. Key code 10 is Enter, which acts as a click on Next;
   * keyTyped events carry no key code, so only the release of Enter reaches that branch.
   */
  void triggerName_TextField_keyReleased(KeyEvent e)
  {
    //if TextField is empty it disables the Next Button
    if (this.triggerName_TextField.getText().equalsIgnoreCase(""))
    {
      this.parentWizard.Next_Button.setEnabled(false);
    }
    else
    {
      this.parentWizard.Next_Button.setEnabled(true);
    }

    // if Enter is hit, equal to clicking Next button.
    if (e.getKeyCode() == 10)
    {
      this.parentWizard.Next_Button_actionPerformed(null);
    }
  }
}
