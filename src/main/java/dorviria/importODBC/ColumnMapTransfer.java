/*
 * Builds one row per result column of the source table or query, then turns those rows into the
 * SQL the copy runs. init reads the column metadata, using a query that returns no rows for a
 * table or the user's query itself. It records each column's nullability in a list parallel to the
 * model rows. The create, select and insert texts all walk the model rows in the same order, so
 * the i-th selected column binds to the i-th insert parameter. The key, index and foreign key
 * methods read the source's JDBC metadata and rename columns through the map; for a query they
 * give nothing.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.PreferencesXml;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.infoObject.ColumnInfoObject;
import zenvedex.infoObject.TableInfoObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Column map of one source table or query of the ODBC import (shown in a DetailDialog from the ".." cell):
 * what happens to the destination table (create it, delete its rows, append, or drop and create it again) and,
 * per source column, the destination column and its type (the preference file's type map first, else the type of
 * the source column). Gives the CREATE TABLE, SELECT and INSERT of the copy, and the source table's primary key,
 * indexes and foreign keys for the destination.
 */
public class ColumnMapTransfer extends AbstractWizardPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_ColumnMapping");
	DetailDialog ddlg = null;
	private odbcDialog odbcdlg = null;
	private TableInfoObject source = null;
	private QueryObject query = null;
	private TableInfoObject destination = null;
	JRadioButton create_RadioButton = new JRadioButton(res.getString("Create_table"));
	JRadioButton delete_RadioButton = new JRadioButton(res.getString("Delete_rows"));
	JRadioButton append_RadioButton = new JRadioButton(res.getString("Append_rows"));
	JRadioButton recreate_RadioButton = new JRadioButton(res.getString("Drop_and_recreate_table"));
	JTextField destinationTableInfo_TextField = new JTextField();
	private ColumnMapModel model = new ColumnMapModel(new String[] { res.getString("Source_column"), res.getString("Destination_column"), res.getString("Type") });

	public ColumnMapTransfer(DetailDialog ddlg, odbcDialog odbcdlg, TableInfoObject source, TableInfoObject destination, boolean isNewTable, boolean isQuery) {
		this.ddlg = ddlg;
		this.odbcdlg = odbcdlg;
		this.source = source;
		this.destination = destination;
		init(isNewTable);
	}

	public ColumnMapTransfer(DetailDialog ddlg, odbcDialog odbcdlg, QueryObject query, TableInfoObject destination, boolean isNewTable, boolean isQuery) {
		this.ddlg = ddlg;
		this.odbcdlg = odbcdlg;
		this.query = query;
		this.destination = destination;
		init(isNewTable);
	}

	private void init(boolean isNewTable) {
		try {
			jbInit();
			(isNewTable ? create_RadioButton : append_RadioButton).setSelected(true);
			// The destination text can be edited, and every later statement reads the edited text.
			destinationTableInfo_TextField.setText(destination.toString());
			readSourceColumns();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		DbaButton ok_Button = new DbaButton(res.getString("OK"), 'O', new ReflectionAction(this, "ok_Button_actionPerformed"));
		ok_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel4.add(ok_Button);
		JPanel modes = new JPanel(new VerticalFlowLayout());
		ButtonGroup group = new ButtonGroup();
		for (JRadioButton b : new JRadioButton[] { create_RadioButton, delete_RadioButton, append_RadioButton, recreate_RadioButton }) {
			group.add(b);
			modes.add(b);
		}
		JPanel name = new JPanel(new BorderLayout(5, 0));
		name.add(new JLabel(res.getString("Destination_Table")), BorderLayout.WEST);
		name.add(destinationTableInfo_TextField, BorderLayout.CENTER);
		modes.add(name);
		JPanel content = new JPanel(new BorderLayout(5, 5));
		JScrollPane scroll = new JScrollPane(new JTable(model));
		scroll.setPreferredSize(new Dimension(0, 200));
		content.add(modes, BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(new WizardTextArea(title, res.getString("Map_source_columns")));
		setContent(content);
	}

	/**
	 * Wraps an identifier in the source's quote character, e.g. with a double quote the owner sa
	 * and the table t give "sa"."t".
	 */
	private String q(String id) {
		char c = odbcdlg.getQuoteIdChar();
		return c + id + c;
	}

	/**
	 * An empty or null owner gives the bare quoted table name.
	 */
	private String sourceName() {
		return (source.owner == null || source.owner.length() == 0 ? "" : q(source.owner) + ".") + q(source.name);
	}

	/** The source columns that take no NULL (kept on the new table, so that its primary key can be made). */
	private java.util.List<Boolean> notNull = new java.util.ArrayList<Boolean>();

	/** One row per source column: its name, the destination column and the destination type. */
	private void readSourceColumns() throws SQLException {
		Statement stmt = odbcdlg.sourceConnection.getDbConnection().createStatement();
		ResultSet rs = null;
		try {
			// For a table the condition 1 = 0 returns no rows, so only the column metadata is
			// read. A query is run as written, and only its metadata is used.
			rs = stmt.executeQuery(query != null ? query.queryData : "select * from " + sourceName() + " where 1 = 0");
			ResultSetMetaData md = rs.getMetaData();
			for (int i = 1; i <= md.getColumnCount(); i++) {
				String name = md.getColumnLabel(i);
				// The source and destination names both start as the column label.
				model.addValue(new Object[] { name, name, typeOf(md, i) });
				// notNull grows in step with the model, so index i of one matches row i of the
				// other.
				notNull.add(md.isNullable(i) == ResultSetMetaData.columnNoNulls);
			}
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * A type mapped in the preference file for the source type name wins. Otherwise the JDBC type
	 * code is turned into a destination type name through ColumnInfoObject and sized from the
	 * column's precision.
	 */
	private static String typeOf(ResultSetMetaData md, int i) throws SQLException {
		String mapped = PreferencesXml.getPreferencesXml().getDmTypeForType(md.getColumnTypeName(i));
		if (mapped != null)
			return mapped;
		String t = new ColumnInfoObject("", md.getColumnType(i), 0, 0, true, false, null).getDBMakerDataType();
		int p = md.getPrecision(i);
		// Character and binary types get a length, and a precision of zero or less, or above
		// 32767, becomes 255. For example, a varchar of 40000 gives varchar(255), and one of 60
		// gives varchar(60).
		if (t.equals("char") || t.equals("varchar") || t.equals("nchar") || t.equals("nvarchar") || t.equals("binary"))
			return t + "(" + (p <= 0 || p > 32767 ? 255 : p) + ")";
		// decimal keeps precision and scale, e.g. 10 and 2 give decimal(10,2).
		if (t.equals("decimal"))
			return t + "(" + p + "," + md.getScale(i) + ")";
		return t;
	}

	public void ok_Button_actionPerformed(ActionEvent e) {
		// Only hides the dialog, so this object and its edits stay for the copy to read later.
		ddlg.setVisible(false);
	}

	private String destinationName() {
		// The name is used as typed, with no quoting, in the create and insert text.
		return destinationTableInfo_TextField.getText().trim();
	}

	public String getCreateStr() {
		StringBuilder sb = new StringBuilder("create table " + destinationName() + " (");
		// Each destination column goes through GuiUt.getIDString and is followed by its type, plus
		// not null where the source column takes no NULL. For example, rows id integer (no NULL)
		// and name varchar(30) with destination sa.t give create table sa.t (id integer not null,
		// name varchar(30)). A row with no recorded nullability is treated as nullable.
		for (int i = 0; i < model.getRowCount(); i++)
			sb.append(i > 0 ? ", " : "").append(GuiUt.getIDString(model.getValueAt(i, 1).toString().trim())).append(' ').append(model.getValueAt(i, 2))
					.append(i < notNull.size() && notNull.get(i) ? " not null" : "");
		return sb.append(')').toString();
	}

	public String getSelectStr() {
		// A query's text is returned unchanged, and its columns come in the order the map rows
		// were read from.
		if (query != null)
			return query.queryData;
		StringBuilder sb = new StringBuilder("select ");
		// Source names are quoted with the source's quote character.
		for (int i = 0; i < model.getRowCount(); i++)
			sb.append(i > 0 ? ", " : "").append(q(model.getValueAt(i, 0).toString()));
		return sb.append(" from ").append(sourceName()).toString();
	}

	public String getInsertStr() {
		StringBuilder cols = new StringBuilder(), marks = new StringBuilder();
		for (int i = 0; i < model.getRowCount(); i++) {
			cols.append(i > 0 ? ", " : "").append(GuiUt.getIDString(model.getValueAt(i, 1).toString().trim()));
			// One placeholder per row, e.g. three rows give values (?, ?, ?).
			marks.append(i > 0 ? ", ?" : "?");
		}
		return "insert into " + destinationName() + " (" + cols + ") values (" + marks + ")";
	}

	/** The destination column of a source column, or the source name when it is not in the map. */
	private String destColumn(String sourceColumn) {
		for (int i = 0; i < model.getRowCount(); i++)
			if (model.getValueAt(i, 0).toString().equalsIgnoreCase(sourceColumn.trim()))
				return model.getValueAt(i, 1).toString().trim();
		return sourceColumn.trim();
	}

	/**
	 * The owner is the text before the first dot, e.g. sa.orders gives sa. With no dot, or a dot
	 * in front, there is no owner.
	 */
	private String destOwner() {
		String s = destinationName();
		int dot = s.indexOf('.');
		return dot > 0 ? s.substring(0, dot) : null;
	}

	/**
	 * The table is the text after the first dot. With no dot, indexOf gives -1, so the whole name
	 * is kept.
	 */
	private String destTable() {
		String s = destinationName();
		return s.substring(s.indexOf('.') + 1);
	}

	public PrimaryKeyInfo getPrimaryKeyInfo() {
		if (query != null)
			return null;
		ArrayList<String> cols = new ArrayList<String>();
		try {
			ResultSet rs = odbcdlg.sourceConnection.getDbConnection().getMetaData().getPrimaryKeys(null, source.owner, source.name);
			// A TreeMap on KEY_SEQ puts the key columns in key order whatever order the rows
			// arrive in, each renamed through the map.
			Map<Short, String> bySeq = new java.util.TreeMap<Short, String>();
			while (rs.next())
				bySeq.put(rs.getShort("KEY_SEQ"), destColumn(rs.getString("COLUMN_NAME")));
			rs.close();
			cols.addAll(bySeq.values());
		} catch (SQLException e) {
			// A metadata error is only printed, and the method returns null when no column was
			// collected.
			e.printStackTrace();
		}
		return cols.isEmpty() ? null : new PrimaryKeyInfo(destOwner(), destTable(), cols);
	}

	public ArrayList<IndexInfo> getIndexInfo() {
		ArrayList<IndexInfo> list = new ArrayList<IndexInfo>();
		if (query != null)
			return list;
		// Read before the loop; it is null for a table without a key, and then no index is
		// skipped.
		PrimaryKeyInfo pk = getPrimaryKeyInfo();
		try {
			// unique=false asks for every index, and approximate=false asks for exact data.
			ResultSet rs = odbcdlg.sourceConnection.getDbConnection().getMetaData().getIndexInfo(null, source.owner, source.name, false, false);
			Map<String, ArrayList<IndexInfo.ColumnInfo>> cols = new LinkedHashMap<String, ArrayList<IndexInfo.ColumnInfo>>();
			Map<String, Boolean> unique = new LinkedHashMap<String, Boolean>();
			while (rs.next()) {
				String index = rs.getString("INDEX_NAME");
				String column = rs.getString("COLUMN_NAME");
				// Statistic rows and rows without an index or column name are skipped.
				if (index == null || column == null || rs.getShort("TYPE") == DatabaseMetaData.tableIndexStatistic)
					continue;
				if (!cols.containsKey(index))
					cols.put(index, new ArrayList<IndexInfo.ColumnInfo>());
				// Rows of one index are grouped by name in first-seen order. ASC_OR_DESC D marks a
				// descending column; any other value means ascending.
				cols.get(index).add(new IndexInfo.ColumnInfo(destColumn(column), !"D".equals(rs.getString("ASC_OR_DESC"))));
				// Uniqueness is taken from the index's last row.
				unique.put(index, !rs.getBoolean("NON_UNIQUE"));
			}
			rs.close();
			for (String index : cols.keySet()) {
				IndexInfo info = new IndexInfo(destOwner(), destTable(), index.trim(), unique.get(index), cols.get(index));
				if (pk != null && info.getColumns().equalsIgnoreCase(pk.getColumns()))
					continue; // the index of the primary key comes with the key
				list.add(info);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public ArrayList<ForeignKeyInfo> getForeignKeyInfo() {
		ArrayList<ForeignKeyInfo> list = new ArrayList<ForeignKeyInfo>();
		if (query != null)
			return list;
		try {
			ResultSet rs = odbcdlg.sourceConnection.getDbConnection().getMetaData().getImportedKeys(null, source.owner, source.name);
			Map<String, ForeignKeyInfo> byName = new LinkedHashMap<String, ForeignKeyInfo>();
			while (rs.next()) {
				String fkName = rs.getString("FK_NAME");
				// Rows of one foreign key share FK_NAME. The first row creates the entry and each
				// row adds one column pair, so a two-column key gives two pairs in row order.
				ForeignKeyInfo info = byName.get(fkName);
				if (info == null) {
					// The referenced table keeps its source name but is placed under the
					// destination owner.
					info = new ForeignKeyInfo(null, destOwner(), rs.getString("PKTABLE_NAME"), new ArrayList<String>(),
							null, destOwner(), destTable(), new ArrayList<String>(), rs.getShort("UPDATE_RULE"), rs.getShort("DELETE_RULE"),
							fkName, rs.getString("PK_NAME"), rs.getShort("DEFERRABILITY"));
					byName.put(fkName, info);
				}
				info.pkTable_Columns.add(rs.getString("PKCOLUMN_NAME"));
				// Only the referencing columns go through the map; the referenced columns keep
				// their source names.
				info.fkTable_Columns.add(destColumn(rs.getString("FKCOLUMN_NAME")));
			}
			rs.close();
			list.addAll(byName.values());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getTitle() {
		return title;
	}
}
