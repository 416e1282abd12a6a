package parser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Parser of one Jsql2 command (the text up to and including its ';') into a tree
 * Start -> command node, for the node kinds of Jsql2ParserTreeConstants.
 *
 * The Jsql2 commands (keywords in any case, arguments plain words or quoted with ' or "):
 * <pre>
 *   set;
 *   set getenv on|off;                 set showtime on|off;
 *   set linewidth off|N;               set printto off|'file';
 *   set workdir 'dir';                 set login timeout N;
 *   set blobshow size|file|print;      set blobpref 'prefix';      set blobwidth N;
 *   set input|output encoding name;
 *   set date|time input|output format 'format';
 *   connect to db user [password];
 *   disconnect [all];
 *   run 'file';
 * </pre>
 * The Set node has the option node as its only child; option nodes, Connect (a String[] of database,
 * user, password), Disconnect ("all" or null) and Run carry their argument as the node value.
 * Any other text, including a "set" of an option not listed here, is an SQL statement: an Sql node
 * whose value is the text without its closing ';'.
 */
public class Jsql2Parser implements Jsql2ParserTreeConstants
{
    private String text = "";
    private ArrayList<String> tokens = new ArrayList<String>();
    private ArrayList<Boolean> quoted = new ArrayList<Boolean>();
    private int pos = 0;

    public Jsql2Parser(Reader stream)
    {
        ReInit(stream);
    }

    public void ReInit(Reader stream)
    {
        StringBuilder sb = new StringBuilder();
        char[] buf = new char[4096];
        try
        {
            for (int n = stream.read(buf); n >= 0; n = stream.read(buf))
                sb.append(buf, 0, n);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        text = sb.toString();
        tokens.clear();
        quoted.clear();
        pos = 0;
    }

    public ASTStart Start() throws ParseException
    {
        ASTStart root = new ASTStart(this, JJTSTART);
        SimpleNode command = Statement();
        root.jjtAddChild(command, 0);
        command.jjtSetParent(root);
        return root;
    }

    private SimpleNode Statement() throws ParseException
    {
        String body = text.trim();
        while (body.startsWith("--"))
        {
            int eol = body.indexOf('\n');
            body = eol < 0 ? "" : body.substring(eol + 1).trim();
        }
        int i = 0;
        while (i < body.length() && Character.isLetter(body.charAt(i)))
            i++;
        String keyword = body.substring(0, i).toLowerCase();
        if (keyword.equals("set") || keyword.equals("connect") || keyword.equals("disconnect")
                || keyword.equals("run"))
        {
            tokenize(body);
            SimpleNode node = null;
            next();
            if (keyword.equals("set"))
                node = Set();
            else if (keyword.equals("connect"))
                node = Connect();
            else if (keyword.equals("disconnect"))
                node = Disconnect();
            else
                node = Run();
            if (node != null)
            {
                while (pos < tokens.size() && isSemicolon(pos))
                    pos++;
                if (pos < tokens.size())
                    throw new ParseException("Syntax error near '" + tokens.get(pos) + "'");
                return node;
            }
        }
        return Sql(body);
    }

    private SimpleNode Sql(String body)
    {
        if (body.endsWith(";"))
            body = body.substring(0, body.length() - 1).trim();
        return node(JJTSQL, body);
    }

    /* set [option value]; null when the option is not a Jsql2 one (then the text is SQL) */
    private SimpleNode Set() throws ParseException
    {
        SimpleNode set = new ASTSet(this, JJTSET);
        if (atEnd())
            return set;
        String option = word();
        SimpleNode child = null;
        if (option.equals("getenv"))
            child = onOff(new ASTGetENV(this, JJTGETENV));
        else if (option.equals("showtime"))
            child = onOff(new ASTShowTime(this, JJTSHOWTIME));
        else if (option.equals("linewidth"))
        {
            String v = argument();
            child = node(JJTLINEWIDTH, v.equalsIgnoreCase("off") ? "off" : number(v));
        }
        else if (option.equals("printto"))
        {
            String v = argument();
            child = node(JJTPRINTTO, v.equalsIgnoreCase("off") && !quoted.get(pos - 1) ? "off" : v);
        }
        else if (option.equals("workdir"))
            child = node(JJTWORKDIR, argument());
        else if (option.equals("login"))
        {
            keyword("timeout");
            child = node(JJTLOGINTIMEOUT, number(argument()));
        }
        else if (option.equals("blobshow"))
        {
            String v = argument().toLowerCase();
            if (!v.equals("size") && !v.equals("file") && !v.equals("print"))
                throw new ParseException("Blob show must be size, file or print");
            child = node(JJTBLOBSHOW, v);
        }
        else if (option.equals("blobpref"))
            child = node(JJTBLOBPREF, argument());
        else if (option.equals("blobwidth"))
            child = node(JJTBLOBWIDTH, number(argument()));
        else if (option.equals("input") || option.equals("output"))
        {
            keyword("encoding");
            child = node(option.equals("input") ? JJTINPUTENCODING : JJTOUTPUTENCODING, argument());
        }
        else if (option.equals("date") || option.equals("time"))
        {
            String way = word();
            if (!way.equals("input") && !way.equals("output"))
                throw new ParseException("Expected input or output after set " + option);
            keyword("format");
            int id = option.equals("date") ? (way.equals("input") ? JJTDATEINPUTFORMAT : JJTDATEOUTPUTFORMAT)
                    : (way.equals("input") ? JJTTIMEINPUTFORMAT : JJTTIMEOUTPUTFORMAT);
            child = node(id, argument());
        }
        else
            return null;
        set.jjtAddChild(child, 0);
        child.jjtSetParent(set);
        return set;
    }

    /* connect to db user [password] */
    private SimpleNode Connect() throws ParseException
    {
        keyword("to");
        String db = argument();
        String user = argument();
        String password = atEnd() ? "" : argument();
        return node(JJTCONNECT, new String[] {db, user, password});
    }

    /* disconnect [all] */
    private SimpleNode Disconnect() throws ParseException
    {
        if (atEnd())
            return node(JJTDISCONNECT, null);
        keyword("all");
        return node(JJTDISCONNECT, "all");
    }

    /* run 'file' */
    private SimpleNode Run() throws ParseException
    {
        return node(JJTRUN, argument());
    }

    private SimpleNode onOff(SimpleNode n) throws ParseException
    {
        String v = word();
        if (!v.equals("on") && !v.equals("off"))
            throw new ParseException("Expected on or off, found '" + v + "'");
        n.jjtSetValue(v);
        return n;
    }

    private SimpleNode node(int id, Object value)
    {
        SimpleNode n = new SimpleNode(this, id);
        n.jjtSetValue(value);
        return n;
    }

    private String number(String v) throws ParseException
    {
        try
        {
            if (Integer.parseInt(v) >= 0)
                return v;
        }
        catch (NumberFormatException e)
        {
        }
        throw new ParseException("'" + v + "' is not a valid number");
    }

    private void keyword(String k) throws ParseException
    {
        String w = word();
        if (!w.equals(k))
            throw new ParseException("Expected " + k + ", found '" + w + "'");
    }

    /* the next token, lower case */
    private String word() throws ParseException
    {
        return argument().toLowerCase();
    }

    /* the next token as written (quotes removed) */
    private String argument() throws ParseException
    {
        if (atEnd())
            throw new ParseException("Unexpected end of command");
        return next();
    }

    private boolean atEnd()
    {
        return pos >= tokens.size() || isSemicolon(pos);
    }

    private boolean isSemicolon(int i)
    {
        return !quoted.get(i) && tokens.get(i).equals(";");
    }

    private String next()
    {
        return tokens.get(pos++);
    }

    /* words, ';' and quoted strings ('' or "" inside a quoted string stands for the quote) */
    private void tokenize(String s) throws ParseException
    {
        int i = 0;
        while (i < s.length())
        {
            char c = s.charAt(i);
            if (Character.isWhitespace(c))
            {
                i++;
            }
            else if (c == ';')
            {
                tokens.add(";");
                quoted.add(Boolean.FALSE);
                i++;
            }
            else if (c == '\'' || c == '"')
            {
                StringBuilder sb = new StringBuilder();
                i++;
                while (true)
                {
                    if (i >= s.length())
                        throw new ParseException("Unterminated string " + c + sb);
                    char d = s.charAt(i++);
                    if (d == c)
                    {
                        if (i < s.length() && s.charAt(i) == c)
                            i++;
                        else
                            break;
                    }
                    sb.append(d);
                }
                tokens.add(sb.toString());
                quoted.add(Boolean.TRUE);
            }
            else
            {
                int start = i;
                while (i < s.length() && !Character.isWhitespace(s.charAt(i)) && ";'\"".indexOf(s.charAt(i)) < 0)
                    i++;
                tokens.add(s.substring(start, i));
                quoted.add(Boolean.FALSE);
            }
        }
    }
}
