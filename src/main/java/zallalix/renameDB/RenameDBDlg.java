/*
 * Dialog that hosts one wizard page at a time, starting with Introduction; pages call Next to move
 * forward or back, which swaps the centre panel and updates the title.
 */
package zallalix.renameDB;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class RenameDBDlg extends JDialog {
	// COMPONENTS
	private JPanel self = new JPanel( new BorderLayout());
	private AbstractWizardPanel current = null;
	
	// DATA MEMBERS
	String newdbname = null;
	String olddbname = null;

	/** Creates a new instance of RenameDBDlg */
	public RenameDBDlg(JFrame jframe, boolean modal) {
		super(jframe, modal);
		this.setName("RenameDatabaseDialogWizard");
		this.setSize( new Dimension( 640, 480));		
		getContentPane().add(self);
		// The first page is built with this dialog and shown straight away.
		Next( new Introduction(this));
	}

	public void Next(AbstractWizardPanel panel) {
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
				"svrmgrproperties.svrmgr.ReNameDBRes", LocaleManager.getLocale());

		// The old page is removed first so only one page sits in the centre; the title becomes
		// e.g. '<Rename_db_title> - <page title>'.
		self.removeAll();
		current = panel;
		setTitle( res.getString("Rename_db_title") + " - " + panel.getTitle());
		self.add( current, BorderLayout.CENTER);

		current.setCursor( Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR));
		// The container's children changed, so the layout is recomputed and redrawn to make the
		// new page visible.
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}

}
