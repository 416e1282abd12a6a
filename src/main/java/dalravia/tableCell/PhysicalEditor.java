/*
 * Edits a cell holding a file or directory path by using a PhysicalRenderer as the live editor
 * component. When editing starts, the cell value's text is loaded into that renderer, and whatever
 * text it holds at the end is returned as the edited value. Each constructor calls the
 * PhysicalRenderer constructor with the same extra arguments, so the file-or-path choice and the
 * name length are decided there.
 */
package dalravia.tableCell;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JTable;

public class PhysicalEditor extends DBAAbstractCellEditor
{
	private PhysicalRenderer renderer = null;
	private JButton b = new JButton();

	public PhysicalEditor(Component parent_comp)
	{
		renderer = new PhysicalRenderer(parent_comp);

		b.addActionListener(
			new java.awt.event.ActionListener() {
						        public void actionPerformed(ActionEvent e) {
						            fireEditingStopped();
						        }
						    });
		
	}
	public PhysicalEditor(Component parent_comp, String default_dir)
	{
		renderer = new PhysicalRenderer(parent_comp, default_dir);

		b.addActionListener(
			new java.awt.event.ActionListener() {
						        public void actionPerformed(ActionEvent e) {
						            fireEditingStopped();
						        }
						    });
	}

	public PhysicalEditor(Component parent_comp, String default_dir, int LEN_FNAME)
	{
		renderer = new PhysicalRenderer(parent_comp, default_dir, LEN_FNAME);

		b.addActionListener(
			new java.awt.event.ActionListener() {
						        public void actionPerformed(ActionEvent e) {
						            fireEditingStopped();
						        }
						    });
	}

	public Component getTableCellEditorComponent(JTable table,
		Object value, boolean isSelected,
		int row, int col) {

			// The cell value must be non-null, because toString is called on it directly.
			String text = value.toString(); 
			renderer.setText(text);
		return renderer;
	}

	/**
	 * Always returns a String, whatever type the cell held before editing.
	 */
	public Object getCellEditorValue() {
		String text = renderer.getText();
		return text;
	}
}
