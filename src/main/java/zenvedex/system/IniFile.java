package zenvedex.system;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * The lines of a text file such as a .properties or .ini file, read once when it is made.
 * A file that can't be read has no lines.
 */
public class IniFile
{
    private String fileName;
    private boolean create;
    private Vector<String> lines = new Vector<String>();

    /**
     * @param fileName the file
     * @param create true when the file may be absent (it then simply has no lines)
     */
    public IniFile(String fileName, boolean create)
    {
        this.fileName = fileName;
        this.create = create;
        BufferedReader in = null;
        try
        {
            in = new BufferedReader(new InputStreamReader(new FileInputStream(fileName)));
            String line;
            while ((line = in.readLine()) != null)
                lines.addElement(line);
        }
        catch (IOException e)
        {
            if (!create)
                System.out.println("can't read " + fileName + ": " + e.getMessage());
        }
        finally
        {
            try
            {
                if (in != null)
                    in.close();
            }
            catch (IOException e)
            {
            }
        }
    }

    public Vector getLines()
    {
        return lines;
    }
}
