package zenvedex.listCell;

import javax.swing.ImageIcon;

/**
 * An entry of a list drawn by DBAListCellRenderer: its text, its icon, and whether it is enabled
 * (disabled entries are drawn grey).
 */
public interface DBAListNode
{
    ImageIcon getImageIcon();

    boolean isEnable();

    String toString();
}
