/*
 * Lets the user move an index to another tablespace by having the database rebuild it there. The
 * constructor stores the index, table, owner and current tablespace names, builds the layout in
 * init, sizes and centres the window, then shows it modally. During init, isReadOnlyTs looks up
 * the current tablespace type in SYSTEM.SYSTABLESPACE, and initTSName fills the combo box from the
 * same catalog table using a query chosen by that result. On OK, a rebuild statement is previewed
 * through GuiUt.showSqlScript, executed on the shared DbFrame connection, and the dialog is then
 * disposed.
 */
package dalravia.Index;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;

public class MoveIndexDialog extends JDialog {

    /**
     * Field initializers run in declaration order, so this bundle must stay above the buttons
     * whose labels are read from it.
     */
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    //所有按钮
    private DbaButton okButton = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
            DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
            new ReflectionAction(this, "okButtonActionPerformed"));

    /**
     * Each handler is passed by name as a string, which has to keep matching the public
     * okButtonActionPerformed and cancelButtonActionPerformed methods below.
     */
    private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "cancelButtonActionPerformed"));
    private HelpButton helpButton = new HelpButton();
    //主窗口
    private Frame frame = null;
    /**
     * 下拉列表，显示所有的tablespace名称
     */
    private JComboBox tsNameComboBox = new JComboBox();
    /**
     * The table, owner and index names are quoted into the rebuild statement; dtsName decides the
     * read-only check and the initial combo selection.
     */
    private String tbName = null;//表名
    private String ownName = null;//属主
    private String idxName = null;//索引名
    private String dtsName = null;//所在的tablespace


    public MoveIndexDialog(Frame frame, String tbName, String ownName, String idxName, String dtsName) {
        super(frame, true);
        this.frame = frame;
        this.tbName = tbName;
        this.ownName = ownName;
        this.idxName = idxName;
        this.dtsName = dtsName;

        // init must run after the name fields are set, because its catalog queries use dtsName;
        // pack comes after the preferred size so the 400x200 size is the one applied.
        init();
        setPreferredSize(new Dimension(400, 200));
        pack();

        GuiUt.setCenterLocation(frame, this);
        // Because the dialog is modal, this call blocks, and the constructor returns only after
        // one of the handlers has disposed the dialog.
        setVisible(true);
    }

    public void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        //设定窗口打开时默认焦点所在的组件
        if (e.getID() == WindowEvent.WINDOW_OPENED) {
            okButton.requestFocus();
        }
    }

    /**
     * 画整个窗口
     */
    private void init() {
        setName("MoveIndexDialog");
        tsNameComboBox.setName("TSNameComboBox");//tablespace下拉列表
        okButton.setName("OKButton");
        cancelButton.setName("CancelButton");

        setTitle(res.getString("Move_Index"));
        // Closing from the title bar does nothing on its own; the listener below sends it through
        // the cancel handler, so the window is disposed the same way.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        WindowAdapter closeListener = new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                cancelButtonActionPerformed(null);
            }
        };
        addWindowListener(closeListener);
        DbFrame.frame.enableDialogHelp(getRootPane(), helpButton, "MoveIndexDialog", null);
        JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        contentPanel.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
                        res.getString("Move_To"), TitledBorder.LEFT,
                        TitledBorder.TOP),
                BorderFactory.createEmptyBorder(5, 10, 5, 10)));
        contentPanel.add(new JLabel(res.getString("Tablespace_Name")));
        this.tsNameComboBox.setPreferredSize(new Dimension(200, 24));
        contentPanel.add(tsNameComboBox);

        Container container = this.getContentPane();
        container.add(contentPanel);

        JPanel buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(helpButton);
        container.add(buttonPanel, BorderLayout.SOUTH);

        // The read-only check has to run before the combo is filled, because its result selects
        // which query initTSName uses.
        boolean isReadOnlyTs = isReadOnlyTs();
        initTSName(isReadOnlyTs);//初始化tablespace下拉列表
        // The list is still filled so the current tablespace can be shown, but the user cannot
        // pick another, so OK normally finds the original selection and just closes.
        if (isReadOnlyTs) {//如果索引位于只读表空间，不能修改表空间的名称
            this.tsNameComboBox.setEnabled(false);
        }
    }

    /**
     * 判断index所在的tablespace是否是只读的
     * @return boolean 存在且为只读返回true，否则返回false
     */
    private boolean isReadOnlyTs() {
        PreparedStatement stmt = null;
        ResultSet rs = null;
        boolean isReadOnlyTs = false;
        try {
            String sql = "select TS_TYPE from SYSTEM.SYSTABLESPACE where TS_NAME = ?";
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(sql);
            stmt.setString(1, this.dtsName);
            rs = stmt.executeQuery();
            // Only the first matching row is read; if the tablespace is not found or the query
            // fails, false is returned and the combo stays enabled.
            if (rs.next()) {
                int type = rs.getInt(1);
                if (type == 2 || type == 3) {
                    //只读的和undo的不能move table
                    isReadOnlyTs = true;
                }
            }
        } catch (SQLException e) {
            GuiUt.showSQLException(DbFrame.frame, "", e);
            e.printStackTrace();
        } finally {
            try {
                if (rs != null)
                    rs.close();
                if (stmt != null)
                    stmt.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return isReadOnlyTs;
    }

    /**
     * 初始化tablespace下拉列表的内容
     */
    private void initTSName(boolean isReadOnlyTs) {
    	Statement stmt = null;
    	ResultSet rs = null;
        String sql = null;
        try{
        	if(isReadOnlyTs){//显示除系统和临时表空间外的所有表空间
        		sql = "select TS_NAME from SYSTEM.SYSTABLESPACE " +
    			"WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE')";
        	}else{//不显示只读和undo的表空间
        		sql = "select TS_NAME from SYSTEM.SYSTABLESPACE " +
    			"WHERE TS_NAME NOT IN ('SYSTABLESPACE','TMPTABLESPACE') AND TS_TYPE!=2 AND TS_TYPE!=3";
        	}
        	stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			 rs = stmt.executeQuery(sql);
			 String tsName = null;
			 while(rs.next()){
				 // Names are trimmed before they are added, because setSelectedItem below and the
				 // equality test in okButtonActionPerformed compare them with dtsName.
				 tsName = rs.getString(1).trim();
				 this.tsNameComboBox.addItem(tsName);
			 }
		}catch(SQLException e){
			GuiUt.showSQLException(DbFrame.frame, "", e);
			e.printStackTrace();
		}finally{
			try{
				if(rs != null)
					rs.close();
				if(stmt != null)
					stmt.close();
			}catch(SQLException e){
				e.printStackTrace();
			}
		}
        // A non-editable JComboBox ignores a value that is not in its list, so if dtsName was
        // filtered out, the first listed tablespace stays selected.
        this.tsNameComboBox.setSelectedItem(this.dtsName);
    }

    public void okButtonActionPerformed(ActionEvent e) {
    	String tsName = (String)this.tsNameComboBox.getSelectedItem();
    	// Choosing the current tablespace counts as a cancel: no statement is built or run, and
    	// the dialog just closes.
    	if(tsName.equals(this.dtsName)){
    		cancelButtonActionPerformed(null);
    		return;
    	}
        // Every identifier goes through GuiUt.getIDString; for example, index I1 on table OWN.TAB
        // moved to TS2 gives rebuild index I1 for OWN.TAB in TS2, with each name in the form
        // getIDString returns.
        String sql = "rebuild index " + GuiUt.getIDString(this.idxName) + " for "
                + GuiUt.getIDString(ownName) + "."
                + GuiUt.getIDString(tbName) + " in " + GuiUt.getIDString(tsName);
        // If the preview is declined, the method returns without disposing, which leaves the
        // dialog open for another choice.
        if (!GuiUt.showSqlScript(sql))// 显示sql并提交
            return;
        Statement stmt = null;
        try {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            stmt.execute(sql);
            stmt.close();
            GuiUt.showSuccessDlg(frame, res.getString("Move_index_sccessfully"), null);
        } catch (SQLException ex) {
            // The success path closes the statement before showing its message, so only the
            // failure path closes it here; in both cases the dialog is disposed below.
            DbaObject.close(stmt);
            GuiUt.showSQLException(DbFrame.frame, null, ex);
        }
        this.setVisible(false);
        this.dispose();//关闭窗口
    }

    public void cancelButtonActionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }
}
