/*
 * Covers two items of jdba's Option menu on TDEDB. One encrypts EMP.SALARY through the TDE dialog
 * and checks the result in the dialog's table and in the catalog, and that the column still reads
 * the same. The other toggles a run-time setting and reads the server option back through a stored
 * procedure.
 */
package dalravia.TDE;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Types;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ElreMex.runtimesetting.RunTimeSettingDlg;
import dalravia.DbFrame;
import dalravia.JdbaTestUt;

/** A31: Option > Manage TDE encrypts a column of a table; Option > Run Time Setting changes a setting of the server. */
public class TDEDlgTest {

	private static final String DB = "TDEDB";

	@Before
	public void setUp() throws Exception {
		JdbaTestUt.newDatabase("test-jdba-tde", DB);
		JdbaTestUt.openJdba(DB);
	}

	@After
	public void tearDown() throws Exception {
		JdbaTestUt.close();
	}

	@Test
	public void manageTdeEncryptsAColumn() throws Exception {
		// The database must have TDE on for the encrypt dialog to be usable.
		assertTrue(DbFrame.conn_DatabaseConnection.isDBTDE());
		SwingUtilities.invokeLater(() -> DbFrame.frame.menubar.TDE_Setting_Menuitem_actionPerformed(null));
		TDEDlg tde = JdbaTestUt.waitWindow(TDEDlg.class);
		// Each step that opens a dialog is posted with invokeLater and the new window is waited
		// for, so the test thread is not blocked.
		SwingUtilities.invokeLater(() -> JdbaTestUt.find(tde, JButton.class, "EncryptButton").doClick());
		AddTDEDlg add = JdbaTestUt.waitWindow(AddTDEDlg.class);
		SwingUtilities.invokeLater(() -> {
			JdbaTestUt.find(add, JComboBox.class, "TableComboBox").setSelectedItem("SYSADM.EMP");
			JdbaTestUt.find(add, JList.class, "ColumnList").setSelectedValue("SALARY", false);
			JdbaTestUt.find(add, JButton.class, "OKButton").doClick();
		});
		JdbaTestUt.closeMessage();
		JTable encrypted = JdbaTestUt.find(tde, JTable.class, "EncryptedColumnsTable");
		// the dialog lists the encrypted columns again once the encrypt dialog has closed
		for (int i = 0; i < 100 && encrypted.getRowCount() == 0; i++)
			Thread.sleep(50);
		assertEquals(1, encrypted.getRowCount());
		// Column 2 of the encrypted-columns table holds the column name.
		assertEquals("SALARY", encrypted.getValueAt(0, 2));

		Connection c = JdbaTestUt.connect(DB);
		ResultSet rs = c.createStatement().executeQuery(
			"SELECT COLUMN_NAME FROM SYSTEM.SYSCOLUMN WHERE TABLE_NAME = 'EMP' AND BITAND(RESERVE5, 8) = 8");
		assertTrue(rs.next());
		assertEquals("SALARY", rs.getString(1));
		// transparent: the column reads as before
		rs = c.createStatement().executeQuery("SELECT SUM(SALARY) FROM EMP");
		rs.next();
		// The sum is still 600, so reads see plain values.
		assertEquals(600, rs.getInt(1));
		c.close();
	}

	@Test
	public void runTimeSettingIsChangedFromJdba() throws Exception {
		SwingUtilities.invokeLater(() -> DbFrame.frame.menubar.Run_Time_Setting_Menuitem_actionPerformed(null));
		RunTimeSettingDlg dlg = JdbaTestUt.waitWindow(RunTimeSettingDlg.class);
		SwingUtilities.invokeAndWait(() -> {
			// doClick toggles the box, so the expected "1" relies on the box starting cleared.
			JdbaTestUt.find(dlg, AbstractButton.class, "Runtime_BackupServerCheckbox").doClick();
			dlg.OK_Button_actionPerformed(null);
		});
		// The setting is read back on jdba's own connection, from the option the stored procedure
		// returns for that name.
		CallableStatement cs = DbFrame.conn_DatabaseConnection.getDbConnection().prepareCall("{call GETSYSTEMOPTION('bksvr', ?)}");
		cs.registerOutParameter(1, Types.VARCHAR);
		cs.executeQuery();
		assertEquals("1", cs.getString(1));
		cs.close();
	}
}
