// Stand-in for the DBMaker database server (command dmserver, see stubs/bin/dmserver): serves the database of a
// dmconfig.ini section with an H2 TCP server on DB_PTNUM, in the background.
package dbmaker.sql;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.SQLException;
import java.util.Map;

import org.h2.engine.ConnectionInfo;
import org.h2.engine.Database;
import org.h2.engine.Engine;
import org.h2.engine.SessionLocal;

import org.h2.tools.Server;

public final class DmServer {

	/** The TCP server when this JVM is a database server, else null. */
	private static volatile Server server;
	/** The database the server holds open from start to stop (hold). */
	private static volatile Database held;

	private DmServer() {
	}

	/**
	 * {@code DmServer DB}: starts {@code DmServer -run DB} as a background process (output in
	 * DB_DBDIR/DMSERVER.LOG) and exits 0 once it accepts connections, 1 on failure.
	 * {@code DmServer -run DB}: serves DB until terminated.
	 */
	public static void main(String[] args) throws Exception {
		boolean run = args.length == 2 && args[0].equals("-run");
		if (args.length != 1 && !run) {
			System.err.println("usage: dmserver DB");
			System.exit(2);
		}
		String db = run ? args[1] : args[0];
		JdbcOdbcDriver.Section s;
		try {
			s = JdbcOdbcDriver.readSection(db);
		}
		catch (SQLException e) {
			System.err.println(e.getMessage());
			System.exit(1);
			return;
		}
		if (s.svadr == null || s.ptnum == 0) {
			System.err.println("Database " + db + " has no DB_SVADR/DB_PTNUM in dmconfig.ini");
			System.exit(1);
		}
		if (run) {
			hold(s);
			server = Server.createTcpServer("-tcpPort", String.valueOf(s.ptnum), "-tcpAllowOthers", "-ifExists",
				"-baseDir", new File(s.path()).getParent()).start();
			System.out.println("Database " + db + " served on port " + s.ptnum);
			return;
		}
		if (!new File(s.path() + ".mv.db").exists()) {
			System.err.println("Database " + db + " does not exist: " + s.path());
			System.exit(1);
		}
		if (accepts(s)) {
			System.err.println("Database " + db + " is already started (port " + s.ptnum + " in use)");
			System.exit(1);
		}
		// the server's log lies in the database directory, where Database > Log Files (LogFileDlg) shows it
		File log = new File(new File(s.path()).getParentFile(), "DMSERVER.LOG");
		ProcessBuilder pb = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
			"-cp", System.getProperty("java.class.path"), DmServer.class.getName(), "-run", db);
		pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.appendTo(log));
		Process p = pb.start();
		p.getOutputStream().close();
		for (int i = 0; i < 300 && p.isAlive(); i++) {
			if (accepts(s)) {
				System.out.println("Database " + db + " started");
				System.exit(0);
			}
			Thread.sleep(100);
		}
		p.destroy();
		System.err.println("Database " + db + " could not be started, see " + log);
		System.exit(1);
	}

	/**
	 * Opens the database in this server and keeps it open until the server stops, as DBMaker's server does: H2's
	 * TCP server alone opens it with the first client and closes it after the last one, and a stopped server lets
	 * a single-user open in. H2 has no public call that opens a database without a user's password, so the
	 * database is entered in H2's table of open databases (Engine.DATABASES), where the clients' sessions find it;
	 * it closes when the server stops (terminate), or, on SIGTERM, with the JVM (H2's exit hook).
	 */
	private static void hold(JdbcOdbcDriver.Section s) throws Exception {
		ConnectionInfo ci = new ConnectionInfo(s.name); // as H2's TCP server names a client's database
		ci.setBaseDir(new File(s.path()).getParent());
		ci.setProperty("TRACE_LEVEL_FILE", "0");
		Database db = held = new Database(ci, null);
		db.setCloseDelay(-1);
		Field databases = Engine.class.getDeclaredField("DATABASES");
		Constructor<?> holder = Class.forName(Engine.class.getName() + "$DatabaseHolder").getDeclaredConstructor();
		Field database = holder.getDeclaringClass().getDeclaredField("database");
		databases.setAccessible(true);
		holder.setAccessible(true);
		database.setAccessible(true);
		Object h = holder.newInstance();
		database.set(h, db);
		@SuppressWarnings("unchecked")
		Map<String, Object> open = (Map<String, Object>) databases.get(null);
		synchronized (open) {
			open.put(ci.getName(), h);
		}
	}

	private static boolean accepts(JdbcOdbcDriver.Section s) {
		try {
			Socket so = new Socket();
			so.connect(new InetSocketAddress(s.svadr, s.ptnum), 1000);
			so.close();
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/** SYSTEM.DM_TERMINATE(): in a database server, stops it shortly after the caller's statement returns. */
	public static void terminate() {
		final Server s = server;
		if (s == null)
			return;
		new Thread() {
			public void run() {
				try {
					Thread.sleep(300);
				}
				catch (InterruptedException e) {
					// stop now
				}
				// the database closes before the port does: a client waiting for the refusal finds its files free
				Database db = held;
				db.setCloseDelay(0);
				for (SessionLocal c : db.getSessions(false))
					c.close();
				db.removeSession(null);
				s.stop();
				System.exit(0);
			}
		}.start();
	}
}
