package wizard.sync;

import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;

/**
 * This class is a list node that has a flag isPK.
 * If the flag is true, an icon is shown. Otherwise,
 * only colname is shown.
 */
public class ShowPKImage implements DBAListNode {
    String colName;
    boolean isPK = false;

    public ShowPKImage(String colName,boolean isPK) {
        this.colName = colName;
        this.isPK = isPK;
    }

    /**
     * Key columns get the key image, looked up again on every call. Other columns return null and
     * show only the name.
     */
    public ImageIcon getImageIcon()
    {
        if ( this.isPK )
          return DBAImageResource.getResource(this.getClass(),
            "/jdbaimages/key.gif");
        else
          return null;
    }

    /**
     * The column name alone is the list text.
     */
    public String toString() {
        return colName;
    }

    public boolean isEnable() {
        return true;
    }
}
