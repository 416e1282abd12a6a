package parser.jsqlparser;

import java.io.IOException;
import java.io.Reader;

import parser.ParseException;

/**
 * Decides whether the text typed so far holds a whole Jsql2 command: a ';' outside '...' and "..."
 * literals and outside -- comments. Static, like the JavaCC parser it stands for: construct it once,
 * then ReInit(Reader) and preParse(), which throws when more text is needed.
 */
public class Jsql2PreParser
{
    private static Reader input = null;

    public Jsql2PreParser(Reader stream)
    {
        input = stream;
    }

    public static void ReInit(Reader stream)
    {
        input = stream;
    }

    public static void preParse() throws ParseException
    {
        char quote = 0;
        boolean comment = false;
        int prev = -1;
        try
        {
            for (int c = input.read(); c >= 0; prev = c, c = input.read())
            {
                if (comment)
                {
                    if (c == '\n')
                        comment = false;
                }
                else if (quote != 0)
                {
                    if (c == quote)
                        quote = 0;
                }
                else if (c == '\'' || c == '"')
                    quote = (char) c;
                else if (c == '-' && prev == '-')
                    comment = true;
                else if (c == ';')
                    return;
            }
        }
        catch (IOException e)
        {
            throw new ParseException(e.getMessage());
        }
        throw new ParseException("need more data");
    }
}
