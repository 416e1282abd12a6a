/*
 * Loads and stores the monitor window's position and its display and export options in an XML
 * preferences file whose path comes from CorePreferences.getConfigName(). The constructor starts
 * from the field defaults and then reads the /dravaza/jmonitor element with its frame and options
 * children, keeping each default whose attribute is absent or empty. Callers change single values
 * by numeric code through updateVariables. save() captures the frame's current screen location and
 * rewrites only the jmonitor subtree, leaving other children of the root element in place.
 */
package monitor;

import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;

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

/**
* This class is intended to read and save user preferences for jmonitor
*/
public class PreferencesXml extends CorePreferences
{
	/**
	 * These defaults apply when there is no file or attribute; init(String) overwrites a field
	 * only when its attribute is present and non-empty.
	 */
	private Point position = new Point(0,0);
	private boolean view_format = false;
	private short repaint_caption_every_row = 25;
	private short repaint_caption_every_day = 2;
	private boolean  export_monitor_item_to_external_file = true;
	private boolean  repaint_caption_by_row = true;
	private short file_size = 1;
	private short file_count = 10;

	private String selected_directory = null;
	/**
	 * Root element of the document being saved; save(String) sets it and uses it to find or attach
	 * the jmonitor child.
	 */
	private Element dravaza = null;

	public String orString = null;
	/**
	 * init() recomputes this from the file separator: true only when the separator is a backslash.
	 */
	public boolean isWindows = true;
	public String user_dir = null;
	public String file_separator = null;
	/**
	 * 48 hours in seconds: 48*60*60 = 172800.
	 */
	public int max_seconds = 48*60*60;
	public int first_item_time = 0;

	public short outputFileCount = 0;
	public short dataRowCount = 0;
	public int max_caption_size = 0;

	/**
	 * Codes accepted by updateVariables to choose which field a string value updates.
	 */
	public static final int VIEW_FORMAT = 0;
	public static final int REPAINT_CAPTION_EVERY_ROW = 1;
	public static final int REPAINT_CAPTION_EVERY_DAY = 2;
	public static final int SELECTED_DIRECTORY = 3;
	public static final int EXPORT_MONITOR_ITEM_TO_EXTERNAL_FILE = 4;
	public static final int REPAINT_CAPTION_BY_ROW = 5;
	public static final int FILE_SIZE = 6;
	public static final int FILE_COUNT = 7;

	public static final int FILE_SIZE_LIMITATION = 524288;
	public static final int MAX_FILE_SIZE_GAP = 10;

	/**
	 * Creates a PreferencesXml filled with the saved preferences
	 * @return PreferencesXml xmlfile
	 */
	public static PreferencesXml getPreferencesXml()
	{
		// Each call builds a new instance and so rereads the file; no instance is cached.
		return new PreferencesXml();
	}

	/**
	 * Constructor
	 */
	public PreferencesXml()
	{
		try
		{
			// Any failure while reading, such as a malformed number in an attribute, is printed
			// and swallowed. The object is still created, with the fields set before the failure
			// and defaults for the rest.
			init();
		}
		catch(Exception e) { e.printStackTrace(); }
	}

	private void init()
		throws Exception
	{
		file_separator = System.getProperty("file.separator");
		user_dir = System.getProperty("user.dir");

		if(file_separator.equals("\\"))
		{
			isWindows = true;
		}
		else
		{
			isWindows = false;
		}

		// The platform properties are set before the file is read, so they are filled even when
		// the file is missing or fails to parse.
		init(CorePreferences.getConfigName());

	}

