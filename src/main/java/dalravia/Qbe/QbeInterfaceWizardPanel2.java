/*
 * Second step of the query-by-example wizard, where the user picks the select-list columns one
 * table at a time. The table combo is filled from the dialog's shared tables vector. Each change
 * of table refills the chooser's left list with that table's columns, minus those already on the
 * chosen side, so columns picked from several tables collect on the right. Next stores the chosen
 * columns in the dialog's select_columns and opens a new conditions step, which gets this panel as
 * its way back.
 */
package dalravia.Qbe;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * QBE step 2: choose the columns of the select list, table by table.
 */
public class QbeInterfaceWizardPanel2 extends AbstractWizardPanel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	private QbeContainerDlg parentDlg = null;
	private AbstractWizardPanel previous = null;
	QbeListChooser listChooser = new QbeListChooser();
	JComboBox tableBox = new JComboBox();

	public QbeInterfaceWizardPanel2(QbeContainerDlg dlg, AbstractWizardPanel previous) {
		parentDlg = dlg;
		this.previous = previous;
		setName("QbeColumnsPanel");
		tableBox.setName("TableComboBox");
		JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
		top.add(new JLabel(res.getString("Qbe_table")));
		top.add(tableBox);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(top, BorderLayout.NORTH);
		content.add(listChooser, BorderLayout.CENTER);
		setContent(content);
		setButtonBar(parentDlg.buttonBar(this, true, true));
		listChooser.setDataFlavor(ColumnInfo.COLUMNINFO_FLAVOR);
		for (int i = 0; i < parentDlg.tables.size(); i++)
			tableBox.addItem(parentDlg.tables.elementAt(i));
		// The listener is added only after the combo is filled, so adding items does not call
		// showTable; the explicit call below then shows the first table.
		tableBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showTable();
			}
		});
		showTable();
	}

	/** Shows the columns of the table chosen in the combo that are not chosen yet on the left. */
	private void showTable() {
		TableInfo ti = (TableInfo) tableBox.getSelectedItem();
		// The left list is cleared before the null check, so an empty combo leaves it empty rather
		// than showing the previous table's columns.
		listChooser.emptyLeftList();
		if (ti == null)
			return;
		listChooser.setTableInfo(ti);
		Object[] chosen = listChooser.getSelection();
		Vector left = new Vector();
		// Columns are compared by identity (==), so a column counts as chosen only if that same
		// ColumnInfo object is on the right; e.g. with columns A, B, C and B chosen, the left list
		// becomes A, C.
		for (int i = 0; i < ti.getColumnsVector().size(); i++) {
			Object ci = ti.getColumnsVector().elementAt(i);
			boolean isChosen = false;
			for (int j = 0; j < chosen.length; j++)
				isChosen |= chosen[j] == ci;
			if (!isChosen)
				left.add(ci);
		}
		listChooser.setLeftList(left);
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		parentDlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		if (!listChooser.isSelection()) {
			GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("Qbe_no_column_selected"));
			return;
		}
		parentDlg.select_columns = listChooser.getSelection();
		// A new conditions panel is built on every Next, so that step starts again from its
		// proposed joins.
		parentDlg.Next(new QbeInterfaceWizardPanel3(parentDlg, this));
	}

	public String getTitle() {
		return res.getString("Qbe_Step2_title");
	}
}
