/*
 * Renders a status code in a table cell as a centered icon. A cell value can be a Value, which
 * pairs a code with a message used as the tooltip, or a bare Integer. Either way the code indexes
 * the images array, and out-of-range codes fall back to index 0. Any other object is shown as text
 * with no icon. Because DefaultTableCellRenderer reuses one component for every cell, each branch
 * sets both the icon and the text.
 */
package zenvedex.CommonUt;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer
 *
 * Renderer is able to show six statuses using Values(VALUE INT, STRING MESSAGE) objects or 
 * if simple values needed then use INTEGERS./
 * WAITING     = 0
 * INPROCESS   = 1
 * SUCCESS     = 2
 * REPAIROK    = 3
 * FAIL        = 4
 * REPAIRFAIL  = 5
 * 
 * - if incomming Object value instanceof Value then valu.message as a tooltip will set in table. 
 * 
 */
public class CheckingStatusRenderer extends DefaultTableCellRenderer{
    private static final long serialVersionUID = -975334605937530651L;
    
    /**
     * Array positions follow the status constants, so codes 0 to 5 are valid. Slot 0 serves
     * WAITING and also acts as the fallback, and FAIL and REPAIRFAIL (4 and 5) load the same image
     * file.
     */
    private ImageIcon[] images = {new ImageIcon(""),
                                  DBAImageResource.getResource(getClass(), 
                                                       "/dbautimages/inprocess.gif"),
                                  DBAImageResource.getResource(getClass(), 
                                                       "/dbautimages/checkok.gif"),
                                  DBAImageResource.getResource(getClass(), 
                                                       "/dbautimages/repairok.gif"),
                                  DBAImageResource.getResource(getClass(), 
                                                       "/dbautimages/checkfail.gif"),
                                  DBAImageResource.getResource(getClass(), 
                                                       "/dbautimages/checkfail.gif"),
                                 };     
        
    final public static int WAITING = 0;
    final public static int INPROCESS = 1;
    final public static int SUCCESS = 2;
    final public static int REPAIROK = 3;
    final public static int FAIL = 4;
    final public static int REPAIRFAIL = 5;
    
    /**
     * An inner, non-static class, so instances need an enclosing renderer, e.g. renderer.new
     * Value(SUCCESS, "ok"), which shows the checkok icon with tooltip "ok".
     */
    public class Value{
        public int value = WAITING;
        public String message = null;
        public Value(int value, String message){
            this.value = value;
            this.message = message;
        }
    }
    
    public CheckingStatusRenderer(){
        super();
        setHorizontalAlignment(CENTER);
    }
    /**
     * Only the in-process icon (index 1) gets the observer, so the given component is notified as
     * that image's frames update.
     */
    public CheckingStatusRenderer(ImageObserver observer){
        super();
        images[1].setImageObserver(observer);
        setHorizontalAlignment(CENTER);
    }
    
    public Component getTableCellRendererComponent(JTable table,
                                                            Object value,
                                                            boolean isSelected,
                                                            boolean hasFocus,
                                                            int row,
                                                            int col){
        if ( value instanceof Value ){
            int i = ((Value)value).value;
            // A code outside 0..5, e.g. -1 or 7, shows the WAITING slot instead of throwing an
            // index error.
            if ( i < 0 || i >= images.length )
                i = 0;
            setIcon(images[i]);
            setText(null);
            setToolTipText(((Value)value).message);
        }else if ( value instanceof Integer ){
            Integer i = (Integer)value;
            if ( i.intValue() < 0 || i.intValue() >= images.length )
                i = new Integer(0);
            setIcon(images[i.intValue()]);
            setText(null);
        }else{
            // A null value shows as an empty string rather than "null". Clearing the icon stops a
            // status icon from an earlier cell carrying over.
            setText(value == null ? "" : value.toString());
            setIcon(null);            
        }
        return this;
    }
}
