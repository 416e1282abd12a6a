package ui;

import dbmaker.sql.JdbcOdbcConnection;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Per-connection state: the JDBC connection, its login details, and the date/time formats last set
 * or read from the driver.
 */
public class ConnectionStatus {

	/**
	 * date and time format
	 */
    public static final String[] DATE_FORMAT =	{"mm/dd/yy", 
    											"mm-dd-yy", 
    											"dd/mon/yy", 
    											"dd-mon-yy", 
    											"mm/dd/yyyy", 
    											"mm-dd-yyyy", 
    											"yyyy/mm/dd", 
    											"yyyy-mm-dd", 
    											"dd/mon/yyyy", 
    											"dd-mon-yyyy", 
    											"dd.mm.yyyy", 
    											"yyyy.mm.dd", 
    											"all"};
    
    /**
     * Parallel to DATE_FORMAT: entry i is the driver code for DATE_FORMAT[i], so both arrays must
     * keep the same length and order. For example, "yyyy-mm-dd" is at index 7 and maps to code 7,
     * and "all" maps to 12.
     */
    public static final int[] DATE_FORMAT_INT = 	{0,
    												1,
    												2,
    												3,
    												4,    												    										        											
    												5,										                                                       
													6,										                                 
    												7,										             
    												8,
    												9,
    												10,
    												11,
    												12
    												};
   
    public static final String[] TIME_FORMAT = 	{"hh:mm:ss.fff", 
    											 "hh:mm:ss", 
    											 "hh:mm", 
    											 "hh", 
    											 "hh:mm:ss.fff tt", 
    											 "hh:mm:ss tt", 
    											 "hh:mm tt", 
    											 "hh tt", 
    											 "tt hh:mm:ss.fff", 
    											 "tt hh:mm:ss", 
    											 "tt hh:mm", 
    											 "tt hh", 
    											 "all"};    

    /**
     * Parallel to TIME_FORMAT in the same way. For example, "hh:mm" is at index 2 and maps to code
     * 2.
     */
    public static final int[] TIME_FORMAT_INT = {0,
    											 1,
    											 2,
    											 3,
    											 4,
    											 5,
    											 6,
    											 7,
    											 8,
    											 9,
    											 10,
    											 11,
    											 12
    											 };
    
    
    /**
     * Variables for connection attributes
     */
	public static final int EXT_NAME = 1;
	/**
	 * Keys for setConnectionAttr and getConnectionAttr. EXT_NAME is only accepted by
	 * getConnectionAttr, which returns null for it.
	 */
	public static final int DATE_INPUT_FORMAT = 2;
	public static final int DATE_OUTPUT_FORMAT = 3;
	public static final int TIME_INPUT_FORMAT = 4;
	public static final int TIME_OUTPUT_FORMAT = 5;
	
	private Connection connection = null;
	private String dbName = null;
	private String userName = null;
	private String password = null;
	private boolean isConnected = false;
	
	private String dateInputFormat = null;
	private String dateOutputFormat = null;
	private String timeInputFormat = null;
	private String timeOutputFormat = null;

	/**
	 * Set connection information
	 * @param connection connection 
	 * @param dbName database name
	 * @param userName user name
	 * @param password password
	 */
	public void setConnection(Connection connection, 
								String dbName, 
								String userName, 
								String password) {
		// A non-null connection marks this slot connected. A null connection clears the login
		// details and marks the slot disconnected.
		if(connection != null) {
			this.connection = connection;
			this.dbName = dbName;
			this.userName = userName;
			this.password = password;
			this.isConnected = true;
		} else {
			this.connection = null;
			this.dbName = null;
			this.userName = null;
			this.password = null;
			this.dateInputFormat = null;
			this.isConnected = false;
		}
	}

	/**
	 * set connection attribute
	 * @param key what kind of attributes do you want to set (date format, time format)
	 * @param value the value
	 * @throws SQLException 
	 */
	public void setConnectionAttr(int key, String value) throws SQLException {
		// Without a connection the call does nothing, and the value is not stored either.
		if(connection == null) return;		
		// This cast only succeeds for a JdbcOdbcConnection; any other Connection implementation
		// throws ClassCastException.
		JdbcOdbcConnection con = (JdbcOdbcConnection) connection;
		int ret = -1;
		// driver option ids: 1110 date in, 1111 date out, 1112 time in, 1113 time out
		switch(key) {
			case DATE_INPUT_FORMAT :
				this.dateInputFormat = value;
				// An unknown format string yields -1, which is still passed to the driver. A null
				// value throws NullPointerException inside the lookup.
				ret = getDateFormatFromString(dateInputFormat);
				con.setOption(1110, ret);
				break;

			case DATE_OUTPUT_FORMAT :
				this.dateOutputFormat = value;
				ret = getDateFormatFromString(dateOutputFormat);
				con.setOption(1111, ret);
				break;
			
			case TIME_INPUT_FORMAT :
				this.timeInputFormat = value;
				ret = getTimeFormatFromString(timeInputFormat);
				con.setOption(1112, ret);
				break;
			
			case TIME_OUTPUT_FORMAT :
				this.timeOutputFormat = value;
				ret = getTimeFormatFromString(timeOutputFormat);
				con.setOption(1113, ret);
				break;
			
			// Unknown keys only print a message; nothing is stored or sent to the driver.
			default : System.out.println("error"); break;
		}
	} //end of public void setConnectionAttr(int key, String value)
	
