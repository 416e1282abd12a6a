/*
 * Drives the login dialog through the real GUI with FEST Swing fixtures under JUnit. Each test
 * builds a fresh JsqlGUI, opens the dialog from the connect menu item and compares it with the
 * settings that JdmConfig reads from dmconfig.ini. Components are looked up by their component
 * names, so renaming one in the dialog breaks these lookups. testSaveUserName and testOKButton log
 * in to TESTDB as SYSADM with an empty password and expect that login to succeed. tearDown
 * releases the fixture and calls PreferencesXmlManager.cleanPreferencesXmlFile after every test.
 */
package jsql2.dialogs;

import zenvedex.JdmConfig;

import framework.PreferencesXmlManager;

import java.util.Vector;

import junit.framework.Assert;

import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JMenuItemFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ui.ConnectionStatus;
import ui.gui.JsqlGUI;

public class TesLoginDialog {

	private FrameFixture frame = null;
	private JsqlGUI gui = null;
	
	@Before
	public void setUp() {
		gui = new JsqlGUI();
		frame = new FrameFixture(gui.getFrame());
	}

	@Test
	public void testDatabaseComboBox(){
		JMenuItemFixture menuItem = frame.menuItem("DatabaseConnectMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		Vector names = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		Object[] dbNames = names.toArray();
		
		//login dialog database name's list same as config
		String[] items = dialog.comboBox("DatabaseNameComboBox").contents();
		// Lengths are compared first, so the index loop below cannot run past the end of the
		// config list.
		Assert.assertEquals(dbNames.length, items.length);
		for(int i=0;i<items.length;i++)
			Assert.assertEquals(items[i], (String) dbNames[i]);
		
		dialog.button("CancelButton").click();
	}
	
	@Test
	public void testUserNameField() {
		JMenuItemFixture menuItem = frame.menuItem("DatabaseConnectMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		String userName = JdmConfig.getUserId("TESTDB");
		String userName1 = dialog.textBox("UserNameField").text();
		
		//login dialog user name equal config user name which has same database name
		Assert.assertEquals(userName.toUpperCase(), userName1.toUpperCase());
		dialog.button("CancelButton").click();
	}
	
	@Test
	public void testSaveUserName(){
		JMenuItemFixture menuItem = frame.menuItem("DatabaseConnectMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		dialog.comboBox("DatabaseNameComboBox").selectItem("TESTDB");
		dialog.textBox("UserNameField").setText("SYSADM");
		dialog.textBox("PasswordField").setText("");
		String userNameInput = dialog.textBox("UserNameField").text();
		dialog.checkBox("SaveUserNameCheckBox").check();
		dialog.button("LoginButton").click();
		// The config is read after LoginButton is clicked, so the assertion checks the value
		// stored by that login.
		String userNameConfig = JdmConfig.getUserId("TESTDB");
		
		//'Save User Name' controls if saved user name to config file
		Assert.assertEquals(userNameInput, userNameConfig);
	}
	
	@Test
	public void testOKButton(){
		JMenuItemFixture menuItem = frame.menuItem("DatabaseConnectMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		dialog.comboBox("DatabaseNameComboBox").selectItem("TESTDB");
		dialog.textBox("UserNameField").setText("SYSADM");
		dialog.textBox("PasswordField").setText("");
		dialog.button("LoginButton").click();
		ConnectionStatus cs = gui.getCurrentConnectionStatus();
		boolean isConnected = cs.isConnected();
		//login if connected successfully
		Assert.assertEquals(true, isConnected);
	}
	
	@Test
	public void testCancelButton(){
		JMenuItemFixture menuItem = frame.menuItem("DatabaseConnectMenuItem");
		menuItem.click();
		DialogFixture dialog = frame.dialog("LoginDialog");
		dialog.requireVisible();
		dialog.button("CancelButton").click();
		// After Cancel, the main frame must still be showing.
		frame.requireVisible();
	}
	
	@After
	public void tearDown(){
		frame.cleanUp();
		PreferencesXmlManager.cleanPreferencesXmlFile();
	}
	
}
