/*
 * Builds the display text for one column reference once, in the constructor, and returns it from
 * toString. The column name is qualified by the alias when one is given, otherwise by the table
 * object's text, otherwise it is left bare.
 */
package wizard.view;

import dalravia.TableNameObject;

import zenvedex.GuiUt;

public class ColumnObject
{
    TableNameObject tb_obj = null;
    String tb_alias = null;
    String col_name = null;
    String out_str = null;

    public ColumnObject(
            TableNameObject obj,
            String alias,
            String col_name)
    {
        tb_obj = obj;
        tb_alias = alias;
        this.col_name = col_name;

        // alias must not be null; an empty string means no alias.
        if (tb_alias.length() > 0)
        {
            out_str =
                    GuiUt.getIDString(tb_alias)
                            + "."
                            + GuiUt.getIDString(col_name);
        }
        else if (tb_obj != null)
        {
            out_str =
                    tb_obj.toString()
                            + "."
                            + GuiUt.getIDString(col_name);
        }
        else
        {
            out_str = GuiUt.getIDString(col_name);
        }
    }

    public String toString()
    {
        return out_str;
    }
}
