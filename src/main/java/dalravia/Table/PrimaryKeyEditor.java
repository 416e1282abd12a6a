package dalravia.Table;

import dalravia.tableCell.BooleanEditor;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Editor of the "primary key" column of a schema table: a click marks or unmarks the column as part of
 * the primary key (the model keeps the key list); drawn as a key.
 */
public class PrimaryKeyEditor extends BooleanEditor {

	public PrimaryKeyEditor(JTable table, TableModel model) {
		super(table, model);
		renderer = new PrimaryKeyRenderer();
	}
}
