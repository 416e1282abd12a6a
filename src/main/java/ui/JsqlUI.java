package ui;

import controller.UIManager;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Base for the UIs. Holds the settings, the command history, and a fixed table of connection
 * slots, one of which is current.
 */
public abstract class JsqlUI {
	
  /**
   * JSQL prompt string
   */
	
  public final static String STAND_PROMPT = "jsql> ";
  public final static String PROMPT1 = "> ";
	
  /**
   * input stream 
   */
  protected InputStream ips = null;
	
  /**
   * isql Status 
   */
  protected IsqlStatus isqlStatus = new IsqlStatus();
	
  /**
   * cmdLists is a history list to store history commands
   */
  protected ArrayList<String> cmdLists = new ArrayList<String>();
	
  /**
   *Current connection info
   */
  protected ArrayList<ConnectionStatus> connectionsStatus
      = new ArrayList<ConnectionStatus>();
	
  /**
   * connection identification number
   */
  protected int currentConnectionID = 0;
	
  /**
   * constructor
   *
   */
  public JsqlUI()
  {
    // Eight slots with IDs 0 through 7. Any other current ID makes the current-connection methods
    // throw IndexOutOfBoundsException.
    for(int i=0 ; i<=7 ; i++) {
      connectionsStatus.add(i, new ConnectionStatus());
    }
    // The history always ends with this placeholder. For example, after adding "a" and then "b"
    // the list is ["a", "b", ""].
    cmdLists.add(""); /* space for storing jsql command */
    currentConnectionID = 0;
  }
    
  /**
   * @return cmdLists
   */
  public ArrayList<String> getCmdLists() {
    // Returns the live list, including the trailing placeholder.
    return cmdLists;
  }
	
  /**
   * @param cmd command inserted before the last entry of the history
   */
  public void addCmdToHisLists(String cmd) {
    // size()-1 is the placeholder's index, so new commands are kept in order just before it.
    cmdLists.add(cmdLists.size()-1, cmd);
  }
	
  /**
   * @return isqlStatus
   */
  public IsqlStatus getIsqlStatus() {
    return isqlStatus;
  }
	
  /**
   * set IsqlStatus 
   * @param isqlKey
   * @param value
   */
  public void setIsqlStatus(int isqlKey, String value) {
    isqlStatus.setIsqlStatus(isqlKey, value);
  }
	
  /**
   * get IsqlStatus
   * @param isqlKey
   * @return String
   */  
  public String getIsqlStatus(int isqlKey) {
    return isqlStatus.getIsqlStatus(isqlKey);
  }
	
  /**
   * @return current connection number
   */
  public int getCurrentConnectionID() {
    return currentConnectionID;
  }
	
  /**
   * set connection id(number)
   * @param conID 
   */
  public void setCurrentConnectionID(int conID) {
    // No range check is done here; valid IDs are 0..7.
    currentConnectionID = conID;
  }
	


	
  /**
   * get ConnectionStatus for current connection 
   * @return current connection status
   */
  public ConnectionStatus getCurrentConnectionStatus() {
    // Every current-connection method looks up its slot by this index.
    return connectionsStatus.get(currentConnectionID);
  }

	
  /**
   * Get current connection 
   * @return current connection
   */
  public Connection getCurrentConnection() {
    return connectionsStatus.get(currentConnectionID).getConnection();
  }
	
  /**
   * set current connection 
   * @param connection
   * @param dbName database name
   * @param userName
   * @param password
   */
  public void setCurrentConnection(Connection connection,
      String dbName,
      String userName,
      String password)
  {
    connectionsStatus.get(currentConnectionID).
    setConnection(connection, dbName, userName, password);
  }

	
  /**
   * get current database name
   * @return current database name 
   */
  public String getCurrentDBName() {
    return connectionsStatus.get(currentConnectionID).getDBName();
  }
	
  /**
   * get current user name 
   * @return current user name
   */
  public String getCurrentUserName() {
    return connectionsStatus.get(currentConnectionID).getUserName();
  }
	
  /**
   * set connection specific status based on connection_id
   * It sets status only current connection
   * @param conKey
   * @param conAttr new attributes
   * @throws SQLException 
   */
  public void setCurrentConnectionStatus(int conKey, String conAttr) throws SQLException {
    connectionsStatus.get(currentConnectionID).setConnectionAttr(conKey, conAttr);
  }
	
  /**
   * get connection specific status based on connection_id
   * It gets status only current connection
   * @param conKey get connection attribute by conKey
   * @return connection attribute based on conKey
   * @throws SQLException 
   */  
  public String getCurrentConnectionStatus(int conKey) throws SQLException {
    return connectionsStatus.get(currentConnectionID).getConnectionAttr(conKey);
  }
	
  /**
   * check if current connection is connected or not
   * @return connection is connected or not
   */
  public boolean isCurrentConnectionConnected() {
    return connectionsStatus.get(currentConnectionID).isConnected();
  }
	
  /**
   * get connection status list
   * 
   * @return connectionsStatus
   */
  public ArrayList<ConnectionStatus> getConnectionStatus() {
    // Returns the live list, so changes to it affect this UI directly.
    return connectionsStatus;
  }

	/**
	 * open the output writer
	 */
	abstract public void openWriter();

	/**
	 * String to OutputStream
	 * 
	 * @param message - string to write
	 */
	abstract public void output(String message);

	/**
	 * OutputWriter Close
	 */
	abstract public void closeWriter();
	
	/**
	 * let the UIManager process the input
	 */
	abstract public void callUIManagerToProcess();

	/**
	 * @return the UIManager of this UI
	 */
	abstract public UIManager getUIManager();
}
