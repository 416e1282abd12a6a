/*
 * The only page of the database link wizard: it collects a link name, a target database from the
 * names read from dmconfig.ini, an optional user and password, and public or private scope. Its
 * Next button, relabelled OK, builds and runs a CREATE PUBLIC or PRIVATE DATABASE LINK statement
 * and closes the wizard through the cancel handler when execution succeeds. Next is enabled only
 * while the link name has text and a real database, not the blank first entry, is chosen.
 */
package wizard.databaselink;

import dalravia.DatabaseConnection;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.AbstractWizardPanel2;

public class Panel_dblink1 extends AbstractWizardPanel2 {
    private static final long serialVersionUID = 6401035205946009258L;

    private CharField User_Name = new CharField(128, true);
    private SteppedComboBox DatabaseName = new SteppedComboBox();
    private CharPasswordField Password = new CharPasswordField(16, true);
    /**
     * Only the public button is a field, since the statement builder just asks whether it is
     * selected; private is the else case.
     */
    private JRadioButton Public_Button = new JRadioButton();
    private CharField Database_Link = new CharField(128, true);

    public Panel_dblink1(CreateDatabaseLinkDlg dlg) {
        super(1, null);
        try {
            parentDlg = dlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        title = res.getString("Create_Database_Link_settitle");
        setTextPanel(new WizardTextPane(18, 14, Color.WHITE,
                res.getString("Create_Database_Link") + " "
                + res.getString("This_allows_you_to_connect_to") + " "
                + res.getString("It_also_makes_data_in_a_distributed")));

        setImage(DBAImageResource.getResource(this.getClass(), "/jdbaimages/databaselinkwizard.gif"));

        // Previous is hidden and Next acts as OK because this single page finishes the wizard.
        Next_Button.setText(res.getString("Ok"));
        Previous_Button.setVisible(false);

        // create link, database, user name and password panel
        JPanel panel0 = new PanelWithVerticalLayout();
        JPanel panel1 = new JPanel(new GridLayout(4, 2, 4, 4));
        panel1.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel1.add(new JLabel(res.getString("Database_Link_Name_linkname")));
        panel1.add(Database_Link);

        panel1.add(new JLabel(res.getString("Database_Name")));
        panel1.add(DatabaseName);

        panel1.add(new JLabel(res.getString("User_Name")));
        panel1.add(User_Name);

        panel1.add(new JLabel(res.getString("Password")));
        panel1.add(Password);

        panel0.add(panel1);

        // create public/private radio group
        JRadioButton Private_Button = new JRadioButton();
        Public_Button.setText(res.getString("Public"));
        Private_Button.setText(res.getString("Private"));

        ButtonGroup bg = new ButtonGroup();
        bg.add(Public_Button);
        bg.add(Private_Button);

        panel1 = new JPanel(new GridLayout(1, 3, 4, 4));
        panel1.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        panel1.add(new JLabel(res.getString("Owner")));
        panel1.add(Public_Button);
        panel1.add(Private_Button);
        panel0.add(panel1);

        // set content
        setContent(panel0);

        DatabaseName.addActionListener(new ReflectionAction(this, "DatabaseName_actionPerformed"));

        Database_Link.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // keyTyped is handled only where the platform enables it
                if (PlatformUtil.isKeyTypedEnabled()) {
                    Database_Link_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                Database_Link_keyReleased(e);
            }
        });

        // A two-space entry is put first as the "no database" choice; both handlers test for that
        // exact string.
        Vector<String> dbnames = JdmConfig.getDatabaseNames("dmconfig.ini", false);
        dbnames.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dbnames);
        DatabaseName.setModel(comboModel);

        // Public is the default scope, and Next waits for both a link name and a database choice.
        Public_Button.setSelected(true);
        Next_Button.setEnabled(false);
    }

    public void Next_Button_actionPerformed(ActionEvent e) {
        // get link settings and credentials
        String user = User_Name.getText();
        String password = new String(Password.getPassword());
        String dblink = Database_Link.getText();
        String dbname = (String) DatabaseName.getSelectedItem();

        // Example: public scope, link L, database D, user U, password P give CREATE PUBLIC
        // DATABASE LINK L CONNECT TO D IDENTIFIED BY U P, each name passed through
        // GuiUt.getIDString.
        String query = "";
        if (Public_Button.isSelected()) {
            query = "CREATE PUBLIC DATABASE LINK ";
        } else {
            query = "CREATE PRIVATE DATABASE LINK ";
        }

        query = query + GuiUt.getIDString(dblink)
                + " CONNECT TO " + GuiUt.getIDString(dbname);
        // The password is added only after a user; an empty user leaves out the IDENTIFIED BY
        // clause entirely.
        if (user.length() > 0) {
            query = query + " IDENTIFIED BY " + GuiUt.getIDString(user);
            if (password.length() > 0) {
                query = query + " " + GuiUt.getIDString(password);
            }
        }

        // When execution fails this page stays open so the values can be corrected.
        boolean result = DatabaseConnection.executeSQL(this, query);
        if (!result) {
            return;
        }
        // Reuses the cancel handler to close the wizard after success.
        this.Cancel_Button_actionPerformed(null);
    }

    public void Previous_Button_actionPerformed(ActionEvent e) {
    }

    public void DatabaseName_actionPerformed(ActionEvent e) {
        String dbname = (String) DatabaseName.getSelectedItem();
        // Choosing the blank placeholder disables Next and skips filling in the user.
        if (dbname.equals("  ")) {
            Next_Button.setEnabled(false);
            return;
        }

        // A non-empty user id stored for this database in the config replaces the user name field.
        String username = JdmConfig.getUserId(dbname);
        if (username != null && username.length() > 0) {
            User_Name.setText(username);
        }

        // This handler only enables; a link name emptied later is caught by the key handler.
        if (Database_Link.getText().length() > 0) {
            Next_Button.setEnabled(true);
        }
    }

    void Database_Link_keyReleased(KeyEvent e) {
        // Next is enabled only with a non-empty link name and a database other than the blank
        // placeholder.
        if (Database_Link.getText().length() > 0
                && !DatabaseName.getSelectedItem().equals("  ")) {
            Next_Button.setEnabled(true);
        } else {
            Next_Button.setEnabled(false);
        }
    }
}
