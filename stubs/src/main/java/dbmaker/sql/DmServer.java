// Stand-in for the DBMaker database server (command dmserver, see stubs/bin/dmserver): serves the database of a
// dmconfig.ini section with an H2 TCP server on DB_PTNUM, in the background.
package dbmaker.sql;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.sql.SQLException;

import org.h2.tools.Server;

public final class DmServer {

	/** The TCP server when this JVM is a database server, else null. */
	private static volatile Server server;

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
				s.stop();
				System.exit(0);
			}
		}.start();
	}
}
