/*
 * Runs an offline restore through native svrmgrlib calls. start writes DB_SMODE into dmconfig.ini
 * and opens a restore handle with cistart. rollover then feeds journal file names to cirollover in
 * batches, and shutdown closes the handle with cishut. Error text from the native side goes into a
 * static string that start and rollover reset and geterrstr returns. The class also wraps
 * history-file lookups, creation of the real history file, and the online and offline utrolsvr
 * status updates.
 */
package zenvedex;

import java.awt.Component;
import java.util.Vector;

/*------------------------------------------------------------
* 类: JRestore
* 功  能:
*     所对应的C函数是运行恢复程序,系统运行离线恢复
-------------------------------------------------------------*/

public class JRestore {

    /**
     * getHistoryFilePath splits paths on this separator.
     */
    public static final String FILE_SEPARATOR =
            System.getProperty("file.separator");

    public static final int FILE_SEPARATOR_LEN = FILE_SEPARATOR.length();

    public static final String LINE_SEPARATOR =
            System.getProperty("line.separator");


    /**
     * The mode value passed as the first utrolsvr argument.
     */
    public static final int  OFF_LINE          =  1;

    public static final int  ON_LINE           =  0;

    /**
     * offlineutrolsvr passes STAND_IO as the fgBksp argument.
     */
    public static final int STAND_IO = 0;

    public static final int LOG_IO = 1;

    public static final int SP_RECOVERY_ON = 1;

    public static final int SP_RECOVERY_OFF = 0;

    /**
     * This handle comes from cistart. It is null before start, after a failed start and after
     * shutdown, and rollover and shutdown return -1 while it is null.
     */
    private long  h_rb[]=null;
    private String dbname;
    private String usrname;
    private String histfile;
    /**
     * Holds the latest backup id reported by cistart or by an accepted cirollover.
     */
    private int    backup_id;

    /**
     * Records the rip of the last rollover call, even when that call returns -1 early.
     */
    public int lastrip = -1;
    /**
     * Because this is static, the error text is shared by all instances.
     */
    private static String errstr = null;

    private static final int LEN_FNAME=256;

    private svrmgrlib cfun;
    private Component comp = null;


    public JRestore(Component comp){
        this.comp = comp;
        cfun=new svrmgrlib();
    }

    public String geterrstr()
    {
        // Returns an empty string when no error was recorded.
        if ( errstr == null )
            return new String("");
        else
            return errstr.trim();
    }

    public String getHistoryFilePath(String historyFullPath)
    {
      String str = null;
      if(  historyFullPath != null && historyFullPath.length() > 0 )
        {
            // Keeps the directory part with its trailing separator. With "/" as separator,
            // "a/b/h.dat" gives "a/b/". Null, empty or separator-free input gives null.
            int lastIndex = historyFullPath.lastIndexOf(FILE_SEPARATOR);
            if( lastIndex != -1 )
                str = historyFullPath.substring(0, lastIndex+1);
        }

        return str;
    }

    public int createRealHistoryFile(String dmconfigFullPath,
                            String dbName,String historyFullPath,String realHistoryName)
    {
	int result=0;
        // Returns 0 without a native call if cfun is null.
        if(cfun!=null)
        {	result=cfun.createRealHistoryFile(dmconfigFullPath.getBytes(),dbName.getBytes(),
                            historyFullPath.getBytes(),realHistoryName.getBytes());
        }
	return result;
    }

