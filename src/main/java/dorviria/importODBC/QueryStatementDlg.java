/*
 * Hosts the query statement page in a fixed-size, 640 by 480 dialog owned by the ODBC wizard
 * dialog. Next swaps the page shown in the master panel. It also retitles the dialog as the frame
 * title followed by the page's title.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * dialog that hosts the query statement page
 */
public class QueryStatementDlg extends JDialog
{
	/**
	 * main panel of dialog 
	 */
	private JPanel                master =
		new JPanel(new BorderLayout());
	
	/**
	 * AbstractWizardPanel
	 */
	private AbstractWizardPanel        current = null;
	
	/**
	 * SqlQueryStatement
	 */
	private SqlQueryStatement sqs = null;

	/**
	 * constructor
	 */
	public QueryStatementDlg(
		odbcDialog      parent,
		boolean            modal, 
		SqlQueryStatement sqs
	)
	{
        super(parent, modal);

        this.setSize(640, 480);

        // Next builds the page and stores it in current before master is placed in the content
        // pane.
        this.Next(new QueryStatement(this, parent, sqs));
        this.getContentPane().add(master);
        master.add(current, BorderLayout.CENTER);
        this.setResizable(false);
	}
	
	/**
	 * shows the given wizard page
	 * @param  panel
	 */
	public void Next(AbstractWizardPanel  panel       )
	{
		 DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			    "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

		// Clearing first keeps only one page in the master panel. revalidate and repaint make a
		// swap after display take effect.
		master.removeAll();
		current = panel;
		this.setTitle(res.getString("Frame_title")
		         +" - "+panel.getTitle());
		
		master.add(current, BorderLayout.CENTER);
		
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		master.revalidate();
		master.repaint();
	}

}
