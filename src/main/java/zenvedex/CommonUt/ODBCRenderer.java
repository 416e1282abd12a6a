/*
 * Cell renderer that draws non-editable cells in light gray and adds a view or table icon to
 * TableInfoObject values.
 */
package zenvedex.CommonUt;

import zenvedex.infoObject.TableInfoObject;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ODBCRenderer extends DefaultTableCellRenderer {
    private ImageIcon viewImg = DBAImageResource.getResource(getClass(), "/dbautimages/view.gif");
    private ImageIcon tableImg = DBAImageResource.getResource(getClass(), "/dbautimages/table.gif");
    
    public Component getTableCellRendererComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          boolean hasFocus,
                                                          int row,
                                                          int col) {
        // The foreground is set on every call because the renderer component is shared by all
        // cells; it asks the table whether this cell is editable.
        if ( table.isCellEditable(row,col) )
            this.setForeground(Color.black);
        else
            this.setForeground(Color.lightGray);
        // setValue puts the value's text on the label, with null becoming an empty string.
        setValue(value);
        if ( value instanceof TableInfoObject ){
            String tmp = value.toString();
            // The icon is shown only when the object has a non-empty string form, so a blank entry
            // is drawn with no icon. isView chooses view.gif over table.gif.
            if ( tmp != null && tmp.length() > 0 ){
                setIcon(((TableInfoObject)value).isView()?viewImg:tableImg);
            }else{
                setIcon(null);
            }
        }
        return this;
    }
}
