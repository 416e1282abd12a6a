/*
 * Lists the tables and views of the source schema, read from JDBC metadata, as rows of a
 * four-column model: a Boolean check, the source TableInfoObject, the destination TableInfoObject
 * and a button cell. Destination cells are typed as "owner.name" text and turned into
 * TableInfoObject values by the column editor; loadBatch and saveBatch convert the same columns to
 * and from a batch file's table entries. Next needs at least one checked row, saves the batch file
 * first in the batch flow, then builds a DetailInfo page. State comes from odbcdlg: its source
 * connection and schema, both user IDs, flowType and batchFileName.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import dorviria.importXML.XmlElement;

import zenvedex.CommonUt.AbstractWizardPanel;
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
import java.io.FileWriter;
import java.io.IOException;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.DefaultCellEditor;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Source tables page of the ODBC import wizard: the tables and views of the source schema; a checked row is
 * copied into the destination table named beside it (by default a new table of the same name); ".." opens the
 * row's column map. In the batch flow the rows come checked from a batch file (loadBatch) and are saved to it
 * (saveBatch) before the copy.
 */
public class SourceTableView extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_SelectSourceTables");
	private odbcDialog odbcdlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Column order is fixed by index elsewhere: 0 is cast to Boolean, 1 and 2 to TableInfoObject,
	 * and 3 is the button column, so reordering these headers breaks every getValueAt cast below.
	 */
	private SourceTableModel model = new SourceTableModel(new String[] { "", res.getString("Source_table_view"), res.getString("Destination_Table"), ".." });
	public JTable sourceTableViewTable = new JTable(model);

	public SourceTableView(odbcDialog odbcdlg, AbstractWizardPanel previous) {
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
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel gap = new JPanel();
		JPanel panel6 = new JPanel(new BorderLayout());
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
		model.setParentDialog(odbcdlg);
		// Rows are read once, during construction; a later change of source schema needs a new
		// page instance.
		fill();
		sourceTableViewTable.setRowHeight(22);
		sourceTableViewTable.getColumnModel().getColumn(0).setMaxWidth(30);
		sourceTableViewTable.getColumnModel().getColumn(3).setMaxWidth(40);
		// Text before the first dot is the owner only when the dot is past position 0:
		// "sales.orders" gives owner "sales" and name "orders", ".orders" gives owner "" and
		// "orders", and "orders" (dot -1) keeps the whole text as the name.
		sourceTableViewTable.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JTextField()) {
			public Object getCellEditorValue() {
				String s = super.getCellEditorValue().toString().trim();
				int dot = s.indexOf('.');
				String owner = dot > 0 ? s.substring(0, dot) : "";
				return new TableInfoObject(owner, s.substring(dot + 1), false, false, odbcdlg.destinationUserID);
			}
		});
		// The button column gets its own editor and renderer, both given the dialog.
		sourceTableViewTable.getColumnModel().getColumn(3).setCellEditor(new ButtonEditor(odbcdlg));
		sourceTableViewTable.getColumnModel().getColumn(3).setCellRenderer(new ButtonRenderer(odbcdlg));
		JScrollPane scroll = new JScrollPane(sourceTableViewTable);
		scroll.setPreferredSize(new Dimension(0, 250));
		panel6.add(scroll, BorderLayout.CENTER);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(new WizardTextArea(title, res.getString("Select_source_tables")));
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_SourceTableView", null);
	}

	/** One row per table or view of the source schema. */
	private void fill() {
		try {
			DatabaseMetaData md = odbcdlg.sourceConnection.getDbConnection().getMetaData();
			// A null catalog, the source schema as pattern, "%" for every name and null for every
			// table type; the type filter is applied below.
			ResultSet rs = md.getTables(null, odbcdlg.sourceSchema, "%", null);
			while (rs.next()) {
				String type = rs.getString("TABLE_TYPE");
				boolean isView = type != null && type.toUpperCase().contains("VIEW");
				// Keeps types containing VIEW or TABLE unless they contain SYSTEM: "BASE TABLE"
				// and "VIEW" stay, "SYSTEM TABLE" and "SYNONYM" are skipped, and a null type is
				// skipped.
				if (type == null || (!isView && !type.toUpperCase().contains("TABLE")) || type.toUpperCase().contains("SYSTEM"))
					continue;
				// The table name is trimmed, the schema is kept as the driver returns it, and
				// isView comes from the type test above.
				TableInfoObject stio = new TableInfoObject(rs.getString("TABLE_SCHEM"), rs.getString("TABLE_NAME").trim(), isView, false, odbcdlg.sourceUserID);
				// New rows start unchecked with a blank destination, which later code treats as
				// "same name as the source".
				model.addValue(new Object[] { Boolean.FALSE, stio, new TableInfoObject("", "", false, false, odbcdlg.destinationUserID), null });
			}
			rs.close();
		} catch (SQLException e) {
			// On a SQLException the rows added so far stay in the table.
			GuiUt.showSQLException(odbcdlg, null, e);
		}
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		odbcdlg.Next(previous);
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// Commits a cell still being edited, so a typed destination or a clicked check reaches the
		// model before it is read.
		if (sourceTableViewTable.isEditing())
			sourceTableViewTable.getCellEditor().stopCellEditing();
		boolean any = false;
		for (int i = 0; i < model.getRowCount(); i++)
			any |= ((Boolean) model.getValueAt(i, 0)).booleanValue();
		if (!any) {
			GuiUt.showErrorDlg(odbcdlg, res.getString("Please_select_a_table"), null);
			return;
		}
		// Only the batch flow writes the file; when saving fails the user has already seen the
		// error and the page stays open.
		if (odbcdlg.flowType == odbcDialog.BATCH_TYPE && !saveBatch(odbcdlg.batchFileName))
			return;
		odbcdlg.Next(new DetailInfo(odbcdlg, this));
	}

	/** Checks the rows of the tables a batch file lists (BatchFile) and sets their destination tables. */
	void loadBatch(XmlElement root) {
		for (Object o : root.child) {
			XmlElement t = (XmlElement) o;
			// Each child of root is one table entry; entries without a source element are ignored,
			// and a missing destination means a blank one.
			XmlElement src = t.searchElement("source"), dst = t.searchElement("destination");
			if (src == null)
				continue;
			for (int i = 0; i < model.getRowCount(); i++) {
				TableInfoObject stio = (TableInfoObject) model.getValueAt(i, 1);
				// A row matches on "owner.name" or on the bare name, both compared with the
				// trimmed source text; there is no break, so a bare name checks every row that has
				// it.
				if (!(stio.owner + "." + stio.name).equals(src.data.trim()) && !stio.name.equals(src.data.trim()))
					continue;
				model.setValueAt(Boolean.TRUE, i, 0);
				// With no destination the text is "", dot is -1 and the row gets owner "" and name
				// "", a blank destination.
				String d = dst == null ? "" : dst.data.trim();
				int dot = d.indexOf('.');
				model.setValueAt(new TableInfoObject(dot > 0 ? d.substring(0, dot) : "", d.substring(dot + 1), false, false, odbcdlg.destinationUserID), i, 2);
			}
		}
	}

	/** Writes the checked rows (source and destination table) to the batch file; false after telling the user. */
	boolean saveBatch(String fileName) {
		try {
			// FileWriter replaces any existing file with the same name.
			FileWriter fw = new FileWriter(fileName);
			odbcdlg.WriteFileContent(fw, 0, "<?xml version=\"1.0\"?>\n<batch>\n");
			for (int i = 0; i < model.getRowCount(); i++) {
				if (!((Boolean) model.getValueAt(i, 0)).booleanValue())
					continue;
				TableInfoObject s = (TableInfoObject) model.getValueAt(i, 1), d = (TableInfoObject) model.getValueAt(i, 2);
				// Blank destinations are written as empty text; the owner and dot are added only
				// when the owner is non-empty, so owner "" and name "orders" gives "orders".
				String dest = d == null || d.name.length() == 0 ? "" : (d.owner.length() > 0 ? d.owner + "." : "") + d.name;
				// The source is always written as owner.name, the form loadBatch compares first.
				odbcdlg.WriteFileContent(fw, 2, "<table><source>" + xmlText(s.owner + "." + s.name) + "</source><destination>"
						+ xmlText(dest) + "</destination></table>\n");
			}
			odbcdlg.WriteFileContent(fw, 0, "</batch>\n");
			fw.close();
			return true;
		} catch (IOException e) {
			GuiUt.showErrorDlg(odbcdlg, e.getMessage(), null);
			return false;
		}
	}

	private static String xmlText(String s) {
		// The ampersand is replaced first, so the entities added afterwards are not escaped again:
		// "a<b&c" becomes "a&lt;b&amp;c".
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}

	public String getTitle() {
		return title;
	}
}
