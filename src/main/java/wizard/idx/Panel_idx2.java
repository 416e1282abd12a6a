/*
 * Collects the table, the index name and the kind of index. check validates them in order,
 * querying the catalog for XML columns only when an XML index is chosen. next copies the choices
 * into the wizard's shared fields (tnObj, indexName, isXmlIndex, indexWhere). It then returns
 * either Panel_xml or Panel_idx3, rebuilding that page whenever the table or kind changes.
 */
package wizard.idx;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.AbstractWizardPanel;

/**
 * Second page of the Create Index wizard: the table, the index name and the kind of index (on columns, or an
 * XML index on an XML column).
 */
public class Panel_idx2 extends AbstractWizardPanel {

	JComboBox tableName_ComboBox = new JComboBox();
	CharField indexName_TextField = new CharField(128, true);
	JRadioButton normal_RadioButton = new JRadioButton();
	JRadioButton xml_RadioButton = new JRadioButton();

	private Wizard_idx parentWizard = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel next = null;
	/** The table and kind the next page was built for. */
	private String nextFor = null;

	public Panel_idx2(Wizard_idx paraWizard, AbstractWizardPanel previous, String tableName, String ownerName) {
		super(1);
		this.parentWizard = paraWizard;
		this.previous = previous;
		try {
			jbInit(tableName, ownerName);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit(String tableName, String ownerName) throws Exception {
		setName("NameIndexPanel");
		tableName_ComboBox.setName("TableNameComboBox");
		indexName_TextField.setName("IndexNameField");
		normal_RadioButton.setName("NormalIndexRadioButton");
		xml_RadioButton.setName("XmlIndexRadioButton");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/idxwizard-2.gif")));
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Name_the_index") + parentWizard.res.getString("Please_enter_the_index")));

		Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
		tableName_ComboBox.setModel(new DefaultComboBoxModel(v));
		if (tableName != null && tableName.length() > 0) {
			// A table passed in is preselected only when it is found in the list; otherwise the
			// combo box keeps its default selection.
			int i = DbFrame.conn_DatabaseConnection.indexOfTableNames(v, ownerName, tableName);
			if (i >= 0) {
				tableName_ComboBox.setSelectedIndex(i);
			}
		}

		normal_RadioButton.setText(parentWizard.res.getString("Index_on_columns"));
		xml_RadioButton.setText(parentWizard.res.getString("XML_index"));
		// The two kinds are mutually exclusive, and an index on columns is the default.
		ButtonGroup group = new ButtonGroup();
		group.add(normal_RadioButton);
		group.add(xml_RadioButton);
		normal_RadioButton.setSelected(true);

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Table_Name_X")));
		panel0.add(tableName_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Index_Name_")));
		panel0.add(indexName_TextField);
		panel0.add(normal_RadioButton);
		panel0.add(xml_RadioButton);
		add(panel0, BorderLayout.CENTER);

		// Pressing Enter in the name field acts as the Next button.
		indexName_TextField.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					parentWizard.Next_Button_actionPerformed(null);
				}
			}
		});
	}

	/** The number of XML columns of the chosen table. */
	private int xmlColumnCount(TableNameObject tn) {
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// The query counts the table's columns of type XMLTYPE or XMLFILETYPE, counting the
			// returned rows one by one.
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(
					"select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? and TABLE_OWNER = ?"
							+ " and (TYPE_NAME = 'XMLTYPE' or TYPE_NAME = 'XMLFILETYPE')");
			stmt.setString(1, tn.name);
			stmt.setString(2, tn.owner);
			rs = stmt.executeQuery();
			int n = 0;
			while (rs.next()) {
				n++;
			}
			return n;
		} catch (SQLException e) {
			// On a query error the exception is shown and 0 is returned, which check treats as "no
			// XML column".
			GuiUt.showSQLException(parentWizard, null, e);
			return 0;
		} finally {
			// The result set and statement are closed in finally on every path.
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	public boolean check() {
		// The checks run in order: table, name, uniqueness within the table, then the XML column.
		// Each failure shows a warning and keeps the user on this page.
		TableNameObject tn = (TableNameObject) tableName_ComboBox.getSelectedItem();
		String name = indexName_TextField.getText().trim();
		if (tn == null) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("Please_select_a_table"));
			return false;
		}
		if (name.length() == 0) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("Please_enter_the_index_name"));
			return false;
		}
		if (DbFrame.conn_DatabaseConnection.isIndexNameExist(tn, name)) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					name + " " + parentWizard.res.getString("already_exist"));
			return false;
		}
		if (xml_RadioButton.isSelected() && xmlColumnCount(tn) == 0) {
			GuiUt.showWarningDlg(parentWizard, parentWizard.res.getString("Warning"),
					parentWizard.res.getString("No_XML_column"));
			return false;
		}
		return true;
	}

	public AbstractWizardPanel next() {
		TableNameObject tn = (TableNameObject) tableName_ComboBox.getSelectedItem();
		// tn is used without a null check, so this relies on a table being selected, which check
		// requires.
		parentWizard.tnObj = tn;
		parentWizard.indexName = indexName_TextField.getText().trim();
		parentWizard.isXmlIndex = xml_RadioButton.isSelected();
		// The condition is cleared here, so one entered on an earlier pass is dropped unless
		// Panel_idx4 sets it again.
		parentWizard.indexWhere = null;
		// The key combines owner, table and kind, for example "O.T" or "O.T/xml". The next page
		// loads its data from tnObj when it is built, so it is rebuilt whenever this key changes.
		String key = tn.owner + "." + tn.name + (parentWizard.isXmlIndex ? "/xml" : "");
		if (next == null || !key.equals(nextFor)) {
			nextFor = key;
			next = parentWizard.isXmlIndex ? (AbstractWizardPanel) new Panel_xml(parentWizard, this)
					: new Panel_idx3(parentWizard, this);
		}
		return next;
	}

	public AbstractWizardPanel previous() {
		return previous;
	}

	public String getTitle() {
		return parentWizard.res.getString("Create_Index_Wizard");
	}

	public String getHelpId() {
		return "Wizard_idx_Step2HelpIDInformation";
	}
}
