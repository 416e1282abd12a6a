/*
 * Tree node for ShowTime; both constructors pass their arguments to SimpleNode.
 */
package parser;

public class ASTShowTime extends SimpleNode
{

    public ASTShowTime(int id)
    {
        super(id);
    }

    public ASTShowTime(Jsql2Parser p, int id)
    {
        super(p, id);
    }

}
