package framework;

import java.io.File;

/**
 * 测试框架的系统工具：路径分隔符、测试数据库的目录、等待
 */
public class SystemUt {
	/** 测试数据库的目录，默认为当前目录下的 db */
	private static String testDBHome = System.getProperty("user.dir") + File.separator + "db";

	public static String getFileSeparator() {
		return File.separator;
	}

	/** 环境变量 TEST_JDBA=1 时为 jdba 的测试建库（日志模式、分布式、日志文件） */
	public static boolean getIsTestJdba() {
		return "1".equals(System.getenv("TEST_JDBA"));
	}

	public static String getTestDBHome() {
		return testDBHome;
	}

	public static void setTestDBHome(String home) {
		testDBHome = home;
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	public static void sleep(int seconds) {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
