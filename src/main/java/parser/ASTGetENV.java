/*
 * Tree node for GetENV; both constructors pass their arguments to SimpleNode.
 */
package parser;

public class ASTGetENV extends SimpleNode
{

    public ASTGetENV(int id)
    {
        super(id);
    }

    public ASTGetENV(Jsql2Parser p, int id)
    {
        super(p, id);
    }

}
