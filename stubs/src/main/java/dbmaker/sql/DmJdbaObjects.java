// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): the DBMaker-only objects of jdba's jobs
// A4, A14-A18, A25 (tablespaces, stored commands, stored procedures and jar files, database links, replication
// schedules, replications, tasks and their plans), kept in the stand-in's own catalog tables (catalog.sql, section "jdba tablespaces") by these methods, which
// catalog.sql declares as H2 function aliases and DmSqlRewrite's rows call. A replication to another database is
// recorded; "synchronize now" copies the replicated rows to the destination database on this machine. A Java stored
// procedure is a static method of a class in an added jar file, called through an H2 alias; an ESQL/C or SQL procedure
// is recorded with its source (no C compiler in this stand-in: calling one reports so).
package dbmaker.sql;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.h2.tools.SimpleResultSet;

import zenvedex.dbalib;

public final class DmJdbaObjects {

	private DmJdbaObjects() {
	}

	// ------------------------------------------------------------------ helpers

	private static int update(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		}
		finally {
			ps.close();
		}
	}

	/** The rows of a query, each as String[]. */
	private static List<String[]> rows(Connection c, String sql, Object... args) throws SQLException {
		List<String[]> list = new ArrayList<String[]>();
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			int n = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				String[] row = new String[n];
				for (int i = 0; i < n; i++)
					row[i] = rs.getString(i + 1);
				list.add(row);
			}
		}
		finally {
			ps.close();
		}
		return list;
	}

	private static boolean exists(Connection c, String sql, Object... args) throws SQLException {
		return !rows(c, sql, args).isEmpty();
	}

	private static SQLException error(String message, String state) {
		return new SQLException(message, state);
	}

	/** An identifier as stored: quoted as written, else upper-cased. */
	static String ident(String name) {
		name = name.trim();
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toUpperCase();
	}

	/** [owner, name] of "owner"."name" / owner.name / name (owner: the current user). */
	static String[] qualified(Connection c, String name) throws SQLException {
		List<String> parts = new ArrayList<String>();
		Matcher m = Pattern.compile("\\s*(\"(?:[^\"]|\"\")*\"|[^.\\s\"]+)\\s*\\.?").matcher(name);
		while (m.find() && m.group(1) != null)
			parts.add(ident(m.group(1)));
		if (parts.isEmpty())
			throw error("Invalid name " + name, "42000");
		String owner = parts.size() > 1 ? parts.get(parts.size() - 2) : c.getMetaData().getUserName();
		return new String[] {owner, parts.get(parts.size() - 1)};
	}

	private static String quoted(String owner, String name) {
		return "\"" + owner.replace("\"", "\"\"") + "\".\"" + name.replace("\"", "\"\"") + "\"";
	}

	/** The arguments of a call written as SQL literals: 'a', 'b''c', 1 (strings unquoted). */
	static List<String> literals(String args) {
		List<String> list = new ArrayList<String>();
		Matcher m = Pattern.compile("\\s*('((?:[^']|'')*)'|[^,]+?)\\s*(,|$)").matcher(args);
		while (m.find() && m.end() > m.start()) {
			list.add(m.group(2) != null ? m.group(2).replace("''", "'") : m.group(1).trim());
			if (m.end() >= args.length())
				break;
		}
		return list;
	}

	/** The value of a keyword of this database's section in dmconfig.ini, or null. */
	private static String configValue(Connection c, String key) throws SQLException {
		String path = rows(c, "CALL DATABASE_PATH()").get(0)[0];
		String db = new File(path).getName();
		dbalib lib = new dbalib();
		long[] h = new long[2];
		if (lib.procFileOpen(h, new byte[2048], "dmconfig.ini".getBytes(), db.getBytes(), "r".getBytes()) != 0)
			return null;
		byte[] b = new byte[4096];
		// type 0: the value as written (a file keyword's value is "physical-file [pages]")
		int rc = lib.procGetPara(h, key.getBytes(), b, 0, b.length);
		lib.procFileClose(h);
		String value = new String(b).trim();
		return rc != 0 || value.length() == 0 ? null : value;
	}

	private static int now() {
		return (int) (System.currentTimeMillis() / 1000);
	}

	// ------------------------------------------------------------------ tablespaces (A4)

	private static final Pattern FILE_SPEC = Pattern.compile("\\s*(\"[^\"]+\"|[^\\s,]+)\\s*(?:TYPE\\s*=\\s*(DATA|BLOB))?\\s*",
			Pattern.CASE_INSENSITIVE);

	/**
	 * Adds the files "f1 TYPE = DATA, f2 TYPE = BLOB" to tablespace ts: each must be a keyword of the database's
	 * section in dmconfig.ini ("physical-file [pages]"); the physical file is made when absent.
	 */
	private static void addFiles(Connection c, String ts, String files) throws SQLException {
		for (String spec : files.split(",")) {
			Matcher m = FILE_SPEC.matcher(spec);
			if (!m.matches())
				throw error("Invalid file specification " + spec, "42000");
			String logical = ident(m.group(1));
			boolean blob = "BLOB".equalsIgnoreCase(m.group(2));
			if (exists(c, "SELECT 1 FROM SYSTEM.SYSFILE WHERE FILE_NAME = ?", logical))
				throw error("File " + logical + " is in use", "42S01");
			String value = configValue(c, logical);
			if (value == null)
				throw error("File " + logical + " is not defined in dmconfig.ini", "42000");
			String physical;
			String rest;
			if (value.startsWith("\"")) {
				int end = value.indexOf('"', 1);
				physical = value.substring(1, end);
				rest = value.substring(end + 1).trim();
			}
			else {
				String[] parts = value.trim().split("\\s+", 2);
				physical = parts[0];
				rest = parts.length > 1 ? parts[1] : "";
			}
			String[] numbers = rest.length() == 0 ? new String[0] : rest.split("\\s+");
			int pages = numbers.length == 0 ? 100 : Integer.parseInt(numbers[numbers.length - 1]);
			File f = new File(physical);
			try {
				if (f.getParentFile() != null)
					f.getParentFile().mkdirs();
				f.createNewFile();
			}
			catch (IOException e) {
				throw error("Cannot create file " + physical + ": " + e.getMessage(), "HY000");
			}
			update(c, "INSERT INTO SYSTEM.SYSFILE (FILE_NAME, TS_NAME, PHYSICAL_NAME) VALUES (?, ?, ?)", logical, ts, f.getPath());
			if (blob)
				update(c, "UPDATE SYSTEM.DMTABLESPACE SET NUM_FILES = NUM_FILES + 1, NUM_FRAMES = NUM_FRAMES + ?, "
						+ "NUM_FREE_FRAMES = NUM_FREE_FRAMES + ? WHERE TS_NAME = ?", pages, pages, ts);
			else // the free pages are those its tables do not use (catalog.sql, SYSTABLESPACE)
				update(c, "UPDATE SYSTEM.DMTABLESPACE SET NUM_FILES = NUM_FILES + 1, NUM_PAGES = NUM_PAGES + ? WHERE TS_NAME = ?",
						pages, ts);
		}
	}

	/** CREATE [AUTOEXTEND] TABLESPACE ts DATAFILE files. */
	public static void createTablespace(Connection c, String auto, String name, String files) throws SQLException {
		String ts = ident(name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = ?", ts))
			throw error("Tablespace " + ts + " already exists", "42S01");
		update(c, "INSERT INTO SYSTEM.DMTABLESPACE (TS_NAME, TS_TYPE, NUM_FILES, NUM_PAGES, NUM_FREE_PAGES, NUM_FRAMES, "
				+ "NUM_FREE_FRAMES, CREATE_TIME) VALUES (?, ?, 0, 0, 0, 0, 0, ?)", ts, auto.trim().length() > 0 ? 1 : 0,
				new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
		addFiles(c, ts, files);
	}

	/** DROP TABLESPACE ts: not a system one, and no table or index in it. */
	public static void dropTablespace(Connection c, String name) throws SQLException {
		String ts = ident(name);
		if (ts.equals("SYSTABLESPACE") || ts.equals("DEFTABLESPACE") || ts.equals("TMPTABLESPACE"))
			throw error("Tablespace " + ts + " cannot be dropped", "42000");
		if (!exists(c, "SELECT 1 FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = ?", ts))
			throw error("Tablespace " + ts + " does not exist", "42S02");
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSTABLE WHERE TS_NAME = ?", ts) || exists(c, "SELECT 1 FROM SYSTEM.SYSINDEX WHERE TS_NAME = ?", ts))
			throw error("Tablespace " + ts + " is not empty", "42000");
		update(c, "DELETE FROM SYSTEM.SYSFILE WHERE TS_NAME = ?", ts);
		update(c, "DELETE FROM SYSTEM.DMTABLESPACE WHERE TS_NAME = ?", ts);
	}

	/** ALTER TABLESPACE ts SET READ ONLY | SET READ WRITE | SET AUTOEXTEND ON|OFF | ADD DATAFILE files. */
	public static void alterTablespace(Connection c, String name, String action) throws SQLException {
		String ts = ident(name);
		if (!exists(c, "SELECT 1 FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = ?", ts))
			throw error("Tablespace " + ts + " does not exist", "42S02");
		String a = action.trim().replaceAll("\\s+", " ").toUpperCase();
		if (a.equals("SET READ ONLY"))
			update(c, "UPDATE SYSTEM.DMTABLESPACE SET TS_TYPE = BITOR(TS_TYPE, 2) WHERE TS_NAME = ?", ts);
		else if (a.equals("SET READ WRITE"))
			update(c, "UPDATE SYSTEM.DMTABLESPACE SET TS_TYPE = BITAND(TS_TYPE, 1) WHERE TS_NAME = ?", ts);
		else if (a.equals("SET AUTOEXTEND ON"))
			update(c, "UPDATE SYSTEM.DMTABLESPACE SET TS_TYPE = BITOR(TS_TYPE, 1) WHERE TS_NAME = ?", ts);
		else if (a.equals("SET AUTOEXTEND OFF"))
			update(c, "UPDATE SYSTEM.DMTABLESPACE SET TS_TYPE = BITAND(TS_TYPE, 2) WHERE TS_NAME = ?", ts);
		else if (a.startsWith("ADD DATAFILE "))
			addFiles(c, ts, action.trim().substring("ADD DATAFILE ".length()));
		else
			throw error("Invalid ALTER TABLESPACE action " + action, "42000");
	}

	private static void checkTargetTablespace(Connection c, String ts) throws SQLException {
		List<String[]> r = rows(c, "SELECT TS_TYPE FROM SYSTEM.SYSTABLESPACE WHERE TS_NAME = ?", ts);
		if (r.isEmpty())
			throw error("Tablespace " + ts + " does not exist", "42S02");
		if ((Integer.parseInt(r.get(0)[0]) & 2) != 0)
			throw error("Tablespace " + ts + " is read only", "42000");
	}

	/** ALTER TABLE t MOVE TABLESPACE ts. */
	public static void moveTable(Connection c, String table, String tsName) throws SQLException {
		String[] t = qualified(c, table);
		String ts = ident(tsName);
		if (!exists(c, "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND TABLE_TYPE = 'BASE TABLE'", t[0], t[1]))
			throw error("Table " + table + " does not exist", "42S02");
		checkTargetTablespace(c, ts);
		if (update(c, "UPDATE SYSTEM.DMTABLEINFO SET TS_NAME = ? WHERE TABLE_OWNER = ? AND TABLE_NAME = ?", ts, t[0], t[1]) == 0)
			update(c, "INSERT INTO SYSTEM.DMTABLEINFO (TABLE_OWNER, TABLE_NAME, TS_NAME) VALUES (?, ?, ?)", t[0], t[1], ts);
	}

	/** REBUILD INDEX i FOR t IN ts. */
	public static void moveIndex(Connection c, String index, String table, String tsName) throws SQLException {
		String[] t = qualified(c, table);
		String ts = ident(tsName);
		DmFunctions.rebuildIndex(c, index, table);
		checkTargetTablespace(c, ts);
		if (update(c, "UPDATE SYSTEM.DMINDEXINFO SET TS_NAME = ? WHERE INDEX_OWNER = ? AND INDEX_NAME = ?", ts, t[0], ident(index)) == 0)
			update(c, "INSERT INTO SYSTEM.DMINDEXINFO (INDEX_OWNER, INDEX_NAME, TS_NAME) VALUES (?, ?, ?)", t[0], ident(index), ts);
	}

	// ------------------------------------------------------------------ stored commands (A14)

	/** CREATE [OR REPLACE] COMMAND name AS statement: the statement must prepare; its ? are the parameters. */
	public static void createCommand(Connection c, String replace, String name, String statement) throws SQLException {
		String[] n = qualified(c, name);
		boolean exists = exists(c, "SELECT 1 FROM SYSTEM.SYSCMDINFO WHERE CMDOWNER = ? AND CMDNAME = ?", n[0], n[1]);
		if (exists && replace.trim().length() == 0)
			throw error("Command " + n[0] + "." + n[1] + " already exists", "42S01");
		PreparedStatement ps = c.prepareStatement(DmSqlRewrite.rewrite(statement.trim()));
		int params = ps.getParameterMetaData().getParameterCount();
		ps.close();
		update(c, "MERGE INTO SYSTEM.SYSCMDINFO KEY(CMDOWNER, CMDNAME) VALUES ('', ?, ?, ?, 1, 0, ?)", n[0], n[1], params, statement.trim());
	}

	private static String commandStatement(Connection c, String name) throws SQLException {
		String[] n = qualified(c, name);
		List<String[]> r = rows(c, "SELECT STATEMENT FROM SYSTEM.SYSCMDINFO WHERE CMDOWNER = ? AND CMDNAME = ?", n[0], n[1]);
		if (r.isEmpty())
			throw error("Command " + name + " does not exist", "42S02");
		return r.get(0)[0];
	}

	/**
	 * EXEC COMMAND name (?, …): runs the stored statement with the parameters. A query gives its rows; another
	 * statement one row UPDATE_COUNT.
	 */
	public static ResultSet execCommand(Connection c, String name, String... params) throws SQLException {
		String sql = DmSqlRewrite.rewrite(commandStatement(c, name));
		PreparedStatement ps = c.prepareStatement(sql);
		int n = ps.getParameterMetaData().getParameterCount();
		if (params.length != n)
			throw error("Command " + name + " takes " + n + " parameters", "07001");
		for (int i = 0; i < n; i++)
			ps.setString(i + 1, params[i]);
		ResultSetMetaData md = ps.getMetaData();
		if (md != null && md.getColumnCount() > 0)
			return ps.executeQuery();
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("UPDATE_COUNT", Types.INTEGER, 10, 0);
		if (!c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			rs.addRow(ps.executeUpdate());
		ps.close();
		return rs;
	}

	/** DROP COMMAND name. */
	public static void dropCommand(Connection c, String name) throws SQLException {
		String[] n = qualified(c, name);
		if (update(c, "DELETE FROM SYSTEM.SYSCMDINFO WHERE CMDOWNER = ? AND CMDNAME = ?", n[0], n[1]) == 0)
			throw error("Command " + name + " does not exist", "42S02");
		update(c, "DELETE FROM SYSTEM.SYSAUTHEXE WHERE OWNER = ? AND OBJNAME = ? AND OBJTYPE = 'COMMAND'", n[0], n[1]);
	}

	/** REBUILD COMMAND name: prepares the statement again (fails when an object it uses is gone). */
	public static void rebuildCommand(Connection c, String name) throws SQLException {
		createCommand(c, "OR REPLACE", name, commandStatement(c, name));
	}

	// ------------------------------------------------------------------ stored procedures and jar files (A15)

	/** The parameter list "(IN a INT, OUT b CHAR(5))" split at the commas outside parentheses: [in, out] counts. */
	private static int[] parameterCounts(String params) {
		int[] counts = new int[2];
		if (params == null || params.trim().length() == 0)
			return counts;
		for (String p : destinations(params))
			if (p.trim().length() > 0)
				counts[p.trim().toUpperCase().matches("(OUT|INOUT)\\s.*") ? 1 : 0]++;
		return counts;
	}

	private static final Pattern JAVA_PROC = Pattern.compile("CREATE\\s+(OR\\s+REPLACE\\s+)?(?:JAVA\\s+)?PROCEDURE\\s+([^\\s(]+)\\s*"
			+ "(?:\\((.*)\\))?\\s*(?:LANGUAGE\\s+JAVA\\s+)?EXTERNAL\\s+NAME\\s+'([^']+)'", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern SOURCE_PROC = Pattern.compile("(?:EXEC\\s+SQL\\s+)?CREATE\\s+(OR\\s+REPLACE\\s+)?PROCEDURE\\s+([^\\s(]+)"
			+ "\\s*(?:\\(([^)]*(?:\\([^)]*\\)[^)]*)*)\\))?", Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** Stores a procedure's row; refused when it exists unless OR REPLACE. */
	private static void storeProcedure(Connection c, String replace, String module, String[] n, String remarks, int[] counts,
			byte[] source, String sqldef, String external) throws SQLException {
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSPROCINFO WHERE PROC_OWNER = ? AND PROC_NAME = ?", n[0], n[1])) {
			if (replace == null || replace.trim().length() == 0)
				throw error("Procedure " + n[0] + "." + n[1] + " already exists", "42S01");
			update(c, "DELETE FROM SYSTEM.SYSPROCINFO WHERE PROC_OWNER = ? AND PROC_NAME = ?", n[0], n[1]);
		}
		update(c, "INSERT INTO SYSTEM.SYSPROCINFO (MODULENAME, PROC_OWNER, PROC_NAME, REMARKS, NUM_IN_PARAMS, NUM_OUT_PARAMS, SOURCE, "
				+ "SQLDEF, EXTERNAL_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", module, n[0], n[1], remarks, counts[0], counts[1], source,
				sqldef, external);
	}

	/**
	 * CREATE [OR REPLACE] [JAVA] PROCEDURE [owner.]name (IN p type, …) [LANGUAGE JAVA] EXTERNAL NAME 'jar:class.method':
	 * the static method of the class in added jar file jar; module = the jar's name.
	 */
	public static void createJavaProcedure(Connection c, String text) throws SQLException {
		Matcher m = JAVA_PROC.matcher(text.trim());
		if (!m.matches())
			throw error("Invalid Java procedure definition", "42000");
		String[] n = qualified(c, m.group(2));
		int[] counts = parameterCounts(m.group(3));
		if (counts[1] > 0)
			throw error("A Java procedure takes input parameters only here", "42000");
		String external = m.group(4).trim();
		int colon = external.indexOf(':');
		if (colon < 0)
			throw error("External name " + external + " names no jar file (jar:class.method)", "42000");
		String jar = ident(external.substring(0, colon));
		javaMethod(c, n[0], jar, external.substring(colon + 1), counts[0]);
		storeProcedure(c, m.group(1), jar, n, "JAVA", counts, null, text.trim(), external);
		// the alias: a method of counts[0] String parameters handing on to callJava
		StringBuilder src = new StringBuilder("java.sql.ResultSet call(java.sql.Connection c");
		StringBuilder args = new StringBuilder();
		for (int i = 0; i < counts[0]; i++) {
			src.append(", String p").append(i);
			args.append(i == 0 ? "" : ", ").append('p').append(i);
		}
		src.append(") throws java.sql.SQLException { return dbmaker.sql.DmJdbaObjects.callJava(c, \"").append(n[0].replace("\"", ""))
				.append("\", \"").append(n[1].replace("\"", "")).append("\", new Object[] {").append(args).append("}); }");
		Statement st = c.createStatement();
		st.execute("DROP ALIAS IF EXISTS " + quoted(n[0], n[1]));
		st.execute("CREATE ALIAS " + quoted(n[0], n[1]) + " AS $$ " + src + " $$");
		st.close();
	}

	/** create procedure from 'file': an ESQL/C (EXEC SQL CREATE PROCEDURE …) or SQL procedure, kept with its source. */
	public static int createProcedureFromFile(Connection c, String file) throws SQLException {
		byte[] bytes;
		try {
			bytes = java.nio.file.Files.readAllBytes(new File(file).toPath());
		}
		catch (IOException e) {
			throw error("Cannot read file " + file, "HY000");
		}
		String text = new String(bytes);
		Matcher m = SOURCE_PROC.matcher(text);
		if (!m.find())
			throw error("No CREATE PROCEDURE in " + file, "42000");
		boolean esql = text.substring(0, m.start() + 4).toUpperCase().contains("EXEC") || file.toLowerCase().endsWith(".ec");
		String[] n = qualified(c, m.group(2));
		storeProcedure(c, m.group(1), n[1], n, esql ? "ESQL" : "SQL", parameterCounts(m.group(3)), bytes, text.trim(), null);
		return 1;
	}

	/** DROP PROCEDURE [module.][owner.]name. */
	public static void dropProcedure(Connection c, String name) throws SQLException {
		List<String> parts = new ArrayList<String>();
		Matcher m = Pattern.compile("\\s*(\"(?:[^\"]|\"\")*\"|[^.\\s\"]+)\\s*\\.?").matcher(name);
		while (m.find() && m.group(1) != null)
			parts.add(m.group(1));
		String[] n = qualified(c, parts.size() > 2 ? parts.get(1) + "." + parts.get(2) : name);
		if (update(c, "DELETE FROM SYSTEM.SYSPROCINFO WHERE PROC_OWNER = ? AND PROC_NAME = ?", n[0], n[1]) == 0)
			throw error("Procedure " + name + " does not exist", "42S02");
		update(c, "DELETE FROM SYSTEM.SYSAUTHEXE WHERE OWNER = ? AND OBJNAME = ? AND OBJTYPE = 'PROCEDURE'", n[0], n[1]);
		Statement st = c.createStatement();
		st.execute("DROP ALIAS IF EXISTS " + quoted(n[0], n[1]));
		st.close();
	}

	/** ADD JARFILE name path: an existing jar file, owned by the current user. */
	public static void addJarfile(Connection c, String name, String path) throws SQLException {
		String owner = c.getMetaData().getUserName();
		String jar = ident(name);
		String file = path.trim().replaceAll("^'(.*)'$", "$1").replaceAll("^\"(.*)\"$", "$1");
		if (!new File(file).isFile())
			throw error("Jar file " + file + " does not exist", "42S02");
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSJARFILE WHERE JAR_OWNER = ? AND JAR_NAME = ?", owner, jar))
			throw error("Jar file " + jar + " already exists", "42S01");
		update(c, "INSERT INTO SYSTEM.SYSJARFILE (JAR_OWNER, JAR_NAME, JARFILE_NAME) VALUES (?, ?, ?)", owner, jar,
				new File(file).getAbsolutePath());
	}

	/** REMOVE JARFILE [owner.]name: refused while a procedure uses it. */
	public static void removeJarfile(Connection c, String name) throws SQLException {
		String[] n = qualified(c, name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSPROCINFO WHERE REMARKS = 'JAVA' AND PROC_OWNER = ? AND MODULENAME = ?", n[0], n[1]))
			throw error("Jar file " + n[1] + " is used by a stored procedure", "42000");
		List<String[]> r = rows(c, "SELECT JARFILE_NAME FROM SYSTEM.SYSJARFILE WHERE JAR_OWNER = ? AND JAR_NAME = ?", n[0], n[1]);
		if (r.isEmpty())
			throw error("Jar file " + name + " does not exist", "42S02");
		update(c, "DELETE FROM SYSTEM.SYSJARFILE WHERE JAR_OWNER = ? AND JAR_NAME = ?", n[0], n[1]);
		synchronized (LOADERS) {
			java.net.URLClassLoader loader = LOADERS.remove(r.get(0)[0]);
			if (loader != null)
				try {
					loader.close();
				}
				catch (IOException e) {
					// the loader is dropped anyway
				}
		}
	}

	/** The class loaders of the jar files in use, by path. */
	private static final java.util.Map<String, java.net.URLClassLoader> LOADERS = new java.util.HashMap<String, java.net.URLClassLoader>();

	/** The public static method class.method with count parameters of jar file owner.jar. */
	private static Method javaMethod(Connection c, String owner, String jar, String classMethod, int count) throws SQLException {
		List<String[]> r = rows(c, "SELECT JARFILE_NAME FROM SYSTEM.SYSJARFILE WHERE JAR_NAME = ? AND JAR_OWNER IN (?, 'SYSADM') "
				+ "ORDER BY CASE WHEN JAR_OWNER = ? THEN 0 ELSE 1 END", jar, owner, owner);
		if (r.isEmpty())
			throw error("Jar file " + jar + " does not exist", "42S02");
		int dot = classMethod.lastIndexOf('.');
		if (dot < 0)
			throw error("Invalid external name " + classMethod + " (class.method)", "42000");
		try {
			java.net.URLClassLoader loader;
			synchronized (LOADERS) {
				loader = LOADERS.get(r.get(0)[0]);
				if (loader == null) {
					loader = new java.net.URLClassLoader(new java.net.URL[] {new File(r.get(0)[0]).toURI().toURL()},
							DmJdbaObjects.class.getClassLoader());
					LOADERS.put(r.get(0)[0], loader);
				}
			}
			Class<?> cls = Class.forName(classMethod.substring(0, dot).trim(), true, loader);
			for (Method m : cls.getMethods())
				if (m.getName().equals(classMethod.substring(dot + 1).trim()) && Modifier.isStatic(m.getModifiers())
						&& m.getParameterTypes().length == count)
					return m;
			throw error("No public static method " + classMethod + " with " + count + " parameters", "42S02");
		}
		catch (ClassNotFoundException e) {
			throw error("Class " + classMethod.substring(0, dot) + " not found in jar file " + jar, "42S02");
		}
		catch (IOException e) {
			throw error(e.toString(), "HY000");
		}
	}

	/**
	 * The body of a Java procedure's alias: calls its method with the arguments converted to the parameter types; a
	 * ResultSet is returned as is, another value as one row RETURN_VALUE, nothing (void) as no row.
	 */
	public static ResultSet callJava(Connection c, String owner, String name, Object[] args) throws SQLException {
		List<String[]> r = rows(c, "SELECT MODULENAME, EXTERNAL_NAME FROM SYSTEM.SYSPROCINFO WHERE PROC_OWNER = ? AND PROC_NAME = ?",
				owner, name);
		if (r.isEmpty())
			throw error("Procedure " + name + " does not exist", "42S02");
		String external = r.get(0)[1];
		Method m = javaMethod(c, owner, r.get(0)[0], external.substring(external.indexOf(':') + 1), args.length);
		Class<?>[] types = m.getParameterTypes();
		// H2 first asks a result set function for its columns only (no arguments): a value's column is known
		boolean columnsOnly = c.getMetaData().getURL().equals("jdbc:columnlist:connection");
		if (columnsOnly && !ResultSet.class.isAssignableFrom(m.getReturnType())) {
			SimpleResultSet rs = new SimpleResultSet();
			rs.addColumn("RETURN_VALUE", Types.VARCHAR, 4096, 0);
			return rs;
		}
		Object[] values = new Object[args.length];
		for (int i = 0; i < args.length; i++) {
			String v = (String) args[i];
			Class<?> t = types[i];
			if (v == null && t.isPrimitive())
				values[i] = t == boolean.class ? Boolean.FALSE : t == double.class ? Double.valueOf(0) : t == float.class
						? Float.valueOf(0) : t == long.class ? Long.valueOf(0) : t == short.class ? Short.valueOf((short) 0)
						: Integer.valueOf(0);
			else if (v == null || t == String.class || t == Object.class)
				values[i] = v;
			else if (t == int.class || t == Integer.class)
				values[i] = Integer.valueOf(v.trim());
			else if (t == long.class || t == Long.class)
				values[i] = Long.valueOf(v.trim());
			else if (t == short.class || t == Short.class)
				values[i] = Short.valueOf(v.trim());
			else if (t == double.class || t == Double.class)
				values[i] = Double.valueOf(v.trim());
			else if (t == float.class || t == Float.class)
				values[i] = Float.valueOf(v.trim());
			else if (t == boolean.class || t == Boolean.class)
				values[i] = Boolean.valueOf(v.trim());
			else if (t == java.math.BigDecimal.class)
				values[i] = new java.math.BigDecimal(v.trim());
			else
				throw error("Parameter type " + t.getName() + " of " + external + " is not supported", "HY000");
		}
		Object result;
		// the method reaches the caller's session as "jdbc:default:connection", as in a DBMaker Java procedure
		org.h2.Driver.setDefaultConnection(c);
		try {
			result = m.invoke(null, values);
		}
		catch (java.lang.reflect.InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw t instanceof SQLException ? (SQLException) t : error(t.toString(), "HY000");
		}
		catch (IllegalAccessException e) {
			throw error(e.toString(), "HY000");
		}
		finally {
			org.h2.Driver.setDefaultConnection(null);
		}
		if (result instanceof ResultSet)
			return (ResultSet) result;
		SimpleResultSet rs = new SimpleResultSet();
		rs.addColumn("RETURN_VALUE", Types.VARCHAR, 4096, 0);
		if (m.getReturnType() != void.class)
			rs.addRow(result == null ? null : String.valueOf(result));
		return rs;
	}

	/** GRANT EXECUTE ON COMMAND|PROCEDURE [module.]owner.name TO g1, g2. */
	public static void grantExecute(Connection c, String type, String object, String grantees) throws SQLException {
		String[] n = executeObject(c, type, object);
		for (String g : grantees.split(","))
			update(c, "MERGE INTO SYSTEM.SYSAUTHEXE (GRANTEE, OWNER, OBJNAME, OBJTYPE) KEY(GRANTEE, OWNER, OBJNAME, OBJTYPE) "
					+ "VALUES (?, ?, ?, ?)", ident(g), n[0], n[1], type.toUpperCase());
	}

	/** REVOKE EXECUTE ON COMMAND|PROCEDURE [module.]owner.name FROM g1, g2. */
	public static void revokeExecute(Connection c, String type, String object, String grantees) throws SQLException {
		String[] n = executeObject(c, type, object);
		for (String g : grantees.split(","))
			update(c, "DELETE FROM SYSTEM.SYSAUTHEXE WHERE GRANTEE = ? AND OWNER = ? AND OBJNAME = ? AND OBJTYPE = ?", ident(g), n[0],
					n[1], type.toUpperCase());
	}

	/** [owner, name] of an existing command or procedure (a procedure's name may lead with its module). */
	private static String[] executeObject(Connection c, String type, String object) throws SQLException {
		List<String> parts = new ArrayList<String>();
		Matcher m = Pattern.compile("\\s*(\"(?:[^\"]|\"\")*\"|[^.\\s\"]+)\\s*\\.?").matcher(object);
		while (m.find() && m.group(1) != null)
			parts.add(m.group(1));
		String[] n = qualified(c, parts.size() > 2 ? parts.get(parts.size() - 2) + "." + parts.get(parts.size() - 1) : object);
		boolean command = type.equalsIgnoreCase("COMMAND");
		if (!exists(c, command ? "SELECT 1 FROM SYSTEM.SYSCMDINFO WHERE CMDOWNER = ? AND CMDNAME = ?"
				: "SELECT 1 FROM SYSTEM.SYSPROCINFO WHERE PROC_OWNER = ? AND PROC_NAME = ?", n[0], n[1]))
			throw error((command ? "Command " : "Procedure ") + object + " does not exist", "42S02");
		return n;
	}

	// ------------------------------------------------------------------ database links (A16)

	private static final Pattern LINK = Pattern.compile("CONNECT\\s+TO\\s+(\\S+)(?:\\s+IDENTIFIED\\s+BY\\s+(\\S+)(?:\\s+(\\S+))?)?",
			Pattern.CASE_INSENSITIVE);

	/** CREATE [PUBLIC|PRIVATE] DATABASE LINK l CONNECT TO db [IDENTIFIED BY user [password]]. */
	public static void createDatabaseLink(Connection c, String kind, String name, String rest) throws SQLException {
		Matcher m = LINK.matcher(rest.trim());
		if (!m.matches())
			throw error("Invalid database link definition " + rest, "42000");
		String owner = "PUBLIC".equalsIgnoreCase(kind.trim()) ? "PUBLIC" : c.getMetaData().getUserName();
		String link = ident(name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSDBLINK WHERE OWNER = ? AND DB_LINK = ?", owner, link))
			throw error("Database link " + link + " already exists", "42S01");
		update(c, "INSERT INTO SYSTEM.SYSDBLINK (OWNER, DB_LINK, DBSVR, USER_NAME, PASSWORD) VALUES (?, ?, ?, ?, ?)", owner, link,
				ident(m.group(1)), m.group(2) == null ? "" : ident(m.group(2)), m.group(3) == null ? "" : m.group(3).replace("\"", ""));
	}

	/** DROP [PUBLIC] DATABASE LINK l. */
	public static void dropDatabaseLink(Connection c, String kind, String name) throws SQLException {
		String owner = "PUBLIC".equalsIgnoreCase(kind.trim()) ? "PUBLIC" : c.getMetaData().getUserName();
		if (update(c, "DELETE FROM SYSTEM.SYSDBLINK WHERE OWNER = ? AND DB_LINK = ?", owner, ident(name)) == 0)
			throw error("Database link " + name + " does not exist", "42S02");
	}

	// ------------------------------------------------------------------ replication schedules (A17)

	private static final String[] SERVER_TYPES = {"DBMAKER", "INFORMIX", "MICROSOFT", "ORACLE", "SYBASE", "DBMAKERX", "DB2",
		"MYSQL", "POSTGRESQL", "ODBCX"};

	/** Sets the columns of SYSTRPDEST row db from the clauses of CREATE/ALTER SCHEDULE FOR REPLICATION. */
	private static void scheduleClauses(Connection c, String db, String clauses) throws SQLException {
		String s = " " + clauses.trim() + " ";
		Matcher m;
		if ((m = Pattern.compile("\\sTYPE\\s*=\\s*(\\w+)\\s", Pattern.CASE_INSENSITIVE).matcher(s)).find()) {
			int type = java.util.Arrays.asList(SERVER_TYPES).indexOf(m.group(1).toUpperCase());
			if (type < 0)
				throw error("Unknown database type " + m.group(1), "42000");
			update(c, "UPDATE SYSTEM.SYSTRPDEST SET SVRTYPE = ? WHERE SVRNAME = ?", type, db);
		}
		if ((m = Pattern.compile("\\sBEGIN\\s+AT\\s+'([^']*)'", Pattern.CASE_INSENSITIVE).matcher(s)).find()) {
			try {
				int t = (int) (new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(m.group(1).trim()).getTime() / 1000);
				update(c, "UPDATE SYSTEM.SYSTRPDEST SET BEGTIME = ? WHERE SVRNAME = ?", t, db);
			}
			catch (ParseException e) {
				throw error("Invalid time " + m.group(1), "22007");
			}
		}
		if ((m = Pattern.compile("\\sEVERY\\s+(\\d+)\\s+SECONDS", Pattern.CASE_INSENSITIVE).matcher(s)).find())
			update(c, "UPDATE SYSTEM.SYSTRPDEST SET \"INTERVAL\" = ? WHERE SVRNAME = ?", Integer.parseInt(m.group(1)), db);
		if ((m = Pattern.compile("\\sRETRY\\s+(\\d+)\\s+TIMES", Pattern.CASE_INSENSITIVE).matcher(s)).find())
			update(c, "UPDATE SYSTEM.SYSTRPDEST SET RETRY = ? WHERE SVRNAME = ?", Integer.parseInt(m.group(1)), db);
		if ((m = Pattern.compile("\\sWAIT\\s+(\\d+)\\s+SECONDS", Pattern.CASE_INSENSITIVE).matcher(s)).find())
			update(c, "UPDATE SYSTEM.SYSTRPDEST SET TIME_SLEEP = ? WHERE SVRNAME = ?", Integer.parseInt(m.group(1)), db);
		boolean stop = Pattern.compile("\\sSTOP\\s+ON\\s+ERROR\\s", Pattern.CASE_INSENSITIVE).matcher(s).find();
		boolean noCheck = Pattern.compile("\\sNO\\s+CHECK\\s", Pattern.CASE_INSENSITIVE).matcher(s).find();
		update(c, "UPDATE SYSTEM.SYSTRPDEST SET STOP_ON_ERR = ?, NOCHECK = ? WHERE SVRNAME = ?", stop ? "\u0001" : "\u0000",
				noCheck ? 1 : 0, db);
		if ((m = Pattern.compile("\\sIDENTIFIED\\s+BY\\s+(\\S+)(?:\\s+(\\S+))?\\s*$", Pattern.CASE_INSENSITIVE).matcher(s)).find())
			update(c, "UPDATE SYSTEM.SYSTRPDEST SET USER_NAME = ?, PASSWORD = ? WHERE SVRNAME = ?", ident(m.group(1)),
					m.group(2) == null ? "" : m.group(2).replace("\"", ""), db);
	}

	/** CREATE SCHEDULE FOR REPLICATION TO db clauses. */
	public static void createSchedule(Connection c, String name, String clauses) throws SQLException {
		String db = ident(name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSTRPDEST WHERE UPPER(SVRNAME) = UPPER(?)", db))
			throw error("Schedule for " + db + " already exists", "42S01");
		update(c, "INSERT INTO SYSTEM.SYSTRPDEST (SVRNAME, SVRTYPE, USER_NAME, STATUS, BEGTIME, \"INTERVAL\", RETRY, TIME_SLEEP, "
				+ "STOP_ON_ERR, NOCHECK, PASSWORD) VALUES (?, 0, '', '0', ?, 3600, 0, 0, '\u0000', 0, '')", db, now());
		scheduleClauses(c, db, clauses);
	}

	/** ALTER SCHEDULE FOR REPLICATION TO db clauses. */
	public static void alterSchedule(Connection c, String name, String clauses) throws SQLException {
		String db = ident(name);
		if (!exists(c, "SELECT 1 FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = ?", db))
			throw error("Schedule for " + db + " does not exist", "42S02");
		scheduleClauses(c, db, clauses);
	}

	/** DROP SCHEDULE FOR REPLICATION TO db: refused while asynchronous replications go to db. */
	public static void dropSchedule(Connection c, String name) throws SQLException {
		String db = ident(name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSSUBSCRIBE s JOIN SYSTEM.SYSPUBLISH p ON p.REPLICATION_NAME = s.REPLICATION_NAME "
				+ "AND p.TABLE_OWNER = s.BASE_TABLE_OWNER AND p.TABLE_NAME = s.BASE_TABLE_NAME WHERE p.TYPE = 'A' AND s.DB_LINK = ?", db))
			throw error("Asynchronous replications to " + db + " exist", "42000");
		if (update(c, "DELETE FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = ?", db) == 0)
			throw error("Schedule for " + db + " does not exist", "42S02");
	}

	// ------------------------------------------------------------------ replications (A18)

	private static final Pattern REPLICATION = Pattern.compile(
			"(\\S+)\\s+WITH\\s+PRIMARY\\s+AS\\s+(\\S+?)\\s*\\(([^)]*)\\)\\s*(?:WHERE\\s+(.*?))?\\s*REPLICATE\\s+TO\\s+(.+)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
	private static final Pattern DESTINATION = Pattern.compile(
			"\\s*([^:\\s]+)\\s*:\\s*(\\S+?)\\s*\\(([^)]*)\\)\\s*(CLEAR\\s+AND\\s+FLUSH\\s+DATA|CLEAR\\s+DATA|FLUSH\\s+DATA)?\\s*",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** A column list as stored in PROJECT: names comma-separated, padded to whole 128-character chunks. */
	private static String project(String cols) {
		StringBuilder sb = new StringBuilder();
		for (String col : cols.split(","))
			if (col.trim().length() > 0)
				sb.append(sb.length() == 0 ? "" : ",").append(ident(col));
		while (sb.length() == 0 || sb.length() % 128 != 0)
			sb.append(' ');
		return sb.toString();
	}

	private static void addDestination(Connection c, String type, String repl, String[] base, String dest) throws SQLException {
		Matcher d = DESTINATION.matcher(dest);
		if (!d.matches())
			throw error("Invalid replication destination " + dest, "42000");
		String target = ident(d.group(1));
		if (type.equals("A") ? !exists(c, "SELECT 1 FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = ?", target)
				: !exists(c, "SELECT 1 FROM SYSTEM.SYSDBLINK WHERE DB_LINK = ?", target) && !configured(target))
			throw error((type.equals("A") ? "No replication schedule for " : "No database link or database ") + target, "42S02");
		String[] t = qualified(c, d.group(2));
		String options = d.group(4) == null ? "" : d.group(4).toUpperCase();
		update(c, "INSERT INTO SYSTEM.SYSSUBSCRIBE (DB_LINK, TABLE_OWNER, TABLE_NAME, PROJECT, FLUSH, CLEAR, BASE_TABLE_OWNER, "
				+ "BASE_TABLE_NAME, REPLICATION_NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", target, t[0], t[1], project(d.group(3)),
				options.contains("FLUSH") ? 1 : 0, options.contains("CLEAR") ? 1 : 0, base[0], base[1], repl);
		update(c, "UPDATE SYSTEM.SYSPUBLISH SET NUM_SUBSCRIBER = NUM_SUBSCRIBER + 1 WHERE REPLICATION_NAME = ? AND TABLE_OWNER = ? "
				+ "AND TABLE_NAME = ?", repl, base[0], base[1]);
	}

	/** Whether dmconfig.ini has a section for database db (a synchronous replication's destination). */
	private static boolean configured(String db) {
		try {
			JdbcOdbcDriver.readSection(db);
			return true;
		}
		catch (SQLException e) {
			return false;
		}
	}

	/**
	 * SELECT ... FROM db:owner.table ... (A18: the synchronous replication wizard's destination page): the
	 * query run on the database that db stands for, a database link's (as its user) or a dmconfig.ini section's (as
	 * the current user); its rows.
	 */
	public static ResultSet remoteQuery(Connection c, String name, String sql) throws SQLException {
		String db = ident(name);
		String user = c.getMetaData().getUserName();
		List<String[]> link = rows(c, "SELECT DBSVR, USER_NAME, PASSWORD FROM SYSTEM.SYSDBLINK WHERE DB_LINK = ? "
				+ "AND OWNER IN (?, 'PUBLIC') ORDER BY OWNER = 'PUBLIC'", db, user);
		Properties p = new Properties();
		p.setProperty("user", link.isEmpty() ? user : link.get(0)[1]);
		p.setProperty("password", link.isEmpty() || link.get(0)[2] == null ? "" : link.get(0)[2]);
		Connection remote = new JdbcOdbcDriver().connect("jdbc:dbmaker:" + (link.isEmpty() ? db : link.get(0)[0]), p);
		try {
			ResultSet rs = remote.createStatement().executeQuery(sql);
			ResultSetMetaData md = rs.getMetaData();
			SimpleResultSet out = new SimpleResultSet();
			for (int i = 1; i <= md.getColumnCount(); i++)
				out.addColumn(md.getColumnLabel(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i));
			while (rs.next()) {
				Object[] row = new Object[md.getColumnCount()];
				for (int i = 0; i < row.length; i++)
					row[i] = rs.getObject(i + 1);
				out.addRow(row);
			}
			return out;
		}
		finally {
			remote.close();
		}
	}

	/** The destinations of a REPLICATE TO list, split at the commas outside parentheses. */
	private static List<String> destinations(String list) {
		List<String> parts = new ArrayList<String>();
		int depth = 0;
		int start = 0;
		for (int i = 0; i < list.length(); i++) {
			char ch = list.charAt(i);
			if (ch == '(')
				depth++;
			else if (ch == ')')
				depth--;
			else if (ch == ',' && depth == 0) {
				parts.add(list.substring(start, i));
				start = i + 1;
			}
		}
		parts.add(list.substring(start));
		return parts;
	}

	/** CREATE [ASYNC] REPLICATION r WITH PRIMARY AS t (cols) [WHERE c] REPLICATE TO dest, …; type 'S' or 'A'. */
	public static void createReplication(Connection c, String type, String text) throws SQLException {
		Matcher m = REPLICATION.matcher(text.trim());
		if (!m.matches())
			throw error("Invalid replication definition", "42000");
		String repl = ident(m.group(1));
		String[] base = qualified(c, m.group(2));
		if (!exists(c, "SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", base[0], base[1]))
			throw error("Table " + m.group(2) + " does not exist", "42S02");
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSPUBLISH WHERE REPLICATION_NAME = ? AND TABLE_OWNER = ? AND TABLE_NAME = ?", repl,
				base[0], base[1]))
			throw error("Replication " + repl + " already exists", "42S01");
		String where = m.group(4) == null ? "" : m.group(4).trim();
		// the columns and the condition must be valid on the table
		c.prepareStatement("SELECT " + m.group(3) + " FROM " + quoted(base[0], base[1]) + (where.length() > 0 ? " WHERE " + where : "")).close();
		update(c, "INSERT INTO SYSTEM.SYSPUBLISH (REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT, NUM_SUBSCRIBER, WHERE_COND) "
				+ "VALUES (?, ?, ?, ?, ?, 0, ?)", repl, type, base[0], base[1], project(m.group(3)), where);
		for (String dest : destinations(m.group(5)))
			addDestination(c, type, repl, base, dest);
	}

	/** DROP REPLICATION r FROM t. */
	public static void dropReplication(Connection c, String name, String table) throws SQLException {
		String repl = ident(name);
		String[] base = qualified(c, table);
		if (update(c, "DELETE FROM SYSTEM.SYSPUBLISH WHERE REPLICATION_NAME = ? AND TABLE_OWNER = ? AND TABLE_NAME = ?", repl, base[0],
				base[1]) == 0)
			throw error("Replication " + repl + " does not exist", "42S02");
		update(c, "DELETE FROM SYSTEM.SYSSUBSCRIBE WHERE REPLICATION_NAME = ? AND BASE_TABLE_OWNER = ? AND BASE_TABLE_NAME = ?", repl,
				base[0], base[1]);
	}

	/** ALTER REPLICATION r ON t ADD|DROP REPLICATE TO dest. */
	public static void alterReplication(Connection c, String name, String table, String action, String dest) throws SQLException {
		String repl = ident(name);
		String[] base = qualified(c, table);
		List<String[]> r = rows(c, "SELECT TYPE FROM SYSTEM.SYSPUBLISH WHERE REPLICATION_NAME = ? AND TABLE_OWNER = ? AND TABLE_NAME = ?",
				repl, base[0], base[1]);
		if (r.isEmpty())
			throw error("Replication " + repl + " does not exist", "42S02");
		if (action.equalsIgnoreCase("ADD")) {
			addDestination(c, r.get(0)[0], repl, base, dest);
			return;
		}
		Matcher d = Pattern.compile("\\s*([^:\\s]+)\\s*:\\s*(\\S+?)\\s*(\\(.*)?", Pattern.DOTALL).matcher(dest);
		if (!d.matches())
			throw error("Invalid replication destination " + dest, "42000");
		String[] t = qualified(c, d.group(2));
		if (update(c, "DELETE FROM SYSTEM.SYSSUBSCRIBE WHERE REPLICATION_NAME = ? AND BASE_TABLE_OWNER = ? AND BASE_TABLE_NAME = ? "
				+ "AND DB_LINK = ? AND TABLE_OWNER = ? AND TABLE_NAME = ?", repl, base[0], base[1], ident(d.group(1)), t[0], t[1]) == 0)
			throw error("Destination " + dest + " does not exist", "42S02");
		update(c, "UPDATE SYSTEM.SYSPUBLISH SET NUM_SUBSCRIBER = NUM_SUBSCRIBER - 1 WHERE REPLICATION_NAME = ? AND TABLE_OWNER = ? "
				+ "AND TABLE_NAME = ?", repl, base[0], base[1]);
	}

	/**
	 * SYNCHRONIZE REPLICATION TO db: for every asynchronous replication to db, makes the destination table of database
	 * db hold the replicated rows of the source table (CLEAR DATA empties it first): its rows the source no longer
	 * holds (deleted or updated there) are deleted, the source's rows it lacks inserted. Returns the rows changed.
	 */
	public static int synchronize(Connection c, String name) throws SQLException {
		String db = ident(name);
		List<String[]> dest = rows(c, "SELECT USER_NAME, PASSWORD FROM SYSTEM.SYSTRPDEST WHERE SVRNAME = ?", db);
		if (dest.isEmpty())
			throw error("No replication schedule for " + db, "42S02");
		List<String[]> subs = rows(c, "SELECT s.TABLE_OWNER, s.TABLE_NAME, s.PROJECT, s.CLEAR, p.TABLE_OWNER, p.TABLE_NAME, p.PROJECT, "
				+ "p.WHERE_COND FROM SYSTEM.SYSSUBSCRIBE s JOIN SYSTEM.SYSPUBLISH p ON p.REPLICATION_NAME = s.REPLICATION_NAME "
				+ "AND p.TABLE_OWNER = s.BASE_TABLE_OWNER AND p.TABLE_NAME = s.BASE_TABLE_NAME WHERE p.TYPE = 'A' AND s.DB_LINK = ?", db);
		Properties p = new Properties();
		p.setProperty("user", dest.get(0)[0]);
		p.setProperty("password", dest.get(0)[1] == null ? "" : dest.get(0)[1]);
		Connection remote = new JdbcOdbcDriver().connect("jdbc:dbmaker:" + db, p);
		int copied = 0;
		try {
			for (String[] s : subs) {
				String srcCols = quotedList(s[6]);
				String dstCols = quotedList(s[2]);
				String target = quoted(s[0], s[1]);
				if ("1".equals(s[3]))
					remote.createStatement().executeUpdate("DELETE FROM " + target);
				Set<List<Object>> source = tuples(c, "SELECT " + srcCols + " FROM " + quoted(s[4], s[5])
						+ (s[7] != null && s[7].length() > 0 ? " WHERE " + s[7] : ""));
				Set<List<Object>> held = tuples(remote, "SELECT " + dstCols + " FROM " + target);
				StringBuilder marks = new StringBuilder();
				StringBuilder same = new StringBuilder();
				for (String col : dstCols.split(",")) {
					marks.append(marks.length() == 0 ? "?" : ",?");
					same.append(same.length() == 0 ? "" : " AND ").append(col).append(" IS NOT DISTINCT FROM ?");
				}
				PreparedStatement del = remote.prepareStatement("DELETE FROM " + target + " WHERE " + same);
				for (List<Object> row : held)
					if (!source.contains(row))
						copied += execute(del, row);
				del.close();
				PreparedStatement ins = remote.prepareStatement("INSERT INTO " + target + " (" + dstCols + ") VALUES (" + marks + ")");
				for (List<Object> row : source)
					if (!held.contains(row))
						copied += execute(ins, row);
				ins.close();
			}
		}
		finally {
			remote.close();
		}
		return copied;
	}

	/** The distinct rows of a query, each as the list of its values. */
	private static Set<List<Object>> tuples(Connection c, String sql) throws SQLException {
		Set<List<Object>> rows = new LinkedHashSet<List<Object>>();
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(sql);
		while (rs.next()) {
			List<Object> row = new ArrayList<Object>();
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++)
				row.add(rs.getObject(i));
			rows.add(row);
		}
		st.close();
		return rows;
	}

	private static int execute(PreparedStatement ps, List<Object> values) throws SQLException {
		for (int i = 0; i < values.size(); i++)
			ps.setObject(i + 1, values.get(i));
		return ps.executeUpdate();
	}

	private static String quotedList(String project) {
		StringBuilder sb = new StringBuilder();
		for (String col : project.trim().split(","))
			sb.append(sb.length() == 0 ? "" : ",").append('"').append(col.trim().replace("\"", "\"\"")).append('"');
		return sb.toString();
	}

	// ------------------------------------------------------------------ tasks and plans (A25)

	private static final String[] TASK_TYPES = {"SQL_STATEMENT", "STORE_PROCEDURE", "EXECUTABLE"};

	private static int taskType(String type) throws SQLException {
		int t = java.util.Arrays.asList(TASK_TYPES).indexOf(type.trim().toUpperCase());
		if (t < 0)
			throw error("Unknown task type " + type, "42000");
		return t + 1;
	}

	/** TASK_CREATE('owner.name', type, actions). */
	public static void taskCreate(Connection c, String name, String type, String actions) throws SQLException {
		String[] n = qualified(c, name);
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSTASK WHERE TASK_OWNER = ? AND TASK_NAME = ?", n[0], n[1]))
			throw error("Task " + n[0] + "." + n[1] + " already exists", "42S01");
		update(c, "INSERT INTO SYSTEM.SYSTASK (TASK_OWNER, TASK_NAME, TASK_TYPE, ACTIONS) VALUES (?, ?, ?, ?)", n[0], n[1],
				taskType(type), actions);
	}

	/** TASK_ALTER('owner.name', type, actions). */
	public static void taskAlter(Connection c, String name, String type, String actions) throws SQLException {
		String[] n = qualified(c, name);
		if (update(c, "UPDATE SYSTEM.SYSTASK SET TASK_TYPE = ?, ACTIONS = ? WHERE TASK_OWNER = ? AND TASK_NAME = ?", taskType(type),
				actions, n[0], n[1]) == 0)
			throw error("Task " + name + " does not exist", "42S02");
	}

	/** TASK_DROP('owner.name'): the task and its plans. */
	public static void taskDrop(Connection c, String name) throws SQLException {
		String[] n = qualified(c, name);
		if (update(c, "DELETE FROM SYSTEM.SYSTASK WHERE TASK_OWNER = ? AND TASK_NAME = ?", n[0], n[1]) == 0)
			throw error("Task " + name + " does not exist", "42S02");
		update(c, "DELETE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_OWNER = ? AND TASK_NAME = ?", n[0], n[1]);
	}

	/** A timetable: five fields (minute hour day month weekday) or @once/@hourly/@daily/@weekly/@monthly/@yearly. */
	private static void checkTimetable(String timetable) throws SQLException {
		String t = timetable.trim();
		if (!(t.matches("(?i)@(once|hourly|daily|midnight|weekly|monthly|yearly|annually)")
				|| t.matches("(?i)[\\w*/,-]+(\\s+[\\w*/,-]+){4}")))
			throw error("Invalid timetable " + timetable, "22023");
	}

	/** SCHEDULE_CREATE('owner.plan', 'owner.task', timetable, start, end, status). */
	public static void scheduleCreate(Connection c, String plan, String task, String timetable, String start, String end, int status)
			throws SQLException {
		String[] p = qualified(c, plan);
		String[] t = qualified(c, task);
		if (!exists(c, "SELECT 1 FROM SYSTEM.SYSTASK WHERE TASK_OWNER = ? AND TASK_NAME = ?", t[0], t[1]))
			throw error("Task " + task + " does not exist", "42S02");
		if (exists(c, "SELECT 1 FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", p[0], p[1]))
			throw error("Plan " + p[0] + "." + p[1] + " already exists", "42S01");
		checkTimetable(timetable);
		update(c, "INSERT INTO SYSTEM.SYSSCHEDULE (SCHEDULE_OWNER, SCHEDULE_NAME, TASK_NAME, START_TIME, END_TIME, STATUS, TIMETABLE) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?)", p[0], p[1], t[1], start, end, status != 0, timetable.trim());
	}

	/** SCHEDULE_ALTER('owner.plan', timetable, start, end, status). */
	public static void scheduleAlter(Connection c, String plan, String timetable, String start, String end, int status)
			throws SQLException {
		String[] p = qualified(c, plan);
		checkTimetable(timetable);
		if (update(c, "UPDATE SYSTEM.SYSSCHEDULE SET TIMETABLE = ?, START_TIME = ?, END_TIME = ?, STATUS = ? WHERE SCHEDULE_OWNER = ? "
				+ "AND SCHEDULE_NAME = ?", timetable.trim(), start, end, status != 0, p[0], p[1]) == 0)
			throw error("Plan " + plan + " does not exist", "42S02");
	}

	/** SCHEDULE_DROP('owner.plan'). */
	public static void scheduleDrop(Connection c, String plan) throws SQLException {
		String[] p = qualified(c, plan);
		if (update(c, "DELETE FROM SYSTEM.SYSSCHEDULE WHERE SCHEDULE_OWNER = ? AND SCHEDULE_NAME = ?", p[0], p[1]) == 0)
			throw error("Plan " + plan + " does not exist", "42S02");
	}

	/** SCHEDULE_RELOAD: the server rereads the plans; here they are always read from the table. */
	public static int scheduleReload(Connection c) throws SQLException {
		return rows(c, "SELECT 1 FROM SYSTEM.SYSSCHEDULE").size();
	}
}
