/*
 * Tree node for Set; both constructors pass their arguments straight to SimpleNode.
 */
package parser;

public class ASTSet extends SimpleNode
{

    public ASTSet(int id)
    {
        super(id);
    }

    public ASTSet(Jsql2Parser p, int id)
    {
        super(p, id);
    }

}
