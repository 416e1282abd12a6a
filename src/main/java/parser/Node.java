package parser;

/**
 * A node of the Jsql2 command tree (the interface JJTree generates for Jsql2Parser).
 */
public interface Node
{
    public void jjtOpen();

    public void jjtClose();

    public void jjtSetParent(Node n);

    public Node jjtGetParent();

    public void jjtAddChild(Node n, int i);

    public Node jjtGetChild(int i);

    public int jjtGetNumChildren();
}
