/*
 * Submenu offering three exports of one owner's table: text, XML and JSON. Each choice reads the
 * shared connection at click time and wraps its database name, username, password and live
 * connection in a new DravazaCommonDatabaseConnection. It then opens the matching export dialog
 * with the owner, the name and that wrapper, so changes to the shared connection made before the
 * click are picked up.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DravazaCommonDatabaseConnection;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ExportTableMenu extends JMenu {

	private String owner = null;
	private String name = null;
	
	/**
	 * These field initialisers run before the constructor body, so they also depend on
	 * DbFrame.frame and its resource bundle already being set.
	 */
	JMenuItem exportText_Menuitem = new JMenuItem(DbFrame.frame.res.getString("To_Text"));
	JMenuItem exportXML_Menuitem = new JMenuItem(DbFrame.frame.res.getString("To_XML"));
	JMenuItem exportJSON_Menuitem = new JMenuItem(DbFrame.frame.res.getString("To_JSON"));
	
	public ExportTableMenu(String owner, String name) {
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Export_Table"));
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void jbInit() throws Exception {
		this.setName("ExportTableMenu"); //$NON-NLS-1$
		this.add(exportText_Menuitem);
		this.add(exportXML_Menuitem);
		this.add(exportJSON_Menuitem);
		// Plain anonymous listeners are used here instead of ReflectionAction, so each sub-item
		// has its own handler. The owner and name fields are read when the item is clicked, not
		// when the listener is attached.
		exportText_Menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatabaseConnection conn = DbFrame.conn_DatabaseConnection;
				// A fresh wrapper is created on every click, so no export dialog keeps a wrapper
				// from an earlier click.
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname, conn.username, conn.password, conn.getDbConnection());
				ExTextDialog dlg = new ExTextDialog(DbFrame.frame, true, owner, name, dbconn);
				dlg.setVisible(true);
			}
		});
		exportXML_Menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatabaseConnection conn = DbFrame.conn_DatabaseConnection;
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname, conn.username, conn.password, conn.getDbConnection());
				ExXmlDialog dlg = new ExXmlDialog(DbFrame.frame, true, owner, name, dbconn);
				dlg.setVisible(true);
			}
		});
		// The JSON export follows the same steps as the other two, differing only in the dialog
		// class it opens.
		exportJSON_Menuitem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				DatabaseConnection conn = DbFrame.conn_DatabaseConnection;
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname, conn.username, conn.password, conn.getDbConnection());
				ExtDialog dlg = new ExtDialog(DbFrame.frame, true, owner, name, dbconn);
				dlg.setVisible(true);
			}
		});
	}
}
