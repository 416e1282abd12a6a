/*
 * Shows the CREATE IVF TEXT INDEX statement assembled from the choices stored in IVFTidxWizardDlg
 * and runs it when Finish is pressed. IVFTidxWizardPanel4 creates this page and fills jEditorPane1
 * by calling combineSqlString before showing it.
 */
package wizard.ivftidx;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

/** IVF text index, last step: the statement, which Finish runs. */
public class IVFTidxWizardPanel5 extends AbstractWizardPanel2 {
	SQLTextPane jEditorPane1 = new SQLTextPane();

	public IVFTidxWizardPanel5(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous) {
		super(1, previous);
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		title = res.getString("IVF_Final_title");
		setName("FinishPanel");
		jEditorPane1.setName("SqlTextPane");
		setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res.getString("IVF_Final_Description")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
		JPanel panel0 = createContentPanel();
		panel0.add(new JLabel(res.getString("Create_Text_Index_SQL")), BorderLayout.NORTH);
		panel0.add(new JScrollPane(jEditorPane1), BorderLayout.CENTER);
		// The shared Next button is relabelled as Finish here, so Next_Button_actionPerformed runs
		// the statement instead of advancing.
		Next_Button.setText(res.getString("Finish"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"));
		Next_Button.setMnemonic('F');
		Next_Button.setName("FinishButton");
		Next_Button.setEnabled(true);
		Previous_Button.setEnabled(true);
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
	}

	/**
	 * CREATE IVF TEXT INDEX n ON o.t (cols) [ORDER BY c ASC|DESC] [IN logical_file ['physical_dir']], from the choices
	 * kept in the dialog.
	 */
	String combineSqlString() {
		IVFTidxWizardDlg dlg = (IVFTidxWizardDlg) parentDlg;
		StringBuffer sb = new StringBuffer("CREATE IVF TEXT INDEX ").append(GuiUt.getIDString(dlg.indexName)).append(" ON ")
				.append(GuiUt.getIDString(dlg.selectedTableNameObject.owner)).append(".")
				.append(GuiUt.getIDString(dlg.selectedTableNameObject.name)).append(" (");
		// Column names are joined with ", ": two selected columns c1 and c2 give (c1, c2), each
		// name passed through GuiUt.getIDString.
		for (int i = 0; i < dlg.selected_columns.length; i++)
			sb.append(i == 0 ? "" : ", ").append(GuiUt.getIDString(((ColumnObject) dlg.selected_columns[i]).name));
		sb.append(")");
		if (dlg.isOrder)
			sb.append(" ORDER BY ").append(GuiUt.getIDString(dlg.orderColumnObject.name))
					.append(dlg.isAscending ? " ASC" : " DESC");
		// The IN clause needs a logical name, so a physical path on its own adds nothing. Inside
		// the quoted path each ' is doubled, so a'b becomes 'a''b'.
		if (dlg.logName.length() > 0) {
			sb.append(" IN ").append(GuiUt.getIDString(dlg.logName));
			if (dlg.phyName.length() > 0)
				sb.append(" '").append(dlg.phyName.replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// The editor text, including any changes the user made, is what runs. On failure the
		// dialog stays open on this page.
		if (DatabaseConnection.executeSQL(parentDlg, jEditorPane1.getText().trim(), false)) {
			GuiUt.showInformationDlg(parentDlg, res.getString("Text_index_is_created_successfully"));
			parentDlg.dispose();
		}
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg) parentDlg).Next(previous);
	}
}
