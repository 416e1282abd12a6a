/*
 * Holds the shell's session settings as eleven strings, each keyed by one of the int constants ENV
 * through BLOB_WIDTH. setIsqlStatus writes one setting and getIsqlStatus reads one back, both
 * through a switch on the same key. toString renders every setting as a report with padded,
 * uppercase labels. Defaults come from the field initialisers, and three of them are read from JVM
 * system properties when the object is created. Only the env setting is checked before it is
 * stored; every other value is kept exactly as given.
 */
package ui;

/**
 * IsqlStatus is a class for jsql settings
 *
 */
public class IsqlStatus {

	/**
	 * ISQL Status
	 */
	public static final String[] LCODE = { "ASCII", 
										"BIG5", 
										"SHIFT-JIS", 
										"GBK", 
										"ISO-8859-1", 
										"ISO-8859-2", 
										"ISO-8859-5",
										"ISO-8859-7", 
										"EUC-JP", 
										"GB18030", 
										"UTF-8" };

	/**
	 * Keys run from 1 to 11 and must stay distinct, because both switches and the XML load and
	 * save code select settings by them; 0 or any other number matches no case.
	 */
	public static final int ENV = 1;
	public static final int IENC = 2;
	public static final int PRINTTO = 3;
	public static final int OENC = 4;
	public static final int SHOW_TIME = 5;	
	public static final int WORK_DIR = 6;
	public static final int LOGIN_TIMEOUT = 7;	
	public static final int LINE_WIDTH = 8;
	public static final int BLOB_SHOW = 9;
	public static final int BLOB_PREF = 10;
	public static final int BLOB_WIDTH = 11;
	
	/**
	 * Variable for isql status
	 */
	private String env = "on";
	/**
	 * The encoding defaults come from the file.encoding system property as it stands when this
	 * object is constructed; the work directory default likewise comes from user.dir.
	 */
	private String ienc = System.getProperty("file.encoding");
	private String printto = "off";
	private String oenc = System.getProperty("file.encoding");
	private String showTime = "off";
	private String workDir = System.getProperty("user.dir");
	/**
	 * Numeric settings such as the timeout, line width and blob width are kept as text, and
	 * nothing in this class parses or range-checks them.
	 */
	private String loginTimeout = "5";	
	private String lineWidth = "80";
	private String blobShow = "print";	
	private String blobPref = "bb_";
	private String blobWidth = "16";

	/**
	 * set IsqlStatus setting
	 * 
	 * @param key  status name to set
	 * @param value new value
	 */
	public void setIsqlStatus(int key, String value) {
		// A null value leaves the current setting unchanged instead of clearing it.
		if(value == null) return;
		String msg = "Invalid value";
		switch(key) {
			case ENV :
				// A rejected env value is dropped silently; an accepted one keeps its original
				// case, so "ON" is stored as "ON".
				if(checkEnv(value)) env = value;				
				break;
			case IENC :
				ienc = value;
				break;
			case PRINTTO :
				printto = value;				
				break;
			case OENC :
				oenc = value;
				break;
			case SHOW_TIME :
				showTime = value;				
				break;
			case WORK_DIR :
				workDir = value;
				break;
			case LOGIN_TIMEOUT :
				loginTimeout = value;	
				break;
			case LINE_WIDTH :
				lineWidth = value;				
				break;
			case BLOB_SHOW :
				blobShow = value;
				break;
			case BLOB_PREF :
				blobPref = value;							
				break;
			case BLOB_WIDTH :
				blobWidth = value;
				break;
			default : // unknown key is ignored
					  break;			
		} //end of switch		
	}


	/**
	 * get IsqlStatus setting by status name
	 * 
	 * @param isqlKey  status name to get
	 * @return String value
	 */

	public String getIsqlStatus(int isqlKey) {
		switch(isqlKey)
		{
			case ENV :
				return env;
			case IENC :
				return ienc;
			case PRINTTO :
				return printto;				
			case OENC :
			  return oenc;
			case SHOW_TIME :
				return showTime;
			case WORK_DIR :
				return workDir;
			case LOGIN_TIMEOUT :
				return loginTimeout;	
			case LINE_WIDTH :
				return lineWidth;
			case BLOB_SHOW :
				return blobShow;
			case BLOB_PREF :
				return blobPref;
			case BLOB_WIDTH :
				return blobWidth;
		}
		// Any key outside 1 to 11 falls out of the switch and yields null.
		return null;
	}	

	/**
	 * @return String that represents ISQL_status 
	 */
	@Override
	public String toString() {
		StringBuffer buf = new StringBuffer();
		
		// print blob information
		if(blobShow.equalsIgnoreCase("size")) {
			// %20s right-aligns each label to 20 characters before uppercasing, so "Blob show"
			// becomes eleven spaces followed by "BLOB SHOW", and the colons line up.
			buf.append(String.format("%20s", "Blob show").toUpperCase() + " : "
							+ blobShow + "\n");
		} else if(blobShow.equalsIgnoreCase("file")) {
			buf.append(String.format("%20s", "Blob show").toUpperCase() + " : "
							+ blobShow + "(pref=" + blobPref + ")\n");							
		} else if(blobShow.equalsIgnoreCase("print")) {
			buf.append(String.format("%20s", "Blob show").toUpperCase() + " : "
					+ blobShow + " (width=" + blobWidth + ")\n");							
		}
		buf.append(String.format("%20s", "Get env").toUpperCase() + " : " + env + "\n");
		buf.append(String.format("%20s", "Line width").toUpperCase() + " : " + lineWidth + "\n");
		buf.append(String.format("%20s", "Print to").toUpperCase() + " : " + printto + "\n");
		buf.append(String.format("%20s", "Show time").toUpperCase() + " : " + showTime + "\n");
		buf.append(String.format("%20s", "Work dir").toUpperCase() + " : " + workDir + "\n");
		buf.append(String.format("%20s", "Login timeout").toUpperCase() + " : " + loginTimeout + "\n");
		buf.append(String.format("%20s", "Input encoding").toUpperCase() + " : " + ienc + "\n");
		buf.append(String.format("%20s", "Output encoding").toUpperCase() + " : " + oenc);
		return buf.toString();
	}
	
  /**
   * check Environment setting  
   * @param value env value to check
   * @return true if value is "on" or "off" (any case), false otherwise
   */
  private boolean checkEnv(String value) {
    if(value == null) return false;
    // Lowercasing first makes the check case-insensitive, so "Off" passes while "yes" fails.
    String tmp = value.toLowerCase();
    if(!tmp.equals("on") && !tmp.equals("off")) return false;
    return true;
  }
}
