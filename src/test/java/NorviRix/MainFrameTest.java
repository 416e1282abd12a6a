/*
 * Drives the configuration tool's Swing window with FEST against a scratch dmconfig.ini under
 * target/, then reads the file back to check what the tool wrote. setUp rewrites the ini, points
 * the lookup property at its directory, resets the static preference fields and DmconfigUt, and
 * creates a robot. tearDown disposes the windows and clears the static MainFrame.frame, so each
 * test builds a fresh frame. Every Swing change runs on the event dispatch thread. Changes that
 * may open a modal dialog use invokeLater followed by robot.waitForIdle. Other changes go through
 * GuiActionRunner, which waits for the task to finish. Checks match lines in the file text or
 * reopen the file through JdmConfig.
 */
package NorviRix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import NorviRix.Preferences.Preferences;

import framework.jconfig.DmconfigUt;
import framework.table.cell.DbaTableCellWriter;
import framework.table.cell.PhysicalRendererCellWriter;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.TreeModel;

import org.fest.swing.core.BasicRobot;
import org.fest.swing.core.Robot;
import org.fest.swing.data.TableCell;
import org.fest.swing.edt.GuiActionRunner;
import org.fest.swing.edt.GuiQuery;
import org.fest.swing.edt.GuiTask;
import org.fest.swing.finder.WindowFinder;
import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JFileChooserFixture;
import org.fest.swing.fixture.JTableFixture;
import org.fest.swing.fixture.JTextComponentFixture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The configuration tool (jobs C1-C7) on a dmconfig.ini made under target/, found through the setting DBMAKER.
 */
public class MainFrameTest {

    private static final String INI =
            "; dmconfig.ini of the test\n"
            + "[DM_COMMON_OPTION]\n"
            + "DB_LCODE = 10\n"
            + "\n"
            + "[MYDB]\n"
            + "; the main one\n"
            + "DB_DBDIR = @HOME@/db\n"
            + "DB_SVADR = localhost\n"
            + "DB_PTNUM = 23000\n"
            + "DB_USRID = SYSADM\n"
            + "DB_CTIMO = 9\n"
            + "DB_NBUFS = 100\n"
            + "\n"
            + "[OTHER]\n"
            + "DB_DBDIR = @HOME@/other\n";

    /**
     * Rewritten before every test, so edits saved by one test never reach the next.
     */
    private File dir;
    private File ini;
    private Robot robot;
    private FrameFixture frame;

    @Before
    public void setUp() throws IOException {
        // Absolute because these paths are compared with paths coming back from JdmConfig, file
        // choosers and text fields.
        dir = new File("target/test-norvirix").getAbsoluteFile();
        dir.mkdirs();
        ini = new File(dir, "dmconfig.ini");
        Files.write(ini.toPath(), INI.replace("@HOME@", dir.getPath()).getBytes(StandardCharsets.UTF_8));
        // Removes the mail test's output from earlier runs, so the exists check in C5 proves this
        // run wrote it.
        new File(dir, "mailtest_MYDB.txt").delete();
        System.setProperty("DBMAKER", dir.getPath());
        // Guards the rest of the test: if the lookup resolved to another dmconfig.ini, every file
        // check below would read the wrong file.
        assertEquals("the test's dmconfig.ini is the one found", ini.getPath(), new JdmConfig().filePath("dmconfig.ini"));

        // These are static fields, so values left by an earlier test in the same JVM would carry
        // over. They are set before DmconfigUt.init and before any frame is built.
        Preferences.selectedSection = "dmconfig.ini";
        Preferences.behavior = "normal";
        Preferences.osString = "";
        DmconfigUt.init();
        // A robot with a new AWT hierarchy only sees windows opened after its creation, so windows
        // from earlier tests cannot match the finders.
        robot = BasicRobot.robotWithNewAwtHierarchy();
    }

    @After
    public void tearDown() {
        robot.cleanUp();
        // The frame reference is static; clearing it lets the next test's MainFrame start without
        // the disposed one.
        MainFrame.frame = null;
    }

