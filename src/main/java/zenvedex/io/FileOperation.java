/*
 * Checks whether a string names a usable file system path.
 */
package zenvedex.io;

import java.io.File;

public class FileOperation {

  private static FileOperation instance = new FileOperation();

  public static FileOperation getInstance() {
    return instance;
  }
  
  /**
   * Null or empty input counts as valid. An existing path passes, but only if it is a directory
   * when isDirectory is set. A missing path is probed by creating it with mkdirs, checking it is a
   * directory when one is required, and then deleting the last path element. A failed mkdirs
   * yields false.
   */
  public static boolean isFilePath(String str, boolean isDirectory) {
    
    boolean x_ret = false;
    
    if (str == null || str.length() == 0)
    {
      x_ret = true;
      return x_ret;
    }

    try
    {
      File f = new File(str);
      if (f.exists()) {
        
        if (isDirectory)
          x_ret = f.isDirectory();
        else
          x_ret = true;
      }
      else
      {
        try
        {
          x_ret = f.mkdirs();
        }
        catch(Exception e)
        {
        }
        if (x_ret)
        {
          if (isDirectory)
            x_ret = f.isDirectory();
          f.delete();
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }

    return x_ret;
  }
}
