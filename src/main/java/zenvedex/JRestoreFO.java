/*
 * Reads a native fo map file. utOpenFoMap opens it and fills the handle, and getFoBkInfo reads the
 * header fields and then every entry into the public fo vector as FOBackupObject items. print
 * dumps the header and the entries, and utCloseFoMap releases the handle. A handle value of 0
 * means no map is open.
 */
package zenvedex;

import java.util.Vector;

public class JRestoreFO {

    private static final int LEN_FNAME=256;
    private svrmgrlib lib = new svrmgrlib();
    /**
     * utOpenFoMap sets this to 0 before opening, and utCloseFoMap sets it to 0 after closing.
     */
    private long handle[] = new long[1];
    private	String dbname=null;
    private String dbfodir=null;
    private String bktime=null;
    private	int  nitem=0;

	public Vector fo=new Vector();

    public int utOpenFoMap(String filename)
    {
        handle[0]=0;
		// A null file name returns -1 without a native call.
		if(filename==null)
			return -1;
		int rc=lib.utOpenFoMap(handle,filename.getBytes());
		return rc;
	}

	public void utCloseFoMap()
	{
        lib.utCloseFoMap(handle);
        handle[0]=0;
	}

	public int getFoBkInfo()
	{
		int rc=0;
        if(handle[0]==0)
        {
			System.out.println("fo map file is not opened yet");
			rc=-1;
			return -1;
		}

		byte[] db=new byte[128];
		byte[] dir=new byte[256];
		byte[] time=new byte[128];
		int num[]=new int[1];

        // The header's return code is not checked. Header strings keep their buffer padding,
        // unlike entries, which go through cstr.
        lib.utGetFoBkInfo(handle,db,dir,time,num);
		dbname=new String(db);
		dbfodir=new String(dir);
		bktime=new String(time);
		nitem=num[0];

		int type[]=new int[1];
		byte[] origfname=new byte[256];
		byte[] bkfname=new byte[256];

        // Entries are appended until utGetNextFo returns nonzero. fo is never cleared, so a second
        // call adds the entries again.
        while(true)
        {
            rc= lib.utGetNextFo(handle,type,bkfname,origfname);
            if(rc!=0)
            {
                break;
            }
			fo.addElement((Object)(new FOBackupObject(cstr(origfname),cstr(bkfname),type[0])));
		}

        return 0;
    }

    /**
     * Decodes bytes up to the first zero, or the whole array if there is none. For example,
     * {'a','b',0,'x'} gives "ab".
     */
    private static String cstr(byte[] b)
    {
        int n=0;
        while(n<b.length && b[n]!=0)
            n++;
        return new String(b,0,n);
    }

    public void print()
	{
		System.out.println("database name="+dbname+" fodir="+dbfodir+" time="+bktime);
		int size=fo.size();
		for(int i=0;i<size;i++)
		{
			FOBackupObject bo=(FOBackupObject)(fo.elementAt(i));
			bo.print();
		}
	}
}
