/*
 * FEST steps for the JDBA frame: logging in to TESTDB as SYSADM through the login dialog,
 * disconnecting, and refreshing the tree. Each step ends with a check on frame state, so a failed
 * action fails the test at that point.
 */
package framework.jdba;

import framework.SystemUt;

import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JButtonFixture;
import org.fest.swing.fixture.JMenuItemFixture;
import org.fest.swing.fixture.JToolBarFixture;

/*
 * Used for JDBA
 */
public class JdbaUt {
	public static final String dbdir =  "." + SystemUt.getFileSeparator() + "db";
	public static final String dbName = "TESTDB";
	public static final String userName = "SYSADM";
	public static final String password = "";
	
	/**
	 * connect database
	 * 
	 */
	public static void connectDatabase(FrameFixture frame) {
		
		JMenuItemFixture menuItem = frame.menuItem("ConnectDatabaseMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		dialog.comboBox("DatabaseNameComboBox").selectItem(dbName);
		dialog.textBox("UserNameField").setText(userName);
		dialog.textBox("PasswordField").setText(password);
		dialog.button("OKButton").click();
		
		// The DBATree must be visible after login; this is how the step confirms the connection.
		frame.tree("DBATree").requireVisible();
	}
	
	//DisconnectDatabaseMenuItem
	public static void disConnectDatabase(FrameFixture frame) {
		
		JMenuItemFixture menuItem1 = frame.menuItem("DisconnectDatabaseMenuItem");
		menuItem1.click();
		
		// ObjectMenu is expected to be disabled once the database is disconnected.
		frame.menuItem("ObjectMenu").requireDisabled();
		
	}
	
	
	//refreshButton
	public static void refresh (FrameFixture frame) {
		
		JToolBarFixture toolBar = frame.toolBar("DalraViaBar");
		toolBar.requireVisible();
		// The button must be visible and enabled before the click, otherwise the fixture fails the
		// test.
		JButtonFixture b = toolBar.button("RefreshButton");
		b.requireVisible();
		b.requireEnabled();
		b.click();
		
		frame.tree("DBATree").requireVisible();
	}
}
