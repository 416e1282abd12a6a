package framework;

import zenvedex.JdmConfig;

import org.junit.Assert;

/**
 * Each method creates its own JdmConfig and closes it before returning; no state is kept between
 * calls.
 */
public class DMConfigManager {
	// 存放测试库的路径
	private static String testDBHome = null;

	/**
	 * @param args
	 */
	public static void main(String[] args) {
	}

	/**
	 * 返回当前配置文件对应的路径，解决当测试DB所在路径为非标准名字时候，希望找到dmconfig.ini文件 例如：database
	 * path is /etc/home/test database home : /disk/test CS.01.07.01/test01
	 * 当时在这台机器上，想找dmconfig.ini文件。本函数会试着该找到的文件路径，可能找到/etc/
	 * home/test/dmconfig.ini，也可能找到/disk/test/dmconfig.ini文件。 不能保证一定能够找到文件。
	 * 
	 * @return
	 */
	public static String getDBHome() {
		JdmConfig config = new JdmConfig();
		// 找到dmconfig.ini文件的绝对路径
		String path = config.filePath("dmconfig.ini");
		// The path is cut just after the last separator, so the result ends with it:
		// "/disk/test/dmconfig.ini" gives "/disk/test/". Without a separator, index -1 gives "".
		// Callers append file names directly.
		int index = path.lastIndexOf(SystemUt.getFileSeparator());
		// 这个就是/path/...路径
		path = path.substring(0, index + 1);
		System.out.println("use " + path + "dmconfig.ini");
		return path;
	}

	/**
	 * This differs from writeDefaultDmConfig in using port 4444, always writing DB_ATRMD and
	 * DD_DDBMD, and writing no DB_BKSVR. When create returns non-zero, only a message is printed.
	 */
	public static void writeRemoteDmConfig(String dbName, String testHome) {
		JdmConfig config = new JdmConfig();
		String configPath = config.filePath("dmconfig.ini"); // 获取dmconfig 的路径
		int rc = config.create("dmconfig.ini", dbName);
		if (rc != 0) {
			System.out.println("create new section " + dbName + " failed " + "in file " + configPath + " !");
			return;
		}
		rc = config.fileOpen("dmconfig.ini", dbName, "r+"); // 打开dmconfig 文件
		config.insertPara("DB_DBDIR", testHome, 4096); // 设置数据库路径
		config.insertPara("DB_SVADR", "127.0.0.1", 4096); // 设置数据库远程TCP地址
		config.insertPara("DB_PTNUM", new Integer(4444), 8192); // 设置数据库远程TCP监听端口
		config.insertPara("DB_USRID", "SYSADM", 4096); // 设置数据库用户
		config.insertPara("DB_ATRMD", "1", 4096); // 设置控制jdba服务
		config.insertPara("DD_DDBMD", "1", 4096); // 设置控制hot rollback服务
		config.insertPara("DB_LCODE", "10", 4096); // 设置控制本地字符集
		config.fileClose(); // 关闭dmconfig文件
		return;
	}

