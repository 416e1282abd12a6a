package dalravia.tableCell;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.table.TableCellEditor;

/**
 * Base of the tools' table cell editors (dalravia.tableCell, tableCell, dorviria.importODBC, ElreMex, wizard):
 * subclasses give the editor component; the value is the one last set by {@link #setCellEditorValue(Object)}
 * unless they override {@link #getCellEditorValue()}. A mouse starts editing after
 * {@link #setClickCountToStart(int)} clicks (2 by default).
 */
public abstract class DBAAbstractCellEditor extends AbstractCellEditor implements TableCellEditor {

	private Object value;
	private int clickCountToStart = 2;

	public Object getCellEditorValue() {
		return value;
	}

	public void setCellEditorValue(Object value) {
		this.value = value;
	}

	public void setClickCountToStart(int count) {
		clickCountToStart = count;
	}

	public boolean isCellEditable(EventObject e) {
		if (e instanceof MouseEvent) {
			return ((MouseEvent) e).getClickCount() >= clickCountToStart;
		}
		return true;
	}
}
