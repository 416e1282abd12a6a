/*
 * Hosts the JSON export wizard in one dialog, swapping one page at a time into its central panel
 * through Next. The package-visible fields carry state between pages: the connection, login
 * details, query text, file name, the table-or-query flag and an optional preset table owner and
 * name. Opened with a table, it starts at TableView with no previous page; otherwise it starts at
 * the introduction.
 */
package dorviria.exportJson;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ExtDialog extends JDialog {

	private static final long serialVersionUID = -3803127667460281530L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",LocaleManager.getLocale());

	private JPanel self = new JPanel(new BorderLayout(10, 0));
	private AbstractWizardPanel current = null;

	DravazaCommonDatabaseConnection connection = null;
	String dbName = "";
	String userID = "";
	String passwd = "";
	String queryStr = "";
	String fileName = "";
    boolean flow1 = true;// テーブル表示

	String tbowner = null;
	String tbname = null;

    /**
     * Sets the fields before calling Next because TableView is built with this dialog and may read
     * them.
     */
    public ExtDialog(Frame parent, boolean modal, String tbowner, String tbname, DravazaCommonDatabaseConnection	connection) {
    	super(parent, modal);
    	this.tbowner = tbowner;
    	this.tbname = tbname;
    	this.connection = connection;
    	setSize(700, 540);
    	getContentPane().add(self);

    	Next(new TableView(this, null));
    }

    public ExtDialog(Frame parent, boolean modal) {
    	super(parent, modal);

    	setSize(700, 540);
    	getContentPane().add(self);

    	Next(new ExportJson_Introduction(this));
    }

    /**
     * Replaces the shown page, prefixes its title with the wizard title, and focuses the page's
     * chosen component; for a FilePathField its inner File_Path gets focus, and with none the page
     * itself does.
     */
    public void Next(AbstractWizardPanel panel) {
    	self.removeAll();
    	current = panel;

    	setTitle(res.getString("Json_dialog_title")+" - "+panel.getTitle());

    	self.add(current, BorderLayout.CENTER);
    	current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

    	self.revalidate();
    	self.repaint();

    	// フォーカス自動設定
    	Component comp = current.getFocusComponent();
    	if(comp != null){
    		if(comp instanceof FilePathField){
    	    	((FilePathField)comp).File_Path.requestFocus();
    		}else{
    	    	comp.requestFocus();
    		}

    	}else{
    		current.grabFocus();
    	}
    }
	@Override
	public void dispose() {
		// The connection is closed only when the dialog was opened without a preset table owner
		// and name, so a connection handed to the table constructor stays open.
		if (connection != null && connection.isConnected && (tbowner == null || tbname == null)) {
			connection.disconnect();
			connection = null;
		}
		super.dispose();
	}
}
