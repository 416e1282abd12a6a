/*
 * Static cleanup helpers for JDBC objects and I/O streams that absorb exceptions, so they can run
 * in finally blocks without nested try statements. close picks a branch by runtime type and
 * reports success as a boolean. rollback and setAutoCommit drop any SQLException silently.
 */
package zenvedex;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DbaObject
{

    /**
     * conn must not be null, since only SQLException is caught and a NullPointerException would
     * still propagate.
     */
    public static void rollback(java.sql.Connection conn)
    {
        try
        {
            conn.rollback();
        }
        catch(SQLException e)
        { }
    }

    /**
     * A failure is ignored, so the connection may keep its previous auto-commit mode.
     */
    public static void setAutoCommit(java.sql.Connection conn, boolean b)
    {
        try
        {
            conn.setAutoCommit(b);
        }
        catch(SQLException e)
        { }
    }

    /**
     * close : used for the following classes : java.sql.Statement,
     * java.sql.ResultSet, java.sql.PreparedStatement, java.io.OutputStreamWriter,
     * java.io.InputStream, java.io.OutputStream, java.sql.Connection and
     * java.io.Reader. return : true : object is closed (or null). false :
     * object is not closed.
     */
    public static boolean close(Object obj)
    {

        // Null counts as already closed.
        if(obj == null)
            return true;

        if(obj instanceof Statement)
        {
            try
            {
                ((Statement)obj).close();
                return true;
            }
            catch(java.sql.SQLException sqle)
            {
                return false;
            }
        }
        if(obj instanceof ResultSet)
        {
            try
            {
                ((ResultSet)obj).close();
                return true;
            }
            catch(java.sql.SQLException sqle)
            {
                return false;
            }
        }
        if(obj instanceof PreparedStatement)
        {
            try
            {
                ((PreparedStatement)obj).close();
                return true;
            }
            catch(java.sql.SQLException sqle)
            {
                return false;
            }
        }
        // Only OutputStreamWriter and its subclasses are handled among writers, and any other
        // Writer falls through to the false return.
        if(obj instanceof OutputStreamWriter)
        {
            try
            {
                ((OutputStreamWriter)obj).close();
                return true;
            }
            catch(IOException ioe)
            {
                return false;
            }
        }
        if(obj instanceof InputStream)
        {
            try
            {
                ((InputStream)obj).close();
                return true;
            }
            catch(IOException ioe)
            {
                return false;
            }
        }
        if(obj instanceof OutputStream)
        {
            try
            {
                ((OutputStream)obj).close();
                return true;
            }
            catch(IOException ioe)
            {
                return false;
            }
        }
        // An already-closed connection counts as success. Unlike the other branches, a failure
        // here prints a message and a stack trace.
        if(obj instanceof Connection)
        {
            try
            {
                Connection con = (Connection)obj;
                if(con != null && !con.isClosed())
                    con.close();
                return true;
            }
            catch(java.sql.SQLException E)
            {
                System.out.println("Transaction failed : " + E.getMessage());
                E.printStackTrace();
                return false;
            }
        }
        if(obj instanceof Reader)
        {
            try
            {
                ((Reader)obj).close();
                return true;
            }
            catch(IOException ioe)
            {
                return false;

            }
        }
        // Any type without a branch above is logged and reported as not closed.
        System.out.println("obj is not closed, obj class = " + obj.getClass());
        return false;
    }

};
