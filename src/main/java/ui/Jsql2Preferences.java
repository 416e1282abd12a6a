/*
 * Loads and stores the shell's window geometry and session settings in an XML file whose name
 * comes from the inherited getConfigName. Constructing an instance reads the frame size and
 * position from /dravaza/jsql2/frame, but only for a JsqlGUI. setPreferences is a separate call
 * that pushes the /dravaza/jsql2/set attributes into the UI's settings. save rebuilds the jsql2
 * element from the live frame and current settings, then writes the whole document back.
 * getPreferencesXml shares one instance and replaces it whenever a different UI is passed.
 */
package ui;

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

import ui.gui.JsqlGUI;

public class Jsql2Preferences extends CorePreferences {
	// Default Values
	public final static int DEF_WIDTH = 650;
	public final static int DEF_HEIGHT = 450;
	
	/**
	 * Holds the instance that getPreferencesXml hands out.
	 */
	private static Jsql2Preferences self = null; // using singleton method
	/**
	 * These defaults stay in effect when the file is absent or has no frame element: position
	 * (100,100), size 650 by 450.
	 */
	private Point position = new Point(100, 100); // Frame init position
	private int frameWidth = DEF_WIDTH;
	private int frameHeight = DEF_HEIGHT;
	private JsqlUI ui = null;
	
	// singleton
	public static Jsql2Preferences getPreferencesXml(JsqlUI gui) {
		// a new UI (e.g. a second run in the same JVM) gets its own preferences
		if (self == null || (gui != null && self.ui != gui))
			self = new Jsql2Preferences(gui);
		// Passing null or the same UI again returns the existing instance, so geometry read at
		// construction is not read a second time.
		return self;
	}

	public Jsql2Preferences(JsqlUI gui) {
		ui = gui;
    // Any read or parse failure is only printed; fields already assigned keep their values and the
    // rest stay at their defaults.
    try {
      init();
    } catch(Exception e) {
        e.printStackTrace();
    }
	}

	private void init() throws Exception {
		init(getConfigName());
	} // end init
	
	private void init(String fileName) throws Exception {
		File f = new File(fileName);
		// A missing file is not an error, and the defaults remain.
		if (!f.exists())
			return;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		// Loading of external general and parameter entities is switched off for this parse.
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName); // parse file to doc
		Transformer serializer = TransformerFactory.newInstance()
				.newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;
		
