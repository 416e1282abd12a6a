/*
 * Keeps the language choice, the current database login and a saved login per database, loaded at
 * construction from an XML file beside dmconfig.ini and shared through a lazily created instance.
 * Loading reads attributes of the root dravaza element and its db children, and DBMakerDes turns
 * stored hex passwords back into text; a missing or empty attribute leaves its field unchanged.
 * setDOM writes the current login into a caller's document, resetDOM reloads fields from one, and
 * save rewrites the root attributes in the file itself.
 */
package zenvedex.preference;

import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.security.SecureRandom;
import java.util.HashMap;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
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

import startup.ToolInfo;

public class CorePreferences
{
  /**
   * Created on the first getCorePreferences call and returned by every later one.
   */
  private static CorePreferences self = null;

  private short language_choice = LocaleManager.getDefaultSystemLanguage();
  private String login_db_name = ""; // current connected db
  private String login_id_name = ""; // login user name
  private String login_password = ""; // login password

  /**
   * Appended to the directory from getWinInstallPath to form the path that init and save use.
   */
  public final static String CONFIGNAME = ToolInfo.getToolConfigName();
  // login information saved for each database
  class DB {
    /**
     * db_name is also this entry's key in dbs; password holds decrypted text, or null when the
     * stored attribute is empty or cannot be decrypted.
     */
    String db_name;
    String id_name;
    String password;
    DB(String db, String id, String pw) {
      db_name = db;
      id_name = id;
      password = pw;
    }
  }
  /**
   * Filled by init and resetDOM; a later db element with the same db_name replaces the earlier
   * entry, and one without db_name is stored under the empty string.
   */
  private HashMap<String,DB> dbs = new HashMap<String,DB>();

  /**
   * Any exception from loading is swallowed, so a missing or broken config file leaves the
   * defaults in place.
   */
  public CorePreferences()
  {
    try {
      init();
    } catch (Exception e) {
          // do nothing
    }
  }

  private void init() throws Exception
  {
    String path = getWinInstallPath();
    init(path + CONFIGNAME);
  }

  public static String getConfigName()
  {
    String path = getWinInstallPath();
    return path + CONFIGNAME;
  }

  /**
   * Returns early when the file does not exist. A parse failure swaps in a new document holding
   * only an empty dravaza root, so the attribute reads below find nothing and change nothing.
   */
  private void init(String fileName)
  {
    File f = new File(fileName);
    if (!f.exists())
      return;
    // get document builder factory
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setIgnoringElementContentWhitespace(true);

    factory.setNamespaceAware(true);
    // refuse DOCTYPE declarations so external entities are never resolved
    try {
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    DocumentBuilder builder = null;

    Document doc = null;

    try {

      builder = factory.newDocumentBuilder();
      // create document object

      doc = builder.parse(fileName);

      // create a serializer

      Transformer serializer = TransformerFactory.newInstance()
          .newTransformer();

      // omit xml declaration if necessary

      serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    }

    catch (Exception e) {

      // If the builder itself could not be created, builder is null here, and the exception from
      // this call leaves the method and is dropped by the constructor.
      doc = createXmlDocument(builder);

      e.printStackTrace();

    }

    String tmp = null;
    Node node = null;
    try {
      node = XPathAPI.selectSingleNode(doc,"/dravaza");

      if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
        Element elm = (Element) node;
              
        tmp = elm.getAttribute("login_db_name");
        // getAttribute gives an empty string for an absent attribute, so the length check keeps
        // the current value in that case.
        if (tmp != null && tmp.length() > 0)
          login_db_name = tmp;
        tmp = elm.getAttribute("login_id_name");
        if (tmp != null && tmp.length() > 0)
          login_id_name = tmp;
        tmp = elm.getAttribute("login_password");
        // DBMakerDes.decrypt returns null on failure, so a corrupt value leaves login_password
        // null rather than empty.
        if (tmp != null && tmp.length() > 0)
          login_password = DBMakerDes.decrypt(tmp);
        tmp = elm.getAttribute("language_choice");
        if (tmp != null && tmp.length() > 0) {
          // A non-numeric value throws here, jumping to the catch below and skipping the db
          // entries; a negative one such as -3 is clamped to 0.
          language_choice = Short.parseShort(tmp);
          if (language_choice < 0)
            language_choice = 0;
        }

        NodeList nl = XPathAPI.selectNodeList(node,"db");

        for (int i = 0; i < nl.getLength(); i++) {
          String db = null;
          String id = null;
          String pw = null;
          node = nl.item(i);
          elm = (Element) node;
          db = elm.getAttribute("db_name");
          id = elm.getAttribute("id_name");
          tmp = elm.getAttribute("password");
          if (tmp != null && tmp.length() > 0)
            pw = DBMakerDes.decrypt(tmp);
          dbs.put(db, new DB(db, id, pw));
        }
      } // end node != null

      else {
        doc = createXmlDocument(builder);
      }
    } // end XPathAPI
    catch(Exception ee) { 
      doc = createXmlDocument(builder);
      ee.printStackTrace();
    }
  }

