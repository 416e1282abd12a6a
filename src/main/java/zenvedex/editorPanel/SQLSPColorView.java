/*
 * Colours SQL text in a wrapped Swing text view by splitting each drawn run into tokens and
 * painting each token in its own colour. A static table maps upper-cased keywords, function names
 * and a few punctuation marks to colours. Any token not in the table is drawn black, and text
 * between single quotes takes the literal colour. Both drawing methods read document text into the
 * shared segment, then slide its offset and count forward one token at a time, so tokens are drawn
 * in order at advancing x positions. Tab stops come from a fixed width based on the host font.
 */
package zenvedex.editorPanel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.Segment;
import javax.swing.text.Utilities;
import javax.swing.text.WrappedPlainView;

/**
 * Line wrapping and layout come from WrappedPlainView; only the painting of text runs and tab
 * widths are changed here.
 */
public class SQLSPColorView extends WrappedPlainView
{
	/**
	 * One buffer reused by every drawing call: getText fills it, then its offset and count are
	 * rewritten per token, so its contents mean something only inside a single call.
	 */
	private Segment line = new Segment();

	// DESIGNATE COLOR FOR STRING LITERALS.
	private static Color STRING_LITERAL_COLOR = new Color(130, 0, 0);

	// CREATE HASH TABLE, AND ASSIGN COLORS TO EACH KEYWORD.
	static Hashtable<String, Color> keywords = new Hashtable<String, Color>();
		/**
		 * Runs once when the class loads. A key put twice keeps only the later value, and every
		 * repeated word here maps to BLUE, so the repeats change nothing. A multi-character key
		 * can match only if the tokenizer returns it whole, so a key must contain none of the
		 * delimiter characters.
		 */
		static
		{
			keywords.put("ABORT", Color.BLUE);
			keywords.put("ABSOLUTE", Color.BLUE);
			keywords.put("ACTION", Color.BLUE);
			keywords.put("ADD", Color.BLUE);
			keywords.put("ADMIN", Color.BLUE);
			keywords.put("AFTER", Color.BLUE);
			keywords.put("AGGREGATE", Color.BLUE);
			keywords.put("ALIAS", Color.BLUE);
			keywords.put("ALL", Color.BLUE);
			keywords.put("ALLOCATE", Color.BLUE);
			keywords.put("ALTER", Color.BLUE);
			keywords.put("AND", Color.BLUE);
			keywords.put("ANY", Color.BLUE);
			keywords.put("ARE", Color.BLUE);
			keywords.put("ARRAY", Color.BLUE);
			keywords.put("AS", Color.BLUE);
			keywords.put("ASC", Color.BLUE);
			keywords.put("ASENSITIVE", Color.BLUE);
			keywords.put("ASSERTION", Color.BLUE);
			keywords.put("AT", Color.BLUE);
			keywords.put("AUTHORIZATION", Color.BLUE);
			keywords.put("BACKUP", Color.BLUE);
			keywords.put("BEFORE", Color.BLUE);
			keywords.put("BEGIN", Color.BLUE);
			keywords.put("BIGINT", Color.BLUE);
			keywords.put("BIGSERIAL", Color.BLUE);
			keywords.put("BINARY", Color.BLUE);
			keywords.put("BIT", Color.BLUE);
			keywords.put("BLOB", Color.BLUE);
			keywords.put("BOOLEAN", Color.BLUE);
			keywords.put("BOTH", Color.BLUE);
			keywords.put("BREADTH", Color.BLUE);
			keywords.put("BREAK", Color.BLUE);
			keywords.put("BY", Color.BLUE);
			keywords.put("CALL", Color.BLUE);
			keywords.put("CASCADE", Color.BLUE);
			keywords.put("CASCADED", Color.BLUE);
			keywords.put("CASE", Color.BLUE);
			keywords.put("CAST", Color.BLUE);
			keywords.put("CATALOG", Color.BLUE);
			keywords.put("CHAR", Color.BLUE);
			keywords.put("CHECK", Color.BLUE);
			keywords.put("CLASS", Color.BLUE);
			keywords.put("CLOB", Color.BLUE);
			keywords.put("CLOSE", Color.BLUE);
			keywords.put("COLLATE", Color.BLUE);
			keywords.put("COLLATION", Color.BLUE);
			keywords.put("COLUMN", Color.BLUE);
			keywords.put("COMMAND", Color.BLUE);
			keywords.put("COMMIT", Color.BLUE);
			keywords.put("COMPLETION", Color.BLUE);
			keywords.put("CONDITION", Color.BLUE);
			keywords.put("CONNECT", Color.BLUE);
			keywords.put("CONNECTION", Color.BLUE);
			keywords.put("CONSTRAINT", Color.BLUE);
			keywords.put("CONSTRAINTS", Color.BLUE);
			keywords.put("CONSTRUCTOR", Color.BLUE);
			keywords.put("CONTINUE", Color.BLUE);
			keywords.put("CORRESPONDING", Color.BLUE);
			keywords.put("CREATE", Color.BLUE);
			keywords.put("CROSS", Color.BLUE);
			keywords.put("CUBE", Color.BLUE);
			keywords.put("CURRENT", Color.BLUE);
			keywords.put("CURRENT_DATE", Color.BLUE);
			keywords.put("CURRENT_PATH", Color.BLUE);
			keywords.put("CURRENT_ROLE", Color.BLUE);
			keywords.put("CURRENT_TIME", Color.BLUE);
			keywords.put("CURRENT_TIMESTAMP", Color.BLUE);
			keywords.put("CURRENT_USER", Color.BLUE);
			keywords.put("CURSOR", Color.BLUE);
			keywords.put("CYCLE", Color.BLUE);
			keywords.put("DATABASE", Color.BLUE);
			keywords.put("DATE", Color.BLUE);
			keywords.put("DAY", Color.BLUE);
			keywords.put("DEALLOCATE", Color.BLUE);
			keywords.put("DEC", Color.BLUE);
			keywords.put("DECIMAL", Color.BLUE);
			keywords.put("DECLARE", Color.BLUE);
			keywords.put("DEFAULT", Color.BLUE);
			keywords.put("DEFERRABLE", Color.BLUE);
			keywords.put("DEFERRED", Color.BLUE);
			keywords.put("DELETE", Color.BLUE);
			keywords.put("DEPTH", Color.BLUE);
			keywords.put("DEREF", Color.BLUE);
			keywords.put("DESC", Color.BLUE);
			keywords.put("DESCRIBE", Color.BLUE);
			keywords.put("DESCRIPTOR", Color.BLUE);
			keywords.put("DESTROY", Color.BLUE);
			keywords.put("DESTRUCTOR", Color.BLUE);
			keywords.put("DETERMINISTIC", Color.BLUE);
			keywords.put("DIAGNOSTICS", Color.BLUE);
			keywords.put("DICTIONARY", Color.BLUE);
			keywords.put("DISCONNECT", Color.BLUE);
			keywords.put("DISTINCT", Color.BLUE);
			keywords.put("DO", Color.BLUE);
			keywords.put("DOMAIN", Color.BLUE);
			keywords.put("DOUBLE", Color.BLUE);
			keywords.put("DROP", Color.BLUE);
			keywords.put("DYNAMIC", Color.BLUE);
			keywords.put("EACH", Color.BLUE);
			keywords.put("ELSE", Color.BLUE);
			keywords.put("ELSEIF", Color.BLUE);
			keywords.put("END", Color.BLUE);
			// A hyphen is not a delimiter, so "END-EXEC" arrives as one token and matches; "END -
			// EXEC" would not.
			keywords.put("END-EXEC", Color.BLUE);
			keywords.put("EQUALS", Color.BLUE);
			keywords.put("ESCAPE", Color.BLUE);
			keywords.put("EVERY", Color.BLUE);
			keywords.put("EXCEPT", Color.BLUE);
			keywords.put("EXCEPTION", Color.BLUE);
			keywords.put("EXEC", Color.BLUE);
			keywords.put("EXECUTE", Color.BLUE);
			keywords.put("EXIT", Color.BLUE);
			keywords.put("FALSE", Color.BLUE);
			keywords.put("FETCH", Color.BLUE);
			keywords.put("FIRST", Color.BLUE);
			keywords.put("FLOAT", Color.BLUE);
			keywords.put("FOR", Color.BLUE);
			keywords.put("FOREIGN", Color.BLUE);
			keywords.put("FOUND", Color.BLUE);
			keywords.put("FREE", Color.BLUE);
			keywords.put("FROM", Color.BLUE);
			keywords.put("FULL", Color.BLUE);
			keywords.put("FUNCTION", Color.BLUE);
			keywords.put("GENERAL", Color.BLUE);
			keywords.put("GET", Color.BLUE);
			keywords.put("GLOBAL", Color.BLUE);
			keywords.put("GO", Color.BLUE);
			keywords.put("GOTO", Color.BLUE);
			keywords.put("GRANT", Color.BLUE);
			keywords.put("GROUP", Color.BLUE);
			keywords.put("GROUPING", Color.BLUE);
			keywords.put("HANDLER", Color.BLUE);
			keywords.put("HAVING", Color.BLUE);
			keywords.put("HOLD", Color.BLUE);
			keywords.put("HOST", Color.BLUE);
			keywords.put("IDENTITY", Color.BLUE);
			keywords.put("IF", Color.BLUE);
			keywords.put("IGNORE", Color.BLUE);
			keywords.put("IMMEDIATE", Color.BLUE);
			keywords.put("IN", Color.BLUE);
			keywords.put("INDICATOR", Color.BLUE);
			keywords.put("INITIALIZE", Color.BLUE);
			keywords.put("INITIALLY", Color.BLUE);
			keywords.put("INNER", Color.BLUE);
			keywords.put("INOUT", Color.BLUE);
			keywords.put("INPUT", Color.BLUE);
			keywords.put("INSENSITIVE", Color.BLUE);
			keywords.put("INSERT", Color.BLUE);
			keywords.put("INT", Color.BLUE);
			keywords.put("INTEGER", Color.BLUE);
			keywords.put("INTERSECT", Color.BLUE);
			keywords.put("INTO", Color.BLUE);
			keywords.put("IS", Color.BLUE);
			keywords.put("ISOLATION", Color.BLUE);
			keywords.put("ITERATE", Color.BLUE);
			keywords.put("JOIN", Color.BLUE);
			keywords.put("KEY", Color.BLUE);
			keywords.put("KILL", Color.BLUE);
			keywords.put("LANGUAGE", Color.BLUE);
			keywords.put("LARGE", Color.BLUE);
			keywords.put("LAST", Color.BLUE);
			keywords.put("LATERAL", Color.BLUE);
			keywords.put("LEADING", Color.BLUE);
			keywords.put("LEAVE", Color.BLUE);
			keywords.put("LESS", Color.BLUE);
			keywords.put("LEVEL", Color.BLUE);
			keywords.put("LIKE", Color.BLUE);
			keywords.put("LIMIT", Color.BLUE);
			keywords.put("LOAD", Color.BLUE);
			keywords.put("LOCAL", Color.BLUE);
			keywords.put("LOCALTIME", Color.BLUE);
			keywords.put("LOCALTIMESTAMP", Color.BLUE);
			keywords.put("LOCATOR", Color.BLUE);
			keywords.put("LOOP", Color.BLUE);
			keywords.put("LUA", Color.BLUE);
			// A slash is not a delimiter either, so "/LUA" matches only when nothing separates the
			// slash from the word.
			keywords.put("/LUA", Color.BLUE);
			keywords.put("MAP", Color.BLUE);
			keywords.put("MATCH", Color.BLUE);
			keywords.put("MODIFIES", Color.BLUE);
			keywords.put("MODIFY", Color.BLUE);
			keywords.put("MODULE", Color.BLUE);
			keywords.put("NAMES", Color.BLUE);
			keywords.put("NATIONAL", Color.BLUE);
			keywords.put("NATURAL", Color.BLUE);
			keywords.put("NCHAR", Color.BLUE);
			keywords.put("NCLOB", Color.BLUE);
			keywords.put("NEXT", Color.BLUE);
			keywords.put("NO", Color.BLUE);
			keywords.put("NONE", Color.BLUE);
			keywords.put("NOT", Color.BLUE);
			keywords.put("NULL", Color.BLUE);
			keywords.put("NUMERIC", Color.BLUE);
			keywords.put("NVARCHAR", Color.BLUE);
			keywords.put("OBJECT", Color.BLUE);
			keywords.put("OF", Color.BLUE);
			keywords.put("OFF", Color.BLUE);
			keywords.put("ON", Color.BLUE);
			keywords.put("ONLY", Color.BLUE);
			keywords.put("OPEN", Color.BLUE);
			keywords.put("OPERATION", Color.BLUE);
			keywords.put("OPTION", Color.BLUE);
			keywords.put("OR", Color.BLUE);
			keywords.put("ORDINALITY", Color.BLUE);
			keywords.put("OUT", Color.BLUE);
			keywords.put("OUTER", Color.BLUE);
			keywords.put("OUTPUT", Color.BLUE);
			keywords.put("PAD", Color.BLUE);
			keywords.put("PARTIAL", Color.BLUE);
			keywords.put("PATH", Color.BLUE);
			keywords.put("POSITION", Color.BLUE);
			keywords.put("POSTFIX", Color.BLUE);
			keywords.put("PREFIX", Color.BLUE);
			keywords.put("PREORDER", Color.BLUE);
			keywords.put("PREPARE", Color.BLUE);
			keywords.put("PRESERVE", Color.BLUE);
			keywords.put("PRIMARY", Color.BLUE);
			keywords.put("PRIOR", Color.BLUE);
			keywords.put("PRIVILEGES", Color.BLUE);
			keywords.put("PROCEDURE", Color.BLUE);
			keywords.put("READ", Color.BLUE);
			keywords.put("READS", Color.BLUE);
			keywords.put("REAL", Color.BLUE);
			keywords.put("RECURSIVE", Color.BLUE);
			keywords.put("REFERENCES", Color.BLUE);
			keywords.put("REFERENCING", Color.BLUE);
			keywords.put("RELATIVE", Color.BLUE);
			keywords.put("REMOVE", Color.BLUE);
			keywords.put("REPEAT", Color.BLUE);
			keywords.put("RESTRICT", Color.BLUE);
			keywords.put("RESULT", Color.BLUE);
			keywords.put("RESUME", Color.BLUE);
			keywords.put("RETURN", Color.BLUE);
			keywords.put("RETURNS", Color.BLUE);
			keywords.put("REVOKE", Color.BLUE);
			keywords.put("ROLE", Color.BLUE);
			keywords.put("ROLLBACK", Color.BLUE);
			keywords.put("ROLLUP", Color.BLUE);
			keywords.put("ROUTINE", Color.BLUE);
			keywords.put("ROW", Color.BLUE);
			keywords.put("ROWS", Color.BLUE);
			keywords.put("SAVEPOINT", Color.BLUE);
			keywords.put("SCHEMA", Color.BLUE);
			keywords.put("SCOPE", Color.BLUE);
			keywords.put("SCROLL", Color.BLUE);
			keywords.put("SEARCH", Color.BLUE);
			keywords.put("SECTION", Color.BLUE);
			keywords.put("SELECT", Color.BLUE);
			keywords.put("SENSITIVE", Color.BLUE);
			keywords.put("SEQUENCE", Color.BLUE);
			keywords.put("SERIAL", Color.BLUE);
			keywords.put("SESSION", Color.BLUE);
			keywords.put("SESSION_USER", Color.BLUE);
			keywords.put("SET", Color.BLUE);
			keywords.put("SETS", Color.BLUE);
			keywords.put("SIZE", Color.BLUE);
			keywords.put("SMALLINT", Color.BLUE);
			keywords.put("SOME", Color.BLUE);
			keywords.put("SPECIFIC", Color.BLUE);
			keywords.put("SPECIFICTYPE", Color.BLUE);
			keywords.put("SQL", Color.BLUE);
			keywords.put("SQLCODE", Color.BLUE);
			keywords.put("SQLEXCEPTION", Color.BLUE);
			keywords.put("SQLSTATE", Color.BLUE);
			keywords.put("SQLWARNING", Color.BLUE);
			keywords.put("START", Color.BLUE);
			keywords.put("STATIC", Color.BLUE);
			keywords.put("STATISTICS", Color.BLUE);
			keywords.put("STOP", Color.BLUE);
			keywords.put("STRUCTURE", Color.BLUE);
			keywords.put("SUSPEND", Color.BLUE);
			keywords.put("SYNCHRONIZE", Color.BLUE);
			keywords.put("SYSTEM_USER", Color.BLUE);
			keywords.put("TABLE", Color.BLUE);
			keywords.put("TEMPORARY", Color.BLUE);
			keywords.put("TERMINATE", Color.BLUE);
			keywords.put("THAN", Color.BLUE);
			keywords.put("THEN", Color.BLUE);
			keywords.put("TIME", Color.BLUE);
			keywords.put("TIMESTAMP", Color.BLUE);
			keywords.put("TIMEZONE_HOUR", Color.BLUE);
			keywords.put("TIMEZONE_MINUTE", Color.BLUE);
			keywords.put("TO", Color.BLUE);
			keywords.put("TRACE", Color.BLUE);
			keywords.put("TRAILING", Color.BLUE);
			keywords.put("TRANSACTION", Color.BLUE);
			keywords.put("TRANSLATION", Color.BLUE);
			keywords.put("TREAT", Color.BLUE);
			keywords.put("TRIGGER", Color.BLUE);
			keywords.put("TRIM", Color.BLUE);
			keywords.put("TRUE", Color.BLUE);
			keywords.put("UNDER", Color.BLUE);
			keywords.put("UNION", Color.BLUE);
			keywords.put("UNKNOWN", Color.BLUE);
			keywords.put("UNLOAD", Color.BLUE);
			keywords.put("UNNEST", Color.BLUE);
			keywords.put("UNTIL", Color.BLUE);
			keywords.put("UPDATE", Color.BLUE);
			keywords.put("USAGE", Color.BLUE);
			keywords.put("USING", Color.BLUE);
			keywords.put("VALUE", Color.BLUE);
			keywords.put("VALUES", Color.BLUE);
			keywords.put("VARBINARY", Color.BLUE);
			keywords.put("VARCHAR", Color.BLUE);
			keywords.put("VARIABLE", Color.BLUE);
			keywords.put("VARYING", Color.BLUE);
			keywords.put("VIEW", Color.BLUE);
			keywords.put("WHEN", Color.BLUE);
			keywords.put("WHENEVER", Color.BLUE);
			keywords.put("WHERE", Color.BLUE);
			keywords.put("WHILE", Color.BLUE);
			keywords.put("WITH", Color.BLUE);
			keywords.put("WITHOUT", Color.BLUE);
			keywords.put("WORK", Color.BLUE);
			keywords.put("WRITE", Color.BLUE);
			keywords.put("ZONE", Color.BLUE);

			// Function names share the keyword colour; entries such as CAST, CHAR and CURRENT_DATE
			// repeat the first group and overwrite it with the same colour.
			keywords.put("ABS", Color.BLUE);
			keywords.put("ACOS", Color.BLUE);
			keywords.put("ADD_DAYS", Color.BLUE);
			keywords.put("ADD_HOURS", Color.BLUE);
			keywords.put("ADD_MONTHS", Color.BLUE);
			keywords.put("ADD_SECS", Color.BLUE);
			keywords.put("ADD_YEARS", Color.BLUE);
			keywords.put("ASCII", Color.BLUE);
			keywords.put("ASIN", Color.BLUE);
			keywords.put("ATAN", Color.BLUE);
			keywords.put("ATAN2", Color.BLUE);
			keywords.put("ATOF", Color.BLUE);
			keywords.put("BLOBLEN", Color.BLUE);
			keywords.put("BLOBLENEX", Color.BLUE);
			keywords.put("CAST", Color.BLUE);
			keywords.put("CEILING", Color.BLUE);
			keywords.put("CHAR", Color.BLUE);
			keywords.put("CHAR_LENGTH", Color.BLUE);
			keywords.put("CHARACTER_LENGTH", Color.BLUE);
			keywords.put("CHECKMEDIAFORMAT", Color.BLUE);
			keywords.put("CONCAT", Color.BLUE);
			keywords.put("COS", Color.BLUE);
			keywords.put("COSH", Color.BLUE);
			keywords.put("COT", Color.BLUE);
			keywords.put("CURDATE", Color.BLUE);
			keywords.put("CURRENT_DATE", Color.BLUE);
			keywords.put("CURRENT_TIME", Color.BLUE);
			keywords.put("CURRENT_TIMESTAMP", Color.BLUE);
			keywords.put("CURRENT_USER", Color.BLUE);
			keywords.put("CURTIME", Color.BLUE);
			keywords.put("DATABASE", Color.BLUE);
			keywords.put("DATEPART", Color.BLUE);
			keywords.put("DAYNAME", Color.BLUE);
			keywords.put("DAYOFMONTH", Color.BLUE);
			keywords.put("DAYOFWEEK", Color.BLUE);
			keywords.put("DAYOFYEAR", Color.BLUE);
			keywords.put("DAYS_BETWEEN", Color.BLUE);
			keywords.put("DEGREES", Color.BLUE);
			keywords.put("DOCTOTXT", Color.BLUE);
			keywords.put("EXISTSNODE", Color.BLUE);
			keywords.put("EXP", Color.BLUE);
			keywords.put("EXTRACT", Color.BLUE);
			keywords.put("EXTRACTVALUE", Color.BLUE);
			keywords.put("FIX", Color.BLUE);
			keywords.put("FLOOR", Color.BLUE);
			keywords.put("FREXPE", Color.BLUE);
			keywords.put("FREXPM", Color.BLUE);
			keywords.put("FTOA", Color.BLUE);
			keywords.put("HIGHLIGHT", Color.BLUE);
			keywords.put("HITCOUNT", Color.BLUE);
			keywords.put("HITPOS", Color.BLUE);
			keywords.put("HMS", Color.BLUE);
			keywords.put("HOUR", Color.BLUE);
			keywords.put("HTMLHIGHLIGHT", Color.BLUE);
			keywords.put("HTMLTITLE", Color.BLUE);
			keywords.put("HTMTOTXT", Color.BLUE);
			keywords.put("HYPOT", Color.BLUE);
			keywords.put("INSERT", Color.BLUE);
			keywords.put("INVDATE", Color.BLUE);
			keywords.put("INVTIME", Color.BLUE);
			keywords.put("INVTIMESTAMP", Color.BLUE);
			keywords.put("LAST_DAY", Color.BLUE);
			keywords.put("LCASE", Color.BLUE);
			keywords.put("LDEXP", Color.BLUE);
			keywords.put("LEFT", Color.BLUE);
			keywords.put("LENGTH", Color.BLUE);
			keywords.put("LOCATE", Color.BLUE);
			keywords.put("LOG", Color.BLUE);
			keywords.put("LOG10", Color.BLUE);
			keywords.put("LOWER", Color.BLUE);
			keywords.put("LTRIM", Color.BLUE);
			keywords.put("MDY", Color.BLUE);
			keywords.put("MINUTE", Color.BLUE);
			keywords.put("MOD", Color.BLUE);
			keywords.put("MODFI", Color.BLUE);
			keywords.put("MODFM", Color.BLUE);
			keywords.put("MONTH", Color.BLUE);
			keywords.put("MONTHNAME", Color.BLUE);
			keywords.put("NEXT_DAY", Color.BLUE);
			keywords.put("NOW", Color.BLUE);
			keywords.put("PDFTOTXT", Color.BLUE);
			keywords.put("PI", Color.BLUE);
			keywords.put("POSITION", Color.BLUE);
			keywords.put("POW", Color.BLUE);
			keywords.put("PPTTOTXT", Color.BLUE);
			keywords.put("QUARTER", Color.BLUE);
			keywords.put("RADIANS", Color.BLUE);
			keywords.put("RAND", Color.BLUE);
			keywords.put("REPEAT", Color.BLUE);
			keywords.put("REPLACE", Color.BLUE);
			keywords.put("RIGHT", Color.BLUE);
			keywords.put("RND", Color.BLUE);
			keywords.put("ROUND", Color.BLUE);
			keywords.put("RTRIM", Color.BLUE);
			keywords.put("SECOND", Color.BLUE);
			keywords.put("SECS_BETWEEN", Color.BLUE);
			keywords.put("SESSION_USER", Color.BLUE);
			keywords.put("SIGN", Color.BLUE);
			keywords.put("SIN", Color.BLUE);
			keywords.put("SINH", Color.BLUE);
			keywords.put("SPACE", Color.BLUE);
			keywords.put("SQRT", Color.BLUE);
			keywords.put("STRTOINT", Color.BLUE);
			keywords.put("SUBBLOB", Color.BLUE);
			keywords.put("SUBBLOBTOBIN", Color.BLUE);
			keywords.put("SUBBLOBTOCHAR", Color.BLUE);
			keywords.put("SUBSTRING", Color.BLUE);
			keywords.put("TAN", Color.BLUE);
			keywords.put("TANH", Color.BLUE);
			keywords.put("TIMEPART", Color.BLUE);
			keywords.put("TIMESTAMPADD", Color.BLUE);
			keywords.put("TIMESTAMPDIFF", Color.BLUE);
			keywords.put("TRIM", Color.BLUE);
			keywords.put("UCASE", Color.BLUE);
			keywords.put("UPPER", Color.BLUE);
			keywords.put("USER", Color.BLUE);
			keywords.put("WEEK", Color.BLUE);
			keywords.put("XLSTOTXT", Color.BLUE);
			keywords.put("XMLUPDATE", Color.BLUE);
			keywords.put("YEAR", Color.BLUE);

			// Coloured exactly like the function names above; grouping them apart has no effect on
			// lookup.
			keywords.put("ENCRYPT", Color.BLUE);
			keywords.put("DECRYPT", Color.BLUE);


			// Single-character keys for delimiters and operators; each delimiter comes back as its
			// own token, so these match directly. A comma is a delimiter with no entry, so it
			// falls through to black. ">=" arrives as ">" then "=", and both are red.
			keywords.put(";", Color.RED);
			// Reached only for a closing quote: the opening quote flips in_quote to true and takes
			// the literal colour before any lookup. The closing one flips it back to false and is
			// looked up here, so both ends match.
			keywords.put("'", new Color(130, 0, 0));
			keywords.put("(", Color.RED);
			keywords.put(")", Color.RED);
			keywords.put("=", Color.RED);
			keywords.put(">", Color.RED);
			keywords.put("<", Color.RED);
			// An asterisk is not a delimiter, so it is red only when it stands alone, as in
			// "SELECT * FROM" or "COUNT(*)". In "a*b" it stays inside one black token.
			keywords.put("*", Color.RED);
		}

