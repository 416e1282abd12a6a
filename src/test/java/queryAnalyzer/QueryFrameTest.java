/*
 * Each test drives the query frame on the Swing event thread and then checks the outcome from the
 * test thread. A join query with the plan view on must yield plan panels, and the saved JPG must
 * read back as an image. A two-statement script must leave its insert visible to a separate
 * connection. A JSON plan with blocks nested in arrays must build block panels. BLOB columns must
 * get the BLOB editor, whose viewer opens a dialog with the decoded picture, and opening the frame
 * must find its help set and a valid help id.
 */
package queryAnalyzer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import dalravia.DbFrame;
import dalravia.JdbaTestUt;
import executionPlan.SaveAsJpg;
import executionPlan.ShowPlanJPanel;
import executionPlan.SingleExecutePlanPanel;
import tableCell.BlobEditor;
import tableCell.BlobEditorButton;
import zenvedex.comp.DbaTable;

/**
 * A29 query analyzer (tool bar Query): a statement runs with its plan shown (H2's plan: a scan block per table), the
 * plan is saved as a JPG; a two-statement script runs. A BLOB column of the result grid gets the BLOB viewer, which
 * shows a BMP of several KB as an image. The panel opens with its help set (JSQL.hs), which holds its help id.
 */
public class QueryFrameTest {

	/**
	 * Database name shared by setUp and the separate connection that checks the script's insert.
	 */
	private static final String DB = "QADB";
	/**
	 * An absolute file, so the path passed to the save and the file read back by ImageIO are the
	 * same.
	 */
	private final File jpg = new File("target/test-jdba-query/plan.jpg").getAbsoluteFile();

	@Before
	public void setUp() throws Exception {
		// Runs before every test, so each test gets a new database, and both BLOB tests can create
		// table PIC without clashing.
		JdbaTestUt.newDatabase("test-jdba-query", DB);
		JdbaTestUt.openJdba(DB);
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, even a failing one, so the next setUp does not meet an open tool.
		JdbaTestUt.close();
	}

	@Test
	public void statementWithPlanAndScript() throws Exception {
		// The frame is built and driven on the event thread; the test reads the panels only after
		// these calls have returned.
		SwingUtilities.invokeAndWait(() -> {
			DbFrame.frame.createJsqlQuery_actionPerformed(null);
			// The plan view must be selected before ExecuteCommand for a plan panel to be built.
			QueryFrame.frame.showPlan.setSelected(true);
			QueryFrame.frame.sqlTextArea.setText("SELECT ENAME, DNAME FROM EMP, DEPT WHERE EMP.DNO = DEPT.DNO");
			QueryFrame.frame.ExecuteCommand();
		});
		ShowPlanJPanel plan = JdbaTestUt.find(QueryFrame.frame, ShowPlanJPanel.class, null);
		assertNotNull("no plan shown", plan);
		// the query block and a scan block per table
		assertEquals(3, JdbaTestUt.all(plan, SingleExecutePlanPanel.class).size());
		// Painting into an image touches the component, so it runs on the event thread too.
		SwingUtilities.invokeAndWait(() -> SaveAsJpg.componentToImage(plan, jpg.getPath()));
		BufferedImage image = ImageIO.read(jpg);
		assertNotNull(image);
		// A width over 100 pixels shows the panel was drawn with its blocks rather than saved
		// empty.
		assertTrue(image.getWidth() > 100);

		SwingUtilities.invokeAndWait(() -> {
			QueryFrame.frame.showPlan.setSelected(false);
			QueryFrame.frame.sqlTextArea.setText("INSERT INTO DEPT VALUES (3, 'Ops');\nSELECT * FROM DEPT;");
			QueryFrame.frame.ExecuteCommand();
		});
		// A new connection of its own, so the row is found only if the script's insert reached the
		// database.
		Connection c = JdbaTestUt.connect(DB);
		ResultSet rs = c.createStatement().executeQuery("SELECT DNAME FROM DEPT WHERE DNO = 3");
		assertTrue(rs.next());
		assertEquals("Ops", rs.getString(1));
		c.close();
	}

	/** A plan whose blocks stand in arrays, under a block's key or another key, is drawn block by block. */
	@Test
	public void planWithBlocksInArrays() throws Exception {
		// One scan block sits in an array under a key naming blocks, the other in an array under
		// an unrelated key, and both must be drawn.
		String json = "{\"Query Block\": {\"Method\": \"SELECT\", \"Scan Blocks\": [{\"Scan Block 1\": {\"Table Name\": \"EMP\"}}], "
			+ "\"Joins\": [{\"Scan Block 2\": {\"Table Name\": \"DEPT\"}}]}}";
		// A one-slot array lets the lambda hand its result back to the test thread after
		// invokeAndWait.
		ShowPlanJPanel[] plan = new ShowPlanJPanel[1];
		SwingUtilities.invokeAndWait(() -> plan[0] = new ShowPlanJPanel(json));
		assertEquals(4, JdbaTestUt.all(plan[0], SingleExecutePlanPanel.class).size());
	}

