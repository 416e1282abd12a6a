/*
 * Lets the unique-key page define one key: the caller builds it with the new table's column names
 * and a model of keys already defined, shows it, and reads name and selected_cols after it hides.
 * OK needs a non-empty name and at least one column, and rejects a name already in column 0 of the
 * model. Cancel sets name to null. clear() resets the fields so the same dialog can serve another
 * key.
 */
package wizard.table;

import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Dialog of the Create Table wizard's unique-key page: a key name and some of the new table's columns.
 * After it closes, name is the key's name (null when cancelled) and selected_cols its column list.
 */
public class Wizard_unique_key extends JDialog {

	String name = null;
	/**
	 * Chosen columns, each passed through GuiUt.getIDString and joined by ", ".
	 */
	String selected_cols = null;

	private Wizard_tb parentWizard = null;
	/**
	 * Model whose column 0 holds key names already defined, used only for the duplicate-name
	 * check.
	 */
	private DbaTableModel model = null;
	private CharField name_TextField = new CharField(128, true);
	private JList columnList = null;

	public Wizard_unique_key(Wizard_tb owner, String[] columns, DbaTableModel model) {
		super(owner);
		init(owner, columns, model);
	}

	public Wizard_unique_key(Wizard_tb owner, String title, boolean modal, String[] columns, DbaTableModel model) {
		super(owner, title, modal);
		init(owner, columns, model);
	}

	private void init(Wizard_tb owner, String[] columns, DbaTableModel model) {
		this.parentWizard = owner;
		this.model = model;
		setName("UniqueKeyDialog");
		setTitle(owner.res.getString("Unique_Key"));
		// List order follows the columns array; getSelectedValues returns selections in that
		// order, not in click order.
		columnList = new JList(columns);
		columnList.setName("ColumnList");
		name_TextField.setName("UniqueKeyNameField");
		DbaButton ok = new DbaButton(new Dimension(80, 24), owner.res.getString("OK"), 'O',
				DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton cancel = new DbaButton(new Dimension(80, 24), owner.res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		ok.setName("OKButton");
		cancel.setName("CancelButton");
		JPanel top = new JPanel(new BorderLayout(5, 5));
		top.add(new JLabel(owner.res.getString("Name")), BorderLayout.WEST);
		top.add(name_TextField, BorderLayout.CENTER);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		JPanel p = new JPanel(new BorderLayout(5, 5));
		p.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		p.add(top, BorderLayout.NORTH);
		JScrollPane sp = new JScrollPane(columnList);
		sp.setPreferredSize(new Dimension(300, 200));
		p.add(sp, BorderLayout.CENTER);
		p.add(buttons, BorderLayout.SOUTH);
		getContentPane().add(p);
		pack();
	}

	/** Empties the dialog for another key. */
	public void clear() {
		name = null;
		selected_cols = null;
		name_TextField.setText("");
		columnList.clearSelection();
	}

	public void OK_Button_actionPerformed(ActionEvent e) {
		String n = name_TextField.getText().trim();
		Object[] cols = columnList.getSelectedValues();
		// Both a name and at least one selected column are needed; otherwise the warning is shown
		// and the dialog stays open.
		if (n.length() == 0 || cols.length == 0) {
			GuiUt.showWarningDlg(this, parentWizard.res.getString("Warning"), parentWizard.res.getString("Enter_a_name_and_columns"));
			return;
		}
		for (int i = 0; i < model.getRowCount(); i++) {
			// Duplicate names are found by exact, case-sensitive equals against column 0.
			if (n.equals(model.getValueAt(i, 0))) {
				GuiUt.showWarningDlg(this, parentWizard.res.getString("Warning"), n + " " + parentWizard.res.getString("already_exist"));
				return;
			}
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < cols.length; i++) {
			// For columns A and B selected, selected_cols becomes the two identifiers joined as
			// "A, B" after getIDString.
			sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(cols[i].toString()));
		}
		name = n;
		selected_cols = sb.toString();
		// The dialog is hidden, not disposed, so the caller can read the results and show it again
		// after clear().
		setVisible(false);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		// Only name is reset; a null name is the cancel signal, and selected_cols keeps its last
		// value.
		name = null;
		setVisible(false);
	}
}
