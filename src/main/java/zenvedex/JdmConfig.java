/*
 * Reads and edits one database section at a time in a section-based configuration file (by default
 * dmconfig.ini), through the native helper object dbalib. An instance calls fileOpen to get a
 * handle, then uses getPara, insertPara, procDelete or getExistKeys on that handle, and finally
 * calls fileClose to release it. The static helpers each build a fresh instance and follow that
 * same order. The backup-directory methods build a path from DB_BKDIR, or from the result of a
 * GETSYSTEMOPTION call, and fall back to DB_DBDIR or the working directory. Static fields hold the
 * local host name and its IPv4 list, filled in by the first constructor call, plus a flag that
 * blocks a second "r+" open while one is held.
 */
package zenvedex;

import zenvedex.util.SortUt;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.ListIterator;
import java.util.Vector;

/**
 * 用这个类实现了特定的读取SVR_ADDRESS这样的功能。
 */
public class JdmConfig {

    /**
     * Relative name that the static helpers without a file argument pass unchanged to fileOpen and
     * fileScan.
     */
    public static final String CONFIG_FILE = "dmconfig.ini";
    public static final String DEFAULT_BACKUP_DIR = "backup";

    /**
     * Base directory used whenever DB_DBDIR is missing or empty in the section.
     */
    public static final String USER_DIR = System.getProperty("user.dir");
    public static final String FILE_SEPARATOR = System.getProperty("file.separator");
    public static final int FILE_SEPARATOR_LEN = FILE_SEPARATOR.length();

    /**
     * Appended only by getOfflineBackupDir, below the resolved backup directory.
     */
    public static final String OFFLINE_DIR = "offline";
    /**
     * Each instance owns its own native helper, and every file operation of the instance goes
     * through it.
     */
    private dbalib cfun = new dbalib();
    /**
     * Two-slot handle filled by procFileOpen, and null when no section is open; getPara,
     * insertPara, procDelete and the getExist methods check it for null.
     */
    private long[] handle = null;
    //用于FILE变量的操作
    private static final int LEN_FNAME = 256;
    private static final int DB_MAX_NMSTR = 8;

    //local host name and ip address
    public static String localHostName = null;
    /**
     * Shared by all instances and replaced as a whole by initialLocalHostInfo; isLocal compares
     * DB_SVADR against these addresses.
     */
    public static List<String> localIpAddress = new ArrayList<String>();
    /**
     * Set by a successful "r+" open on any instance and cleared by fileClose on any instance,
     * whatever mode that instance opened with.
     */
    public static boolean isFileLock = false;

    public JdmConfig() {
        // Host lookup runs only while both host fields are still empty. If getLocalHost failed
        // earlier, neither field was set, so the next constructor call tries again.
        if ((localHostName == null) && (localIpAddress.isEmpty())) {
            initialLocalHostInfo();
        }
    }

    /**
     * 拷贝某个数据库实例节点到另一个节点。
     *
     * @param srcConfigFile  dmconfig.ini，
     * @param desConfigFile
     * @param dbName
     * @return
     */
    public synchronized static int copyDBSection(String srcConfigFile, String desConfigFile,
                String dbName) {

        // Uses its own helper object, not an instance handle; the native return code is passed
        // back unchanged, with 0 meaning success.
        dbalib cfun = new dbalib();
        int rc = cfun.procCopySection(srcConfigFile.getBytes(), desConfigFile.getBytes(),
                    dbName.getBytes());
        if (rc != 0) {
            System.out.println("Copy database section failed! rc=" + rc);
        }
        return rc;
    }

    /**
     * 获取数据库实例所在配置文件的DB_DBDIR参数值。
     *
     * @param dbName
     * @return
     */
    public synchronized static String getDBDir(String dbName) {
        // A null name and a failed open both give an empty string, never null.
        if (dbName == null) {
            return "";
        }
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
        if (rc != 0) {
            return "";
        }

        // Type 4096 goes through the default branch of getPara and comes back as a trimmed String,
        // or null when the key is absent.
        String dbdir = (String) config.getPara("DB_DBDIR", 4096);
        config.fileClose();

        if ((dbdir != null) && (dbdir.length() > 0)) {
            return dbdir.trim();
        }
        return "";
    }

    /**
     * 获取数据库实例的冷备份文件的目录。
     *
     * @param dbName
     * @return
     */
    public synchronized static String getOfflineBackupDir(String dbName) {
        // Example: DB_DBDIR "/data/db1" with DB_BKDIR "bk" gives "/data/db1/bk/offline"; with no
        // DB_BKDIR it gives "/data/db1/backup/offline".
        String bkdir = null;

        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
        if (rc != ZenveDexDef.RTN_OK) {
            System.out.println("Open dmconfig.ini error " + rc);
            return null;
        }

        //从DB_BKDIR取得目录设置
        String_array bkdir_sa = (String_array) config.getPara("DB_BKDIR", 53504);
        if ((bkdir_sa == null) || (bkdir_sa.content.length <= 0)) {
            //dmconfig.ini未包含DB_BKDIR时，设置为dbdir/backup
            String dbdir = (String) config.getPara("DB_DBDIR", 4096);
            if ((dbdir == null) || (dbdir.length() == 0)) {
                dbdir = USER_DIR;
            }

            if (dbdir.endsWith(FILE_SEPARATOR)) {
                bkdir = dbdir + DEFAULT_BACKUP_DIR;
            } else {
                bkdir = dbdir + FILE_SEPARATOR + DEFAULT_BACKUP_DIR;
            }
        } else {
            //dmconfig.ini中目录可能使用绝对或相对路径，如果是相对路径，默认相对于dbdir。
            bkdir = bkdir_sa.content[0].toString().trim();
            //目录以/或者\\或者windows下的盘号:开头为绝对目录
            if (bkdir.startsWith("/") || bkdir.startsWith("\\\\") || (bkdir.indexOf(":") > 0)) {
                //绝对路径
            } else {
                //相对路径
                String dbdir = (String) config.getPara("DB_DBDIR", 4096);
                if ((dbdir == null) || (dbdir.length() == 0)) {
                    dbdir = USER_DIR;
                }
                if (dbdir.endsWith(FILE_SEPARATOR)) {
                    bkdir = dbdir + bkdir;
                } else {
                    bkdir = dbdir + FILE_SEPARATOR + bkdir;
                }
            }
        }

        // The section is closed before the path is finished; the early return above happens only
        // when the open failed, so no handle is left open.
        config.fileClose();

        // The separator test avoids a doubled separator when the configured directory already ends
        // with one.
        if (bkdir.endsWith(FILE_SEPARATOR)) {
            bkdir = bkdir + OFFLINE_DIR;
        } else {
            bkdir = bkdir + FILE_SEPARATOR + OFFLINE_DIR;
        }
        return filterFileSeparator(bkdir);
    }

