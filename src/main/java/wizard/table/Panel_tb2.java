/*
 * Builds the wizard step where the user names a new table, picks its schema and tablespace, and
 * can choose to copy the layout of an existing table. jbInit lays out the fields and fills the
 * tablespace and schema combos from catalog queries on DbFrame's shared connection. It also
 * preselects a source table passed in through the parent wizard, and turns the import choice off
 * when the catalog reports no tables. The static query helpers throw SQLException, while their
 * private wrappers show it in a dialog over the parent wizard instead. Key and property listeners
 * on the name field keep the wizard's Next button enabled on step 1 only while a name is entered.
 */
package wizard.table;

import com.borland.jbcl.control.GroupBox;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.LoginDlg;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_tb2 extends WizardPanel {
    CharField TableName_TextField = new CharField(128, true);
    SteppedComboBox Tablespace_ComboBox = new SteppedComboBox();
    SteppedComboBox ImportedTableName_ComboBox = new SteppedComboBox();
    JCheckBox UseImportSchema_CheckBox = new JCheckBox();


    /**
     * Lists schema names from SYSSCHEMA; jbInit preselects the logged-in user's schema here.
     */
    SteppedComboBox ownerComboBox = new SteppedComboBox();
    /**
     * Supplies the resource bundle, the Next button, the current step number and the optional
     * source table that this panel reads.
     */
    public Wizard_tb parentWizard = null;

    public Panel_tb2(Wizard_tb paraWizard) {
        super(1);
        try {
            // parentWizard must be set before jbInit, which reads its resources and source-table
            // fields throughout; a setup exception is only printed, leaving a partly built panel.
            this.parentWizard = paraWizard;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends, without clearing, each tablespace name except SYSTABLESPACE, right-trimmed, to the
     * given combo. Any SQLException is rethrown to the caller after the finally block closes the
     * result set and statement.
     */
    public static void getTableSpaceInfo(JComboBox Tablespace_ComboBox,
                                         DatabaseConnection conn_DatabaseConnection)
            throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(
                    "select TS_NAME from SYSTABLESPACE where TS_NAME != 'SYSTABLESPACE'");
            while (rs.next()) {
                Tablespace_ComboBox.addItem(GuiUt.rightTrim(rs.getString(1)));
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException sqle) {
            throw sqle;
        }
        finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }

    /**
     * Fills this panel's tablespace combo from the shared DbFrame connection; a query failure is
     * shown as an error dialog over the parent wizard, and the combo keeps whatever it already
     * held.
     */
    private void getTableSpaceInfo() {
        try {
            getTableSpaceInfo(Tablespace_ComboBox,
                              DbFrame.conn_DatabaseConnection);
        } catch (SQLException qtse) {
            GuiUt.showSQLException(parentWizard, null, qtse);

        }
    }

    /**
     * Replaces the combo's model with the schema names whose owner is not SYSTEM, in name order,
     * and returns the same combo. A name is right-trimmed only when something is left, so "ABC  "
     * becomes "ABC" but an all-blank name is kept as it is.
     */
    public static JComboBox getOwnerWithDBAResource(JComboBox combo,
            DatabaseConnection conn_DatabaseConnection) throws SQLException {
        Statement stmt = null;
        ResultSet rs = null;
        try {
            Vector v = new Vector();
            stmt = conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(
                    "select SCHEMA_NAME from SYSSCHEMA where SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
            String s = null;
            while (rs.next()) {
                s = rs.getString(1);
                if (GuiUt.rightTrim(s).length() > 0) {
                    s = GuiUt.rightTrim(s);
                }
                v.add(s);
            }
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            combo.setModel(cbm);
            rs.close();
            stmt.close();
        }
        catch (SQLException sqle) {
            throw sqle;
        }
        finally {
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        return combo;
    }

    /**
     * On a query failure the dialog is shown and the combo is returned with its previous model.
     */
    private JComboBox getOwnerWithDBAResource(JComboBox combo) {
        try {
            combo = getOwnerWithDBAResource(combo, DbFrame.conn_DatabaseConnection);
        } catch (SQLException qune) {
            GuiUt.showSQLException(parentWizard, null, qune);
        }
        return combo;
    }

    /**
     * Replaces the import combo's model with the connection's table list; jbInit casts each entry
     * to TableNameObject, so the list must hold those.
     */
    private void getTableNames() {
        Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
        DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
        ImportedTableName_ComboBox.setModel(cbModel);
    }

    /**
     * Reports only whether the catalog query yields at least one row of type TABLE; the columns
     * are never read. On failure the dialog is shown and false is returned, which jbInit treats as
     * having no tables.
     */
    private boolean hasTables() {
        boolean hasTables = false;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().
                   createStatement();
            rs = stmt.executeQuery(
                    "select TABLE_NAME, TABLE_OWNER from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE' order by TABLE_NAME");
            if (rs.next()) {
                hasTables = true;
            }
            rs.close();
            stmt.close();
        }
        catch (SQLException qtnex) {
            GuiUt.showSQLException(parentWizard, null, qtnex);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        return hasTables;
    }

    private void jbInit() throws Exception {
        this.setName("NameTablePanel");

        TableName_TextField.setName("TableNameField");
        GroupBox groupBox1 = new GroupBox(parentWizard.res.getString(
                "Import_Schema"));
        groupBox1.setLayout(new GridLayout(2, 1, 1, 1));


        UseImportSchema_CheckBox.setText(parentWizard.res.getString(
                "Use_Import_Schema"));
        // The handler is named as a string, so renaming UseImportSchema_CheckBox_actionPerformed
        // requires changing this string too.
        UseImportSchema_CheckBox.addActionListener(new ReflectionAction(this,
                "UseImportSchema_CheckBox_actionPerformed"));
        // keyTyped forwards only where PlatformUtil enables it, while keyReleased always forwards,
        // so the Next-button state is refreshed on every key. AWT typed events carry no key code,
        // so the Enter check in the handler fires only from keyReleased.
        TableName_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    TableName_TextField_keyReleased(e);
                }
            }
            public void keyReleased(KeyEvent e) {
                TableName_TextField_keyReleased(e);
            }
        });
        TableName_TextField.addPropertyChangeListener(new PropertyChangeListener()
            {
                public void propertyChange(PropertyChangeEvent e) {
                    TableName_TextField_propertyChange(e);
                }
            });

        JPanel jPanel1 = new PanelWithVerticalLayout();

        jPanel1.add(new JLabel(parentWizard.res.getString("Schema_name_b")));
        jPanel1.add(ownerComboBox);
        jPanel1.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
        jPanel1.add(TableName_TextField);
        jPanel1.add(new JLabel(parentWizard.res.getString("Tablespace_")));
        jPanel1.add(Tablespace_ComboBox);
        jPanel1.add(UseImportSchema_CheckBox);
        jPanel1.add(groupBox1);
        groupBox1.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
        groupBox1.add(ImportedTableName_ComboBox);


        // set up fields on panel before adding to this panel
        super.setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/tblwizard-2.gif")));
        super.setTextPanel(new WizardTextPane(18, 14,
                parentWizard.res.getString("Name_the_table_choose") +
                                              parentWizard.res.getString(
                "The_combination_of")));
        this.add(jPanel1, BorderLayout.CENTER);

        // populate fields
        getTableSpaceInfo();
        // DEFTABLESPACE becomes the default only after the query has filled the combo; called
        // earlier, there would be nothing to select.
        Tablespace_ComboBox.setSelectedItem("DEFTABLESPACE");
        getOwnerWithDBAResource(ownerComboBox);
        // The owner combo is filled first and then set to the login name, so the user's own schema
        // is preselected when it is in the list.
        ownerComboBox.setSelectedItem(LoginDlg.loginUserName);
        // Called with null to set the Next button's first state from the still empty name field.
        TableName_TextField_propertyChange(null);
        // if a source table was given,
        // select the checkbox and table
        if (parentWizard.srcTbowner != null &&
            parentWizard.srcTbname != null) {
            // A given source table forces the import choice on and locks the checkbox so the user
            // cannot clear it.
            UseImportSchema_CheckBox.setSelected(true);
            UseImportSchema_CheckBox.setEnabled(false);
            getTableNames();
            // select the table
            TableNameObject tb = null;
            int count = ImportedTableName_ComboBox.getItemCount();
            // Linear scan matching owner and name exactly and case-sensitively via compareTo; if
            // no entry matches, the combo keeps its default selection.
            for (int i = 0; i < count; i++) {
                tb = (TableNameObject)ImportedTableName_ComboBox.getItemAt(i);
                if (parentWizard.srcTbowner.compareTo(tb.owner) == 0 &&
                    parentWizard.srcTbname.compareTo(tb.name) == 0) {
                    ImportedTableName_ComboBox.setSelectedIndex(i);
                    break;
                }
            }
        }
        // Runs after the source-table branch, so an empty catalog overrides it and turns the
        // import option off.
        if (!hasTables()) {
            UseImportSchema_CheckBox.setSelected(false);
            UseImportSchema_CheckBox.setEnabled(false);
            ImportedTableName_ComboBox.setEnabled(false);
        }
        // The import combo is usable only when the checkbox is both checked and enabled. With a
        // preset source table the checkbox is locked, so the combo shows that table but stays
        // disabled.
        ImportedTableName_ComboBox.setEnabled(UseImportSchema_CheckBox.
                                              isSelected() &&
                                              UseImportSchema_CheckBox.
                                              isEnabled());
    }

    /**
     * Table names are loaded on the first check, under a wait cursor; later toggles reuse the
     * filled combo and only flip its enabled state.
     */
    public void UseImportSchema_CheckBox_actionPerformed(ActionEvent e) {
        if (UseImportSchema_CheckBox.isSelected() == true) {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            if (ImportedTableName_ComboBox.getItemCount() == 0) //only do this once
                getTableNames();
            setCursor(Cursor.getDefaultCursor());
            ImportedTableName_ComboBox.setEnabled(true);
        } else {
            ImportedTableName_ComboBox.setEnabled(false);
        }
    }

    void TableName_TextField_keyReleased(KeyEvent e) {
        TableName_TextField_propertyChange(null);
        // Enter advances the wizard as if Next were pressed, after the button state has been
        // refreshed.
        if (e.getKeyCode() == 10) { //the enter key
            parentWizard.Next_Button_actionPerformed(null);
        }
    }

    /**
     * The event argument is ignored, so callers pass null; outside step 1 the button is left
     * alone.
     */
    void TableName_TextField_propertyChange(PropertyChangeEvent e0) {
        // only check for empty field while the wizard is on step 1.
        if (parentWizard.getCurrentStep() == 1) {
            parentWizard.Next_Button.setEnabled(TableName_TextField.getText().
                    length() > 0);
        }
    }
}
