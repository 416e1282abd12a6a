/*
 * Walks the QBE wizard on QBEDB from the menu through its pages. The test picks both tables, every
 * DEPT column, and ENAME and SALARY of EMP, then checks the statement built. It then previews the
 * result and saves it as view V_EMPDEPT. The view is read back over a new connection to check the
 * saved rows.
 */
package dalravia.Qbe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;

/** A28 QBE: a query over two tables (joined by their foreign key) is previewed and saved as a view. */
public class QbeContainerDlgTest {

	private static final String DB = "QBEDB";

	@Before
	public void setUp() throws Exception {
		JdbaTestUt.newDatabase("test-jdba-qbe", DB);
		JdbaTestUt.openJdba(DB);
	}

	@After
	public void tearDown() throws Exception {
		JdbaTestUt.close();
	}

	@Test
	public void queryOverTwoTablesIsPreviewedAndSavedAsView() throws Exception {
		// Posted with invokeLater because the menu action opens the wizard, which waitWindow then
		// waits for.
		SwingUtilities.invokeLater(() -> DbFrame.frame.menubar.Qbe_Menuitem_actionPerformed(null));
		QbeContainerDlg qbe = JdbaTestUt.waitWindow(QbeContainerDlg.class);
		// All page steps run in one invokeAndWait, so the statement text is complete before it is
		// read.
		SwingUtilities.invokeAndWait(() -> {
			button(qbe, "AddAllButton").doClick(); // both tables
			button(qbe, "NextButton").doClick();
			button(qbe, "AddAllButton").doClick(); // every column of DEPT
			JdbaTestUt.find(qbe, JComboBox.class, "TableComboBox").setSelectedIndex(1); // EMP
			QbeListChooser chooser = JdbaTestUt.find(qbe, QbeListChooser.class, null);
			JList left = JdbaTestUt.find(chooser, JList.class, null);
			// Indices 1 and 3 of the chooser's list are the two EMP columns named, and the
			// chooser's add button moves them across.
			left.setSelectedIndices(new int[] { 1, 3 }); // EMP.ENAME, EMP.SALARY
			chooser.Add_Button_actionPerformed(null);
			button(qbe, "NextButton").doClick(); // conditions: the join of the foreign key
			button(qbe, "NextButton").doClick(); // group by
			button(qbe, "NextButton").doClick(); // order by, the statement
		});
		String sql = JdbaTestUt.find(qbe, JTextComponent.class, "QbeSQLTextArea").getText();
		// Runs of whitespace are folded to one space, so only the words and their order of the
		// statement are compared.
		assertEquals("SELECT DEPT.DNO, DEPT.DNAME, EMP.ENAME, EMP.SALARY FROM SYSADM.DEPT, SYSADM.EMP WHERE DEPT.DNO=EMP.DNO",
			sql.replaceAll("\\s+", " ").trim());

		SwingUtilities.invokeLater(() -> button(qbe, "PreviewButton").doClick());
		PreviewQbeResultDlg preview = JdbaTestUt.waitWindow(PreviewQbeResultDlg.class);
		// The join gives three rows.
		assertEquals(3, JdbaTestUt.find(preview, JTable.class, "PreviewQBEResultTable").getRowCount());
		SwingUtilities.invokeAndWait(() -> button(preview, "OKButton").doClick());

		SwingUtilities.invokeLater(() -> button(qbe, "CreateViewButton").doClick());
		CreateAsDlg create = JdbaTestUt.waitWindow(CreateAsDlg.class);
		SwingUtilities.invokeLater(() -> {
			JTextField name = JdbaTestUt.find(create, JTextField.class, null);
			name.setText("V_EMPDEPT");
			for (KeyListener k : name.getKeyListeners())
				k.keyReleased(new KeyEvent(name, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_T, 'T'));
			// The OK button is found by its text, not by a component name.
			for (JButton b : JdbaTestUt.all(create, JButton.class))
				if ("OK".equals(b.getText()))
					b.doClick();
		});
		JdbaTestUt.closeMessage();

		Connection c = JdbaTestUt.connect(DB);
		ResultSet rs = c.createStatement().executeQuery("SELECT COUNT(*), SUM(SALARY) FROM SYSADM.V_EMPDEPT");
		assertTrue(rs.next());
		assertEquals(3, rs.getInt(1));
		// The view's three rows have SALARY summing to 600, the same total the TDE test reads from
		// EMP.
		assertEquals(600, rs.getInt(2));
		c.close();
	}

	private static JButton button(java.awt.Container c, String name) {
		return JdbaTestUt.find(c, JButton.class, name);
	}
}
