/*
 * Third wizard step, which builds the list of WHERE conditions. On construction it checks every
 * pair of chosen tables for foreign keys and pre-fills the list with one equality join per
 * matching key. The user then adds column-to-column or column-to-value conditions from the combos,
 * or removes selected ones. Next copies the list, in order, into the dialog's shared conditions
 * vector and opens the GROUP BY step.
 */
package dalravia.Qbe;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * QBE step 3: the WHERE conditions, joined with AND. The joins along the foreign keys between the chosen tables are
 * proposed; the user adds "column operator column" or "column operator value" (a value is written as in SQL,
 * strings in quotes) and removes conditions.
 */
public class QbeInterfaceWizardPanel3 extends AbstractWizardPanel {
	/**
	 * The HAVING step reuses this array for its operator combo.
	 */
	static final String[] OPERATORS = { "=", "<>", "<", "<=", ">", ">=", "LIKE" };
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	private QbeContainerDlg parentDlg = null;
	private AbstractWizardPanel previous = null;
	DefaultListModel conditionModel = new DefaultListModel();
	JList conditionList = new JList(conditionModel);
	JComboBox leftBox = new JComboBox();
	JComboBox operatorBox = new JComboBox(OPERATORS);
	JComboBox rightBox = new JComboBox();
	JCheckBox valueCheckBox = new JCheckBox();
	JTextField valueField = new JTextField(12);

	public QbeInterfaceWizardPanel3(QbeContainerDlg dlg, AbstractWizardPanel previous) {
		parentDlg = dlg;
		this.previous = previous;
		setName("QbeConditionsPanel");
		conditionList.setName("ConditionList");
		leftBox.setName("LeftColumnComboBox");
		operatorBox.setName("OperatorComboBox");
		rightBox.setName("RightColumnComboBox");
		valueCheckBox.setName("ValueCheckBox");
		valueField.setName("ValueField");
		// Both sides offer every column of the dialog's allColumnVector, so a column can be
		// compared with any column of any chosen table.
		for (int i = 0; i < parentDlg.allColumnVector.size(); i++) {
			leftBox.addItem(parentDlg.allColumnVector.elementAt(i));
			rightBox.addItem(parentDlg.allColumnVector.elementAt(i));
		}
		valueCheckBox.setText(res.getString("Qbe_value"));
		valueCheckBox.addActionListener(new ReflectionAction(this, "valueCheckBox_actionPerformed"));
		// The panel starts in column mode; valueCheckBox_actionPerformed switches between value
		// and right column.
		valueField.setEnabled(false);
		DbaButton addButton = new DbaButton(res.getString("Add"), 'A', new ReflectionAction(this,
				"add_Button_actionPerformed"));
		addButton.setName("AddButton");
		DbaButton removeButton = new DbaButton(res.getString("Remove"), 'R', new ReflectionAction(this,
				"remove_Button_actionPerformed"));
		removeButton.setName("RemoveButton");
		JPanel editor = new JPanel(new GridLayout(2, 1));
		JPanel line1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line1.add(leftBox);
		line1.add(operatorBox);
		line1.add(rightBox);
		JPanel line2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		line2.add(valueCheckBox);
		line2.add(valueField);
		line2.add(addButton);
		line2.add(removeButton);
		editor.add(line1);
		editor.add(line2);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(new JLabel(res.getString("Qbe_conditions")), BorderLayout.NORTH);
		content.add(new JScrollPane(conditionList), BorderLayout.CENTER);
		content.add(editor, BorderLayout.SOUTH);
		setContent(content);
		setButtonBar(parentDlg.buttonBar(this, true, true));
		// This runs after the UI is built, so the proposed joins are the first entries of the
		// list.
		addForeignKeyJoins();
	}

	/** Proposes a join for each foreign key between two of the chosen tables. */
	private void addForeignKeyJoins() {
		for (int i = 0; i < parentDlg.tables.size(); i++) {
			TableInfo pk = (TableInfo) parentDlg.tables.elementAt(i);
			// The vector is emptied before getBeDependedOn, so the loop below sees only what that
			// call puts there.
			pk.fkInfos.removeAllElements();
			pk.getBeDependedOn();
			for (int k = 0; k < pk.fkInfos.size(); k++) {
				PkFkInfo info = (PkFkInfo) pk.fkInfos.elementAt(k);
				for (int j = 0; j < parentDlg.tables.size(); j++) {
					TableInfo fk = (TableInfo) parentDlg.tables.elementAt(j);
					// A join is proposed only when the referencing table is also chosen (matched
					// by schema and table name) and the key has a nonzero, equal column count on
					// both sides; e.g. a two-column key from table P to a chosen table F adds one
					// condition that pairs both columns with =, while a key to an unchosen table
					// adds nothing.
					if (fk.getSchemaName().equals(info.fk_tbl_owner) && fk.getTableName().equals(info.fk_tbl_name)
							&& info.pk_col_order.size() > 0 && info.pk_col_order.size() == info.fk_col_order.size())
						conditionModel.addElement(new ConditionInfoObject(info.pk_col_order, info.fk_col_order, pk,
								fk, null, null, "="));
				}
			}
		}
	}

	public void valueCheckBox_actionPerformed(ActionEvent e) {
		// Exactly one of the value field and the right column combo is enabled at a time.
		valueField.setEnabled(valueCheckBox.isSelected());
		rightBox.setEnabled(!valueCheckBox.isSelected());
	}

	public void add_Button_actionPerformed(ActionEvent e) {
		ColumnInfo left = (ColumnInfo) leftBox.getSelectedItem();
		String operator = (String) operatorBox.getSelectedItem();
		if (left == null)
			return;
		// In value mode a blank value adds nothing, and the value is stored trimmed.
		if (valueCheckBox.isSelected()) {
			if (valueField.getText().trim().length() == 0)
				return;
			conditionModel.addElement(new ConditionInfoObject(operator, null, valueField.getText().trim(), left, null));
		}
		else if (rightBox.getSelectedItem() != null) {
			conditionModel.addElement(new ConditionInfoObject(operator, null, null, left,
					(ColumnInfo) rightBox.getSelectedItem()));
		}
	}

	public void remove_Button_actionPerformed(ActionEvent e) {
		int[] selected = conditionList.getSelectedIndices();
		// Indices are removed from the highest down, because removing a lower one first would
		// shift the rest; e.g. a selection of 1 and 3 removes 3, then 1.
		for (int i = selected.length - 1; i >= 0; i--)
			conditionModel.removeElementAt(selected[i]);
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		parentDlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// The shared vector is replaced, not appended to, so going back and forward again does not
		// duplicate conditions.
		parentDlg.conditions.removeAllElements();
		for (int i = 0; i < conditionModel.size(); i++)
			parentDlg.conditions.add(conditionModel.elementAt(i));
		// The GROUP BY step is created afresh on every Next.
		parentDlg.Next(new QbeInterfaceWizardPanel_GroupBy(parentDlg, this));
	}

	public String getTitle() {
		return res.getString("Qbe_Step3_title");
	}
}
