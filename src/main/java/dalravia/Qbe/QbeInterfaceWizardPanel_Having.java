/*
 * Wizard step for the HAVING clause, which builds text conditions of the form function(column)
 * operator value and keeps them in a list. The column combo offers "*" plus every column of the
 * dialog, and picking "*" forces COUNT. Next copies the strings, in order, into the dialog's
 * having_conditions and moves to the ORDER BY step. It creates that step once and resets it on
 * later visits.
 */
package dalravia.Qbe;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * QBE step after GROUP BY: the HAVING conditions, "function(column) operator value", joined with AND; COUNT(*)
 * counts the rows of a group.
 */
public class QbeInterfaceWizardPanel_Having extends AbstractWizardPanel {
	/**
	 * The empty first entry means no function, so the bare column is compared.
	 */
	static final String[] FUNCTIONS = { "", "COUNT", "SUM", "MIN", "MAX", "AVG" };
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	private QbeContainerDlg parentDlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * The ORDER BY step, kept after the first Next so later visits reuse the same panel.
	 */
	private AbstractWizardPanel next = null;
	DefaultListModel havingModel = new DefaultListModel();
	JList havingList = new JList(havingModel);
	JComboBox functionBox = new JComboBox(FUNCTIONS);
	JComboBox leftBox = new JComboBox();
	JComboBox operatorBox = new JComboBox(QbeInterfaceWizardPanel3.OPERATORS);
	JTextField valueField = new JTextField(10);

	public QbeInterfaceWizardPanel_Having(QbeContainerDlg dlg, AbstractWizardPanel previous) {
		parentDlg = dlg;
		this.previous = previous;
		setName("HavingClausePanel");
		havingList.setName("HavingList");
		functionBox.setName("FunctionComboBox");
		leftBox.setName("LeftColumnComboBox");
		operatorBox.setName("OperatorComboBox");
		valueField.setName("ValueField");
		DbaButton addButton = new DbaButton(res.getString("Add"), 'A', new ReflectionAction(this,
				"add_Button_actionPerformed"));
		addButton.setName("AddButton");
		DbaButton removeButton = new DbaButton(res.getString("Remove"), 'R', new ReflectionAction(this,
				"remove_Button_actionPerformed"));
		removeButton.setName("RemoveButton");
		JPanel editor = new JPanel(new FlowLayout(FlowLayout.LEFT));
		editor.add(functionBox);
		editor.add(leftBox);
		editor.add(operatorBox);
		editor.add(valueField);
		editor.add(addButton);
		editor.add(removeButton);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(new JLabel(res.getString("Having_Clause")), BorderLayout.NORTH);
		content.add(new JScrollPane(havingList), BorderLayout.CENTER);
		content.add(editor, BorderLayout.SOUTH);
		setContent(content);
		setButtonBar(parentDlg.buttonBar(this, true, true));
		initLeftRightComboBox();
	}

	/** Fills the column combo: "*" and all columns of the chosen tables. */
	public void initLeftRightComboBox() {
		// The combo is cleared first so a second call does not duplicate entries.
		leftBox.removeAllItems();
		leftBox.addItem("*");
		for (int i = 0; i < parentDlg.allColumnVector.size(); i++)
			leftBox.addItem(parentDlg.allColumnVector.elementAt(i));
	}

	public void add_Button_actionPerformed(ActionEvent e) {
		String function = (String) functionBox.getSelectedItem();
		Object column = leftBox.getSelectedItem();
		String value = valueField.getText().trim();
		// A missing column or a blank value adds nothing.
		if (column == null || value.length() == 0)
			return;
		// "*" is only used under COUNT, so any chosen function is replaced; e.g. SUM with *,
		// operator > and value 5 gives COUNT(*) > 5.
		if ("*".equals(column.toString()))
			function = "COUNT";
		// The column's toString supplies its text; e.g. no function, column C, >= and 10 give "C
		// >= 10", and with MAX they give "MAX(C) >= 10".
		String left = function.length() == 0 ? column.toString() : function + "(" + column + ")";
		// The condition is kept as a plain string, with the value exactly as typed after trimming.
		havingModel.addElement(left + " " + operatorBox.getSelectedItem() + " " + value);
	}

	public void remove_Button_actionPerformed(ActionEvent e) {
		int[] selected = havingList.getSelectedIndices();
		// Removal runs from the highest index down, so earlier removals do not shift the indices
		// still to be removed.
		for (int i = selected.length - 1; i >= 0; i--)
			havingModel.removeElementAt(selected[i]);
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		parentDlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// The shared vector is replaced, not appended to, so repeated Next does not duplicate
		// conditions.
		parentDlg.having_conditions.removeAllElements();
		for (int i = 0; i < havingModel.size(); i++)
			parentDlg.having_conditions.add(havingModel.elementAt(i));
		// On later visits initLeftAndRightBox reloads the select columns and clears the earlier
		// ORDER BY choice.
		if (next == null)
			next = new QbeInterfaceWizardPanel5(parentDlg, this);
		else
			((QbeInterfaceWizardPanel5) next).initLeftAndRightBox();
		parentDlg.Next(next);
	}

	public String getTitle() {
		return res.getString("Create_Qbe_Wizard_Having_Clause_title");
	}
}
