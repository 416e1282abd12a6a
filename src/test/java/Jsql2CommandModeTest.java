import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.Charset;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

import dalravia.JdbaTestUt;

/**
 * Jsql2's command mode (job Q1) on a database of the driver stand-in, made under target/:
 * scripts on stdin and through -i/-o with encodings, the set commands that change the printed result,
 * a wrong statement, a wrong option.
 */
public class Jsql2CommandModeTest {

	private final File dir = new File("target/test-jsql2").getAbsoluteFile();

	@Before
	public void setUp() throws Exception {
		// Only the database is needed; Jsql2 makes its own connection from the script, so this one
		// is closed at once.
		JdbaTestUt.createDatabase(dir.getName(), "JSQLDB").close();
	}

	/* runs Jsql2.main with the given stdin; returns what it printed on stdout */
	private static String run(String stdin, String... args) throws Exception {
		InputStream oldIn = System.in;
		PrintStream oldOut = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The default charset is used both to feed stdin and to decode stdout, so text round-trips
		// unchanged.
		System.setIn(new ByteArrayInputStream(stdin.getBytes(Charset.defaultCharset())));
		// Autoflush, so everything Jsql2 prints is in the buffer once main returns.
		System.setOut(new PrintStream(out, true));
		try {
			Jsql2.main(args);
		} finally {
			System.setIn(oldIn);
			System.setOut(oldOut);
		}
		return new String(out.toByteArray(), Charset.defaultCharset());
	}

	@Test
	public void scriptOnStdinPrintsRowsAndGoesOnAfterAnError() throws Exception {
		String out = run("connect to JSQLDB SYSADM;\n"
				+ "create table t1 (id int, name varchar(20));\n"
				+ "insert into t1 values (1, 'abc');\n"
				+ "insert into t1 values (22, 'x;y');\n"
				+ "select id, name from t1\n"
				+ "  order by id;\n"
				+ "selct bad;\n"
				+ "select name from t1 where id = 22;\n"
				+ "disconnect;\n");
		assertTrue(out, out.contains("USE db #1 connected to db:<JSQLDB> by user:<SYSADM>"));
		// A statement over two lines is echoed with the continuation prompt "   2>" on its second
		// line.
		assertTrue(out, out.contains("jsql> select id, name from t1\n   2>   order by id;\n"));
		// The ';' inside the quoted literal does not end the statement: the row holds x;y.
		assertTrue(out, out.contains("ID NAME\n== ====\n 1 abc\n22 x;y\n\n2 rows selected"));
		// Greater than 0 because the connect message comes before any error.
		int error = out.indexOf("Error : ");
		assertTrue(out, error > 0);
		// The select after the bad statement still runs: an error does not stop the script.
		assertTrue(out, out.indexOf("x;y\n\n1 rows selected", error) > 0);
		assertTrue(out, out.contains("USE db #1 disconnected from db:<JSQLDB>"));
	}

	@Test
	public void inputAndOutputFilesWithEncodingsAndSettings() throws Exception {
		File script = new File(dir, "script.sql");
		File output = new File(dir, "out.txt");
		Files.write(script.toPath(), ("connect to JSQLDB SYSADM;\n"
				+ "create table t2 (a varchar(10), b varchar(10));\n"
				+ "insert into t2 values ('Grüße', 'bbbbbbb');\n"
				+ "select a, b from t2;\n"
				+ "set linewidth 10;\n"
				+ "set showtime on;\n"
				+ "select a, b from t2;\n"
				+ "disconnect;\n").getBytes("UTF-8"));
		// -ienc matches the UTF-8 bytes written above; the output is decoded below with the -oenc
		// encoding.
		run("", "-i", script.getPath(), "-ienc", "UTF-8", "-o", output.getPath(), "-oenc", "UTF-16");
		String out = new String(Files.readAllBytes(output.toPath()), "UTF-16");
		// the full row once (line width 80), then a line per column (line width 10)
		assertEquals(out, out.indexOf("Grüße bbbbbbb"), out.lastIndexOf("Grüße bbbbbbb"));
		assertTrue(out, out.indexOf("Grüße bbbbbbb") >= 0);
		assertTrue(out, out.contains("A\nB\n=====\n=======\nGrüße\nbbbbbbb\n\n1 rows selected\nExecution time: "));
		// showtime is set only before the second select, so exactly one execution time is printed.
		assertEquals(out, out.indexOf("Execution time: "), out.lastIndexOf("Execution time: "));
	}

	/** set date/time input and output formats: a literal in the input formats is read, the rows shown in the output formats. */
	@Test
	public void dateAndTimeFormats() throws Exception {
		String out = run("connect to JSQLDB SYSADM;\n"
				+ "create table t3 (d date, t time);\n"
				+ "set date input format 'dd.mm.yyyy';\n"
				+ "set time input format 'hh:mm tt';\n"
				+ "insert into t3 values ('05.03.2024', '01:30 PM');\n"
				+ "set date output format 'yyyy/mm/dd';\n"
				+ "set time output format 'tt hh:mm';\n"
				+ "select d, t from t3;\n"
				+ "disconnect;\n");
		// The literal is read in the input formats and printed in the output formats, with AM/PM
		// before the time.
		assertTrue(out, out.contains("2024/03/05 PM 01:30"));
	}

	@Test
	public void unknownOptionPrintsUsage() throws Exception {
		String out = run("", "-x", "y");
		assertTrue(out, out.contains("Unrecognized option: -x"));
		assertTrue(out, out.contains("Usage: Jsql2 [-options]"));
	}
}
