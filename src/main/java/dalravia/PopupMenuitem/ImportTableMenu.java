/*
 * Builds an Import Table submenu for the table named by the owner and name passed in, with one
 * entry each for text, XML and JSON import. Each entry's listener reads the frame's current
 * DatabaseConnection at click time. It wraps that connection's database name, user, password and
 * live connection in a DravazaCommonDatabaseConnection, then opens the matching import dialog for
 * that table. Menu text comes from the frame's resource bundle, so DbFrame.frame must already
 * exist when this menu is constructed.
 */
package dalravia.PopupMenuitem;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.DravazaCommonDatabaseConnection;

import dorviria.importJson.ImJsonDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

public class ImportTableMenu extends JMenu
{
	/**
	 * The three listeners capture these and read them when an item is clicked, not when the menu
	 * is built.
	 */
	private String owner = null, name = null;
	
	JMenuItem importText_Menuitem = new JMenuItem(DbFrame.frame.res.getString("From_Text"));
	JMenuItem importXML_Menuitem = new JMenuItem(DbFrame.frame.res.getString("From_XML"));
	JMenuItem importJSON_Menuitem = new JMenuItem(DbFrame.frame.res.getString("From_JSON"));
 
	public ImportTableMenu (String owner, String name)
	{
		this.owner = owner;
		this.name = name;
		this.setText(DbFrame.frame.res.getString("Import_Table"));
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("ImportTableMenu");
		this.add(importText_Menuitem);
		this.add(importXML_Menuitem);
		this.add(importJSON_Menuitem);
		
		importText_Menuitem.addActionListener(new ActionListener() 
		{
	    	public void actionPerformed(ActionEvent arg0)
	    	{
				// A new wrapper is built on every click, so a frame connection replaced after the
				// menu was created is still the one used.
				DatabaseConnection conn = DbFrame.frame.conn_DatabaseConnection;
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname,conn.username,conn.password,conn.getDbConnection());
				ImTextDialog dlg = new ImTextDialog(DbFrame.frame,true,owner,name,dbconn);
				dlg.setVisible(true);
			} 
	    });
	    
	    importXML_Menuitem.addActionListener(new ActionListener() 
		{
	    	public void actionPerformed(ActionEvent arg0)
	    	{
				DatabaseConnection conn = DbFrame.frame.conn_DatabaseConnection;
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname,conn.username,conn.password,conn.getDbConnection());
				ImXmlDialog dlg = new ImXmlDialog(DbFrame.frame,true,owner,name,dbconn);
				dlg.setVisible(true);
			}
	    });
	    
	    importJSON_Menuitem.addActionListener(new ActionListener() 
		{
	    	public void actionPerformed(ActionEvent arg0)
	    	{
				DatabaseConnection conn = DbFrame.frame.conn_DatabaseConnection;
				DravazaCommonDatabaseConnection dbconn = new DravazaCommonDatabaseConnection(conn.dbname,conn.username,conn.password,conn.getDbConnection());
				ImJsonDialog dlg = new ImJsonDialog(DbFrame.frame,true,owner,name,dbconn);
				dlg.setVisible(true);
			}
	    });
	}
}
