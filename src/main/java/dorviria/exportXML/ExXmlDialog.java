package dorviria.exportXML;

import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/***************************************************************************
 *Class Description: Wizard Dialog  Main Entry
 *flow1 is true when copying from a table, false when using an SQL query
***************************************************************************/

public class ExXmlDialog extends JDialog {
	/**
	 * Wizard dialog that holds one page at a time and carries the settings the pages collect in
	 * its package-level fields.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes",
			LocaleManager.getLocale());
	private JPanel self = new JPanel(new BorderLayout());
	private AbstractWizardPanel current = null;
	DravazaCommonDatabaseConnection connection = null;
	private String clilcodeName = null;
	String dbName = "";
	String rootName = "";
	String userID = "", passwd = "";
	String queryStr = null;
	String fileName = null;
	String flow1_ownerName = null;
	String xmlHeader = "";
	String rowTagName = null;
	String optionStr = "";
	String objectStr = "";
	String flow1_tableName = null;
	String db_tag = "";
	Object[] objA = null;
	boolean flow1 = true, asElement = true, linkFileNameToFileType = true, createTempFile = true,
			uppercaseTagName = true, noschemadtd = false;

	/*
	 * Set when the wizard is opened for a given table; the welcome and data
	 * source pages are then skipped and the connection is not closed on dispose
	 */
	String tbowner = null, tbname = null;

	/**
	 * connection must not be null here, since its handle is read at once to find the client
	 * charset name.
	 */
	public ExXmlDialog(Frame parent, boolean modal, String tbowner, String tbname, DravazaCommonDatabaseConnection connection) {
		super(parent, modal);
		this.tbowner = tbowner;
		this.tbname = tbname;
		this.connection = connection;

		dttlib lib = new dttlib();
		setClilcodeName(lib.getCliLcodeName(connection.getHDBC()));
		this.setSize(700, 540);
		getContentPane().add(self);
		// Skip the welcome page and start with building the query
		Next(new BuildQuery(this, null));
	}

	/**
	 * Full wizard: starts at Introduction with no table or connection preset.
	 */
	public ExXmlDialog(Frame parent, boolean modal) {
		super(parent, modal);
		this.setSize(700, 540);
		getContentPane().add(self);
		Next(new Introduction(this));
	}

	/**
	 * Swaps in the given page; panel must not be null, because its title is read for the dialog
	 * title.
	 */
	public void Next(AbstractWizardPanel panel) {
		if (current != null)
			self.remove(current);
		current = panel;

		setTitle(res.getString("Dialog_title") + " - " + panel.getTitle());

		self.add(current, BorderLayout.CENTER);
		current.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
		// Needed because the component tree changes while the dialog may already be visible.
		self.revalidate();
		self.repaint();

		current.grabFocus();
	}

	public void setClilcodeName(String charset) {
		clilcodeName = charset;
	}

	public String getClilcodeName() {
		return clilcodeName;
	}

	public void dispose() {
		if (tbowner == null && tbname == null && connection != null && connection.isConnected)
			connection.disconnect();
		super.dispose();
	}
}