	/**
	 * 当程序需要创建数据库时，向dmconfig.ini 注册数据库配置信息 1. DB_DBDIR
	 * 2.DB_SVADR且DB_SVADR需向服务器注册（若有/var/dminit.ini,则必须注册）
	 * 3.DB_PTNUM 4.DB_USRID 5.DB_ATRMD 6.DB_DDBMD
	 */
	public static void writeDefaultDmConfig(String dbName, String testHome) {
		JdmConfig config = new JdmConfig();
		/*
		 * 该函数通过查找和文件、环境变量相关的属性，定位与之对应dmconfig.ini所在的目录。 结果只能所在目录，但dmconfig.ini文件是否存在不确定
		 */
		String configPath = config.filePath("dmconfig.ini");
		System.out.println(configPath);
		/*
		 * 在dmconfig.ini中创建以数据库名命名的section，该动作会向dmconfig.ini中添加
		 * [dbName]
		 */
		int rc = config.create("dmconfig.ini", dbName);
		if (rc != 0) {
			System.out.println("create new section " + dbName + " failed " + "in file " + configPath + " !");
			return;
		}
		rc = config.fileOpen("dmconfig.ini", dbName, "r+"); // 打开dmconfig 文件
		config.insertPara("DB_DBDIR", testHome, 4096); // 设置数据库路径
		config.insertPara("DB_SVADR", "127.0.0.1", 4096); // 设置数据库远程TCP地址
		config.insertPara("DB_PTNUM", new Integer(3333), 8192); // 设置数据库远程TCP监听端口
		config.insertPara("DB_USRID", "SYSADM", 4096); // 设置数据库用户
		config.insertPara("DB_LCODE", "10", 4096); // 设置控制本地字符集
		config.insertPara("DB_BKSVR", "1", 4096); // 设置备份服务
		// The jdba keys are written only when the run is configured to test jdba.
		if (SystemUt.getIsTestJdba()) {
			config.insertPara("DB_ATRMD", "1", 4096); // 设置控制jdba服务
			config.insertPara("DD_DDBMD", "1", 4096); // 设置控制hot rollback服务
			config.insertPara("DB_JNLSZ", "1G", 4096); // 设置日志文件大小
			config.insertPara("DB_JNFIL", "jnl1.jnl jnl2.jnl", 4096); // 设置日志文件
		}
		config.fileClose(); // 关闭dmconfig文件
		return;
	}

	/**
	 * 当程序需要创建数据库时，向dmconfig.ini 注册数据库配置信息 1. DB_DBDIR
	 * 2.DB_SVADR且DB_SVADR需向服务器注册（若有/var/dminit.ini,则必须注册）
	 * 3.DB_PTNUM 4.DB_USRID 5.DB_ATRMD 6.DB_DDBMD
	 */
	public static void writeIdSensitiveDmConfig(String dbName, String testHome) {
		JdmConfig config = new JdmConfig();
		/*
		 * 该函数通过查找和文件、环境变量相关的属性，定位与之对应dmconfig.ini所在的目录。 结果只能所在目录，但dmconfig.ini文件是否存在不确定
		 */
		String configPath = config.filePath("dmconfig.ini");
		System.out.println(configPath);
		/*
		 * 在dmconfig.ini中创建以数据库名命名的section，该动作会向dmconfig.ini中添加
		 * [dbName]
		 */
		int rc = config.create("dmconfig.ini", dbName);
		if (rc != 0) {
			System.out.println("create new section " + dbName + " failed " + "in file " + configPath + " !");
			return;
		}
		rc = config.fileOpen("dmconfig.ini", dbName, "r+"); // 打开dmconfig 文件
		config.insertPara("DB_DBDIR", testHome, 4096); // 设置数据库路径
		config.insertPara("DB_SVADR", "127.0.0.1", 4096); // 设置数据库远程TCP地址
		config.insertPara("DB_PTNUM", new Integer(3333), 8192); // 设置数据库远程TCP监听端口
		config.insertPara("DB_USRID", "SYSADM", 4096); // 设置数据库用户
		config.insertPara("DB_LCODE", "10", 4096); // 设置控制本地字符集
		config.insertPara("DB_BKSVR", "1", 4096); // 设置备份服务
		// This key is the only difference from writeDefaultDmConfig.
		config.insertPara("DB_IDCAP", "0", 4096); //标识符大小写敏感
		if (SystemUt.getIsTestJdba()) {
			config.insertPara("DB_ATRMD", "1", 4096); // 设置控制jdba服务
			config.insertPara("DD_DDBMD", "1", 4096); // 设置控制hot rollback服务
			config.insertPara("DB_JNLSZ", "1G", 4096); // 设置日志文件大小
			config.insertPara("DB_JNFIL", "jnl1.jnl jnl2.jnl", 4096); // 设置日志文件
		}
		config.fileClose(); // 关闭dmconfig文件
		return;
	}

