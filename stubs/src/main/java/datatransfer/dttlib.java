// Stand-in for DBMaker's native data-transfer library dmdttut (JNI class datatransfer.dttlib), which cannot be had:
// the same members in plain Java. The library logs in by itself with db/user/password (through the dbmaker.sql
// driver), moves the rows over JDBC into or out of files, writes the failures to the log file named by the caller
// (in the working directory, where importODBC.LogDialog reads it) and returns 0 on success.
package datatransfer;

import dorviria.importXML.XmlDTD;
import dorviria.importXML.XmlElement;

import zenvedex.LinuxDSN;
import zenvedex.LinuxLib;
import zenvedex.infoObject.ColumnInfoObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.JDBCType;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DefaultHandler2;

public class dttlib {

	/** TextFormat.style */
	public static final int DT_WITH_COLUMN_DELIM = 0;
	public static final int DT_FIXED_COLUMN_LEN = 1;

	/** TextFormat.flags / XmlFormat.flags */
	public static final int DT_INCLUDE_COL_NAME = 0x1;
	public static final int DT_INCLUDE_SCHEMA = 0x2;
	public static final int DT_PRINT_NULL = 0x4;
	public static final int DT_EXPORT_FILENAME = 0x8;
	public static final int DT_INCLUDE_BLOB = 0x10;
	public static final int DT_NO_ESCAPE_CHARACTER = 0x20;
	public static final int DT_COLUMN_AS_ATTRIBUTE = 0x40;
	public static final int DT_EXPORT_BLOB = 0x80;
	public static final int DT_MAP_FILE_TO_SQL_FO_FILE = 0x100;
	public static final int DT_UPPERCASE_TAGNAME = 0x200;

	/** The text of a NULL value in a text file (DT_PRINT_NULL). */
	public static final String NULL_TEXT = "NULL";

	private static final Charset CS = Charset.defaultCharset();

	// ---- connections, charsets, logs ----

	/**
	 * A connection of the library's own, as the native library made with db/user/password: an ODBC data source of
	 * odbc.ini reaches the database its Database names, as the driver manager does; any other name is a database.
	 */
	public static Connection connect(String db, String user, String pwd) throws SQLException {
		try {
			Class.forName("dbmaker.sql.JdbcOdbcDriver");
		}
		catch (ClassNotFoundException e) {
			throw new SQLException(e.getMessage());
		}
		LinuxDSN dsn = LinuxLib.getUnixOdbcDSN(db);
		return DriverManager.getConnection("jdbc:dbmaker:" + (dsn == null ? db : dsn.getDatabase()), user, pwd);
	}

	/** The client character set of a connection: this stand-in's strings are in the platform charset. */
	public String getCliLcodeName(long hdbc) {
		return CS.name();
	}

	public byte[] getByteArray(String s, String charset) {
		if (s == null)
			s = "";
		try {
			return charset == null ? s.getBytes(CS) : s.getBytes(charset);
		}
		catch (UnsupportedEncodingException e) {
			return s.getBytes(CS);
		}
	}

	private static String str(byte[] b) {
		return b == null ? "" : new String(b, CS);
	}

	/** Starts a log file afresh (an empty log means no error). */
	private static PrintWriter openLog(String log) throws IOException {
		return new PrintWriter(new FileWriter(log, false));
	}

