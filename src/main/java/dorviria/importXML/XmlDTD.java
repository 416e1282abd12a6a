/*
 * Collects the element structure of an XML file: getSchema passes this object and the file name to
 * dttlib, and the byte-array methods initDTD, startElement, endElement and addElement decode names
 * as UTF-8 to fill the header fields and the elements list. curelm tracks the open element, so
 * each start links the new element as a child of the enclosing one and each end steps back to its
 * parent. Each name is registered once by startElement. After the pass, the String form of
 * getSchema replaces every child reference with the registered element of the same name, so one
 * object stands for each name throughout the tree.
 */
package dorviria.importXML;

import java.util.Vector;

public class XmlDTD {
  public String name = null;
  public String sysid = null;
  public String publicid = null;
  public int has_internal_subset = 0;
  public Vector elements = new Vector();
  public XmlElement curelm = null;
  /**
   * Passes this object and the raw file name bytes to dttlib; the String overload treats any
   * nonzero result as failure.
   */
  public int getSchema(byte[] filename) { return new datatransfer.dttlib().getSchema(this, filename); }

  public XmlDTD() {
    try {
      // A load failure is only printed, together with the library search path, so construction
      // still succeeds.
      System.loadLibrary("dmdttut");
    }
    catch (UnsatisfiedLinkError e) {
      System.out.println("java.library.path=" + System.getProperty("java.library.path"));
      System.out.println("error loadlibrary dmdttut =" + e.getMessage());
    }

  }

  public void initDTD(byte[] name, byte[] sysid, byte[] publicid, int has_internal_subset) {
    try {
      this.name = new String(name, "UTF-8");
      this.sysid = new String(sysid, "UTF-8");
      this.publicid = new String(publicid, "UTF-8");
      this.has_internal_subset = has_internal_subset;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int getSchema(String filename) {
    // getBytes uses the platform default charset, so a path with non-ASCII characters is encoded
    // that way.
    int rc = this.getSchema(filename.getBytes());
    if (rc != 0) return rc;

    //replace each child with the registered element of the same name
    int size = this.elements.size();
    int num_child = 0;
    XmlElement childelm = null;
    XmlElement curelm = null;
    XmlElement tempelm = null;
    for (int i = 0; i < size; i++) {
      curelm = (XmlElement) this.elements.elementAt(i);
      num_child = curelm.child.size();
      for (int j = 0; j < num_child; j++) {
        childelm = (XmlElement) curelm.child.elementAt(j);
        // A child with no registered element of that name is left as it is.
        tempelm = this.searchElement(childelm.name);
        if (tempelm != null) {
          curelm.child.setElementAt(tempelm, j);
        }
      }
    }
    return rc;
  }

  /**
   * Linear search by exact name; returns the first match or null.
   */
  public XmlElement searchElement(String name) {
    XmlElement elm = null;
    int size = this.elements.size();
    for (int i = 0; i < size; i++) {
      elm = (XmlElement) this.elements.elementAt(i);
      if (elm.name.equals(name))
        return elm;
    }
    return null;
  }

  /**
   * The name is ignored; an end at top level leaves curelm null.
   */
  public void endElement(byte[] name) {
    if (curelm != null)
      curelm = curelm.parent;
  }

  public XmlElement startElement(byte[] name, int type, int quant) {
    //while moving to another element, set parent and child relationship
    //first search for a match in elements vector
    //no duplicate elements
    try {
      String elmName = new String(name, "UTF-8");
      XmlElement elm = searchElement(elmName);
      if (elm == null) { //new element
        // A new element's parent is the element currently open, which is null at top level.
        elm = new XmlElement(elmName, type, quant, curelm);
        this.elements.addElement(elm);
      }
      else { //set parent to the current element
        // A repeated element gets its parent reset to the current enclosing element, so parent
        // reflects the last place it was seen.
        elm.parent = curelm;
      }
      if (curelm != null)
        curelm.addChild(elm);
      curelm = elm;
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    // If decoding fails, curelm is returned unchanged.
    return curelm;
  }

  /**
   * Registers an element without checking for duplicates or touching curelm and parent links;
   * returns null if decoding fails.
   */
  public XmlElement addElement(byte[] name, int type, int quant) {
    XmlElement elm = null;
    try {
      elm = new XmlElement(new String(name, "UTF-8"), type, quant);
      this.elements.addElement(elm);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    return elm;
  }

  public void print(int indent) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < indent; i++) {
      sb.append("  ");
    }

    // Each registered element prints itself one level deeper than indent.
    int size = this.elements.size();
    for (int i = 0; i < size; i++) {
      ( (XmlElement) this.elements.elementAt(i)).print(indent + 1);
    }
  }

  public String toString() {
    return "name=" + this.name + " sysid=" + this.sysid + " publicid=" + this.publicid +
        " has_internal_subset=" + this.has_internal_subset;
  }
}
