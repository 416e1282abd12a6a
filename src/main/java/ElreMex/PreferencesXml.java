/*
 * Reads and writes this tool's section, an element named jsvrmgr, in the XML configuration file
 * named by CorePreferences.getConfigName(). Construction runs init, which sets isWindows, user_dir
 * and file_separator from system properties. If the file exists, init parses it and reads the
 * selected directory, a window position kept inside the screen, and four option values stored as
 * shorts. updateVariables and the getters change and expose these fields in memory only. save
 * parses the file again so other content is kept, builds a new jsvrmgr element from the fields and
 * the main frame's current screen location, replaces or appends it under the root, and writes the
 * whole document back. A single shared instance is created on demand by initPreferencesXml or
 * getPreferencesXml.
 */
package ElreMex;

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

public class PreferencesXml extends CorePreferences{
  /**
   * Defaults to the origin; init replaces it when a frame element exists, and save replaces it
   * with the live frame location.
   */
  private Point position            = new Point(0,0);

  /**
   * The four option values stay 0 when the file or the attribute is missing; they are parsed as
   * shorts, so text outside -32768..32767 throws.
   */
  private short start_database_option = 0;
  private short start_database_ask_again_option = 0;
  private short create_database_option = 0;
  private short create_database_ask_again_option = 0;
  private String selected_directory = null;
  /**
   * Root element of the document most recently built by save.
   */
  private Element dravaza = null;

  public String  orString = null;
  public boolean isWindows = true;
  public String  user_dir = null;
  public String  file_separator = null;

  /**
   * Keys passed to updateVariables to choose which field it sets.
   */
  public final static int START_DATABASE_OPTION = 0;
  public final static int START_DATABASE_ASK_AGAIN_OPTION = 1;
  public final static int CREATE_DATABASE_OPTION = 2;
  public final static int CREATE_DATABASE_ASK_AGAIN_OPTION = 3;
  public final static int SELECTED_DIRECTORY = 4;

  private static PreferencesXml self = null;

  /**
   * Creates the shared instance only if none exists yet; getPreferencesXml does the same and also
   * returns it.
   */
  public static void initPreferencesXml() {
      if(self == null) {
          self = new PreferencesXml();
      }
  }

  public static PreferencesXml getPreferencesXml() {
      if(self == null) {
          self = new PreferencesXml();
      }
      return self;
  }

  /**
   * Exceptions during loading are printed, so the object keeps whatever values were read before
   * the failure and defaults for the rest.
   */
  public PreferencesXml() {
      try {
          init();
      }
      catch(Exception e) {
          e.printStackTrace();
      }
  }

  private void init() throws Exception {
      file_separator = System.getProperty("file.separator");
      user_dir = System.getProperty("user.dir");
      // A backslash separator marks the platform as Windows for isWindows.
      if (file_separator.equals("\\")) {
          isWindows = true;
      }
      else {
          isWindows = false;
      }

      init(CorePreferences.getConfigName());
  }

