package zallalix.backup;

import zallalix.backup.exception.CopyFileErrorException;
import zallalix.backup.exception.DiffFileErrorException;
import zallalix.backup.exception.UserCancelException;
import zallalix.restore.OffBackupListFile;
import zallalix.restore.RestoreConstants;
import zenvedex.FullBackupFile;
import zenvedex.GuiUt;
import zenvedex.JBackupHistory;
import zenvedex.JdmConfig;
import zenvedex.JdmTape;
import zenvedex.String_array;
import zenvedex.svrmgrlib;
import zenvedex.system.BackupFile;

import java.awt.Component;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

/**
 * The work of the backup wizard: the files of a database and the backups of each kind, with their history
 * (online: dmBackup.his in the backup directory; offline: dmOffBK.his in each backup set, listed in dmOffBK.lst).
 * Online backups run between BEGIN BACKUP and END BACKUP DATAFILE (full, differential) or between
 * BEGIN INCREMENTAL BACKUP and END BACKUP JOURNAL (incremental: the journal files); offline ones copy the files
 * of the stopped database. With "compress backup files" (BKZIP) on, each backup file is written gzipped (.gz).
 * A full backup also saves the file objects (the files of DB_FODIR) when BKFOM asks for them, and online the stored
 * procedures' jar files when BKSPM does, each listed in a map beside the history (dmFoMap.his, dmSpMap.his) for the
 * restore.
 */
public class BackupProcess implements BackupConstants {

	private String dbName;
	private Connection conn;
	private boolean online;
	private Component parent;

	public BackupProcess(String dbName, Connection conn, boolean online, Component parent) {
		this.dbName = dbName;
		this.conn = conn;
		this.online = online;
		this.parent = parent;
	}

	public boolean isOnline() {
		return online;
	}

	/** rows {logical, physical}: the database files of SYSTEM.SYSFILE, then the journal files. */
	public Vector getDatabaseFiles() throws SQLException {
		Vector rows = new Vector();
		Statement st = conn.createStatement();
		try {
			// SYSJNL is left out here; its journal files are added below, one row each under
			// SYSJNL_LOGICAL_NAME, and only those that exist.
			ResultSet rs = st.executeQuery("select FILE_NAME, GETFILENAME(FILE_NAME) from SYSTEM.SYSFILE where FILE_NAME != 'SYSJNL'");
			while (rs.next()) {
				rows.addElement(new String[] {rs.getString(1).trim(), rs.getString(2).trim()});
			}
			rs.close();
		} finally {
			st.close();
		}
		Vector jnl = getJournalFiles();
		for (int i = 0; i < jnl.size(); i++) {
			rows.addElement(new String[] {SYSJNL_LOGICAL_NAME, (String) jnl.elementAt(i)});
		}
		return rows;
	}

	/** the journal files that exist: DB_JNFIL (relative to DB_DBDIR), else DB_DBDIR/DB.JNL. */
	public Vector getJournalFiles() {
		Vector v = new Vector();
		String dbdir = JdmConfig.getDBDir(dbName);
		JdmConfig config = new JdmConfig();
		String[] names = null;
		// Without a readable config or with an empty DB_JNFIL, the default is dbName.JNL: for DB
		// in /d that is /d/DB.JNL.
		if (config.fileOpen(DMCONFIG, dbName, "r") == 0) {
			String_array sa = (String_array) config.getPara("DB_JNFIL", 53504);
			config.fileClose();
			if (sa != null && sa.content.length > 0) {
				names = sa.content;
			}
		}
		if (names == null) {
			names = new String[] {dbName + ".JNL"};
		}
		for (int i = 0; i < names.length; i++) {
			String n = names[i].trim();
			// Relative names resolve against the database directory; names that are not an
			// existing file are skipped.
			File f = new File(n).isAbsolute() ? new File(n) : new File(dbdir, n);
			if (f.isFile()) {
				v.addElement(f.getPath());
			}
		}
		return v;
	}