    /**
     * 获得当前数据库实例运行时的联机备份目录。<br>
     * 如果当前配置未指定备份目录，则使用默认备份目录。
     *
     * @param dbName
     * @return 
     */
    public synchronized static String getOnlineBackupDir(String dbName) {
        // Resolves the directory exactly as getOfflineBackupDir does, but without adding the
        // offline suffix.
        String bkdir = null;

        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
        if (rc != ZenveDexDef.RTN_OK) {
            System.out.println("Open dmconfig.ini error " + rc);
            return null;
        }

        //从DB_BKDIR取得目录设置
        String_array bkdir_sa = (String_array) config.getPara("DB_BKDIR", 53504);
        if ((bkdir_sa == null) || (bkdir_sa.content.length <= 0)) {
            //dmconfig.ini未包含DB_BKDIR时，设置为dbdir/backup
            String dbdir = (String) config.getPara("DB_DBDIR", 4096);
            if ((dbdir == null) || (dbdir.length() == 0)) {
                dbdir = USER_DIR;
            }

            if (dbdir.endsWith(FILE_SEPARATOR)) {
                bkdir = dbdir + DEFAULT_BACKUP_DIR;
            } else {
                bkdir = dbdir + FILE_SEPARATOR + DEFAULT_BACKUP_DIR;
            }
        } else {
            //dmconfig.ini中目录可能使用绝对或相对路径，如果是相对路径，默认相对于dbdir。
            bkdir = bkdir_sa.content[0].toString().trim();
            //目录以/或者\\或者windows下的盘号:开头为绝对目录
            if (bkdir.startsWith("/") || bkdir.startsWith("\\\\") || (bkdir.indexOf(":") > 0)) {
                //绝对路径
            } else {
                //相对路径
                String dbdir = (String) config.getPara("DB_DBDIR", 4096);
                if ((dbdir == null) || (dbdir.length() == 0)) {
                    dbdir = USER_DIR;
                }
                if (dbdir.endsWith(FILE_SEPARATOR)) {
                    bkdir = dbdir + bkdir;
                } else {
                    bkdir = dbdir + FILE_SEPARATOR + bkdir;
                }
            }
        }

        config.fileClose();

        return filterFileSeparator(bkdir);
    }

    /**
     * 获得当前数据库实例运行时的联机备份目录。<br>
     * 如果当前配置未指定备份目录，则使用默认备份目录。
     *
     * @param configFileFullPath 配置文件路径。
     * @param dbName
     * @return 
     */
    public synchronized static String getOnlineBackupDir(String configFileFullPath, String dbName) {
        // Same resolution as the single-argument overload, but reads the given configuration file
        // instead of CONFIG_FILE.
        String bkdir = null;

        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen(configFileFullPath, dbName, "r");
        if (rc != ZenveDexDef.RTN_OK) {
            System.out.println("Open " + configFileFullPath + " error " + rc);
            return null;
        }

        //从DB_BKDIR取得目录设置
        String_array bkdir_sa = (String_array) config.getPara("DB_BKDIR", 53504);
        if ((bkdir_sa == null) || (bkdir_sa.content.length <= 0)) {
            //dmconfig.ini未包含DB_BKDIR时，设置为dbdir/backup
            String dbdir = (String) config.getPara("DB_DBDIR", 4096);
            if ((dbdir == null) || (dbdir.length() == 0)) {
                dbdir = USER_DIR;
            }

            if (dbdir.endsWith(FILE_SEPARATOR)) {
                bkdir = dbdir + DEFAULT_BACKUP_DIR;
            } else {
                bkdir = dbdir + FILE_SEPARATOR + DEFAULT_BACKUP_DIR;
            }
        } else {
            //dmconfig.ini中目录可能使用绝对或相对路径，如果是相对路径，默认相对于dbdir。
            bkdir = bkdir_sa.content[0].toString().trim();
            //目录以/或者\\或者windows下的盘号:开头为绝对目录
            if (bkdir.startsWith("/") || bkdir.startsWith("\\\\") || (bkdir.indexOf(":") > 0)) {
                //绝对路径
            } else {
                //相对路径
                String dbdir = (String) config.getPara("DB_DBDIR", 4096);
                if ((dbdir == null) || (dbdir.length() == 0)) {
                    dbdir = USER_DIR;
                }
                if (dbdir.endsWith(FILE_SEPARATOR)) {
                    bkdir = dbdir + bkdir;
                } else {
                    bkdir = dbdir + FILE_SEPARATOR + bkdir;
                }
            }
        }

        config.fileClose();

        return filterFileSeparator(bkdir);
    }

