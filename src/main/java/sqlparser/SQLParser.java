/*
 * Reads a script one character at a time and cuts it into statements at each ';' outside quotes.
 * Each statement goes to the handler given to setHandle, which must be set before ExpressionList
 * runs. Quote characters stay in the statement text and have no escape, so a doubled quote just
 * closes and reopens the literal.
 */
package sqlparser;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;

/**
 * Splits a script into statements at each ';' outside '...' and "..." literals (-- comments are left
 * out) and hands them to a JSQLParserHandler: "connect ..." statements to SQLConnect (their words,
 * then ";"), "disconnect ..." to SQLDisconnect, every other statement to SQLStatement.
 * Text after the last ';' is a statement too.
 */
public class SQLParser implements SQLParserConstants
{
    private Reader input = null;
    private JSQLParserHandler handle = null;

    public SQLParser(Reader stream)
    {
        input = stream;
    }

    public void ReInit(Reader stream)
    {
        input = stream;
    }

    public void setHandle(JSQLParserHandler handle)
    {
        this.handle = handle;
    }

    public void ExpressionList() throws IOException
    {
        StringBuilder sb = new StringBuilder();
        char quote = 0;
        int c = input.read();
        while (c >= 0)
        {
            if (quote != 0)
            {
                if (c == quote)
                    quote = 0;
                sb.append((char) c);
            }
            else if (c == '\'' || c == '"')
            {
                quote = (char) c;
                sb.append((char) c);
            }
            else if (c == '-' && sb.length() > 0 && sb.charAt(sb.length() - 1) == '-')
            {
                // On a second '-', drops the first one already buffered and skips to the end of
                // the line, keeping a newline so the words around the comment stay apart. For
                // example, "a--x\nb" buffers "a\nb".
                sb.setLength(sb.length() - 1);
                while (c >= 0 && c != '\n')
                    c = input.read();
                sb.append('\n');
            }
            else if (c == ';')
            {
                statement(sb.toString());
                sb.setLength(0);
            }
            else
                sb.append((char) c);
            // A comment that runs to the end of input leaves c at -1, so no further read is made.
            if (c >= 0)
                c = input.read();
        }
        statement(sb.toString());
    }

    private void statement(String s)
    {
        s = s.trim();
        if (s.length() == 0)
            return;
        // The first whitespace-separated word, in any case, picks the handler method. For connect,
        // all words plus a closing ";" are passed, so "connect to db u" gives [connect, to, db, u,
        // ;].
        String word = s.split("\\s+")[0].toLowerCase();
        if (word.equals("connect"))
        {
            ArrayList<String> words = new ArrayList<String>();
            for (String w : s.split("\\s+"))
                words.add(w);
            words.add(";");
            handle.SQLConnect(words.toArray(new String[words.size()]));
        }
        else if (word.equals("disconnect"))
            handle.SQLDisconnect(s);
        else
            handle.SQLStatement(s);
    }
}
