/*
 * Lets the user type an SQL statement in a small modal dialog, test-runs it on the source
 * connection, and adds it to the query table of the owning SqlQueryStatement page if it yields a
 * result set. The key listener keeps the OK button enabled only while the text area holds
 * non-whitespace text. The test run happens with auto-commit off and is rolled back afterwards,
 * except for Excel sources, where the transaction settings are left alone. OK and Cancel both hide
 * and dispose the hosting QueryStatementDlg.
 */
package dorviria.importODBC;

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
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * this class is a page of the ODBC wizard in query mode. It allow to insert
 * a query satement.
 */
public class QueryStatement extends AbstractWizardPanel
{
     /**
     * i18n resources
     */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

	
	/**
	 * Title of current page
	 */
	private String 		  title        = res.getString("Page_title_SQLStatement");

	
	/**
	 * parent dialog
	 */
	private QueryStatementDlg oid  =	null;
	/**
	 * oid is the dialog hosting this page; it is closed on OK or Cancel and owns SQL error
	 * messages. odbcdlg is the outer wizard, which supplies the source connection and the Excel
	 * flag.
	 */
	private odbcDialog odbcdlg  =	null;

	
	/**
	 * text for Query input
	 */
	private SQLTextPane   queryStringTextPanel   = new SQLTextPane();
	
	/**
	 * SqlQueryStatement
	 */
	private SqlQueryStatement sqs = null;
	
	
	/**
	 * next button
	 */
	private DbaButton             next_Button   = 
		new DbaButton(
				res.getString("OK"),
				'O',
				new ReflectionAction(this, "next_Button_actionPerformed")	);

