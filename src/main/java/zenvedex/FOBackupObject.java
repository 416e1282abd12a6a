package zenvedex;

/**
 * One file object of a backup: its original file, the file it was backed up to, and its type.
 */
public class FOBackupObject
{
    public String origFile;
    public String backupFile;
    public int type;

    public FOBackupObject(String origFile, String backupFile, int type)
    {
        this.origFile = origFile.trim();
        this.backupFile = backupFile.trim();
        this.type = type;
    }

    public void print()
    {
        System.out.println("type=" + type + " original=" + origFile + " backup=" + backupFile);
    }
}
