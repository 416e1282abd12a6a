package ElreMex;

import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Map;

import javax.swing.SwingUtilities;

import zenvedex.JdmConfig;

/**
 * The server manager's tests: a section of their own in $DBMAKER/dmconfig.ini (where the dmserver child process
 * finds it too), its database made through the driver, and its server started with dmserver and terminated.
 */
public final class SvrMgrTestUt {

    private SvrMgrTestUt() {
    }

    /** The DBMAKER directory (the environment's, as surefire sets it), with a dmconfig.ini; also the SmFrame. */
    public static File init() throws Exception {
        String env = System.getenv("DBMAKER");
        File dir = new File(env != null ? env : "target/dbmaker").getAbsoluteFile();
        dir.mkdirs();
        File ini = new File(dir, "dmconfig.ini");
        if (!ini.exists()) {
            FileWriter w = new FileWriter(ini);
            w.write("[DM_COMMON_OPTION]\n");
            w.close();
        }
        System.setProperty("DBMAKER", dir.getPath());
        Class.forName("dbmaker.sql.JdbcOdbcDriver");
        SwingUtilities.invokeAndWait(() -> {
            if (SmFrame.frame == null)
                new SmFrame();
        });
        return dir;
    }

    public static int freePort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    /** Writes the section db (removing an old one) with the given keys; String values are char, Integer int. */
    public static void section(String db, Map<String, Object> keys) {
        removeSection(db);
        JdmConfig config = new JdmConfig();
        config.create("dmconfig.ini", db);
        config.fileOpen("dmconfig.ini", db, "r+");
        for (Map.Entry<String, Object> k : keys.entrySet())
            config.insertPara(k.getKey(), k.getValue(), k.getValue() instanceof Integer ? 8192 : 4096);
        config.fileClose();
    }

    public static void removeSection(String db) {
        JdmConfig config = new JdmConfig();
        if (config.fileOpen("dmconfig.ini", db, "r+") == 0) {
            config.procDelete("", 0);
            config.fileClose();
        }
    }

    public static boolean hasSection(String db) {
        JdmConfig config = new JdmConfig();
        if (config.fileOpen("dmconfig.ini", db, "r") != 0)
            return false;
        config.fileClose();
        return true;
    }

    public static Object para(String db, String key, int type) {
        JdmConfig config = new JdmConfig();
        config.fileOpen("dmconfig.ini", db, "r");
        Object v = config.getPara(key, type);
        config.fileClose();
        return v;
    }

    /** Creates the database of section db (single-user, as the Create dialog does) and runs the statements. */
    public static void createDatabase(String db, String... sql) throws SQLException {
        System.setProperty("DM_DRIVER_MODE", "SINGLE_USER");
        System.setProperty("DM_CONNECT_MODE", "CREATE_DB");
        Connection c = DriverManager.getConnection("jdbc:dbmaker:" + db, "SYSADM", "");
        try {
            for (String s : sql)
                c.createStatement().execute(s);
        }
        finally {
            c.close();
        }
    }

    /** A client/server connection to the server of db. */
    public static Connection connect(String db, String user, String pw) throws SQLException {
        System.setProperty("DM_DRIVER_MODE", "CLIENT_SERVER");
        System.setProperty("DM_CONNECT_MODE", "SQL_DMTOOL_CONNECT_DB");
        return DriverManager.getConnection("jdbc:dbmaker:" + db, user, pw);
    }

    public static boolean accepts(String db) {
        try {
            connect(db, "SYSADM", "").close();
            return true;
        }
        catch (SQLException e) {
            return false;
        }
    }

    /** Whether a server accepts connections on the port of this host. */
    public static boolean listening(int port) {
        try {
            new java.net.Socket("localhost", port).close();
            return true;
        }
        catch (java.io.IOException e) {
            return false;
        }
    }

    /** dmserver db, as the Start dialog runs it; its exit code. */
    public static int dmserver(String db) throws Exception {
        return Runtime.getRuntime().exec(new String[] {"dmserver", db}).waitFor();
    }

    /** Terminates the server of db when it runs. */
    public static void stopServer(String db) {
        try {
            Connection c = connect(db, "SYSADM", "");
            System.setProperty("DM_DISCONNECT_MODE", "TERMINATE_DB");
            c.close();
        }
        catch (SQLException e) {
            // not running
        }
        finally {
            System.setProperty("DM_DISCONNECT_MODE", "DISCONNECT_DB");
        }
    }

    public static void delete(File f) {
        File[] children = f.listFiles();
        if (children != null)
            for (File c : children)
                delete(c);
        f.delete();
    }
}