    /**
     * 获得当前数据库实例运行时的联机备份目录。<br>
     * 与getOnlineBackupDir(String dbName)区别，本方法在运行时
     * 通过`GETSYSTEMOPTION('bkdir', ?)`来获取备份目录。
     *
     * @param dbName
     * @param connection
     * @return 
     * @throws java.sql.SQLException
     */
    public synchronized static String getOnlineBackupDir(String dbName, Connection connection) throws SQLException {
        // Takes the directory from the running server instead of from the file; the file is opened
        // only when the returned path is relative.
        String bkdir = null;

        // The single placeholder is the OUT parameter, so index 1 is registered as VARCHAR and
        // read back after execution.
        CallableStatement cstmt = connection.prepareCall("{call GETSYSTEMOPTION('bkdir', ?)}");
        cstmt.registerOutParameter(1, Types.VARCHAR);
        cstmt.executeQuery();
        bkdir = cstmt.getString(1);//The getXXX methods retrieve parameter values from OUT parameters.
        cstmt.close();

        // A null or blank option value gives null, not a default directory.
        if (null == bkdir) {
            return null;
        }
        bkdir = bkdir.trim();
        if (0 == bkdir.length()) {
            return null;
        }
        // A value in quotes keeps its spaces. Example: "\"/bk dir/a\" 100" gives str1 "/bk dir/a\"
        // 100", where the quote is at index 9, so substring(1, 10) yields "/bk dir/a". Without a
        // closing quote the value keeps its leading quote.
        char firstChar = bkdir.charAt(0);
        if (firstChar == '\"') {
            String str1 = bkdir.substring(1);
            // Unlike the file-based variants, a drive letter counts only when ":" is the second
            // character of the unquoted text.
            if (str1.startsWith("/") || str1.startsWith("\\\\") || (str1.indexOf(":") == 1)) {
                int position = str1.indexOf("\"");
                if (-1 != position) {
                    bkdir = bkdir.substring(1, position + 1);
                }
                //绝对路径
            } else {
                int position = str1.indexOf("\"");
                if (-1 != position) {
                    bkdir = bkdir.substring(1, position + 1);
                }
                //相对路径
                JdmConfig config = new JdmConfig();
                int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
                if (rc != ZenveDexDef.RTN_OK) {
                    System.out.println("Open dmconfig.ini error " + rc);
                    return null;
                }
                String dbdir = (String) config.getPara("DB_DBDIR", 4096);
                config.fileClose();
                if ((dbdir == null) || (dbdir.length() == 0)) {
                    dbdir = USER_DIR;
                }
                if (dbdir.endsWith(FILE_SEPARATOR)) {
                    bkdir = dbdir + bkdir;
                } else {
                    bkdir = dbdir + FILE_SEPARATOR + bkdir;
                }
            }
        } else {
            //没有双引号时，目录截止到第一个空格
            if (bkdir.startsWith("/") || bkdir.startsWith("\\\\") || (bkdir.indexOf(":") == 1)) {
                int position = bkdir.indexOf(" ");
                if (-1 != position) {
                    bkdir = bkdir.substring(0, position);
                }            //绝对路径
            } else {
                //相对路径
                int position = bkdir.indexOf(" ");
                if (-1 != position) {
                    bkdir = bkdir.substring(0, position);
                }
                JdmConfig config = new JdmConfig();
                int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
                if (rc != ZenveDexDef.RTN_OK) {
                    System.out.println("Open dmconfig.ini error " + rc);
                    return null;
                }
                String dbdir = (String) config.getPara("DB_DBDIR", 4096);
                config.fileClose();
                if ((dbdir == null) || (dbdir.length() == 0)) {
                    dbdir = USER_DIR;
                }
                if (dbdir.endsWith(FILE_SEPARATOR)) {
                    bkdir = dbdir + bkdir;
                } else {
                    bkdir = dbdir + FILE_SEPARATOR + bkdir;
                }
            }
        }

        // Strips a single trailing separator so callers get a consistent form.
        return filterFileSeparator(bkdir);
    }

    /**
     * 去除结尾的文件分隔符
     * @param bkdir
     * @return 
     */
    private synchronized static String filterFileSeparator(String bkdir) {
        // Only one trailing separator is removed. Example: "/data/bk/" becomes "/data/bk", while
        // "/a//" becomes "/a/". A null input is returned as null.
        String result = bkdir;
        if ((bkdir != null) && bkdir.endsWith(FILE_SEPARATOR)) {
            result = bkdir.substring(0, bkdir.lastIndexOf(FILE_SEPARATOR));
        }
        return result;
    }

    /**
     * 获取数据库实例的缺省登录用户。
     *
     * @param dbname
     * @return
     */
    public synchronized static String getDefaultUser(String dbname) {
        // Falls back to "SYSADM" when the section can't be opened or has no non-empty DB_USRID.
        String user = getUserId(dbname);
        if ((user != null) && (user.length() > 0)) {
            return user;
        }
        return "SYSADM";
    }

    /**
     * 获得当前节点dmconfig所有DB列表
     * 
     * @return ArrayList<String> DBNames<br>
     * <code>
     *      ArrayList<String> list = JdmConfig.getAllDBNames();<br>
			    for(String name : list){<br>
			       System.out.println(name);<br>
			    }
     * </code>
     */
    public static ArrayList<String> getAllDBNames() {
        // Lists every section except DM_COMMON_OPTION, sorted; fileScan returns null, not an empty
        // list, when the scan fails or finds nothing.
        return getAllDBNames(CONFIG_FILE);
    }

