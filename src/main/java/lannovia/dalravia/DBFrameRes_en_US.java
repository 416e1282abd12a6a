/*
 * Supplies US English display strings for the menus, the About text and the login dialog as a
 * ListResourceBundle whose key and text pairs come from getContents.
 */
package lannovia.dalravia;

import java.util.ListResourceBundle;

public class DBFrameRes_en_US extends ListResourceBundle{
	/**
	 * Each row is {key, text}. The key "Help" appears twice, and both rows carry the same text, so
	 * a lookup returns "Help" either way.
	 */
	static final Object[][] contents=new String[][]{
		//JDBATool menu name
		{"JDBA_Tool", "JDBA Tool"},
		{"Database", "Database"},
		{"Connect_Database", "Connect Database"},
		{"Disconnect_Database", "Disconnect Database"},
		{"Exit", "Exit"},
		{"Object", "Object"},
		{"Create_", "Create..."},
		{"Statistics", "Statistics"},
		{"Update_Statistics", "Update Statistics"},
		{"Reset_Statistics", "Reset Statistics"},
		{"Option", "Option"},
		{"Refresh", "Refresh"},
		{"Preferences", "Preferences"},
		{"Help", "Help"},
		{"DBMaker_Home_Page", "DBMaker Home Page"},
		{"About", "About"},
		{"Tool", "Tool"},
		{"Server_Manager", "JServer Manager"},
		{"Config_Editor", "JConfiguration Tool"},
		{"Database_Monitor_Tool", "Database Monitor"},
		{"Data_Transfer", "Data Transfer Tool"},
		{"Run_time_setting","Run Time Setting"},
		
		//About
		{"c_2001_CASEMaker", "(c) 1995-2002 Example Software Inc. All Rights Reserved."},
	    
	    //LoginDialog
	    {"Help", "Help"},
		{"JDBATool_Login", "JDBATool Login"},
		{"Cancel", "Cancel"},
		{"Setup", "Setup"},
		{"OK", "OK"},
		{"Database_Name", "Database name"},
		{"User_Name", "User name"},
		{"Password", "Password"}
	};
	
	/**
	 * Returns the shared static array itself, not a copy.
	 */
	public Object[][] getContents() {
		return contents;
	}
}
