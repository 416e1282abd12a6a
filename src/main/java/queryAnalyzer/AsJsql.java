/*
 * Runs SQL text over a JDBC Connection and writes a report for each statement to a Writer: an
 * echoed "SQL> " line, then a row count or error, then the elapsed milliseconds. The String
 * constructor runs one statement through SQLStatement. The reader constructors call process, which
 * registers this object as handler of a static SQLParser shared by all instances and then parses
 * the whole input. Each report is built in sb, and statements that run are recorded in
 * validStatement.
 */
package queryAnalyzer;

import dalravia.DbFrame;
import dalravia.DalraViaBar;

import zenvedex.GuiUt;
import zenvedex.Stopwatch;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dbmaker.sql.JdbcOdbcConnection;
import dbmaker.sql.JdbcOdbcStatement;

import java.awt.FontMetrics;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Map;

import sqlparser.JSQLParserHandler;
import sqlparser.SQLParser;

public class AsJsql implements JSQLParserHandler
{

    enum SQLTYPE {INSERT, DELETE, UPDATE, SELECT, OTHER};
    /**
     * Record of one executed statement: its text, the plan text when plans are shown (else null),
     * the schema.table list for queries (else null) and its kind.
     */
    class Command
    {
        String sql = null;
        String json = null;
        String tbname = null;
        SQLTYPE type = SQLTYPE.SELECT;
        Command(String sql, String json, String tbname, SQLTYPE type)
        {
            this.sql = sql;
            this.json = json;
            this.tbname = tbname;
            this.type = type;
        }
    }
    // ResourceBundle object to get localization strings 
    private DBAResourceBundle res =
            DBAResourceBundle.getDBAResourceBundle(
                    "resource.jsqltool",
                    LocaleManager.getLocale());
    /**
     * LinkedHashMap keeps first-insertion order; running the same text again replaces its Command
     * without moving its position.
     */
    protected Map<String,Command> validStatement = new LinkedHashMap<String,Command>();
    final String dblogin = "jdbc:dbmaker:";
    final String driver = "dbmaker.sql.JdbcOdbcDriver";
    /**
     * LINEFEED and END are static, so all instances share whatever was set last; LINEFEED ends a
     * line and indents the next one by two spaces.
     */
    static String LINEFEED = null;
    static String END = null;
    static String SPACE = " ";
    static String TAB = "\t";
    private Reader in = null;
    private Writer out = null;
    /**
     * Created on first use and reset with ReInit afterwards, so all instances reuse one parser.
     */
    private static SQLParser parser = null;
    private Connection dbconn = null;
    private Stopwatch watch = new Stopwatch();
    public long totalTime = 0;      // time required to run all queries
    public FontMetrics fm = null;
    /**
     * Holds the report of the most recent statement only; SQLStatement clears it, and
     * saveQueryResult writes it out.
     */
    private StringBuffer sb = new StringBuffer();

    /**
     * Line endings are set before the statement runs because SQLStatement appends LINEFEED and
     * END; totalTime then holds just this statement's time.
     */
    public AsJsql(FontMetrics fm, String in, Writer out, String enc, Connection connection)
    {
        this.fm = fm;
        this.out = out;
        dbconn = connection;
        LINEFEED = isWindows() ? "\r\n  " : "\n  ";
        END = isWindows() ? "\r\n" : "\n";
        SQLStatement(in);
    }

    public AsJsql(FontMetrics fm, InputStreamReader in, Writer out, String enc, Connection connection)
    {
        this.fm = fm;
        this.in = in;
        this.out = out;
        dbconn = connection;
        process();
    }

    public AsJsql(InputStreamReader in, OutputStreamWriter out, String enc, Connection dbconn)
    {
        this(null, in, out, enc, dbconn);
    }

    public AsJsql(InputStreamReader in, OutputStreamWriter out, Connection dbconn)
    {
        this(in, out, null, dbconn);
    }
    