    /**
     * 获得某个dmconfig所有DB列表
     * 
     * @param fileName
     * @return ArrayList<String> DBNames<br>
     * <code>
     *      ArrayList<String> list = JdmConfig.getAllDBNames(fileName);<br>
			    for(String name : list){<br>
			       System.out.println(name);<br>
		    }
     * </code>
     */
    public static ArrayList<String> getAllDBNames(String fileName) {
        // Flag 0 asks the native scan for all sections.
        JdmConfig config = new JdmConfig();
        ArrayList<String> dbNameList = config.fileScan(fileName, 0);
        return dbNameList;
    }

    /**
     * 获得dmconfig中单机数据库列表
     * 
     * @return
     */
    public static ArrayList<String> getLocalDBNames() {
        // Same as getAllDBNames, but the native scan gets flag 1, which the fileScan doc describes
        // as local instances only.
        return getLocalDBNames(CONFIG_FILE);
    }

    public static ArrayList<String> getLocalDBNames(String fileName) {
        JdmConfig config = new JdmConfig();
        ArrayList<String> dbNameList = config.fileScan(fileName, 1);
        return dbNameList;
    }

    /**
     * 获取数据库实例列表。
     * 
     * onlylocalhost限制是否只获取本机的DB；
     */
    public synchronized static Vector<String> getDatabaseNames(String filename, boolean onlyLocalHost) {
        // Keeps terminal-server sections, since onlyClientServer is false.
        return getDatabaseNames(filename, onlyLocalHost, false);
    }

    /**
     * getDatabaseNames
     * @param filename dmconfig.ini 完整带路径
     * @param onlyLocalHost true，only local host section
     * @param onlyClientServer true，only sections that are not terminal servers
     * @return Vector<String> include true section
     */
    public synchronized static Vector<String> getDatabaseNames(
            String filename, boolean onlyLocalHost, boolean onlyClientServer) {
        // Unlike getAllDBNames, the native scan is unfiltered here; host and terminal filtering
        // happen below, and each isLocalHost or isTerminalServer call opens and closes the section
        // again.
        JdmConfig config = new JdmConfig();
        Vector<String> v = config.fileScan(filename);
        if (v == null) {
            return new Vector<String>();
        }

        // i moves forward only when the element at i is kept; a removal shifts the next element
        // into slot i, so the loop continues without incrementing.
        int i = 0; //i 是当前处理的元素索引
        int j = -1;
        while (i < v.size()) {
            String current = v.elementAt(i);
            // A section that can't be opened counts as not local, so it is dropped here.
            if ((onlyLocalHost) && (!config.isLocalHost(filename, current))) {
                v.removeElementAt(i); //如果只要LOCAL Host，指定host的移出
                continue;
            }

            // isTerminalServer returns true on an open failure, so unreadable sections are also
            // dropped when onlyClientServer is set.
            if ((onlyClientServer) && config.isTerminalServer(filename, current)) {
                v.removeElementAt(i);
                continue;
            }

            // The search starts at i + 1, so a found index is at least 1 and "> 0" only stops on
            // -1. Every later entry equal to current (case-sensitive) is removed.
            while ((j = v.indexOf(current, i + 1)) > 0) {
                v.removeElementAt(j);//如果包含同名的兄弟直接移掉
            }
            i++;
        }

        //数据库名称按字典升序排序
        String next = null;
        // Bubble sort, case-insensitive. Each pass moves the greatest remaining name to position x
        // - 1. Example: ["db2","DB1","Abc"] becomes ["Abc","DB1","db2"].
        for (int size = v.size(), x = size; x >= 1; x--) {
            for (int y = 1; y < x; y++) {
                String previous = v.elementAt(y - 1);
                next = v.elementAt(y);
                if (previous.compareToIgnoreCase(next) > 0) {
                    v.setElementAt(next, y - 1);
                    v.setElementAt(previous, y);
                }
            }
        }
        return v;
    }

