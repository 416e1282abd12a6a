package parser.jsqlparser;

import java.io.StringReader;

public class PreParser
{   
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
            System.out.println("PreParser: need more data!");
            return false;
        }
        catch(Throwable t)
        {
            System.out.println("PreParser: need more data!");
            return false;
        }
        return true;
    }
}
