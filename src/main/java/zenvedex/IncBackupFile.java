/*
 * Holds one incremental backup entry: a backup id, a journal file name, a time string, optional
 * item text and a Boolean flag. The two constructors trim the name and time at creation.
 * getValueAt and setValueAt expose the flag, id, name and time as numbered columns for table-style
 * access, using the BK_* constants as indexes.
 */
package zenvedex;

/*------------------------------------------------------------
* 类: IncBackupFile
* 功  能:
*     增量历史文档的信息
-------------------------------------------------------------*/

public class IncBackupFile {

    /**
     * These are column indexes for getValueAt and setValueAt. BK_INC_ITEM has no case in either
     * method, so the item text is reachable only through getIncItem.
     */
    public static final int BK_BOOL=0;
    public static final int BK_ID=1;
    public static final int BK_FILE=2;
    public static final int BK_TIME=3;
    public static final int BK_INC_ITEM=4;

    public long bkid;
    public String filename;
    public String time;
    private String incItem = null;
    /**
     * This is the BK_BOOL column, and it starts as true for every new entry.
     */
    public Boolean b = Boolean.valueOf(true);

    public IncBackupFile(long bkid, String filename, String time)
    {
        this.bkid = bkid;
        // trim throws NullPointerException if filename or time is null. It also strips trailing
        // NUL bytes, because trim removes every char up to U+0020.
        this.filename = filename.trim();
        this.time = time.trim();
    }

  public IncBackupFile(long bkid,String filename,String time, String incItem)
    {
        this.bkid = bkid;
        this.filename = filename.trim();
        this.time = time.trim();
        // The item text is stored as given, without trimming.
        this.incItem = incItem;
    }

    public String getIncItem()
    {
        return incItem;
    }

    public Object getValueAt(int index) {

        switch (index) {
            case BK_BOOL:
                return b;
            case BK_ID:
                // The id is returned boxed as a Long. Any index outside 0 to 3 returns null.
                return new Long(bkid);
            case BK_FILE:
                return filename;
            case BK_TIME:
                return time;
            default:
                return null;
        }
    }

    /**
     * value must match the column's type (Boolean, Long or String), or a ClassCastException is
     * thrown. Unknown indexes are ignored, and strings set here are not trimmed.
     */
    public void setValueAt(Object value, int index) {

        switch (index) {
            case BK_BOOL:
                b = (Boolean) value;
                break;
            case BK_ID:
                bkid = ((Long) value).longValue();
                break;
            case BK_FILE:
                filename = (String) value;
                break;
            case BK_TIME:
                time = (String) value;
                break;
        }
    }

}