  /**
   * Expects a document that has no document element yet, because DOM refuses a second root.
   */
  public void createRootElement(Document doc)
  {
    Element dravaza = doc.createElement("dravaza");
    doc.appendChild(dravaza);
  }

  public Document createXmlDocument(DocumentBuilder builder)
  {
    Document doc = builder.newDocument();
    createRootElement(doc);
    return doc;
  }

  /**
   * Repeats init's loading steps on a given document, but does not clamp a negative language
   * choice, and it adds or replaces dbs entries without removing any.
   * LocaleManager.getLocaleManager is called with the resulting language even when an exception
   * stops the parsing early.
   */
  public void resetDOM(Document doc)
  {
    String temp = null;
    Node node = null;
    try {
      node = XPathAPI.selectSingleNode(doc,"/dravaza");
      if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {
        temp = ((Element) node).getAttribute("language_choice");
        if (temp != null && temp.length() > 0)
          language_choice = Short.parseShort(temp);
        temp = ((Element) node).getAttribute("login_db_name");
        if (temp != null && temp.length() > 0)
          login_db_name = temp;
        temp = ((Element) node).getAttribute("login_id_name");
        if (temp != null && temp.length() > 0)
          login_id_name = temp;
        temp = ((Element) node).getAttribute("login_password");
        if (temp != null && temp.length() > 0)
          login_password = DBMakerDes.decrypt(temp);

        Element elm = null;

        NodeList nl = XPathAPI.selectNodeList(node,"db");
        for (int i = 0; i < nl.getLength(); i++) {
          String db = null;
          String id = null;
          String pw = null;
          node = nl.item(i);
          elm = (Element) node;
          db = elm.getAttribute("db_name");
          id = elm.getAttribute("id_name");
          temp = elm.getAttribute("password");
          if (temp != null && temp.length() > 0)
            pw = DBMakerDes.decrypt(temp);
          dbs.put(db, new DB(db, id, pw));
        }
      } // end if != null
    } catch(Exception e) {e.printStackTrace();}
    LocaleManager.getLocaleManager(getLanguageChoice());
  }

  /**
   * Nulling both fields makes the next setDOM call remove the db element for the current
   * login_db_name; the map entry dropped is the one keyed by login_db_name.
   */
  public void removeLoginInfo(String db_name)
  {
    login_id_name = null;
    login_password = null;
    dbs.remove(login_db_name);
  }