		/**
		 * Uses WrappedPlainView's default wrapping, which breaks lines at character boundaries.
		 */
		public SQLSPColorView(Element e)
		{
			super(e);
		}

		/**
		 * A wordWrap of true makes WrappedPlainView break lines at word boundaries; false breaks
		 * at characters.
		 */
		public SQLSPColorView(Element e, boolean wordWrap)
		{
			super(e, wordWrap);
		}

		/**
		 * Gives each tab a fixed advance of four 'm' widths from the current x and ignores
		 * tabOffset, so tabs do not snap to columns. With 'm' 7 px wide, a tab at x=20 ends at 48,
		 * and one at x=25 ends at 53.
		 */
		public float nextTabStop(float x, int tabOffset)
		{
			int tabSize = 4;
			// Metrics are read from the host component on every call, so a change to the host's
			// font takes effect on the next repaint.
			Component host = getContainer();
			Font f = host.getFont();
			FontMetrics metrics = host.getFontMetrics(f);
			tabSize *= metrics.charWidth('m');
			return x + tabSize;
		}

		/**
		 * WrappedPlainView calls this for unselected text between startOffset and endOffset. It
		 * returns the x just past the last token so drawing can continue from there. Selected runs
		 * go through the inherited drawSelectedText and are not coloured here.
		 */
		protected int drawUnselectedText(
				Graphics g, int x, int y, int startOffset, int endOffset)
				throws BadLocationException
		{
			// Fills the shared segment with exactly this run; its offset points into the
			// document's array and is advanced token by token below.
			getDocument().getText(startOffset, endOffset - startOffset, line);
			String lineSeparator = System.getProperty("line.separator");
			// Delimiters include tab and each character of the platform line separator, and
			// returnDelims is true. The tokens therefore concatenate back to the run exactly, and
			// their lengths sum to its length, which the segment walk below relies on. For
			// example, "x = 'a b'" gives x, space, =, space, quote, a, space, b, quote.
			StringTokenizer tokenizer = new StringTokenizer(
					line.toString(), "\t ;=><()',"+lineSeparator, true);
			// Position of the current token from the start of the run, passed to drawTabbedText as
			// its tab offset.
			int offset = 0;
			// Quote state starts false on every call, so a literal that spans two lines or is
			// split by a selection is coloured as ordinary tokens after the break.
			boolean in_quote = false;
			Color color = null;
			String token = null;
			while(tokenizer.hasMoreTokens())
			{
				token = tokenizer.nextToken();
				// The flip comes before the colour choice, so the opening quote already counts as
				// inside the literal. Trace "'a b'": the first quote sets true and takes the
				// literal colour; a, space and b stay literal; the last quote sets false and gets
				// its own table entry.
				if (token.equals("'"))
				{
					in_quote = !in_quote;
				}
				// Inside a literal every token takes the literal colour, keywords included, so
				// "'select'" is never blue.
				if (in_quote)
				{
					color = STRING_LITERAL_COLOR;
				}
				else
				{
					// Assignment inside the test: the looked-up colour is kept, and only a missing
					// key falls back to black.
					if ((color = keywords.get(token.toUpperCase())) == null)
					{
						color = Color.BLACK;
					}
				}
				g.setColor(color);
				// Narrows the segment to just this token before drawing; without it the whole
				// remaining run would be painted in one colour.
				line.count = token.length();
				// Draws the token and returns the new x, which becomes the start of the next
				// token; any tab inside the token advances through nextTabStop.
				x = Utilities.drawTabbedText(line, x, y, g, this, offset);
				// Moves the segment's start past the drawn token; line.offset and offset must
				// advance together, or later tokens would be drawn from the wrong characters.
				line.offset += token.length();
				offset += token.length();
			}
			// The Graphics colour is left set to the last token's colour.
			return x;
		}

