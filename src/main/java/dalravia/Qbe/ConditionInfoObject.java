/*
 * Models one join or filter condition for the query builder and renders it two ways: toString
 * builds the text shown to the user and, as a side effect, fills where_clause with the SQL form.
 * One constructor describes a foreign-key link through parallel column vectors and two tables. The
 * other describes a free condition whose sides are columns or literal strings. getWhereClause only
 * returns what the last toString call built, so toString must run first. The includeBrackets flag
 * wraps both outputs in parentheses.
 */
package dalravia.Qbe;

import java.util.Vector;

public class ConditionInfoObject
{
    /**
     * Parallel vectors: element i of the primary-key list is paired with element i of the
     * foreign-key list.
     */
    Vector       pk_col_order = null;
    Vector       fk_col_order = null;
    TableInfo    pk_ti        = null;
    TableInfo    fk_ti        = null;
    ColumnInfo   left_ci      = null;
    ColumnInfo   right_ci     = null;
    String       operator     = null;
    String       leftCond     = null;
    String       rightCond    = null;

    /**
     * Foreign-key form; leftCond and rightCond stay null here, and a non-null pk_col_order is what
     * toString uses to pick this form.
     */
    public ConditionInfoObject(Vector pk_col_order, Vector fk_col_order, TableInfo pk_ti, TableInfo fk_ti,
        ColumnInfo left_ci, ColumnInfo right_ci, String operator)
    {
        this.pk_col_order = pk_col_order;
        this.fk_col_order = fk_col_order;
        this.pk_ti = pk_ti;
        this.fk_ti = fk_ti;
        this.right_ci = right_ci;
        this.left_ci = left_ci;
        this.operator = operator;
    }

    /**
     * Free-condition form; it leaves pk_col_order null, so toString takes the non-foreign-key
     * path.
     */
    public ConditionInfoObject(String operator, String leftCond, String rightCond, ColumnInfo left_ci,
        ColumnInfo right_ci)
    {
        this.operator = operator;
        this.leftCond = leftCond;
        this.rightCond = rightCond;
        this.left_ci = left_ci;
        this.right_ci = right_ci;
    }

    boolean includeBrackets = false;

    public boolean isIncludeBrackets()
    {
        return includeBrackets;
    }

    public void setIncludeBrackets(boolean include)
    {
        includeBrackets = include;
    }

    String where_clause = "";

    /**
     * Computes nothing: returns the string stored by the last toString call, and when brackets are
     * on it wraps the stored field itself in parentheses.
     */
    public String getWhereClause()
    {
        if (includeBrackets)
            where_clause = "(" + where_clause + ")";

        return where_clause;
    }

    public String toString()
    {
        String displayStr = "";
        String left = "";
        String right = "";
        // Reset so that each call rebuilds the clause from scratch instead of appending to the
        // previous one.
        where_clause = "";

        ColumnInfo pk_ci = null;
        ColumnInfo fk_ci = null;

        if (pk_col_order != null) // created by foreign key
        {
            int size1 = pk_col_order.size();
            int size2 = fk_col_order.size();

            // Example: alias P with columns a,b, alias F with x,y and operator "=" give the
            // display P(a,b) = F(x,y) and the clause P.a=F.x AND P.b=F.y.
            if (pk_col_order.size() > 1) // multiple columns
            {
                for (int i = 0; i < size1; i++)
                {
                    pk_ci = (ColumnInfo) pk_col_order.elementAt(i);
                    fk_ci = (ColumnInfo) fk_col_order.elementAt(i);
                    left = left + pk_ci.getColumnName() + ",";
                    right = right + fk_ci.getColumnName() + ",";
                    where_clause = where_clause + pk_ti.getTableAliasName() + "."
                        + pk_ci.getColumnName() + operator + fk_ti.getTableAliasName() + "."
                        + fk_ci.getColumnName() + " AND ";
                }
                left = left.substring(0, left.length() - 1);
                right = right.substring(0, right.length() - 1);
                // Drops the trailing " AND ", which is exactly five characters.
                where_clause = where_clause.substring(0, where_clause.length() - 5);

                displayStr = pk_ti.getTableAliasName() + "(" + left + ") " + operator + " "
                    + fk_ti.getTableAliasName() + "(" + right + ")";
            }
            else
            // only one column
            {
                // With a single pair, display and clause get the same alias.column text, with no
                // spaces around the operator.
                pk_ci = (ColumnInfo) pk_col_order.elementAt(0);
                fk_ci = (ColumnInfo) fk_col_order.elementAt(0);

                displayStr = pk_ti.getTableAliasName() + "." + pk_ci.getColumnName() + operator
                    + fk_ti.getTableAliasName() + "." + fk_ci.getColumnName();
                where_clause = where_clause + pk_ti.getTableAliasName() + "."
                    + pk_ci.getColumnName() + operator + fk_ti.getTableAliasName() + "."
                    + fk_ci.getColumnName();
            }
        }
        else
        // not create by foreign key
        {
            // Each side is a ColumnInfo when one is present, otherwise its literal string; the
            // branches pick which of the four combinations applies, and the display text doubles
            // as the clause. ColumnInfo values are rendered through their toString.
            if (left_ci != null && right_ci != null)
            {
                displayStr = left_ci + " " + operator + " " + right_ci;
                where_clause = displayStr;
            }
            else if (left_ci != null && right_ci == null && rightCond != null)
            {
                displayStr = left_ci + " " + operator + " " + rightCond;
                where_clause = displayStr;
            }
            else if (left_ci == null && right_ci != null && leftCond != null)
            {
                displayStr = leftCond + " " + operator + " " + right_ci;
                where_clause = displayStr;
            }
            else
            {
                displayStr = leftCond + " " + operator + " " + rightCond;
                where_clause = displayStr;
            }
        }

        if (includeBrackets)
            displayStr = "(" + displayStr + ")";

        return displayStr;
    }
}
