/*
 * Loads every table and system table listed in SYSTEM.SYSTABLE into a SelectedTableModel, then
 * hides the system rows so the grid shows only user tables, each with an Include check box. On
 * Next it fills the dialog's checktable_model with every system table (when the check box is
 * ticked) plus each ticked user table. It fills checkcatalog_model with the distinct tablespaces
 * of those tables and then moves the dialog to a CheckRelatedTablespace page. The dialog supplies
 * the connection and both target models; this panel only writes to them.
 */
package zallalix.diagnoseDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class RepairedTable extends AbstractWizardPanel {
	/**
	 * Strings come from the DiagnoseRes bundle for the current locale; field initializers run
	 * before the constructor body, so res, title and model are ready when jbInit runs.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"svrmgrproperties.svrmgr.DiagnoseRes", LocaleManager.getLocale());
	// TITLE
	private String title = res.getString("wizard_title4");

	// FRAME
	private RepairTableDialog redlg = null;

	// PANEL
	private AbstractWizardPanel previous = null;
	/**
	 * Created on the first Next and reused afterwards, so going back and forward again shows the
	 * same page instance.
	 */
	private AbstractWizardPanel next1 = null;

	// GUI Components
	private SelectedTableModel model = new SelectedTableModel(new String[] {
			res.getString("Include"), res.getString("Owner"),
			res.getString("Table_Name"), res.getString("Tablespace"), });
	private JTable jtable = new JTable(model);
	/**
	 * Decides whether Next adds all system tables; it is package-visible, and jbInit leaves it
	 * ticked.
	 */
	JCheckBox checkAllSystemTable_CheckBox = new JCheckBox(res
			.getString("Check_all_system_tables"));

	public RepairedTable(RepairTableDialog redlg,
			AbstractWizardPanel previous) {
		try {
			// Both references are stored before jbInit, because getTableList reads redlg.conn and
			// the Previous button is enabled from previous.
			this.redlg = redlg;
			this.previous = previous;
			jbInit();

		} catch (Exception e) {
			// Any failure while building the page or loading the list is only printed, so the
			// panel can be shown partly filled.
			e.printStackTrace();

		}
	}

	// FORM CREATOR
	void jbInit() throws Exception {
		this.setName("RepaireTablePanel");
		// Each button reaches its handler by method name through ReflectionAction, so the string
		// must match the public *_actionPerformed method it names.
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P',
				new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', 
				new ReflectionAction(this, "next_Button_actionPerformed"));
		next_Button.setName("NextButton");
		DbaButton trueButton = new DbaButton(res.getString("All"), 'A',
		 new ReflectionAction(this, "trueButton_actionPerformed"));
		DbaButton falseButton = new DbaButton(res.getString("None"), 'O',
		 new ReflectionAction(this, "falseButton_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		WizardTextArea area1 = new WizardTextArea(title,
				res.getString("Please_choose_tables_which"));
		JScrollPane jscroll2 = new JScrollPane(jtable);

		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));


		jtable.setBorder(null);
		jscroll2.setBorder(BorderFactory.createLoweredBevelBorder());
		jscroll2
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		checkAllSystemTable_CheckBox.setSelected(false);

		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new BorderLayout());
		panel8.add(trueButton);
		panel8.add(falseButton);
		panel9.add(jscroll2, BorderLayout.CENTER);
		panel9.add(panel8, BorderLayout.SOUTH);
		JPanel panel6 = new JPanel(new BorderLayout(0, 0));
		panel6.add(panel9, BorderLayout.CENTER);
		panel6.add(checkAllSystemTable_CheckBox, BorderLayout.SOUTH);

		this.setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/DiagnoseDB.jpg"));
		this.setButtonBar(panel4);
		this.setTextArea(area1);
		this.setContent(panel6);
		SmFrame.frame.enableDialogHelp(this, help_Button,
				"wizard_DiagnoseDB_RepairedTable", null);

		// Column 0 is the Include check box, so it is kept narrow.
		TableColumn col = jtable.getColumnModel().getColumn(0);
		col.setPreferredWidth(20);

		// Rows are loaded while system tables are still in the grid; setSysTables(false) then
		// drops them from the grid but keeps them in model.systables for Next, and the change
		// event makes the JTable redraw.
		getTableList();
		model.setSysTables(false);
		model.fireTableChanged(new TableModelEvent(model));

		back_Button.setEnabled(previous != null);
		// The box is ticked only at the end, so by default Next takes every system table; the
		// earlier false setting is replaced here.
		checkAllSystemTable_CheckBox.setSelected(true);
	}

	// METHODS
	private void getTableList() {
		Statement stmt = null;
		ResultSet rs = null;
		String query = null;

		try {
			stmt = redlg.conn.getDbConnection().createStatement();
			// Sorting by TABLE_TYPE first puts 'SYSTEM TABLE' rows before 'TABLE' rows, and each
			// side list of the model comes out ordered by owner, then name.
			query = "select TABLE_OWNER, TABLE_NAME, TS_NAME, TABLE_TYPE from SYSTEM.SYSTABLE where TABLE_TYPE in ('TABLE','SYSTEM TABLE') "
					+ "ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";

			rs = stmt.executeQuery(query);

			Object[] onerow = null;
			String type = null;
			while (rs.next()) {
				// Each row has five cells: the Include flag starting unticked, owner, table name,
				// tablespace, and a system flag in the TYPE slot that the four-name header leaves
				// out.
				onerow = new Object[5];
				onerow[0] = Boolean.FALSE;
				onerow[1] = GuiUt.rightTrim(rs.getString(1));
				onerow[2] = GuiUt.rightTrim(rs.getString(2));
				onerow[3] = GuiUt.rightTrim(rs.getString(3));
				// Only an exact 'TABLE' after trimming counts as a user table; every other type,
				// here 'SYSTEM TABLE', sets the system flag, e.g. 'TABLE   ' gives FALSE.
				type = rs.getString(4).trim();
				onerow[4] = (type.equals("TABLE")) ? Boolean.FALSE
						: Boolean.TRUE;
				model.addValue(onerow);
			}
			rs.close();
			stmt.close();

		} catch (SQLException sqle) {
			// On failure the result set and statement are closed and the error is shown on the
			// dialog; rows read before the failure stay in the model.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(redlg, null, sqle);
			sqle.printStackTrace();
		}
	}

	// BUTTON EVENTS
	/**
	 * Triggered form back button
	 */
	public void back_Button_actionPerformed(ActionEvent e) {
		// The dialog swaps its content back to the page that created this one.
		redlg.Next(previous);
	}

	/**
	 * Triggered form next button
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		// Let the user to check the Tablespace Panel
		redlg.checktable_model.removeAll();
		// Both target models are emptied first, so pressing Next again after going back does not
		// add the same rows twice.
		redlg.checkcatalog_model.removeAll();
		// cv gathers each tablespace once, in the order first seen.
		Vector cv = new Vector();

		Object[] onerow = null;
		Boolean isSelected = null;
		Boolean isSystem = null;
		String ts = null;

		checkAllSystemTable_CheckBox.isSelected();
		if (checkAllSystemTable_CheckBox.isSelected()) {

			// Reads the hidden system rows, which the grid does not show and the user cannot tick.
			int size = model.systables.size();
			for (int i = 0; i < size; i++) {
				onerow = (Object[]) model.systables.elementAt(i);
				ts = (String) onerow[3];
				// Each checktable_model row is {0, owner, table, empty string, tablespace}.
				redlg.checktable_model.addValue(new Object[] {
						new Integer(0), onerow[1],
						onerow[2], "", ts });
				// E.g. three system tables in tablespace A and one ticked user table in B give
				// four checktable rows, but cv holds only A and B.
				if (cv.indexOf(ts) < 0)
					cv.addElement(ts);
			}
		}
		// System tables will not selected each time
		int size = model.getRowCount();
		// Only user rows remain in the grid, so this loop adds each ticked user table; system
		// tables come only from the block above.
		for (int i = 0; i < size; i++) {
			onerow = (Object[]) model.getRowValue(i);
			isSelected = (Boolean) onerow[0];
			isSystem = (Boolean) onerow[4];
			ts = (String) onerow[3];
			if (isSelected) {
				redlg.checktable_model.addValue(new Object[] {
						new Integer(0), onerow[1],
						onerow[2], "", ts });
				if (cv.indexOf(ts) < 0)
					cv.addElement(ts);
			}
		}
		size = cv.size();
		for (int i = 0; i < size; i++) {
			// Each distinct tablespace becomes one checkcatalog_model row {0, name, empty string}.
			redlg.checkcatalog_model.addValue(new Object[] {
					new Integer(0), cv.elementAt(i), "" });
		}
		// next
		if (next1 == null) {
			next1 = new CheckRelatedTablespace(redlg, this);
		}
		redlg.Next(next1);
	}

	/**
	 * Triggered form cancel button
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		redlg.dispose();
	}

	/**
	 * Triggered form trueButton
	 */
	public void trueButton_actionPerformed(ActionEvent e) {
		int rowCount = model.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// Only rows in the grid, that is user tables, are ticked; the system list is governed
			// by the check box instead.
			model.setValueAt(Boolean.TRUE, row, SelectedTableModel.SELECT);
		}
		// One whole-table change event after the loop redraws all rows at once.
		model.fireTableChanged(new TableModelEvent(model));
	}

	/**
	 * Triggered form FalseButton
	 */
	public void falseButton_actionPerformed(ActionEvent e) {
		int rowCount = model.getRowCount();
		for (int row = 0; row < rowCount; row++) {
			// Clears the Include flag on every user row shown in the grid.
			model.setValueAt(Boolean.FALSE, row, SelectedTableModel.SELECT);
		}
		model.fireTableChanged(new TableModelEvent(model));
	}

	public String getTitle() {
		// Page title from the wizard_title4 key.
		return title;
	}
}
