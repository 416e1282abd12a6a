/*
 * Asks the user to pick a table and name the replication. While building, it reads every table
 * through JDBC metadata on the shared DbFrame connection. It fills the combo box with
 * "owner.table" entries and appends each owner and name to the parent wizard's two vectors,
 * preselecting the table given to the constructor. The wizard's Next button is enabled only while
 * the name field is non-empty, and Enter triggers Next.
 */
package wizard.sync;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_sync2 extends WizardPanel {

	private static final long serialVersionUID = 8235953043760288300L;
	private Wizard_sync parentWizard = null;
	/**
	 * Owner and name of the table to preselect; the defaults match nothing, which leaves index 0
	 * selected.
	 */
	private String table_owner = "";
	private String table_name = "";
	JComboBox table_ComboBox = new JComboBox();
	CharField replicationName_CharField = new CharField(128, true);
	
	public Panel_sync2(Wizard_sync paraWizard, String table_owner, String table_name) {
		super(1);
		try {
			parentWizard = paraWizard;
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Panel_sync2(Wizard_sync paraWizard) {
		this(paraWizard, "", "");
	}

	private void jbInit() throws Exception {
		this.setName("NameRepPanel");
		table_ComboBox.setName("TableNameComboBox");
		replicationName_CharField.setName("RepNameField");

		setTextPanel(new WizardTextPane(20, 14, Color.white,
		    (parentWizard.res.getString("Name_the_Replication_Select_the_Table_Name_and_name_the_synchronous_table_replication"))));

		setImage(new JLabel(DBAImageResource.getResource(this.getClass(),
		    "/jdbaimages/syncwizard-2.gif")));
		JPanel panel0 = new PanelWithVerticalLayout();
		panel0.add(new JLabel(parentWizard.res.getString("Table_Name")));
		panel0.add(table_ComboBox);
		panel0.add(new JLabel(parentWizard.res.getString("Replication_Name")));
		panel0.add(replicationName_CharField);
		setContent(panel0);

		replicationName_CharField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					replicationName_CharField_keyReleased(e);
				}
			}
			public void keyReleased(KeyEvent e) {
				replicationName_CharField_keyReleased(e);
			}
		});

		// Here any character, even a space, counts as text, unlike the trimmed check in
		// StoreProcedure.
		if (replicationName_CharField.getText().equalsIgnoreCase("")) {
			parentWizard.Next_Button.setEnabled(false);
		}
		else {
			parentWizard.Next_Button.setEnabled(true);
		}
		// Loading happens during construction, so an SQLException from getMetaData reaches the
		// constructor's catch and is only printed.
		DatabaseMetaData dbmd = DbFrame.conn_DatabaseConnection.getDbConnection().getMetaData();
		assignTableName(dbmd);
	}

	void replicationName_CharField_keyReleased(KeyEvent e) {
		if (replicationName_CharField.getText().equalsIgnoreCase("")) {
			parentWizard.Next_Button.setEnabled(false);
		}
		else {
			parentWizard.Next_Button.setEnabled(true);
		}

		// KEY_TYPED events report VK_UNDEFINED as their key code, so only the keyReleased path
		// calls Next, passing a null event.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			parentWizard.Next_Button_actionPerformed(null);
		}

	}

	private void assignTableName(DatabaseMetaData paraDatabaseMetaData)  {
 		ResultSet dbmdrs = null;
		String s;
		Vector v = new Vector();
		int selectedidx = 0;
		try {
			// All-null arguments list the tables of every catalog and schema. Columns 2, 3 and 4
			// are TABLE_SCHEM, TABLE_NAME and TABLE_TYPE.
			dbmdrs = paraDatabaseMetaData.getTables(null, null, null, null);
			while (dbmdrs.next()) {
				String owner = dbmdrs.getString(2);
				String table = dbmdrs.getString(3);
				String tableType = dbmdrs.getString(4);
				// Only plain tables are listed; views and other table types are skipped.
				if (tableType.equals("TABLE")) {
					s = owner+'.'+ table;
					// Appended in the same order as v, so combo index i pairs with the i-th owner
					// and name appended in this loop.
					parentWizard.thisDBTableOwnerVector.addElement(owner);
					parentWizard.thisDBTableNameVector.addElement(table);
					v.add(s);
					if (owner.equals(table_owner) && table.equals(table_name)) {
						// The index is the position just added, so if the third kept table
						// matches, v.size() is 3 and the index is 2; a later match would overwrite
						// it.
						selectedidx = v.size() - 1;
					}
				}
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			table_ComboBox.setModel(cbm);
			table_ComboBox.setSelectedIndex(selectedidx);
			dbmdrs.close();
		}
		catch (SQLException exc) {
			// The error is shown against the parent wizard and the result set is closed; the combo
			// box keeps its previous model.
			GuiUt.showSQLException(parentWizard, null, exc);
			DbaObject.close(dbmdrs);
		}
	}
}
