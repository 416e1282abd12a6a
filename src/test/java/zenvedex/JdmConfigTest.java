/*
 * Exercises JdmConfig, the reader and writer of dmconfig.ini sections, against a fresh copy of the
 * INI text that is written under target/ before each test. The tests cover listing, creating and
 * deleting sections, writing each value type and reading it back by a numeric type code, keeping
 * comments and line order on a rewrite, refusing a second writer, the class's main run in a child
 * JVM, and GuiUt's time conversions. The int-returning JdmConfig calls used here give 0 on success
 * and another code on failure. A section is opened with fileOpen in mode r or r+, worked on, and
 * then closed with fileClose.
 */
package zenvedex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;

/** dmconfig.ini through JdmConfig (over the dbalib stand-in) on a file made under target/. */
public class JdmConfigTest {

    /**
     * DM_COMMON_OPTION is not a database, and no expected list of names includes it. The comment
     * line inside LOCALDB and the one just above REMOTEDB are the ones the delete and rewrite
     * tests check survive or go.
     */
    private static final String INI =
            "; dmconfig.ini of the test\n"
            + "[DM_COMMON_OPTION]\n"
            + "DB_LCODE = 10\n"
            + "\n"
            + "[LOCALDB]\n"
            + "; where the database lives\n"
            + "DB_DBDIR = /data/localdb\n"
            + "DB_SVADR = 127.0.0.1\n"
            + "DB_PTNUM = 23000\n"
            + "\n"
            + "; the next one is on another host\n"
            + "[REMOTEDB]\n"
            + "DB_SVADR = dbhost.example.com\n"
            + "DB_PTNUM = 23001\n"
            + "\n"
            + "[TERMDB]\n"
            + "DB_DBDIR = /data/termdb\n";

    private File dir;
    /**
     * Absolute name of the INI copy; setUp writes it again before every test, so each test starts
     * from INI.
     */
    private String file;

    @Before
    public void setUp() throws IOException {
        // Made absolute because the first test expects filePath to give back exactly this absolute
        // form.
        dir = new File("target/test-dmconfig").getAbsoluteFile();
        dir.mkdirs();
        File f = new File(dir, "dmconfig.ini");
        // Files.write truncates an existing file, so edits made by one test never reach the next.
        Files.write(f.toPath(), INI.getBytes(StandardCharsets.UTF_8));
        file = f.getPath();
    }

    /**
     * Reads the file as it now stands on disk, to check what JdmConfig wrote by the time fileClose
     * returned.
     */
    private List<String> lines() throws IOException {
        return Files.readAllLines(new File(file).toPath());
    }

    @Test
    public void sectionsAreListedCreatedAndDeleted() throws IOException {
        // The expected name lists here are in alphabetical order, so NEWDB, created below, appears
        // second.
        assertEquals(Arrays.asList("LOCALDB", "REMOTEDB", "TERMDB"), JdmConfig.getAllDBNames(file));
        // local: DB_SVADR absent or naming this host
        assertEquals(Arrays.asList("LOCALDB", "TERMDB"), JdmConfig.getLocalDBNames(file));
        assertEquals(new File(file).getAbsolutePath(), new JdmConfig().filePath(file));

        JdmConfig config = new JdmConfig();
        // create gives 0 for a section name that does not exist yet.
        assertEquals(0, config.create(file, "NEWDB"));
        assertNotEquals(0, config.create(file, "newdb"));   // names are case-insensitive
        assertEquals(Arrays.asList("LOCALDB", "NEWDB", "REMOTEDB", "TERMDB"), JdmConfig.getAllDBNames(file));

        assertEquals(0, config.fileOpen(file, "REMOTEDB", "r+"));
        // procDelete with an empty key removes the whole opened section, as the lists after the
        // close show.
        assertEquals(0, config.procDelete("", 0));
        assertEquals(0, config.fileClose());
        assertEquals(Arrays.asList("LOCALDB", "NEWDB", "TERMDB"), JdmConfig.getAllDBNames(file));
        // Opening a section that no longer exists fails with code 8007 rather than a generic
        // non-zero code.
        assertEquals(8007, config.fileOpen(file, "REMOTEDB", "r"));
        config.fileClose();

        // the deleted section goes with the comment above it; the rest stays
        assertFalse(lines().contains("; the next one is on another host"));
        assertTrue(lines().contains("; where the database lives"));
        assertEquals("/data/termdb", getString("TERMDB", "DB_DBDIR"));
        // A file that does not exist gives null, not an empty list.
        assertNull(JdmConfig.getAllDBNames(new File(dir, "none.ini").getPath()));
    }

    /**
     * Reads one key as a single string (type code 4096) from a section opened read-only, and
     * closes it even when the read or an assertion fails.
     */
    private String getString(String section, String key) {
        JdmConfig config = new JdmConfig();
        assertEquals(0, config.fileOpen(file, section, "r"));
        try {
            return (String) config.getPara(key, 4096);
        } finally {
            config.fileClose();
        }
    }

