/*
 * Renders an Integer process status as a centered icon. SUCCESS (1) and FAIL (2) map to the ok and
 * fail images, and every other value uses the waiting icon. These codes differ from
 * CheckingStatusRenderer, where 1 means in process and 2 means success.
 */
package zenvedex.CommonUt;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ProcessStatusRenderer extends DefaultTableCellRenderer{
    private ImageIcon fail = DBAImageResource.getResource(getClass(), 
                                                         "/dbautimages/checkfail.gif");
    private ImageIcon success = DBAImageResource.getResource(getClass(), 
                                                         "/dbautimages/checkok.gif");
    private ImageIcon waiting = new ImageIcon("");
    public static final int WAITING = 0;
    public static final int SUCCESS = 1;
    public static final int FAIL = 2;
        
    public ProcessStatusRenderer(){
        super();
        setHorizontalAlignment(CENTER);
    }
    
    public Component getTableCellRendererComponent(JTable table,
                                                          Object value,
                                                          boolean isSelected,
                                                          boolean hasFocus,
                                                          int row,
                                                          int col){
        // The cell value must be an Integer; any other type fails the cast, and null fails at
        // intValue(). Only the icon is set, never the text.
        Integer i = (Integer)value;
        ImageIcon image = null;
        switch (i.intValue()){
            case SUCCESS: image = success;
                          break;
            case FAIL: image = fail;
                       break;
            // Any unmatched code, e.g. 0 or 5, falls here and shows the waiting icon.
            default: image = waiting;
        }
        setIcon(image);
        return this;
    }
}
