/*
 * Binds Java to the native library dmjsvrut, loaded when an instance is built, and exposes its
 * functions as native methods. Strings cross the boundary as byte arrays, and results come back as
 * int return codes plus caller-supplied arrays such as errmsg or long[] handles. The only Java
 * logic is a String overload of utXdeltaEncode that converts its paths to bytes and forwards them
 * to the native overload. If loading fails the error is only printed, so a later call to any
 * native method throws UnsatisfiedLinkError.
 */
package zenvedex;

public class svrmgrlib {

    public svrmgrlib() {
       try {
		// Runs once per instance; the JVM ignores repeat loads of an already loaded library.
		System.loadLibrary("dmjsvrut");
	} catch (UnsatisfiedLinkError e) {
		System.out.println("error loadlibrary dmjsvrut " + e.getMessage());    
	}
    }

  /**
   * The paths are encoded with the platform default charset, and outMessageBytes is passed through
   * unchanged, so the caller reads any message from that array after the call.
   */
  public int utXdeltaEncode (String baseFile, String newFile, String diffFile, byte[] outMessageBytes) {

     int rc;

     byte[] 	baseFileBytes=baseFile.getBytes();
     byte[]	newFileBytes=newFile.getBytes();
     byte[]     diffFileBytes=diffFile.getBytes();

			rc = this.utXdeltaEncode(baseFileBytes, newFileBytes, diffFileBytes, outMessageBytes);
   return rc;
  }

    /**
     * These three are protected, so only subclasses and classes in this package can call them.
     */
    protected native int cistart(long[] handle,     // socket handle
                                 byte[] remote_svr, // database name
                                 byte[] syspwd,     // sysadmin password
                                 int[]  error,      // error
                                 int    timeout,    // timeout
                                 int[]  state,  // server state
                                 byte[] errmsg);    // error message

    protected native int cirollover(long[] handle,       // socket handle
                                    byte[] remote_svr,   // database name
                                    int    seq,          // SCN or log id
                                    byte[] path,         // sql path
                                    int    rollover_mode,// use SCN or log id
                                    int[]  error,        // error code
                                    byte[] errmsg);      // error message

    protected native int cishut(long[] handle,      // socket handle
                                int    timeout,     // timeout
                                byte[] errmsg);     // error message
    
    /**
     * error is an int passed by value, so the native side cannot hand a code back through it; only
     * the return value and errmsg reach the caller.
     */
    public native int utrolsvr ( int   socket_type,           // socket type
                                 int   timeout,               // socket connect timeout, in sec
                                 int   roll_from_standby,
                                 byte[] dbname,               // database name
                                 byte[] sys_pwd,              // sysadmin password
                                 byte[] real_dbname,          // real database name
                                 byte[] local_arch_dir,       // local archive directory
                                 byte[] standby_arch_dir,     // standby archive directory
                                 byte[] errmsg,               // error message
                                 byte[] dbkey,                // dbkey
                                 int    error);               // socket error code
    
    /**
     * Every tape and file-object method takes a long[] tptHandle; an array lets the native side
     * store a value the caller sees, which a plain long parameter could not.
     */
    public native int utBeginBackupTape (long[] tptHandle,
					 byte[] tapeName,
					 byte[] backupDir,
					 int backupType);
    
    public native int utPrepareTapeFile (long[] tptHandle,
					 byte[] tapeName,
					 byte[] fileName);

    public native int utWriteToTape (long[] tptHandle,
				     long[] wbt);

    public native int utEndBackupTape (long[] tptHandle);
    
    public native int utEjectTape(byte[] tapeDevice,
				  long[] tptHandle);
    
    public native int utLoadBackupTape(byte[] tapeDevice,
				       long[] tptHandle);
    
    public native int utBeginRestoreTape(long[] tptHandle,
					 byte[] tapeName,
					 int bakDatabase);
    
    public native int utSetTapeFile (long[] tptHandle,
				     byte[] fileName,
				     byte[] description);

    public native int utReadFromTape (long[] tptHandle,
				      long[] rbt);

    public native int utEndRestoreTape (long[] tptHandle);


    public native int utGetNextFile (long[] tptHandle,
				     byte[] fileName,
				     byte[] desc,
				     int[] vsType);

    public native int utGetFileCount (long[] tptHandle,
				      int[] count);
    
    public native int utGetTimeStamp (long[] tptHandle,
				      byte[] timestamp);

    public native int utGetDBName (long[] tptHandle,
				   byte[] dbName);

    public native int utGetBackupType (long[] tptHandle,
				       int[] bkpType);

    /**
     * Takes an error code and writes its text into myErrMsg, which the caller must size large
     * enough.
     */
    public native int utGetTapeError(int myErrCode, byte[] myErrMsg);
    
    
    public native int utOpenFoMap (long[] tptHandle,
				   byte[] foDesc);

    /**
     * This and utGetFoBkInfo return void, so they report no status code.
     */
    public native void utCloseFoMap(long[] tptHandle);

    public native void utGetFoBkInfo (long[] tptHandle,
				      byte[] name,
				      byte[] foPath,
				      byte[] info,
				      int[] val);

    public native int utGetNextFo (long[] tptHandle,
				   int[] type,
				   byte[] foName,
				   byte[] realPath);

    public native int utDbRename (byte[] oldName,
				  byte[] newName);

    /**
     * Encode takes base, new, diff in that order, while decode takes base, diff, new, so the
     * argument order differs between the pair.
     */
    public native int utXdeltaEncode (byte[] baseFile, byte[] newFile, byte[] diffFile, byte[] outMessage);
    public native int utXdeltaDecode (byte[] baseFile, byte[] diffFile, byte[] newFile, byte[] outMessage);
    public native int createRealHistoryFile(byte[] dbName, byte[] outPath, byte[] hisFile, byte[] outMessage);
    public native int utOverlapPath(byte[] dbDir, byte[] loHisDir);
}
