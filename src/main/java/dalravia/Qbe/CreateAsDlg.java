/*
 * Small dialog that asks for a name and runs CREATE VIEW or CREATE COMMAND under that name over
 * the SQL text passed in. An options value of 0 selects the view form and any other value the
 * stored-command form; the title, the label and the statement all follow it. The OK button starts
 * disabled, and a key listener keeps it enabled only while the trimmed name is non-empty. Pressing
 * Enter with a name behaves like OK. On success an information message is shown and the dialog
 * closes; on failure it stays open for another try.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateAsDlg extends JDialog
{
    private DBAResourceBundle res                          = DbFrame.frame.res;

    private CharField         createName_TextField         = new CharField(32, true);

    private DbaButton         ok_Button                    = new DbaButton();

    private DbaButton         cancel_Button                = new DbaButton();

    private HelpButton        helpButton                   = new HelpButton();

    private Component         comp                         = null;

    private int               options                      = 0;

    private String            sqlStr                       = "";

    /**
     * options, 0 to create a view, otherwise to create a stored command
     */
    public CreateAsDlg(Frame frame, String title, boolean modal, int options, String sqlStr)
    {
        super(frame, title, modal);
        // Exceptions from building the UI are printed, not rethrown, so construction always
        // returns a dialog.
        try
        {
            comp = frame;

            this.options = options;

            this.sqlStr = sqlStr;

            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Modal variant built from the frame only; the title is set later in jbInit from options.
     */
    public CreateAsDlg(Frame frame, int options, String sqlStr)
    {
        super(frame);
        setModal(true);
        try
        {
            comp = frame;

            this.options = options;

            this.sqlStr = sqlStr;

            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Non-modal variant with no owner frame; jbInit replaces the empty title.
     */
    public CreateAsDlg(int options, String sqlStr)
    {
        this(null, "", false, options, sqlStr);
    }

    void jbInit() throws Exception
    {
        JPanel panel1 = new JPanel();
        JLabel jLabel1 = new JLabel();

        if (options == 0)
            setTitle(res.getString("Input_view_name"));
        else
            setTitle(res.getString("Input_stored_command_name"));

        panel1.setLayout(new XYLayout(300, 100));
        panel1.setBorder(BorderFactory.createRaisedBevelBorder());
        panel1.setMinimumSize(new Dimension(420, 260));
        panel1.setPreferredSize(new Dimension(300, 100));
        if (options == 0)
            jLabel1.setText(res.getString("View_name"));
        else
            jLabel1.setText(res.getString("Stored_command_name"));
        ok_Button.setMnemonic('O');
        ok_Button.setText(res.getString("OK"));
        ok_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));
        cancel_Button.setMnemonic('C');
        cancel_Button.setText(res.getString("Cancel"));
        cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
        createName_TextField.addKeyListener(new KeyAdapter()
        {
            // For KEY_TYPED events getKeyCode returns VK_UNDEFINED, so this path never triggers
            // the Enter action and only refreshes the OK button; the platform check decides
            // whether typed events refresh it at all.
            public void keyTyped(KeyEvent e)
            {
                if (PlatformUtil.isKeyTypedEnabled())
                    createName_TextField_keyReleased(e);
            }

            public void keyReleased(KeyEvent e)
            {
                createName_TextField_keyReleased(e);
            }
        });
        // Starts disabled because the name field starts empty.
        ok_Button.setEnabled(false);
        ok_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        getContentPane().add(panel1);

        DbFrame.frame.enableDialogHelp(this, helpButton, "qbe.wizard", null);

        panel1.add(jLabel1, new XYConstraints(24, 7, -1, -1));
        panel1.add(createName_TextField, new XYConstraints(23, 25, 251, 22));
        panel1.add(helpButton, new XYConstraints(211, 62, 80, 20));
        panel1.add(cancel_Button, new XYConstraints(129, 62, 80, 20));
        panel1.add(ok_Button, new XYConstraints(47, 62, 80, 20));
    }

    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        setVisible(false);
        dispose();
    }

    public void ok_Button_actionPerformed(ActionEvent e)
    {
        String query = "";

        // Example: the name " v1 " with options 0 and SQL "SELECT * FROM t" becomes CREATE VIEW,
        // then the trimmed name as returned by GuiUt.getIDString, then AS SELECT * FROM t.
        if (options == 0)
            query = "CREATE VIEW " + GuiUt.getIDString(createName_TextField.getText().trim()) + " AS " + sqlStr;
        else
            query = "CREATE COMMAND " + GuiUt.getIDString(createName_TextField.getText().trim()) + " AS " + sqlStr;

        // A false result leaves the dialog open with the typed name still in place.
        boolean result = DatabaseConnection.executeSQL(this, query);

        if (result == false)
            return;

        if (options == 0)
            GuiUt.showInformationDlg(this, res.getString("View_create_successful"));
        else
            GuiUt.showInformationDlg(this, res.getString("Stored_command_create_successful"));

        // Reuses the cancel handler to hide and dispose the dialog after success.
        cancel_Button_actionPerformed(null);
    }

    void createName_TextField_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ENTER && createName_TextField.getText().trim().length() > 0)
        {
            ok_Button_actionPerformed(null);
        }

        // Recomputed after every key, so clearing the field disables OK again.
        ok_Button.setEnabled(createName_TextField.getText().trim().length() > 0);
    }
}
