/*
 * Describes a file location as a file name, a page number kept as text and an optional offset,
 * where -1 means no offset; only the four-argument constructors set the logical name.
 */
package zenvedex;

public class Logical_file {
	private String logical_name = null;
	private String fname = null;
	private String pagenum = null;
	private int offset = -1;
	
	public Logical_file(String fname, long pagenum, int offset) {
		this(null, fname, Long.toString(pagenum), offset);
	}
	
	public Logical_file(String fname, long pagenum) {
		this(null, fname, Long.toString(pagenum), -1);
	}
	
	public Logical_file(String fname, String pagenum) {
		this(null, fname, pagenum, -1);
	}
	
	public Logical_file(String logical_name, String fname, String pagenum,
			String offset) {
		super();
		this.logical_name = logical_name;
		this.fname = fname;
		this.pagenum = pagenum;
		// A null, empty or non-numeric offset text becomes -1: "abc" gives -1, while "8" gives 8.
		if(offset!=null&&offset.length()>0){
			try {
				this.offset = Integer.parseInt(offset);
			} catch (Exception e) {
				this.offset=-1;
			}
		}else{
			this.offset = -1;
		}
	}

	public Logical_file(String logical_name, String fname, String pagenum,
			int offset) {
		super();
		this.logical_name = logical_name;
		this.fname = fname;
		this.pagenum = pagenum;
		this.offset = offset;
	}

	@Override
	public String toString(){
		// The offset appears between name and page only when it is 0 or more: ("a.dat", 12L, 3)
		// gives "a.dat 3 12", and without an offset the result is "a.dat 12".
		if(offset>=0)
			return fname+" "+offset+" "+pagenum;
		else
			return fname+" "+pagenum;
	}
	
	/**
	 * @return Returns the fname.
	 */
	public String getFilename() {
		return fname;
	}
	/**
	 * @return Returns the pagenum.
	 */
	public String getPagenum() {
		return pagenum;
	}
	/**
	 * @return Returns the offset.
	 */
	public int getOffset() {
		return offset;
	}
	/**
	 * @return Returns the logical_name.
	 */
	public String getLogicalName() {
		return logical_name;
	}
}