    private void startFrame() {
        // The frame is built on the event dispatch thread, as Swing requires. FrameFixture.show
        // then displays it and waits until it is showing.
        MainFrame mf = GuiActionRunner.execute(new GuiQuery<MainFrame>() {
            protected MainFrame executeInEDT() {
                return new MainFrame();
            }
        });
        frame = new FrameFixture(robot, mf);
        frame.show();
    }

    private void selectSection(final String name) {
        final JTree tree = (JTree) frame.tree("DmConfigTree").component();
        // Selection runs through invokeLater so a dialog opened by a selection listener cannot
        // block the test thread. Every root child whose text equals the name is selected. An
        // unknown name leaves the selection unchanged without any error.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TreeModel m = tree.getModel();
                for (int i = 0; i < m.getChildCount(m.getRoot()); i++) {
                    javax.swing.tree.DefaultMutableTreeNode n =
                        (javax.swing.tree.DefaultMutableTreeNode) m.getChild(m.getRoot(), i);
                    if (n.toString().equals(name))
                        tree.setSelectionPath(new javax.swing.tree.TreePath(n.getPath()));
                }
            }
        });
        robot.waitForIdle();
    }

    /**
     * Takes any container fixture, so the same helper works on the main frame and on a MainDlg
     * dialog (C6).
     */
    private void selectTab(org.fest.swing.fixture.ContainerFixture<?> c, final int index) {
        final JTabbedPane tabs = (JTabbedPane) c.tabbedPane("DetailInfoTabbedPane").component();
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                tabs.setSelectedIndex(index);
            }
        });
        robot.waitForIdle();
    }

    private JTextComponentFixture rangeField(String name) {
        // Range-checked fields are panels carrying the field's name, with the text box inside
        // them.
        return frame.panel(name).textBox();
    }

    private void okDialog(String name) {
        // WindowFinder waits for a showing dialog with this name. OK is pressed through click, so
        // a further modal dialog opened by OK does not block.
        DialogFixture df = WindowFinder.findDialog(name).using(robot);
        click(df.button("OKButton").component());
        robot.waitForIdle();
    }

    private void save() {
        DmconfigUt.save(frame);
    }

    /** Presses a button or menu item as the user does, without waiting for the modal dialog it may open. */
    private void click(final javax.swing.AbstractButton b) {
        // GuiActionRunner would wait for doClick to return, and doClick does not return while the
        // modal dialog it opened stays up. Posting the click and waiting for idle lets the test
        // find and close that dialog.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                b.doClick();
            }
        });
        robot.waitForIdle();
    }

    /**
     * Sets text only: no action event fires and there is no wait. It suits dialog fields that are
     * read when OK is pressed.
     */
    private void setText(final JTextComponentFixture f, final String text) {
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                f.component().setText(text);
            }
        });
    }

    /** Types a value and presses Enter in the field. */
    private void type(final JTextComponentFixture f, final String text) {
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                f.component().setText(text);
                // postActionEvent runs the field's action listeners as Enter does. Other text
                // components only get the text.
                if (f.component() instanceof javax.swing.JTextField)
                    ((javax.swing.JTextField) f.component()).postActionEvent();
            }
        });
        robot.waitForIdle();
    }

    /** The field loses the focus (its value is checked then). */
    private void leave(final JTextComponentFixture f) {
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                // Calls each focus listener directly with a synthetic FOCUS_LOST instead of moving
                // real focus, so the check runs whichever window the OS has focused. For example,
                // a port of 70000 is clamped to 65535 in C2.
                java.awt.event.FocusEvent e = new java.awt.event.FocusEvent(f.component(), java.awt.event.FocusEvent.FOCUS_LOST);
                for (java.awt.event.FocusListener l : f.component().getFocusListeners())
                    l.focusLost(e);
            }
        });
        robot.waitForIdle();
    }

    private String text() throws IOException {
        // Read with UTF-8, the charset setUp wrote. This keeps the directory paths and any
        // non-ASCII text comparable.
        return new String(Files.readAllBytes(ini.toPath()), StandardCharsets.UTF_8);
    }

    private static boolean hasLine(String text, String key, String value) {
        // (?im) makes the match case-insensitive and lets ^ and $ bind to each line. Key and value
        // are quoted literally, and blanks are allowed around '='. "DB_PTNUM = 23000" and
        // "db_ptnum=23000  " both match key DB_PTNUM with value 23000; "DB_PTNUM = 230001" does
        // not.
        return Pattern.compile("(?im)^\\s*" + Pattern.quote(key) + "\\s*=\\s*" + Pattern.quote(value) + "\\s*$")
                .matcher(text).find();
    }

    /** C1: the tree lists the sections (not DM_COMMON_OPTION); selecting one shows its values on the tabs. */
    @Test
    public void treeListsSectionsAndShowsTheSelectedOne() {
        startFrame();
        JTree tree = (JTree) frame.tree("DmConfigTree").component();
        TreeModel m = tree.getModel();
        // Two children, in file order: the DM_COMMON_OPTION section is not listed.
        assertEquals(2, m.getChildCount(m.getRoot()));
        assertEquals("MYDB", m.getChild(m.getRoot(), 0).toString());
        assertEquals("OTHER", m.getChild(m.getRoot(), 1).toString());

        selectSection("MYDB");
        JTabbedPane tabs = (JTabbedPane) frame.tabbedPane("DetailInfoTabbedPane").component();
        // The detail pane always has 19 tabs, and the first is shown after a selection.
        assertEquals(19, tabs.getTabCount());
        assertEquals(0, tabs.getSelectedIndex());
        frame.textBox("UserNameTextField").requireText("SYSADM");
        rangeField("DbCtimoTextField").requireText("9");
        rangeField("DbLtimoTextField").requireText("5");    // default when absent
        // Tab 1 holds the server address and port of the section.
        selectTab(frame, 1);
        frame.textBox("ServerAddressTextField").requireText("localhost");
        rangeField("PortNumberTextField").requireText("23000");
    }

    /** C2: edits on two tabs are saved to the file, the other lines stay; Reset brings back the file's values. */
    @Test
    public void saveWritesTheChangedKeywordsAndResetRestores() throws IOException {
        startFrame();
        selectSection("MYDB");
        type(frame.textBox("UserNameTextField"), "ALICE");
        // Checking network compression is expected to save as DB_NETZC = 1.
        click(frame.checkBox("NetworkCompressCheckBox").component());
        selectTab(frame, 1);
        // a value out of range is brought back to the limit
        type(rangeField("PortNumberTextField"), "70000");
        leave(rangeField("PortNumberTextField"));
        // 70000 exceeds the largest port number, so on focus loss the field is set to the upper
        // limit, 65535.
        rangeField("PortNumberTextField").requireText("65535");
        save();

        String t = text();
        assertTrue(t, hasLine(t, "DB_USRID", "ALICE"));
        assertTrue(t, hasLine(t, "DB_NETZC", "1"));
        assertTrue(t, hasLine(t, "DB_PTNUM", "65535"));
        // DB_NBUFS, the comment line and the OTHER section's DB_DBDIR were not edited, yet they
        // must still be in the saved file.
        assertTrue(t, hasLine(t, "DB_NBUFS", "100"));
        assertTrue(t, t.contains("; the main one"));
        assertTrue(t, hasLine(t, "DB_DBDIR", dir.getPath() + "/other"));
        assertFalse(t, Pattern.compile("(?im)^\\s*DB_LTIMO").matcher(t).find());   // unchanged: not written

        selectTab(frame, 0);
        // BOB is typed but not saved. Reset rereads the file, so the field returns to ALICE, and
        // the file still holds ALICE.
        type(frame.textBox("UserNameTextField"), "BOB");
        DmconfigUt.reset(frame);
        frame.textBox("UserNameTextField").requireText("ALICE");
        assertTrue(hasLine(text(), "DB_USRID", "ALICE"));
    }

    /** C3: new section (refusing an invalid and an existing name), delete section, Save As. */
    @Test
    public void newSectionDeleteSectionAndSaveAs() throws IOException {
        startFrame();
        // The menu item opens a modal dialog, so it is clicked through click instead of waiting
        // for it.
        click(frame.menuItem("NewSectionMenuItem").component());
        DialogFixture nd = WindowFinder.findDialog("NewSectionDialog").using(robot);
        // A name with a space is refused with an error dialog, and the new-section dialog stays
        // open for another try.
        setText(nd.textBox("SectionNameTextField"), "BAD NAME");
        click(nd.button("OKButton").component());
        okDialog("ShowErrorDialog");
        // "mydb" differs from MYDB only in case and is refused as an existing name, so section
        // names compare without case.
        setText(nd.textBox("SectionNameTextField"), "mydb");
        click(nd.button("OKButton").component());
        okDialog("ShowErrorDialog");
        setText(nd.textBox("SectionNameTextField"), "newdb");
        // "newdb" is accepted and written to the file at once, upper-cased as [NEWDB], with no
        // Save.
        click(nd.button("OKButton").component());
        robot.waitForIdle();
        assertTrue(text(), text().contains("[NEWDB]"));
        assertEquals(java.util.Arrays.asList("MYDB", "NEWDB", "OTHER"), JdmConfig.getAllDBNames());

        selectSection("OTHER");
        click(frame.menuItem("DeleteSectionMenuItem").component());
        // Deletion asks for confirmation first. Yes removes the section from the file straight
        // away.
        click(WindowFinder.findDialog("ShowOptionsDialog").using(robot).button("YesButton").component());
        robot.waitForIdle();
        assertFalse(text(), text().contains("[OTHER]"));
        assertTrue(text(), text().contains("[MYDB]"));

        File copy = new File(dir, "copy.ini");
        // Deleted first, so reading the copy proves Save As wrote it in this run.
        copy.delete();
        click(frame.menuItem("SaveAsMenuItem").component());
        JFileChooserFixture fc = frame.fileChooser("SaveAs");
        fc.setCurrentDirectory(dir);
        fc.fileNameTextBox().setText("copy.ini");
        fc.approve();
        robot.waitForIdle();
        List<String> lines = Files.readAllLines(copy.toPath());
        assertTrue(lines.toString(), lines.contains("[MYDB]"));
        assertTrue(lines.toString(), lines.contains("[NEWDB]"));
        // The copy keeps keyword values as well as section headers: here MYDB's port, unchanged at
        // 23000.
        assertTrue(lines.toString(), hasLine(String.join("\n", lines), "DB_PTNUM", "23000"));
    }

    /** C4: the backup directory dialog's list is written as DB_BKDIR on Save. */
    @Test
    public void backupDirectoryDialogWritesDbBkdir() throws IOException {
        // Called before the frame is built, so the frame starts with that section present.
        DmconfigUt.insertNewSection(DmconfigUt.dbName);
        startFrame();
        DmconfigUt.activePanel(frame, DmconfigUt.BACKUP);
        click(frame.checkBox("BksvrCheckBox").component());
        click(frame.button("BkMoreButton").component());
        DialogFixture bd = WindowFinder.findDialog("BkDirDlg").using(robot);
        // Cells are edited through PhysicalRendererCellWriter, which starts editing by
        // double-clicking. Column 0 holds the directory and column 1 its size.
        JTableFixture table = bd.table("BkDirDlgTable").cellWriter(new PhysicalRendererCellWriter(robot));
        String bkdir = new File(dir, "bk1").getPath();
        table.cell(TableCell.row(0).column(0)).doubleClick().enterValue(bkdir);
        table.cell(TableCell.row(0).column(1)).doubleClick().enterValue("200");
        click(bd.button("OKButton").component());
        robot.waitForIdle();
        // The dialog's rows come back as one line, "directory size", in the text field; the same
        // text is saved as DB_BKDIR.
        frame.textBox("BkdirTextField").requireText(bkdir + " 200");
        save();
        String t = text();
        assertTrue(t, hasLine(t, "DB_BKDIR", bkdir + " 200"));
        assertTrue(t, hasLine(t, "DB_BKSVR", "1"));
    }

    /** C5: the mail test writes the mail settings for the test, reports the result, and takes them out again. */
    @Test
    public void mailTestReportsItsResult() throws IOException {
        startFrame();
        selectSection("MYDB");
        // Tab 11 holds the mail settings, namely the To and Server fields.
        selectTab(frame, 11);
        type(frame.textBox("ToTextField"), "dba@example.com");
        type(frame.textBox("ServerTextField"), "mail.example.com");
        click(frame.button("TestButton").component());
        okDialog("ShowInformationDialog");
        File mail = new File(dir, "mailtest_MYDB.txt");
        assertTrue(mail.exists());
        String m = new String(Files.readAllBytes(mail.toPath()), StandardCharsets.UTF_8);
        assertTrue(m, m.contains("dba@example.com"));
        assertTrue(m, m.contains("mail.example.com"));
        String t = text();
        // The prefix matches every keyword starting with DB_ERM. None may remain, because the
        // settings written for the test are removed again.
        assertFalse(t, Pattern.compile("(?im)^\\s*DB_ERM").matcher(t).find());
    }

    /** C5: a section's receivers are shown, mailed to, and kept in the file by the mail test. */
    @Test
    public void mailTestKeepsTheSectionsReceivers() throws IOException {
        // Adds receivers and a mail server after the DB_NBUFS line before the frame reads the
        // file. If the exact text "DB_NBUFS = 100\n" were absent, replace would change nothing and
        // the requireText below would fail.
        Files.write(ini.toPath(), text().replace("DB_NBUFS = 100\n", "DB_NBUFS = 100\nDB_ERMRV = a@example.com b@example.com\n"
                + "DB_ERMSV = mail.example.com\n").getBytes(StandardCharsets.UTF_8));
        startFrame();
        selectSection("MYDB");
        selectTab(frame, 11);
        frame.textBox("ToTextField").requireText("a@example.com b@example.com");
        click(frame.button("TestButton").component());
        okDialog("ShowInformationDialog");
        String m = new String(Files.readAllBytes(new File(dir, "mailtest_MYDB.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(m, m.contains("To: a@example.com b@example.com"));
        // Receivers that were already in the section stay in the file after the test mail.
        assertTrue(text(), hasLine(text(), "DB_ERMRV", "a@example.com b@example.com"));
    }

    /** C6: MainDlg opens the chosen section with the tabs of its mode, and Save closes it. */
    @Test
    public void mainDlgOpensTheSectionInItsMode() throws IOException {
        final MainDlg dlg = GuiActionRunner.execute(new GuiQuery<MainDlg>() {
            protected MainDlg executeInEDT() {
                // Opens MYDB in "create" mode. The dialog starts on tab 6 and disables the tabs
                // listed below.
                return new MainDlg(null, "Create", true, (short) 0, "MYDB", "create");
            }
        });
        DialogFixture df = new DialogFixture(robot, dlg);
        df.show();
        JTabbedPane tabs = (JTabbedPane) df.tabbedPane("DetailInfoTabbedPane").component();
        assertEquals(6, tabs.getSelectedIndex());
        for (int i : new int[] {0, 2, 5, 10, 11, 13})
            assertFalse("tab " + i, tabs.isEnabledAt(i));
        for (int i : new int[] {1, 3, 4, 6, 7, 8, 9, 12})
            assertTrue("tab " + i, tabs.isEnabledAt(i));

        selectTab(df, 1);
        type(df.panel("PortNumberTextField").textBox(), "23010");
        // Save in this dialog writes the port, reports success, and closes the dialog.
        click(df.panel("DetailParentPanel").button("SaveButton").component());
        okDialog("ShowInformationDialog");
        assertFalse(dlg.isShowing());
        assertTrue(text(), hasLine(text(), "DB_PTNUM", "23010"));

        final MainDlg login = GuiActionRunner.execute(new GuiQuery<MainDlg>() {
            protected MainDlg executeInEDT() {
                // Opened in "connection" mode, the dialog starts on tab 0. Tabs 0 to 3 and 15 are
                // enabled; tab 4 and tabs 16 to 18 are not.
                return new MainDlg(null, (short) 0, "MYDB", "connection");
            }
        });
        df = new DialogFixture(robot, login);
        df.show();
        tabs = (JTabbedPane) df.tabbedPane("DetailInfoTabbedPane").component();
        assertEquals(0, tabs.getSelectedIndex());
        for (int i = 0; i < 4; i++)
            assertTrue("tab " + i, tabs.isEnabledAt(i));
        assertFalse(tabs.isEnabledAt(4));
        assertTrue("CharSet: client keywords", tabs.isEnabledAt(15));
        for (int i = 16; i < 19; i++)
            assertFalse("tab " + i, tabs.isEnabledAt(i));
        df.textBox("UserNameTextField").requireText("SYSADM");
        click(df.panel("DetailParentPanel").button("CancelButton").component());
        robot.waitForIdle();
        assertFalse(login.isShowing());
    }

    /**
     * C4: a user file and an IVF entry are saved as keys that read back; a physical name with a character
     * outside [A-Za-z0-9_/\\:.] (here the '-' of the chooser's path) is cleared and not added.
     */
    @Test
    public void userFileAndIvfEntryAreSavedAndReadBack() throws IOException {
        // The path contains "test-norvirix", whose '-' is outside the allowed set, so choosing
        // this file must be refused.
        final File browsed = new File(dir, "ivf1.dat");
        browsed.createNewFile();
        startFrame();
        selectSection("MYDB");
        selectTab(frame, 13);

        click(frame.button("UdfNewButton").component());
        DialogFixture ud = WindowFinder.findDialog("UdfDialog").using(robot);
        setText(ud.textBox("LogicalNameTextField"), "USRF1");
        // The physical name is a file-path panel whose text box is named FilePathTextField.
        setText(ud.panel("PhysicalNameTextField").textBox("FilePathTextField"), "files/usrf1.db");
        setText(ud.panel("PageSizeTextField").textBox(), "50");
        click(ud.button("OKButton").component());

        click(frame.button("IvfNewButton").component());
        DialogFixture id = WindowFinder.findDialog("IvfDialog").using(robot);
        setText(id.textBox("LogicalNameTextField"), "IVF1");
        // The browse button is matched by its "..." label.
        click((javax.swing.AbstractButton) id.button(new org.fest.swing.core.GenericTypeMatcher<javax.swing.JButton>(javax.swing.JButton.class) {
            protected boolean isMatching(javax.swing.JButton b) {
                return "...".equals(b.getText());
            }
        }).component());
        final javax.swing.JFileChooser fc = org.fest.swing.finder.JFileChooserFinder.findFileChooser().using(robot).component();
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                // The chooser is driven on the event dispatch thread. Approving it puts the full
                // path in the physical-name field.
                fc.setSelectedFile(browsed);
                fc.approveSelection();
            }
        });
        robot.waitForIdle();
        id.textBox("PhysicalNameTextField").requireText(browsed.getPath());
        click(id.button("OKButton").component());
        id.textBox("PhysicalNameTextField").requireText("");    // refused: "test-norvirix"
        // The refused entry adds no row to the IVF table.
        assertEquals(0, frame.table("IvfTable").rowCount());
        setText(id.textBox("PhysicalNameTextField"), "ivf/ivf1.dat");
        // setText fires no key events. This KEY_RELEASED runs the field's key listeners as typing
        // would, before OK is pressed again.
        keyReleased(id.textBox("PhysicalNameTextField"));
        click(id.button("OKButton").component());
        save();

        String t = text();
        // A user file is saved as "path 0 pages", with a 0 between the path and the page count of
        // 50.
        assertTrue(t, hasLine(t, "USRF1", "files/usrf1.db 0 50"));
        assertTrue(t, hasLine(t, "IVF1", "ivf/ivf1.dat"));
        JdmConfig c = new JdmConfig();
        c.fileOpen("dmconfig.ini", "MYDB", "r");
        // Reopens the file read-only and reads each key back. The results are cast to the types
        // this test expects, and the file is closed before the checks.
        zenvedex.Logical_file lf = (zenvedex.Logical_file) c.getPara("USRF1", 53760);
        Object ivf = c.getPara("IVF1", 4096);
        c.fileClose();
        assertEquals("files/usrf1.db", lf.getFilename());
        assertEquals("50", lf.getPagenum());
        assertEquals("ivf/ivf1.dat", ivf);

        // read again from the file: each key is back in its own table (keys come back lower-cased, as
        // JdmConfig.getExistKeys gives them; dmconfig.ini keys are case-insensitive)
        DmconfigUt.reset(frame);
        frame.table("UdfTable").requireContents(new String[][] {{"usrf1", "files/usrf1.db", "0", "50"}});
        frame.table("IvfTable").requireContents(new String[][] {{"ivf1", "ivf/ivf1.dat"}});
    }

    /** C4: journal and temporary-file lists are edited in their tables and saved as lists; a duplicate journal is refused. */
    @Test
    public void journalAndTempFileListsAreSaved() throws IOException {
        final String jnl2 = new File(dir, "MYDB2.JNL").getPath();
        final String tmp1 = new File(dir, "tmp1").getPath();
        startFrame();
        selectSection("MYDB");
        // Tab 7 holds the journal table and the temporary-file table.
        selectTab(frame, 7);
        final javax.swing.JTable jnl = (javax.swing.JTable) frame.table("JNLTable").component();
        final javax.swing.JTable tmp = (javax.swing.JTable) frame.table("TmpFileTable").component();
        editCell(jnl, 1, jnl2);
        editCell(tmp, 0, tmp1);
        // Row 2 is set to MYDB.JNL, which is already in the list. stopCellEditing then opens a
        // modal error, so this runs through invokeLater.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jnl.editCellAt(2, 0);
                ((javax.swing.text.JTextComponent) jnl.getEditorComponent()).setText("MYDB.JNL");
                jnl.getCellEditor().stopCellEditing();
            }
        });
        robot.waitForIdle();
        okDialog("ShowErrorDialog");
        // After the error is closed, the duplicate cell is left empty.
        assertEquals("", jnl.getValueAt(2, 0));
        save();

        String t = text();
        // The list is saved as one blank-separated line. The empty third row adds nothing visible
        // to it.
        assertTrue(t, hasLine(t, "DB_JNFIL", "MYDB.JNL " + jnl2));
        assertTrue(t, hasLine(t, "DB_ITTDIR", tmp1));
        JdmConfig c = new JdmConfig();
        c.fileOpen("dmconfig.ini", "MYDB", "r");
        zenvedex.String_array sa = (zenvedex.String_array) c.getPara("DB_JNFIL", 53504);
        c.fileClose();
        assertEquals("MYDB.JNL", sa.content[0]);
        assertEquals(jnl2, sa.content[1]);
        // Read back as a String_array, the list keeps the empty third entry as "".
        assertEquals("", sa.content[2]);
    }

    /** C4: the code-order file is browsed in a chooser kept inside <install dir>/shared/codeorder. */
    @Test
    public void codeOrderBrowseStaysInItsDirectory() throws IOException {
        // The chooser is expected to open in, and stay inside, shared/codeorder under the scratch
        // directory.
        final File codeorder = new File(dir, "shared/codeorder");
        codeorder.mkdirs();
        final File order = new File(codeorder, "order1.txt");
        order.createNewFile();
        DmconfigUt.insertNewSection(DmconfigUt.dbName);
        startFrame();
        DmconfigUt.activePanel(frame, DmconfigUt.CREATE_DB);
        click(frame.panel("DBOrderTextField").button().component());
        final javax.swing.JFileChooser fc = org.fest.swing.finder.JFileChooserFinder.findFileChooser().using(robot).component();
        assertTrue(fc instanceof zenvedex.comp.LockedJFileChooser);
        // Canonical files are compared so that different spellings of the same directory still
        // count as equal.
        assertEquals(codeorder.getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                fc.changeToParentDirectory();
            }
        });
        // Moving to the parent directory leaves the locked chooser in codeorder.
        assertEquals(codeorder.getCanonicalFile(), fc.getCurrentDirectory().getCanonicalFile());
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                fc.setSelectedFile(order);
                fc.approveSelection();
            }
        });
        robot.waitForIdle();
        // The chosen file's full path appears in the field and is saved as DB_ORDER.
        frame.panel("DBOrderTextField").textBox("FilePathTextField").requireText(order.getPath());
        save();
        assertTrue(text(), hasLine(text(), "DB_ORDER", order.getPath()));
    }

    /** C7: Option > Language relabels every listener of the tool and is kept in the preferences; Help opens on the shown tab. */
    @Test
    public void languageIsSavedAndHelpOpensOnTheShownTab() throws Exception {
        startFrame();
        selectSection("MYDB");
        // Records each locale this listener is told about. Exactly one event, JAPAN, is expected.
        final java.util.List<java.util.Locale> seen = new java.util.ArrayList<java.util.Locale>();
        zenvedex.locale.LocaleChangeListener last = new zenvedex.locale.LocaleChangeListener() {
            public void localeChanged(LocaleChangeEvent e) {
                seen.add(e.getLocale());
            }
        };
        LocaleManager.getLocaleManager().addLocaleChangeListener(last);  // reached only if no listener before it failed
        try {
            // Language choice 2 switches the tool to JAPAN and writes language_choice="2" into the
            // preferences XML.
            click(languageItem((short) 2));
            assertEquals(java.util.Locale.JAPAN, LocaleManager.getLocale());
            assertEquals(java.util.Arrays.asList(java.util.Locale.JAPAN), seen);
            String xml = new String(Files.readAllBytes(new File(CorePreferences.getConfigName()).toPath()), StandardCharsets.UTF_8);
            assertTrue(xml, xml.contains("language_choice=\"2\""));
        } finally {
            // Switching back to choice 0 and removing the listener in finally restores US for
            // later tests even when an assertion above fails.
            click(languageItem((short) 0));
            LocaleManager.getLocaleManager().removeLocaleChangeListener(last);
        }
        assertEquals(java.util.Locale.US, LocaleManager.getLocale());

        // every tab's help id is in the help set
        JTabbedPane tabs = (JTabbedPane) frame.tabbedPane("DetailInfoTabbedPane").component();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Every tab is a DbaPanel, and its help id must be valid in the main help set.
            String hid = ((zenvedex.comp.DbaPanel) tabs.getComponentAt(i)).getHelpIDString();
            assertTrue(hid, Preferences.mainHS.getCombinedMap().isValidID(hid, Preferences.mainHS));
        }
        selectTab(frame, 9);
        // With tab 9 shown, Help opens the help browser on the backup topic.
        click(frame.menuItem("HelpMenuItem").component());
        try {
            assertTrue(Preferences.mainHB.isDisplayed());
            assertEquals("jconfigurationtool.backup", Preferences.mainHB.getCurrentID().id);
        } finally {
            // The help browser is hidden on the event dispatch thread, so it does not stay open
            // after the test.
            GuiActionRunner.execute(new GuiTask() {
                protected void executeInEDT() {
                    Preferences.mainHB.setDisplayed(false);
                }
            });
        }
    }

    private javax.swing.AbstractButton languageItem(short language) {
        // The first entry of the second menu is the language submenu. Its items are matched by
        // their language choice, not by position.
        javax.swing.JMenu languages = (javax.swing.JMenu) ((MainFrame) frame.component()).getJMenuBar().getMenu(1).getMenuComponent(0);
        for (int i = 0; i < languages.getItemCount(); i++)
            if (((zenvedex.comp.LocaleRadioMenuItem) languages.getItem(i)).getLanguageChoice() == language)
                return languages.getItem(i);
        // Reached only when no item carries the requested choice.
        throw new AssertionError("no language " + language);
    }

    private void keyReleased(final JTextComponentFixture f) {
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                // The event has no modifiers, key code VK_T and character 't'. It is dispatched
                // straight to the field.
                f.component().dispatchEvent(new java.awt.event.KeyEvent(f.component(), java.awt.event.KeyEvent.KEY_RELEASED,
                        System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_T, 't'));
            }
        });
    }

    /** Edits a cell of a one-column list table through its cell editor, as typing in the cell does. */
    private void editCell(final javax.swing.JTable table, final int row, final String value) {
        // DbaTableCellWriter starts editing column 0 of the row and types the value into the
        // editor.
        new JTableFixture(robot, table).cellWriter(new DbaTableCellWriter(robot)).cell(TableCell.row(row).column(0))
                .startEditing().enterValue(value);
        GuiActionRunner.execute(new GuiTask() {
            protected void executeInEDT() {
                // Stopping the edit commits the editor's text to the table model. Without it the
                // value stays in the editor, and save would not see it.
                table.getCellEditor().stopCellEditing();
            }
        });
    }
}
