/*
 * Holds one user-defined file entry as four strings in column order: logical name, physical name,
 * offset, page number. It converts to and from Logical_file and can compare itself with one, field
 * by field.
 */
package NorviRix.AllSectionInfo.userfiles;

import zenvedex.Logical_file;

public class UDFNRowInfo {
  String[] data = new String[4];
  /**
   * A Logical_file offset of -1 is stored as an empty string.
   */
  public UDFNRowInfo(String logical, Logical_file logfile) {
	  data[0] = logical;
	  data[1] = logfile.getFilename();
	  int i = logfile.getOffset();
	  data[2] = (i==-1)?"":Integer.toString(i);
	  data[3] = logfile.getPagenum();
  }

  public UDFNRowInfo(String logname, String phyname, 
		  String offset, String pagenum) {
	  data[0] = logname;
	  data[1] = phyname;
	  data[2] = offset;
	  data[3] = pagenum;
  }
  
  public Object getValueAt(int index){
    return data[index];
  }
  public void setValueAt(Object value, int index){
  	data[index] = (String)value;
  }
  public Logical_file newLogicalFile(){
    // The Logical_file constructor takes the page number before the offset, which is the reverse
    // of this row's column order.
    return new Logical_file(data[0], data[1], data[3], data[2]);
  }
  /**
   * Two nulls compare as 0. A single null gives -1 whichever side it is on, and otherwise the
   * result is String.compareTo.
   */
  private int compare2String(String str1, String str2){
    int rc = -1;
    if(str1==null&&str2==null){
      rc = 0;
    }
    else if(str1!=null&&str2!=null){
      rc = str1.compareTo(str2);
    }
    return rc;
  }
  /**
   * Returns the first non-zero field comparison, with logfile's value on the left, so the sign is
   * seen from logfile's side.
   */
  public int compareTo(Logical_file logfile){
    int rc = 0;
    if((rc = compare2String(logfile.getLogicalName(), data[0]))!=0){
      return rc;
    }
    if((rc = compare2String(logfile.getFilename(), data[1]))!=0){
      return rc;
    }
    int i = logfile.getOffset();
    String str = (i==-1)?"":Integer.toString(i);
    if((rc = compare2String(str, data[2]))!=0){
      return rc;
    }
    if((rc = compare2String(logfile.getPagenum(), data[3]))!=0){
      return rc;
    }
    return rc;
  }

}
