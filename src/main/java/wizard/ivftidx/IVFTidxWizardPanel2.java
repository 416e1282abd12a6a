/*
 * Second wizard step, where the user names the IVF text index and picks a table from the
 * connection's table list. A table preset by the caller is preselected when its name and owner
 * both match. Next stays disabled until the name field holds text. Moving forward writes the table
 * and trimmed name into the dialog, then builds step three or refreshes its columns if the table
 * changed since the last visit.
 */
package wizard.ivftidx;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class IVFTidxWizardPanel2 extends AbstractWizardPanel2 {

	CharField ivfTextIndexNameCharField = new CharField(128, true);
	JComboBox tableNameComboBox = new JComboBox();
		
	private String table_owner;
	private String table_name;
		
	public IVFTidxWizardPanel2(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous, String table_owner, String table_name) {
		super(1, previous);
		this.table_name = table_name;
		this.table_owner = table_owner;
		
		try {
			parentDlg = dlg;
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public IVFTidxWizardPanel2(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous) {
		this(dlg, previous, "", "");
	}
	
	void jbInit() throws Exception {
		title = res.getString("IVF_Step2_Name_the_IVF_Text_Index_Name");
		setName("NameIVFTextIndexPanel");
		
		ivfTextIndexNameCharField.setName("IVFTextIndexNameField");
		tableNameComboBox.setName("TableNameComboBox");
		
		setTextPanel(new WizardTextPane(
									18, 
									14, 
									Color.WHITE, 
									res.getString("IVF_Step2_Description")));
		setImage(new JLabel(DBAImageResource.getResource(getClass(),"/jdbaimages/tidxwizard-2.gif")));
		JPanel panel0 = new PanelWithVerticalLayout();
		JPanel panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
		panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		panel1.add(new JLabel(res.getString("IVF_Step2_IVF_Text_Index_Name")));
		panel1.add(ivfTextIndexNameCharField);
		panel0.add(panel1);

		panel1 = new JPanel(new GridLayout(2, 1, 0, 0));
		panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));
		panel1.add(new JLabel(res.getString("Table_Name_X")));
		panel1.add(tableNameComboBox);
		panel0.add(panel1);
		
		// Both typed and released events re-check the Next state. Typed events are only handled
		// where the platform utility enables them, so the button follows the text as it is typed.
		ivfTextIndexNameCharField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled()){
					ivfTextIndexNameCharField_keyReleased(e);
				}
			}			
			public void keyReleased(KeyEvent e) {
				ivfTextIndexNameCharField_keyReleased(e);
			}			
		});
		
		// The combo's action is routed by method name, so the string must keep matching
		// tableNameComboBox_actionPerformed.
		tableNameComboBox.addActionListener(new ReflectionAction(this, "tableNameComboBox_actionPerformed"));		
		
		//refresh combo box
		Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		tableNameComboBox.setModel(cbModel);
		
		//select the given table, or else the first item
		TableNameObject tableObj = null;
		// A preset table is looked for by both name and owner. If there is no match, no explicit
		// selection is made, and with no preset and an empty list nothing is selected at all.
		if(table_name != null && table_name.length()>0){
			for(int i=0;i<v.size();i++){
				tableObj = (TableNameObject)v.elementAt(i);
				if(table_name.equals(tableObj.name) && table_owner.equals(tableObj.owner)){
					tableNameComboBox.setSelectedIndex(i);
					break;
				}
			}
		}else if (v.size() > 0){
			tableNameComboBox.setSelectedIndex(0);
		}
		
		DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
		setContent(panel0);
		// Starts disabled even if a table is selected, because an index name is required.
		Next_Button.setEnabled(false);		
	}
	
	/**
	 * On the first visit the selection must be stored before step three is built, because its
	 * jbInit reads selectedTableNameObject to load columns. On later visits step three is reused.
	 * Only when the chosen table differs from oldSelectedTableNameObject are both chooser lists
	 * emptied, the columns reloaded and its Next disabled again. Storing old last makes the next
	 * comparison use this visit's table.
	 */
	public void Next_Button_actionPerformed(ActionEvent e) {
		if (next == null) {
			((IVFTidxWizardDlg) parentDlg).selectedTableNameObject = (TableNameObject) tableNameComboBox.getSelectedItem();
			next = new IVFTidxWizardPanel3((IVFTidxWizardDlg) parentDlg, this);
		} else if (!((IVFTidxWizardDlg) parentDlg).selectedTableNameObject.equals(((IVFTidxWizardDlg) parentDlg).oldSelectedTableNameObject)) {
			((IVFTidxWizardPanel3) next).listChooser.emptyLeftList();
			((IVFTidxWizardPanel3) next).listChooser.emptyRightList();
			((IVFTidxWizardPanel3) next).getColumnNames(((IVFTidxWizardDlg) parentDlg).selectedTableNameObject);
			((IVFTidxWizardPanel3) next).Next_Button.setEnabled(false);
		}

		((IVFTidxWizardDlg) parentDlg).oldSelectedTableNameObject = ((IVFTidxWizardDlg) parentDlg).selectedTableNameObject;
		((IVFTidxWizardDlg) parentDlg).indexName = ivfTextIndexNameCharField.getText().trim();
		((IVFTidxWizardDlg) parentDlg).Next(next);
	}

	public void Previous_Button_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg) parentDlg).Next(previous);
	}
	
	/**
	 * Keeps the dialog's current table in step with the combo, so the change check in Next sees
	 * choices made after the first visit.
	 */
	public void tableNameComboBox_actionPerformed(ActionEvent e) {
		((IVFTidxWizardDlg)parentDlg).selectedTableNameObject = (TableNameObject)tableNameComboBox.getSelectedItem();
	}
	
	/**
	 * Any non-empty text enables Next. Typed events report VK_UNDEFINED as the key code, so only
	 * the released Enter key can advance the wizard, and only while Next is enabled.
	 */
	void ivfTextIndexNameCharField_keyReleased(KeyEvent e) {
		if (ivfTextIndexNameCharField.getText().equalsIgnoreCase(""))
			Next_Button.setEnabled(false);
		else
			Next_Button.setEnabled(true);
		if(e.getKeyCode() == KeyEvent.VK_ENTER && Next_Button.isEnabled()){
			Next_Button_actionPerformed(null);
		}
	}
}