	/**
	 * Fills the PreferencesXml class's members with the saved values from the monitor Xml file
	 * @throws Exception
	 */
	private void init(String fileName)
		throws Exception
	{
		File f = new File(fileName);
		// A missing file is not an error: all fields keep their defaults.
		if(!f.exists()) { return; }

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		// External entities are switched off on the factory before the builder is created, because
		// features only affect builders made afterwards.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName);
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;
		Element elm = null;

		resetDOM(doc);

		// get node jmonitor
		node = org.apache.xpath.XPathAPI.selectSingleNode(doc,"/dravaza/jmonitor");
		// A missing or non-element jmonitor node leaves selected_directory null. getAttribute
		// yields an empty string for an absent attribute, and the length check treats that as
		// absent too.
		if(node == null || node.getNodeType() != Node.ELEMENT_NODE) { }
		else
		{
			elm = (Element) node;
			temp = elm.getAttribute("selected_directory");
			if(temp != null && temp.length() > 0) { selected_directory = temp; }
		}

		// get node frame
		node = org.apache.xpath.XPathAPI.selectSingleNode(doc,"/dravaza/jmonitor/frame");
		if(node == null || node.getNodeType() != Node.ELEMENT_NODE) { }
		else
		{
			elm = (Element) node;
			// Each coordinate outside the range from 0 to the screen width or height is reset to
			// 0. For example, xpos 2500 on a 1920-pixel-wide screen becomes 0, while a valid ypos
			// stays as read.
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
			int xpos = 0, ypos = 0;

			temp = elm.getAttribute("xpos");
			if(temp != null && temp.length() > 0)
			{
				// Integer.parseInt throws NumberFormatException on non-numeric text. That ends
				// reading here and leaves the options below at their defaults.
				xpos = Integer.parseInt(temp);
				if(xpos<0 || xpos > screenSize.getWidth()) { xpos = 0; }
			}

			temp = elm.getAttribute("ypos");
			if(temp != null && temp.length() > 0)
			{
				ypos = Integer.parseInt(temp);
				if(ypos<0 || ypos > screenSize.getHeight()) { ypos = 0; }
			}


			// When the frame element exists but has neither attribute, the position becomes (0,0).
			position = new Point(xpos, ypos);
		}

		// get node options
		node = org.apache.xpath.XPathAPI.selectSingleNode(doc,"/dravaza/jmonitor/options");
		if(node == null || node.getNodeType() != Node.ELEMENT_NODE) { }
		else
		{
			temp = ((Element)node).getAttribute("view_format");
			// new Boolean(String) gives true only for "true" in any letter case; other non-empty
			// text such as "yes" gives false.
			if(temp != null && temp.length() > 0)	{ view_format = new Boolean(temp).booleanValue();	}
			temp = ((Element)node).getAttribute("repaint_caption_by_row");
			if(temp != null && temp.length() > 0)	{ repaint_caption_by_row = new Boolean(temp).booleanValue();	}
			temp = ((Element)node).getAttribute("repaint_caption_every_row");
			// Short.parseShort accepts -32768..32767. Larger or non-numeric text throws and stops
			// the rest of the read.
			if(temp != null && temp.length() > 0)	{ repaint_caption_every_row = Short.parseShort(temp); }
			temp = ((Element)node).getAttribute("repaint_caption_every_day");
			if(temp != null && temp.length() > 0)	{ repaint_caption_every_day = Short.parseShort(temp); }
			temp = ((Element)node).getAttribute("export_monitor_item_to_external_file");
			if(temp != null && temp.length() > 0)	{ export_monitor_item_to_external_file = new Boolean(temp).booleanValue(); }
			temp = ((Element)node).getAttribute("file_count");
			if(temp != null && temp.length() > 0)	{ file_count = Short.parseShort(temp);	}
			temp = ((Element)node).getAttribute("file_size");
			if(temp != null && temp.length() > 0)	{ file_size = Short.parseShort(temp);	}
		}
	}

	/**
	 * Updates non-default preferences according to user changes
	 * @param options parameter codes
	 * @param value the value to be stored
	 */
	public void updateVariables(int options, String value)
	{
		// An unknown code falls through to default and changes nothing. For the numeric codes,
		// Short.parseShort throws NumberFormatException to the caller on bad text, and the field
		// is left unchanged.
		switch(options)
		{
			case VIEW_FORMAT: 									view_format = new Boolean(value).booleanValue();
																break;
			case REPAINT_CAPTION_EVERY_ROW:			repaint_caption_every_row = Short.parseShort(value);
																break;
			case REPAINT_CAPTION_EVERY_DAY:			repaint_caption_every_day = Short.parseShort(value);
																break;
			// The value is stored as given, including null or empty; save() writes the attribute
			// only when it is non-empty.
			case SELECTED_DIRECTORY:						selected_directory = value;
																break;
			case EXPORT_MONITOR_ITEM_TO_EXTERNAL_FILE: export_monitor_item_to_external_file = new Boolean(value).booleanValue();
																break;
			case REPAINT_CAPTION_BY_ROW: 			repaint_caption_by_row = new Boolean(value).booleanValue();
																break;
			case FILE_SIZE:												file_size = Short.parseShort(value);
																break;
			case FILE_COUNT:											file_count = Short.parseShort(value);
																break;
			default: 			break;
		}
	}

	/**
	 * Returns the saved frame position
	 * @return Point
	 */
	public Point getLocation()
	{
		return position;
	}

	/**
	 * Returns whether the time should or not be shown as seconds
	 * @return boolean
	 */
	public boolean getViewFormat()
	{
		return view_format;
	}

	/**
	 * Returns on how many rows the caption need to be repainted (when painting by row)
	 * @return short
	 */
	public short getRepaintCaptionEveryRow()
	{
		return repaint_caption_every_row;
	}

