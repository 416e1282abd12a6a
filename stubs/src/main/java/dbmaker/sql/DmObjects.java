// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): the work of DBMaker's statements on users,
// groups, triggers, domains, synonyms, ACL and text indexes (jdba jobs A10, A12, A19-A24), as Java methods
// that catalog.sql declares as H2 function aliases and DmSqlRewrite's rows call. Users, groups (H2 roles), views,
// domains and schemas are H2's own; triggers, synonyms, ACL entries and text indexes are kept in the stand-in's
// catalog tables.
package dbmaker.sql;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DmObjects {

	private DmObjects() {
	}

	/** An identifier as stored: quoted as written, else upper-cased. */
	static String ident(String name) {
		name = name.trim();
		if (name.length() > 1 && name.startsWith("\"") && name.endsWith("\""))
			return name.substring(1, name.length() - 1).replace("\"\"", "\"");
		return name.toUpperCase();
	}

	/** The parts of a list separated by sep (separators inside "..." kept). */
	static List<String> split(String list, char sep) {
		List<String> parts = new ArrayList<String>();
		StringBuilder sb = new StringBuilder();
		boolean quoted = false;
		for (char ch : list.toCharArray()) {
			if (ch == '"')
				quoted = !quoted;
			if (ch == sep && !quoted) {
				parts.add(sb.toString().trim());
				sb.setLength(0);
			} else {
				sb.append(ch);
			}
		}
		if (sb.toString().trim().length() > 0)
			parts.add(sb.toString().trim());
		return parts;
	}

	static String quote(String id) {
		return "\"" + id.replace("\"", "\"\"") + "\"";
	}

	/** {owner, name} of a possibly qualified name; the owner defaults to the current schema. */
	static String[] qualified(Connection c, String name) throws SQLException {
		List<String> p = split(name, '.');
		if (p.size() >= 2)
			return new String[] { ident(p.get(p.size() - 2)), ident(p.get(p.size() - 1)) };
		return new String[] { query(c, "SELECT CURRENT_SCHEMA"), ident(p.get(0)) };
	}

	static String query(Connection c, String sql, String... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setString(i + 1, args[i]);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getString(1) : null;
		} finally {
			ps.close();
		}
	}

	static int update(Connection c, String sql, Object... args) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		try {
			for (int i = 0; i < args.length; i++)
				ps.setObject(i + 1, args[i]);
			return ps.executeUpdate();
		} finally {
			ps.close();
		}
	}

	static void execute(Connection c, String sql) throws SQLException {
		Statement st = c.createStatement();
		try {
			st.execute(sql);
		} finally {
			st.close();
		}
	}

	private static void mustExistTable(Connection c, String[] t) throws SQLException {
		if (query(c, "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", t[0], t[1]) == null)
			throw new SQLException("Table " + t[0] + "." + t[1] + " does not exist", "42S02");
	}

	/** A password as written: "..." quoted, else as it is. */
	private static String password(String pw) {
		return pw == null ? "" : pw.trim().startsWith("\"") ? ident(pw) : pw.trim();
	}

	// ---- users and groups (A21, A22) ----

	/** GRANT CONNECT TO u [password]: a new user (H2 user) with its own schema. */
	public static int grantConnect(Connection c, String user, String password) throws SQLException {
		String u = ident(user);
		execute(c, "CREATE USER " + quote(u) + " PASSWORD '" + password(password).replace("'", "''") + "'");
		execute(c, "CREATE SCHEMA IF NOT EXISTS " + quote(u) + " AUTHORIZATION " + quote(u));
		return 1;
	}

	/** ALTER PASSWORD OF u TO new_password. */
	public static int alterPassword(Connection c, String user, String password) throws SQLException {
		execute(c, "ALTER USER " + quote(ident(user)) + " SET PASSWORD '" + password(password).replace("'", "''") + "'");
		return 1;
	}

	/** REVOKE CONNECT FROM u [RESTRICT|CASCADE]: drops the user and its schemas (CASCADE: with their objects). */
	public static int revokeConnect(Connection c, String user, String option) throws SQLException {
		String u = ident(user);
		if ("SYSADM".equals(u))
			throw new SQLException("SYSADM cannot be dropped", "42000");
		boolean cascade = option != null && option.trim().equalsIgnoreCase("CASCADE");
		PreparedStatement ps = c.prepareStatement("SELECT SCHEMA_NAME FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_OWNER = ?");
		ps.setString(1, u);
		ResultSet rs = ps.executeQuery();
		List<String> schemas = new ArrayList<String>();
		while (rs.next())
			schemas.add(rs.getString(1));
		ps.close();
		for (String s : schemas)
			execute(c, "DROP SCHEMA " + quote(s) + (cascade ? " CASCADE" : " RESTRICT"));
		execute(c, "DROP USER " + quote(u));
		update(c, "DELETE FROM SYSTEM.SYSACL WHERE USER_NAME = ?", u);
		return 1;
	}

	/** ADD m1, m2 TO GROUP g: the members get the group's role. */
	public static int addToGroup(Connection c, String members, String group) throws SQLException {
		for (String m : split(members, ','))
			execute(c, "GRANT " + quote(ident(group)) + " TO " + quote(ident(m)));
		return 1;
	}

	/** REMOVE m1, m2 FROM GROUP g. */
	public static int removeFromGroup(Connection c, String members, String group) throws SQLException {
		for (String m : split(members, ','))
			execute(c, "REVOKE " + quote(ident(group)) + " FROM " + quote(ident(m)));
		return 1;
	}

	// ---- triggers (A12) ----

	private static final Pattern TRIGGER = Pattern.compile(
			"(BEFORE|AFTER)\\s+(INSERT|DELETE|UPDATE)(\\s+OF\\s+.+?)?\\s+ON\\s+(\\S+)(.*?)FOR\\s+EACH\\s+(ROW|STATEMENT)(.*)",
			Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

	/** {table owner, table name, event, type} of the part of CREATE TRIGGER after the trigger name. */
	private static Object[] parseTrigger(Connection c, String body) throws SQLException {
		Matcher m = TRIGGER.matcher(body.trim());
		if (!m.matches())
			throw new SQLException("Syntax error in trigger definition: " + body, "42000");
		String[] t = qualified(c, m.group(4));
		mustExistTable(c, t);
		String ev = m.group(2).toUpperCase();
		int event = ev.equals("INSERT") ? 1 : ev.equals("DELETE") ? 2 : m.group(3) != null ? 4 : 3;
		boolean before = m.group(1).equalsIgnoreCase("BEFORE");
		boolean row = m.group(6).equalsIgnoreCase("ROW");
		int type = before ? (row ? 2 : 1) : (row ? 8 : 4);
		return new Object[] { t[0], t[1], event, type };
	}

	/** CREATE TRIGGER name body: recorded in SYSTEM.SYSTRIGGER (enabled). */
	public static int createTrigger(Connection c, String name, String body) throws SQLException {
		Object[] t = parseTrigger(c, body);
		String n = ident(name);
		if (query(c, "SELECT TRIGNAME FROM SYSTEM.SYSTRIGGER WHERE TBOWNER = ? AND TBNAME = ? AND TRIGNAME = ?",
				(String) t[0], (String) t[1], n) != null)
			throw new SQLException("Trigger " + n + " already exists", "42S01");
		// Only a row in SYSTEM.SYSTRIGGER is written here, and no H2 trigger is created for the
		// table.
		update(c, "INSERT INTO SYSTEM.SYSTRIGGER (TBOWNER, TBNAME, TRIGNAME, TRIGEVENT, TRIGTYPE, STATUS, TRIGDEF, MODE, RESERVE1)"
				+ " VALUES (?, ?, ?, ?, ?, 1, ?, 1, 0)", t[0], t[1], n, t[2], t[3], "CREATE TRIGGER " + name.trim() + " " + body.trim());
		return 1;
	}

	/**
	 * ALTER TRIGGER name REPLACE WITH body: the new definition (jdba's trigger page may send an ENABLE / DISABLE
	 * after it in the same statement, separated by ';').
	 */
	public static int replaceTrigger(Connection c, String name, String body) throws SQLException {
		Matcher more = Pattern.compile("(.*);\\s*(ALTER\\s+TRIGGER\\s+(\\S+)\\s+ON\\s+(\\S+)\\s+(ENABLE|DISABLE))\\s*;?\\s*",
				Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(body);
		boolean after = more.matches();
		if (after)
			body = more.group(1);
		Object[] t = parseTrigger(c, body);
		if (update(c, "UPDATE SYSTEM.SYSTRIGGER SET TRIGEVENT = ?, TRIGTYPE = ?, TRIGDEF = ? WHERE TBOWNER = ? AND TBNAME = ? AND TRIGNAME = ?",
				t[2], t[3], "CREATE TRIGGER " + name.trim() + " " + body.trim(), t[0], t[1], ident(name)) == 0)
			throw new SQLException("Trigger " + ident(name) + " does not exist", "42S02");
		if (after)
			enableTrigger(c, more.group(3), more.group(4), more.group(5));
		return 1;
	}

	/** ALTER TRIGGER name ON table ENABLE|DISABLE. */
	public static int enableTrigger(Connection c, String name, String table, String mode) throws SQLException {
		String[] t = qualified(c, table);
		if (update(c, "UPDATE SYSTEM.SYSTRIGGER SET STATUS = ? WHERE TBOWNER = ? AND TBNAME = ? AND TRIGNAME = ?",
				mode.trim().equalsIgnoreCase("ENABLE") ? 1 : 0, t[0], t[1], ident(name)) == 0)
			throw new SQLException("Trigger " + ident(name) + " does not exist", "42S02");
		return 1;
	}

	/** DROP TRIGGER name FROM table. */
	public static int dropTrigger(Connection c, String name, String table) throws SQLException {
		String[] t = qualified(c, table);
		if (update(c, "DELETE FROM SYSTEM.SYSTRIGGER WHERE TBOWNER = ? AND TBNAME = ? AND TRIGNAME = ?", t[0], t[1], ident(name)) == 0)
			throw new SQLException("Trigger " + ident(name) + " does not exist", "42S02");
		return 1;
	}

	// ---- domains (A19) ----

	/**
	 * CREATE DOMAIN d type [SYSTEM] DEFAULT v [ON UPDATE] [CHECK (c)] [ENCRYPT] [TEXT CONVERTER f] as H2's domain:
	 * SYSTEM, ENCRYPT and the text converter have no H2 counterpart; ON UPDATE takes the default again.
	 */
	public static int createDomain(Connection c, String rest) throws SQLException {
		String s = rest.trim().replaceAll("(?i)\\s+TEXT\\s+CONVERTER\\s+\\S+", "").replaceAll("(?i)\\s+ENCRYPT\\b", "")
				.replaceAll("(?i)\\bSYSTEM\\s+DEFAULT\\b", "DEFAULT").replaceAll("(?i)\\blong\\s+varchar\\b", "CLOB")
				.replaceAll("(?i)\\blong\\s+varbinary\\b", "BLOB");
		Matcher d = Pattern.compile("(.*?\\bDEFAULT\\s+('[^']*'|\\S+))\\s+ON\\s+UPDATE\\b(.*)", Pattern.CASE_INSENSITIVE | Pattern.DOTALL)
				.matcher(s);
		if (d.matches())
			s = d.group(1) + " ON UPDATE " + d.group(2) + d.group(3);
		execute(c, "CREATE DOMAIN " + s);
		return 1;
	}

	// ---- synonyms (A20) ----

	/** CREATE SYNONYM s FOR [db:]owner.object: recorded in SYSTEM.SYSSYNONYM; a local table's or view's also as H2's synonym. */
	public static int createSynonym(Connection c, String name, String target) throws SQLException {
		String n = ident(name);
		if (query(c, "SELECT SNAME FROM SYSTEM.SYSSYNONYM WHERE SNAME = ?", n) != null)
			throw new SQLException("Synonym " + n + " already exists", "42S01");
		String db = null;
		String obj = target.trim();
		int colon = obj.indexOf(':');
		if (colon > 0 && !obj.substring(0, colon).contains("\"")) {
			db = obj.substring(0, colon);
			obj = obj.substring(colon + 1);
		}
		String[] t = qualified(c, obj);
		if (db == null) {
			String type = query(c, "SELECT TABLE_TYPE FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?", t[0], t[1]);
			if (type == null)
				throw new SQLException("Object " + t[0] + "." + t[1] + " does not exist", "42S02");
			if (type.equals("BASE TABLE") || type.equals("VIEW"))
				execute(c, "CREATE SYNONYM " + quote(n) + " FOR " + quote(t[0]) + "." + quote(t[1]));
		}
		update(c, "INSERT INTO SYSTEM.SYSSYNONYM (SNAME, DB_NAME, TABLE_OWNER, TABLE_NAME) VALUES (?, ?, ?, ?)", n, db, t[0], t[1]);
		return 1;
	}

	/** DROP SYNONYM s. */
	public static int dropSynonym(Connection c, String name) throws SQLException {
		String n = ident(name);
		if (update(c, "DELETE FROM SYSTEM.SYSSYNONYM WHERE SNAME = ?", n) == 0)
			throw new SQLException("Synonym " + n + " does not exist", "42S02");
		String schema = query(c, "SELECT SYNONYM_SCHEMA FROM INFORMATION_SCHEMA.SYNONYMS WHERE SYNONYM_NAME = ?", n);
		if (schema != null)
			execute(c, "DROP SYNONYM " + quote(schema) + "." + quote(n));
		return 1;
	}

	// ---- ACL (A24) ----

	/** GRANT ALLOW|BLOCK TO u1, u2 'addresses': an entry per user; the user's order stays (new users: 0 = ALLOW). */
	public static int grantAcl(Connection c, String privilege, String users, String address) throws SQLException {
		for (String u : split(users, ',')) {
			String n = ident(u);
			if (query(c, "SELECT USER_NAME FROM SYSTEM.SYSAUTHUSER WHERE USER_NAME = ?", n) == null)
				throw new SQLException("User " + n + " does not exist", "42S02");
			String order = query(c, "SELECT ACLORDER FROM SYSTEM.SYSACL WHERE USER_NAME = ?", n);
			update(c, "MERGE INTO SYSTEM.SYSACL KEY(USER_NAME, ADDRESS, PRIVILEGE) VALUES (?, ?, ?, ?)", n,
					order == null ? 0 : Integer.parseInt(order), address, privilege.toUpperCase());
		}
		return 1;
	}

	/** REVOKE ALLOW|BLOCK FROM u 'addresses'. */
	public static int revokeAcl(Connection c, String privilege, String user, String address) throws SQLException {
		if (update(c, "DELETE FROM SYSTEM.SYSACL WHERE USER_NAME = ? AND ADDRESS = ? AND PRIVILEGE = ?", ident(user), address,
				privilege.toUpperCase()) == 0)
			throw new SQLException("ACL entry does not exist", "42S02");
		return 1;
	}

	/** ALTER ACL ORDER OF u TO ALLOW|BLOCK (ACLORDER 0|1). */
	public static int alterAclOrder(Connection c, String user, String order) throws SQLException {
		update(c, "UPDATE SYSTEM.SYSACL SET ACLORDER = ? WHERE USER_NAME = ?", order.trim().equalsIgnoreCase("BLOCK") ? 1 : 0,
				ident(user));
		return 1;
	}

	// ---- text indexes (A10) ----

	/**
	 * CREATE [IVF] TEXT INDEX n ON t (cols) [options]: recorded in SYSTEM.SYSTEXTINDEX with the column orders
	 * (RESERVE2, 0-terminated) that the table schema page reads, and built from the table's rows (buildTextIndex).
	 */
	public static int createTextIndex(Connection c, String ivf, String name, String table, String columns) throws SQLException {
		String[] t = qualified(c, table);
		mustExistTable(c, t);
		String n = ident(name);
		if (query(c, "SELECT TEXTINDEX_NAME FROM SYSTEM.SYSTEXTINDEX WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND TEXTINDEX_NAME = ?",
				t[0], t[1], n) != null)
			throw new SQLException("Text index " + n + " already exists", "42S11");
		List<String> cols = split(columns, ',');
		byte[] orders = new byte[cols.size() + 1];
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < cols.size(); i++) {
			String col = ident(cols.get(i));
			String pos = query(c, "SELECT ORDINAL_POSITION FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ?"
					+ " AND COLUMN_NAME = ?", t[0], t[1], col);
			if (pos == null)
				throw new SQLException("Column " + col + " does not exist", "42S22");
			orders[i] = (byte) Integer.parseInt(pos);
			names.append(i == 0 ? "" : ", ").append(col);
		}
		update(c, "INSERT INTO SYSTEM.SYSTEXTINDEX (TEXTINDEX_NAME, TABLE_OWNER, TABLE_NAME, RESERVE2, COLUMN_NAMES, TEXTINDEX_TYPE)"
				+ " VALUES (?, ?, ?, ?, ?, ?)", n, t[0], t[1], orders, names.toString(),
				ivf != null && ivf.trim().length() > 0 ? "IVF" : "SIGNATURE");
		buildTextIndex(c, t, n, names.toString());
		return 1;
	}

	/**
	 * DROP [IVF] TEXT INDEX n FROM t (drop: its words go), REBUILD TEXT INDEX n FOR t [FULL] (not drop: built again
	 * from the table's current rows): the index must exist.
	 */
	public static int dropTextIndex(Connection c, String name, String table, boolean drop) throws SQLException {
		String[] t = qualified(c, table);
		String n = ident(name);
		String where = " FROM SYSTEM.SYSTEXTINDEX WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND TEXTINDEX_NAME = ?";
		String columns = null;
		if (drop ? update(c, "DELETE" + where, t[0], t[1], n) == 0
				: (columns = query(c, "SELECT COLUMN_NAMES" + where, t[0], t[1], n)) == null)
			throw new SQLException("Text index " + n + " does not exist", "42S12");
		buildTextIndex(c, t, n, columns);
		return 1;
	}

	/**
	 * The entries of text index n (SYSTEM.DMTEXTWORD): each word of its columns (comma-separated names, null: none)
	 * with the row (H2's _ROWID_) that holds it, from the table's current rows.
	 */
	private static void buildTextIndex(Connection c, String[] t, String n, String columns) throws SQLException {
		update(c, "DELETE FROM SYSTEM.DMTEXTWORD WHERE TABLE_OWNER = ? AND TABLE_NAME = ? AND TEXTINDEX_NAME = ?", t[0], t[1], n);
		if (columns == null)
			return;
		StringBuilder select = new StringBuilder("SELECT _ROWID_");
		for (String col : split(columns, ','))
			select.append(", ").append(quote(col));
		Statement st = c.createStatement();
		ResultSet rs = st.executeQuery(select.append(" FROM ").append(quote(t[0])).append('.').append(quote(t[1])).toString());
		PreparedStatement ps = c.prepareStatement("MERGE INTO SYSTEM.DMTEXTWORD KEY(TABLE_OWNER, TABLE_NAME, TEXTINDEX_NAME, WORD, "
				+ "ROW_ID) VALUES (?, ?, ?, ?, ?)");
		while (rs.next())
			for (int i = 2; i <= rs.getMetaData().getColumnCount(); i++) {
				String text = rs.getString(i);
				for (String word : text == null ? new String[0] : text.split("[^\\p{L}\\p{N}]+"))
					if (word.length() > 0) {
						ps.setString(1, t[0]);
						ps.setString(2, t[1]);
						ps.setString(3, n);
						ps.setString(4, word);
						ps.setLong(5, rs.getLong(1));
						ps.executeUpdate();
					}
			}
		ps.close();
		st.close();
	}
}