  /**
   * Forces the document element to be dravaza, creating it or replacing a differently named root.
   * It then mirrors the current login onto that element and onto the db child whose db_name equals
   * login_db_name.
   */
  public void setDOM(Document doc)
  {
    Element dravaza = null;
    Element root = doc.getDocumentElement();
    Element db = null;

    if (root == null) {
      dravaza = doc.createElement("dravaza");
      doc.appendChild(dravaza);
    }

    else if (!root.getNodeName().equals("dravaza")) {
      dravaza = doc.createElement("dravaza");
      doc.replaceChild(dravaza, root);
    }

    else
      dravaza = root;

    dravaza.setAttribute("language_choice", Short.toString(language_choice));
    // An empty login_db_name leaves any earlier attribute in place, unlike the user and password
    // attributes, which are removed.
    if (login_db_name != null && login_db_name.length() > 0)
      dravaza.setAttribute("login_db_name", login_db_name);
    if (login_id_name != null && login_id_name.length() > 0)
      dravaza.setAttribute("login_id_name", login_id_name);
    else
      dravaza.removeAttribute("login_id_name");

    if (login_password != null && login_password.length() > 0) {
      dravaza.setAttribute("login_password", DBMakerDes.encrypt(login_password));
    } else
      dravaza.removeAttribute("login_password");
    Node node = null;
    try {
      // compare the attribute directly so quotes in the db name cannot alter the query
      NodeList nl = XPathAPI.selectNodeList(dravaza, "db");
      for (int i = 0; i < nl.getLength() && node == null; i++) {
        // String.valueOf turns a null login_db_name into the text null, so in that case only a db
        // element with that literal name would match.
        if (String.valueOf(login_db_name).equals(((Element) nl.item(i)).getAttribute("db_name")))
          node = nl.item(i);
      }
      // Both fields null, as removeLoginInfo leaves them, means delete; empty strings still count
      // as a login to write.
      if (login_id_name == null && login_password == null) {// delete it
        if (node != null)
          dravaza.removeChild(node);
      } else if (node == null) {
        db = doc.createElement("db");
        db.setAttribute("db_name", login_db_name);
        db.setAttribute("id_name", login_id_name);
        
        // With no password the new element gets no password attribute, which init later loads as a
        // null password.
        if(login_password != null) 
          db.setAttribute("password", DBMakerDes.encrypt(login_password));
        
        node = db;
        dravaza.appendChild(node);
      } else {
        db = (Element) node;
        db.setAttribute("id_name", login_id_name);
        db.setAttribute("password", DBMakerDes.encrypt(login_password));
      }
    }
    catch (TransformerException e) { e.printStackTrace();}
  }

  public short getLanguageChoice()
  {
    return this.language_choice;
  }

  public void setLanguageChoice(short language)
  {
    language_choice = language;
  }

  public String getLoginDbName()
  {
    return login_db_name;
  }

  public void setLoginDbName(String loginDbName)
  {
    this.login_db_name = loginDbName;
  }

  public String getLoginIdName()
  {
    return login_id_name;
  }

  /**
   * Looks up the saved entry for db_name, not the current login; returns null when there is no
   * entry.
   */
  public String getLoginIdName(String db_name)
  {
    String user = null;
    
    DB db = dbs.get(db_name);
    if (db != null)
      user = db.id_name;
    return user;
  }

  public void setLoginIdName(String idName)
  {
    this.login_id_name = idName;
  }

  public String getLoginPassword(String db_name)
  {
    String pw = null;
    DB db = dbs.get(db_name);
    if (db != null)
      pw = db.password;
    return pw;
  }

  public String getLoginPassword()
  {
    return login_password;
  }

  public void setLoginPassword(String password)
  {
    this.login_password = password;
  }

  /**
   * Keeps the directory part of the dmconfig.ini path from JdmConfig, trailing separator included:
   * with separator / the path a/b/dmconfig.ini gives a/b/. With no separator, or only one at index
   * 0, it returns an empty string, so CONFIGNAME resolves against the working directory.
   */
  public static String getWinInstallPath()
  {
    String fileSeparator = System.getProperty("file.separator");
    JdmConfig config = new JdmConfig();
    String path = config.filePath("dmconfig.ini");
    int index = path.lastIndexOf(fileSeparator);
    if (index > 0)
      return path.substring(0, index + 1);
    else
      return "";
  }

  /**
   * The constructor is public as well, so instances made with new do not share state with this
   * one.
   */
  public static CorePreferences getCorePreferences()
  {
    if (self == null)
      self = new CorePreferences();

    return self;
  }

  /**
   * Turns passwords into uppercase hex of their DES ciphertext and back, building the key from the
   * bytes of key on every call. Both methods pass null through, and print any failure and return
   * null.
   */
  static class DBMakerDes
  {
    static String key = "DBMakerDes";

    // DES encrypt
    static String encrypt(String content)
    {
      if (content == null)
        return null;
      // content.getBytes here and new String in decrypt both use the platform default charset, so
      // a value written under one default charset may not decode the same under another.
      try {
        // get a random source
        SecureRandom random = new SecureRandom();

        // create DESKeySpec
        DESKeySpec desKey = new DESKeySpec(key.getBytes());

        // create a secure key factory
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // create a securekey
        SecretKey securekey = keyFactory.generateSecret(desKey);

        // Cipher object
        Cipher cipher = Cipher.getInstance("DES");

        // init cipher
        cipher.init(Cipher.ENCRYPT_MODE, securekey, random);

        // encrypt
        byte[] result = cipher.doFinal(content.getBytes());

        return toHexString(result);
      } catch (Throwable e) {
        e.printStackTrace();
      }
      return null;
    }