    public int start(String dbname,String usrname,String histfile)
    {
        errstr = null;

        this.dbname = dbname;
        this.usrname = usrname;
        this.histfile= histfile;

        JdmConfig config = new JdmConfig();

        // dmconfig.ini is opened in "r+" mode for dbname. If the open fails, that code is returned
        // before any restore begins.
        int rc = config.fileOpen("dmconfig.ini", dbname,
                                 ZenveDexDef.CONFIG_W);
        if(rc != ZenveDexDef.RTN_OK )
        {
            System.out.println("Error open config file");
            return rc;
        }

        // Neither the insert result nor the close result stops start; rc is overwritten by each
        // call.
        rc=config.insertPara("DB_SMODE", new Integer(ZenveDexDef.ENG_JNLOVER),ZenveDexDef.INT_TYP);
        rc=config.fileClose();


        h_rb = new long[1];
        int[] secid = new int[1];
        int[] bkid = new int[1];

        byte[] errmsg = new byte[1024];

        // Begins the restore in ENG_BEG_ROV mode. ERR_ROV_NEED_MORE counts as success, because
        // more journals are still expected.
        rc = cfun.cistart(h_rb,dbname.getBytes(),usrname.getBytes(),secid,ZenveDexDef.ENG_BEG_ROV,
                        bkid,errmsg);

        if ( rc != ZenveDexDef.RTN_OK && rc != ZenveDexDef.ERR_ROV_NEED_MORE )
        {
                System.out.println("cistart error : " + rc);
                // The whole error buffer is decoded, and geterrstr trims its padding.
                errstr = new String(errmsg);
                h_rb = null;
        }
        else
        {
                backup_id = bkid[0];
        }

        System.out.println("cistart rc=" + rc);


        return rc;
    }

    /*------------------------------------------------------
     * 函数功能说明：每次合并日志文件最多不超过8个。
     *------------------------------------------------------*/
    public int rollover(int rip,Vector v)
     {
        errstr = null;
        System.out.println("rollover rip=" + rip + " v is "
                            + ((v == null)?"null":"not null and size=" + v.size()) );
        lastrip = rip;
        // start must have succeeded first.
        if ( h_rb == null )  return -1;

        // A null list is accepted only when rip is ENG_END_ROV.
        if ( v == null && rip != ZenveDexDef.ENG_END_ROV )  return -1;

        int rc = 0,size = 0;
        int[] bkid = new int[1];
        byte[] errmsg = new byte[1024];

        // Ending with no journals makes a single call with size 0 and an all-zero name buffer.
        if ( ( v == null || v.size() == 0 ) && rip == ZenveDexDef.ENG_END_ROV )
        {
                //-------------------------------------------
                // ( v == null && rip == ENG_END_ROV ) ||
                // ( v != null && v.size() == 0 && rip == ENG_END_ROV)
                //-------------------------------------------
                size = 0;
                // The name buffer has MAX_JNLFILE slots of 256 bytes each.
                byte[] jnlnames = new byte[8*256];

                rc = cfun.cirollover( h_rb,dbname.getBytes(), rip, jnlnames, size,bkid,errmsg);
                if ( rc != ZenveDexDef.RTN_OK &&  rc != ZenveDexDef.ERR_ROV_NEED_MORE )
                {
                        System.out.println("cirollover error : " + rc);
                        errstr = new String(errmsg);
                        System.out.println("errstr = " + errstr);
                }
        }
        else
        {
                // This loop consumes v from the front in batches of up to MAX_JNLFILE entries, so
                // the caller's vector shrinks. For example, 19 names lead to calls with 8, 8 and
                // 3. After an error, the unsent names stay in v.
                while ( v.size() > 0 )
                {
                        size = v.size() > ZenveDexDef.MAX_JNLFILE ? ZenveDexDef.MAX_JNLFILE : v.size();
                        byte[] jnlnames = new byte[8*256];
                        for ( int i = 0 ; i < size ; ++i )
                        {
                                Object obj = v.elementAt(0);
                                String str;
                                // IncBackupFile entries contribute their trimmed file name, and
                                // any other object contributes its toString.
                                if ( obj instanceof IncBackupFile )
                                        str = ((IncBackupFile)v.elementAt(0)).filename;
                                else
                                        str = obj.toString();

                                v.removeElementAt(0);
                                byte[] bytes = str.getBytes();
                                // Name i starts at byte i*256 and must fit in 256 bytes. The rest
                                // of its slot stays zero.
                                System.arraycopy( bytes, 0,jnlnames,i*256,bytes.length);
                                System.out.println("jnlnames = " + jnlnames.toString());
                        }

                        // Every batch uses the same rip. An accepted result updates backup_id and
                        // moves on to the next batch.
                        rc = cfun.cirollover( h_rb,dbname.getBytes(), rip, jnlnames, size,bkid,errmsg);
                        if ( rc != ZenveDexDef.RTN_OK &&  rc != ZenveDexDef.ERR_ROV_NEED_MORE )
                        {
                                errstr = new String(errmsg);
                                System.out.println("cirollover error : " + rc);
                                break;
                        }
                        else
                                backup_id = bkid[0];
                }
        }

        // Returns the code from the last native call.
        return rc;
    }

