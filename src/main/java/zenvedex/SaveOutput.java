package zenvedex;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Copies everything written to System.out and System.err into a log file as well.
 */
public class SaveOutput extends PrintStream
{
    private static PrintStream logfile = null;
    private static PrintStream oldStdout = null;
    private static PrintStream oldStderr = null;

    private SaveOutput(PrintStream console)
    {
        super(console);
    }

    /** Starts copying the output into the file (appended); a second call keeps the first file. */
    public static synchronized void start(String f) throws IOException
    {
        if (logfile != null)
            return;
        oldStdout = System.out;
        oldStderr = System.err;
        logfile = new PrintStream(new FileOutputStream(f, true));
        System.setOut(new SaveOutput(oldStdout));
        System.setErr(new SaveOutput(oldStderr));
    }

    public void write(int b)
    {
        logfile.write(b);
        super.write(b);
    }

    public void write(byte[] buf, int off, int len)
    {
        logfile.write(buf, off, len);
        super.write(buf, off, len);
    }
}
