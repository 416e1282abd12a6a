/*
 * A modal login dialog that shows a database name and collects a user name and password, with OK,
 * Cancel and help buttons. A constructor stores the passed values and the wizard, then jbInit
 * builds the layout, taking the title, field labels and button captions from parentWizard.res. OK,
 * Cancel, or Enter in either text field with a non-empty user name sets the result flag and hides
 * the dialog. The caller then reads getResult, getUserName, getPassword and getDBName.
 */
package wizard.async;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UserPasswordDlg extends JDialog {
    private JLabel Database_Name = new JLabel();
    CharField User_Name = new CharField(128, true);
    CharPasswordField Password = new CharPasswordField(16, true);
    DbaButton Cancel_Button = new DbaButton();
    DbaButton OK_Button = new DbaButton();
    private String name = "";
    private String userName = "";
    /**
     * Starts false and is changed only by the OK and Cancel handlers, so a dialog closed from its
     * window frame reports false unless OK was pressed before.
     */
    private boolean result = false;
    private boolean isDBMakerDatabase = true;
    private Wizard_asyncdest parentWizard = null;
    HelpButton help_Button = new HelpButton();

    public UserPasswordDlg(Frame frame, String title, boolean modal, String name, boolean paraIsDBMakerDatabase,
                           String userName, Wizard_asyncdest paraWizard) {
        // The title passed here does not last, because jbInit later calls setTitle with the
        // resource string for Login.
        super(frame, title, modal);
        this.name = name;
        this.userName = userName;
        isDBMakerDatabase = paraIsDBMakerDatabase;
        parentWizard = paraWizard;
        // Any failure while building, including a null wizard when jbInit reads its resources, is
        // printed and swallowed, so the constructor still returns a dialog that may be only partly
        // built.
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public UserPasswordDlg(Frame frame, String name, boolean paraIsDBMakerDatabase, String userName,
                           Wizard_asyncdest paraWizard) {
        // This constructor passes no title and forces modality itself; jbInit sets the title from
        // the wizard's resources just as it does for the other constructor.
        super(frame);
        setModal(true);
        parentWizard = paraWizard;
        this.name = name;
        this.userName = userName;
        isDBMakerDatabase = paraIsDBMakerDatabase;
        try {
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // These names are fixed identifiers for the dialog, both fields and the OK button,
        // independent of the localized text shown on them.
        this.setName("ASyncUserPasswordDialog");
        User_Name.setName("UserNameField");
        Password.setName("PasswordField");
        OK_Button.setName("OKButton");
        JPanel panel1 = new JPanel();

        JPanel jPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        JPanel jPanel2 = new JPanel();
        DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, "Async_UserPasswordDlgHelpIDInformation", null);
        setTitle((String) parentWizard.res.getString("Login"));

        panel1.setLayout(new VerticalFlowLayout());
        jPanel1.setLayout(new XYLayout());
        jLabel1.setHorizontalAlignment(JLabel.RIGHT);
        jLabel1.setText( (String) parentWizard.res.getString("Database_Name"));
        Database_Name.setText(name);
        jLabel3.setHorizontalAlignment(JLabel.RIGHT);
        jLabel3.setText( (String) parentWizard.res.getString("User_Name"));
        jLabel4.setHorizontalAlignment(JLabel.RIGHT);
        jLabel4.setText( (String) parentWizard.res.getString("Password"));
        User_Name.setMinimumSize(new Dimension(4, 24));
        User_Name.setPreferredSize(new Dimension(63, 24));
        User_Name.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Typed keys are only handled on platforms that need it
                if (PlatformUtil.isKeyTypedEnabled()) {
                    User_Name_keyPressed(e);
                }
            }

            public void keyPressed(KeyEvent e) {
                User_Name_keyPressed(e);
            }
        });
        // Prefilling the user name means Enter in the password field can confirm at once, since
        // both key handlers test only the user name.
        User_Name.setValue(userName);
        Password.setPreferredSize(new Dimension(94, 24));
        Password.setMinimumSize(new Dimension(4, 24));
        Password.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // Typed keys are only handled on platforms that need it
                if (PlatformUtil.isKeyTypedEnabled()) {
                    Password_keyPressed(e);
                }
            }

            public void keyPressed(KeyEvent e) {
                Password_keyPressed(e);
            }
        });
        Cancel_Button.setText( (String) parentWizard.res.getString("Cancel"));
        Cancel_Button.setMnemonic('C');
        // Each button's listener is given this dialog and the handler's name as a string, so
        // renaming a handler method means changing that string as well.
        Cancel_Button.addActionListener(new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        OK_Button.setText( (String) parentWizard.res.getString("Ok"));
        OK_Button.setMnemonic('O');
        OK_Button.addActionListener(new ReflectionAction(this, "OK_Button_actionPerformed"));
        getContentPane().add(panel1);
        panel1.add(jPanel1, null);
        panel1.add(jPanel2, null);
        jPanel2.add(OK_Button, null);
        jPanel2.add(Cancel_Button, null);
        jPanel2.add(help_Button, null);

        // Labels sit at x 0 and values at x 133, both 130 wide, in rows at y 0, 25 and 50:
        // database name, user name, then password.
        jPanel1.add(jLabel1, new XYConstraints(0, 0, 130, 20));
        jPanel1.add(jLabel3, new XYConstraints(0, 25, 130, 20));
        jPanel1.add(jLabel4, new XYConstraints(0, 50, 130, 20));
        jPanel1.add(User_Name, new XYConstraints(133, 25, 130, -1));
        jPanel1.add(Database_Name, new XYConstraints(133, 0, 130, 20));
        jPanel1.add(Password, new XYConstraints(133, 50, 130, -1));
    }

    public String getUserName() {
        return User_Name.getText();
    }

    public String getPassword() {
        // Builds a new String from the field's char array; an empty field yields an empty string.
        return new String(Password.getPassword());
    }

    boolean getResult() {
        return result;
    }

    public String getDBName() {
        return Database_Name.getText();
    }

    public void OK_Button_actionPerformed(ActionEvent e) {
        // Hiding a modal dialog returns control from the setVisible(true) call that showed it, so
        // the caller can read the result and fields right after.
        result = true;
        setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = false;
        setVisible(false);
    }

    // Enter confirms the dialog once a user name is given
    void User_Name_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name.getText().length() > 0) {
            OK_Button_actionPerformed(null);
        }
    }

    // Enter confirms the dialog once a user name is given
    void Password_keyPressed(KeyEvent e) {
        // This tests the user name, not the password: with a user name typed and the password left
        // empty, Enter here still confirms with result true.
        if (e.getKeyCode() == KeyEvent.VK_ENTER && User_Name.getText().length() > 0) {
            OK_Button_actionPerformed(null);
        }
    }
}
