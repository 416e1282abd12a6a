package ElreMex;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;

import javax.swing.SwingUtilities;

import framework.DMConfigManager;
import framework.DatabaseConnector;
import framework.DatabaseManager;
import zenvedex.JdmConfig;

/**
 * The server manager's tests: their databases are the harness's (framework.DatabaseManager), with their section in
 * $DBMAKER/dmconfig.ini where the dmserver child process finds it too.
 */
public final class SvrMgrTestUt {

    private SvrMgrTestUt() {
    }

    /** The DBMAKER directory (the environment's, as surefire sets it), with a dmconfig.ini; also the SmFrame. */
    public static File init() throws Exception {
        // Falls back to target/dbmaker when the environment has no DBMAKER.
        String env = System.getenv("DBMAKER");
        File dir = new File(env != null ? env : "target/dbmaker").getAbsoluteFile();
        dir.mkdirs();
        File ini = new File(dir, "dmconfig.ini");
        // An existing file is kept with the sections already in it; a new one gets only the common
        // section.
        if (!ini.exists()) {
            FileWriter w = new FileWriter(ini);
            w.write("[DM_COMMON_OPTION]\n");
            w.close();
        }
        // The property points code in this JVM at the same directory the dmserver child process
        // finds through the environment.
        System.setProperty("DBMAKER", dir.getPath());
        SwingUtilities.invokeAndWait(() -> {
            // One SmFrame for the whole JVM; the dialogs use it as their owner.
            if (SmFrame.frame == null)
                new SmFrame();
        });
        return dir;
    }

    public static int freePort() throws Exception {
        // Port 0 lets the system choose a free port; the socket is closed at once so the server
        // can bind it.
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** The harness's database db in dbdir, its section in $DBMAKER/dmconfig.ini with a free port of this host. */
    public static void createDatabase(String db, File dbdir) throws Exception {
        // Section and directory of an earlier, aborted run are removed first, so every test starts
        // from an empty database.
        removeSection(db);
        DatabaseManager.deleteDirs(dbdir);
        DatabaseManager.createDatabase(db, dbdir.getPath(), 1);
        DMConfigManager.insertKeyword(db, "DB_PTNUM", freePort(), 8192);
    }

    public static void removeSection(String db) {
        DMConfigManager.deleteDefaultDmConfig(db);
    }

    public static boolean hasSection(String db) {
        JdmConfig config = new JdmConfig();
        // A nonzero result means the section could not be opened, read as not being there.
        if (config.fileOpen("dmconfig.ini", db, "r") != 0)
            return false;
        config.fileClose();
        return true;
    }

    public static Object para(String db, String key, int type) {
        return DMConfigManager.getKeywordValue(db, key, type);
    }

    public static boolean accepts(String db) {
        try {
            // IllegalStateException is the only failure counted as no server accepting; any other
            // exception reaches the test.
            DatabaseConnector.disconnectDatabase(DatabaseConnector.connectDatabase(db));
            return true;
        }
        catch (IllegalStateException e) {
            return false;
        }
    }

    /** Whether a server accepts connections on the port of this host. */
    public static boolean listening(int port) {
        try {
            // Any IOException, refused or otherwise, counts as not listening.
            new java.net.Socket("localhost", port).close();
            return true;
        }
        catch (java.io.IOException e) {
            return false;
        }
    }

    /** Terminates the server of db when it runs. */
    public static void stopServer(String db) {
        DatabaseManager.shutdownDatabase(db);
    }
}
