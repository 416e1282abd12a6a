/*
 * Collects the index options of the Create Index wizard and hands them to the wizard object. The
 * constructor fills the tablespace list from the connection and preselects the table's own
 * tablespace, which tableTablespace reads from SYSTEM.SYSTABLE. Ticking either the unique or the
 * auto box clears the other. check() validates the fill factor and the tablespace. next() copies
 * every choice into the parent wizard, has the wizard build the SQL through combineSqlString and
 * puts that text in the final page's editor.
 */
package wizard.idx;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel;

/**
 * Options page of the Create Index wizard: unique or auto index, created disabled, tablespace (the table's by
 * default) and fill factor. Reached from the condition page or from the XML index page (Panel_xml), which turns
 * "unique" off for extract().
 */
public class Panel_idx5 extends AbstractWizardPanel {

	JCheckBox unique_CheckBox = new JCheckBox();
	JCheckBox auto_CheckBox = new JCheckBox();
	JCheckBox disable_CheckBox = new JCheckBox();
	JComboBox tablespace_ComboBox = new JComboBox();
	IntegerField fillfactor_TextField = new IntegerField(0, 3, 3);

	private Wizard_idx parentWizard = null;
	private AbstractWizardPanel previous = null;
	private Panel_idx6 next = null;

	public Panel_idx5(Wizard_idx paraWizard, AbstractWizardPanel previous) {
		super(1);
		this.parentWizard = paraWizard;
		this.previous = previous;
		setName("IndexOptionPanel");
		unique_CheckBox.setName("UniqueCheckBox");
		auto_CheckBox.setName("AutoCheckBox");
		disable_CheckBox.setName("DisableCheckBox");
		tablespace_ComboBox.setName("TablespaceComboBox");
		fillfactor_TextField.setName("FillFactorField");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Index_options") + parentWizard.res.getString("Please_choose_the_index_options")));

		unique_CheckBox.setText(parentWizard.res.getString("Unique"));
		auto_CheckBox.setText(parentWizard.res.getString("Auto"));
		disable_CheckBox.setText(parentWizard.res.getString("Disable"));
		unique_CheckBox.addActionListener(new ReflectionAction(this, "unique_CheckBox_actionPerformed"));
		auto_CheckBox.addActionListener(new ReflectionAction(this, "auto_CheckBox_actionPerformed"));
		tablespace_ComboBox.setModel(new DefaultComboBoxModel(DbFrame.conn_DatabaseConnection.getTablespaceNames()));
		// If the table's tablespace can't be read, or the query fails, ts is null and the combo
		// keeps the selection its new model gave it.
		String ts = tableTablespace();
		if (ts != null) {
			tablespace_ComboBox.setSelectedItem(ts);
		}
		fillfactor_TextField.setText("");

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(unique_CheckBox);
		panel0.add(auto_CheckBox);
		panel0.add(disable_CheckBox);
		panel0.add(new JLabel(parentWizard.res.getString("Tablespace_")));
		panel0.add(tablespace_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Fill_Factor_")));
		panel0.add(fillfactor_TextField);
		add(panel0, BorderLayout.CENTER);
	}

	/** The tablespace of the wizard's table. */
	private String tableTablespace() {
		// Returns the right-trimmed TS_NAME of the row matching the wizard table's owner and name.
		// It returns null when there is no row, when the column is null or when the query throws;
		// in the last case the error is shown first. The finally block closes the result set and
		// the statement on every path, including both returns.
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select TS_NAME from SYSTEM.SYSTABLE where TABLE_OWNER = ? and TABLE_NAME = ?");
			stmt.setString(1, parentWizard.tnObj.owner);
			stmt.setString(2, parentWizard.tnObj.name);
			rs = stmt.executeQuery();
			return rs.next() && rs.getString(1) != null ? GuiUt.rightTrim(rs.getString(1)) : null;
		} catch (SQLException e) {
			GuiUt.showSQLException(parentWizard, null, e);
			return null;
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Ticking Unique clears Auto, and the Auto handler does the reverse, so clicks never leave
	 * both ticked; unticking leaves the other box as it was.
	 */
	public void unique_CheckBox_actionPerformed(ActionEvent e) {
		if (unique_CheckBox.isSelected()) {
			auto_CheckBox.setSelected(false);
		}
	}

	public void auto_CheckBox_actionPerformed(ActionEvent e) {
		if (auto_CheckBox.isSelected()) {
			unique_CheckBox.setSelected(false);
		}
	}

	/**
	 * A blank fill factor is allowed and means none. Otherwise it must lie in 1..100, so 85
	 * passes, while 0 or 150 shows a warning and keeps the page. A tablespace must also be
	 * selected, because next() calls toString on the selection.
	 */
	public boolean check() {
		String ff = fillfactor_TextField.getText().trim();
		if (ff.length() > 0) {
			int v = Integer.parseInt(ff);
			if (v < 1 || v > 100) {
				GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
						parentWizard.res.getString("Fill_factor_must_be_between_1_and_100"));
				return false;
			}
		}
		if (tablespace_ComboBox.getSelectedItem() == null) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("Please_select_a_tablespace"));
			return false;
		}
		return true;
	}

	public AbstractWizardPanel next() {
		// Unique counts only while its box is enabled, so a box that is ticked but disabled yields
		// a non-unique index.
		parentWizard.isUnique = unique_CheckBox.isEnabled() && unique_CheckBox.isSelected();
		parentWizard.isAuto = auto_CheckBox.isSelected();
		parentWizard.isDisable = disable_CheckBox.isSelected();
		parentWizard.tsName = GuiUt.getIDString(tablespace_ComboBox.getSelectedItem().toString());
		String ff = fillfactor_TextField.getText().trim();
		// Blank text becomes null rather than 0, so the wizard can tell "no fill factor" from a
		// value; "70" is stored as 70.
		parentWizard.fillfactor = ff.length() > 0 ? Integer.valueOf(ff) : null;
		// The final page is built once and reused, but its editor text is regenerated on every
		// Next, so edits made there are replaced after going back and forward again.
		if (next == null) {
			next = new Panel_idx6(parentWizard, this);
		}
		next.editorPanel.setText(parentWizard.combineSqlString());
		return next;
	}

	public AbstractWizardPanel previous() {
		return previous;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step5HelpIDInformation";
	}
}
