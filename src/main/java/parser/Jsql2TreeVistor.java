/*
 * Turns a parsed statement tree into an executor Command. getCommand looks only at the root's
 * first child and switches on its id. Set nodes become one of several settings commands, chosen by
 * the id of their own first child. Connect, Disconnect, Run and Sql nodes become the matching SQL
 * command, with the node's value as the argument. The UI is handed to every command built, and an
 * id with no case leaves the result null.
 */
package parser;

import executor.Command;
import executor.isql.Set;
import executor.isql.SetConnectionFormat;
import executor.isql.SetGetENV;
import executor.isql.SetInputEncode;
import executor.isql.SetOption;
import executor.sql.Connect;
import executor.sql.Disconnect;
import executor.sql.ExecuteQuery;
import executor.sql.RunScript;

import ui.ConnectionStatus;
import ui.IsqlStatus;
import ui.JsqlUI;

public class Jsql2TreeVistor
{
    /**
     * Returns null when the root's first child, or a Set node's option child, has an id with no
     * case here, so callers must check for that.
     */
    public static Command getCommand(JsqlUI ui, ASTStart root)
    {
        Command cmd = null;
        SimpleNode node = (SimpleNode)root.jjtGetChild(0);
        switch(node.id)
        {
            case Jsql2ParserTreeConstants.JJTSET:
                // A Set with no option child builds a plain Set command; otherwise only its first
                // child is read.
                int childs = node.jjtGetNumChildren();
                if(childs==0)
                    cmd = new Set(ui);
                else
                {
                    SimpleNode n1 = (SimpleNode)node.jjtGetChild(0);
                    // Every option child must carry a String value, or this cast throws
                    // ClassCastException before any case is tried.
                    String value = (String)n1.jjtGetValue();
                    switch(n1.id)
                    {
                        case Jsql2ParserTreeConstants.JJTGETENV:
                            cmd = new SetGetENV(ui, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTSHOWTIME:
                            // Options kept in IsqlStatus share SetOption and differ only in the
                            // key passed. Input encoding and GETENV get their own command classes.
                            cmd = new SetOption(ui, IsqlStatus.SHOW_TIME, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTLINEWIDTH:
                            cmd = new SetOption(ui, IsqlStatus.LINE_WIDTH, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTPRINTTO:
                            cmd = new SetOption(ui, IsqlStatus.PRINTTO, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTWORKDIR:
                            cmd = new SetOption(ui, IsqlStatus.WORK_DIR, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTLOGINTIMEOUT:
                            cmd = new SetOption(ui, IsqlStatus.LOGIN_TIMEOUT, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTBLOBSHOW:
                            cmd = new SetOption(ui, IsqlStatus.BLOB_SHOW, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTBLOBPREF:
                            cmd = new SetOption(ui, IsqlStatus.BLOB_PREF, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTBLOBWIDTH:
                            cmd = new SetOption(ui, IsqlStatus.BLOB_WIDTH, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTINPUTENCODING:
                            cmd = new SetInputEncode(ui, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTOUTPUTENCODING:
                            cmd = new SetOption(ui, IsqlStatus.OENC, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTDATEINPUTFORMAT:
                            // The four date and time formats go to SetConnectionFormat with a
                            // ConnectionStatus key instead of an IsqlStatus one.
                            cmd = new SetConnectionFormat(ui, ConnectionStatus.DATE_INPUT_FORMAT, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTDATEOUTPUTFORMAT:
                            cmd = new SetConnectionFormat(ui, ConnectionStatus.DATE_OUTPUT_FORMAT, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTTIMEINPUTFORMAT:
                            cmd = new SetConnectionFormat(ui, ConnectionStatus.TIME_INPUT_FORMAT, value);
                            break;
                        case Jsql2ParserTreeConstants.JJTTIMEOUTPUTFORMAT:
                            cmd = new SetConnectionFormat(ui, ConnectionStatus.TIME_OUTPUT_FORMAT, value);
                            break;
                    }
                }
                break;
            case Jsql2ParserTreeConstants.JJTCONNECT:
                // The Connect node's value must be a String array with at least three entries;
                // entries past the third are ignored.
                String[] args = (String[])node.jjtGetValue();
                cmd = new Connect(ui, args[0], args[1], args[2]);
                break;
            case Jsql2ParserTreeConstants.JJTDISCONNECT:
                // Disconnect is passed true whenever the node carries any value at all, and false
                // when the value is null.
                cmd = new Disconnect(ui, node.jjtGetValue() != null);
                break;
            case Jsql2ParserTreeConstants.JJTRUN:
                cmd = new RunScript(ui, (String)node.jjtGetValue());
                break;
            case Jsql2ParserTreeConstants.JJTSQL:
                // The UI's current connection is fetched here, when the command is built, and
                // passed to ExecuteQuery.
                cmd = new ExecuteQuery(ui, ui.getCurrentConnection(), (String)node.jjtGetValue());
                break;
        }
        return cmd;
    }
}