	/** the backup directory: online DB_BKDIR (the running value when connected), offline its "offline" folder. */
	public String getBackupDir() {
		if (!online) {
			return JdmConfig.getOfflineBackupDir(dbName);
		}
		String dir = null;
		try {
			dir = JdmConfig.getOnlineBackupDir(dbName, conn);
		} catch (SQLException e) {
			// not set at run time: the one of dmconfig.ini
		}
		return dir != null ? dir : JdmConfig.getOnlineBackupDir(dbName);
	}

	/** the folder of a new backup set in the backup directory, named by date and time. */
	public String newBackupSetDir(String bkdir, int type) {
		String name = new JdmConfig().getFormatBackupName(dbName, type, "%N_%Y%M%D_%H%m%S", 0);
		return new File(bkdir, name).getPath();
	}

	public String getOnlineHistoryPath(String bkdir) {
		return new File(bkdir, ONLINE_HIS).getPath();
	}

	/** the directory must exist (it is made) and be writable. */
	public void checkDirectory(String dir) throws CopyFileErrorException {
		File d = new File(dir);
		// The result of mkdirs is not needed, since the test below covers both a directory that
		// existed and one just made.
		d.mkdirs();
		if (!d.isDirectory() || !d.canWrite()) {
			throw new CopyFileErrorException("Cannot write to the backup directory " + dir);
		}
	}