	/**
	 * get attributes from connection information
	 * @param conKey connection attributes
	 * @return result (String)
	 * @throws SQLException 
	 */
	public String getConnectionAttr(int conKey) throws SQLException {
		// Each call reads the current value from the driver and refreshes the cached field, so
		// toString shows the last value set or read.
		if(connection == null)	return null;
		JdbcOdbcConnection con = (JdbcOdbcConnection) connection;
		int ret = -1;
		switch(conKey) {					
			case EXT_NAME :
				break;
				
			case DATE_INPUT_FORMAT : 
				ret = con.getOptionInt(1110);
				// A driver code with no matching entry is cached and returned as null.
				this.dateInputFormat = getDateFormatFromInt(ret);
				return dateInputFormat;

			case DATE_OUTPUT_FORMAT :
				ret = con.getOptionInt(1111);
				this.dateOutputFormat = getDateFormatFromInt(ret);
				return dateOutputFormat;
				
			case TIME_INPUT_FORMAT :
				ret = con.getOptionInt(1112);
				
				this.timeInputFormat = getTimeFormatFromInt(ret);
				return timeInputFormat;
			
			case TIME_OUTPUT_FORMAT :
				ret = con.getOptionInt(1113);
				this.timeOutputFormat = getTimeFormatFromInt(ret);
				return timeOutputFormat;
				
			default :
				return null;
		}
		// Reached only for EXT_NAME.
		return null;
	}
	
    /**
     * @return String that represents ConnectionStatus 
     */
    @Override
    public String toString() {
        // Fields stay null until set or read and then print as "null". Each label is right-aligned
        // to 20 characters and upper-cased, e.g. "      DATE IN FORMAT : yyyy-mm-dd".
        StringBuffer buf = new StringBuffer();
        buf.append(String.format("%20s", "Date in format").toUpperCase() 
        			+ " : " 
        			+ dateInputFormat 
        			+ "\n");
        buf.append(String.format("%20s", "Date out format").toUpperCase() 
        			+ " : " 
        			+ dateOutputFormat 
        			+ "\n");
        buf.append(String.format("%20s", "Time in format").toUpperCase() 
        			+ " : " 
        			+ timeInputFormat 
        			+ "\n");
        buf.append(String.format("%20s", "Time out format").toUpperCase() 
        			+ " : " 
        			+ timeOutputFormat);        
        return buf.toString();
    }
	
    /**
     * @return dbName if connected. null otherwise
     */
    public String getDBName () {
    	// Checks the connection rather than isConnected; setConnection always changes both
    	// together.
    	if(connection == null) {
    		return null;
    	}
    	return dbName;
    }
    
    /**
     * @return userName if connected, null otherwise
     */
    public String getUserName() {
    	if(connection == null) {
    		return null;
    	}
    	return userName;
    }
    
	/**
	 * @return connection
	 */
	public Connection getConnection() {
		return connection;
	}
	
	/**
	 * @return isConnected
	 */
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * get int value of a date format string
	 * @param format date format string
	 * @return int value of the format, -1 if unknown
	 */
	private int getDateFormatFromString(String format) {
		// Linear search where the first match wins. A null format throws NullPointerException.
		for(int i=0 ; i<DATE_FORMAT.length ; i++) {
			if(format.equals(DATE_FORMAT[i])) return DATE_FORMAT_INT[i];
		}
		return -1;
	} //end of private int getDateFormatFromString(String format)
	
	/**
	 * get date format string from int value
	 * @param format int value from the driver
	 * @return date format, null if unknown
	 */
	private String getDateFormatFromInt(int format) {
		// Reverse lookup; -1 or any code outside 0..12 gives null.
		for(int i=0 ; i<DATE_FORMAT.length ; i++) {
			if(format == DATE_FORMAT_INT[i]) return DATE_FORMAT[i];
		}
		return null;
	} //end of private String getDateFormatFromInt(int format)
	
	/**
	 * get int value of a time format string
	 * @param format time format string
	 * @return int value of the format, -1 if unknown
	 */
	private int getTimeFormatFromString(String format) {
		for(int i=0 ; i<TIME_FORMAT.length ; i++) {
			if(format.equals(TIME_FORMAT[i])) return TIME_FORMAT_INT[i];
		}
		return -1;
	} //end of private int getTimeFormatFromString(String format)
	
	/**
	 * get time format string from int value
	 * @param format int value from the driver
	 * @return time format, null if unknown
	 */
	private String getTimeFormatFromInt(int format) {
		for(int i=0 ; i<TIME_FORMAT.length ; i++) {
			if(format == TIME_FORMAT_INT[i]) return TIME_FORMAT[i];
		}
		return null;
	} //end of private String getTimeFormatFromInt(int format)
	
} //end of public class ConnectionStatus