		/**
		 * Paints one whole line element, chosen by its index under the root element, with the same
		 * token colouring as drawUnselectedText. It returns nothing, so the final x is not passed
		 * back.
		 */
		protected void drawLine(int lineIndex, Graphics g, int x, int y)
		{
			try
			{
				Element lineElement = getElement().getElement(lineIndex);
				int start = lineElement.getStartOffset();
				int end = lineElement.getEndOffset();
				// Reads end - start - 1 characters, dropping the element's last character, which
				// in a plain document is its newline. With start 10 and end 21, offsets 10 to 19
				// are read.
				getDocument().getText(start, end - (start + 1), line);
				// Tab and line separators are not delimiters here, so a tab stays inside the
				// neighbouring token. "\tSELECT" is one token that matches no key and is drawn
				// black.
				StringTokenizer tokenizer = new StringTokenizer(
						line.toString(), " ;=><()',", true);
				int offset = 0;
				// As above, quote state resets for each line, so a literal never carries over from
				// the previous line.
				boolean in_quote = false;
				Color color = null;
				String token = null;
				while(tokenizer.hasMoreTokens())
				{
					token = tokenizer.nextToken();
					if (token.equals("'"))
					{
						in_quote = !in_quote;
					}
					if (in_quote)
					{
						color = STRING_LITERAL_COLOR;
					}
					else
					{
						if ((color = keywords.get(token.toUpperCase())) == null)
						{
							color = Color.BLACK;
						}
					}
					g.setColor(color);
					line.count = token.length();
					// Same per-token draw and advance as in drawUnselectedText; the segment offset
					// and the local offset must stay in step.
					x = Utilities.drawTabbedText(line, x, y, g, this, offset);
					line.offset += token.length();
					offset += token.length();
				}
			}
			catch (BadLocationException ble)
			{
				// A bad index or offset prints the trace and leaves the line partly drawn; nothing
				// is rethrown to the caller.
				ble.printStackTrace();
			}
		}
}
