package parser;

public interface Jsql2ParserTreeConstants
{
    public int JJTSTART = 0;
    public int JJTVOID = 1;
    public int JJTSET = 2;
    public int JJTSHOWTIME = 3;
    public int JJTGETENV = 4;

    public String[] jjtNodeName = {
        "Start",
        "void",
        "Set",
        "ShowTime",
        "GetENV",
    };

}