	private static void logError(String log, Exception e) {
		try {
			PrintWriter pw = new PrintWriter(new FileWriter(log, true));
			pw.println(e.getMessage());
			pw.close();
		}
		catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	private static void close(Connection c) {
		try {
			if (c != null)
				c.close();
		}
		catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** The DBMaker type of a result column, as a column definition ("varchar(20)", "decimal(10,2)", "integer"). */
	public static String typeSpec(ResultSetMetaData md, int i) throws SQLException {
		int type = md.getColumnType(i);
		String t = new ColumnInfoObject("", type, 0, 0, true, false, null).getDBMakerDataType();
		if (t.equals("char") || t.equals("varchar") || t.equals("nchar") || t.equals("nvarchar") || t.equals("binary")) {
			int p = md.getPrecision(i);
			return t + "(" + (p <= 0 || p > 32767 ? 255 : p) + ")";
		}
		if (t.equals("decimal"))
			return t + "(" + md.getPrecision(i) + "," + md.getScale(i) + ")";
		return t;
	}

	static boolean isBinary(int type) {
		return type == Types.BINARY || type == Types.VARBINARY || type == Types.LONGVARBINARY || type == Types.BLOB;
	}

	static boolean isText(int type) {
		return type == Types.CHAR || type == Types.VARCHAR || type == Types.LONGVARCHAR || type == Types.CLOB
				|| type == Types.NCHAR || type == Types.NVARCHAR || type == Types.LONGNVARCHAR || type == Types.NCLOB;
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder(b.length * 2);
		for (byte x : b)
			sb.append(Character.forDigit((x >> 4) & 15, 16)).append(Character.forDigit(x & 15, 16));
		return sb.toString();
	}

	/** Writes a BLOB beside the exported file and gives the side file's name. */
	private static String blobFile(String file, int row, int col, byte[] data) throws IOException {
		File f = new File(file + "." + row + "_" + col + ".blob");
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
		return f.getPath();
	}

	// ---- export to a text file ----

	public int exportText(byte[] db, byte[] user, byte[] pwd, byte[] file, byte[] query, byte[] log, TextFormat f) {
		String logName = str(log);
		Connection c = null;
		try {
			openLog(logName).close();
			c = connect(str(db), str(user), str(pwd));
			exportText(c, str(file), str(query), f);
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			logError(logName, e);
			return -1;
		}
		finally {
			close(c);
		}
	}

	private void exportText(Connection c, String file, String query, TextFormat f) throws Exception {
		boolean fixed = f.style == DT_FIXED_COLUMN_LEN;
		String rowDelim = new String(f.rowdelim, CS);
		int[] width = null;
		if (fixed)
			width = fixedWidths(c, query, f);
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(query);
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		Writer w = new OutputStreamWriter(new FileOutputStream(file), CS);
		try {
			String[] cells = new String[n];
			if ((f.flags & DT_INCLUDE_SCHEMA) != 0) {
				for (int i = 1; i <= n; i++)
					cells[i - 1] = typeSpec(md, i);
				writeRow(w, cells, null, width, f, rowDelim);
			}
			if ((f.flags & DT_INCLUDE_COL_NAME) != 0) {
				for (int i = 1; i <= n; i++)
					cells[i - 1] = md.getColumnLabel(i);
				writeRow(w, cells, null, width, f, rowDelim);
			}
			int row = 0;
			while (rs.next()) {
				row++;
				boolean[] quote = new boolean[n];
				for (int i = 1; i <= n; i++) {
					cells[i - 1] = cell(rs, md, i, f, file, row, quote);
					if (fixed)
						cells[i - 1] = fixedText(cells[i - 1], rowDelim);
				}
				writeRow(w, cells, quote, width, f, rowDelim);
			}
		}
		finally {
			w.close();
			rs.close();
			st.close();
		}
	}

	/** The text of one value; quote[i-1] tells whether the text qualifier applies. */
	private String cell(ResultSet rs, ResultSetMetaData md, int i, TextFormat f, String file, int row, boolean[] quote)
			throws Exception {
		int type = md.getColumnType(i);
		if (isBinary(type)) {
			byte[] b = rs.getBytes(i);
			if (b == null)
				return (f.flags & DT_PRINT_NULL) != 0 ? NULL_TEXT : "";
			if ((f.flags & DT_INCLUDE_BLOB) != 0 && (type == Types.LONGVARBINARY || type == Types.BLOB))
				return blobFile(file, row, i, b);
			String h = hex(b);
			return f.binaryq != 0 ? (char) f.binaryq + h + (char) f.binaryq : h;
		}
		String s = rs.getString(i);
		if (s == null)
			return (f.flags & DT_PRINT_NULL) != 0 ? NULL_TEXT : "";
		if (type == Types.CHAR || type == Types.NCHAR)
			s = s.replaceAll("\\s+$", "");
		quote[i - 1] = isText(type);
		return s;
	}

	private void writeRow(Writer w, String[] cells, boolean[] quote, int[] width, TextFormat f, String rowDelim)
			throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cells.length; i++) {
			String s = cells[i];
			if (width != null) {
				if (i > 0)
					for (int k = 0; k < f.nspace; k++)
						sb.append(' ');
				sb.append(s);
				if (i < cells.length - 1)
					for (int k = s.length(); k < width[i]; k++)
						sb.append(' ');
				continue;
			}
			if (i > 0)
				sb.append((char) f.coldelim);
			boolean q = quote != null && quote[i] && f.textq != 0;
			if ((f.flags & DT_NO_ESCAPE_CHARACTER) == 0 && quote != null)
				s = escape(s, f);
			if (q)
				sb.append((char) f.textq).append(s).append((char) f.textq);
			else
				sb.append(s);
		}
		sb.append(rowDelim);
		w.write(sb.toString());
	}