		resetDOM(doc);
		// Geometry is read only when the UI is a JsqlGUI; other UIs keep the defaults.
		if (ui instanceof JsqlGUI) {
			node = XPathAPI.selectSingleNode(doc, "/dravaza/jsql2/frame");
			if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
				Element elm = (Element) node;
				Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
				
				int xpos = 0;
				int ypos = 0;
				temp = elm.getAttribute("xpos");
				// DOM getAttribute returns an empty string for an absent attribute, so the length
				// test skips it. A non-numeric value makes parseInt throw, and that exception
				// reaches the constructor's catch.
				if (temp != null && temp.length() > 0) {
					xpos = Integer.parseInt(temp);
					// Out-of-range coordinates reset to 0; for example, xpos 3000 on a
					// 1920-pixel-wide screen becomes 0.
					if (xpos < 0 || xpos > screenSize.getWidth())
						xpos = 0;
				}
				
				temp = elm.getAttribute("ypos");
				if (temp != null && temp.length() > 0) {
					ypos = Integer.parseInt(temp);
					if (ypos < 0 || ypos > screenSize.getHeight())
						ypos = 0;
				}
				
				// Once a frame element exists, position is replaced even when xpos and ypos are
				// absent, giving (0,0) rather than (100,100).
				position = new Point(xpos, ypos);
		
				temp = elm.getAttribute("width");
				if (temp != null && temp.length() > 0) {
					frameWidth = Integer.parseInt(temp);
					// Only a negative size falls back to the default; 0 is kept.
					if (frameWidth < 0)
						frameWidth = DEF_WIDTH;
				}
				
				temp = elm.getAttribute("height");
				if (temp != null && temp.length() > 0) {
					frameHeight = Integer.parseInt(temp);
					if (frameHeight < 0)
						frameHeight = DEF_HEIGHT;
				}
			}
		}
	}// end init
	
	/**
	 * Parse errors propagate to the caller here, unlike in the constructor. Each non-empty
	 * attribute passes through ui.setIsqlStatus, so an env value other than on or off is dropped
	 * there.
	 */
	public void setPreferences() throws Exception {
		String fileName = getConfigName();
		File f = new File(fileName);
		if (!f.exists())
			return;
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.parse(fileName); // parse file to doc
		Transformer serializer = TransformerFactory.newInstance()
				.newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");

		String temp = null;
		Node node = null;
		
		resetDOM(doc);
		node = XPathAPI.selectSingleNode(doc, "/dravaza/jsql2/set");
		if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
			temp = ((Element) node).getAttribute("env");
			// Each attribute name maps to one setting key; a new setting needs a matching line
			// both here and in save.
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.ENV, temp);

			temp = ((Element) node).getAttribute("ienc");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.IENC, temp);
			
			temp = ((Element) node).getAttribute("printto");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.PRINTTO, temp);
			
			temp = ((Element) node).getAttribute("oenc");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.OENC, temp);			
			
			temp = ((Element) node).getAttribute("show_time");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.SHOW_TIME, temp);
			
			temp = ((Element) node).getAttribute("work_dir");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.WORK_DIR, temp);
			
			temp = ((Element) node).getAttribute("login_timeout");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.LOGIN_TIMEOUT, temp);
			
			temp = ((Element) node).getAttribute("line_width");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.LINE_WIDTH, temp);
			
			temp = ((Element) node).getAttribute("blob_show");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.BLOB_SHOW, temp);
			
			temp = ((Element) node).getAttribute("blob_pref");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.BLOB_PREF, temp);
			
			temp = ((Element) node).getAttribute("blob_width");
			if (temp != null && temp.length() > 0)	ui.setIsqlStatus(IsqlStatus.BLOB_WIDTH, temp);
		}		
	}

	public Dimension getSize() {
		return new Dimension(this.frameWidth, this.frameHeight);
	}
	
	public Point getLocation() {
		return this.position;
	}	
	
	public int getFrameWidth() {
		return frameWidth;
	}

	public int getFrameHeight() {
		return frameHeight;
	}
	
	@Override
	public void save() {
		save(getConfigName());
	}

	private void save(String fileName) {
		// Geometry is taken from the live window first, so the file records the size and place at
		// save time.
		if (ui instanceof JsqlGUI) {
			frameWidth = ((JsqlGUI) ui).getFrame().getWidth();
			frameHeight = ((JsqlGUI) ui).getFrame().getHeight();
			position = ((JsqlGUI) ui).getFrame().getLocation();
		}
		
		DocumentBuilderFactory factory = DocumentBuilderFactory
				.newInstance();
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);
		DocumentBuilder builder = null;
		try {
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder = factory.newDocumentBuilder();
		} catch (Exception e) {
			e.printStackTrace();
		}

		Document doc = null;
		Element jsql2 = null;
		File file = new File(fileName);
		// An existing file that fails to parse is replaced by an empty document, so the rewrite
		// drops its old content.
		if (file.exists()) {
			try {
				doc = builder.parse(fileName);
			} catch (Exception pe) {
				doc = builder.newDocument();
			}
		} else
			doc = builder.newDocument();		


		this.setDOM(doc);
		
		Element dravaza = doc.getDocumentElement();
		if (dravaza == null) {
			System.out.println("CorePreferences fails to save <dravaza>");		
		}
		
		// A fresh jsql2 element is built on each save, so any children of the old one other than
		// frame and set are not carried over.
		jsql2 = doc.createElement("jsql2");
		
		if (ui instanceof JsqlGUI) {
			Element frame = doc.createElement("frame");
			frame.setAttribute("width", Integer.toString(frameWidth));
			frame.setAttribute("height", Integer.toString(frameHeight));
			frame.setAttribute("xpos", Integer.toString((int) position.getX()));
			frame.setAttribute("ypos", Integer.toString( (int) position.getY()));
			jsql2.appendChild(frame);
		}
		
		Element set = doc.createElement("set");
		// Every setting is written, changed or not, so the file mirrors the full current status.
		set.setAttribute("env", ui.getIsqlStatus(IsqlStatus.ENV));
		set.setAttribute("ienc", ui.getIsqlStatus(IsqlStatus.IENC));
		set.setAttribute("printto", ui.getIsqlStatus(IsqlStatus.PRINTTO));
		set.setAttribute("oenc", ui.getIsqlStatus(IsqlStatus.OENC));
		set.setAttribute("show_time", ui.getIsqlStatus(IsqlStatus.SHOW_TIME));
		set.setAttribute("work_dir", ui.getIsqlStatus(IsqlStatus.WORK_DIR));
		set.setAttribute("login_timeout", ui.getIsqlStatus(IsqlStatus.LOGIN_TIMEOUT));
		set.setAttribute("line_width", ui.getIsqlStatus(IsqlStatus.LINE_WIDTH));
		set.setAttribute("blob_show", ui.getIsqlStatus(IsqlStatus.BLOB_SHOW));
		set.setAttribute("blob_pref", ui.getIsqlStatus(IsqlStatus.BLOB_PREF));
		set.setAttribute("blob_width", ui.getIsqlStatus(IsqlStatus.BLOB_WIDTH));
		
		jsql2.appendChild(set);
		
		Node orig = null;
		try {
			// The search runs relative to the root element. replaceChild keeps the old jsql2's
			// place among its siblings, and other sections under the root are left as they were.
			orig = XPathAPI.selectSingleNode(dravaza, "jsql2");
		} catch (Exception ee) {
			ee.printStackTrace();
		}
		if (orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
			dravaza.replaceChild(jsql2, orig);
		} else {
			dravaza.appendChild(jsql2);
		}

		FileOutputStream out = null;
		try {
			// Opening the stream truncates the file, and the tree is serialised as UTF-8 only
			// after it is fully built.
			out = new FileOutputStream(file);
			Transformer serializer = TransformerFactory.newInstance().newTransformer();
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.transform(new DOMSource(doc), new StreamResult(out));
			out.close();
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}// end save
}