	/**
	 * constructor
	 * @param                   parent dialog
	 * @param  odbcdlg          outer dialog
	 */
	public QueryStatement(QueryStatementDlg      oid,
			              odbcDialog         odbcdlg,
			              SqlQueryStatement  sqs) 
	{
		try 
		{
			this.oid  =	oid;
			this.odbcdlg = odbcdlg;
			this.sqs = sqs;
			
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

    /**
     * graphic components initialisation
     * @exception Exception
     */
	void jbInit() throws Exception 
	{
		DbaButton             cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton  				help_Button   = new HelpButton();
		
		
		JPanel                panel4        = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel         	      panel6        = new JPanel(new VerticalFlowLayout());
		JPanel   		      panel7        = new JPanel();
		JPanel                panel3        = new JPanel(new FlowLayout(FlowLayout.LEFT));
		WizardTextArea        area1         = new WizardTextArea(
				this.title, 
				res.getString("A_sql_select"));
		JLabel                jlabel3       = new JLabel(res.getString("SQL_query"));
		next_Button  .setIcon(DBAImageResource.getResource(this.getClass(),
			"/dbautimages/ok.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
		"/dbautimages/cancel.gif"));
		
		
		// An 80-pixel-wide empty panel that pads the right end of the button bar.
		panel7        .setPreferredSize(new Dimension(80, 0));
        panel7        .setBorder(null);
		queryStringTextPanel.setPreferredSize(new Dimension(0,150));
		queryStringTextPanel.setBorder(BorderFactory.createLoweredBevelBorder());
		// keyTyped forwards only when PlatformUtil.isKeyTypedEnabled returns true, while
		// keyReleased always re-evaluates the text, so the OK state follows each edit.
		queryStringTextPanel.addKeyListener(
				new KeyAdapter()
				{
					public void keyTyped(KeyEvent e)
					{
						if (PlatformUtil.isKeyTypedEnabled())
							queryStringTextPanel_keyReleased(e);
					}
					
					public void keyReleased(KeyEvent e)
					{
						queryStringTextPanel_keyReleased(e);	
					}
				}	);
		panel4.add(next_Button);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		
		panel4.add(panel7);
		JScrollPane scp = new JScrollPane();
		scp.setPreferredSize(new Dimension(0,150));
		scp.getViewport().add(queryStringTextPanel);

		panel6.add(jlabel3);
		panel6.add(scp);
		
		this.setImage(	   DBAImageResource.getResource(this.getClass(),
				            "/dttimages/ImportODBC.jpg")   );
		this.setButtonBar(panel4);
		this.setTextArea(area1);
		this.setContent(panel6);
		
		// help on JFrame
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_QueryStatement", null );
		
		// OK starts disabled because the text area starts empty.
		next_Button.setEnabled(false);
	}

	/**
	 * handler for OK button.
	 * @param  e
	 */
	public void next_Button_actionPerformed(
			ActionEvent      e          )
	{
		
		// Blank or whitespace-only text skips the test and adds no row; the dialog is still closed
		// below.
		if (this.queryStringTextPanel.getText().trim().length() != 0)
		{
		
			boolean status = true;
			PreparedStatement pstmt = null;
			try
			{
				// Auto-commit is turned off first so that whatever the test execution changes can
				// be undone by the rollback after it.
				if (!odbcdlg.isExcelDriver)
				{
					this.odbcdlg.sourceConnection
						.getDbConnection().setAutoCommit(false);
				}
				String s = this.queryStringTextPanel.getText().trim();
				pstmt = odbcdlg.sourceConnection.getDbConnection().prepareStatement(s);
				// execute returns true only when the first result is a result set. A statement
				// that returns an update count gives false and is rejected with the warning below.
				// For example, a SELECT passes, while a DELETE fails and is rolled back unless the
				// source is Excel.
				status = pstmt.execute();

				pstmt.close();

				// transaction handling is skipped for Excel data sources
				if (!odbcdlg.isExcelDriver)
				{
					// The rollback discards any effect of the test run, and auto-commit is then
					// restored for later use of the connection.
					this.odbcdlg.sourceConnection.getDbConnection().rollback();
					this.odbcdlg.sourceConnection.getDbConnection().setAutoCommit(true);
				}
			}
			catch (SQLException sqle) {
				// On an SQL error the message is shown over the hosting dialog, the statement is
				// closed, and a rollback and auto-commit reset are attempted through the DbaObject
				// helpers. status becomes false, so the warning also appears.
				GuiUt.showErrorDlg(this.oid, sqle.getMessage(), null);  
				DbaObject.close(pstmt);
				DbaObject.rollback(odbcdlg.sourceConnection.getDbConnection());
				DbaObject.setAutoCommit(odbcdlg.sourceConnection.getDbConnection(), true);
				status = false;
			}
			if (status == false)
			{
				GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
						res.getString("This_select_statement"));
				return;
			}

			Object[] oa = null;
			// Both branches number the new query with the current row count. With 2 existing rows,
			// the new entry is labelled Query2 by QueryObject's toString.
			int rowCount = this.sqs.sqlQueryModel.getRowCount();
			QueryObject qo = null;
			if (rowCount == 0)
			{
				qo = new QueryObject(this.queryStringTextPanel.getText().trim(),0);
			}
			else
			{
				qo = new QueryObject(this.queryStringTextPanel.getText().trim(),rowCount);
			}
			// The new row holds the query, the first entry of the destination combo as its default
			// destination, and an empty third cell.
			oa = new Object[]{qo, this.sqs.destinationCombo.getItemAt(0), null };

			this.sqs.sqlQueryModel.addValue(oa);
		
		}
		
		// Reached for both valid text and blank text, so OK always closes the dialog except when
		// the statement is rejected.
		this.oid.setVisible(false);
		this.oid.dispose();

	}

	
	
	/**
	 * handler for cancel button
	 * @param  e
	 */
	public void cancel_Button_actionPerformed(
			ActionEvent      e          )
	{
		this.oid.setVisible(false);
		this.oid.dispose();
	}

	/**
	 * for redragn title
	 */
	public String getTitle()
	{
		return title;
	}

	/**
	 * When a key pressed on query area. ok button is enabled/disabled.
	 * @param e
	 */
	void queryStringTextPanel_keyReleased(KeyEvent e) 
	{
		// Trimming means text made only of spaces or newlines keeps the button disabled.
		if (this.queryStringTextPanel.getText().trim().length() > 0)
		{	
			this.next_Button.setEnabled(true);
		}
		else
		{
			this.next_Button.setEnabled(false);
		}
	}
}
