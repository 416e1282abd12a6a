/*
 * Writer that appends each string given to write(String) to a JTextArea. When a second writer is
 * given, it mirrors the string there too, flushing that writer each time and printing its
 * IOExceptions.
 */
package queryAnalyzer;

import java.io.IOException;
import java.io.Writer;

import javax.swing.JTextArea;

public class AsOutputStream extends Writer
{
    private JTextArea area;
    private Writer out;

    public AsOutputStream(JTextArea textArea)
    {
        area = textArea;
    }

    public AsOutputStream(JTextArea textArea, Writer out)
    {
        area = textArea;
        this.out = out;
    }

    public void write(String s)
    {
        area.append(s);
        if (out != null)
        {
            try
            {
                out.write(s);
                out.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * The char-array write, flush and close do nothing, so output routed only through them never
     * appears.
     */
    public void write(char[] c, int off, int len)throws IOException
    {}
    
    public void close()
    {}

    public void flush()
    {}
}