	/** Backslash-escapes the backslash, the delimiters, the qualifier and line ends in a value. */
	static String escape(String s, TextFormat f) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\n')
				sb.append("\\n");
			else if (ch == '\r')
				sb.append("\\r");
			else if (ch == '\\' || ch == (char) f.coldelim || (f.textq != 0 && ch == (char) f.textq))
				sb.append('\\').append(ch);
			else
				sb.append(ch);
		}
		return s.length() == sb.length() ? s : sb.toString();
	}

	/**
	 * A value of a fixed-width row: a line break or a character of the row delimiter in it would end the row, so
	 * these and the backslash are backslash-escapes (\n, \r, \x), as TextColumnSchema reads fixed-width fields back.
	 */
	public static String fixedText(String s, String rowDelim) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '\n')
				sb.append("\\n");
			else if (ch == '\r')
				sb.append("\\r");
			else if (ch == '\\' || rowDelim.indexOf(ch) >= 0)
				sb.append('\\').append(ch);
			else
				sb.append(ch);
		}
		return s.length() == sb.length() ? s : sb.toString();
	}

	/** Column widths of a fixed-width export: the longest value, name or type of each column (a first pass). */
	private int[] fixedWidths(Connection c, String query, TextFormat f) throws Exception {
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(query);
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		int[] width = new int[n];
		for (int i = 1; i <= n; i++) {
			if ((f.flags & DT_INCLUDE_COL_NAME) != 0)
				width[i - 1] = md.getColumnLabel(i).length();
			if ((f.flags & DT_INCLUDE_SCHEMA) != 0)
				width[i - 1] = Math.max(width[i - 1], typeSpec(md, i).length());
			if ((f.flags & DT_PRINT_NULL) != 0)
				width[i - 1] = Math.max(width[i - 1], NULL_TEXT.length());
		}
		while (rs.next()) {
			for (int i = 1; i <= n; i++) {
				int type = md.getColumnType(i);
				String s = isBinary(type) ? (rs.getBytes(i) == null ? null : hex(rs.getBytes(i))) : rs.getString(i);
				if (s != null && (type == Types.CHAR || type == Types.NCHAR))
					s = s.replaceAll("\\s+$", "");
				if (s != null)
					width[i - 1] = Math.max(width[i - 1], fixedText(s, new String(f.rowdelim, CS)).length());
			}
		}
		rs.close();
		st.close();
		for (int i = 0; i < n; i++)
			width[i] = Math.max(width[i], 1);
		return width;
	}

	// ---- export to an XML file ----

	/**
	 * objectStr is "query[#rowtag]"; options is a ';' list of column_as_attribute, blob_in_separate_file,
	 * file_type_as_link, capitalize_tag_name, no_schema_dtd. The DTD gives each column element a TYPE attribute
	 * with the default SQL_xxx, which the XML import reads back.
	 */
	public int utDmXmlExport(byte[] db, byte[] user, byte[] pwd, byte[] file, byte[] header, byte[] dbTag,
			byte[] objectStr, byte[] options, byte[] log) {
		String logName = str(log);
		Connection c = null;
		try {
			openLog(logName).close();
			c = connect(str(db), str(user), str(pwd));
			String obj = str(objectStr);
			String query = obj, rowTag = null;
			int hash = obj.lastIndexOf('#');
			if (hash > 0 && obj.indexOf('"', hash) < 0 && obj.indexOf('\'', hash) < 0) {
				query = obj.substring(0, hash);
				rowTag = obj.substring(hash + 1).trim();
			}
			String root = str(dbTag).trim();
			if (root.length() == 0)
				root = str(db).trim().replace('@', '_');
			exportXml(c, str(file), str(header), root, query, rowTag, ";" + str(options) + ";");
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			logError(logName, e);
			return -1;
		}
		finally {
			close(c);
		}
	}

	private void exportXml(Connection c, String file, String header, String root, String query, String rowTag,
			String opt) throws Exception {
		boolean attr = opt.contains(";column_as_attribute;");
		boolean blobFiles = opt.contains(";blob_in_separate_file;");
		boolean upper = opt.contains(";capitalize_tag_name;");
		boolean dtd = !opt.contains(";no_schema_dtd;");
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(query);
		ResultSetMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		if (rowTag == null || rowTag.length() == 0)
			rowTag = md.getTableName(1) == null || md.getTableName(1).length() == 0 ? "ROW" : md.getTableName(1);
		root = tag(root, upper);
		rowTag = tag(rowTag, upper);
		String[] col = new String[n];
		for (int i = 1; i <= n; i++)
			col[i - 1] = tag(md.getColumnLabel(i), upper);
		Writer w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
		try {
			w.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			if (header != null && header.trim().length() > 0)
				w.write(header.trim() + "\n");
			if (dtd) {
				w.write("<!DOCTYPE " + root + " [\n");
				w.write("<!ELEMENT " + root + " (" + rowTag + ")*>\n");
				if (attr) {
					w.write("<!ELEMENT " + rowTag + " EMPTY>\n");
					w.write("<!ATTLIST " + rowTag);
					for (int i = 0; i < n; i++)
						w.write("\n  " + col[i] + " CDATA #IMPLIED");
					w.write(">\n");
				}
				else {
					w.write("<!ELEMENT " + rowTag + " (");
					for (int i = 0; i < n; i++)
						w.write((i > 0 ? ", " : "") + col[i] + "?");
					w.write(")>\n");
					for (int i = 1; i <= n; i++) {
						w.write("<!ELEMENT " + col[i - 1] + " (#PCDATA)>\n");
						w.write("<!ATTLIST " + col[i - 1] + " TYPE CDATA \"SQL_"
								+ JDBCType.valueOf(md.getColumnType(i)).getName() + "\">\n");
					}
				}
				w.write("]>\n");
			}
			w.write("<" + root + ">\n");
			int row = 0;
			while (rs.next()) {
				row++;
				StringBuilder sb = new StringBuilder("  <" + rowTag);
				StringBuilder body = new StringBuilder();
				for (int i = 1; i <= n; i++) {
					int type = md.getColumnType(i);
					String v;
					if (isBinary(type)) {
						byte[] b = rs.getBytes(i);
						v = b == null ? null : blobFiles && !attr ? blobFile(file, row, i, b) : hex(b);
					}
					else {
						v = rs.getString(i);
						if (v != null && (type == Types.CHAR || type == Types.NCHAR))
							v = v.replaceAll("\\s+$", "");
					}
					if (v == null)
						continue;
					if (attr)
						sb.append(' ').append(col[i - 1]).append("=\"").append(xmlText(v)).append('"');
					else
						body.append("    <").append(col[i - 1]).append('>').append(xmlText(v)).append("</")
								.append(col[i - 1]).append(">\n");
				}
				if (attr)
					sb.append("/>\n");
				else
					sb.append(">\n").append(body).append("  </").append(rowTag).append(">\n");
				w.write(sb.toString());
			}
			w.write("</" + root + ">\n");
		}
		finally {
			w.close();
			rs.close();
			st.close();
		}
	}

	/** A name usable as an XML tag. */
	private static String tag(String s, boolean upper) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			boolean ok = Character.isLetter(ch) || ch == '_' || (i > 0 && (Character.isDigit(ch) || ch == '-' || ch == '.'));
			sb.append(ok ? ch : '_');
		}
		String t = sb.length() == 0 ? "_" : sb.toString();
		return upper ? t.toUpperCase() : t;
	}

	static String xmlText(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- copy between data sources ----

	/**
	 * Runs selectSql on the source, and insertSql (with one parameter per selected column) on the destination for
	 * every row; rows that fail are written to the log. Returns 0 when every row went in.
	 */
	public int importODBC(byte[] srcDsn, byte[] srcUser, byte[] srcPwd, byte[] selectSql, byte[] dstDb,
			byte[] dstUser, byte[] dstPwd, byte[] insertSql, byte[] log, int flag) {
		String logName = str(log);
		Connection src = null, dst = null;
		int failed = 0;
		PrintWriter pw = null;
		try {
			pw = new PrintWriter(new FileWriter(logName, true));
			src = connect(str(srcDsn), str(srcUser), str(srcPwd));
			dst = connect(str(dstDb), str(dstUser), str(dstPwd));
			Statement st = src.createStatement();
			ResultSet rs = st.executeQuery(str(selectSql));
			int n = rs.getMetaData().getColumnCount();
			PreparedStatement ps = dst.prepareStatement(str(insertSql));
			int row = 0;
			while (rs.next()) {
				row++;
				try {
					for (int i = 1; i <= n; i++)
						ps.setObject(i, rs.getObject(i));
					ps.executeUpdate();
				}
				catch (SQLException e) {
					failed++;
					pw.println(str(insertSql) + ": row " + row + ": " + e.getMessage());
				}
			}
			ps.close();
			rs.close();
			st.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			if (pw != null)
				pw.println(e.getMessage());
			failed++;
		}
		finally {
			if (pw != null)
				pw.close();
			close(src);
			close(dst);
		}
		return failed == 0 ? 0 : -1;
	}

	// ---- XML readers ----

	/** Reads an XML file, calling back cb.startElement / characterData / endElement (the batch file reader). */
	public int getFileContent(final XmlFile cb, byte[] filename) {
		try {
			SAXParser p = SAXParserFactory.newInstance().newSAXParser();
			p.parse(new File(str(filename)), new DefaultHandler2() {
				public void startElement(String uri, String local, String qName, Attributes a) {
					cb.startElement(qName.getBytes(CS), 0, 0);
				}

				public void characters(char[] ch, int start, int length) {
					byte[] b = new String(ch, start, length).getBytes(CS);
					cb.characterData(b, b.length);
				}

				public void endElement(String uri, String local, String qName) {
					cb.endElement(qName.getBytes(CS));
				}
			});
			return 0;
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Reads the DTD of an XML document into dtd (XmlDTD.getSchema): the document type, each declared element with
	 * the elements its content model names as children, and the declared attributes with their defaults.
	 * Element types as expat numbers them: 1 EMPTY, 2 ANY, 3 mixed (#PCDATA), 6 sequence.
	 */
	public int getSchema(final XmlDTD dtd, byte[] filename) {
		class Handler extends DefaultHandler2 {
			public void startDTD(String name, String publicId, String systemId) {
				dtd.initDTD(bytes(name), bytes(systemId), bytes(publicId), 1);
			}

			public void elementDecl(String name, String model) {
				int type = model.equals("EMPTY") ? 1 : model.equals("ANY") ? 2 : model.contains("#PCDATA") ? 3 : 6;
				dtd.curelm = null;
				dtd.startElement(bytes(name), type, 0);
				for (String child : model.split("[\\s(),|*+?]+")) {
					if (child.length() == 0 || child.equals("#PCDATA") || child.equals("EMPTY") || child.equals("ANY"))
						continue;
					dtd.startElement(bytes(child), 0, 0);
					dtd.endElement(bytes(child));
				}
				dtd.curelm = null;
			}

			public void attributeDecl(String eName, String aName, String type, String mode, String value) {
				XmlElement elm = dtd.searchElement(eName);
				if (elm == null)
					elm = dtd.addElement(bytes(eName), 0, 0);
				elm.addAttribute(bytes(aName), bytes(type), bytes(value), "#REQUIRED".equals(mode) ? 1 : 0);
			}

			public void startElement(String uri, String local, String qName, Attributes a) throws SAXException {
				throw new SAXException("end of DTD");
			}
		}
		Handler h = new Handler();
		try {
			SAXParser p = SAXParserFactory.newInstance().newSAXParser();
			p.setProperty("http://xml.org/sax/properties/declaration-handler", h);
			p.setProperty("http://xml.org/sax/properties/lexical-handler", h);
			p.parse(new InputSource(new File(str(filename)).toURI().toString()), h);
		}
		catch (SAXException e) {
			if (!"end of DTD".equals(e.getMessage())) {
				e.printStackTrace();
				return -1;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
		return dtd.name == null ? -1 : 0;
	}

	private static byte[] bytes(String s) {
		try {
			return (s == null ? "" : s).getBytes("UTF-8");
		}
		catch (UnsupportedEncodingException e) {
			return new byte[0];
		}
	}
}
