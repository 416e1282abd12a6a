/*
 * Root tree node type; Jsql2TreeVistor reads its first child to pick a command.
 */
package parser;

public class ASTStart extends SimpleNode
{

    public ASTStart(int id)
    {
        super(id);
    }

    public ASTStart(Jsql2Parser p, int id)
    {
        super(p, id);
    }

}
