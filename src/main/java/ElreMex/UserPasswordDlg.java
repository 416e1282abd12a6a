/*
 * Builds a login dialog that shows a database name and collects a user name and password for it.
 * The user field starts with the default user stored for that database, and the OK button, Cancel
 * button and Enter key each record an outcome and hide the dialog. Callers show the dialog and
 * then read getResult, getUserName and getPassword once it is hidden. The four constructors differ
 * only in owner type and in whether title and modality are passed, and each stores name and helpid
 * before jbInit reads them.
 */
package ElreMex;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class UserPasswordDlg extends JDialog {
    private CharField User_Name = new CharField(128, true);
    private CharPasswordField Password = new CharPasswordField(16, true);
    private String name = "";
    /**
     * Stays false unless OK or Enter submits, and keeps the last outcome after the dialog is
     * hidden.
     */
    private boolean result = false;
    private String helpid = "home";

    /**
     * name and helpid must be assigned before jbInit, which uses them for the label, the default
     * user and the help button. If jbInit throws, the trace is printed and the dialog may be only
     * partly built.
     */
    public UserPasswordDlg(Frame parent, String title, boolean modal, String name, String helpid) {
        super(parent, title, modal);
        this.name = name;
        this.helpid = helpid;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes no title, and jbInit sets the "Login" title in any case.
     */
    public UserPasswordDlg(Frame parent, String name, String helpid) {
        super(parent);
        setModal(true);
        this.name = name;
        this.helpid = helpid;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserPasswordDlg(Dialog dlg, String title, boolean modal, String name, String helpid) {
        super(dlg, title, modal);
        this.name = name;
        this.helpid = helpid;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public UserPasswordDlg(Dialog dlg, String name, String helpid) {
        super(dlg);
        setModal(true);
        this.name = name;
        this.helpid = helpid;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The buttons name their handler methods as strings inside ReflectionAction, so renaming
     * either handler means changing the matching string too.
     */
    void jbInit() throws Exception {
        setName("UserPasswordDialog");
        DbaButton OK_Button = new DbaButton(SmFrame.frame.res.getString("OK"), 'O',new ReflectionAction(this,"OK_Button_actionPerformed"));
        JPanel jPanel2 = new JPanel();
        DbaButton Cancel_Button = new DbaButton(SmFrame.frame.res.getString("Cancel"), 'C',new ReflectionAction(this,"Cancel_Button_actionPerformed"));

        OK_Button.setName("OKButton");
        OK_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                                                            "/dbautimages/ok.gif"));
        Cancel_Button.setName("CancelButton");
        Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/cancel.gif"));
        SmHelpButton help_Button = new SmHelpButton();
        JLabel Database_Name = new JLabel();
        JPanel panel1 = new JPanel();
        JLabel jLabel3 = new JLabel();
        JLabel jLabel4 = new JLabel();
        JPanel jPanel1 = new JPanel();
        JLabel jLabel1 = new JLabel();

        SmFrame.frame.enableDialogHelp(getRootPane(), help_Button, helpid,null);

        // This replaces any title given to a constructor.
        setTitle(SmFrame.frame.res.getString("Login"));
        panel1.setLayout(new VerticalFlowLayout());
        jPanel1.setLayout(new XYLayout());
        jLabel1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel1.setText(SmFrame.frame.res.getString("Database_Name"));
        Database_Name.setText(name);
        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText(SmFrame.frame.res.getString("User_ID"));
        jLabel4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel4.setText(SmFrame.frame.res.getString("Password"));
        User_Name.setName("UserName");
        User_Name.setPreferredSize(new Dimension(63, 24));
        // Both keyTyped (only when the platform flag allows it) and keyPressed go to the same
        // Enter handler.
        User_Name.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if (PlatformUtil.isKeyTypedEnabled()) {
                    User_Name_keyPressed(e);
                }
            }
            public void keyPressed(KeyEvent e) {
                User_Name_keyPressed(e);
            }
        });

        Password.setName("Password");
        Password.setPreferredSize(new Dimension(94, 24));
        Password.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled()){
                    Password_keyPressed(e);
                }
            }

            public void keyPressed(KeyEvent e) {
                Password_keyPressed(e);
            }
        });

        // Prefills the user field from the configuration for this database name.
        String user = JdmConfig.getDefaultUser(name);

        User_Name.setText(user);

        this.getContentPane().add(panel1);
        panel1.add(jPanel1, null);
        panel1.add(jPanel2, null);


        jPanel2.add(OK_Button, null);
        jPanel2.add(Cancel_Button, null);
        jPanel2.add(help_Button, null);
        // Absolute layout: labels sit at x=0 and are 105 wide, values sit at x=110, and rows are
        // at y=0, 25 and 50. A height of -1 on the text fields leaves their height to the layout.
        jPanel1.add(jLabel1, new XYConstraints(0, 0, 105, 20));
        jPanel1.add(jLabel3, new XYConstraints(0, 25, 105, 20));
        jPanel1.add(jLabel4, new XYConstraints(0, 50, 105, 20));
        jPanel1.add(User_Name, new XYConstraints(110, 25, 160, -1));
        jPanel1.add(Database_Name, new XYConstraints(110, 0, 280, 20));
        jPanel1.add(Password, new XYConstraints(110, 50, 160, -1));
    }

    public String getUserName() {
        return User_Name.getText();
    }

    public String getPassword() {
        // Builds a new String from the field's char array on each call.
        return new String(Password.getPassword());
    }

    public boolean getResult() {
        return result;
    }

    /**
     * e may be null because the Enter handlers call this method directly, so the body must not use
     * it.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        result = true;
        setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = false;
        setVisible(false);
    }

    /**
     * Enter submits only when the user name is not empty, and an empty password is accepted. For
     * example, user "sys" with no password returns result true.
     */
    void User_Name_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER &&
            User_Name.getText().length() > 0) {
            OK_Button_actionPerformed(null);
        }
    }

    /**
     * Checks the user name, not the password, so Enter in the password field does nothing while
     * the user field is blank.
     */
    void Password_keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER &&
            User_Name.getText().length() > 0) {
            OK_Button_actionPerformed(null);
        }
    }
}