    /**
     * 获取本机所有网络接口的IPv4地址。
     * 
     * @param isup
     * @return List<String> IPv4 addresses
     */
    public static List<String> getLocalIP(boolean isup) {
        // Collects the text form of every address on every interface, loopback included, skipping
        // any form that contains ":" (IPv6).
        String ip = "";
        // A local list that shadows the static field; initialLocalHostInfo assigns the result to
        // the field.
        List<String> localIpAddress = new ArrayList<String>();
        try {
            Enumeration<?> e1 = NetworkInterface.getNetworkInterfaces();
            while (e1.hasMoreElements()) {
                NetworkInterface ni = (NetworkInterface) e1.nextElement();
                Enumeration<?> e2 = ni.getInetAddresses();
                while (e2.hasMoreElements()) {
                    InetAddress ineta = (InetAddress) e2.nextElement();
                    if (ineta.getHostAddress().indexOf(":") != -1) {
                        continue;  // not IPV6 address
                    }
                    ip = ineta.getHostAddress();
                    localIpAddress.add(ip);
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            // A SocketException while listing interfaces ends the whole process with status -1.
            System.exit(-1);
        }
        return localIpAddress;
    }

    public void initialLocalHostInfo() {
        boolean isup = true;
        initialLocalHostInfo(isup);
    }

    /**
     * getLocalHost runs first, so if it throws, neither localHostName nor localIpAddress changes.
     */
    public void initialLocalHostInfo(boolean isup) {
        try {
            InetAddress ia;
            ia = InetAddress.getLocalHost();
            localHostName = ia.getHostName();
            localIpAddress = getLocalIP(isup);
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs a section already opened by fileOpen, and closes that section itself, so callers must
     * not close it again.
     */
    private boolean isLocal(String dbname) {
        String svAdr = "";
        String svr_address = (String) JdmConfig.this.getPara("DB_SVADR", 4096);
        JdmConfig.this.fileClose();
        if ((svr_address == null)
                    || svr_address.equalsIgnoreCase(localHostName)
                    || svr_address.equalsIgnoreCase("localhost")
                    || svr_address.equalsIgnoreCase("127.0.0.1")) {
            return true;
        }
        ListIterator<String> iter = localIpAddress.listIterator();
        while (iter.hasNext()) {
            svAdr = iter.next();
            if (svr_address.equalsIgnoreCase(svAdr)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 当前DBName是否为本机DM服务器。
     * @param dbname
     * @return 
     */
    public synchronized boolean isLocalHost(String dbname) {
        return isLocalHost(CONFIG_FILE, dbname);
    }

    /**
     * 当前DBName是否为本机数据库。
     * @param filename
     * @param dbname
     * @return 
     */
    public synchronized boolean isLocalHost(String filename, String dbname) {
        //利用JdmConfig
        int rc = fileOpen(filename, dbname, "r");
        if (rc != 0) {
            return false;
        }
        return isLocal(dbname);
    }

    /**
     * 判断当前DBName是否为终端数据库。
     * @param dbname String
     * @return boolean
     */
    public synchronized boolean isTerminalServer(String dbname) {
        // Checks the section in CONFIG_FILE.
        return isTerminalServer(CONFIG_FILE, dbname);
    }

    /**
     * 判断当前文件所在节点是否为终端。
     * @param filename
     * @param dbname
     * @return 
     */
    public synchronized boolean isTerminalServer(String filename, String dbname) {
        //利用JdmConfig
        int rc = fileOpen(filename, dbname, "r");
        if (rc != 0) {
            return true;
        }
        String svr_address = (String) JdmConfig.this.getPara("DB_SVADR", 4096);
        JdmConfig.this.fileClose();
        if ((svr_address != null) && (svr_address.length() > 0)) {
            return false;
        }
        return true;
    }

    /**
     * 获取配置文件的完整路径。
     * @param filename
     * @return 路径，失败时返回null
     */
    public synchronized String filePath(String filename) {
        // trim also strips the trailing zero bytes of the fixed 2048-byte buffer, because they are
        // below the space character; the same holds for every native buffer in this class.
        byte[] filepath = new byte[2048];
        int rc = cfun.procFilePath(filename.getBytes(), filepath);
        if (rc == 0) {
            return (new String(filepath)).trim();
        }
        return null;
    }

    /**
     * Each section name fills a 129-byte slot, and count carries the capacity in and the number
     * found out. A result equal to the capacity may mean the list was cut off, so the scan is
     * repeated with ten times the slots (100, 1000, 10000...). Example: 37 sections stops at once,
     * while exactly 100 forces a second scan with 1000 slots.
     */
    public synchronized Vector<String> fileScan(String filename) {
        int[] count = new int[1];
        byte[] section_name = null;
        int INIT_CNT = 100;
        int e = INIT_CNT;
        int rc = 0;

        while (true) {
            count[0] = e;
            section_name = new byte[e * 129];
            rc = cfun.procFileScan(filename.getBytes(), section_name, count, 0);
            if (rc != 0) {
                return null;
            }
            if (count[0] == 0) {
                return null;
            } else if (count[0] != e) {
                break;
            }
            e *= 10;
        }

        Vector<String> v = new Vector<String>();
        for (int i = 0; i < count[0]; i++) {
            String name = new String(section_name, i * 129, 129).trim();
            // Here DM_COMMON_OPTION is excluded only with exact case; the fLocal overload ignores
            // case.
            if (name.compareTo("DM_COMMON_OPTION") != 0) {
                v.addElement(name.trim());
            }
        }
        return v;
    }

    /**
     * 扫描显示本地或所有的数据库实例列表。
     * @param filename
     * @param fLocal   =0时列出所有实例，=1只列出本地实例。
     * @return
     */
    public synchronized ArrayList<String> fileScan(String filename, int fLocal) {
        // Uses the same growing-buffer scan as the one-argument overload, but passes fLocal to the
        // native scan and returns a list sorted by SortUt.
        int[] count = new int[1];
        byte[] section_name = null;
        int INIT_CNT = 100;
        int e = INIT_CNT;
        int rc = 0;

        while (true) {
            count[0] = e;
            section_name = new byte[e * 129];
            rc = cfun.procFileScan(filename.getBytes(), section_name, count, fLocal);
            if (rc != 0) {
                return null;
            }
            if (count[0] == 0) {
                return null;
            } else if (count[0] != e) {
                break;
            }

            e *= 10;
        }

        ArrayList<String> dbNameList = new ArrayList<String>();
        for (int i = 0; i < count[0]; i++) {
            String name = new String(section_name, i * 129, 129).trim();
            if (!name.equalsIgnoreCase("DM_COMMON_OPTION")) {
                dbNameList.add(name.trim());
            }
        }

        SortUt.sort(dbNameList);

        return dbNameList;
    }

    /**
     * 在指定配置文件中创建配置节点。
     *
     * @param filename
     * @param dbName
     * @return
     */
    public synchronized int create(String filename, String dbName) {
        // The native return code is returned unchanged; a non-zero code is also logged.
        int rc = cfun.procCreate(filename.getBytes(), dbName.getBytes());
        if (rc != 0) {
            System.out.println("Error procCreate new section " + dbName +
                    " in config file " + filename);
        }
        return rc;
    }

    /**
     * 根据数据库名字获取其当前用户（根据配置文件dmconfig.ini的DB_USRID字段）
     * @param dbname String
     * @return String
     */
    public synchronized static String getUserId(String dbname) {
        // Returns null when the section can't be opened or has no DB_USRID.
        JdmConfig config = new JdmConfig();
        int rc = config.fileOpen(CONFIG_FILE, dbname, "r");
        String username = null;
        if (rc == 0) {
            username = (String) config.getPara("DB_USRID", 4096);
            config.fileClose();
        } else {
            System.out.println("Error open dmconfig.ini via JdmConfig");
        }
        return username;
    }

    /**
     * 打开section.
     * @param filename String
     * @param dbname String
     * @param options String
     * @return int
     */
    public synchronized int fileOpen(String filename, String dbname, String options) {
        // A fresh two-slot handle replaces any earlier one, so a section left open should be
        // closed first.
        handle = new long[2];
        byte[] hBuf = new byte[2048];

        //不能同时lock2个以上文件。
        if (options.equals("r+")) {
            if (isFileLock) {
                return -1;
            }
        }
        int rc = cfun.procFileOpen(handle, hBuf, filename.getBytes(), dbname.getBytes(), options.getBytes());
        if (rc != 0) {
            System.out.println("Error procFileOpen section " + dbname +
                    " in config file " + filename);
        } else {
            if (options.equals("r+")) {
                isFileLock = true;
            }
        }
        return rc;
    }

    /**
     * Keeps asking the native side for the next key until it returns non-zero, in the section
     * opened by fileOpen. Blank buffers are skipped, and each key is stored lowercased. Without an
     * open section the list is empty.
     */
    public synchronized ArrayList<String> getExistKeys() {
        ArrayList<String> keys = new ArrayList<String>();
        final int LEN = 2048; //the length of the key buffer
        byte[] keyBuf = null;

        if (handle == null) {
            return keys;
        }

        int rc = 0;
        String key = "";
        while (rc == 0) {
            keyBuf = new byte[2048];
            rc = cfun.procGetNextKey(handle, keyBuf, 2048);
            key = (new String(keyBuf, 0, 2048)).trim();
            if (key.length() > 0) {
                keys.add(key.toLowerCase());
            }
        }

        return keys;
    }

    /**
     * 根据当前位置，取得文件行。
     *
     * @return ArrayList<String>，所有行。
     */
    public synchronized ArrayList<String> getExistLines() {
        // Reads lines in the same way as getExistKeys, but keeps their original case.
        ArrayList<String> lines = new ArrayList<String>();
        final int LEN = 2048; //the length of the line buffer
        byte[] lineBuf = null;

        if (handle == null) {
            return lines;
        }

        int rc = 0;
        String line = "";
        while (rc == 0) {
            lineBuf = new byte[2048];
            rc = cfun.procGetNextLine(handle, lineBuf, 2048);
            line = (new String(lineBuf, 0, 2048)).trim();
            if (line.length() > 0) {
                lines.add(line);
            }
        }

        return lines;
    }

    /**
     * Get the parameter value.
     * @param variable String
     * @param type int
     * @return Object
     */
    public synchronized Object getPara(String variable, int type) {
        return getPara(variable, type, 0);
    }

    /**
     * 引入有长度的函数，对于字符串的支持
     * @param type int
     * @return Object
     */
    public synchronized Object getPara(String variable, int type, int size) {
        int[] i_number;
        long[] l_number;
        byte[] r_buf;
        byte[] m_buff;
        int[] offset;
        byte[] fname;
        byte[] pagenum;
        byte[] address;
        int[] portnum;

        // Without fileOpen there is no handle, so the result is null.
        if (handle == null) {
            System.out.println("handle is null, fileOpen is required.");
            return null;
        }
        Object value = null;
        int rc = 0;
        switch (type) {
            // The size argument is overridden here. DB_BKDIR and DB_BKODR get 64 slots of
            // LEN_FNAME (256) bytes, 64 × 256 = 16384 bytes; any other key gets 8 slots in 2048
            // bytes, 8 × 256.
            case 53504:
                int range = 8;
                if (variable.equalsIgnoreCase("DB_BKDIR") || variable.equalsIgnoreCase("DB_BKODR")) {
                    size = 16 * 1024;
                    range = 64;
                } else {
                    size = 2048;
                    range = 8;
                }
                m_buff = new byte[size];
                rc = cfun.procGetPara(handle, variable.getBytes(), m_buff, type, size);
                if (rc == 0) {
                    String[] files = new String[range];
                    for (int j = 0; j < range; j++) {
                        files[j] = (new String(m_buff, j * LEN_FNAME, LEN_FNAME)).trim();
                    }
                    value = new String_array(files);
                }
                break;
            // All three codes are read as ints. Code 40960 becomes a Boolean that is true only for
            // the value 1; the other two become an Integer. A non-zero return code is printed.
            case 8192:
            case 40960:
            case 50176:
                i_number = new int[1];
                rc = cfun.procGetParaInt(handle, variable.getBytes(), i_number, type);
                if (rc == 0) {
                    if (type == 8192) {
                        value = new Integer(i_number[0]);
                    } else if (type == 40960) {
                        value = new Boolean(i_number[0] == 1);
                    } else if (type == 50176) {
                        value = new Integer(i_number[0]);
                    }
                } else {
                    System.out.println("procGetParaInt return rc = " + rc);
                }
                break;
            case 45056:
                l_number = new long[1];
                rc = cfun.procGetParaLong(handle, variable.getBytes(), l_number, type);
                if (rc == 0) {
                    value = new Long(l_number[0]);
                }
                break;
            // Code 53760 fills a file name, a page field and an offset, and wraps them in a
            // Logical_file together with the key name.
            case 53760:
                fname = new byte[LEN_FNAME];
                pagenum = new byte[256];
                offset = new int[1];
                rc = cfun.procGetParaFile(handle, variable.getBytes(), fname, pagenum, offset);
                if (rc == 0) {
                    value = new Logical_file(variable, (new String(fname, 0, LEN_FNAME)).trim(),
                            (new String(pagenum, 0, 256)).trim(), offset[0]);
                }
                break;
            // Read as text into a buffer of 256 bytes unless a positive size is given.
            case 49152:
            case 49408:
            case 49664:
                if (size <= 0) {
                    size = 256;
                }
                byte[] dbf = new byte[size];
                rc = cfun.procGetPara(handle, variable.getBytes(), dbf, type, size);
                if (rc == 0) {
                    value = new String(dbf, 0, size).trim();
                }
                break;
            case 51200:
                if (size <= 0) {
                    size = 1024;
                }
                r_buf = new byte[size];
                rc = cfun.procGetPara(handle, variable.getBytes(), r_buf, type, size);
                if (rc == 0) {
                    value = new String(r_buf, 0, size).trim();
                }
                break;
            // Reads up to 256 addresses in 256-byte slots (65536 bytes) together with 256 port
            // numbers.
            case 37120:
                address = new byte[256 * 256];
                portnum = new int[256];
                rc = cfun.procGetParaAdrArray(handle, variable.getBytes(), address, portnum);
                if (rc == 0) {
                    String[] addr = new String[256];
                    for (int i = 0; i < 256; i++) {
                        addr[i] = (new String(address, i * 256, 256)).trim();
                    }
                    value = new Address_array(addr, portnum);
                }
                break;
            // The native call always gets code 4096 here, not the requested type, with a default
            // buffer of 1024 bytes.
            default:
                // 其他类型根据长度当string存取
                if (size <= 0) {
                    size = 1024;
                }
                byte[] buff = new byte[size];
                rc = cfun.procGetPara(handle, variable.getBytes(), buff, 4096, size);
                if (rc == 0) {
                    value = new String(buff, 0, size).trim();
                }
        }

        // Any non-zero native code turns the result into null, so callers can't tell a missing key
        // from a failed read.
        if (rc != 0) {
            return null;
        }
        return value;
    }

    /**
     * Close one section.
     * @return int
     */
    public synchronized int fileClose() {
        // Clears both the handle and the static lock, whatever mode fileOpen used.
        int rc = cfun.procFileClose(handle);
        handle = null;
        isFileLock = false;

        return rc;
    }

    /**
     * Append parameter.
     * @param variable String
     * @param value Object
     * @param type int
     * @return int
     */
    public synchronized int insertPara(String variable, Object value, int type) {
        // Returns -1 when no section is open and -2 for a null value; any other result is the
        // native return code.
        if (handle == null) {
            System.out.println("handle is null, fileOpen is required.");
            return -1;
        }
        if (value == null) {
            System.out.println("insert parameter value is null");
            return -2;
        }
        int rc = 0;
        String vstr;
        int b_value;
        int i_value;
        String fname;
        String_array sa;
        byte[] m_buff;
        byte[] buff;
        String pagenum;
        int offset;
        switch (type) {
            case 8192:
                //value 通过toString转换为整数。
                Integer objI = new Integer(value.toString());
                i_value = objI.intValue();
                rc = cfun.procInsertInt(handle, variable.getBytes(), i_value, type);
                break;
            case 40960:
                // Needs a Boolean value, which is written as 1 or 0 with code 8192.
                b_value = (((Boolean) value).booleanValue()) ? (1) : (0);
                rc = cfun.procInsertInt(handle, variable.getBytes(), b_value, 8192);
                break;
            case 53504:
                // Only a String_array is written; any other value writes nothing and leaves rc at
                // 0.
                if (!(value instanceof String_array)) {
                    break;
                }
                sa = (String_array) value;
                m_buff = sa.toBytes();
                rc = cfun.procInsert(handle, variable.getBytes(), m_buff, 53504, ((String_array) value).size());
                break;
            case 53760:
                fname = ((Logical_file) value).getFilename();
                // A file name containing a space after its first character, and not already
                // starting with a quote, is wrapped in quotes. Example: e:/my db/f.dbf becomes
                // "e:/my db/f.dbf".
                if ((fname.indexOf(" ") > 0) && (!fname.startsWith("\""))) {
                    fname = "\"" + fname + "\"";
                }
                pagenum = ((Logical_file) value).getPagenum();
                offset = ((Logical_file) value).getOffset();
                rc = cfun.procInsertFile(handle, variable.getBytes(), fname.getBytes(), pagenum.getBytes(), offset);
                break;
            default:
                // Every other value is written as the bytes of its toString form, with their byte
                // length and the caller's type code.
                vstr = value.toString();
                buff = vstr.getBytes();
                rc = cfun.procInsert(handle, variable.getBytes(), buff, type, buff.length);
        }
        return rc;
    }

    /**
     * 根据备份库名(dbName)、备份类型(bkType)和backup文件名格式字符串(fmtstr)
     * 形成如：manadb_%Y-%M-%D %H:%mm_%S_0_42abc 的名字
     * @param dbName  数据库名
     * @param bkType  备份类型
     * @param fmtstr  backup的名字格式字符串
     * @param full_bk_time 传给底层库的全备份标识
     * @return String name，失败时返回null
     */
    public synchronized String getFormatBackupName(String dbName, int bkType, String fmtstr, int full_bk_time) {
        byte[] bkname = new byte[256];

        // The length passed is the byte count in the platform charset, which can exceed the
        // character count for non-ASCII names.
        byte[] db = dbName.getBytes();
        int dblength = db.length;
        int rc = cfun.getFormatBackupName(db, dblength, bkType, fmtstr.getBytes(), bkname, full_bk_time);
        // A zero code returns the name with the unused zero bytes of the 256-byte buffer trimmed
        // off.
        if (rc == 0) {
            return (new String(bkname)).trim();
        } else {
            return null;
        }
    }

    /**
     * Delete one Item.
     * @param variable String
     * @param flag     Delete section,flag=1(默认),Delete variable,flag=0
     * @return int
     */
    public synchronized int procDelete(String variable, int flag) {
        // Returns -1 when no section is open; otherwise the native return code.
        if (handle == null) {
            return -1;
        }
        int rc = cfun.procDelete(handle, variable.getBytes(), flag);
        return rc;
    }

    /**
     * 根据传入参数修改数据库实例的终端数据库模式。
     *
     *
     * @param flag
     * @param name
     * @param svr_address
     * @param svr_portnum
     *
     */
    public static void setTerminalServer(boolean flag, String name,
                String svr_address, Integer svr_portnum) {
        // Both branches open the section with "r+", so they return silently when the open fails or
        // another "r+" lock is held.
        JdmConfig config = new JdmConfig();
        if (flag) {
            //设置数据库实例为终端数据库模式，删除服务器地址和端口
            int rc = config.fileOpen(CONFIG_FILE, name, "r+");
            if (rc != 0) {
                return;
            }
            // Deleting DB_SVADR makes isTerminalServer report true for this section.
            config.procDelete("DB_SVADR", 0);
            config.procDelete("DB_PTNUM", 0);

            config.fileClose();
            System.out.println("set terminal server on!");
        } else {
            //设置数据库实例为正常数据库模式，写入服务器地址和端口
            int rc = config.fileOpen(CONFIG_FILE, name, "r+");
            if (rc != 0) {
                return;
            }
            config.insertPara("DB_SVADR", svr_address, 4096);
            // The Integer port goes through insertPara's 8192 branch, which writes it via its text
            // form.
            config.insertPara("DB_PTNUM", svr_portnum, 8192);

            config.fileClose();
            System.out.println("set terminal server off!");
        }
    }

    /**
     * 将传入的bkdir字符串解析成字符串数组。
     *
     * @param bkdir
     * @return 
     */
    public static String[] getBkdirStringArray(String bkdir) {
        // Returns the tokens of parseBkdir unchanged, with quotes kept.
        String[] sa = parseBkdir(bkdir);
        return sa;
    }

    /**
     * 解析bkdir的值，按空白分隔，双引号内的空白不分隔。
     * 
     * @param bkdir String
     * @return String[] 分隔后的字符串数组
     */
    private static String[] parseBkdir(String bkdir) {
        // 方法spilt的参数是一正向零宽度先行断言;一个正向零宽度先行断言用于匹配一处其后的文本能够匹配表达式的location;
        String[] tokens = bkdir.split("\\s+(?=([^\"]*\"[^\"]*\")*[^\"]*$)");
        return tokens;
    }

    /**
     * 判断传入的bkdir字符串中的目录是否有效。如果目录不存在，则尝试创建。
     *
     * @param bkdir String bkdir input = "Win64/bkup/vi \"e:/pro gram files/bkup/vi\" 2000".
     * @return true if the directory is available.
     */
    public static boolean isLegalBkdir(String bkdir) {
        // Tokens at even positions are directories and tokens at odd positions are sizes; the
        // check stops at the first failing token.
        boolean ret = true;

        String[] list = parseBkdir(bkdir);
        int len = list.length;
        for (int i = 0; i < len; i++) {
            if (i % 2 == 0) {
                String path = list[i];
                // Surrounding quotes are removed before the path is tested; a relative path
                // resolves against the working directory.
                if ((path.length() > 1) && path.startsWith("\"") && path.endsWith("\"")) {
                    path = path.substring(1, path.length() - 1);
                }
                File file = new File(path);
                if (file.exists()) {
                    if (file.isDirectory()) {
                        ret = true;
                    } else {
                        ret = false;
                    }
                } else {
                    // A missing directory passes only if mkdirs can create it; delete then removes
                    // only the deepest directory, so any missing parents that mkdirs created
                    // remain.
                    ret = file.mkdirs();
                    if (ret) {
                        file.delete();
                    }
                }
            } else {
                try {
                    // A size token that does not parse as an int fails the check.
                    int size = Integer.parseInt(list[i]);
                    if ((size == -1) || (size >= 0)) {
                        ret = true;
                    }
                } catch (Exception e) {
                    ret = false;
                }
            }
            if (!ret) {
                break;
            }
        }

        return ret;
    }

    /**
     * get database's page size
     * <br>DB_PGSIZ = 8(default page size)
     * @param dbName
     * @return int    pageSize;
     */
    public synchronized static int getDBPageSize(String dbName) {
        // Returns 8 when the name is null, the section can't be opened, or DB_PGSIZ is absent;
        // code 8192 makes getPara return an Integer.
        int result = 8;
        if (dbName != null) {
            JdmConfig config = new JdmConfig();
            int rc = config.fileOpen(CONFIG_FILE, dbName, "r");
            if (rc == 0) {
                Integer dbPageSize = (Integer) config.getPara("DB_PGSIZ", 8192);
                if (dbPageSize != null) {
                    result = dbPageSize.intValue();
                }
                config.fileClose();
            }
        }
        return result;
    }

    /**
     * Opens section DB5 of dmconfig.ini read-only and prints its keys in lowercase.
     */
    public static void main(String[] args) {
        //do test

        JdmConfig dmconfig = new JdmConfig();
        dmconfig.fileOpen("dmconfig.ini", "DB5", "r");
        ArrayList<String> keys = dmconfig.getExistKeys();
        for (String s : keys) {
            System.out.println(s);
        }
        dmconfig.fileClose();
    }
}
