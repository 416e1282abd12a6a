/*
 * Draws each JSON tree row with the default label styling, then replaces its icon according to the
 * node's data type: arrays and objects get their own icons, and every other type gets the value
 * icon. The three icons are loaded once into static fields shared by all renderer instances. Each
 * call casts the row value to JSONJTreeNode, so the tree must hold only such nodes.
 */
package dalravia.tableCell;

import zenvedex.resource.DBAImageResource;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * 
 * Tree cell renderer that shows an icon per JSON node type
 *
 */
public class JSONJTreeCellRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    private static ImageIcon arrayIcon = DBAImageResource.getResource(JSONJTreeNode.class, "/jdbaimages/json_array.gif");

    private static ImageIcon objectIcon = DBAImageResource.getResource(JSONJTreeNode.class, "/jdbaimages/json_object.gif");

    private static ImageIcon valueIcon = DBAImageResource.getResource(JSONJTreeNode.class, "/jdbaimages/json_value.gif");

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets the text, colors and selection look first, so the icon set
        // below overrides the leaf or folder icon it chose.
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        JSONJTreeNode object = (JSONJTreeNode) value;
        ImageIcon icon = null;
        switch (object.dataType) {
        case ARRAY:
            icon = arrayIcon;
            break;
        case OBJECT:
            icon = objectIcon;
            break;
        default:
            icon = valueIcon;
            break;
        }
        setIcon(icon);
        return this;
    }

}
