/*
 * Holds the three file names that describe one entry of a full or differential backup. Values are
 * stored exactly as given and are trimmed only when read, so padding left over from fixed-size
 * native buffers disappears at access time.
 */
package zenvedex;

/*------------------------------------------------------------
* 类:FullBackupFile
* 功  能:
*     完全历史文档的信息
-------------------------------------------------------------*/
public class FullBackupFile {

    /**
     * These fields have no setters, so an instance never changes after construction.
     */
    private String logical_file;
    private String backup_file;
    private String physical_file;

    public FullBackupFile(String logical_file,String backup_file,String physical_file)
    {
        this.logical_file=logical_file;
        this.backup_file=backup_file;
        this.physical_file=physical_file;


    }

  //trim is done when the string is acquired
    public String getLogicalFile()
    {
        // Returns null when the stored name is null, otherwise a trimmed copy. The field itself is
        // left untouched.
        String tmpStr=null;

        if(logical_file != null)
        {  tmpStr =logical_file.trim();}
        return tmpStr;
    }

    public String getBackupFile()
    {
        String tmpStr=null;

        if(backup_file != null)
        {  tmpStr =backup_file.trim();}
        return tmpStr;
    }

    public String getPhysicalFile()
    {
        String tmpStr=null;

        if(physical_file != null)
        {  tmpStr =physical_file.trim();}
        return tmpStr;
    }

}
