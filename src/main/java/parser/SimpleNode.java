/*
 * Holds one node of the command tree: its kind id, its parent, a children array and a value of any
 * type set by the parser. Jsql2Parser builds nodes with the two-argument constructor, links each
 * child with jjtAddChild and jjtSetParent, and reads values back through jjtGetValue.
 */
package parser;

/**
 * Base class of the Jsql2 command tree nodes (the class JJTree generates for Jsql2Parser):
 * a node kind (an id of Jsql2ParserTreeConstants), its children and a value.
 */
public class SimpleNode implements Node
{
    protected Node parent;
    protected Node[] children;
    protected int id;
    protected Object value;
    protected Jsql2Parser parser;

    public SimpleNode(int i)
    {
        id = i;
    }

    public SimpleNode(Jsql2Parser p, int i)
    {
        this(i);
        parser = p;
    }

    public void jjtOpen()
    {
    }

    public void jjtClose()
    {
    }

    public void jjtSetParent(Node n)
    {
        parent = n;
    }

    public Node jjtGetParent()
    {
        return parent;
    }

    public void jjtAddChild(Node n, int i)
    {
        // Grows the array to exactly i+1 slots and copies the old children over. Adding index 3 to
        // an empty node leaves slots 0 to 2 null, and jjtGetNumChildren still counts them as 4.
        if (children == null)
        {
            children = new Node[i + 1];
        }
        else if (i >= children.length)
        {
            Node c[] = new Node[i + 1];
            System.arraycopy(children, 0, c, 0, children.length);
            children = c;
        }
        children[i] = n;
    }

    public Node jjtGetChild(int i)
    {
        return children[i];
    }

    public int jjtGetNumChildren()
    {
        return (children == null) ? 0 : children.length;
    }

    public void jjtSetValue(Object value)
    {
        this.value = value;
    }

    public Object jjtGetValue()
    {
        return value;
    }

    public String toString()
    {
        return Jsql2ParserTreeConstants.jjtNodeName[id];
    }
}