	@Test
	public void blobColumnGetsItsViewer() throws Exception {
		JdbaTestUt.execute("CREATE TABLE PIC (ID INT, IMG BLOB)");
		// Only the column types matter here, so a few bytes suffice.
		JdbaTestUt.execute("INSERT INTO PIC VALUES (1, X'89504E47')");
		SwingUtilities.invokeAndWait(() -> {
			DbFrame.frame.createJsqlQuery_actionPerformed(null);
			QueryFrame.frame.sqlTextArea.setText("SELECT ID, IMG FROM PIC");
			QueryFrame.frame.ExecuteCommand();
		});
		DbaTable grid = JdbaTestUt.find(QueryFrame.frame, DbaTable.class, null);
		assertTrue(grid.getColumnModel().getColumn(1).getCellEditor() instanceof BlobEditor);
		// The INT column keeps the table's default editor.
		assertTrue(grid.getColumnModel().getColumn(0).getCellEditor() == null);
	}

	@Test
	public void blobViewerShowsABmpOfSeveralKb() throws Exception {
		ByteArrayOutputStream bmp = new ByteArrayOutputStream();
		// An all-black 50 by 45 picture; its width of 50 is checked against the shown icon.
		ImageIO.write(new BufferedImage(50, 45, BufferedImage.TYPE_INT_RGB), "bmp", bmp);
		JdbaTestUt.execute("CREATE TABLE PIC (ID INT, IMG BLOB)");
		// Bound with setBytes through the frame's own connection, since the value is binary.
		PreparedStatement ps = DbFrame.conn_DatabaseConnection.getDbConnection()
			.prepareStatement("INSERT INTO PIC VALUES (1, ?)");
		ps.setBytes(1, bmp.toByteArray()); // 6.8 KB
		ps.executeUpdate();
		ps.close();
		SwingUtilities.invokeAndWait(() -> {
			DbFrame.frame.createJsqlQuery_actionPerformed(null);
			QueryFrame.frame.sqlTextArea.setText("SELECT ID, IMG FROM PIC");
			QueryFrame.frame.ExecuteCommand();
		});
		DbaTable grid = JdbaTestUt.find(QueryFrame.frame, DbaTable.class, null);
		BlobEditorButton[] cell = new BlobEditorButton[1];
		// Builds the editor component for row 0, column 1, as the table does when editing that
		// cell starts.
		SwingUtilities.invokeAndWait(() -> cell[0] = (BlobEditorButton) grid.getColumnModel().getColumn(1)
			.getCellEditor().getTableCellEditorComponent(grid, grid.getValueAt(0, 1), true, 0, 1));
		// invokeLater, so the test thread is free to wait for the dialog with waitWindow while the
		// action runs.
		SwingUtilities.invokeLater(() -> cell[0].image_actionPerformed(new ActionEvent(cell[0], 0, "bmp image")));
		ScrollingImagePanel image = JdbaTestUt.find(JdbaTestUt.waitWindow(JDialog.class), ScrollingImagePanel.class, null);
		assertNotNull("no image shown", image);
		// A width of 50 shows the BMP itself was decoded and shown.
		assertEquals(50, JdbaTestUt.find(image, JLabel.class, null).getIcon().getIconWidth());
	}

	@Test
	public void panelFindsItsHelpSet() throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		PrintStream out = System.out;
		// Autoflush, so everything printed while the frame opens lands in the log.
		System.setOut(new PrintStream(log, true));
		try {
			SwingUtilities.invokeAndWait(() -> DbFrame.frame.createJsqlQuery_actionPerformed(null));
		}
		finally {
			// Restored in finally, so a failure while opening does not leave System.out
			// redirected.
			System.setOut(out);
		}
		// Any output mentioning "Help Set" fails the test, and the captured output becomes the
		// failure message.
		assertFalse(log.toString(), log.toString().contains("Help Set"));
		QueryFrame q = QueryFrame.frame;
		// The frame's help id must be a valid id in the combined map of its main help set.
		assertTrue(q.mainHS.getCombinedMap().isValidID(q.getHelpIDString(), q.mainHS));
	}
}
