/*
 * Loads and saves the desktop tool's preferences in an XML file named by
 * CorePreferences.getConfigName(). The constructor reads three parts of the file into fields:
 * /dravaza/jdba (directory, frame geometry, options), /dravaza/jsql (JSON colours and indent) and
 * each /dravaza/jsql/history element, which goes into a HistoryCollection keyed by database name
 * and then user. updateVariables and the setters change fields in memory. getHistory copies one
 * stored entry's flag and limit into the shared save_history and num_history_cmd fields, which
 * save() then writes for the current connection. save() takes the frame geometry from
 * DbFrame.frame, re-parses the existing file so other content is kept, replaces the jdba element
 * and the current connection's history element, and rewrites the file as indented UTF-8.
 */
package dalravia.Preferences;

import dalravia.DbFrame;

import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ComboBoxModel;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import queryAnalyzer.QueryFrame;

public class PreferencesXml extends CorePreferences{
	/**
	 * Top-left corner of the main frame. Loading limits it to the screen, and save() replaces it
	 * with the frame's actual location on screen.
	 */
	private Point position = new Point(0,0);

	private boolean show_system_table = false;
	private boolean treeview_refresh = false;
	private boolean show_sql_script = false;
	private boolean auto_refresh = true;
	private int auto_refresh_time = 10;
	private int num_record = 50;
	private int sp_depth = 8;
	private boolean popup_constraint_editor = true;
	/**
	 * A null or empty path means save() writes no blob_file_path attribute.
	 */
	private String blobFilePath = null;

	/**
	 * These defaults apply when an attribute is missing, and a loaded negative value is reset to
	 * them; zero is kept.
	 */
	private int frame_width = 800;
	private int frame_height = 600;
	private int divider_location = 160;
	private boolean show_all_views = false;
	private boolean displayTableModel = true;

	// History
	private HistoryCollection history = new HistoryCollection();

	/**
	 * These do not belong to any one history entry. They hold whatever getHistory last looked up
	 * or the setters last set, and save() writes them for the current connection.
	 */
	private int num_history_cmd = 50;
	private boolean save_history = false;

	// JSON display colors and indentation
	public int jsonKeyColor = 0x202020;
	public int jsonStringValueColor = 0x006600;
	public int jsonValueColor = 0x0000ff;
	public int jsonIndentSpace = 4;

	private String selected_directory = null;
	
	/**
	 * Root element of the document that save() is building.
	 */
	private Element dravaza = null;

	public String orString = null;
	public boolean isWindows = true;	// true if OS is Windows, false otherwise
	public String user_dir = null;
	public String file_separator = null;

	/**
	 * Option codes for updateVariables. Each of 0 to 11 picks one field, and any other code
	 * changes nothing because the switch has no default.
	 */
	public static final int SHOW_SYSTEM_TABLE = 0;
	public static final int TREEVIEW_REFRESH = 1;
	public static final int SHOW_SQL_SCRIPT = 2;
	public static final int AUTO_REFRESH = 3;
	public static final int AUTO_REFRESH_TIME = 4;
	public static final int NUM_RECORD = 5;
	public static final int POPUP_CONSTRAINT_EDITOR = 6;
	public static final int BLOB_FILE_PATH = 7;
	public static final int SELECTED_DIRECTORY = 8;
	public static final int XML_FILE_PATH = 9;
	public static final int SP_DEPTH = 10;
	public static final int SHOW_ALL_VIEWS = 11;

	private static PreferencesXml self = null;
	private String XMLFilePath = null;

	/**
	 * Builds a new instance on every call, so the file is read again each time, and stores that
	 * instance in self.
	 */
	public static PreferencesXml getPreferencesXml(){
		self = new PreferencesXml();
		return self;
	}

