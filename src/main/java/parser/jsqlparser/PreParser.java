/*
 * Reports whether command text parses completely: any Exception or Error from the static
 * Jsql2PreParser counts as unfinished.
 */
package parser.jsqlparser;

import java.io.StringReader;

public class PreParser
{   
    /**
     * Creates the parser once, on empty input, before the static ReInit calls below.
     */
    static
    {
        StringReader sr = new StringReader("");
        Jsql2PreParser parser = new Jsql2PreParser(sr);
    }
    
    public static boolean isOneCMDFinished(String cmd)
    {
        StringReader sr = new StringReader(cmd);
        Jsql2PreParser.ReInit(sr);
        try
        {
            Jsql2PreParser.preParse();
        }
        catch(Exception e)
        {
            return false;
        }
        catch(Throwable t)
        {
            return false;
        }
        return true;
    }
}
