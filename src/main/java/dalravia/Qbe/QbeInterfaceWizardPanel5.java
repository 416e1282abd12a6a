/*
 * Final wizard step, which picks ORDER BY columns among the select-list columns and shows the SQL
 * the dialog builds from them. Every change in the chooser or the descending box rebuilds the
 * shown text through getSQL. That method passes the chosen columns and the descending flag to the
 * dialog's getSQL. Preview and both create buttons use the same text, rebuilt at click time. The
 * Having step keeps one instance of this panel and calls initLeftAndRightBox on later visits,
 * which reloads it from the dialog's select_columns.
 */
package dalravia.Qbe;

import dalravia.DbFrame;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * QBE last step: the ORDER BY columns, the query built, preview of its rows, save as a view or a stored command.
 */
public class QbeInterfaceWizardPanel5 extends AbstractWizardPanel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	private QbeContainerDlg parentDlg = null;
	private AbstractWizardPanel previous = null;
	DbaListChooser listChooser = new DbaListChooser();
	JCheckBox descCheckBox = new JCheckBox();
	JTextArea sqlArea = new JTextArea(4, 40);

	public QbeInterfaceWizardPanel5(QbeContainerDlg dlg, AbstractWizardPanel previous) {
		parentDlg = dlg;
		this.previous = previous;
		setName("OrderByClausePanel");
		descCheckBox.setName("DescendingCheckBox");
		sqlArea.setName("QbeSQLTextArea");
		descCheckBox.setText(res.getString("Descending"));
		// showSQL is looked up by this name, so renaming that method breaks the link.
		descCheckBox.addActionListener(new ReflectionAction(this, "showSQL"));
		sqlArea.setLineWrap(true);
		// The text is read only because it is always regenerated from the choices.
		sqlArea.setEditable(false);
		listChooser.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showSQL(e);
			}
		});
		DbaButton previewButton = new DbaButton(res.getString("Preview"), 'V', new ReflectionAction(this,
				"preview_Button_actionPerformed"));
		previewButton.setName("PreviewButton");
		DbaButton viewButton = new DbaButton(res.getString("Create_View"), 'W', new ReflectionAction(this,
				"createView_Button_actionPerformed"));
		viewButton.setName("CreateViewButton");
		DbaButton commandButton = new DbaButton(res.getString("Create_Stored_Command"), 'M', new ReflectionAction(
				this, "createCommand_Button_actionPerformed"));
		commandButton.setName("CreateCommandButton");
		JPanel top = new JPanel(new BorderLayout());
		top.add(new JLabel(res.getString("OrderBy")), BorderLayout.NORTH);
		top.add(listChooser, BorderLayout.CENTER);
		top.add(descCheckBox, BorderLayout.SOUTH);
		JScrollPane sqlScroll = new JScrollPane(sqlArea);
		sqlScroll.setPreferredSize(new Dimension(500, 90));
		JPanel actions = new JPanel(new FlowLayout(FlowLayout.LEFT));
		actions.add(previewButton);
		actions.add(viewButton);
		actions.add(commandButton);
		JPanel bottom = new JPanel(new BorderLayout());
		bottom.add(sqlScroll, BorderLayout.CENTER);
		bottom.add(actions, BorderLayout.SOUTH);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(top, BorderLayout.CENTER);
		content.add(bottom, BorderLayout.SOUTH);
		setContent(content);
		setButtonBar(parentDlg.buttonBar(this, true, false));
		initLeftAndRightBox();
	}

	/** Offers the select-list columns for ORDER BY, none chosen. */
	public void initLeftAndRightBox() {
		// The left list is reloaded and the right list emptied, so any earlier ORDER BY choice is
		// dropped each time this runs.
		listChooser.emptyLeftList();
		listChooser.setLeftList(parentDlg.select_columns);
		listChooser.setDataFlavor(ColumnInfo.COLUMNINFO_FLAVOR);
		listChooser.emptyRightList();
		showSQL(null);
	}

	/** The query of the wizard. */
	public String getSQL() {
		// The ORDER BY columns go in the order of the chooser's right list, and a single
		// descending flag is passed with them.
		return parentDlg.getSQL(listChooser.getSelection(), descCheckBox.isSelected());
	}

	public void showSQL(ActionEvent e) {
		sqlArea.setText(getSQL());
	}

	public void preview_Button_actionPerformed(ActionEvent e) {
		// The preview runs the text as built at the moment of the click.
		JDialog dlg = PreviewQbeResultDlg.createDlg(getSQL(), null);
		dlg.setVisible(true);
	}

	public void createView_Button_actionPerformed(ActionEvent e) {
		createAs(0);
	}

	public void createCommand_Button_actionPerformed(ActionEvent e) {
		createAs(1);
	}

	/**
	 * options 0 creates a view and 1 a stored command; the same value goes to the dialog and
	 * selects the tree refresh argument, 6 for 0 and 14 otherwise.
	 */
	private void createAs(int options) {
		// On Windows the short constructor is used, elsewhere the form with an empty title and a
		// true flag.
		CreateAsDlg dlg = DbFrame.isWindows ? new CreateAsDlg(DbFrame.frame, options, getSQL())
				: new CreateAsDlg(DbFrame.frame, "", true, options, getSQL());
		GuiUt.setCenterLocation(parentDlg, dlg);
		dlg.setVisible(true);
		DbFrame.frame.treePanel.refreshAfterCreation(options == 0 ? 6 : 14);
	}

	public void previous_Button_actionPerformed(ActionEvent e) {
		parentDlg.Next(previous);
	}

	public String getTitle() {
		return res.getString("Create_Qbe_Wizard_OrderBy_Clause_title");
	}
}
