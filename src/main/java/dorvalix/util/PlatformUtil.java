/*
 * Tests the host operating system by prefix-matching the os.name system property, which is read
 * once when the class loads; isKeyTypedEnabled simply reports the Windows 8 test.
 */
package dorvalix.util;

public class PlatformUtil {
	
	public static final String OS_NAME = System.getProperty("os.name");
	
	public static final String FILE_SEPARATOR = System.getProperty("file.separator");
	private static final String SPACE = " ";
	
	//MS Windows
	private static final String OS_WINDOWS = "Windows";
	/**
	 * The prefix is "Windows 8", so an os.name such as "Windows 8.1" also matches.
	 */
	private static final String OS_WINDOWS_8 = OS_WINDOWS + SPACE + "8";
	
	private PlatformUtil(){
	}

	/**
	 * @return true if keyTyped is enabled instead of keyPressed, which is the case on Windows 8
	 */
	public static boolean isKeyTypedEnabled(){
		return isWindows8();
	}

	public static boolean isWindows8(){
		return isWindows() && isSystemPropertyStartsWith(OS_NAME, OS_WINDOWS_8);
	}

	public static boolean isWindows() {
		return isSystemPropertyStartsWith(OS_NAME, OS_WINDOWS);
	}

	private static boolean isSystemPropertyStartsWith(String property,
			String prefix) {
		boolean result = false;
		// System.getProperty can return null, and a null property yields false instead of
		// throwing.
		if(property!=null && property.startsWith(prefix)){
			result = true;
		}
		return result;
	}
	
}
