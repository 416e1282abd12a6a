/*
 * Shows a cell's path text in a FilePathField that carries a select button, and serves both as
 * renderer and as PhysicalEditor's editing component. Constructors without a default directory
 * start from the open database connection's directory and label the button "Select_File".
 * Constructors given a directory pass true to the field instead and use "Select_Path". The length
 * variants also forward LEN_FNAME.
 */
package dalravia.tableCell;

import dalravia.DbFrame;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class PhysicalRenderer  extends FilePathField implements TableCellRenderer
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ToolRes", LocaleManager.getLocale());

	public PhysicalRenderer(Component parent_comp)
	{
		// Reads the directory from the static DbFrame connection, so that connection must exist
		// before this constructor runs.
		super(parent_comp, DbFrame.conn_DatabaseConnection.getDBDir(), null, false);
		setButtonText(res.getString("Select_File"));
	}
	
	public PhysicalRenderer(Component parent_comp, String default_dir)
	{
		super(parent_comp, default_dir, null, true);
		setButtonText(res.getString("Select_Path"));
	}

	public PhysicalRenderer(Component parent_comp, int LEN_FNAME)
	{
		super(parent_comp, DbFrame.conn_DatabaseConnection.getDBDir(), null, false, LEN_FNAME);
		setButtonText(res.getString("Select_File"));
	}
	
	public PhysicalRenderer(Component parent_comp, String default_dir, int LEN_FNAME)
	{
		super(parent_comp, default_dir, null, true, LEN_FNAME);
		setButtonText(res.getString("Select_Path"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {

		// The cell value must be non-null. Only the text background follows selection; the button
		// keeps its own look.
		setText(value.toString());
		if(isSelected) setTextBackground(table.getSelectionBackground());
		else setTextBackground(table.getBackground());

		return this;
	}
}