    @Test
    public void eachValueTypeIsWrittenAndReadBack() throws Exception {
        JdmConfig config = new JdmConfig();
        assertEquals(0, config.create(file, "TYPES"));
        assertEquals(0, config.fileOpen(file, "TYPES", "r+"));
        try {
            // The third argument is a type code; the reads below show which Java type each code
            // gives back (4096 a String, 8192 an Integer, 40960 a Boolean). Quotes around a value
            // that contains a space are stripped on reading.
            assertEquals(0, config.insertPara("DB_DBDIR", "\"/data/my db\"", 4096));
            assertEquals(0, config.insertPara("DB_PTNUM", Integer.valueOf(3333), 8192));
            assertEquals(0, config.insertPara("DB_BKSVR", Boolean.TRUE, 40960));
            assertEquals(0, config.insertPara("DB_BKITV", "1-02:03:04", 4096));
            assertEquals(0, config.insertPara("DB_BKTIM", "2024/05/06 07:08:09", 51200));
            // The empty entry is dropped on writing: the line check after the close expects only
            // the two names, with the spaced one quoted.
            assertEquals(0, config.insertPara("DB_JNFIL",
                    new String_array(new String[] {"jnl1.jnl", "", "/my dir/jnl2.jnl"}), 53504));
            assertEquals(0, config.insertPara("DB_USRDB", new Logical_file("DB_USRDB", "TYPES.db", "200", -1), 53760));
            // The RAWFILE line check after the close shows the written order: the quoted file
            // name, then offset 64, then 100.
            assertEquals(0, config.insertPara("RAWFILE", new Logical_file("RAWFILE", "/dev/raw 1", "100", 64), 53760));
            assertEquals(0, config.insertPara("DB_SLAVE", "hosta:2000 hostb:2001", 4096));

            assertEquals("/data/my db", config.getPara("db_dbdir", 4096));   // keys are case-insensitive
            assertEquals(Integer.valueOf(3333), config.getPara("DB_PTNUM", 8192));
            assertEquals(Boolean.TRUE, config.getPara("DB_BKSVR", 40960));
            // The interval 1-02:03:04 read back in seconds: (1 * 24 + 2) hours, 3 minutes and 4
            // seconds give ((26 * 60) + 3) * 60 + 4 = 93784.
            assertEquals(Integer.valueOf(((24 + 2) * 60 + 3) * 60 + 4), config.getPara("DB_BKITV", 50176));
            // The same stored time is read two ways: code 51200 gives the text back, and 45056
            // gives epoch seconds in the default time zone, matched by parsing the text with
            // SimpleDateFormat.
            assertEquals("2024/05/06 07:08:09", config.getPara("DB_BKTIM", 51200));
            long t = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse("2024/05/06 07:08:09").getTime() / 1000;
            assertEquals(Long.valueOf(t), config.getPara("DB_BKTIM", 45056));

            String_array sa = (String_array) config.getPara("DB_JNFIL", 53504);
            // The array always has eight slots, with the written names packed first in order and
            // the rest empty, so the empty middle entry is gone.
            assertEquals(8, sa.content.length);
            assertEquals("jnl1.jnl", sa.content[0]);
            assertEquals("/my dir/jnl2.jnl", sa.content[1]);
            assertEquals("", sa.content[2]);
            // A multi-file key that was never written gives null.
            assertNull(config.getPara("DB_BKDIR", 53504));

            Logical_file lf = (Logical_file) config.getPara("DB_USRDB", 53760);
            assertEquals("TYPES.db", lf.getFilename());
            assertEquals("200", lf.getPagenum());
            assertEquals(-1, lf.getOffset());
            lf = (Logical_file) config.getPara("RAWFILE", 53760);
            assertEquals("/dev/raw 1", lf.getFilename());
            assertEquals(64, lf.getOffset());
            assertEquals("100", lf.getPagenum());
            // a file keyword is no single string: that is how the user-files panel tells them apart
            assertNull(config.getPara("DB_USRDB", 4096));

            // Space-separated host:port pairs fill parallel address and port arrays; slots past
            // the two given hold empty addresses.
            Address_array aa = (Address_array) config.getPara("DB_SLAVE", 37120);
            assertEquals("hosta", aa.address[0]);
            assertEquals(2001, aa.port[1]);
            assertEquals("", aa.address[2]);

            // With a key, procDelete removes only that key. Reading it afterwards, or reading a
            // key that was never written, gives null.
            assertEquals(0, config.procDelete("DB_PTNUM", 0));
            assertNull(config.getPara("DB_PTNUM", 8192));
            assertNull(config.getPara("DB_NOSUCH", 4096));
        } finally {
            config.fileClose();
        }
        // On disk the multi-file value is in keyword form: empty entries dropped and names
        // containing spaces quoted.
        assertTrue(lines().contains("DB_JNFIL = jnl1.jnl \"/my dir/jnl2.jnl\""));
        assertTrue(lines().contains("RAWFILE = \"/dev/raw 1\" 64 100"));

        config.fileOpen(file, "TYPES", "r");
        // The keys come back lower-cased in file order; db_ptnum is missing because it was deleted
        // above.
        assertEquals(Arrays.asList("db_dbdir", "db_bksvr", "db_bkitv", "db_bktim", "db_jnfil", "db_usrdb",
                "rawfile", "db_slave"), config.getExistKeys());
        config.fileClose();
    }

