package parser;

/**
 * Thrown by Jsql2Parser when a Jsql2 command is not well formed.
 */
public class ParseException extends Exception
{
    public ParseException(String message)
    {
        super(message);
    }
}