    /**
     *@Function introduce:
     *   index: 0-return all; not 0 - return (>index)
     */

    public Vector getIncBackupInfo(String restoreDBName, String historyFile,int index, int fgFull)
    {
        if(restoreDBName == null)return null;
        // Opens the history file read-only, so it is never null here. If the open fails, null is
        // returned and an error dialog has already been shown.
        JBackupHistory backupFile  = new JBackupHistory(comp);
        int rc = backupFile.FileOpen(restoreDBName,historyFile,
                              JBackupHistory.READ_ONLY);
        if(rc!=ZenveDexDef.RTN_OK )
        {return null;}

        // The full-backup list is read before the incremental entries, and its result is
        // discarded.
        backupFile.getFullBackupList();
        Vector   v=backupFile.getIncBackupInfo(index,fgFull);
        backupFile.FileClose();

        return v;

     }


    public int shutdown(int flag)
    {
        if ( h_rb == null )  return -1;

        byte[] errmsg = new byte[1024];
        // The handle is cleared even if cishut fails, so a later shutdown returns -1.
        int rc = cfun.cishut(h_rb, flag, errmsg);
        if ( rc != ZenveDexDef.RTN_OK  )
        {
                 System.out.println("cishut error : " + rc);
                 errstr = new String(errmsg);
        }

        h_rb = null;

        return rc;
    }
    /**--------------------------------------------------------------------------------
    * 功    能 :   utrolsvr,update operating states and write into the history file,in-line. *
    * ------------------------------------------------------------------------------*/
     public int onlineutrolsvr(	int fgBkfo,int fgBksp,String  rTime,
					   String dbName,String configFileName,
					   String 	hisFileName, String foHisFileName,
					   String spHisFileName, byte []	msg)
    {
	int afgBkfo=fgBkfo;
	int afgBksp=fgBksp;
        // Arguments are converted to default-charset bytes, so any null argument throws
        // NullPointerException.
        byte arTime[]=rTime.getBytes();
	byte adbName[]=dbName.getBytes();
	byte aconfigFileName[]=configFileName.getBytes();
	byte ahisFileName[]=hisFileName.getBytes();
	byte afoHisFileName[]=foHisFileName.getBytes();
	byte aspHisFileName[]=spHisFileName.getBytes();

	int 	returnValue=0;

        // Passes ON_LINE, both history-file flags and all three history file names, with 1 as the
        // final argument.
        returnValue=cfun.utrolsvr(ON_LINE,afgBkfo,afgBksp,arTime,adbName,
			aconfigFileName,ahisFileName,afoHisFileName,aspHisFileName,msg,1);
        return returnValue;

    }

    /*------------------------------------------------------------------------------*
     * 功    能 :   utrolsvr,update operating states and write into the history file,off-line. *
     ****************************************************************************************/
    public int offlineutrolsvr(int  fgBkfo,String rTime, String dbName,
		     String configFileName, String hisFileName, byte [] msg)
    {
	int afgBkfo=fgBkfo;
        byte arTime[]=rTime.getBytes();
	byte adbName[]=dbName.getBytes();
	byte aconfigFileName[]=configFileName.getBytes();
	byte ahisFileName[]=hisFileName.getBytes();

	int 	returnValue=0;
        // The offline variant passes STAND_IO in the fgBksp slot and empty byte arrays for the two
        // extra history files.
        returnValue=cfun.utrolsvr(OFF_LINE,afgBkfo,STAND_IO,arTime,adbName,aconfigFileName,
				ahisFileName,"".getBytes(),"".getBytes(),msg,1);
        return returnValue;
    }
}
