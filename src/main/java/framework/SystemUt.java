/*
 * Holds the test database directory in a static field, answers platform and environment questions,
 * and sleeps whole seconds. A static block registers a listener for every window opened in this
 * JVM.
 */
package framework;

import java.awt.AWTEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.WindowEvent;
import java.io.File;

/**
 * 测试框架的系统工具：路径分隔符、测试数据库的目录、等待
 */
public class SystemUt {
	/** 测试数据库的目录，默认为当前目录下的 db */
	private static String testDBHome = System.getProperty("user.dir") + File.separator + "db";

	/*
	 * 没有窗口管理器的 X 显示（Xvfb）上，Java 可能记着窗口（如不可改大小的对话框）的旧位置，FEST 的鼠标就点偏了：
	 * 窗口打开时把它的高度改一个像素再改回，X 随即报告它的实际位置
	 */
	static {
		// Without a display there are no windows, so no listener is registered.
		if (!GraphicsEnvironment.isHeadless())
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {
				public void eventDispatched(AWTEvent e) {
					if (e.getID() == WindowEvent.WINDOW_OPENED) {
						Window w = (Window) e.getSource();
						// The two calls leave the size unchanged, e.g. height 300 becomes 301 and
						// then 300.
						w.setSize(w.getWidth(), w.getHeight() + 1);
						w.setSize(w.getWidth(), w.getHeight() - 1);
					}
				}
			}, AWTEvent.WINDOW_EVENT_MASK);
	}

	public static String getFileSeparator() {
		return File.separator;
	}

	/** 环境变量 TEST_JDBA=1 时为 jdba 的测试建库（日志模式、分布式、日志文件） */
	public static boolean getIsTestJdba() {
		// Only the exact value "1" counts; an unset variable gives false.
		return "1".equals(System.getenv("TEST_JDBA"));
	}

	public static String getTestDBHome() {
		return testDBHome;
	}

	/**
	 * The field is static, so the new directory applies to every later caller.
	 */
	public static void setTestDBHome(String home) {
		testDBHome = home;
	}

	public static boolean isWindows() {
		return System.getProperty("os.name").toLowerCase().startsWith("windows");
	}

	public static void sleep(int seconds) {
		try {
			// Multiplying by 1000L keeps the product a long, and an interrupt ends the sleep early
			// but sets the thread's interrupt flag again.
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