	/**
	 * Exceptions are only printed. If loading fails partway, fields read before the failure keep
	 * their loaded values and the rest keep their defaults.
	 */
	public PreferencesXml() {
		try {
			init();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		file_separator = System.getProperty("file.separator");
		user_dir = System.getProperty("user.dir");
		// A backslash file separator is taken to mean Windows.
		if (file_separator.equals("\\")) {
			isWindows = true;
		} else {
			isWindows = false;
		}
		init(CorePreferences.getConfigName());
	}

	/**
	 * If the file is missing, the method returns at once and every field keeps its default.
	 */
	private void init(String fileName) throws Exception {
		File f = new File(fileName);
		if (f.exists() == false) {
			return;
		}

		// Create the builder and parse the file
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		// With DOCTYPE declarations disallowed, a file containing one makes parse throw, and the
		// constructor catches it.
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName);
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;
		// The parsed document is passed to the inherited resetDOM before the sections of this
		// class are read.
		resetDOM(doc);

		node = XPathAPI.selectSingleNode(doc, "/dravaza/jdba");
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			temp = ((Element)node).getAttribute("selected_directory");
			if (temp != null && temp.length() > 0) {
				selected_directory = temp;
			}
		}

		node = XPathAPI.selectSingleNode(doc, "/dravaza/jdba/frame");
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			Element elm = (Element)node;

			// Positions outside the screen fall back to 0. For example, xpos 3000 on a 1920-wide
			// screen or xpos -5 both become 0. A non-numeric value throws NumberFormatException
			// and ends loading.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int xpos = 0;
			int ypos = 0;
			temp = elm.getAttribute("xpos");
			if (temp != null && temp.length() > 0) {
				xpos = Integer.parseInt(temp);
				if (xpos<0 || xpos>screenSize.getWidth()) {
					xpos = 0;
				}
			}
			temp = elm.getAttribute("ypos");
			if (temp != null && temp.length() > 0) {
				ypos = Integer.parseInt(temp);
				if (ypos<0 || ypos>screenSize.getHeight()) {
					ypos = 0;
				}
			}
			position = new Point(xpos, ypos);

			temp = elm.getAttribute("width");
			if (temp != null && temp.length() > 0) {
				frame_width = Integer.parseInt(temp);
				if (frame_width < 0) {
					frame_width = 800;
				}
			}

			temp = elm.getAttribute("height");
			if (temp != null && temp.length() > 0) {
				frame_height = Integer.parseInt(temp);
				if (frame_height < 0) {
					frame_height = 600;
				}
			}