    // method for decrypt
    static String decrypt(String strContent)
    {
      if (strContent == null)
        return null;

      try {
        // toByteArray reads two hex digits per byte; an odd-length string makes it read past the
        // end, which the catch below turns into null.
        byte[] content = toByteArray(strContent);

        // get a random source
        SecureRandom random = new SecureRandom();

        // create DESKeySpec
        DESKeySpec desKey = new DESKeySpec(key.getBytes());

        // create a secure key factory
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");

        // create a securekey
        SecretKey securekey = keyFactory.generateSecret(desKey);

        // Cipher object
        Cipher cipher = Cipher.getInstance("DES");

        // init cipher
        cipher.init(Cipher.DECRYPT_MODE, securekey, random);

        // decrypt
        byte[] result = cipher.doFinal(content);

        return new String(result);
      } catch (Throwable e) {
        e.printStackTrace();
      }

      return null;
    }
    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    static String toHexString(byte[] bytes)
    {
      char[] hexChars = new char[bytes.length * 2];
      int v;
      for ( int j = 0; j < bytes.length; j++ ) {
          // Masking with 0xFF drops sign extension: byte -1 becomes 255, written as F then F, and
          // byte 10 is written as 0 then A.
          v = bytes[j] & 0xFF;
          hexChars[j * 2] = HEX_ARRAY[v >>> 4];
          hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
      }
      return new String(hexChars);
    }

    // helpers
    static byte[] toByteArray(String s) throws Exception
    {
      // Character.digit accepts either case, so 0a and 0A both give (0 << 4) + 10 = 10.
      int len = s.length();
      byte[] data = new byte[len / 2];
      for ( int i = 0; i < len; i += 2 )
          data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character
              .digit(s.charAt(i + 1), 16));
      return data;
    }
  }

  /**
   * Unlike init, parse exceptions reach the caller, and a file whose XML has no dravaza element
   * leaves dravaza_element null, so the first setAttribute throws. Only root attributes are
   * updated; db children already in the file are written back unchanged, and dbs itself is not
   * written.
   */
  private void save(String fileName)
      throws Exception
  {

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setIgnoringElementContentWhitespace(true);

    factory.setNamespaceAware(true);
    // refuse DOCTYPE declarations so external entities are never resolved
    try {
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (Exception e) {
      e.printStackTrace();
    }

    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = null;
    Element dravaza_element = null;
    File file = new File(fileName);
    if (file.exists()) {
      doc = builder.parse(fileName);

      NodeList nl = doc.getElementsByTagName("dravaza");
      if (nl.getLength() > 0)
        dravaza_element = (Element) nl.item(0);
    } else {
      doc = builder.newDocument();
      dravaza_element = doc.createElement("dravaza");
      doc.appendChild(dravaza_element);
    }

    dravaza_element.setAttribute("language_choice", Short
        .toString(language_choice));
    if (login_db_name != null && login_db_name.length() > 0)
      dravaza_element.setAttribute("login_db_name", login_db_name);
    if (login_id_name != null && login_id_name.length() > 0)
      dravaza_element.setAttribute("login_id_name", login_id_name);
    else
      dravaza_element.removeAttribute("login_id_name");

    if (login_password != null && login_password.length() > 0) {
      dravaza_element.setAttribute("login_password", DBMakerDes
          .encrypt(login_password));
    } else
      dravaza_element.removeAttribute("login_password");

    Writer out = null;
    try {
      Transformer tf = TransformerFactory.newInstance().newTransformer();
      tf.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
      tf.setOutputProperty(OutputKeys.INDENT, "yes");
      // Opens the stream in UTF-8 to match the encoding set on the transformer; failures while
      // writing are printed, not thrown.
      out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
    
      tf.transform(new DOMSource(doc),
          new StreamResult(out));
      out.close();
    } catch (Exception exc) {
      exc.printStackTrace();
    }
  }

  /**
   * Writes to the same path the constructor read from.
   */
  public void save() throws Exception
  {
    save(getConfigName());
  }
}
