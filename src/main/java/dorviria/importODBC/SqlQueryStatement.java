/*
 * Collects SQL queries to import, each with a destination table, in a three-column model: the
 * query, a destination TableInfoObject and a button cell. Rows are added through
 * QueryStatementDlg, which is given this page; the model's addValue override fills in a
 * destination named after the query whenever none is set. The destination column is edited through
 * an editable combo whose typed text is parsed as "owner.name". Next needs at least one query and
 * then builds a DetailInfo page.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.ColumnTableModel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * SQL queries page of the ODBC import wizard: "Add query" (QueryStatementDlg) checks a query on the source and
 * adds it; each query's rows go to a new table named after the query unless another destination is typed.
 */
public class SqlQueryStatement extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_SqlQuery");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Columns by index: 0 the query, 1 the destination TableInfoObject, 2 the button column; the
	 * casts and editors below depend on this order.
	 */
	public ColumnTableModel sqlQueryModel = new ColumnTableModel(new String[] { res.getString("Query"), res.getString("Destination_Table"), ".." }) {
		public boolean isCellEditable(int row, int col) {
			// The query text is fixed once added; only the destination and the button cell are
			// editable.
			return col > 0;
		}

		public void addValue(Object[] row) {
			TableInfoObject dtio = (TableInfoObject) row[1];
			// A null destination or one with an empty name is replaced by a new table with owner
			// "" and a name taken from row[0].toString(), so each query has a destination before
			// the row is stored.
			if (dtio == null || dtio.name.length() == 0)
				row[1] = new TableInfoObject("", row[0].toString(), false, false, odbcdlg.destinationUserID);
			super.addValue(row);
		}
	};
	/**
	 * The combo starts with one blank table entry and is editable, so a destination can be picked
	 * or typed.
	 */
	public JComboBox destinationCombo = new JComboBox();
	private JTable queryTable = new JTable(sqlQueryModel);

	public SqlQueryStatement(odbcDialog odbcdlg, AbstractWizardPanel previous) {
		try {
			this.odbcdlg = odbcdlg;
			this.previous = previous;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
		DbaButton add_Button = new DbaButton(res.getString("Add_query"), 'A', new ReflectionAction(this, "add_Button_actionPerformed"));
		DbaButton remove_Button = new DbaButton(res.getString("Remove_query"), 'R', new ReflectionAction(this, "remove_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel gap = new JPanel();
		JPanel panel6 = new JPanel(new BorderLayout());
		JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		gap.setPreferredSize(new Dimension(80, 0));
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(gap);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		destinationCombo.addItem(new TableInfoObject("", "", false, false, odbcdlg.destinationUserID));
		destinationCombo.setEditable(true);
		queryTable.setRowHeight(22);
		queryTable.getColumnModel().getColumn(2).setMaxWidth(40);
		// An entry picked from the list is returned unchanged; typed text is trimmed and split at
		// the first dot the way the source table page does, so "dbo.sales" gives owner "dbo" and
		// name "sales", and null or empty text gives a blank table.
		queryTable.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(destinationCombo) {
			public Object getCellEditorValue() {
				Object o = super.getCellEditorValue();
				if (o instanceof TableInfoObject)
					return o;
				String s = o == null ? "" : o.toString().trim();
				int dot = s.indexOf('.');
				return new TableInfoObject(dot > 0 ? s.substring(0, dot) : "", s.substring(dot + 1), false, false, odbcdlg.destinationUserID);
			}
		});
		// The button column gets its own editor and renderer, both given the dialog.
		queryTable.getColumnModel().getColumn(2).setCellEditor(new ButtonEditor(odbcdlg));
		queryTable.getColumnModel().getColumn(2).setCellRenderer(new ButtonRenderer(odbcdlg));
		JScrollPane scroll = new JScrollPane(queryTable);
		scroll.setPreferredSize(new Dimension(0, 220));
		panel7.add(add_Button);
		panel7.add(remove_Button);
		panel6.add(scroll, BorderLayout.CENTER);
		panel6.add(panel7, BorderLayout.SOUTH);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(new WizardTextArea(title, res.getString("Add_sql_queries")));
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_SqlQueryStatement", null);
	}

	public void add_Button_actionPerformed(ActionEvent e) {
		new QueryStatementDlg(odbcdlg, true, this).setVisible(true);
		// The table is refreshed once setVisible returns, so rows added through this page show up.
		sqlQueryModel.fireTableDataChanged();
	}

	public void remove_Button_actionPerformed(ActionEvent e) {
		// The table has no sorter, so the selected view row is also the model row; with nothing
		// selected it is -1 and nothing is removed.
		int row = queryTable.getSelectedRow();
		if (row >= 0) {
			sqlQueryModel.removeRow(row);
			sqlQueryModel.fireTableDataChanged();
		}
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		odbcdlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		if (queryTable.isEditing())
			queryTable.getCellEditor().stopCellEditing();
		// The row count is the only check; destinations are always set by addValue.
		if (sqlQueryModel.getRowCount() == 0) {
			GuiUt.showErrorDlg(odbcdlg, res.getString("Please_add_a_query"), null);
			return;
		}
		// A new DetailInfo page is built on each Next.
		odbcdlg.Next(new DetailInfo(odbcdlg, this));
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}

	public String getTitle() {
		return title;
	}
}
