/*
 * Loads data-transfer preferences from the shared configuration file named by CorePreferences into
 * fields and a type map, and writes them back into that same file. The constructor runs init(),
 * which reads selected_directory, the saved frame position, import_odbc_option and a list of
 * datatype mappings from elements under /dravaza/datatransfer; if the file is absent every field
 * keeps its default. save() re-reads the file so other sections survive, updates or appends the
 * datatransfer elements in place, and rewrites the whole document. getDmTypeForType and
 * getUdfForType answer per-type lookups from the map, and getPreferencesXml hands out one lazily
 * created shared instance.
 */
package datatransfer;

import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PreferencesXml extends CorePreferences {
	
	/**
	 * Frame position read from the file, or (0,0); save() replaces it with the frame's current
	 * screen location before writing.
	 */
	private Point position = new Point(0,0);
	/**
	 * Stays 1 when the file has no options element or no import_odbc_option attribute.
	 */
	private short import_odbc_option = 1; 
	/**
	 * Stays null until the file or updateVariables supplies it; save() writes it only when it is
	 * non-empty.
	 */
	private String selected_directory = null;

	/**
	 * Root element of the document built in save(); a missing datatransfer element is appended
	 * under it.
	 */
	private Element dravaza = null;
	public  String orString = null;
	/**
	 * isWindows, user_dir and file_separator are filled by init() from the file.separator and
	 * user.dir system properties; isWindows ends up true only when the separator is a backslash.
	 */
	public  boolean isWindows = true;
	public  String  user_dir = null;
	public  String  file_separator = null;
	
	/**
	 * Selector codes for updateVariables, choosing which field the string value is written to.
	 */
	public final static int IMPORT_ODBC_OPTION = 0;
	public final static int SELECTED_DIRECTORY = 1;
	/**
	 * Shared instance created on first use by initPreferencesXml or getPreferencesXml.
	 */
	private static PreferencesXml self = null;
	
	/**
	 * One mapping from a source type name to a database type, read from a datatype element; the
	 * constructor turns empty dmType and udf into null and lowercases dmType so getDmTypeForType
	 * can compare it with lowercase names.
	 */
	public class DataType {
	    public String type = null;          /* source data type name */
	    public String dmType = null;        /* data type name in database */
	    public int    precision = 0;       /* precision in case of char, vchar, nchar, nvchar, binary, decimal types */
	    public int    scale = 0;       /* scale in case of decimal type */
	    public String udf  = null;          /* udf function name */
		
	    DataType(String type, String dmType, int precision, int scale, String udf) {
	    	this.type = type;
	    	this.dmType = (dmType != null && dmType.length() == 0) ? null:dmType;
	    	if (this.dmType != null) {
	    		this.dmType = this.dmType.toLowerCase();
	    	}
	    	this.precision = precision;
	    	this.scale     = scale;
	        this.udf  = (udf != null && udf.length() == 0) ? null:udf;
	    }
	}
	
	/**
	 * Keyed by the lowercased source type name, so lookups ignore case; a later datatype element
	 * whose type lowercases to the same key replaces an earlier one.
	 */
	private HashMap<String, DataType> typeMap = new HashMap<String, DataType>();
	/**
	 * This method initializes the instance of PreferencesXml
	 * 
	 */
	public static void initPreferencesXml() {
		// Only the first call creates the instance; later calls leave it unchanged.
		if (self == null) {
			self = new PreferencesXml();
		}
	}
	
	/**
	 * This method returns the instance of PreferencesXml.
	 * 
	 */
	public static PreferencesXml getPreferencesXml() {
		if (self == null) {
			self = new PreferencesXml();
		}
		return self;
	}

	/**
	 * Load errors, such as an unparsable file or a non-numeric attribute, are printed and
	 * swallowed, so the object is still built with the fields set before the failure and defaults
	 * for the rest.
	 */
	public PreferencesXml() {
		try {
			init();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void init() throws Exception {
		file_separator = System.getProperty("file.separator");
		user_dir = System.getProperty("user.dir");
		
		if (file_separator.equals("\\")) {
			isWindows = true;
		}
		else {
			isWindows = false;
		}
		init(CorePreferences.getConfigName());
	}

	/**
	 * This method loads the preferences from the given file.
	 * 
	 * @param fileName
	 * @exception java.lang.Exception
	 */
	private void init(String fileName) throws Exception {
		File f = new File(fileName);
		// A missing file is not an error: every preference keeps its default.
		if (!f.exists())
			return;

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
	    factory.setNamespaceAware(true);
		// Must run before newDocumentBuilder, since the builder takes the factory's settings when
		// it is created.
		disableExternalEntities(factory);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName);

		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		Element elm = null;
		String temp = null;
		Node node = null;
		
		resetDOM(doc);
		
		//Get datatransfer data from preferences file
	    node = XPathAPI.selectSingleNode(doc, "/dravaza/datatransfer");
	    if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	    {
	    	elm = (Element)node;
	        temp = elm.getAttribute("selected_directory");
			if (temp != null && temp.length() > 0) {
				selected_directory = temp;
			}
	    }
		
		//Get Dialog geometry information from preferences file
		node = XPathAPI.selectSingleNode(doc, "/dravaza/datatransfer/frame");
	    if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	    {
			elm = (Element)node;
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

			int xpos = 0;
			int ypos = 0;
			temp = elm.getAttribute("xpos");
			if (temp != null && temp.length() > 0) {
				// parseInt throws on non-numeric text, which ends loading here; a negative x or
				// one beyond the screen width, e.g. 3000 on a 1920-pixel-wide screen, falls back
				// to 0.
				xpos = Integer.parseInt(temp);
				if (xpos < 0 || xpos > screenSize.getWidth()) {
					xpos = 0;
				}
			}
			temp = elm.getAttribute("ypos");
			if (temp != null && temp.length() > 0) {
				ypos = Integer.parseInt(temp);
				if (ypos < 0 || ypos > screenSize.getHeight()) {
					ypos = 0;
				}
			}
			// Position is replaced only when a frame element exists; otherwise (0,0) stays.
			position = new Point(xpos, ypos);
	    }

	    //get options
		node = XPathAPI.selectSingleNode(doc, "/dravaza/datatransfer/options");
	    if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	    {
	    	elm = (Element)node;
	        temp = elm.getAttribute("import_odbc_option");
			if (temp != null && temp.length() > 0) {
				// parseShort throws on non-numeric text or values outside -32768..32767.
				import_odbc_option = Short.parseShort(temp);
			}
	    }

	    //get datatypes
	    String type;
	    String dmType;
	    String udf;
	    int precision;
	    int scale;
	    NodeList list = XPathAPI.selectNodeList(doc, "/dravaza/datatransfer/datatype");
	    precision = 0;
	    scale = 0;
	    temp = null;
	    
	    if (list != null && list.getLength() > 0) {
	    	for (int i = 0; i < list.getLength(); i++) {
	    		
	    	    node = list.item(i);
	    		type  = ((Element)node).getAttribute("type");
	    		dmType  = ((Element)node).getAttribute("dmType");
	    		udf  = ((Element)node).getAttribute("udf");
	    		
	    		temp = ((Element)node).getAttribute("precision");
	    		if (temp != null && temp.length() > 0) {
	    			// Precision and scale are reset to 0 when the attribute is absent so the
	    			// previous element's values do not carry over.
	    			precision = Integer.parseInt(temp);
	    		} else {
	    			precision = 0;
	    		}
	    		temp = ((Element)node).getAttribute("scale");
	    		if (temp != null && temp.length() > 0) {
	    			scale = Integer.parseInt(temp);
	    		} else {
	    			scale = 0;
	    		}
	        	// The key is lowercased while DataType.type keeps the original spelling.
	        	typeMap.put(type.toLowerCase(), new DataType(type, dmType, precision, scale, udf));
	        }
	    }
	}

	/**
	 * Turns off resolving of external entities when the parser supports it.
	 */
	private static void disableExternalEntities(DocumentBuilderFactory factory) {
		// setFeature throws when the parser lacks a feature; the exception is ignored so parsing
		// proceeds with the parser's own settings.
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (Exception e) {}
	}

	/**
	 * Unknown codes are ignored; for IMPORT_ODBC_OPTION the value must parse as a short or
	 * NumberFormatException is thrown. Changes stay in memory until save().
	 */
	public void updateVariables(int options, String value) {
		switch (options) {
		case IMPORT_ODBC_OPTION: import_odbc_option = Short.parseShort(value); break;
		case SELECTED_DIRECTORY: selected_directory = value;break;
		default: break;
		}
	}

	public Point getLocation() {
		return position;
	}

	/**
	 * get import odbc setting
	 * 
	 */
	public short getImportOdbcOptionSetting() {
		return import_odbc_option;
	}

	/**
	 * get selected directory
	 * 
	 */
	public String getSelectedDirectory(){
		return selected_directory;
	}

	/**
	 * This method saves preference file.
	 * 
	 */
	public void save() {
		save(CorePreferences.getConfigName());
	}
		
	/**
	 * This method saves preference file.
	 * 
	 * @param fileName
	 */
	private void save(String fileName) {
	    // getLocationOnScreen needs the frame to be showing; AWT throws
	    // IllegalComponentStateException otherwise.
	    position = DataTransferFrame.frame.getLocationOnScreen();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
	    factory.setIgnoringElementContentWhitespace(true);
		disableExternalEntities(factory);
		DocumentBuilder builder = null;
		Node node = null;

		try {
		    builder = factory.newDocumentBuilder();
       	} catch (Exception e) {
         	e.printStackTrace();
       	}

		Document doc = null;
		Element datatransferElement = null;
		File file = new File(fileName);
		
		//try to open the file and save the preferences for other tools
		if (file.exists()) {
		    // Reusing the existing document keeps other tools' sections; a file that fails to
		    // parse is replaced by a new empty document.
		    try {
		    	//open config file
		    	doc = builder.parse(fileName);
			}
		    catch (Exception pe) {
		    	doc = builder.newDocument();
			}
		}
		else
		    doc = builder.newDocument();
	    // the language chosen in Option > Language was saved through CorePreferences; keep it
	    setLanguageChoice(CorePreferences.getCorePreferences().getLanguageChoice());
	    setDOM(doc);
	    
		dravaza = doc.getDocumentElement();
		if (dravaza == null)
			System.out.println("CorePreferences fails to save <dravaza>");

		//conform existing of the element
	    try {
	        // Each child (datatransfer, frame, options) is looked up first and created only if
	        // absent, so repeated saves update one element instead of adding duplicates.
	        node = XPathAPI.selectSingleNode(dravaza, "datatransfer");
	        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	        	datatransferElement = (Element)node;
		}
		catch (Exception e) {}
		//create new element
		if (datatransferElement == null) {
			datatransferElement = doc.createElement("datatransfer");
			dravaza.appendChild(datatransferElement);
		}
	    //save selected_directory
		if (selected_directory != null && selected_directory.length() > 0)
			datatransferElement.setAttribute("selected_directory", selected_directory);
	    
		//save dialog position
		Element frame = null;

		//conform existing of the element
	    try {
	        node = XPathAPI.selectSingleNode(datatransferElement, "frame");
	        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	        	frame = (Element)node;
		}
		catch (Exception e) {}
		//create new element
		if (frame == null) {
			frame = doc.createElement("frame");
			datatransferElement.appendChild(frame);
		}
		// Coordinates are truncated to int for the attributes.
		frame.setAttribute("xpos", Integer.toString((int)position.getX()));
		frame.setAttribute("ypos", Integer.toString((int)position.getY()));

		
		//save options
		Element options = null;

		//conform existing of the element
	    try {
	        node = XPathAPI.selectSingleNode(datatransferElement, "options");
	        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
	        	options = (Element)node;
		}
		catch (Exception e) {}
		//create new element
		if (options == null) {
			options = doc.createElement("options");
			datatransferElement.appendChild(options);
		}
		System.out.println("PreferencesXml save method import_odbc_option valus is = "+import_odbc_option);
		options.setAttribute("import_odbc_option", Short.toString(import_odbc_option));


		//save datatypes
	    Element type_elm = null;
	    DataType dt = null;

	    // Each mapping is written under its lowercased key, so the type attribute comes out
	    // lowercase even if the file had mixed case; empty or zero values are skipped, leaving any
	    // such attribute already on the element unchanged.
	    for (Map.Entry<String, DataType> e : typeMap.entrySet()) {
			//conform existing of the element
		    try {
		        // Matches an existing datatype element by its type attribute.
		        node = XPathAPI.selectSingleNode(datatransferElement,"datatype[@type='" + e.getKey() + "']");
		        if (node != null && node.getNodeType() == Node.ELEMENT_NODE)
		           type_elm = (Element)node;
			}
			catch (Exception ee) {}
			//create new element
			if (type_elm == null) {
				type_elm = doc.createElement("datatype");
				datatransferElement.appendChild(type_elm);
			} 
	        type_elm.setAttribute("type", e.getKey());
	        dt = e.getValue();
	        if (dt.dmType != null && dt.dmType.length() > 0) {
	            type_elm.setAttribute("dmType", dt.dmType);
	        }
	        if (dt.udf != null && dt.udf.length() > 0) {
	            type_elm.setAttribute("udf", dt.udf);
	        }
    		if (dt.precision != 0) {
                type_elm.setAttribute("precision", Integer.toString(dt.precision));	    			
	    	}
    		if (dt.scale != 0) {
                type_elm.setAttribute("scale", Integer.toString(dt.scale));	    			
	    	}
	        // Cleared so the next entry starts without an element and a failed lookup creates a
	        // new one rather than overwriting this one.
	        type_elm = null;
	    }		

		FileOutputStream out = null;		
		try {
    	    // The transformer uses default output settings and writes the whole document over the
    	    // file.
    	    out = new FileOutputStream(file);
		    StreamResult result = new StreamResult(out);    

			TransformerFactory transformerFactory = TransformerFactory.newInstance();    
			Transformer transformer = transformerFactory.newTransformer();  

			DOMSource source = new DOMSource(doc); 
	        
		    transformer.transform(source, result);

		    out.close();
		}
		catch (Exception exc) {
		    exc.printStackTrace();
		}
	}
	
    /**
     * Returns null when there is no mapping, the mapping has no dmType (getTypeMap drops those),
     * or its udf is empty.
     */
    public String getUdfForType(String type) {
    	DataType dt = getTypeMap(type);
    	if (dt != null) {
    	    if (dt.udf != null && dt.udf.length() > 0) {
    	    	return dt.udf;
    	    }
    	}
    	return null;
    }
    
    public String getDmTypeForType(String type) {
    	DataType dt = getTypeMap(type);
    	if (dt != null && dt.dmType != null) {
    		// Sized types need a positive precision: char with precision 20 gives "char(20)",
    		// while precision 0 falls through to null; names outside these checks are returned as
    		// stored.
    		if (dt.dmType.compareTo("char") == 0  ||
    		    dt.dmType.compareTo("vchar") == 0 ||
    		    dt.dmType.compareTo("nchar") == 0 ||
    		    dt.dmType.compareTo("nvchar") == 0 ||
    		    dt.dmType.compareTo("binary") == 0) {
    			if (dt.precision > 0) {
    				return dt.dmType + "(" + dt.precision + ")";
    			}
    		} else if (dt.dmType.compareTo("decimal") == 0) {
    			// decimal with precision 10 and scale 2 gives "decimal(10,2)", scale 0 gives
    			// "decimal(10)", and precision 0 gives null.
    			if (dt.precision > 0) {
    				if (dt.scale > 0) {
    					return dt.dmType + "(" + dt.precision + "," + dt.scale + ")";
    				} else {
    					return dt.dmType + "(" + dt.precision + ")";
    				}
    			}
    		} else {
    			return dt.dmType;
    		}
    	}
    	return null;
    }

    /**
     * Case-insensitive lookup; a null name or a mapping without a dmType both yield null.
     */
    public DataType getTypeMap(String type) {
    	DataType typemap = null;
    	if (type == null){
    		return typemap;
    	}
    	typemap = typeMap.get(type.toLowerCase());
    	
    	if (typemap != null && typemap.dmType != null) {
    		return typemap;
    	}
    	return null;
    }
    
}
