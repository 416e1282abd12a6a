package dalravia.tableCell;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

/**
 * Editor of a Boolean cell: a click (or the space key) on the cell flips the value and commits it at
 * once; editing started otherwise (by selecting the cell) keeps the value. The cell is drawn by the
 * column's renderer kind (BooleanRenderer here).
 */
public class BooleanEditor extends DBAAbstractCellEditor {

	protected TableCellRenderer renderer = new BooleanRenderer();
	protected JTable table = null;
	protected TableModel model = null;
	private boolean toggle = false;

	public BooleanEditor(JTable table, TableModel model) {
		this.table = table;
		this.model = model;
		setClickCountToStart(1);
	}

	public boolean isCellEditable(EventObject e) {
		toggle = e instanceof MouseEvent
				|| (e instanceof KeyEvent && ((KeyEvent) e).getKeyChar() == ' ');
		return super.isCellEditable(e);
	}

	public Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int col) {
		Boolean b = (value instanceof Boolean) ? (Boolean) value : Boolean.FALSE;
		if (toggle) {
			toggle = false;
			b = Boolean.valueOf(!b.booleanValue());
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stopCellEditing();
				}
			});
		}
		setCellEditorValue(b);
		return renderer.getTableCellRendererComponent(table, b, true, true, row, col);
	}
}
