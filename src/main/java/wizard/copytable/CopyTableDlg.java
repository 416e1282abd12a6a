/*
 * A modal dialog that copies an existing table into a new one by calling the database procedure
 * copytable. The constructor stores the source owner and name, and jbInit builds the form, filling
 * the schema and tablespace lists from the shared DbFrame connection. OK stays disabled until the
 * target name field has text. On OK the form values become the procedure's arguments and the call
 * runs. The object tree is then refreshed and the dialog closes, but an SQLException is shown and
 * leaves the dialog open for correction.
 */
package wizard.copytable;

import dalravia.DbFrame;
import dalravia.LoginDlg;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wizard.table.Panel_tb2;

public class CopyTableDlg extends JDialog {
    private static final long serialVersionUID = 3324801074516941282L;

    /**
     * res0 supplies only the dialog title; res supplies every other label and button text.
     */
    DBAResourceBundle res0 = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ToolRes", LocaleManager.getLocale());
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());

    /**
     * Set by the constructor before jbInit runs, because jbInit prints them as the source label.
     */
    String srcTbowner = null;
    String srcTbname = null;

    CharField tableName_TextField = new CharField(128, true);
    CharField where_TextField = new CharField();
    SteppedComboBox tablespace_ComboBox = new SteppedComboBox();
    SteppedComboBox owner_ComboBox = new SteppedComboBox();
    /**
     * Defaults to 1000 in jbInit; its value is spliced into the call text as the eighth argument
     * rather than bound.
     */
    IntegerField commitCount_TextField = new IntegerField();
    /**
     * The three lock-mode buttons share one ButtonGroup with row preselected, and
     * ok_Button_actionPerformed maps the choice to the words table, page or row.
     */
    JRadioButton tableLockModel_RadioButton = new JRadioButton(res.getString("Table"));
    JRadioButton pageLockModel_RadioButton = new JRadioButton(res.getString("Page"));
    JRadioButton rowLockModel_RadioButton = new JRadioButton(res.getString("Row"));
    /**
     * Checked becomes the literal 1 and unchecked 0, as the seventh procedure argument.
     */
    JCheckBox renameIndex_CheckBox = new JCheckBox(res.getString("Rename_Index"));

    DbaButton ok_Button = new DbaButton(new Dimension(80, 24), false, res.getString("OK"), 'O',
            DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
            new ReflectionAction(this, "ok_Button_actionPerformed"));

    DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), false, res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "cancel_Button_actionPerformed"));

    /**
     * Construct the dialog
     */
    public CopyTableDlg(Frame frame, String title, boolean modal, String srcTbowner, String srcTbname) {
        super(frame, title, modal);
        // These must be assigned before jbInit, which reads them to build the source-table label.
        this.srcTbowner = srcTbowner;
        this.srcTbname = srcTbname;
        // A failure in jbInit is only printed, so the dialog still exists and may be partly built.
        try {
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    void jbInit() throws Exception {
        this.setName("CopyTableDlg");
        this.setTitle(res0.getString("Copy_Table"));
        this.setPreferredSize(new Dimension(600, 500));
        this.setResizable(false);
        getContentPane().setLayout(new BorderLayout());

        // Eight rows of label and component pairs, counting the blank label beside the checkbox;
        // adding a row means raising the 8.
        JPanel panel1 = new JPanel(new GridLayout(8, 2, 4, 4));
        panel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        panel1.add(new JLabel(res.getString("Srouce_Table_Name_X")));
        panel1.add(new JLabel(srcTbowner + "." + srcTbname));

        panel1.add(new JLabel(res.getString("Schema_name_b")));
        panel1.add(owner_ComboBox);

        panel1.add(new JLabel(res.getString("Table_Name_X")));
        panel1.add(tableName_TextField);

        panel1.add(new JLabel(res.getString("Tablespace_")));
        panel1.add(tablespace_ComboBox);

        panel1.add(new JLabel(res.getString("Table_Mode_")));
        JPanel panel2 = new JPanel(new GridLayout(1, 3));
        panel2.add(tableLockModel_RadioButton);
        panel2.add(pageLockModel_RadioButton);
        panel2.add(rowLockModel_RadioButton);
        ButtonGroup bg = new ButtonGroup();
        bg.add(tableLockModel_RadioButton);
        bg.add(pageLockModel_RadioButton);
        bg.add(rowLockModel_RadioButton);
        rowLockModel_RadioButton.setSelected(true);
        panel1.add(panel2);

        panel1.add(new JLabel(res.getString("Where_condition_X")));
        panel1.add(where_TextField);

        panel1.add(new JLabel());
        panel1.add(renameIndex_CheckBox);

        panel1.add(new JLabel(res.getString("Commit_count_X")));
        panel1.add(commitCount_TextField);

        // If loading fails, the error is shown and building continues with whatever the lists
        // hold.
        try {
            Panel_tb2.getOwnerWithDBAResource(owner_ComboBox, DbFrame.conn_DatabaseConnection);
            Panel_tb2.getTableSpaceInfo(tablespace_ComboBox, DbFrame.conn_DatabaseConnection);
        } catch (SQLException sqle) {
            GuiUt.showSQLException(this, null, sqle);
        }

        // Preselects the default tablespace and the logged-in user as the target schema.
        tablespace_ComboBox.setSelectedItem("DEFTABLESPACE");
        owner_ComboBox.setSelectedItem(LoginDlg.loginUserName);
        commitCount_TextField.setText("1000");

        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(ok_Button);
        panel4.add(cancel_Button);

        JTextArea textarea = new JTextArea(res.getString("Copy_Table_Introduction"));
        textarea.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        textarea.setLineWrap(true);
        textarea.setWrapStyleWord(true);

        JPanel panel01 = new JPanel(new BorderLayout());
        panel01.add(panel1, BorderLayout.NORTH);
        panel01.add(panel4, BorderLayout.SOUTH);

        JPanel panel0 = new JPanel(new BorderLayout());
        panel0.add(textarea, BorderLayout.NORTH);
        panel0.add(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/cptbwizard.gif")), BorderLayout.WEST);
        panel0.add(panel01, BorderLayout.CENTER);
        getContentPane().add(panel0, BorderLayout.NORTH);

        // Only the key listener below re-enables OK, so text put in the name field by other means
        // leaves it disabled.
        ok_Button.setEnabled(false);

        // Both keyTyped (where the platform allows it) and keyReleased rerun the same enable
        // check.
        tableName_TextField.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                // keyTyped is handled only where the platform enables it
                if (PlatformUtil.isKeyTypedEnabled()) {
                    tableName_TextField_keyReleased(e);
                }
            }

            public void keyReleased(KeyEvent e) {
                tableName_TextField_keyReleased(e);
            }
        });
    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        dispose();
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        DbFrame frame = DbFrame.frame;
        Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();

        try {
            // Picks the lock word from whichever button is selected, falling back to row, e.g.
            // page selected gives " lock mode page".
            String lockMode = " lock mode "
                    + (tableLockModel_RadioButton.isSelected() ? "table" : pageLockModel_RadioButton.isSelected() ? "page" : "row");

            // text arguments are bound as parameters
            String sql = "{call copytable(?,?,?,?,?,?,"
                    + (renameIndex_CheckBox.isSelected() ? 1 : 0)
                    + "," + commitCount_TextField.getValue() + ")}";
            System.out.println(sql);

            // execute
            CallableStatement cstmt = conn.prepareCall(sql);
            cstmt.setString(1, srcTbowner);
            cstmt.setString(2, srcTbname);
            cstmt.setString(3, owner_ComboBox.getSelectedItem().toString());
            cstmt.setString(4, tableName_TextField.getText());
            // The fifth argument joins tablespace and lock clause, e.g. "in DEFTABLESPACE lock
            // mode row".
            cstmt.setString(5, "in " + tablespace_ComboBox.getSelectedItem().toString() + lockMode);
            cstmt.setString(6, where_TextField.getText());
            cstmt.executeUpdate();
            cstmt.close();

            // The tree refresh runs only after the call succeeded.
            DbFrame.frame.treePanel.refreshAfterCreation(1);
        } catch (SQLException sqle) {
            GuiUt.showSQLException(this, null, sqle);
            // Returning here skips dispose, so the user can edit the values and retry.
            return;
        }

        dispose();
    }

    void tableName_TextField_keyReleased(KeyEvent e) {
        // OK is enabled exactly when the target name is non-empty.
        ok_Button.setEnabled(tableName_TextField.getText().length() > 0);
    }
}
