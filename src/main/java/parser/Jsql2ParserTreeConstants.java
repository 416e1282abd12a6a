/*
 * Numbers each tree node kind from 0 to 21 and names it. jjtNodeName is indexed by those numbers,
 * so JJTSET = 2 maps to "Set" and JJTSQL = 21 maps to "Sql". Jsql2TreeVistor switches on these ids
 * to choose a command.
 */
package parser;

public interface Jsql2ParserTreeConstants
{
    public int JJTSTART = 0;
    public int JJTVOID = 1;
    public int JJTSET = 2;
    public int JJTSHOWTIME = 3;
    public int JJTGETENV = 4;
    public int JJTLINEWIDTH = 5;
    public int JJTPRINTTO = 6;
    public int JJTWORKDIR = 7;
    public int JJTLOGINTIMEOUT = 8;
    public int JJTBLOBSHOW = 9;
    public int JJTBLOBPREF = 10;
    public int JJTBLOBWIDTH = 11;
    public int JJTINPUTENCODING = 12;
    public int JJTOUTPUTENCODING = 13;
    public int JJTDATEINPUTFORMAT = 14;
    public int JJTDATEOUTPUTFORMAT = 15;
    public int JJTTIMEINPUTFORMAT = 16;
    public int JJTTIMEOUTPUTFORMAT = 17;
    public int JJTCONNECT = 18;
    public int JJTDISCONNECT = 19;
    public int JJTRUN = 20;
    public int JJTSQL = 21;

    /**
     * Entries must stay in the same order as the ids above. Inserting a kind means renumbering
     * every later constant so that name lookups stay aligned.
     */
    public String[] jjtNodeName = {
        "Start",
        "void",
        "Set",
        "ShowTime",
        "GetENV",
        "LineWidth",
        "PrintTo",
        "WorkDir",
        "LoginTimeout",
        "BlobShow",
        "BlobPref",
        "BlobWidth",
        "InputEncoding",
        "OutputEncoding",
        "DateInputFormat",
        "DateOutputFormat",
        "TimeInputFormat",
        "TimeOutputFormat",
        "Connect",
        "Disconnect",
        "Run",
        "Sql",
    };

}
