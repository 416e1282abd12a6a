/*
 * Wraps a svrmgrlib instance for tape backup and restore, passing Java strings as byte arrays and
 * turning fixed-size byte buffers back into trimmed strings. A session starts with beginBackupTape
 * or beginRestoreTape. These allocate the one-element desc and offset arrays, which the library
 * fills and reuses as a handle and a position. Every later call except getError passes desc, so a
 * call made before a begin method, or after endBackupTape or endRestoreTape sets it to null,
 * passes null. Integer results are library return codes, and the methods that check them treat 0
 * as success.
 */
package zenvedex;

import java.util.Vector;

public class JdmTape {

	public static final int DM_FULL_BACKUP_TAPE  = 1;
	public static final int DM_FULL_RESTORE_TAPE = 2;
	
	//
	// Internal + specific tape errors
	//
	public static final int ERR_TAPE_ENDTAPE = 10002;	/* end of a tape */
	
	/**
	 * One-element arrays handed to the library so it can write back the session handle and the
	 * current offset.
	 */
	private long[] desc = null;
	private long[] offset = null;
	private String devname;	/* saved tape device name */
	private String dbname;
	private int lastrip = -1;

	private svrmgrlib cfun = null;
	
	/**
	 * Size of the logical and physical file-name buffers filled by utGetNextFile.
	 */
	private static final int LEN_FNAME = 256;
	
	public JdmTape() {
		cfun = new svrmgrlib();
	}
	
    public int beginBackupTape(String devname, String dbname, int type){
    	this.devname = devname;
    	this.dbname = dbname;
    	
    	// Each begin call makes a fresh handle and a zero offset, so a new session does not reuse
    	// the position of an earlier one.
    	desc = new long[1];
    	offset = new long[1];
    	offset[0] = 0;
    	
    	// Names are passed as bytes in the platform default charset.
    	return cfun.utBeginBackupTape(desc, devname.getBytes(), dbname.getBytes(), type);
    }
    
    public int  prepareTapeFile(String logfile, String phyfile){
    	return cfun.utPrepareTapeFile(desc, logfile.getBytes(), phyfile.getBytes());
    }

    public int  ejectTape(String devname) {
    	return cfun.utEjectTape(devname.getBytes(), desc);
    }
    
    public int  loadBackupTape(String devname) {
    	int rc = cfun.utLoadBackupTape(devname.getBytes(), desc);
    	// A failed load (nonzero code) ejects the tape before the code is returned to the caller.
    	if (rc != 0) {
    		ejectTape(devname);
    	}
    	
    	return rc;
    }
    
	public int writeToTape() {
		return cfun.utWriteToTape(desc, offset);
	}
    
    public int  endBackupTape() {
    	int rc = cfun.utEndBackupTape(desc);
    	// Clearing both arrays ends the session; later tape calls pass null until a begin method
    	// runs again.
    	desc = null;
    	offset = null;
    	
    	return rc;
    }
    
    public int  beginRestoreTape(String devname, int type) {
    	this.devname = devname;
    	desc = new long[1];
    	offset = new long[1];
    	offset[0] = 0;
    	
    	int rc = cfun.utBeginRestoreTape(desc, devname.getBytes(), type);
    	
    	return rc;
    }	

    public int setTapeFile(String logfile, String phyfile) {
    	return cfun.utSetTapeFile(desc, logfile.getBytes(), phyfile.getBytes());
    }
    
    public int readFromTape() {
		int rc = cfun.utReadFromTape(desc, offset);
		
    	return rc;
    }
    
    public int  endRestoreTape() {
		// Only desc is cleared here; offset keeps its last value until the next begin call
		// replaces it.
		int rc = cfun.utEndRestoreTape(desc);
		desc = null;
    	return rc;
    }
    
    public int  getFileCount() {
    	int[] count = new int[1];
    	
    	// The return code is ignored; the count stays 0, the array's initial value, if the library
    	// does not write it.
    	cfun.utGetFileCount(desc, count);
    	
    	return count[0];
    }
    
    public String getTimeStamp() {
    	
    	byte [] timestamp = new byte[256];
    	
    	// The buffer starts zero-filled, and trim removes every trailing char at or below U+0020,
    	// which includes the unused NUL bytes; a nonzero code gives an empty string.
    	int rc = cfun.utGetTimeStamp(desc, timestamp);
    	
    	if (rc != 0) {
    		return new String("");
    	}else{
    		return new String(timestamp).trim();
    	}
    }
    
    public String getDBName() {
    	
    	byte [] dbname = new byte[256];
    	
    	int rc = cfun.utGetDBName(desc, dbname);
    	
    	if (rc != 0) {
    		return new String("");
    	}else{
    		return new String(dbname).trim();
    	}
    }
    
    public String getError(int error) {
    
    	byte [] buffer = new byte[1024];
    	
    	// The message is read into a 1024-byte buffer and trimmed the same way; the library's
    	// return code is not checked.
    	cfun.utGetTapeError(error, buffer);
    	
    	String s = new String(buffer);
    	
    	return s.trim();
    }
    
    public int getBackupType() {
    	int[] type = new int[1];
    	
    	cfun.utGetBackupType(desc, type);
    	
    	return type[0];
    }
    
    public Object [] getNextFile() {
    	
    	byte[] logbuf = new byte[LEN_FNAME];
    	byte[] phybuf = new byte[LEN_FNAME];
    	int[] size = new int[1];
    	
    	// Returns {logical name, physical name, Integer size}; unlike getFiles, the return code of
    	// utGetNextFile is not checked here.
    	cfun.utGetNextFile(desc, logbuf, phybuf, size);
    	
    	Object [] obj = new Object[3];
    	
    	obj[0] = (new String(logbuf)).trim();
    	obj[1] = (new String(phybuf)).trim();
    	obj[2] = new Integer(size[0]);
    	
    	return obj;
    }
    
    public Vector getFiles() {
    	Vector v = new Vector();
    	
    	int count = getFileCount();
    	
    	// Calls utGetNextFile up to getFileCount times with fresh buffers each time and stops at
    	// the first nonzero code, so the Vector can hold fewer than count entries; each element
    	// has the same three-slot layout as getNextFile.
    	for (int i=0;i<count;i++) {
    		
    	    byte[] logbuf = new byte[LEN_FNAME];
        	byte[] phybuf = new byte[LEN_FNAME];
        	int[] size = new int[1];
        	
        	int rc = cfun.utGetNextFile(desc, logbuf, phybuf, size);
        	
        	if (rc != 0)
        		break;
	    	
	    	Object [] obj = new Object[3];
	    	
	    	obj[0] = (new String(logbuf)).trim();
	    	obj[1] = (new String(phybuf)).trim();
	    	obj[2] = new Integer(size[0]);
	    	
	    	v.addElement(obj);
    	}
    	return v;
    }
}