    /** Main processing method to parse a SQL statement and display the results.*/
    private void process()
    {
        totalTime = 0;
        if (isWindows())
        {
            LINEFEED = "\r\n  ";
            END = "\r\n";
        }
        else
        {
            LINEFEED = "\n  ";
            END = "\n";
        }
        // The handler is set on every call, because the shared parser may still point at another
        // instance.
        if (parser == null)
            parser = new SQLParser(in);
        else
            parser.ReInit(in);
        parser.setHandle(this);
        // Error is caught as well as Exception, so parse failures thrown as Errors also get the
        // syntax dialog. Completion text is written and out is closed only after the whole input
        // parses.
        try
        {
            parser.ExpressionList();
            out.write(res.getString("Execution_Complete"));
            out.flush();
            out.close();
        }
        catch (Error e)
        {
            GuiUt.showErrorDlg(DbFrame.frame, res.getString("syntax_error_not_valid_sql_command"), "");
            e.printStackTrace();
        }
        catch (Exception e)
        {
            GuiUt.showErrorDlg(DbFrame.frame, res.getString("syntax_error_not_valid_sql_command"), "");
            e.printStackTrace();
        }
    }
    

    public void SQLConnect(String[] ts)
    {
        String s = null;
        if (ts != null)
        {
            int size = 0;
            
            // Joins ts[0] through ts[length-2] with single spaces, leaving out the last element.
            // For {"connect","db","usr","pw"}, size is 3 and s becomes "connect db usr". With a
            // null ts, s stays null.
            size = ts.length - 1;
            s = ts[0] + " ";
            for (int i = 1; i < size; i++)
            {
                s += ts[i];
                if (i < size - 1)
                    s = s + " ";
            }
        }
        try
        {
            Class.forName(driver);
        }
        catch (Exception e)
        {
            try
            {
                out.write(e.getMessage());
                out.write(LINEFEED + END);
                out.flush();
            }
            catch (IOException ee)
            {
                ee.printStackTrace();
            }
        }
        try
        {
            // Only an already open connection is reported, by echoing the words of ts up to the
            // first null and then a handle-in-use message. The joined text is then recorded as an
            // OTHER statement unless writing fails.
            if (dbconn != null && !dbconn.isClosed())
            {
                out.write("SQL> ");
                for (int i = 0; i < ts.length && ts[i] != null; i++)
                {
                    out.write(ts[i]);
                    out.write(SPACE);
                }
                out.write(LINEFEED);
                out.write(res.getString("Connection handle in use!"));
                out.write(LINEFEED + END);
                out.flush();
            }
            validStatement.put(s, new Command(s,null,null,SQLTYPE.OTHER));
        }
        catch (IOException ioe)
        {
            ioe.printStackTrace();
        }
        catch (Exception ee)
        {
            GuiUt.showErrorDlg(QueryFrame.frame, ee.getMessage(), "");
            try
            {
                out.write(ee.getMessage());
                out.write(LINEFEED + END);
                out.flush();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public void SQLDisconnect(String s)
    {
        // Acts only when DbFrame holds a connection, invoking the disconnect button handler with a
        // null event.
        if (DbFrame.conn_DatabaseConnection != null)
            DalraViaBar.disconnectButton_actionPerformed(null);
    }
    
    /**
     * Writes the latest statement's report to the given writer, which the parameter shadows, and
     * closes that writer.
     */
    public void saveQueryResult(Writer out)
    {
        try{
            out.write(sb.toString());
            out.close();
        }catch(IOException e)
        {
            e.printStackTrace();
        }
    }

    public void SQLStatement(String query)
    {
        // Plan mode follows the QueryFrame checkbox at each call.
        boolean showPlan = (QueryFrame.frame.showPlan.isSelected())?true:false;
        // Only text starting exactly with "--" is skipped; this happens before sb is cleared, so
        // sb keeps the previous report.
        if (query.startsWith("--"))
            return;
        PreparedStatement pstmt = null;
        String json = null;
        Statement stmt = null;
        try
        {
            // In plan mode the connection option is set before any statement is prepared from it.
            if(showPlan && dbconn != null)
                ((JdbcOdbcConnection)dbconn).setOption(1104, 3);
            sb.delete(0, sb.length());
            sb.append("SQL> ");
            sb.append(query);
            sb.append(LINEFEED);
            if (dbconn == null)
            {
                // With no connection the message goes into sb only; nothing is written to out.
                sb.append(res.getString("no_connection"));
                sb.append(LINEFEED + END);
                return;
            }

            if(showPlan)
            {   
                // The plan bytes are decoded with QueryFrame.db_lcode, and the prepared statement
                // then serves as stmt for execution.
                pstmt = dbconn.prepareStatement(query);
                byte[] planStr = ((JdbcOdbcStatement)pstmt).getOptionBytes(1105);
                json = new String(planStr, QueryFrame.db_lcode);
                stmt = pstmt;
            }
            else
            {
                stmt = dbconn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
                json = null;
            }
            // Timing starts just before execute and stops after every row has been read, so
            // execution_time includes fetching the rows.
            watch.start();
            long execution_time = 0;


            if (stmt.execute(query))
            {
                ResultSet rs = stmt.getResultSet();
                ResultSetMetaData rsMetaData = rs.getMetaData();
                // The list starts from column 1's schema.table, used only when both names are
                // non-empty. Columns 2 onward add theirs when the table name is not a substring of
                // the list so far, so columns from S.A, S.A and S.B give "S.A,S.B".
                String tableName = rsMetaData.getTableName(1);
                String schemaName = rsMetaData.getSchemaName(1);
                int columnCount = rsMetaData.getColumnCount();
                
                String tables = "";
                if(schemaName != null && !schemaName.equals("") && tableName != null && !tableName.equals(""))
                    tables = schemaName+"."+tableName;
                
                for(int idx=1; idx<columnCount; idx++)
                {
                    String temp = rsMetaData.getTableName(idx + 1);
                    String temp1 = rsMetaData.getSchemaName(idx+1);
                    if (tables.indexOf(temp) < 0)
                        tables = tables.equals("") ? temp1+"."+temp : tables+","+temp1+"."+temp;
                }
                
                validStatement.put(query, new Command(query,json,tables,SQLTYPE.SELECT));
                
                int rowCount = 0;
                while (rs.next())
                {
                    rowCount++;
                }
                watch.stop();
                totalTime += watch.getElapsedTime();
                execution_time += watch.getElapsedTime();
                rs.close();
                stmt.close();
                Integer row = new Integer(rowCount);
                sb.append(row.toString() + " " + res.getString("rows_selected"));
                sb.append(" ");
                sb.append(res.getString("execution_time") + execution_time + " ms");
                sb.append(LINEFEED + END);
                out.write(sb.toString());
                out.flush();
            }
            else
            {
                // A negative update count adds no count text and leaves the type OTHER.
                int count = stmt.getUpdateCount();
                // a single-word statement has no space to cut at
                int space = query.indexOf(" ");
                String act = space < 0 ? query : query.substring(0, space);
                SQLTYPE type = SQLTYPE.OTHER;
                if (count >= 0)
                {
                    // The first word picks the type case-insensitively: "Delete from t" with count
                    // 2 gives DELETE and the rows_deleted text. Any other verb uses rows_effected
                    // and stays OTHER.
                    if (act.equalsIgnoreCase("insert"))
                    {
                        sb.append(count + " " + res.getString("rows_inserted"));
                        type = SQLTYPE.INSERT;
                    }
                    else if (act.equalsIgnoreCase("delete"))
                    {
                        sb.append(count + " " + res.getString("rows_deleted"));
                        type = SQLTYPE.DELETE;
                    }
                    else if(act.equalsIgnoreCase("update"))
                    {
                        sb.append(count + " " + res.getString("rows_updated"));
                        type = SQLTYPE.UPDATE;
                    }
                    else
                    {
                        sb.append(count + " " + res.getString("rows_effected"));
                    }
                }
                validStatement.put(query, new Command(query,json,null,type));            
                watch.stop();
                execution_time += watch.getElapsedTime();
                totalTime += watch.getElapsedTime();
                sb.append(" ");
                sb.append(res.getString("execution_time") + execution_time + " ms");
                sb.append(LINEFEED + END);
                stmt.close();
                stmt = null;
                out.write(sb.toString());
                out.flush();
            }
        }
        catch (SQLException sqle)
        {

            try
            {
                // The report uses the driver's error code and message, and the statement is closed
                // quietly. The partial report, still holding the echoed query, is written out;
                // failed statements are not added to validStatement.
                sb.append(res.getString("error") + " (" + sqle.getErrorCode() + "): " + sqle.getMessage());
                sb.append(LINEFEED + END);
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                        stmt = null;
                    }
                    catch (SQLException e)
                    {
                    }
                }
                out.write(sb.toString());
                out.flush();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        catch (IOException ioe)
        {
            // Write failures on out are only printed; by then the statement has already run and
            // been recorded.
            ioe.printStackTrace();
        }
    }

    /**
     * True exactly when the file separator is a backslash; this picks CRLF or LF endings.
     */
    public boolean isWindows()
    {
        String fileseparator = System.getProperty("file.separator");
        if
                (fileseparator.equals("\\"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    public void displayTime(long time)
    {
        QueryFrame.frame.setQueryTimeField(time);
    }
}