	/**
	 * 移除dmconfig.ini 中的数据库配置信息
	 */
	public static void deleteDefaultDmConfig(String dbName) {
		JdmConfig config = new JdmConfig();
		// 获取默认的dmconfig,ini 所在路径
		String configPath = config.filePath("dmconfig.ini");
		int rc = config.fileOpen("dmconfig.ini", dbName, "r+");
		if (rc != 0) {
			System.out.println("Fail open config " + configPath + " .");
		} else {
			// An empty keyword is passed here, whereas deleteKeyword passes the key it removes.
			// fileClose runs whether or not the open succeeded.
			config.procDelete("", 0);
		}
		config.fileClose();
	}

	/**
	 * 根据数据库名和关键字获取dmconfig.ini中相对应的值
	 * 
	 * @param dbName
	 * @param keyWord
	 * @param type
	 * @return
	 */
	public static Object getKeywordValue(String dbName, String keyWord, int type) {
		return getKeywordValue("dmconfig.ini", dbName, keyWord, type);
	}

	/**
	 * 根据数据库名和关键字获取dmconfig.ini中相对应的值
	 * 
	 * @param dbName
	 * @param keyWord
	 * @param type
	 * @return
	 */
	public static Object getKeywordValue(String dmconfigfile, String dbName, String keyWord, int type) {

		// Null or empty arguments return null without opening the file. A null result therefore
		// does not by itself mean the keyword is missing.
		if (dmconfigfile == null || dbName == null || keyWord == null) {
			return null;
		}

		if (dmconfigfile.length() < 1 || dbName.length() < 1 || keyWord.length() < 1) {
			return null;
		}

		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen(dmconfigfile, dbName, "r");
		if (rc != 0) {
			// A failed open or close throws AssertionError, which ends the calling JUnit test.
			Assert.fail();
		}
		Object value = config.getPara(keyWord, type);
		rc = config.fileClose();
		if (rc != 0) {
			Assert.fail();
		}
		return value;
	}

	/**
	 * 向dmconfig.ini注入数据库属性
	 * 
	 * @param dbName
	 * @param keyWord
	 * @param value
	 * @param type
	 */
	public static void insertKeyword(String dbName, String keyWord, Object value, int type) {
		insertKeyword("dmconfig.ini", dbName, keyWord, value, type);
	}

	/**
	 * 向dmconfig.ini注入数据库属性
	 * @param dmconfigfile
	 * @param dbName
	 * @param keyWord
	 * @param value
	 * @param type
	 */
	public static void insertKeyword(String dmconfigfile, String dbName, String keyWord, Object value, int type) {
		JdmConfig config = new JdmConfig();
		// A non-zero return from open, insert or close throws AssertionError and ends the calling
		// test.
		int rc = config.fileOpen(dmconfigfile, dbName, "r+"); // 打开dmconfig 文件
		if (rc != 0) {
			Assert.fail();
		}
		rc = config.insertPara(keyWord, value, type);
		if (rc != 0) {
			Assert.fail();
		}
		rc = config.fileClose();
		if (rc != 0) {
			Assert.fail();
		}
	}

	/**
	 * 从dmconfig.ini删除数据库属性
	 * 
	 * @param dbName
	 * @param keyWord
	 */
	public static void deleteKeyword(String dbName, String keyWord) {
		deleteKeyword("dmconfig.ini", dbName, keyWord);
	}

	/**
	 * 从dmconfig.ini删除数据库属性
	 * 
	 * @param dmconfigFile
	 * @param dbName
	 * @param keyWord
	 */
	public static void deleteKeyword(String dmconfigFile, String dbName, String keyWord) {
		JdmConfig config = new JdmConfig();
		// Unlike insertKeyword, a file or section that cannot be opened is passed over quietly
		// here.
		int rc = config.fileOpen(dmconfigFile, dbName, "r+"); // 打开dmconfig 文件
		if (rc != 0) {
			return;
		}
		config.procDelete(keyWord, 0);
		config.fileClose();
	}

	/**
	 * @param dbName
	 * @return 数据库目录
	 */
	public static String getDBDir(String dbName) {
		return JdmConfig.getDBDir(dbName);
	}
}
