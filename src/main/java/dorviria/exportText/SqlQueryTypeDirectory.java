/*
 * Builds the wizard panel where the user types the SQL query to export. Key events in the editor
 * enable Next only while it holds text. On Next, the trimmed query is run once on the dialog's
 * database connection with auto-commit turned off and then rolled back, to check that it executes.
 * On success, a TextName panel is created with the default file name "query.txt", the query is
 * stored in the dialog's queryStr field, and the dialog moves to that panel. If the query fails,
 * an error dialog appears and the wizard stays here.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import dorvalix.util.PlatformUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/***************************************************************************************
 * SqlQueryTypeDirectory.java - SQL Query panel of Export Table or SQl to Text File wizard.
 * It extends AbstractWizardPanel.
 * It is possible to type SQL query. Before user continues to go through panels, it is necessary
 * to select one of the following instructions:
 * - cancel wizard                   close the dialog;
 * - go to back                      go to previous panel;
 * - continue                        go to text name panel;
 **************************************************************************************/
public class SqlQueryTypeDirectory extends AbstractWizardPanel {

    private     DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",
                                                            LocaleManager.getLocale());
    private     String              title = res.getString("Query_export");                                  //NOI18N
    private     ExTextDialog        ext = null;
    /**
     * Cached TextName panel; it is reused while the trimmed query text equals the dialog's stored
     * queryStr.
     */
    private     AbstractWizardPanel next1 = null;
    private     AbstractWizardPanel previous = null;
    /**
     * Query editor; its text controls whether Next is enabled and becomes the exported query.
     */
    private     SQLTextPane         sql_TextPanel = new SQLTextPane();
    /**
     * Kept as a field rather than a local variable because the key handler toggles its enabled
     * state.
     */
    private     DbaButton           next_Button = new DbaButton(res.getString("Next"),'N',new ReflectionAction(this,"next_Button_actionPerformed")); //NOI18N

    public SqlQueryTypeDirectory(ExTextDialog ext, AbstractWizardPanel previous) {
        try {
            this.ext = ext;
            this.previous = previous;
            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {

        DbaButton    back_Button        = new DbaButton(res.getString("Previous"),'P',new ReflectionAction(this,"back_Button_actionPerformed"));        //NOI18N
        DbaButton    cancel_Button      = new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this,"cancel_Button_actionPerformed"));         //NOI18N
        HelpButton   help_Button        = new HelpButton();
        JPanel       panel4             = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel       panel6             = new JPanel(new VerticalFlowLayout());
        JPanel       panel7             = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel       panel9             = new JPanel();
        WizardTextArea panel3                  = new WizardTextArea(title,res.getString("You_can_write_SQL"));     //NOI18N
        JLabel  jlabel3                 = new JLabel(res.getString("SQL_query"));                                                                                      //NOI18N

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        panel9.setPreferredSize(new Dimension(80, 0));
        panel9.setBorder(null);
        jlabel3.setPreferredSize(new Dimension(100, 15));
        sql_TextPanel.setPreferredSize(new Dimension(0, 250));
        sql_TextPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // keyReleased always rechecks the editor text; keyTyped does so only when
        // PlatformUtil.isKeyTypedEnabled() returns true.
        sql_TextPanel.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled()) {
                    sql_TextPanel_keyReleased(e);
                }
            }
            public void keyReleased(KeyEvent e) {
                sql_TextPanel_keyReleased(e);
            }
        });

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel9);
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        panel7.add(jlabel3);
        panel6.add(panel7);
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(sql_TextPanel);
        panel6.add(scroll);
        setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg")); //NOI18N
        setButtonBar(panel4);
        setTextArea(panel3);
        setContent(panel6);

        DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ExportText_SqlQueryTypeDirectory", null); //NOI18N
        // Next starts disabled because the editor is empty.
        next_Button.setEnabled(false);        

    }

    public void back_Button_actionPerformed(ActionEvent e) {
        ext.Next(previous);
    }

    /**
     * Validates and stores the query, then advances.
     */
    public void next_Button_actionPerformed(ActionEvent e) {
        // Both sides are trimmed, so adding only trailing spaces keeps the cached panel, while any
        // other edit forces the query to be validated again.
        if(ext.queryStr == null || !ext.queryStr.equals(sql_TextPanel.getText().trim()))
            next1 = null;
        if(next1 == null)  {
          PreparedStatement pstmt = null;
          ResultSet         rs = null;

          // Run the query once to validate it, then roll back
          try {
            // With auto-commit off, the rollback after execution undoes whatever the statement did
            // inside this transaction; auto-commit is switched back on afterwards.
            ext.connection.getDbConnection().setAutoCommit(false);
            String s = sql_TextPanel.getText().trim();
            pstmt = ext.connection.getDbConnection().prepareStatement(s);
            // The result set is never read; executing it only shows that the statement prepares
            // and runs without an SQLException.
            rs = pstmt.executeQuery();
            pstmt.close();
            ext.connection.getDbConnection().rollback();
            ext.connection.getDbConnection().setAutoCommit(true);
          }
          catch(SQLException sqle) {
              // On failure, the driver's message is shown, the resources are closed, the
              // transaction is rolled back and auto-commit is restored. The handler then returns,
              // leaving queryStr and next1 unchanged.
              GuiUt.showErrorDlg(ext, sqle.getMessage(), null);
              DbaObject.close(rs);
              DbaObject.close(pstmt);
              DbaObject.rollback(ext.connection.getDbConnection());
              DbaObject.setAutoCommit(ext.connection.getDbConnection(), true);
              return;
          }

          // The TextName panel receives this panel for Back and "query.txt" as the suggested
          // output name.
          next1 = new TextName(ext,this, "query.txt"); //NOI18N
        }
        // Stored on both the validated path and the cached path, so that it always matches the
        // editor's trimmed text when the wizard moves on.
        ext.queryStr = sql_TextPanel.getText().trim();
        ext.Next(next1);

    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        ext.dispose();
    }
    
    public String getTitle() {
        return title;
    }

    /**
     * Called from both key callbacks. Any text, even whitespace only, enables Next, although the
     * query is trimmed before use.
     */
    void sql_TextPanel_keyReleased(KeyEvent e) {
        if(sql_TextPanel.getText().length() > 0) {
            next_Button.setEnabled(true);
        }
        else {
            next_Button.setEnabled(false);
        }
    }    
}
