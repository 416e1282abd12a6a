/*
 * Wizard panel where the user types the SQL whose result will be exported. Next checks the query
 * by preparing and executing it inside a transaction that is then rolled back. Only if that
 * succeeds does it store the trimmed text in ext.queryStr and move on to a JsonName panel
 * prefilled with "query.json". That panel is kept in next1 and reused while the query stays the
 * same, so going back and forth keeps the file name the user entered; a changed query drops it and
 * forces a new check.
 */
package dorviria.exportJson;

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

/**
 * Display SQL query type directory dialog
 * Select query
 */
public class SqlQueryTypeDirectory extends AbstractWizardPanel {
	private static final long serialVersionUID = 4702479286632409819L;
    // DataTransfer
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

    // Wizard title
    private String title = res.getString("Query_export");

    // The main dialog
    private ExtDialog ext = null;

    // Next and previous panels, passed to the Next method of the main dialog
    private AbstractWizardPanel next1   = null;
    /**
     * Panel shown by Previous; next1 above is created only when the Next handler needs it.
     */
    private AbstractWizardPanel previous = null;

    // Textpane sql_TextPanel
    private SQLTextPane sql_TextPanel = new SQLTextPane();

    // Button next_Button
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));

    /**
     * Keeps the dialog and the previous panel, then builds the UI; errors from jbInit are only
     * printed.
     */
    public SqlQueryTypeDirectory(ExtDialog ext, AbstractWizardPanel previous)
    {
        try {
            this.ext = ext;
            this.previous = previous;

            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    void jbInit() throws Exception
    {
        DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel9 = new JPanel();
        WizardTextArea area1 = new WizardTextArea(title, res.getString("You_can_write_SQL"));
        JLabel jlabel3 = new JLabel(res.getString("SQL_query"));

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        panel9.setPreferredSize(new Dimension(80, 0));
        panel9.setBorder(null);

        jlabel3.setPreferredSize(new Dimension(100,15));

        // Width 0 with height 250 leaves the width to the layout and requests a tall editing area.
        sql_TextPanel.setPreferredSize(new Dimension(0, 250));
        sql_TextPanel.setBorder(BorderFactory.createLoweredBevelBorder());

        // Button state is refreshed on each key release, and also on key typed when PlatformUtil
        // enables it.
        sql_TextPanel.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e)      
            {
               if (PlatformUtil.isKeyTypedEnabled()) 
               {
                  sql_TextPanel_keyReleased(e);
               }
      }
      
            public void keyReleased(KeyEvent e)   { sql_TextPanel_keyReleased(e); }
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

        this.setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportJson.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        this.setContent(panel6);

        // Help
        DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportText_SqlQueryTypeDirectory", null);

        // Next starts disabled because the text pane starts empty.
        next_Button.setEnabled(false);
    }


    /**
     * Process back button action
     */
    public void back_Button_actionPerformed(ActionEvent e)
    {
        // Returns to the panel that created this one.
        this.ext.Next(previous);
    }


    /**
     * Process next button action
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        // ext.queryStr holds the last accepted query. Editing only the surrounding spaces keeps
        // the cached panel; any other change, such as adding a WHERE clause, drops it so the query
        // is checked again.
        if(ext.queryStr == null || !ext.queryStr.equals(sql_TextPanel.getText().trim()))
            next1 = null;

        if(next1 == null)
        {
        {
        	/// The following code is to check whether the specified SQL query is correct or not.
        
        	PreparedStatement pstmt = null;
        	ResultSet rs = null;

        	try
        	{
        		// Auto-commit is turned off so that the rollback below undoes whatever the test
        		// execution did; auto-commit is restored to true afterwards.
        		ext.connection.getDbConnection().setAutoCommit(false);
        		String s = sql_TextPanel.getText().trim();
        		pstmt = ext.connection.getDbConnection().prepareStatement(s);
        		// The query is executed, not only prepared, so errors raised during execution are
        		// caught here as well.
        		rs = pstmt.executeQuery();
        		pstmt.close();
        		ext.connection.getDbConnection().rollback();
        		ext.connection.getDbConnection().setAutoCommit(true);
			}
        	catch (SQLException sqle) 
			{
        		// On failure the driver's message is shown, resources are released, the
        		// transaction is rolled back, auto-commit is restored, and the wizard stays on
        		// this panel.
        		GuiUt.showErrorDlg(this.ext, sqle.getMessage(), null);
				DbaObject.close(rs);
				DbaObject.close(pstmt);
				DbaObject.rollback(ext.connection.getDbConnection());
				DbaObject.setAutoCommit(ext.connection.getDbConnection(), true);
        		return;
			}
        	
           // This panel is passed as the previous one, so Previous on the file-name panel returns
           // here.
           next1 = new JsonName(ext, this, "query.json");
        } 
        	
        }

        // Stored only after the check passes; JsonName.process runs exactly this text.
        ext.queryStr = sql_TextPanel.getText().trim();
        this.ext.Next(next1);
    }


    /**
     * Close the wizard dialog
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        // Disposing the main dialog ends the whole wizard.
        this.ext.dispose();
    }


    /**
     * Logic to get the wizard title
     */
    public String getTitle()
    {
        return title;
    }


    /**
     * key released
     *
     * Check SQL panel for text, enable and disable buttons if necessary
     */
    void sql_TextPanel_keyReleased(KeyEvent e)
    {
        // Enables Next as soon as the pane holds any character, spaces included.
        if(sql_TextPanel.getText().length() > 0)
            next_Button.setEnabled(true);
        else
            next_Button.setEnabled(false);
    }

}
