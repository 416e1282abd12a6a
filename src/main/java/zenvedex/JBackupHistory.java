/*
 * Reads and updates a backup history file through native dbalib calls. FileOpen fills a native
 * handle, the list and data readers use it, and FileClose releases it and sets it to null. Each
 * method that needs the handle returns null or -1 while it is null. Native results come back in
 * fixed-size byte buffers, which are decoded with the platform default charset. FilePath and
 * removeBackupSequence work from names alone and need no open file.
 */
package zenvedex;

import java.awt.Component;
import java.util.Vector;

/*------------------------------------------------------------
* 类: JBackupHistory
* 功  能:
*     备份历史文档的操作
-------------------------------------------------------------*/

public class JBackupHistory {

    /**
     * These are access flags passed as backupflag to the native open and path calls.
     */
    public final static String READ_ONLY="0";
    public final static String WRITABLE="1";

    /* database history file backup type*/
    public final static int  BKTYP_OFF_LINE_FULL_BACKUP     =1;
    public final static int  BKTYP_OFF_LINE_DIFF_BACKUP     =2;
    public final static int  BKTYP_ON_LINE_FULL_BACKUP  	  =3;
    public final static int  BKTYP_ON_LINE_DIFF_BACKUP  	  =4;
    public final static int  BKTYP_INC_BACKUP  		         =5;
    public final static int  BKTYP_INC_BACKUP_JOURNAL_FULL   =6;
    public final static int  BKTYP_INC_BACKUP_TIME_EXPIRED  =7;
    public final static int  BKTYP_INC_BACKUP_USER   	      =8;


    public final static int  BACKUP_NONE    =   0;
    public final static int  BACKUP_BEGIN	  =   1;
    public final static int  BACKUP_END	    =   2;
    public final static int  FULL_BACKUP	      =1;
    public final static int  DIFF_BACKUP	      =0;


    /**
     * This handle is filled by OpenBackupHistory. null means no history file is open.
     */
    private  long  handle[]=null;
    private dbalib    cfun=new dbalib();
    private Component comp = null;

    /**
     * Size of each name buffer that the native data calls fill.
     */
    private static final int LEN_FNAME=256;

    public JBackupHistory(Component comp){
        this.comp = comp;

    }

    public String FilePath(String dbname,String backupfile,String backupflag)
    {
        byte [] filepath=new byte[1024];
        // The path is written into a 1024-byte zero-filled buffer, and trim then drops the
        // trailing NUL padding.
        cfun.BackupHistoryFilePath(dbname.getBytes(),backupfile.getBytes(),
            backupflag.getBytes(),filepath);
        return (new String (filepath)).trim();

    }

    public int FileOpen(String dbname,String backupfile,String backupflag)
    {

      handle=new long[2];
      int rc=0;
      rc=cfun.OpenBackupHistory(handle,dbname.getBytes(),backupfile.getBytes(),backupflag.getBytes());
      // On failure an error dialog is shown over comp and the handle is reset to null, so later
      // reads return null. The native code is returned in both cases.
      if(rc!=0)
      {
      System.out.println("OpenBackupHistory failed :"+rc);
      GuiUt.showErrorDlg(comp, "Open history file \""+backupfile+"\" for database \""+dbname+"\" failed!","");
      handle=null;
      }

      return rc;

    }

    public int FileClose()
    {
      // Returns -1 when nothing is open.
      if(handle==null)
      { return -1;}

      int rc=0;
      rc=cfun.CloseBackupHistory(handle);
      if(rc!=0)
      { System.out.println("CloseBackupHistory failed :"+rc);}

      // The handle is cleared even if the native close failed, so calling FileClose a second time
      // returns -1.
      handle=null;

      return rc;
    }

    public Vector getFullBackupList()
    {
      if(handle==null)
      {return null;}

      Vector   v=new Vector();
      int[] totalnum=new int[1];

      // The native call puts the entry count in totalnum[0], and entries are then fetched by
      // 1-based index. For example, a count of 3 reads indexes 1, 2 and 3.
      int rc=cfun.GetFullBackupList(handle,totalnum);
      if(rc!=0)
      {
        System.out.println("GetFullBackupList failed :"+rc);
		return null;
      }

      for(int i=1;i<=totalnum[0];i++)
      {
        byte[] buff=new byte[1024];
        rc=cfun.GetFullBackupListInfo(handle,i,buff);
        // A failing entry ends the loop, keeping the entries already read. The vector can
        // therefore hold fewer than totalnum entries.
        if(rc!=0)
        {break;}
        //less than   1024 byte
        v.addElement((new String(buff)).trim());
      }

	  return v;

    }

    public Vector getDiffBackupList()
    {
      if(handle==null)
      {return null;}


      Vector   v=new Vector();
      int[] totalnum=new int[1];

      // Works the same way as getFullBackupList, but through the native differential-backup calls.
      int rc=cfun.GetDiffBackupList(handle,totalnum);
      if(rc!=0)
      {
        System.out.println("GetDiffBackupList failed :"+rc);
		return null;
      }

      for(int i=1;i<=totalnum[0];i++)
      {
        byte[] buff=new byte[1024];
        rc=cfun.GetDiffBackupListInfo(handle,i,buff);
        if(rc!=0)
        {break;}
        //less than   1024 byte
        v.addElement((new String(buff)).trim());
      }

	  return v;

    }