	/**
	 * Returns on how many 5 seconds jmonitor needs to repaint the caption
	 * @return short
	 */
	public short getRepaintCaptionEveryDay()
	{
		return repaint_caption_every_day;
	}

	/**
	 * Returns the xml file default save location
	 * @return String
	 */
	public String getSelectedDirectory()
	{
		return selected_directory;
	}

	/**
	 * Returns whether records should be automatically written to file or not
	 * @return boolean
	 */
	public boolean getExportMonitorItem2ExternalFile()
	{
		return export_monitor_item_to_external_file;
	}

	/**
	 * Returns how many files written automatically
	 * @return short
	 */
	public short getFileCount()
	{
		return file_count;
	}

	/**
	 * Returns the maximum size (in MB) of the file that are generated automatically
	 * @return short
	 */
	public short getFileSize()
	{
		return file_size;
	}

	/**
	 * Returns how the caption must be repainted
	 * @return boolean
	 */
	public boolean getRepaintCaptionByRow()
	{
		return repaint_caption_by_row;
	}

	/**
	 * Stores a new preferences xml file in a preset filename
	 */
	@Override
	public void save()
	{
		save(CorePreferences.getConfigName());
	}

	/**
	 * Writes monitor preferences to the xml file
	 */
	private void save(String fileName)
	{
		// The saved position is the frame's location on screen now, not the one read at startup.
		// It also replaces the field, so getLocation returns it afterwards.
		position = MonitorFrame.frame.getLocationOnScreen();

		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		DocumentBuilder builder = null;
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		}
		catch(Exception e) { e.printStackTrace(); }

		Document doc = null;
		Element jmonitor = null;

		File file = new File(fileName);

		if(file.exists())
		{
			// An existing file that cannot be parsed is replaced by a new empty document, so its
			// previous contents are not carried into the rewrite.
			try { doc = builder.parse(fileName); }
			catch(Exception pe) { doc = builder.newDocument(); }
		}
		else
		{
			doc = builder.newDocument();
		}

		// setDOM prepares the document before its root element is read; if there is still no root,
		// only a message is printed.
		setDOM(doc);
		dravaza = doc.getDocumentElement();
		if(dravaza == null) System.out.println("CorePreferences fails to save <dravaza>");



		// A fresh jmonitor element is built from the current fields on every save, so attributes
		// not written here are dropped from the file.
		jmonitor = doc.createElement("jmonitor");
			if(selected_directory != null && selected_directory.length() > 0)
			jmonitor.setAttribute("selected_directory", selected_directory);

		Element frame = doc.createElement("frame");
			frame.setAttribute("xpos",Integer.toString((int) position.getX()));
			frame.setAttribute("ypos",Integer.toString((int) position.getY()));

		Element options = doc.createElement("options");
			options.setAttribute("export_monitor_item_to_external_file", (export_monitor_item_to_external_file ? "true" : "false"));
			options.setAttribute("view_format", (view_format ? "true" : "false"));
			options.setAttribute("repaint_caption_every_row", Short.toString(repaint_caption_every_row));
			options.setAttribute("repaint_caption_every_day", Short.toString(repaint_caption_every_day));
			options.setAttribute("repaint_caption_by_row", (repaint_caption_by_row ? "true" : "false"));
			// The shorts widen to int here, which gives the same text Short.toString would.
			options.setAttribute("file_count", Integer.toString(file_count));
			options.setAttribute("file_size", Integer.toString(file_size));

		jmonitor.appendChild(frame);
		jmonitor.appendChild(options);

		// replace the original one
		Node orig = null;
		// The relative path finds a jmonitor child of the root. An XPath failure is printed and
		// treated as not found, so the new element is appended.
		try { orig = org.apache.xpath.XPathAPI.selectSingleNode(dravaza, "jmonitor"); }
		catch(Exception ee) { ee.printStackTrace(); }
		// Replacing instead of appending keeps a single jmonitor element and leaves the root's
		// other children untouched.
		if(orig == null || orig.getNodeType() != Node.ELEMENT_NODE) { dravaza.appendChild(jmonitor); }
		else { dravaza.replaceChild(jmonitor,orig); }

		// serialization
		FileOutputStream out = null;
		try
		{
			// The file is truncated and the whole document is written back; output errors are only
			// printed.
			out = new FileOutputStream(file);
			StreamResult result = new StreamResult(out);
	    	TransformerFactory transformerFactory = TransformerFactory.newInstance();
	   		Transformer transformer = transformerFactory.newTransformer();
	   		DOMSource source = new DOMSource(doc);
	    	transformer.transform(source, result);
	    	out.close();
		}
		catch(Exception exc) { exc.printStackTrace(); }
	}
}
