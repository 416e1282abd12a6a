package tableCell;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer of an OID column: the object id as text (OidEditor shows it, read only, while editing).
 */
public class OidRenderer extends DefaultTableCellRenderer {
}
