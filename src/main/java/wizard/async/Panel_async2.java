/*
 * Wizard page where the user picks the source table and types a replication name. While it is
 * built, it reads the open connection's metadata and lists every TABLE-type object as owner.table
 * in a combo box. At the same time it appends each owner and name to the parent wizard's two
 * parallel vectors, so combo index i matches vector index i. The table given to the constructor is
 * preselected. Next is enabled only while the name field has text, and pressing Enter there
 * triggers Next.
 */
package wizard.async;

import dalravia.DbFrame;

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
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_async2 extends WizardPanel {

    /**
     * Owner and name of the table to preselect; the empty defaults match nothing, so index 0 stays
     * selected.
     */
    private String table_owner = "";
    private String table_name = "";
    private Wizard_async parentWizard = null;

    /**
     * Package-visible because the next page reads its selected index to look up owner and name in
     * the wizard's vectors.
     */
    JComboBox tableName_ComboBox = new JComboBox();
    CharField replicationName_TextField = new CharField(128, true);

    public Panel_async2(Wizard_async paraWizard, String table_owner, String table_name) {
        super(1);
        try {
            this.parentWizard = paraWizard;
            this.table_owner = table_owner;
            this.table_name = table_name;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Panel_async2(Wizard_async paraWizard) {
        // Opens with no table preselected.
        this(paraWizard, "", "");
    }

    private void jbInit() throws Exception {
        this.setName("NameRepPanel");
        tableName_ComboBox.setName("TableNameComboBox");
        replicationName_TextField.setName("RepNameField");

        setTextPanel(new WizardTextPane(20, 14, Color.white,
                parentWizard.res.getString("Name_the_Replication_Select_the_Table_Name_and_name_the_asynchronous_table_replication")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
                "/jdbaimages/asyncwizard-2.gif")));

        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Table_Name")));
        panel0.add(tableName_ComboBox);
        panel0.add(new JLabel(parentWizard.res.getString("Replication_Name")));
        panel0.add(replicationName_TextField);
        this.setContent(panel0);

        // Both keyTyped (only when PlatformUtil allows it) and keyReleased update the button, so
        // its state follows the text on every platform path.
        replicationName_TextField.addKeyListener(new KeyAdapter() {

            @Override
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    replicationName_TextField_keyReleased(e);
                }
            }

            @Override
            public void keyReleased(KeyEvent e) {
                replicationName_TextField_keyReleased(e);
            }
        });

        // The field starts empty, so Next starts disabled.
        parentWizard.Next_Button.setEnabled(replicationName_TextField.getText().length()>0);

        // Uses the shared DbFrame connection, which must already be open when this page is built.
        DatabaseMetaData dbmd = DbFrame.frame.conn_DatabaseConnection.getDbConnection().getMetaData();
        assignTableName(dbmd);
    }

    void replicationName_TextField_keyReleased(KeyEvent e) {

        if (replicationName_TextField.getText().equalsIgnoreCase("")) {
            parentWizard.Next_Button.setEnabled(false);
        } else {
            parentWizard.Next_Button.setEnabled(true);
        }

        // A keyTyped event carries VK_UNDEFINED as its key code, so Enter advances the wizard only
        // through the keyReleased path.
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            parentWizard.Next_Button_actionPerformed(null);
        }
    }

    public void assignTableName(DatabaseMetaData paraDatabaseMetaData) {

        ResultSet dbmdrs = null;
        try {

            // All catalogs, schemas and types are requested, and only plain tables are kept below.
            dbmdrs = paraDatabaseMetaData.getTables(null, null, null, null);

            int selectedidx = 0;
            Vector v = new Vector();

            while (dbmdrs.next()) {

                String owner = dbmdrs.getString(2);
                String table = dbmdrs.getString(3);
                // Columns 2, 3 and 4 of getTables are TABLE_SCHEM, TABLE_NAME and TABLE_TYPE in
                // the JDBC metadata layout.
                String tableType = dbmdrs.getString(4);

                if (tableType.equals("TABLE")) {
                    String s = owner + "." + table;
                    // The vectors are appended to, not reset, so combo index i matches vector
                    // index i only as long as they start empty.
                    parentWizard.thisDBTableOwnerVector.addElement(owner);
                    parentWizard.thisDBTableNameVector.addElement(table);
                    v.add(s);

                    // An exact, case-sensitive match on both owner and name; the last matching
                    // entry wins, and if A.T is the third table listed, selectedidx becomes 2.
                    if (owner.equals(table_owner) && table.equals(table_name)) {
                        selectedidx = v.size() - 1;
                    }
                }
            }
            dbmdrs.close();

            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            tableName_ComboBox.setModel(cbm);
            tableName_ComboBox.setSelectedIndex(selectedidx);

        } catch (SQLException exc) {
            // On failure a dialog is shown, the result set is closed and the combo box keeps its
            // previous model.
            GuiUt.showSQLException(parentWizard, null, exc);

            DbaObject.close(dbmdrs);

        }

    }

}