			temp = elm.getAttribute("divider_location");
			if (temp != null && temp.length() > 0) {
				divider_location = Integer.parseInt(temp);
				if (divider_location < 0) {
					divider_location = 160;
				}
			}
		}

		// Every attribute is optional. Booleans are true only for "true" in any letter case, and
		// the integers are not range-checked.
		node = XPathAPI.selectSingleNode(doc, "/dravaza/jdba/options");
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			temp = ((Element)node).getAttribute("show_system_table");
			if (temp != null && temp.length() > 0) {
				show_system_table = Boolean.parseBoolean(temp);
			}

			temp = ((Element)node).getAttribute("treeview_refresh");
			if (temp != null && temp.length() > 0) {
				treeview_refresh = Boolean.parseBoolean(temp);
			}

			temp = ((Element)node).getAttribute("show_sql_script");
			if (temp != null && temp.length() > 0) {
				show_sql_script = Boolean.parseBoolean(temp);
			}

			temp = ((Element)node).getAttribute("auto_refresh");
			if (temp != null && temp.length() > 0) {
				auto_refresh = Boolean.parseBoolean(temp);
			}

			temp = ((Element)node).getAttribute("auto_refresh_time");
			if (temp != null && temp.length() > 0) {
				auto_refresh_time = Integer.parseInt(temp);
			}

			temp = ((Element)node).getAttribute("num_record");
			if (temp != null && temp.length() > 0) {
				num_record = Integer.parseInt(temp);
			}

			temp = ((Element)node).getAttribute("popup_constraint_editor");
			if (temp != null && temp.length() > 0) {
				popup_constraint_editor = Boolean.parseBoolean(temp);
			}
					
			temp = ((Element)node).getAttribute("blob_file_path");
			if (temp != null && temp.length() > 0) {
				blobFilePath = temp;
			}
		
			temp = ((Element)node).getAttribute("xml_file_path");
			if (temp != null && temp.length() > 0) {
				XMLFilePath = temp;
			}

			temp = ((Element)node).getAttribute("sp_depth");
			if (temp != null && temp.length() > 0) {
				sp_depth = Integer.parseInt(temp);
			}

			temp = ((Element)node).getAttribute("show_all_views");
			if (temp != null && temp.length() > 0) {
				show_all_views = Boolean.parseBoolean(temp);
			}
		}

		node = XPathAPI.selectSingleNode(doc, "/dravaza/jsql");
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			// JSON display properties
			temp = ((Element)node).getAttribute("json_key_color");
			if (temp != null && temp.length() > 0) {
				// Hex text such as "ff" becomes 255. A leading "#" or "0x" would throw.
				jsonKeyColor = Integer.parseInt(temp,16);
			}

			temp = ((Element)node).getAttribute("json_stringvalue_color");
			if (temp != null && temp.length() > 0) {
				jsonStringValueColor = Integer.parseInt(temp,16);
			}

			temp = ((Element)node).getAttribute("json_value_color");
			if (temp != null && temp.length() > 0) {
				jsonValueColor = Integer.parseInt(temp,16);
			}

			temp = ((Element)node).getAttribute("json_indent_space");
			if (temp != null && temp.length() > 0) {
				jsonIndentSpace = Integer.parseInt(temp);
			}
		}

		// Each history element becomes one HistoryCollection entry. A missing dbname or user
		// attribute gives an empty-string key, and a later element with the same pair overwrites
		// an earlier one.
		NodeList list = XPathAPI.selectNodeList(doc, "/dravaza/jsql/history");
		ArrayList<String> cmds;
		Node commandNode = null;
		if (list != null && list.getLength() > 0) {
			// These locals hide the fields of the same names, so loading history does not change
			// the session's save_history or num_history_cmd.
			int num_history_cmd = 50;
			boolean save_history = false;

			for (int i = 0; i < list.getLength(); i++) {
				node = list.item(i);
				String dbname = ((Element)node).getAttribute("dbname");
				String user = ((Element)node).getAttribute("user");
				temp = ((Element)node).getAttribute("num_history_cmd");
				if (temp != null && temp.length() > 0) {
					// Each element without its own values gets the defaults again (50 and false),
					// so values never carry over from the element before it.
					num_history_cmd = Integer.valueOf(temp);
				} else {
					num_history_cmd = 50;
				}
				temp = ((Element)node).getAttribute("save_history");
				if (temp != null && temp.length() > 0) {
					save_history = Boolean.valueOf(temp);
				} else {
					save_history = false;
				}

				NodeList commandList = XPathAPI.selectNodeList(node, "command");
				cmds = new ArrayList<String>();
				for (int j = 0; j < commandList.getLength(); j++){
					commandNode = commandList.item(j);
					// The command text is taken from the first child node, so each command element
					// must contain text.
					cmds.add(commandNode.getFirstChild().getNodeValue());
				}
				history.add(dbname, user, save_history, num_history_cmd, cmds);
			}
		}
	}

	/**
	 * One stored history: the save flag, the command limit and the commands in combo-box order.
	 */
	class History {
		int num_history_cmd = 50;
		boolean save_history = false;
		ArrayList<String> command = null;

		History(boolean save_history, int num_history_cmd, ArrayList<String>command) {
			this.save_history = save_history;
			this.num_history_cmd = num_history_cmd;
			this.command = command;
		}
	}

	/**
	 * Two-level map from database name to user to History. Callers uppercase the keys first, as
	 * getHistory and save() do.
	 */
	class HistoryCollection{
		HashMap<String, HashMap<String, History>> history = new HashMap<String, HashMap<String, History>>();

		void add(String dbname, String user, boolean save_history, int num_history_cmd, ArrayList<String>data) {
			HashMap<String, History> userMap = history.get(dbname);
			if (userMap == null) {
				userMap = new HashMap<String, History>();
				history.put(dbname, userMap);
			}
			userMap.put(user, new History(save_history, num_history_cmd, data));
		}

		/**
		 * Works like add, since HashMap.put already replaces an existing entry for the same user.
		 */
		void replace(String dbname, String user, boolean save_history, int num_history_cmd, ArrayList<String>data) {
			HashMap<String, History> userMap = history.get(dbname);
			if (userMap == null) {
				userMap = new HashMap<String, History>();
				history.put(dbname, userMap);
			}
			userMap.remove(user);
			userMap.put(user, new History(save_history, num_history_cmd, data));
		}

		/**
		 * Returns null when either the database or the user has no entry.
		 */
		History getHistory(String dbname, String user) {
			HashMap<String, History> userMap = history.get(dbname);
			if (userMap == null) {
				return null;
			}
			History entry = userMap.get(user);
			if (entry == null) {
				return null;
			}
			return entry;
		}

		void remove(String dbname, String user) {
			HashMap<String, History> userMap = history.get(dbname);
			if (userMap != null) {
				userMap.remove(user);
			}
		}
	}

	/**
	 * Unlike loading, the boolean cases match only "true" exactly, so "TRUE" gives false. The
	 * numeric cases throw NumberFormatException on non-numeric text, and a null value throws for
	 * every case except the three path cases.
	 */
	public void updateVariables(int options, String value){
		switch(options){
			case SHOW_SYSTEM_TABLE:
				if(value.equals("true")){
					show_system_table = true;
				}
				else{
					show_system_table = false;
				}
				break;
			case TREEVIEW_REFRESH:
				if(value.equals("true")){
					treeview_refresh = true;
				}
				else{
					treeview_refresh = false;
				}
				break;
			case SHOW_SQL_SCRIPT:
				if(value.equals("true")){
					show_sql_script = true;
				}
				else{
					show_sql_script = false;
				}
				break;
			case AUTO_REFRESH:
				if(value.equals("true")){
					auto_refresh = true;
				}
				else{
					auto_refresh = false;
				}
				break;
			case AUTO_REFRESH_TIME:
				auto_refresh_time = Integer.parseInt(value);
				break;
			case NUM_RECORD:
				num_record = Integer.parseInt(value);
				break;
			case POPUP_CONSTRAINT_EDITOR:
				if(value.equals("true")){
					popup_constraint_editor = true;
				}
				else{
					popup_constraint_editor = false;
				}
				break;
			case BLOB_FILE_PATH:
				blobFilePath = value;
				break;
			case SELECTED_DIRECTORY:
				selected_directory = value;
				break;
			case XML_FILE_PATH:
				XMLFilePath = value;
				break;
			case SP_DEPTH:
				sp_depth = Integer.parseInt(value);
				break;
			case SHOW_ALL_VIEWS:
				show_all_views = value.equals("true");
				break;
		}
	}

	/**
	 * Reflects the file only until save() copies the live frame location into it.
	 */
	public Point getLocation(){
		return position;
	}
	public boolean getShowSystemTable(){
		return show_system_table;
	}
	public boolean getTreeviewRefresh(){
		return treeview_refresh;
	}
	public boolean getShowSqlScript(){
		return show_sql_script;
	}
	public boolean getAutoRefresh(){
		return auto_refresh;
	}
	public int getAutoRefreshTime(){
		return auto_refresh_time;
	}
	public int getNumRecord(){
		return num_record;
	}
	public int getSpDepth() {
		return sp_depth;
	}
	public boolean getPopupConstraintEditor(){
		return popup_constraint_editor;
	}
	public String getBlobFilePath(){
		return blobFilePath;
	}
	public String getSelectedDirectory(){
		return selected_directory;
	}
	public int getFrameWidth(){
		return frame_width;
	}
	public int getFrameHeight(){
		return frame_height;
	}
	public int getDividerLocation(){
		return divider_location;
	}
	public boolean getShowAllViews(){
		return show_all_views;
	}
	public boolean getDisplayTableModel(){
		return displayTableModel;
	}

	/**
	 * Uses the same key normalisation as save(): dbname is always uppercased, and user only when
	 * isIDCAP() is true. This needs DbFrame.conn_DatabaseConnection to be non-null. A hit copies
	 * that entry's flag and limit into the shared fields; a miss resets them to false and 50 and
	 * returns null.
	 */
	public ArrayList<String> getHistory(String dbname, String user) {
		dbname = dbname.toUpperCase();
		if (DbFrame.conn_DatabaseConnection.isIDCAP()) {
			user = user.toUpperCase();
		}
		History h = history.getHistory(dbname, user);
		if (h != null) {
			save_history = h.save_history;
			num_history_cmd = h.num_history_cmd;
			return h.command;
		}
		save_history = false;
		num_history_cmd = 50;
		return null;
	}

	public int getNumHistoryCmd() {
		return num_history_cmd;
	}

	public boolean getSaveHistory() {
		return save_history;
	}

	public void setSaveHistory(boolean b) {
		this.save_history = b;
	}

	public void setNumHistoryCmd(int i){
		this.num_history_cmd = i;
	}
	
	public String getXMLFilePath(){
		return XMLFilePath;
	}

	@Override
	public void save() {
		save(getConfigName());
	}

	/**
	 * DbFrame.frame must exist, because its size, divider and screen location are read before any
	 * XML work.
	 */
	private void save(String fileName) {
		frame_width = DbFrame.frame.getWidth();
		frame_height = DbFrame.frame.getHeight();
		divider_location = DbFrame.frame.getDividerLocation();
		// The divider location is always saved as 200, whatever the frame reports.
		if (divider_location != 200) {
			divider_location = 200;
		}
		position = DbFrame.frame.getLocationOnScreen();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		DocumentBuilder builder = null;
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			builder = factory.newDocumentBuilder();
		} catch(Exception e) {
			e.printStackTrace();
		}

		Document doc = null;
		Element frame = null;
		Element options = null;
		Element jdba = null;

		File file = new File(fileName);

		// Parsing the existing file keeps elements this class does not rebuild. If the file cannot
		// be parsed, saving starts from an empty document instead.
		if (file.exists()) {
			try {
				doc = builder.parse(fileName);
			} catch(Exception pe) {
				pe.printStackTrace();
				doc = builder.newDocument();
			}
		} else {
			doc = builder.newDocument();
		}

		// The inherited setDOM runs before the root is fetched. If the root is still null, only a
		// message is printed.
		setDOM(doc);

		dravaza = doc.getDocumentElement();
		if (dravaza == null) System.out.println("CorePreferences fails to save <dravaza>");
		// jdba is built new on every save and later replaces the old one whole, so any attribute
		// not set here disappears from the file.
		jdba = doc.createElement("jdba");
		if (selected_directory != null && selected_directory.length() > 0) {
			jdba.setAttribute("selected_directory", selected_directory);
		}

		frame = doc.createElement("frame");
		frame.setAttribute("width", Integer.toString(frame_width));
		frame.setAttribute("height", Integer.toString(frame_height));
		frame.setAttribute("divider_location", Integer.toString(divider_location));
		frame.setAttribute("xpos", Integer.toString((int)position.getX()));
		frame.setAttribute("ypos", Integer.toString((int)position.getY()));

		options = doc.createElement("options");
		options.setAttribute("show_system_table", show_system_table?"true":"false");
		options.setAttribute("treeview_refresh", treeview_refresh?"true":"false");
		options.setAttribute("show_sql_script", show_sql_script?"true":"false");
		options.setAttribute("auto_refresh", auto_refresh?"true":"false");
		options.setAttribute("auto_refresh_time", Integer.toString(auto_refresh_time));
		options.setAttribute("num_record", Integer.toString(num_record));
		options.setAttribute("sp_depth", Integer.toString(sp_depth));
		options.setAttribute("popup_constraint_editor", popup_constraint_editor?"true":"false");

		if (blobFilePath != null && blobFilePath.length() > 0) {
			options.setAttribute("blob_file_path", blobFilePath);
		}	
		options.setAttribute("xml_file_path", XMLFilePath);

		options.setAttribute("show_all_views", show_all_views?"true":"false");

		jdba.appendChild(frame);
		jdba.appendChild(options);

		// JSql options
		Element jsql = null;
		try {
			// The existing jsql element is reused rather than rebuilt, so history children for
			// other database and user pairs stay in place.
			Node temp = XPathAPI.selectSingleNode(dravaza, "jsql");
			if (temp != null && temp.getNodeType() == Node.ELEMENT_NODE) {
				jsql = (Element)temp;
			}
		} catch(TransformerException e) {
			e.printStackTrace();
		}
		if (jsql == null) {
			jsql = doc.createElement("jsql");
			dravaza.appendChild(jsql);
		}
		jsql.setAttribute("json_key_color", Integer.toHexString(jsonKeyColor));
		jsql.setAttribute("json_stringvalue_color", Integer.toHexString(jsonStringValueColor));
		jsql.setAttribute("json_value_color", Integer.toHexString(jsonValueColor));
		jsql.setAttribute("json_indent_space", Integer.toString(jsonIndentSpace));
		
		// History
		if(DbFrame.conn_DatabaseConnection != null){
			String dbname = DbFrame.conn_DatabaseConnection.dbname;
			String user = DbFrame.conn_DatabaseConnection.username;
			dbname = dbname.toUpperCase();
			if (DbFrame.conn_DatabaseConnection.isIDCAP()) {
				user = user.toUpperCase();
			}

			// The new element lists the query window's history combo-box items in order, and the
			// same strings go into data so the in-memory collection matches the file.
			if(save_history) {
				Element historyelm = doc.createElement("history");
				historyelm.setAttribute("dbname", dbname);
				historyelm.setAttribute("user", user);
				historyelm.setAttribute("num_history_cmd", Integer.toString(num_history_cmd));
				historyelm.setAttribute("save_history",  Boolean.toString(save_history));
				ArrayList<String> data = new ArrayList<String>();
				if (QueryFrame.frame != null) {
					ComboBoxModel model = QueryFrame.frame.historyComboBox.getModel();
					if (model.getSize() > 0) {
						Element command = null;
						String s = null;
						for (int i=0; i < model.getSize(); i++) {
							command = doc.createElement("command");
							command.appendChild(doc.createTextNode(s = model.getElementAt(i).toString()));
							historyelm.appendChild(command);
							data.add(s);
						}
					}
				}

				// see if node already exists
				Node orig = null;
				String s = null;
				try {
					// Values are quoted with xpathLiteral, so a database or user name containing
					// quote marks still forms a valid XPath predicate.
					s = "history[@dbname=" + xpathLiteral(dbname) + " and @user=" + xpathLiteral(user) + "]";
					orig = XPathAPI.selectSingleNode(jsql, s);
				} catch(Exception ee) {
					ee.printStackTrace();
				}

				if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
					// Replacing the child in place keeps its position among the other history
					// elements.
					jsql.replaceChild(historyelm, orig);
					history.replace(dbname, user, save_history, num_history_cmd, data);
				} else {
					jsql.appendChild(historyelm);
					history.add(dbname, user, save_history, num_history_cmd, data);
				}
			} else {
				// need to remove old history
				Node orig = null;
				String s = null;
				try {
					s = "history[@dbname=" + xpathLiteral(dbname) + " and @user=" + xpathLiteral(user) + "]";
					orig = XPathAPI.selectSingleNode(jsql, s);
				} catch(Exception ee) {
					ee.printStackTrace();
				}

				if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
					jsql.removeChild(orig);
				}
				history.remove(dbname, user);
			}
		}

		// see if node already exists
		Node orig = null;
		// Only a direct jdba child of the root is replaced. If there is none, the new one is
		// appended.
		try {
			orig = XPathAPI.selectSingleNode(dravaza, "jdba");
		} catch(Exception ee) {
			ee.printStackTrace();
		}

		if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
			dravaza.replaceChild(jdba, orig);
		} else {
			dravaza.appendChild(jdba);
		}

		// output XML File
		Writer out = null;
		// The whole document is written over the file. Any failure is printed and the method
		// returns normally, so callers see no error.
		try {
			// Create a  XML serializer to print out the DOM document
			Transformer tf = TransformerFactory.newInstance().newTransformer();
			tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			tf.setOutputProperty(OutputKeys.INDENT, "yes");
			out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			tf.transform(new DOMSource(doc), new StreamResult(out));
			out.close();
		} catch(Exception exc) {
			exc.printStackTrace();
		}
	}

	// Quotes a value as an XPath string literal, using concat() when it holds both quote kinds
	private static String xpathLiteral(String value) {
		// A null argument becomes the four-letter string "null".
		value = String.valueOf(value);
		if (value.indexOf('\'') < 0) {
			return "'" + value + "'";
		}
		if (value.indexOf('"') < 0) {
			return "\"" + value + "\"";
		}
		// For it's "x" the result is concat('it',"'",'s "x"'). Each single quote closes the
		// current literal, adds a double-quoted "'" and opens a new single-quoted literal.
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}
}
