/*
 * A page listing candidate referenced keys in a combo and the chosen key's columns in a list.
 * getRefTableNames runs at construction and again when the wizard re-enters this step. It reads
 * unique non-SYSTEM indexes from SYSTEM.SYSINDEX, walks each index's columns through JDBC
 * getIndexInfo, and looks up each column's type and size in SYSTEM.SYSCOLUMN with one prepared
 * statement. Each column is matched against the foreign key column at the same position, and only
 * indexes matching at every position become ReferenceKey entries. The combo listener refreshes the
 * column list.
 */
package wizard.table;

import dalravia.DbFrame;
import dalravia.Table.SchemaType;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.WizardPanel;

/**
 * Third page of the table wizard's foreign key sub-wizard: the primary or unique key referenced. Offered are the
 * unique indexes with as many columns as the foreign key whose columns have the foreign key columns' types.
 */
public class Panel_fk3_ctw extends WizardPanel {

	/**
	 * Holds ReferenceKey objects; Wizard_fk_ctw casts the selected item to ReferenceKey at Finish.
	 */
	JComboBox ReferencedTableNames_ComboBox = new JComboBox();
	JList jList1 = new JList();
	private Wizard_fk_ctw parentWizard = null;
	private Panel_fk2_ctw fk2 = null;

	public Panel_fk3_ctw(Wizard_fk_ctw paraWizard, Panel_fk2_ctw paraFk2) {
		super(1);
		try {
			parentWizard = paraWizard;
			fk2 = paraFk2;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("ChoosePrimaryKeyPanel");
		ReferencedTableNames_ComboBox.setName("ReferencedTableNamesComboBox");
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Choose_the_primary") + parentWizard.res.getString("Please_select_the")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Referenced_Table_")));
		panel0.add(ReferencedTableNames_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Referenced_Columns_")));
		ReferencedTableNames_ComboBox.addActionListener(new ReflectionAction(this, "ReferencedTableNames_ComboBox_actionPerformed"));
		JPanel jPanel1 = new JPanel(new BorderLayout());
		jPanel1.add(panel0, BorderLayout.NORTH);
		jPanel1.add(new JScrollPane(jList1), BorderLayout.CENTER);
		add(jPanel1, BorderLayout.CENTER);
		getRefTableNames();
	}

	public void ReferencedTableNames_ComboBox_actionPerformed(ActionEvent e) {
		Object obj = ReferencedTableNames_ComboBox.getSelectedItem();
		// Any selection that is not a ReferenceKey, such as null when no key qualifies, shows an
		// empty list.
		jList1.setListData(obj instanceof ReferenceKey ? ((ReferenceKey) obj).columnsStr : new Vector());
	}

	/** Size that matters for the comparison of two columns of type t ("" for types without one). */
	private static String sizeOf(String t, String length, String precision) {
		// char, varchar and binary compare by length, nchar, nvarchar and decimal by precision;
		// all other types give "" so only the type name is compared, e.g. varchar with length 20
		// gives "20".
		if (t.equals("char") || t.equals("varchar") || t.equals("binary")) {
			return length;
		}
		if (t.equals("nchar") || t.equals("nvarchar") || t.equals("decimal")) {
			return precision;
		}
		return "";
	}

	private static String sameType(String t) {
		// serial is matched as integer and bigserial as bigint, so a serial column can reference
		// an integer key and the reverse.
		if (t.equals("serial")) {
			return "integer";
		}
		if (t.equals("bigserial")) {
			return "bigint";
		}
		return t;
	}

	/** Fills the list of keys that the columns chosen on the previous page can reference. */
	public void getRefTableNames() {
		Vector keys = new Vector();
		// The number of chosen foreign key columns; both the index query and the per-index column
		// count use it.
		int n = fk2.selectedFk.size();
		Connection conn = DbFrame.conn_DatabaseConnection.getDbConnection();
		Statement stmt = null;
		ResultSet rs = null;
		PreparedStatement col = null;
		try {
			col = conn.prepareStatement("select TYPE_NAME, LENGTH, PRECISION from SYSTEM.SYSCOLUMN "
					+ "where TABLE_OWNER = ? and TABLE_NAME = ? and COLUMN_NAME = ?");
			stmt = conn.createStatement();
			rs = stmt.executeQuery("select TABLE_OWNER, TABLE_NAME, INDEX_NAME from SYSTEM.SYSINDEX "
					+ "where UNIQUE != 0 and TABLE_OWNER != 'SYSTEM' and NUM_COL = " + n
					+ " order by TABLE_OWNER, TABLE_NAME, INDEX_NAME");
			while (rs.next()) {
				String oName = GuiUt.rightTrim(rs.getString(1));
				String tName = GuiUt.rightTrim(rs.getString(2));
				String iName = GuiUt.rightTrim(rs.getString(3));
				Vector columns = new Vector();
				// Returns rows for every index of the table; the loop keeps only rows for iName.
				ResultSet ri = conn.getMetaData().getIndexInfo(null, oName, tName, false, false);
				while (ri.next()) {
					// Rows for other indexes and rows without a column name are skipped.
					if (!iName.equalsIgnoreCase(ri.getString("INDEX_NAME")) || ri.getString("COLUMN_NAME") == null) {
						continue;
					}
					// The position in the key: the column at index position k is compared with
					// foreign key column k, relying on getIndexInfo giving each index's columns in
					// ordinal order.
					int k = columns.size();
					if (k >= n) {
						break;
					}
					String cName = ri.getString("COLUMN_NAME");
					col.setString(1, oName);
					col.setString(2, tName);
					col.setString(3, cName);
					ResultSet rc = col.executeQuery();
					if (rc.next()) {
						String refType = rc.getString(1).trim().toLowerCase();
						String refSize = sizeOf(refType, rc.getString(2).trim(), rc.getString(3).trim());
						String myType = SchemaType.getDomainType((String) fk2.selectedFk.dataTypeVector.elementAt(k)).trim().toLowerCase();
						// A domain-typed foreign key column takes the referenced size as its own,
						// so only the type is compared; otherwise its single length value serves
						// as both length and precision.
						String mySize = SchemaType.isDomainType((String) fk2.selectedFk.dataTypeVector.elementAt(k))
								? refSize : sizeOf(myType, (String) fk2.selectedFk.dataTypeLenVector.elementAt(k),
										(String) fk2.selectedFk.dataTypeLenVector.elementAt(k));
						// A mismatch adds nothing, leaving fewer than n columns so the whole index
						// is dropped; e.g. key (integer, varchar 20) against foreign key (serial,
						// varchar 20) matches at both positions.
						if (sameType(refType).equals(sameType(myType)) && refSize.equals(mySize)) {
							String asc = "D".equals(ri.getString("ASC_OR_DESC")) ? "DESC" : "ASC";
							// Each entry is column name, type, size and ASC or DESC; any
							// ASC_OR_DESC value other than D counts as ASC.
							columns.addElement(new String[] { cName, refType, refSize, asc });
						}
					}
					rc.close();
				}
				ri.close();
				// Only an index whose every position matched is offered.
				if (columns.size() == n) {
					keys.addElement(new ReferenceKey(oName, tName, iName, columns));
				}
			}
		} catch (SQLException e) {
			// After an SQL error, keys already gathered are still shown.
			GuiUt.showSQLException(parentWizard, null, e);
		} finally {
			DbaObject.close(rs);
			DbaObject.close(stmt);
			DbaObject.close(col);
		}
		// A DefaultComboBoxModel built from a non-empty vector selects its first key.
		ReferencedTableNames_ComboBox.setModel(new DefaultComboBoxModel(keys));
		// Called directly so the column list matches the new model's selection.
		ReferencedTableNames_ComboBox_actionPerformed(null);
	}
}
