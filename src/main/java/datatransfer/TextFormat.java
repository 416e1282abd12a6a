/*
 * Plain holder of text layout settings in public fields: row delimiter bytes, single-byte column
 * delimiter and qualifiers, column lengths and a row range.
 */
package datatransfer;

public class TextFormat {
    public int    style = dttlib.DT_WITH_COLUMN_DELIM;

    public long   flags = 0;
    public byte[] rowdelim = new byte[0];	
	public byte   coldelim = 0;
	public byte   textq = 0;
	public byte   binaryq = 0;
	public byte   binaryp = 0;
	public short  nspace = 0;
    public int count = 0; 
	public int length[]  = null; 
	public int start  = 0;
	public int maxrows  = 0;
	public int codeid = 0;
	public int ncharFormat = 0;
}
