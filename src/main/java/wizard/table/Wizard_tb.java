/*
 * Drives a nine-page Create Table dialog whose pages sit in the shared panels vector. Pages are
 * built lazily as Next first reaches them. Next checks the page being left: on page 1 the table
 * name must not exist, and on page 2 there must be at least one column. It refills the column page
 * from the catalog when the chosen import source changes. On reaching page 8 it writes
 * combineSqlString's output into the statement editor. On page 8 the button becomes Finish and
 * runs the editor text; a successful Finish and Cancel both empty panels and dispose the dialog.
 */
package wizard.table;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.Table.SchemaType;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Create Table wizard (also "Duplicate Table": the source table's columns are imported). Pages: introduction,
 * owner / name / tablespace / import (Panel_tb2), columns and primary key (Panel_tb3), column checks
 * (Panel_tb4), table check (Panel_tb5), unique keys (Panel_tb55), foreign keys (Panel_tb6), table options
 * (Panel_tb7) and the CREATE TABLE statement (Panel_tb8), which Finish runs.
 */
public class Wizard_tb extends JDialog {

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	Color sysColor = UIManager.getColor("control");

	/** The pages; static because the pages and the foreign key sub-wizard reach them by index. */
	static Vector panels = new Vector();

	String srcTbowner = null;
	String srcTbname = null;

	DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"),
			new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false, res.getString("Next_"), 'N',
			DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"),
			new ReflectionAction(this, "Next_Button_actionPerformed"));
	DbaButton Previous_Button = new DbaButton(new Dimension(100, 24), false, res.getString("_Previous"), 'P',
			DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
			new ReflectionAction(this, "Previous_Button_actionPerformed"));
	HelpButton help_Button = new HelpButton();

	private JPanel jPanel1 = new JPanel(new BorderLayout());
	/**
	 * Index into panels of the page shown in jPanel1's center, from 0 to 8; page 8 is the
	 * statement page, where Next acts as Finish.
	 */
	private int cur_step = 0;
	/**
	 * Owner.name key of the import source used for the last column fill, or "" after a fill with
	 * no source; it starts null, so the first arrival on page 2 always fills the columns.
	 */
	private String importedFrom = null;

	public Wizard_tb(Frame frame) {
		super(frame);
		init(null, null);
	}

	public Wizard_tb(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		init(null, null);
	}

	public Wizard_tb(Frame frame, String title, boolean modal, String srcOwner, String srcName) {
		super(frame, title, modal);
		init(srcOwner, srcName);
	}

	private void init(String srcOwner, String srcName) {
		// Each wizard starts a fresh static vector, so every page index used below refers to pages
		// this instance built.
		panels = new Vector();
		// The source is kept only when owner and name are both non-null and non-empty; otherwise
		// both fields stay null.
		if (srcOwner != null && srcName != null && srcOwner.length() > 0 && srcName.length() > 0) {
			srcTbowner = srcOwner;
			srcTbname = srcName;
		}
		// An exception while building the layout is only printed; the dialog keeps whatever was
		// built before it.
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("TableDialogWizard");
		Cancel_Button.setName("CancelButton");
		Next_Button.setName("NextButton");
		Previous_Button.setName("PreviousButton");
		setTitle(res.getString("Create_Table_Wizard"));
		jPanel1.setPreferredSize(new Dimension(640, 480));
		// Only page 0 is built here; Next_Button_actionPerformed appends each later page the first
		// time it is reached, so panels.size() stays one past the furthest page reached.
		panels.add(new Panel_tb1(this));
		jPanel1.add((JPanel) panels.elementAt(0), BorderLayout.CENTER);
		JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		bottomPanel.add(Previous_Button);
		bottomPanel.add(Next_Button);
		bottomPanel.add(Cancel_Button);
		bottomPanel.add(help_Button);
		jPanel1.add(bottomPanel, BorderLayout.SOUTH);
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		// Page 0 has nothing before it, so Previous starts disabled.
		Previous_Button.setEnabled(false);
		Next_Button.setEnabled(true);
		setHelpId(0);
	}

	/** The index of the page shown. */
	int getCurrentStep() {
		return cur_step;
	}

	void setHelpId(int step) {
		// Help ids are one-based: step 0 maps to Wizard_tb_Step1HelpIDInformation and step 8 to
		// Wizard_tb_Step9HelpIDInformation.
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_tb_Step" + (step + 1) + "HelpIDInformation", null);
	}

	private JPanel page(int i) {
		return (JPanel) panels.elementAt(i);
	}

	private void show(int step) {
		// The old page is removed before cur_step changes, because page(cur_step) is how it is
		// found.
		jPanel1.remove(page(cur_step));
		cur_step = step;
		jPanel1.add(page(cur_step), BorderLayout.CENTER);
		// Only the statement page turns the forward button into Finish (text, icon, mnemonic F,
		// name); every other page restores Next.
		boolean last = cur_step == 8;
		Next_Button.setText(res.getString(last ? "Finish" : "Next_"));
		Next_Button.setIcon(DBAImageResource.getResource(getClass(), last ? "/dbautimages/finish.gif" : "/jdbaimages/next.gif"));
		Next_Button.setMnemonic(last ? 'F' : 'N');
		Next_Button.setName(last ? "FinishButton" : "NextButton");
		// On page 1 Next stays disabled while the table name field is empty; on every other page
		// it is enabled.
		Next_Button.setEnabled(cur_step != 1 || ((Panel_tb2) page(1)).TableName_TextField.getText().length() > 0);
		Previous_Button.setEnabled(cur_step > 0);
		setHelpId(cur_step);
		// Swapping the center child needs a revalidate and repaint, or the old page stays painted.
		jPanel1.revalidate();
		jPanel1.repaint();
	}

	/**
	 * Fills the column page with the columns of the table to import (or one empty row).
	 */
	private void fillColumns(Panel_tb3 tb3, TableNameObject src) {
		SchemaCols cols = tb3.jSchemaCols;
		// Rows and chosen primary key columns are both cleared, so a new import source never mixes
		// with columns or key entries from the previous one.
		cols.removeAll();
		tb3.selectedPK.removeAllElements();
		if (src != null) {
			Statement stmt = null;
			ResultSet rs = null;
			try {
				stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
				// Rows come back in COLUMN_ORDER, so the new table keeps the source table's column
				// order.
				rs = stmt.executeQuery("select COLUMN_NAME, TYPE_NAME, LENGTH, SCALE, NULLABLE, ASCII_DEF, PRECISION "
						+ "from SYSTEM.SYSCOLUMN where TABLE_OWNER = '" + GuiUt.singleQuoteHandle(src.owner)
						+ "' and TABLE_NAME = '" + GuiUt.singleQuoteHandle(src.name) + "' order by COLUMN_ORDER");
				while (rs.next()) {
					String name = GuiUt.rightTrim(rs.getString(1));
					// Size comes from a different catalog column per type. Decimal takes PRECISION
					// and SCALE, nchar and nvarchar take PRECISION, and char, varchar and binary
					// take LENGTH; other types keep both empty. For example, a decimal with
					// precision 10 and scale 2 gives size "10" and scale "2".
					String type = rs.getString(2).trim().toLowerCase();
					String size = "";
					String scale = "";
					if (type.equals("decimal")) {
						size = Integer.toString(rs.getInt(7));
						scale = Integer.toString(rs.getInt(4));
					} else if (type.equals("nchar") || type.equals("nvarchar")) {
						size = Integer.toString(rs.getInt(7));
					} else if (type.equals("char") || type.equals("varchar") || type.equals("binary")) {
						size = Integer.toString(rs.getInt(3));
					}
					String def = rs.getString(6);
					def = def == null ? "" : def.trim();
					// One pair of enclosing quotes is stripped, so a stored default 'abc' becomes
					// abc. combineSqlString adds quotes back for character and date-time types. A
					// lone quote (length 1) is left unchanged.
					if (def.length() > 1 && def.startsWith("'") && def.endsWith("'")) {
						def = def.substring(1, def.length() - 1);
					}
					// A column is nullable when NULLABLE is nonzero. A non-empty default gets the
					// first default attribute "USER"; an empty default gets none.
					cols.addValue(new SchemaRowInfo(name, type, size, scale, Boolean.valueOf(rs.getShort(5) != 0),
							def.length() > 0 ? "USER" : "", def, "", Boolean.FALSE, Boolean.FALSE));
				}
			} catch (SQLException sqle) {
				// On a SQL error the message is shown; rows added before the error stay, and the
				// empty row and reset below still run.
				GuiUt.showSQLException(this, null, sqle);
			} finally {
				DbaObject.close(rs);
				DbaObject.close(stmt);
			}
		}
		// One empty row is always appended, with or without a source; the page-2 check in Next
		// treats a row count of one as having no columns.
		cols.addEmptyRow();
		// The key text is emptied to match the selectedPK list cleared above.
		tb3.PrimaryKey_TextField.setText("");
		cols.fireTableDataChanged();
	}

	/**
	 * The CREATE TABLE statement of the wizard's pages.
	 */
	public String combineSqlString() {
		// Pages 1, 2 and 4 to 7 are read here, so all of them must exist. The shown caller invokes
		// this only when moving to page 8, by which time pages 0 to 7 have been built.
		Panel_tb2 tb2 = (Panel_tb2) page(1);
		Panel_tb3 tb3 = (Panel_tb3) page(2);
		Panel_tb5 tb5 = (Panel_tb5) page(4);
		Panel_tb55 tb55 = (Panel_tb55) page(5);
		Panel_tb6 tb6 = (Panel_tb6) page(6);
		Panel_tb7 tb7 = (Panel_tb7) page(7);
		SchemaCols cols = tb3.jSchemaCols;

		StringBuffer sb = new StringBuffer("CREATE ");
		if (tb7.temporary_RadioButton.isSelected()) {
			sb.append("TEMP ");
		}
		// Owner and table name each go through GuiUt.getIDString and are joined by a dot.
		sb.append("TABLE ").append(GuiUt.getIDString(String.valueOf(tb2.ownerComboBox.getSelectedItem()).trim()))
				.append(".").append(GuiUt.getIDString(tb2.TableName_TextField.getText().trim())).append(" (");
		boolean first = true;
		for (int i = 0; i < cols.getRowCount(); i++) {
			String name = cols.getColName(i);
			// Rows with an empty name, such as the trailing empty row, are skipped and do not
			// affect the comma logic.
			if (name.length() == 0) {
				continue;
			}
			String type = cols.getColType(i);
			String size = cols.getTypeSize(i);
			String scale = cols.getScale(i);
			sb.append(first ? "\n  " : ",\n  ").append(GuiUt.getIDString(name)).append(" ");
			first = false;
			// Domain types are written in double quotes and never get a size suffix.
			sb.append(SchemaType.isDomainType(type) ? "\"" + type + "\"" : type);
			// For decimal with size 10 and scale 2 this gives decimal(10,2), or decimal(10) when
			// scale is empty. Serial and bigserial get (size). Any other non-domain type with a
			// size, such as varchar 20, gives varchar(20). An empty size adds nothing.
			if (type.equals("decimal") && size.length() > 0) {
				sb.append("(").append(size).append(scale.length() > 0 ? "," + scale : "").append(")");
			} else if ((type.equals("serial") || type.equals("bigserial")) && size.length() > 0) {
				sb.append("(").append(size).append(")");
			} else if (size.length() > 0 && !SchemaType.isDomainType(type)) {
				sb.append("(").append(size).append(")");
			}
			// Serial and bigserial get no nullability clause. Other types get NULL only when
			// getNullable returns the string "true", otherwise NOT NULL.
			if (!type.equals("serial") && !type.equals("bigserial")) {
				sb.append("true".equals(cols.getNullable(i)) ? " NULL" : " NOT NULL");
			}
			String def = cols.getDefaultValue(i);
			if (def.length() > 0) {
				String a1 = cols.getDefaultAttri1(i);
				// A character or date-time default is quoted only if it has no quote and no
				// parenthesis: abc becomes 'abc', while 'abc' or f(x) are copied as typed. The
				// first attribute goes before DEFAULT and the second after the value.
				boolean quote = (SchemaType.isCharType(type) || SchemaType.isDateTimeType(type))
						&& def.indexOf('\'') < 0 && def.indexOf('(') < 0;
				sb.append(a1.length() > 0 ? " " + a1 : "").append(" DEFAULT ")
						.append(quote ? "'" + def + "'" : def);
				String a2 = cols.getDefaultAttri2(i);
				if (a2.length() > 0) {
					sb.append(" ").append(a2);
				}
			}
			// Model column 10 holds a per-column check and column 9 an encrypt flag; only a
			// non-blank check or Boolean.TRUE adds a clause.
			Object check = cols.getValueAt(i, 10);
			if (check != null && check.toString().trim().length() > 0) {
				sb.append(" CHECK ").append(check.toString().trim());
			}
			if (Boolean.TRUE.equals(cols.getValueAt(i, 9))) {
				sb.append(" ENCRYPT");
			}
		}
		// PRIMARY KEY is written only when at least one key column was chosen on the column page.
		if (tb3.selectedPK.size() > 0) {
			sb.append(",\n  PRIMARY KEY (").append(tb3.selectedPK.toSQLString()).append(")");
		}
		// Each row of the unique-key model gives one constraint: column 0 is the key name and
		// column 1 its ready-made column list.
		for (int i = 0; i < tb55.model.getRowCount(); i++) {
			sb.append(",\n  UNIQUE ").append(GuiUt.getIDString(tb55.model.getValueAt(i, 0).toString())).append(" (")
					.append(tb55.model.getValueAt(i, 1)).append(")");
		}
		// Each foreign-key row supplies five values in order: name, columns, referenced table,
		// update action and delete action.
		for (int i = 0; i < tb6.jTableCols.getRowCount(); i++) {
			sb.append(",\n  FOREIGN KEY ").append(GuiUt.getIDString(tb6.jTableCols.getValueAt(i, 0).toString()))
					.append(" (").append(tb6.jTableCols.getValueAt(i, 1)).append(") REFERENCES ")
					.append(tb6.jTableCols.getValueAt(i, 2)).append(" ON UPDATE ")
					.append(tb6.jTableCols.getValueAt(i, 3)).append(" ON DELETE ")
					.append(tb6.jTableCols.getValueAt(i, 4));
		}
		// The table-level check from page 4 comes last inside the parentheses.
		String check = tb5.TableConstraint_EditorPanel.getText().trim();
		if (check.length() > 0) {
			sb.append(",\n  CHECK ").append(check);
		}
		sb.append("\n)");
		// The tablespace clause is added only for non-temporary tables with a selected tablespace.
		if (!tb7.temporary_RadioButton.isSelected() && tb2.Tablespace_ComboBox.getSelectedItem() != null) {
			sb.append(" IN ").append(GuiUt.getIDString(tb2.Tablespace_ComboBox.getSelectedItem().toString().trim()));
		}
		// Lock mode falls back to ROW when neither the table nor the page option is selected.
		sb.append(" LOCK MODE ").append(tb7.tableLockModel_RadioButton.isSelected() ? "TABLE"
				: tb7.pageLockModel_RadioButton.isSelected() ? "PAGE" : "ROW");
		String ff = tb7.FillFactor_TextField.getText().trim();
		if (ff.length() > 0) {
			sb.append(" FILLFACTOR ").append(ff);
		}
		if (tb7.NoCache_CheckBox.isSelected()) {
			sb.append(" NOCACHE");
		}
		return sb.toString();
	}

	public void Next_Button_actionPerformed(ActionEvent e) {
		// A call arriving while the button is disabled does nothing.
		if (!Next_Button.isEnabled()) {
			return;
		}
		if (cur_step == 8) {
			// Finish runs the editor text rather than a fresh combineSqlString, so edits made on
			// page 8 are what gets executed; on failure the wizard stays open on that page.
			String s = ((Panel_tb8) page(8)).editorPanel.getText().trim();
			if (DatabaseConnection.executeSQL(this, s, false)) {
				GuiUt.showInformationDlg(this, res.getString("Table_is_created_successfully"));
				// Shared pages are emptied before the dialog goes away.
				panels.removeAllElements();
				dispose();
			}
			return;
		}
		if (cur_step == 1) {
			Panel_tb2 tb2 = (Panel_tb2) page(1);
			String owner = String.valueOf(tb2.ownerComboBox.getSelectedItem()).trim();
			String name = tb2.TableName_TextField.getText().trim();
			// Next is disabled on this page when the name is empty, so this only repeats that rule
			// before the existence check.
			if (name.length() == 0) {
				return;
			}
			if (DbFrame.conn_DatabaseConnection.isTableNameExist(owner, name)) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), name + " " + res.getString("already_exist"));
				return;
			}
		}
		if (cur_step == 2) {
			Panel_tb3 tb3 = (Panel_tb3) page(2);
			// Ends any open cell edit so the row checks below see the value just typed.
			tb3.jTable1.editingStopped(null);
			// With the trailing empty row always present, one row or an empty first name means no
			// real column was entered.
			if (tb3.jSchemaCols.getRowCount() <= 1 || tb3.jSchemaCols.getColName(0).length() == 0) {
				GuiUt.showWarningDlg(this, res.getString("Warning"), res.getString("A_table_must_have_at_least_one_column"));
				return;
			}
			if (!tb3.validateData()) {
				return;
			}
		}
		int next = cur_step + 1;
		// The wait cursor covers page construction and the catalog query in fillColumns.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// A page is built only when next equals the vector size, i.e. on first arrival; going back
		// and forward again reuses the page with its entries.
		if (panels.size() == next) {
			switch (next) {
			case 1:
				panels.add(new Panel_tb2(this));
				break;
			case 2:
				panels.add(new Panel_tb3(this));
				break;
			case 3:
				// The check page shares the column page's SchemaCols model, so both show the same
				// columns.
				panels.add(new Panel_tb4(this, ((Panel_tb3) page(2)).jSchemaCols));
				break;
			case 4:
				panels.add(new Panel_tb5(this));
				break;
			case 5:
				panels.add(new Panel_tb55(this));
				break;
			case 6:
				panels.add(new Panel_tb6(this));
				break;
			case 7:
				panels.add(new Panel_tb7(this));
				break;
			// Only next == 8 reaches here, since steps above 8 run Finish instead.
			default:
				panels.add(new Panel_tb8(this));
				break;
			}
		}
		if (next == 2) {
			// (re)fill the columns when the imported table changed
			Panel_tb2 tb2 = (Panel_tb2) page(1);
			TableNameObject src = tb2.UseImportSchema_CheckBox.isSelected()
					? (TableNameObject) tb2.ImportedTableName_ComboBox.getSelectedItem() : null;
			String key = src == null ? "" : src.owner + "." + src.name;
			// Columns are refilled only when the source key changes. For example, the first visit
			// with no source gives key "" against null, so the page fills with one empty row.
			// Moving back and forth unchanged keeps edits, while picking a different source table
			// refills and discards them.
			if (!key.equals(importedFrom)) {
				importedFrom = key;
				fillColumns((Panel_tb3) page(2), src);
			}
		}
		// The statement is rebuilt on every arrival at page 8, replacing any earlier hand edits in
		// the editor.
		if (next == 8) {
			((Panel_tb8) page(8)).editorPanel.setText(combineSqlString());
		}
		setCursor(Cursor.getDefaultCursor());
		// show() then swaps the page and updates the button states and help id.
		show(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		// Page 0 has nothing before it.
		if (cur_step > 0) {
			show(cur_step - 1);
		}
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		// Empties the shared pages so a later wizard does not find this one's pages.
		panels.removeAllElements();
		dispose();
	}
}