    @Test
    public void commentsAndOrderSurviveAWrite() throws IOException {
        JdmConfig config = new JdmConfig();
        assertEquals(0, config.fileOpen(file, "LOCALDB", "r+"));
        // The lower-case key matches the existing DB_SVADR, so that line is replaced in place and
        // keeps its upper-case key.
        assertEquals(0, config.insertPara("db_svadr", "localhost", 4096));
        // A key the section lacks is added after the section's last key line, before the blank
        // line that ends the section.
        assertEquals(0, config.insertPara("DB_USRID", "SYSADM", 4096));
        config.fileClose();

        // The expected file is INI line for line with only those two edits, so comments, blank
        // lines and the other sections must be untouched.
        List<String> expected = new ArrayList<String>(Arrays.asList(INI.split("\n")));
        expected.set(expected.indexOf("DB_SVADR = 127.0.0.1"), "DB_SVADR = localhost");
        expected.add(expected.indexOf("DB_PTNUM = 23000") + 1, "DB_USRID = SYSADM");
        assertEquals(expected, lines());

        config.fileOpen(file, "LOCALDB", "r");
        // The section's lines come back without the header or the trailing blank line, but with
        // its comment.
        assertEquals(Arrays.asList("; where the database lives", "DB_DBDIR = /data/localdb", "DB_SVADR = localhost",
                "DB_PTNUM = 23000", "DB_USRID = SYSADM"), config.getExistLines());
        config.fileClose();
    }

    @Test
    public void aSecondWriterIsRefusedWhileOneIsOpen() {
        JdmConfig first = new JdmConfig();
        JdmConfig second = new JdmConfig();
        assertEquals(0, first.fileOpen(file, "LOCALDB", "r+"));
        try {
            // While one instance holds the file for update, another r+ open fails.
            assertNotEquals(0, second.fileOpen(file, "TERMDB", "r+"));
            // a reader may still open, and closing it clears JdmConfig's own flag: the library still refuses
            JdmConfig reader = new JdmConfig();
            // A read-only open still succeeds beside the writer, but insertPara through it fails.
            assertEquals(0, reader.fileOpen(file, "TERMDB", "r"));
            assertNotEquals(0, reader.insertPara("DB_USRID", "X", 4096));
            reader.fileClose();
            assertFalse(JdmConfig.isFileLock);
            // The flag is now false yet the open is still refused, so this refusal does not come
            // from isFileLock.
            assertNotEquals(0, second.fileOpen(file, "TERMDB", "r+"));
        } finally {
            first.fileClose();
        }
        // Once the first writer has closed, the same instance that was refused can open for
        // update.
        assertEquals(0, second.fileOpen(file, "TERMDB", "r+"));
        second.fileClose();
    }

    /** Job P2: JdmConfig's developer main lists the keys of section DB5 of ./dmconfig.ini. */
    @Test
    public void developerMainListsTheKeysOfDB5() throws Exception {
        File work = new File(dir, "p2");
        work.mkdirs();
        Files.write(new File(work, "dmconfig.ini").toPath(),
                "[DB5]\nDB_DBDIR = /data/db5\n; a comment\nDB_USRID = SYSADM\n".getBytes(StandardCharsets.UTF_8));
        // main reads dmconfig.ini from the current directory, so it runs in a child JVM whose
        // working directory holds its own copy; target/classes goes ahead of the test run's class
        // path.
        ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", new File("target/classes").getAbsolutePath() + File.pathSeparator
                        + System.getProperty("java.class.path"), "zenvedex.JdmConfig");
        pb.directory(work);
        // stderr is merged into the output, so a stack trace shows up in the list and fails the
        // check instead of going unseen.
        pb.redirectErrorStream(true);
        Process p = pb.start();
        List<String> out = new ArrayList<String>();
        BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()));
        // The output is read to its end before waitFor, so the child cannot stall on a full pipe.
        for (String l = r.readLine(); l != null; l = r.readLine()) {
            out.add(l);
        }
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, p.exitValue());
        // Only the key names are printed, lower-cased; the comment line does not appear.
        assertEquals(Arrays.asList("db_dbdir", "db_usrid"), out);
    }

    @Test
    public void timesAndIntervalsConvertBothWays() {
        // The int from convertStrToTime turns back into the same text through both formatting
        // methods.
        int t = GuiUt.convertStrToTime("2024/05/06 07:08:09");
        assertEquals("2024/05/06 07:08:09", GuiUt.convertTimeToStr(t));
        assertEquals("2024/05/06 07:08:09", GuiUt.utTimeToStr(t));
        assertEquals(93784, GuiUt.convertStrToInterval("1-02:03:04"));
        assertEquals("1-02:03:04", GuiUt.convertIntervalToStr(93784));
        // Text that cannot be parsed gives 0 rather than an exception.
        assertEquals(0, GuiUt.convertStrToTime("not a time"));
    }
}
