/*
 * Second step of the text index wizard: the user picks a table, names the index, chooses the
 * column to index and can tick an order-by option to pick an order column and a direction. Picking
 * a table queries SYSTEM.SYSCOLUMN for that table's indexable columns. Picking an indexable column
 * queries the same table again for the columns offered as order columns. The control flag links
 * the two queries: it is cleared while the table's column list is rebuilt and set again once
 * getColumnNames has run its query. Typing in the name field keeps the parent wizard's Next button
 * in step with whether a name is present.
 */
package wizard.tidx;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;

/**
 * 텍스트 인덱스를 생성하는 화면입니다. 사용자에게 텍스트 인덱스의 이름과 색인할 칼럼, 순서와 연결될 칼럼
 *
 */
public class Panel_tidx2 extends JPanel{
	CharField textIndexName_TextField = new CharField(128, 
																										true); 
	JComboBox textIndexColumn_ComboBox = new JComboBox();
	JComboBox orderColumn_ComboBox = new JComboBox();
	JRadioButton ascending_RadioButton = new JRadioButton();
	JRadioButton descending_RadioButton = new JRadioButton();
	JComboBox tableName_ComboBox = new JComboBox();

	/**
	 * Gate for textIndexColumn_ComboBox_actionPerformed. It is false while a new table's columns
	 * are being loaded and true after getColumnNames has run its query, so clearing and refilling
	 * the indexable-column list cannot start an order-column query.
	 */
	private boolean control;  
	/**
	 * Kept as a field, unlike the other labels, because the order-by check box enables and
	 * disables it together with the order controls.
	 */
	private JLabel jLabel4 = new JLabel();
	JCheckBox userOrderByFeature_CheckBox = new JCheckBox();
	private Wizard_tidx parentWizard = null;
	/**
	 * Owner and name of a table to preselect. The two-argument constructor passes empty strings,
	 * which makes jbInit select the first table instead.
	 */
	private String table_owner ="";
	private String table_name ="";
	private String ownerName;
	private String columnName;
	private String tableName;
	private String tName;
	private String oName;
	private int selectedidx = 0;

