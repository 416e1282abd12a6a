/*
 * Copies files for backup work, creating the destination's parent folder first. A destination
 * ending in .gz is handed to dbalib.utZipToFile instead, and success means that call returned 0.
 * Plain copies stream the source in 1024-byte chunks, which truncates an existing destination. The
 * instance methods keep the last I/O error text in copyFileErrorMessage and report empty paths
 * through dialogs. The static copy deletes any existing destination first and prints its errors
 * instead.
 */
package zenvedex.system;

import zenvedex.GuiUt;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class BackupFile {
    
    private DBAResourceBundle res= DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());
    
    private short    backup_type;
    
    private String   backup_path;       /* Backup path                  */
    
    /**
     * Used by makeDir to find where the parent folder part of a path ends.
     */
    private static String fileseparator= System.getProperty("file.separator");
    /**
     * Holds the message of the last IOException from an instance copy; it is not cleared when a
     * later copy succeeds.
     */
    public String copyFileErrorMessage= "";
    
    public BackupFile(String path, short type) {
        backup_path= path;
        backup_type= type;
    }

    public BackupFile() {
    }

    /**
     * Creates only the last missing folder: for a/b/c.txt it makes a/b, which works only if a
     * already exists. A name without a separator is left alone, and the result of mkdir is
     * ignored.
     */
    public static void makeDir(String name){
        int index= name.lastIndexOf(fileseparator);
        if(index < 0) return;
        String path= new String(name.substring(0, index));
        File file= new File(path);
        if(!file.exists()) file.mkdir();
    }

    public boolean copyFile(String source, String dest){
        // The .gz test ignores surrounding whitespace, and this path returns before makeDir, so no
        // parent folder is created.
        if(dest.trim().endsWith(".gz")){
            return dbalib.utZipToFile(source, dest) == 0 ;
        }
        makeDir(dest);
        FileInputStream in= null;
        FileOutputStream out= null;
        try{
            in= new FileInputStream(source);
            out= new FileOutputStream(dest);
            byte[] buff= new byte[1024];
            int read= in.read(buff);
            // read returns -1 at end of file; a count of 0 writes nothing and the loop continues.
            while(read >= 0){
                out.write(buff,0,read);
                read= in.read(buff);
            }
            in.close();
            out.close();
        }catch(IOException e){
            copyFileErrorMessage= e.getMessage();
            return false;
        }finally{
        	// The finally block closes the streams on both paths, including when an open or write
        	// throws.
        	zenvedex.DbaObject.close(in);
        	zenvedex.DbaObject.close(out);
        }
        return true;
    }

    /**
     * Empty paths show a localized message with the path substituted and return false;
     * whitespace-only paths pass this check.
     */
    public boolean copyFile(String logical_name, String source, String dest, Component frame) {

        if(source.length() <= 0) {
            String s= res.getString("source_file_is_required");
            String[] sa= {source};
            s= GuiUt.mapStringForProperty(s, sa);
            GuiUt.showErrorDlg(frame, s, null);
            return false;
        }
        if(dest.length() <= 0) {
            String s= res.getString("dest_file_is_required");
            String[] sa= {dest};
            s= GuiUt.mapStringForProperty(s, sa);
            GuiUt.showErrorDlg(frame, s, null);
            return false;
        }

        // With a logical name, an existing destination is refused with a fixed English message;
        // with null, it is overwritten.
        if(logical_name != null)
        {
            File f= new File(dest);
            if(f.exists())
            {
                GuiUt.showErrorDlg(frame, "Destination file is existing." , null);
                return false;
            }
        }

        {
            if(dest.trim().endsWith(".gz")){
                return dbalib.utZipToFile(source, dest) == 0 ;
            }
            makeDir(dest);
            
            FileInputStream in= null;
            FileOutputStream out= null;
            
            try{
                in= new FileInputStream(source);
                out= new FileOutputStream(dest);
                byte[] buff= new byte[1024];
                int read= in.read(buff);
                while(read >= 0){
                    out.write(buff,0,read);
                    read= in.read(buff);
                }
                in.close();
                out.close();
                if(logical_name != null)
                {
                    return true;
                }
            }catch(IOException e){
            	zenvedex.DbaObject.close(in);
            	zenvedex.DbaObject.close(out);
                copyFileErrorMessage= e.getMessage();
                return false;
            }
        }
        return true;
    }

    public boolean copyFile(String logical_name, String source, String dest) {
       // Passes a null parent to the error dialogs.
       return copyFile( logical_name, source, dest, null);
    }
    /**
     * Unlike the instance copies, it has no .gz branch and does not touch copyFileErrorMessage,
     * since it is static.
     */
    public static boolean copy(String source, String dest)
    {
        if(source.length() <= 0)
        {
            System.out.println("source file is required.");
            return false;
        }
        if(dest.length() <= 0)
        {
            System.out.println("destination file is required.");
            return false;
        }

        File f= new File(dest);
        // The result of delete is ignored; opening the output stream truncates the file in any
        // case.
        if(f.exists())
            f.delete();
        f= null;
        
        makeDir(dest);
        FileInputStream in= null;
        FileOutputStream out= null;
        try{
            in= new FileInputStream(source);
            out= new FileOutputStream(dest);
            byte[] buff= new byte[1024];
            int read= in.read(buff);
            while(read >= 0){
                out.write(buff,0,read);
                read= in.read(buff);
            }
            in.close();
            out.close();
        }catch(IOException e){
        	zenvedex.DbaObject.close(in);
        	zenvedex.DbaObject.close(out);
        	System.out.println(e.getMessage());
            return false;
        }
        return true;

    }
}
