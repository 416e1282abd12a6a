/*
 * Renames an index of a given table with an ALTER INDEX ... RENAME TO statement. The constructor
 * builds the layout through jbInit and packs it but never shows it, so the caller must make it
 * visible. The short constructor passes no owner frame, an empty title and modal mode. OK builds
 * the statement from the read-only old-name field and the new-name field, runs it through
 * DatabaseConnection.executeSQL, refreshes the main tree on success and then closes the dialog.
 */
package dalravia.Index;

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
 * 改变索引的名字
 */

public class RenameIndexDlg extends JDialog {
    /**
     * The bundle is loaded by name for the current locale. It is declared first because the OK
     * button initializer below reads its labels.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ToolRes", LocaleManager.getLocale());

    private String name = null;//表名
    private String owner = null;//属主
    private String indexname = null;//old indexname
    /**
     * The handler is named by a string that has to keep matching the public
     * OK_Button_actionPerformed method.
     */
    private DbaButton OK_Button = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O', DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
    private CharField newname = new CharField(128);
    private JTextField oldname = new TextField();

    public RenameIndexDlg(Frame frame, String title, boolean modal, String owner, String name, String indexname) {
        super(frame, title, modal);
        this.name = name;
        this.owner = owner;
        this.indexname = indexname;

        // An exception from building the layout is only printed, so the caller can still receive a
        // partly built dialog.
        try {
            jbInit();
            pack();
            this.setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public RenameIndexDlg(String owner, String name, String indexname) {
        this(null, "", true, owner, name, indexname);
    }

    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            //设定窗口打开时默认焦点所在的组件
            OK_Button.requestFocus();
        }
    }

    void jbInit() throws Exception { //初始化

        //所有按钮
        DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        HelpButton Help_Button = new HelpButton();

        // panel1 stacks the old-name row, the new-name row and the button row from top to bottom.
        JPanel panel1 = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0, true, false));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.CENTER));
        JLabel label1 = new JLabel(res.getString("Old_index_name"));
        JLabel label2 = new JLabel(res.getString("New_index_name"));

        panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 5, 10));
        DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button, "rename_index_dlg", null);
        getContentPane().add(panel1);

        panel4.add(OK_Button);
        panel4.add(Cancel_Button);
        panel4.add(Help_Button);

        // The old name is shown disabled and not editable, so the text that OK quotes into the
        // statement stays the indexname passed in.
        oldname.setText(indexname);
        oldname.setEnabled(false);
        oldname.setEditable(false);

        label1.setPreferredSize(new Dimension(150, 24));
        label2.setPreferredSize(new Dimension(150, 24));

        oldname.setPreferredSize(new Dimension(200, 24));
        newname.setPreferredSize(new Dimension(200, 24));

        panel2.add(label1);
        panel2.add(oldname);

        panel3.add(label2);
        panel3.add(newname);

        panel1.add(panel2);
        panel1.add(panel3);
        panel1.add(panel4);

        this.setName("RenameIndexDialog");
        newname.setName("NewIndexNameField");
        OK_Button.setName("OKButton");
    }

    public void OK_Button_actionPerformed(ActionEvent e) {
        // For example, renaming I1 on OWN.TAB to I2 gives ALTER index I1 ON OWN.TAB RENAME TO I2,
        // with each identifier formatted by GuiUt.getIDString.
        String query = "ALTER index " + GuiUt.getIDString(oldname.getText()) + " ON " + GuiUt.getIDString(owner) + "." + GuiUt.getIDString(name) + " RENAME TO " + GuiUt.getIDString(newname.getText());
        boolean result = DatabaseConnection.executeSQL(query);
        if (result) {//如果重命名成功
            // Only after a successful rename is the tree panel refreshed, with a wait cursor on
            // the main frame while tree_valueChanged runs.
            DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            DbFrame.frame.treePanel.tree_valueChanged(null);//刷新节点
            DbFrame.frame.setCursor(Cursor.getDefaultCursor());
        }
        // The dialog closes whether or not the rename succeeded.
        Cancel_Button_actionPerformed(null);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
}
