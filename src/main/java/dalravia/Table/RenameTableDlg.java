/*
 * A dialog for renaming a table. It shows the current owner and table name in read-only fields and
 * takes a new owner and name. On OK it builds and runs an ALTER TABLE ... RENAME TO statement. The
 * constructor stores the owner and name before calling jbInit, because jbInit copies them into the
 * fields. After a successful statement, the main frame's table tree is refreshed and opened at the
 * new owner and name. Whether the statement succeeded or returned false, OK then closes the dialog
 * through the Cancel handler.
 */
package dalravia.Table;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog to rename a table.
 */
public class RenameTableDlg extends JDialog {

    /**
     * Declared before OK_Button because field initializers run top to bottom and the OK button's
     * label is read from this bundle.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.TableRes",
            LocaleManager.getLocale());

    /**
     * Current table name and owner, set by the constructor and read by jbInit to fill the
     * old-value fields and to prefill the new owner.
     */
    private String name = null;
    private String owner = null;

    /**
     * The click handler is given to ReflectionAction as a method-name string, so renaming
     * OK_Button_actionPerformed needs this string changed as well.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(80, 24), res.getString("OK"),
            'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(
                    this, "OK_Button_actionPerformed"));
    private CharField newname = new CharField(128);
    private CharField newowner = new CharField(128);

    /**
     * Old values sit in plain text fields that jbInit disables and makes non-editable, so the
     * query always uses the values passed in.
     */
    private JTextField oldname = new TextField();
    private JTextField oldowner = new TextField();

    /**
     * jbInit must run before pack so the panels exist when the preferred size is computed; any
     * exception from building the layout is only printed, and the dialog is still created.
     */
    public RenameTableDlg(Frame frame, String title, boolean modal, String owner1, String name1) {
        super(frame, title, modal);
        name = name1;
        owner = owner1;
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds a modal dialog with no owner frame and an empty title.
     */
    public RenameTableDlg(String owner1, String name1) {
        this(null, "", true, owner1, name1);
    }

    /**
     * Calls super first so normal window handling still happens, then gives the OK button focus
     * once the window has opened.
     */
    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
            OK_Button.requestFocus();
    }

    void jbInit() throws Exception {
        this.setName("RenameTableDialog");
        OK_Button.setName("OKButton");
        newname.setName("NewNameField");
        newowner.setName("NewOwnerField");

        HelpButton Help_Button = new HelpButton();

        // panel1 stacks the rows vertically; each of the other panels is one label-plus-field row
        // or the button row.
        JPanel panel1 = new JPanel(new VerticalFlowLayout(0, 0, 0, true, false));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel5 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel6 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel label1 = new JLabel(res.getString("Old_table_name"));
        JLabel label2 = new JLabel(res.getString("New_table_name"));
        JLabel label3 = new JLabel(res.getString("Old_owner_name"));
        JLabel label4 = new JLabel(res.getString("New_owner_name"));
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));

        DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"),
                'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(
                        this, "Cancel_Button_actionPerformed"));
        Cancel_Button.setName("CancelButton");

        // Relies on the static DbFrame.frame already existing; it attaches the "rename_table_dlg"
        // help topic to this dialog's root pane and the Help button.
        DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "rename_table_dlg", null);

        getContentPane().add(panel1);

        panel4.add(OK_Button);
        panel4.add(Cancel_Button);
        panel4.add(Help_Button);

        oldname.setText(name);
        oldname.setEnabled(false);
        oldname.setEditable(false);
        oldowner.setText(owner);
        // The new owner starts as the current owner, so a rename within the same owner only needs
        // the new name typed.
        newowner.setText(owner);
        oldowner.setEnabled(false);
        oldowner.setEditable(false);

        // A fixed 140 px label width and a fixed 200 px field width make the four rows line up as
        // columns.
        label1.setPreferredSize(new Dimension(140, 24));
        label2.setPreferredSize(new Dimension(140, 24));
        label3.setPreferredSize(new Dimension(140, 24));
        label4.setPreferredSize(new Dimension(140, 24));

        oldname.setPreferredSize(new Dimension(200, 24));
        newname.setPreferredSize(new Dimension(200, 24));
        oldowner.setPreferredSize(new Dimension(200, 24));
        newowner.setPreferredSize(new Dimension(200, 24));

        panel2.add(label1);
        panel2.add(oldname);
        panel3.add(label2);
        panel3.add(newname);
        panel5.add(label3);
        panel5.add(oldowner);
        panel6.add(label4);
        panel6.add(newowner);

        // Rows appear as old owner, old name, new owner, new name, with the buttons last.
        panel1.add(panel5);
        panel1.add(panel2);
        panel1.add(panel6);
        panel1.add(panel3);

        panel1.add(panel4);

    }

    /** Invoked when the user clicks on the OK button.
     */
    public void OK_Button_actionPerformed(ActionEvent e) {
        // Each identifier is passed through GuiUt.getIDString separately before joining with dots,
        // giving the shape ALTER TABLE owner.old RENAME TO owner2.new.
        String query = "ALTER TABLE " + GuiUt.getIDString(oldowner.getText()) + "." + GuiUt.getIDString(oldname.getText())
                + " RENAME TO " + GuiUt.getIDString(newowner.getText()) + "." + GuiUt.getIDString(newname.getText());
        boolean result = DatabaseConnection.executeSQL(query);
        if (result == true) {
            // The wait cursor is shown only for the tree refresh, and the tree is reopened using
            // the raw text of the new fields, not the getIDString forms.
            DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DbFrame.frame.treePanel.refreshTableTree();
            DbFrame.frame.treePanel.tree_valueChanged(null);
            DbFrame.frame.treePanel.openTableTree(newowner.getText(), newname.getText());
            DbFrame.frame.setCursor(Cursor.getDefaultCursor());
        }
        // Reached in both the success and the false-result case, so OK always ends by closing the
        // dialog.
        Cancel_Button_actionPerformed(null);
    }

    /**
     * Hides the dialog, then disposes it; OK also uses this method to close.
     */
    public void Cancel_Button_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }
}
