// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): the DBMaker SQL that H2 rejects, mapped to
// what H2 runs instead, and the settings each H2 session gets so that DBMaker's names work.
package dbmaker.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class DmSqlRewrite {

	/**
	 * The rewrites: a row per DBMaker statement form a job sends, as {pattern (whole statement, case-insensitive),
	 * H2 statement}. In the H2 statement $n is group n of the match, quoted for use inside '...'. The stand-in's own
	 * work is done by the functions of the catalog (catalog.sql, DmFunctions), called through SET @DM_RESULT = f(…)
	 * so that the statement returns no result set, as DBMaker's does.
	 */
	private static final String[][] REWRITES = {
		// jsvrmgr diagnose (zallalix/diagnoseDB/CheckBasicSystemTable): CHECK CATALOG BASIC
		{"CHECK\\s+CATALOG(\\s+BASIC)?", "SET @DM_RESULT = SYSTEM.DM_CHECK('CATALOG', NULL)"},
		// jsvrmgr diagnose (CheckBasicSystemTable, CheckRelatedTablespace): CHECK TABLESPACE ts EXPRESS
		{"CHECK\\s+TABLESPACE\\s+(\\S+)(\\s+EXPRESS)?", "SET @DM_RESULT = SYSTEM.DM_CHECK('TABLESPACE', '$1')"},
		// jsvrmgr diagnose (CheckBasicSystemTable, RepairStatus): CHECK TABLE owner.table
		{"CHECK\\s+TABLE\\s+(.+?)", "SET @DM_RESULT = SYSTEM.DM_CHECK('TABLE', '$1')"},
		// jsvrmgr diagnose (CheckBasicSystemTable): rebuild index i for owner.table
		{"REBUILD\\s+INDEX\\s+(\\S+)\\s+FOR\\s+(\\S+)", "SET @DM_RESULT = SYSTEM.DM_REBUILD_INDEX('$1', '$2')"},
	};

	/** DBMaker column names that are keywords in H2 (SYSINFO.VALUE). */
	private static final String NON_KEYWORDS = "VALUE";

	private static final List<Pattern> PATTERNS = new ArrayList<Pattern>();

	static {
		for (String[] row : REWRITES)
			PATTERNS.add(Pattern.compile("\\s*" + row[0] + "\\s*;?\\s*", Pattern.CASE_INSENSITIVE | Pattern.DOTALL));
	}

	private DmSqlRewrite() {
	}

	/** The H2 form of a DBMaker statement (the statement itself when no rewrite matches). */
	static String rewrite(String sql) {
		if (sql == null)
			return null;
		for (int r = 0; r < REWRITES.length; r++) {
			Matcher m = PATTERNS.get(r).matcher(sql);
			if (m.matches()) {
				String h2 = REWRITES[r][1];
				for (int g = m.groupCount(); g >= 1; g--)
					h2 = h2.replace("$" + g, m.group(g) == null ? "" : m.group(g).replace("'", "''"));
				return h2;
			}
		}
		return sql;
	}

	/**
	 * The statements each new H2 session runs: DBMaker's column names usable, the catalog (schema SYSTEM) found
	 * without a schema name, and the user's own schema (DBMaker: the owner) current when there is one.
	 */
	static List<String> sessionSetup(Connection h2) throws SQLException {
		List<String> sql = new ArrayList<String>();
		sql.add("SET NON_KEYWORDS " + NON_KEYWORDS);
		Statement st = h2.createStatement();
		ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SCHEMATA WHERE SCHEMA_NAME = CURRENT_USER");
		rs.next();
		boolean own = rs.getInt(1) > 0;
		rs.close();
		st.close();
		if (own) {
			String user = "\"" + h2.getMetaData().getUserName().replace("\"", "\"\"") + "\"";
			sql.add("SET SCHEMA " + user);
			sql.add("SET SCHEMA_SEARCH_PATH " + user + ", SYSTEM, PUBLIC");
		}
		else {
			sql.add("SET SCHEMA_SEARCH_PATH SYSTEM, PUBLIC");
		}
		return sql;
	}
}
