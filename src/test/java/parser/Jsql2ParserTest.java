/*
 * Checks that the Jsql2 grammar turns a command into a node holding its option and value, passes
 * any other statement to SQL as text, and rejects a known command given a wrong value. Each case
 * parses one string and looks only at the first node under the root. The last test covers the
 * pre-parser's check for a finished command.
 */
package parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;

import org.junit.Test;

import parser.jsqlparser.PreParser;

/** The Jsql2 command language: which text is a Jsql2 command, which is SQL, which is wrong. */
public class Jsql2ParserTest {

	/**
	 * Start builds the tree for the whole input, and child 0 is the node of its first command.
	 */
	private static SimpleNode parse(String cmd) throws ParseException {
		return (SimpleNode) new Jsql2Parser(new StringReader(cmd)).Start().jjtGetChild(0);
	}

	@Test
	public void commands() throws ParseException {
		SimpleNode set = parse("SET ShowTime ON;");
		assertEquals(Jsql2ParserTreeConstants.JJTSET, set.id);
		// A bare SET still parses, with no option child.
		assertEquals(0, parse("set;").jjtGetNumChildren());
		SimpleNode showTime = (SimpleNode) set.jjtGetChild(0);
		assertEquals(Jsql2ParserTreeConstants.JJTSHOWTIME, showTime.id);
		assertEquals("on", showTime.jjtGetValue());
		SimpleNode format = (SimpleNode) parse("set date output format 'mm/dd/yyyy';").jjtGetChild(0);
		assertEquals(Jsql2ParserTreeConstants.JJTDATEOUTPUTFORMAT, format.id);
		assertEquals("mm/dd/yyyy", format.jjtGetValue());
		SimpleNode connect = parse("connect to DB1 SYSADM;");
		assertEquals(Jsql2ParserTreeConstants.JJTCONNECT, connect.id);
		// With only a database and a user given, the third element comes back empty.
		assertArrayEquals(new String[] {"DB1", "SYSADM", ""}, (String[]) connect.jjtGetValue());
		assertEquals("all", parse("disconnect all;").jjtGetValue());
		// Two quotes inside a quoted value stand for one.
		assertEquals("/tmp/it's.sql", parse("run '/tmp/it''s.sql';").jjtGetValue());
	}

	@Test
	public void otherTextIsSql() throws ParseException {
		// The leading comment line is dropped and the quoted semicolon does not end the command.
		// The value keeps the inner line break but not the closing semicolon.
		SimpleNode sql = parse("-- note\nselect ';' from t\n where a = 1;\n");
		assertEquals(Jsql2ParserTreeConstants.JJTSQL, sql.id);
		assertEquals("select ';' from t\n where a = 1", sql.jjtGetValue());
		// SCHEMA is not among the grammar's SET options, so the whole line goes to SQL.
		assertEquals(Jsql2ParserTreeConstants.JJTSQL, parse("set schema s1;").id);
	}

	@Test
	public void wrongValuesAreRefused() {
		for (String cmd : new String[] {"set linewidth wide;", "set blobshow all;", "set getenv maybe;",
				"connect to DB1;", "disconnect now;", "set login timeout;"}) {
			try {
				parse(cmd);
				fail(cmd);
			} catch (ParseException e) {
				// expected
			}
		}
	}

	@Test
	public void commandEndsAtSemicolonOutsideQuotesAndComments() {
		assertFalse(PreParser.isOneCMDFinished("select 'a;b'"));
		// A semicolon inside a line comment does not count.
		assertFalse(PreParser.isOneCMDFinished("select 1 -- no end;\n"));
		assertTrue(PreParser.isOneCMDFinished("select 'a;b'\n;"));
		assertTrue(PreParser.isOneCMDFinished("select \"x;\" from t;"));
	}
}
