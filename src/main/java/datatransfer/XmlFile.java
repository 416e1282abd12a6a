/*
 * Builds an in-memory tree of XmlElement nodes from the named file. getFileContent hands this
 * object and the file name bytes to dttlib; startElement, characterData and endElement keep curelm
 * as the currently open element, attaching each new element under it and stepping back to its
 * parent on close. A non-zero return code discards the tree.
 */
package datatransfer;

import dorviria.importXML.XmlElement;

public class XmlFile {

	private String fname = null;
    public XmlElement root = null;

    private XmlElement curelm = null;

    public XmlFile(String filename) {
  	    fname = filename;
    	try {
    		// A load failure is only printed, and construction still succeeds.
    		System.loadLibrary("dmdttut");
    	}
    	catch (UnsatisfiedLinkError e) {
            System.out.println("java.library.path=" + System.getProperty("java.library.path"));
    		System.out.println("error loadlibrary dmdttut =" + e.getMessage());
    	}
    }

    public int getFileContent() {
    	if (fname == null) {
    		return -1;
    	}
    	dttlib lib = new dttlib();
        int rc = lib.getFileContent(this, fname.getBytes());
        if (rc != 0) {
      	   root = null;
      	   curelm = null;
        }
    	return rc;
    }
  
    public XmlElement startElement(byte[] name, int type, int quant) {
      XmlElement elm = new XmlElement(new String(name), type, quant, curelm, false);
      elm.parent = curelm;
      // The first element started becomes root.
      if (root == null) {
        root = elm;
      }
    
      if (curelm != null) {
          curelm.addChild(elm);
      }
      curelm = elm;    
      return curelm;
    }

    public void characterData(byte[] data,int size) {
       if (curelm == null) {
           return;      	
       }

       // Only the first size bytes are decoded, using the platform default charset.
       curelm.addData(new String(data, 0, size));
    }

    public void endElement(byte[] name) {
      if (curelm != null) {
      	// Collected text is trimmed before returning to the parent element.
      	curelm.trimData();
        curelm = curelm.parent;
      } 
    }

    public void print() {
        if (root == null) {
        	return;
        }
        root.print(0);
    }
};