	private void execute(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			st.execute(sql);
		} finally {
			st.close();
		}
	}

	private static int backupId() {
		// The id is in seconds since the epoch, so two backups in the same second share an id.
		return (int) (System.currentTimeMillis() / 1000);
	}

	/** a setting of the database: online its run-time value (GETSYSTEMOPTION), offline its dmconfig.ini DB_name. */
	private String option(String name) throws SQLException {
		if (online) {
			CallableStatement cs = conn.prepareCall("{call GETSYSTEMOPTION('" + name + "', ?)}");
			try {
				cs.registerOutParameter(1, Types.VARCHAR);
				cs.execute();
				return cs.getString(1);
			} finally {
				cs.close();
			}
		}
		JdmConfig config = new JdmConfig();
		if (config.fileOpen(DMCONFIG, dbName, "r") != 0) {
			return null;
		}
		String v = (String) config.getPara("DB_" + name.toUpperCase(), 4096);
		config.fileClose();
		return v;
	}

	/** "compress backup files" (BKZIP): the suffix of the backup files, .gz when on. */
	private String suffix() throws SQLException {
		String v = option("bkzip");
		// Only "1", blanks aside, turns compression on; null or any other value leaves it off.
		return v != null && v.trim().equals("1") ? COMPRESSED_SUFFIX : "";
	}

	/** the stored procedures' files: the jar files the Java procedures run from (ESQL and SQL ones are in the database). */
	private Vector getProcedureFiles() throws SQLException {
		Vector v = new Vector();
		Statement st = conn.createStatement();
		try {
			ResultSet rs = st.executeQuery("select JARFILE_NAME from SYSTEM.SYSJARFILE");
			while (rs.next()) {
				v.addElement(rs.getString(1).trim());
			}
			rs.close();
		} finally {
			st.close();
		}
		return v;
	}

	/** the files under dir and its sub-directories. */
	private static void listFiles(File dir, Vector files) {
		File[] fs = dir.listFiles();
		// A folder that cannot be listed adds nothing instead of failing.
		for (int i = 0; fs != null && i < fs.length; i++) {
			if (fs[i].isDirectory()) {
				listFiles(fs[i], files);
			} else {
				files.addElement(fs[i].getPath());
			}
		}
	}

	/**
	 * Copies files to the folder sub of the backup set and appends them to map: a line "BACKUP id", then
	 * "1 TAB backup file TAB file" each (kind 1: system file objects, or stored procedures; there are no user file
	 * objects, the stand-in driver keeping FILE columns as BLOBs).
	 */
	private void backupFiles(Vector files, String setDir, String sub, File map, int id, String suffix) throws Exception {
		StringBuffer sb = new StringBuffer("BACKUP\t" + id + "\n");
		for (int i = 0; i < files.size(); i++) {
			String f = (String) files.elementAt(i);
			// The index prefix keeps files of the same name apart: a/x.dat and b/x.dat become
			// 1_x.dat and 2_x.dat, or 1_x.dat.gz and 2_x.dat.gz when compressed.
			String dest = new File(new File(setDir, sub), (i + 1) + "_" + new File(f).getName()).getPath() + suffix;
			copy(f, dest);
			sb.append("1\t" + dest + "\t" + f + "\n");
		}
		// The map is appended to, so it keeps the blocks of earlier backups.
		FileWriter w = new FileWriter(map, true);
		try {
			w.write(sb.toString());
		} finally {
			w.close();
		}
	}

	private void copy(String src, String dest) throws CopyFileErrorException {
		BackupFile bf = new BackupFile();
		if (!bf.copyFile(src, dest)) {
			throw new CopyFileErrorException(src + " -> " + dest + ": " + bf.copyFileErrorMessage);
		}
	}

	/**
	 * Full backup: rows {logical, physical, destination}; the config file is added as CONFIG.
	 * Returns the history file written.
	 */
	public String fullBackup(Vector rows, String bkdir) throws Exception {
		checkDirectory(bkdir);
		// The set folder is the folder of the first destination, and every row is expected there.
		// With no rows, the backup directory itself is used.
		String setDir = rows.isEmpty() ? bkdir : new File(((String[]) rows.elementAt(0))[2]).getParent();
		checkDirectory(setDir);
		String config = new JdmConfig().filePath(DMCONFIG);
		String suffix = suffix();
		// The order is BEGIN BACKUP, the data files, END BACKUP DATAFILE, the config copy, then
		// END BACKUP JOURNAL. The nested finally blocks end both modes even when a copy fails.
		if (online) {
			execute("BEGIN BACKUP");
		}
		String configCopy = new File(setDir, DMCONFIG).getPath();
		try {
			try {
				for (int i = 0; i < rows.size(); i++) {
					String[] r = (String[]) rows.elementAt(i);
					// The suffix is added in place, so the caller's rows and the history hold the
					// .gz names.
					r[2] += suffix;
					copy(r[1], r[2]);
				}
			} finally {
				if (online) {
					execute("END BACKUP DATAFILE");
				}
			}
			copy(config, configCopy);
		} finally {
			if (online) {
				execute("END BACKUP JOURNAL");
			}
		}
		// Online, one history in the backup directory collects all sets; offline, each set has its
		// own.
		String his = online ? getOnlineHistoryPath(bkdir) : new File(setDir, OFFLINE_HIS).getPath();
		int id = backupId();
		String bkfom = option("bkfom");
		String fodir = option("fodir");
		// Any value but "0" asks for the file objects, and a fodir setting must also be present.
		if (bkfom != null && !bkfom.trim().equals("0") && fodir != null) {
			Vector fo = new Vector();
			listFiles(new File(fodir), fo);
			backupFiles(fo, setDir, "fo", new File(new File(his).getParentFile(), RestoreConstants.ONLINE_FO_MAP), id, suffix);
		}
		String bkspm = option("bkspm");
		// Procedure jars are saved online only, and only when the setting is "1".
		if (online && bkspm != null && bkspm.trim().equals("1")) {
			backupFiles(getProcedureFiles(), setDir, "sp", new File(new File(his).getParentFile(), "dmSpMap.his"), id, suffix);
		}
		int type = online ? JBackupHistory.BKTYP_ON_LINE_FULL_BACKUP : JBackupHistory.BKTYP_OFF_LINE_FULL_BACKUP;
		writeHistory(his, id, type, rows, config, configCopy);
		// The list gets each offline history once; getBaseHistoryPath takes its last entry as the
		// base of a differential backup.
		if (!online) {
			OffBackupListFile list = new OffBackupListFile(new File(bkdir, OFFLINE_LIST).getPath());
			if (!list.isHisPathExist(his)) {
				list.appendHisPath(his);
			}
		}
		return his;
	}

	private void writeHistory(String his, int id, int type, Vector rows, String config, String configCopy) throws IOException {
		JBackupHistory history = new JBackupHistory(parent);
		if (history.FileOpen(dbName, his, JBackupHistory.WRITABLE) != 0) {
			throw new IOException("Cannot write the history file " + his);
		}
		try {
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[]) rows.elementAt(i);
				// The last element is the backup file: index 2 for a full row, index 3 (the diff
				// file) for a differential row.
				if (history.setBackupData(id, type, r[1], r[0], r[r.length - 1], JBackupHistory.BACKUP_END) != 0) {
					throw new IOException("Cannot write the history file " + his);
				}
			}
			if (config != null) {
				history.setBackupData(id, type, config, CONFIG_LOGICAL_NAME, configCopy, JBackupHistory.BACKUP_END);
			}
		} finally {
			history.FileClose();
		}
	}

	/** the history of the full backup a differential one is based on: online dmBackup.his, offline the last set. */
	public String getBaseHistoryPath(String bkdir) {
		if (online) {
			return getOnlineHistoryPath(bkdir);
		}
		return new OffBackupListFile(new File(bkdir, OFFLINE_LIST).getPath()).getLastHisPath();
	}

	/** the files of the latest full backup in the history: FullBackupFile(logical, backup file, physical). */
	public Vector getLastFullBackup(String his) {
		if (his == null || !new File(his).isFile()) {
			return new Vector();
		}
		JBackupHistory history = new JBackupHistory(parent);
		if (history.FileOpen(dbName, his, JBackupHistory.READ_ONLY) != 0) {
			return new Vector();
		}
		try {
			Vector list = history.getFullBackupList();
			if (list == null || list.isEmpty()) {
				return new Vector();
			}
			return history.getFullBackupInfo(list.size());
		} finally {
			history.FileClose();
		}
	}

	/**
	 * Differential backup: rows {logical, physical, base file, diff file}: each file as its difference to the base
	 * file of the latest full backup, recorded in that backup's history file his.
	 */
	public String diffBackup(Vector rows, String his) throws Exception {
		svrmgrlib lib = new svrmgrlib();
		String suffix = suffix();
		if (online) {
			execute("BEGIN BACKUP");
		}
		try {
			for (int i = 0; i < rows.size(); i++) {
				String[] r = (String[]) rows.elementAt(i);
				// The suffix goes on the diff file, and its folder is made first.
				r[3] += suffix;
				new File(r[3]).getAbsoluteFile().getParentFile().mkdirs();
				byte[] msg = new byte[1024];
				// The arguments are base file, current file and diff file; any non-zero result
				// aborts, with the message taken from msg.
				if (lib.utXdeltaEncode(r[2], r[1], r[3], msg) != 0) {
					throw new DiffFileErrorException(r[1] + ": " + new String(msg).trim());
				}
			}
		} finally {
			if (online) {
				execute("END BACKUP DATAFILE");
				execute("END BACKUP JOURNAL");
			}
		}
		int type = online ? JBackupHistory.BKTYP_ON_LINE_DIFF_BACKUP : JBackupHistory.BKTYP_OFF_LINE_DIFF_BACKUP;
		// The differential entries go into the full backup's own history, under a new id.
		writeHistory(his, backupId(), type, rows, null, null);
		return his;
	}

	/**
	 * Online incremental backup: the journal files are copied to the backup directory and appended to the history
	 * (each entry: the journal backup and the database file it rolls forward). Needs a full backup before it.
	 */
	public String incrementalBackup(String bkdir, boolean toCurrent) throws Exception {
		String his = getOnlineHistoryPath(bkdir);
		// Without a full backup in the online history this fails before touching the database.
		if (getLastFullBackup(his).isEmpty()) {
			throw new CopyFileErrorException("No online full backup of " + dbName + " in " + his + ": make one first");
		}
		checkDirectory(bkdir);
		Vector files = getDatabaseFiles();
		// Every journal entry is paired with the first database file, so getDatabaseFiles must
		// return at least one row.
		String dbFile = ((String[]) files.elementAt(0))[1];
		String suffix = suffix();
		execute("BEGIN INCREMENTAL BACKUP");
		Vector copies = new Vector();
		try {
			Vector jnl = getJournalFiles();
			// Only the folder name is used, as a prefix for the copies; no folder is made. The
			// copies are named stamp_1_DB.JNL, stamp_2_… and so on.
			String stamp = new File(newBackupSetDir(bkdir, toCurrent ? 3 : 2)).getName();
			for (int i = 0; i < jnl.size(); i++) {
				String src = (String) jnl.elementAt(i);
				String dest = new File(bkdir, stamp + "_" + (i + 1) + "_" + new File(src).getName()).getPath() + suffix;
				copy(src, dest);
				copies.addElement(dest);
			}
		} finally {
			// END BACKUP JOURNAL runs even when a copy fails.
			execute("END BACKUP JOURNAL");
		}
		JBackupHistory history = new JBackupHistory(parent);
		if (history.FileOpen(dbName, his, JBackupHistory.WRITABLE) != 0) {
			throw new IOException("Cannot write the history file " + his);
		}
		try {
			for (int i = 0; i < copies.size(); i++) {
				history.appendBKItem(copies.elementAt(i) + "\t" + dbFile);
			}
		} finally {
			history.FileClose();
		}
		return his;
	}

	/**
	 * Full backup to tape: rows {logical, physical}, then the config file and the history file (the restore from
	 * tape takes the last two files as these).
	 */
	public void tapeBackup(String device, Vector rows, String bkdir) throws Exception {
		String his = getOnlineHistoryPath(bkdir);
		File h = new File(his);
		// An empty history is created if none exists, since it is written to tape as the last
		// file.
		if (!h.exists()) {
			checkDirectory(bkdir);
			h.createNewFile();
		}
		JdmTape tape = new JdmTape();
		int rc = tape.beginBackupTape(device, dbName, JdmTape.DM_FULL_BACKUP_TAPE);
		if (rc != 0) {
			throw new CopyFileErrorException(tape.getError(rc));
		}
		try {
			if (online) {
				execute("BEGIN BACKUP");
			}
			try {
				for (int i = 0; i < rows.size(); i++) {
					String[] r = (String[]) rows.elementAt(i);
					check(tape, tape.prepareTapeFile(r[0], r[1]));
				}
				// The config file and then the history must come last, because the restore takes
				// the last two files as these.
				check(tape, tape.prepareTapeFile(CONFIG_LOGICAL_NAME, new JdmConfig().filePath(DMCONFIG)));
				check(tape, tape.prepareTapeFile(ONLINE_HIS, his));
				// At the end of a tape the backup ejects it, asks for another, loads it and writes
				// on. Any answer but 0 cancels.
				while ((rc = tape.writeToTape()) == JdmTape.ERR_TAPE_ENDTAPE) {
					check(tape, tape.ejectTape(device));
					if (GuiUt.showOptionDlg(parent, "Load another tape", "Please load another tape") != 0) {
						throw new UserCancelException();
					}
					check(tape, tape.loadBackupTape(device));
				}
				check(tape, rc);
			} finally {
				if (online) {
					execute("END BACKUP DATAFILE");
					execute("END BACKUP JOURNAL");
				}
			}
		} finally {
			tape.endBackupTape();
		}
	}

	private static void check(JdmTape tape, int rc) throws CopyFileErrorException {
		if (rc != 0) {
			throw new CopyFileErrorException(tape.getError(rc));
		}
	}

	/** the base files of a differential backup, by logical name and physical file. */
	public static String findBase(Vector full, String logical, String physical) {
		for (int i = 0; i < full.size(); i++) {
			FullBackupFile f = (FullBackupFile) full.elementAt(i);
			// Both names must match; the result is null when no full backup file does.
			if (f.getLogicalFile().equals(logical) && f.getPhysicalFile().equals(physical)) {
				return f.getBackupFile();
			}
		}
		return null;
	}
}