  private void init(String fileName) throws Exception {
      File f = new File(fileName);
      // With no file, all fields keep their defaults and no error is raised.
      if(!f.exists()) return;

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);
      // do not resolve external entities or DTDs
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(fileName);
      Transformer serializer = TransformerFactory.newInstance().newTransformer();
      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,"yes");

      String temp = null;
      Node node = null;

      resetDOM(doc);

      // Absolute paths from the root element dravaza; selectSingleNode returns the first match, or
      // null when nothing matches.
      node = XPathAPI.selectSingleNode(doc,"/dravaza/jsvrmgr");
      if(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
          temp = ((Element)node).getAttribute("selected_directory");
          // DOM getAttribute returns an empty string for a missing attribute, so the length check
          // keeps the previous value.
          if(temp!=null && temp.length() > 0 ) {
              selected_directory = temp;
          }
      }

      node = XPathAPI.selectSingleNode(doc,"/dravaza/jsvrmgr/frame");
      if(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
          Element elm = (Element)node;
          // A coordinate below 0 or beyond the screen size becomes 0; for example, xpos 2500 on a
          // 1920-wide screen or ypos -10 both become 0. Non-numeric text throws and stops init
          // before the options are read.
          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          int xpos = 0;
          int ypos = 0;
          temp = elm.getAttribute("xpos");
          if(temp!=null && temp.length() > 0 ) {
              xpos = Integer.parseInt(temp);
              if(xpos < 0 || xpos > screenSize.getWidth()) { xpos = 0; }
          }
          temp = elm.getAttribute("ypos");
          if(temp!=null && temp.length() > 0 ) {
              ypos = Integer.parseInt(temp);
              if(ypos < 0 || ypos > screenSize.getHeight()) { ypos = 0; }
          }
          // Replaced only when the frame element exists; a missing attribute leaves that
          // coordinate at 0.
          position = new Point(xpos,ypos);
      }

      node = XPathAPI.selectSingleNode(doc,"/dravaza/jsvrmgr/options");
      if(node != null && node.getNodeType() == Node.ELEMENT_NODE) {
          temp = ((Element)node).getAttribute("start_database_option");
          if(temp!=null && temp.length() > 0 ) {
              start_database_option = Short.parseShort(temp);
          }
          temp = ((Element)node).getAttribute("start_database_ask_again_option");
          if(temp!=null && temp.length() > 0 ) {
              start_database_ask_again_option = Short.parseShort(temp);
          }
          temp = ((Element)node).getAttribute("create_database_option");
          if(temp!=null && temp.length() > 0 ) {
              create_database_option = Short.parseShort(temp);
          }
          temp = ((Element)node).getAttribute("create_database_ask_again_option");
          if(temp!=null && temp.length() > 0 ) {
              create_database_ask_again_option = Short.parseShort(temp);
          }
      }
  }

  /**
   * An option value that is not a valid short throws NumberFormatException and leaves the field
   * unchanged. SELECTED_DIRECTORY stores the value as given, and unknown keys are ignored. Nothing
   * reaches the file until save runs.
   */
  public void updateVariables(int options, String value) {
      switch(options) {
          case START_DATABASE_OPTION:
              start_database_option = Short.parseShort(value);
              break;
          case START_DATABASE_ASK_AGAIN_OPTION:
              start_database_ask_again_option = Short.parseShort(value);
              break;
          case CREATE_DATABASE_OPTION:
              create_database_option = Short.parseShort(value);
              break;
          case CREATE_DATABASE_ASK_AGAIN_OPTION:
              create_database_ask_again_option = Short.parseShort(value);
              break;
          case SELECTED_DIRECTORY:
              selected_directory = value;
              break;
          default:
              break;
      }
  }

  public Point getLocation(){
      return position;
  }

  public short getStartDatabaseOptionSetting(){
      return start_database_option;
  }
  public short getStartDatabaseAskAgainOptionSetting(){
      return start_database_ask_again_option;
  }
  public short getCreateDatabaseOptionSetting(){
      return create_database_option;
  }
  public short getCreateDatabaseAskAgainOptionSetting(){
      return create_database_ask_again_option;
  }
  public String getSelectedDirectory(){
      return selected_directory;
  }

  /**
   * Writes to the same configuration name that init reads.
   */
  @Override
  public void save(){
      save(CorePreferences.getConfigName());
  }

  private void save(String fileName){
      // Component.getLocationOnScreen throws IllegalComponentStateException unless the frame is
      // showing, so save needs a visible main frame.
      position = SmFrame.frame.getLocationOnScreen();

      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setIgnoringElementContentWhitespace(true);
      factory.setNamespaceAware(true);
      // do not resolve external entities or DTDs
      try {
          factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      }
      catch(Exception e) { e.printStackTrace(); }

      DocumentBuilder builder = null;
      try { builder = factory.newDocumentBuilder(); }
      catch(Exception e) { e.printStackTrace(); }
      Document doc = null;
      Element jsvrmgr = null;

      File file = new File(fileName);
      // Parsing the existing file keeps any content outside jsvrmgr; a file that fails to parse is
      // replaced by an empty document.
      if(file.exists()) {
          try {
              doc = builder.parse(fileName);
          }
          catch(Exception pe){
              doc = builder.newDocument();
          }
      }
      else {
          doc = builder.newDocument();
      }
      // the language chosen in Option > Language was saved through CorePreferences; keep it
      setLanguageChoice(CorePreferences.getCorePreferences().getLanguageChoice());
      setDOM(doc);

      dravaza = doc.getDocumentElement();
      if(dravaza==null) {
          System.out.println("CorePreferences fails to save <dravaza>");
      }
      // The section is rebuilt on every save: selected_directory is written only when non-empty,
      // while frame and options are always written.
      jsvrmgr = doc.createElement("jsvrmgr");

      if(selected_directory != null && selected_directory.length() > 0) {
          jsvrmgr.setAttribute("selected_directory",selected_directory);
      }

      Element frame = doc.createElement("frame");
      frame.setAttribute("xpos",Integer.toString((int)position.getX()));
      frame.setAttribute("ypos",Integer.toString((int)position.getY()));

      Element options = doc.createElement("options");
      options.setAttribute("start_database_option",Short.toString(start_database_option));
      options.setAttribute("start_database_ask_again_option",Short.toString(start_database_ask_again_option));
      options.setAttribute("create_database_option",Short.toString(create_database_option));
      options.setAttribute("create_database_ask_again_option",Short.toString(create_database_ask_again_option));

      jsvrmgr.appendChild(frame);
      jsvrmgr.appendChild(options);

      Node orig=null;
      try {
          // The relative path finds the first jsvrmgr child of the root; if the lookup throws,
          // orig stays null and the new element is appended.
          orig = XPathAPI.selectSingleNode(dravaza,"jsvrmgr");
      } catch (Exception ee) { ee.printStackTrace(); }
      if(orig != null && orig.getNodeType() == Node.ELEMENT_NODE) {
          // Replacing in place keeps the section's position among its siblings instead of adding a
          // second jsvrmgr.
          dravaza.replaceChild(jsvrmgr,orig);
      }
      else {
          dravaza.appendChild(jsvrmgr);
      }

      // Serializes the whole document with a default transformer, overwriting the file; any
      // failure is printed and not reported to the caller.
      FileOutputStream out = null;
      try {
          out =  new FileOutputStream(file);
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
