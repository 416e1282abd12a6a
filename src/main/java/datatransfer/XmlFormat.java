/*
 * Holds XML tag names and row range; getcolumntag encodes one column tag with the platform default
 * charset.
 */
package datatransfer;

public class XmlFormat {
    public long   flags = 0;
    public byte[] rowsettag = null;	
	public byte[] rowtag = null;	
	public int start  = 0;
	public int maxrows  = 0;
	public String[] columntag = null;
	public long szcolumntag = 0;

    public byte[] getcolumntag(int index) {
    	return columntag[index].getBytes();	
    }
};
