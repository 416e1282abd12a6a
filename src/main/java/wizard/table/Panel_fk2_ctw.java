/*
 * A page with a foreign key name field, a disabled column order field and a table of the new
 * table's columns backed by FKTableCols_ctw. The columns are read once, at construction, from
 * pages 1 and 2 of the table wizard (owner, table name, column definitions), so later changes on
 * those pages do not reach this table. Typing in the name field enables or disables the wizard's
 * Next button, and Enter advances. Wizard_fk_ctw and Panel_fk3_ctw read the chosen columns through
 * selectedFk.
 */
package wizard.table;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import wizard.WizardPanel;

/**
 * Second page of the table wizard's foreign key sub-wizard: the key's name and the columns of the new table
 * (from the column page of the table wizard) that make up the key, in the order they are ticked.
 */
public class Panel_fk2_ctw extends WizardPanel {

	/**
	 * Read by Wizard_fk_ctw for its size and text and by Panel_fk3_ctw for its size and per-column
	 * type and length vectors.
	 */
	public SelectedFkDescVector selectedFk = new SelectedFkDescVector();
	JTextField columnOrderTextField = new TextField();
	CharField foreignKeyName_TextField = new CharField(128, true);
	FKTableCols_ctw jFKTableCols = new FKTableCols_ctw(this);
	JTable jTable1 = new JTable(jFKTableCols);

	private Wizard_fk_ctw parentWizard = null;

	public Panel_fk2_ctw(Wizard_fk_ctw paraWizard) {
		super(1);
		try {
			parentWizard = paraWizard;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/** The columns of the table being created. */
	private void getColNames() {
		// Pages 1 and 2 of the table wizard must already exist in tbPanels.
		Panel_tb2 tb2 = (Panel_tb2) parentWizard.tbPanels.elementAt(1);
		Panel_tb3 tb3 = (Panel_tb3) parentWizard.tbPanels.elementAt(2);
		// String.valueOf turns a missing owner selection into the text "null" rather than
		// throwing.
		String owner = String.valueOf(tb2.ownerComboBox.getSelectedItem()).trim();
		String table = tb2.TableName_TextField.getText().trim();
		SchemaCols cols = tb3.jSchemaCols;
		for (int i = 0; i < cols.getRowCount(); i++) {
			String name = cols.getColName(i);
			// Rows with an empty column name are skipped.
			if (name.length() > 0) {
				jFKTableCols.addValue(new FkRowInfo_ctw(name, cols.getColType(i), cols.getTypeSize(i), table, owner));
			}
		}
	}

	private void jbInit() throws Exception {
		setName("NameForeignKeyPanel");
		foreignKeyName_TextField.setName("ForeignKeyNameField");
		jTable1.setName("ForeignKeyColumnTable");
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/fkwizard-2.gif")));
		setTextPanel(new WizardTextPane(16, 14, Color.WHITE,
				parentWizard.res.getString("Name_the_foreign_key") + parentWizard.res.getString("Please_enter_the")));

		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Foreign_Key_Name_")));
		panel0.add(foreignKeyName_TextField);
		panel0.add(new JLabel(parentWizard.res.getString("Column_Order")));
		panel0.add(columnOrderTextField);
		// Display only: disabled and given the system control colour from the wizard.
		columnOrderTextField.setEnabled(false);
		columnOrderTextField.setBackground(parentWizard.sysColor);

		foreignKeyName_TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// keyTyped forwards only when the platform flag is on; a typed event carries
				// VK_UNDEFINED as key code, so Enter is acted on only through keyReleased.
				if (PlatformUtil.isKeyTypedEnabled()) {
					foreignKeyName_TextField_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				foreignKeyName_TextField_keyReleased(e);
			}
		});

		getColNames();
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		jTable1.getColumnModel().getColumn(0).setPreferredWidth(300);
		jTable1.getColumnModel().getColumn(1).setPreferredWidth(84);
		JScrollPane jScrollPane2 = new JScrollPane(jTable1);

		JPanel jPanel1 = new JPanel(new BorderLayout());
		jPanel1.add(panel0, BorderLayout.NORTH);
		jPanel1.add(jScrollPane2, BorderLayout.CENTER);
		add(jPanel1, BorderLayout.CENTER);
	}

	void foreignKeyName_TextField_keyReleased(KeyEvent e) {
		// Next is enabled only for a non-blank trimmed name.
		parentWizard.Next_Button.setEnabled(foreignKeyName_TextField.getText().trim().length() > 0);
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			// The event is passed as null; Wizard_fk_ctw's handler does not read it.
			parentWizard.Next_Button_actionPerformed(null);
		}
	}
}
