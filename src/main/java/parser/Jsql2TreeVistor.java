package parser;

import executor.Command;
import executor.isql.Set;
import executor.isql.SetGetENV;

import ui.JsqlUI;

public class Jsql2TreeVistor
{
    public static Command getCommand(JsqlUI ui, ASTStart root)
    {
        Command cmd = null;
        SimpleNode node = (SimpleNode)root.jjtGetChild(0);
        switch(node.id)
        {
            case Jsql2ParserTreeConstants.JJTSET:
                int childs = node.jjtGetNumChildren();
                if(childs==0)
                    cmd = new Set(ui);
                else
                {
                    SimpleNode n1 = (SimpleNode)node.jjtGetChild(0);
                    switch(n1.id)
                    {
                        case Jsql2ParserTreeConstants.JJTGETENV:
                            Object value = n1.jjtGetValue();
                            cmd = new SetGetENV(ui, (String)value);
                            break;
                    }
                }
                break;
        }
        return cmd;
    }
}
