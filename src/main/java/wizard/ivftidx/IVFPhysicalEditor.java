/*
 * Supplies an IVFPhysicalRenderer path field as the component for editing a table cell. The field
 * is filled with the cell value's text when editing starts, and that text is read back as the
 * edited value.
 */
package wizard.ivftidx;

import dalravia.tableCell.DBAAbstractCellEditor;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

public class IVFPhysicalEditor extends DBAAbstractCellEditor {
	IVFPhysicalRenderer renderer = null;
	JButton b = new JButton();
	public IVFPhysicalEditor(Component parent_comp) {
		renderer = new IVFPhysicalRenderer(parent_comp);
		b.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireEditingStopped();
			}
		});
	}


	/**
	 * The renderer instance is shared with any other caller, so it is reloaded on each edit. The
	 * cell value must be non-null, since toString is called on it directly.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value,
												 boolean isSelected, int row, int col) {
		String text = value.toString();
		renderer.setText(text);

		return renderer;
	}

	/**
	 * Returns whatever text the path field holds when editing stops, whether it was typed or
	 * picked with the browse button.
	 */
	public Object getCellEditorValue() {
		String text = renderer.getText();

		return text;
	}
}
