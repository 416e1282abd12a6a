// Part of the stand-in for DBMaker's JDBC driver (see JdbcOdbcDriver): the work of DBMaker's online backup
// statements (BEGIN BACKUP, END BACKUP DATAFILE, BEGIN INCREMENTAL BACKUP, END BACKUP JOURNAL; see DmSqlRewrite),
// declared in catalog.sql as the function SYSTEM.DM_BACKUP. It runs in the JVM that holds the database.
// The stand-in's journal is the first journal file of the section (DB_JNFIL, else DB_DBDIR/DB.JNL): H2's BACKUP (a
// zip of the database file) written by BEGIN INCREMENTAL BACKUP, so that the journal backed up then holds the
// database as it is at that time.
package dbmaker.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.h2.mvstore.MVStore;
import org.h2.mvstore.db.Store;

public final class DmBackup {

	private DmBackup() {
	}

	/**
	 * BEGIN: the database file is flushed and from now on only appended to (H2 reuses no space), so that a copy of
	 * it made while the server runs is consistent; DATAFILE: back to normal; INCREMENTAL: writes the journal;
	 * JOURNAL: nothing more to do.
	 */
	public static int backup(Connection c, String step) throws SQLException {
		Store store = DmFunctions.session(c).getDatabase().getStore();
		MVStore mv = store.getMvStore();
		if ("BEGIN".equals(step)) {
			store.flush();
			mv.setReuseSpace(false);
		}
		else if ("DATAFILE".equals(step)) {
			mv.setReuseSpace(true);
		}
		else if ("INCREMENTAL".equals(step)) {
			Statement st = c.createStatement();
			try {
				ResultSet rs = st.executeQuery("CALL DATABASE_PATH()");
				rs.next();
				String path = rs.getString(1);
				rs.close();
				String jnl = JdbcOdbcDriver.readSection(new java.io.File(path).getName()).journals().get(0).getPath();
				st.execute("BACKUP TO '" + jnl.replace("'", "''") + "'");
			}
			finally {
				st.close();
			}
		}
		return 0;
	}
}
