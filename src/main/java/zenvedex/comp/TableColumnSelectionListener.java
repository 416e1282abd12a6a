package zenvedex.comp;

import javax.swing.event.ChangeEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

/**
 * Adapter for listeners that only want the column selection changes of a table
 * ({@link DbaTable#addColumnSelectionListener(TableColumnModelListener)}): subclasses implement
 * <code>columnSelectionChanged(ListSelectionEvent)</code>.
 */
public abstract class TableColumnSelectionListener implements TableColumnModelListener {

	public void columnAdded(TableColumnModelEvent e) {
	}

	public void columnRemoved(TableColumnModelEvent e) {
	}

	public void columnMoved(TableColumnModelEvent e) {
	}

	public void columnMarginChanged(ChangeEvent e) {
	}
}