    public Vector getFullBackupInfo(int index)
    {
      if(handle==null)
      {return null;}

      Vector   v=new Vector();
      FullBackupFile   file=null;
      while(true)
      {
        byte[] logfile=new byte[LEN_FNAME];
        byte[] dbfile=new byte[LEN_FNAME];
        byte[] backfile=new byte[LEN_FNAME];
        // The same index is passed on every pass. The loop ends only when the native call returns
        // something other than RTN_OK, so an empty vector is a valid result.
        int rc=cfun.GetFullBackupData(handle, index,
		                                dbfile,logfile,backfile);
        if(rc!=ZenveDexDef.RTN_OK)
        {return v;}

        // Whole buffers are decoded here, and FullBackupFile trims the padding on read. Note that
        // the dbfile buffer becomes the physical name.
        String logicalFileStr=new String(logfile);
        String backFileStr=new String(backfile);
        String phyFileStr=new String(dbfile);
        file=new FullBackupFile(logicalFileStr,backFileStr,phyFileStr);
        v.addElement(file);
      }
    }

    public Vector getDiffBackupInfo(int index)
    {
      if(handle==null)
      {return null;}

      Vector   v=new Vector();
      FullBackupFile   file=null;
      while(true)
      {
        byte[] logfile=new byte[LEN_FNAME];
        byte[] dbfile=new byte[LEN_FNAME];
        byte[] backfile=new byte[LEN_FNAME];
        int rc=cfun.GetDiffBackupData(handle, index,
		                                dbfile,logfile,backfile);
        if(rc!=ZenveDexDef.RTN_OK)
        {return v;}

        String logicalFileStr=new String(logfile);
        String backFileStr=new String(backfile);
        String phyFileStr=new String(dbfile);
        // Differential entries reuse FullBackupFile, with the same slot order as the full-backup
        // reader.
        file=new FullBackupFile(logicalFileStr,backFileStr,phyFileStr);
        v.addElement(file);
      }
    }

     /**
     *@deprecated

     */
     @Deprecated
     public Vector getIncBackupInfo(int bkid, String btime)
     {
        if(handle==null)
        {return null;}
        Vector   v=new Vector();
        IncBackupFile   file=null;
        byte[] buff=new byte[LEN_FNAME];
        byte[] timebuff=new byte[LEN_FNAME];

        int rc=0;
        while(true)
        {

           // bkid is incremented before the first call, so reading starts after the given id. For
           // example, 5 requests 6, 7 and so on until rc is nonzero.
           bkid++;
           rc=cfun.GetIncBackupData(handle, bkid,
              btime.getBytes(),buff,timebuff);
           if(rc!=0)
           {return v;}
           file=new IncBackupFile(bkid,(new String(buff)),(new String(timebuff)));
           v.addElement(file);
     	}
     }

    public Vector getIncBackupInfoFromHead()
     {
        if(handle==null)
        {return null;}

        Vector   v=new Vector();
        IncBackupFile   file=null;

        // For each entry the native call writes the id into bkid[0] and fills the name, time and
        // item buffers. The same buffers are reused on every pass.
        long[] bkid=new long[1];
        byte[] fileBuff=new byte[LEN_FNAME];
        byte[] timeBuff=new byte[LEN_FNAME];
        byte[] incItemBuff=new byte[1024];

        int rc=0;

        while(true)
        {

            rc = cfun.GetNextIncDataFromHead(handle,bkid,
                                          fileBuff,timeBuff,incItemBuff);
            if(rc != 0)
            {return v;}

            file = new IncBackupFile(bkid[0],(new String(fileBuff)),
                                    (new String(timeBuff)),
                                    (new String(incItemBuff)));
            v.addElement(file);
     	}

    }

     public Vector getIncBackupInfo(int index, int fgFull)
     {
        if(handle==null)
        {return null;}

        Vector   v=new Vector();
        IncBackupFile   file=null;

        long[] bkid=new long[1];
        byte[] fileBuff=new byte[LEN_FNAME];
        byte[] timeBuff=new byte[LEN_FNAME];
        byte[] incItemBuff=new byte[1024];

        int rc=0;

        while(true)
        {

            // index and fgFull are passed to the native call unchanged, and reading stops at the
            // first nonzero rc.
            rc = cfun.GetNextIncData(handle,index, fgFull,bkid,
                                          fileBuff,timeBuff,incItemBuff);
            if(rc != 0)
            {return v;}

            // Name and time are trimmed by IncBackupFile, but the item text keeps its buffer
            // padding.
            file = new IncBackupFile(bkid[0],(new String(fileBuff)),
                                    (new String(timeBuff)),
                                    (new String(incItemBuff)));
            v.addElement(file);
     	}

    }

    public int appendBKItem(String incItem)
    {
        if(handle==null)
        {return -1;}

        int rc=0;
        // The item text is passed as default-charset bytes, and the native return code is returned
        // unchanged.
        rc=cfun.AppendBKData(handle, incItem.getBytes());
        return rc;
    }


    public int  removeBackupSequence(String hisFileName,long resBKId , byte [] errMsg)
    {
        int rc=0;
        // Works on the named history file rather than the open handle. errMsg is handed to the
        // native call for its error text.
        rc=cfun.RemoveBackupSequence(hisFileName.getBytes(),resBKId,errMsg);
        return rc;
    }

    public int setBackupData(int backup_id,int backup_type,String db_file,
                              String log_file,String backup_file,int flag)
    {

      // Returns -1 when no file is open. A native failure is logged and its code returned.
      if(handle==null)
      {return -1;}

      int rc=0;
      rc=cfun.SetBackupData(handle,backup_id,backup_type,db_file.getBytes(),
                            log_file.getBytes(),backup_file.getBytes(),flag);
      if(rc!=0)
      { System.out.println("SetBackupData failed :"+rc); }
      return rc;
    }

}