	/**
	 * Stores the wizard and the preselection before jbInit, which reads them. Any exception during
	 * setup is only printed, which leaves the panel partly built.
	 */
	public Panel_tidx2(Wizard_tidx paraWizard, String table_owner, String table_name) {
		try {
			parentWizard = paraWizard;
			this.table_owner = table_owner;
			this.table_name = table_name;
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public Panel_tidx2(Wizard_tidx paraWizard) {
		this(paraWizard, "","");
	}
	
/***************************************************************************
**
** 색인할 칼럼을 선택하는 combo-box 안에 목록을 넣습니다.
**
****************************************************************************/
	private void getColumnNames(TableNameObject total) {
		// table의 owner 와 table_name 을 가져옵니다.
		ownerName = total.owner;
		// Owner and table name are kept in fields because getOrderColumnNames queries the same
		// table with them, so this method must run for a table before that one.
		tableName = total.name;
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Selects only columns whose DATA_TYPE is one of the four listed codes and whose
			// TYPE_NAME is not LONG VARBINARY. These become the choices for the indexed column.
			stmt = DbFrame.conn_DatabaseConnection
			.getDbConnection()
			.prepareStatement(
					"select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ?"
						+ " and TABLE_OWNER = ?"
                                                + " and DATA_TYPE in (1,-1,-4,12)" + " and TYPE_NAME <> 'LONG VARBINARY'"
					);
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
			rs = stmt.executeQuery();
			// Set only after the query has run. On an SQLException, control stays false and the
			// order-column list is not loaded for this table.
			control = true;
			Vector v = new Vector();
			while (rs.next()) {
				// Each row becomes a ColumnObject built from the trimmed column name and type
				// name.
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
			}
			// Replaces the whole model at once. An empty result gives an empty list with nothing
			// selected, which textIndexColumn_ComboBox_actionPerformed then skips.
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			textIndexColumn_ComboBox.setModel(cbm);
			rs.close();
			stmt.close();
		} catch (SQLException qtne) {
			GuiUt.showSQLException(parentWizard, null, qtne);
			System.out.println(qtne.getMessage());
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

/***************************************************************************
**
** order 와 연결될 칼럼을 생성하는 combo-box 안에 목록을 넣습니다.
**
****************************************************************************/
	private void getOrderColumnNames(String selectedCol) {
		int start = 0;
		int end = 0;
		//column명만 가져옵니다.
		start = selectedCol.indexOf("(");
		// Keeps the text before the first "(" of the selected item as the column name. For
		// example, an item text of "TITLE(CHAR)" gives start 5 and columnName "TITLE".
		columnName = selectedCol.substring(0,start);
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// Reuses tableName and ownerName set by getColumnNames and lists every column of that
			// table except the LOB, LONG and FILE types named in the query. The selected indexed
			// column is not filtered out.
			stmt = DbFrame.conn_DatabaseConnection
			.getDbConnection()
			.prepareStatement("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ?"
                            + " and TABLE_OWNER = ?"
                            + " and TYPE_NAME <> 'CLOB' and TYPE_NAME <> 'BLOB' and TYPE_NAME <> 'NCLOB'" + 
                            " and TYPE_NAME <> 'LONG VARBINARY' and TYPE_NAME <> 'LONG VARCHAR' and TYPE_NAME <> 'FILE'"  );
			stmt.setString(1, tableName);
			stmt.setString(2, ownerName);
                        rs =stmt.executeQuery();
			
			Vector v = new Vector();
			while (rs.next()) {
				v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
			}
			ComboBoxModel cbm = new DefaultComboBoxModel(v);
			// The order list is rebuilt from scratch on each call, so it follows the table last
			// loaded by getColumnNames.
			orderColumn_ComboBox.setModel(cbm);
			rs.close();
			stmt.close();
		} catch (SQLException qocne) {
			GuiUt.showSQLException(parentWizard, null, qocne);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Builds the fixed 640 by 440 layout: the image at top left (250 by 150) and the help text
	 * below it (250 by 290, so 150 + 290 = 440). The input panel sits on the right at x 250 with
	 * width 390 (250 + 390 = 640). From top to bottom, it stacks table name, index name, indexed
	 * column, the order-by check box and the order group.
	 */
	private void jbInit() throws Exception {
		//Declarations
		JLabel jLabel3 = new JLabel();
		JLabel jLabel1 = new JLabel();
		JLabel jLabel5 = new JLabel();
		JPanel jPanel1 = new JPanel(new XYLayout());
		JPanel jPanel2 = new JPanel(new XYLayout());
		JPanel jPanel3 = new JPanel();
		JPanel jPanel4 = new JPanel();
		JPanel jPanel5 = new JPanel();
		JPanel emptyPane = new JPanel();
		JPanel panel6 = new JPanel(new BorderLayout());
		// Gives a 5-pixel gap to the right of the help text inside panel6.
		emptyPane.setPreferredSize(new Dimension(5,0)); 
		JScrollPane jScrollPane1 = new JScrollPane();
		WizardTextPane jTextPane1 = new WizardTextPane(18, 14
                                                    , parentWizard.res.getString("Name_the_text_index")); 
		panel6.add(jTextPane1,BorderLayout.CENTER);
		panel6.add(emptyPane,BorderLayout.EAST);
		JLabel jLabel2 = new JLabel();
		// Grouping the two radio buttons makes them mutually exclusive. Ascending starts selected,
		// and both stay disabled until the order-by box is ticked.
		ButtonGroup bg = new ButtonGroup();
		bg.add(ascending_RadioButton);
		bg.add(descending_RadioButton);
		jLabel4.setEnabled(false);

		//Properties
		this.setLayout(new XYLayout(640, 440));
		jScrollPane1.setBorder(null);
		jPanel1.setBorder(BorderFactory.createEtchedBorder());
		jPanel2.setBorder(BorderFactory.createEtchedBorder());
		jLabel2.setText(parentWizard.res.getString("Text_Index_Name_"));
		textIndexName_TextField.setMaximumSize(new Dimension(4, 24));
		// keyReleased always re-checks the name, while keyTyped does so only when
		// PlatformUtil.isKeyTypedEnabled() is true. Key-typed events carry VK_UNDEFINED as their
		// key code, so only the release of Enter advances the wizard.
		textIndexName_TextField.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled()) {
					textIndexName_TextField_keyReleased(e);
				}
			}
			public void keyReleased(KeyEvent e) {
				textIndexName_TextField_keyReleased(e);
			}
		});
		jLabel3.setText(parentWizard.res.getString("Text_Index_Column_"));
		jPanel3.setLayout(new XYLayout());
		jPanel3.setBorder(BorderFactory.createEtchedBorder());
		jLabel4.setText(parentWizard.res.getString("Order_Column_"));
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setLayout(new XYLayout());
		ascending_RadioButton.setSelected(true);
		ascending_RadioButton.setEnabled(false);
		ascending_RadioButton.setText(parentWizard.res.getString("Ascending"));
		descending_RadioButton.setEnabled(false);
		descending_RadioButton.setText(parentWizard.res.getString("Descending"));
		textIndexColumn_ComboBox.addActionListener(
                                                new ReflectionAction(this, "textIndexColumn_ComboBox_actionPerformed"));
		// Starts disabled to match the unticked order-by check box.
		orderColumn_ComboBox.setEnabled(false);
		jLabel5.setText(parentWizard.res.getString("Table_Name_X"));
		jPanel5.setLayout(new XYLayout());
		jPanel5.setBorder(BorderFactory.createEtchedBorder());
		// The listener is added before the table model is set, so the setSelectedIndex calls below
		// fire it. That runs tableName_ComboBox_actionPerformed and fills the column lists.
		tableName_ComboBox.addActionListener(
                                    new ReflectionAction(this,"tableName_ComboBox_actionPerformed"));
		// get tableNames.
		Vector v = DbFrame.conn_DatabaseConnection.getTableNames();
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(v);
		tableName_ComboBox.setModel(cbModel);
		TableNameObject tableObj = null;
		// A preset table matches only when both name and owner are equal, and the loop stops at
		// the first match. Without a preset name, the first table is chosen if the list is not
		// empty.
		if ( (table_name != null) && (table_name.length() > 0)  ) {
			for (int i=0;i<v.size();i++) {
				tableObj = (TableNameObject)v.elementAt(i);
				if (table_name.equals(tableObj.name)) {
					if (table_owner.equals(tableObj.owner)) {
						tableName_ComboBox.setSelectedIndex(i);
						break;
					}
				}
			}
		} else {
			if (v.size() >0)
				tableName_ComboBox.setSelectedIndex(0);
		}
		userOrderByFeature_CheckBox.setText(parentWizard.res.getString("Use_order_by_feature"));
		userOrderByFeature_CheckBox.addActionListener(
                    new ReflectionAction(this,"userOrderByFeature_CheckBox_actionPerformed"));
                
		//add components
		add(jScrollPane1, new XYConstraints(0, 150, 250, 290));
		add(jPanel1, new XYConstraints(250, 0, 390, 440));
		jPanel1.add(jPanel4, new XYConstraints(13, 355, 361, 68));
		jPanel4.add(orderColumn_ComboBox, new XYConstraints(14, 24, 333, 20));
		jPanel4.add(jLabel4, new XYConstraints(13, 4, -1, -1));
		jPanel4.add(ascending_RadioButton, new XYConstraints(15, 45, 80, 16));
		jPanel4.add(descending_RadioButton, new XYConstraints(144, 44, 88, 16));
		jPanel1.add(userOrderByFeature_CheckBox, new XYConstraints(13, 323, 155, -1));
		jPanel1.add(jPanel5, new XYConstraints(13, 124, 361, 56));
		jPanel5.add(jLabel5, new XYConstraints(12, 4, -1, -1));
		jPanel5.add(tableName_ComboBox, new XYConstraints(14, 22, 333, 20));
		jPanel1.add(jPanel2, new XYConstraints(13, 194, 361, 56));
		jPanel2.add(textIndexName_TextField, new XYConstraints(12, 24, 333, 17));
		jPanel2.add(jLabel2, new XYConstraints(12, 5, -1, -1));
		jPanel1.add(jPanel3, new XYConstraints(13, 265, 361, 56));
		jPanel3.add(textIndexColumn_ComboBox, new XYConstraints(14, 22, 333, 20));
		jPanel3.add(jLabel3, new XYConstraints(12, 4, -1, -1));
		add(jLabel1, new XYConstraints(0, 0, 250, 150));
		jScrollPane1.getViewport().add(panel6, null);
		// Next starts enabled only if the name field already holds text.
		parentWizard.next_Button.setEnabled(textIndexName_TextField.getText().length() > 0);
		ImageIcon imgIcon =
		DBAImageResource.getResource(getClass(),"/jdbaimages/tidxwizard-2.gif"); 
		jLabel1.setIcon(imgIcon);
	}


/***************************************************************************
**
** table name을 선택하면 텍스트 인덱스로써 색인한 칼럼을 선택할 수 있는 
** combo-box 안에 칼럼리스트를 가져옵니다.
**
****************************************************************************/
	public void tableName_ComboBox_actionPerformed(ActionEvent e) {
		// Clears control first so that emptying the indexed-column list cannot start an
		// order-column query. getColumnNames sets it again once its query has run.
		control = false;
		int itemCount = 0;
		itemCount = textIndexColumn_ComboBox.getItemCount();
		textIndexColumn_ComboBox.removeAllItems();
		orderColumn_ComboBox.removeAllItems();
		getColumnNames((TableNameObject)tableName_ComboBox.getSelectedItem());
		// Called directly so the order list is loaded for the first indexable column of the new
		// table, which the new model selects by default.
		textIndexColumn_ComboBox_actionPerformed(null);
	}

/***************************************************************************
**
** 텍스트 인덱스로써 색인할 칼럼을 선택하면 텍스트 인덱스와 연결될 칼럼을 
** combo-box 안에 칼럼리스트를 가져옵니다.
**
****************************************************************************/
	public void textIndexColumn_ComboBox_actionPerformed(ActionEvent e) {
		// Does nothing while control is false or no column is selected. Otherwise it reloads the
		// order-column choices, even when the order-by box is unticked.
		if (control && textIndexColumn_ComboBox.getSelectedItem() != null) {
			int itemCount = 0;
			itemCount = orderColumn_ComboBox.getItemCount();
			orderColumn_ComboBox.removeAllItems();
			getOrderColumnNames(textIndexColumn_ComboBox.getSelectedItem().toString().trim());
		}
	}

/***************************************************************************
**
** 순서와 연결되어 색인할 경우 선택할 수 있는 칼럼을 보여줍니다.
**
****************************************************************************/
	public void userOrderByFeature_CheckBox_actionPerformed(ActionEvent e) {
		// Ticking the box enables the order controls and reloads their list for the current
		// indexed column. Unticking only disables them and keeps the current choices.
		if (userOrderByFeature_CheckBox.isSelected()) {
			orderColumn_ComboBox.setEnabled(true);
			ascending_RadioButton.setEnabled(true);
			descending_RadioButton.setEnabled(true);
			jLabel4.setEnabled(true);
			textIndexColumn_ComboBox_actionPerformed(null);
		}
		else {
			orderColumn_ComboBox.setEnabled(false);
			ascending_RadioButton.setEnabled(false);
			descending_RadioButton.setEnabled(false);
			jLabel4.setEnabled(false);
		}
	}

/***************************************************************************
**
** 텍스트 인덱스 이름에 따라 button의 모양이 변합니다. 
**
****************************************************************************/
	void textIndexName_TextField_keyReleased(KeyEvent e) {
		// An empty name disables Next and any text enables it. Enter calls the wizard's Next
		// handler directly, as if the button had been pressed.
		if (textIndexName_TextField.getText().equalsIgnoreCase("")) {
			parentWizard.next_Button.setEnabled(false);
		} else {
			parentWizard.next_Button.setEnabled(true);
		}
		
		if(e.getKeyCode() == KeyEvent.VK_ENTER) {
			parentWizard.next_Button_actionPerformed(null);
		}
	}

}
