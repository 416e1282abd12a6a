/*
 * Builds the statistics tab for one table and fills it from the database catalog. `initPanel` lays
 * out the column-statistics grid, the table-statistics grid, a manual "update statistics" control
 * and a daemon settings block of mode and sample radio buttons. `getTableStatistics` creates the
 * panel if it is still empty, then fills both grids and the radio buttons from SYSCOLUMN, SYSTABLE
 * and SYSINDEX. The modify, confirm and cancel handlers use the enabled state of `modifyButton` as
 * the flag for view versus edit mode. Confirm and cancel both end by reloading from the database.
 */
package dalravia.Table;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.tableModel.BasicInfoTableModel;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerField;
import zenvedex.textField.IntegerRangeField2;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;

public class TableStatistics extends DbaPanel implements ComponentPrivilege {

	/**
	 * This bundle is used by the field initializers below (panel titles and button labels),
	 * because they run before the constructor body. The constructor later replaces it with
	 * `tableinfo.res`, which all later lookups use.
	 */
	private DBAResourceBundle res = DBAResourceBundle.
				getDBAResourceBundle("lannovia.dalravia.TableRes", LocaleManager.getLocale());

	private TableInfo tableinfo = null;
	private String table_owner = null;
	private String table_name = null;

	/**
	 * Holds the raw column-statistics rows. `absColumnStatTableModel` wraps it for the JTable and
	 * header mouse handling, so rows are added here but change events are fired on the wrapper.
	 */
	private DbaTableModel columnStatTableModel = null;
	private DalraViaAbstractTableModel absColumnStatTableModel = null;

	private JTable Statistics_Columns = null;

	private BasicInfoTableModel tableStatTableModel = null;

	private JTable Statistics_Table = null;
	private DbaButton Statistics_Update_Button = null;
	private IntegerField Statistics_Sample_Ratio = null;

	private PanelWithTitle daemonPanel = new PanelWithTitle(res.getString("Daemon"));
	private PanelWithTitle modePanel = new PanelWithTitle(res.getString("Mode"));
	private PanelWithTitle samplePanel = new PanelWithTitle(res.getString("Sample"));

	/**
	 * Each button's `ReflectionAction` names a public method of this class. A handler is found by
	 * its exact spelling, including the "Preformed" suffix.
	 */
	private DbaButton modifyButton = new DbaButton(
		new Dimension(80,24),res.getString("Start_Modify"),'M',
		DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"),
		new ReflectionAction(this, "modifyButtonActionPreformed"));

	private DbaButton confirmButton = new DbaButton(
		new Dimension(80,24),res.getString("Confirm"),'N',
		DBAImageResource.getResource(getClass(), "/jdbaimages/confirm.gif"),
		new ReflectionAction(this, "confirmButtonActionPreformed"));

	private DbaButton cancelButton = new DbaButton(
		new Dimension(80,24),res.getString("Cancel"),'C',
		DBAImageResource.getResource(getClass(), "/jdbaimages/cancel.gif"),
		new ReflectionAction(this, "cancelButtonActionPreformed"));

	private JRadioButton mode0 = new JRadioButton();
	private JRadioButton mode1 = new JRadioButton();

	private JRadioButton sample0 = new JRadioButton();
	private JRadioButton sample1 = new JRadioButton();
	private JRadioButton sampleRatio = new JRadioButton();

	/**
	 * Daemon sample ratio, bounded to 1..100. It starts at 100 and is overwritten by the stored
	 * sample when that is neither -1 nor 0.
	 */
	private IntegerRangeField2 daemonRatioField = new IntegerRangeField2(1, 100, true);
	private JLabel unitLabel = new JLabel("%");

	/**
	 * Only stores the table identity and resource bundle. Building the components is deferred to
	 * `initPanel`.
	 */
	public TableStatistics(String helpid, TableInfo tableinfo) {
		super(DbFrame.helpres, helpid);

		this.tableinfo = tableinfo;

		table_owner = tableinfo.table_owner;
		table_name = tableinfo.table_name;

		res = tableinfo.res;
	}

	/**
	 * Returns false without doing anything if components already exist, so it builds the panel at
	 * most once. True means the layout was built on this call.
	 */
	public boolean initPanel() {
		if (getComponentCount() > 0)
			return false;

		String[] ColumnStatColumnNames = {
				res.getString("Column"),
				res.getString("Number_of_Distinct_Values"),
				res.getString("Average_Length"),
				res.getString("Low_Value"),
				res.getString("High_Value")
		};

		columnStatTableModel = new DbaTableModel(ColumnStatColumnNames);
		absColumnStatTableModel = new DalraViaAbstractTableModel(columnStatTableModel);

		Statistics_Columns = new JTable(absColumnStatTableModel);
		Statistics_Columns.getTableHeader().setReorderingAllowed (false);
		tableStatTableModel = new BasicInfoTableModel();
		Statistics_Table = new JTable(tableStatTableModel);
		Statistics_Table.getTableHeader().setReorderingAllowed (false);

		Statistics_Update_Button = new DbaButton(
			new Dimension(160,24),res.getString("Update_Statistics"),'U',
			DBAImageResource.getResource(getClass(), "/jdbaimages/update_statistics.gif"),
			new ReflectionAction(this, "Statistics_Update_Button_actionPerformed"));
		Statistics_Sample_Ratio = new IntegerField(0,0,3);

		JScrollPane jScrollPane4 = new JScrollPane();
		JLabel jLabel5 = new JLabel();
		JLabel jLabel6 = new JLabel();
		JLabel jLabel7 = new JLabel();
		JLabel jLabel8 = new JLabel();
		JPanel jPanel15 = new JPanel();
		JPanel jPanel9 = new JPanel();
		JPanel jPanel5 = new JPanel();
		JPanel jPanel13 = new JPanel();

		// The column grid sits in a scroll pane and gets a header mouse listener from the wrapping
		// model. The table-statistics grid is placed directly in a panel without scrolling.
		jScrollPane4.getViewport().add(Statistics_Columns, null);
		absColumnStatTableModel.addMouseListenerToHeaderInTable(Statistics_Columns);
		jScrollPane4.setPreferredSize(new Dimension(385,100));
		Statistics_Sample_Ratio.setText("100");

		jLabel7.setText( res.getString("Sample_Ratio"));
		jLabel8.setText("% [1-100%]");
		jLabel6.setText( res.getString("Statistics_Data_for1") );

		Statistics_Table.setBorder(BorderFactory.createEmptyBorder());
	    jPanel13.setLayout(new BorderLayout());
	    jPanel13.add(jLabel6, BorderLayout.NORTH);
	    jPanel13.add(Statistics_Table, BorderLayout.CENTER);

		//Add jPanel15
		JLabel emptyLabel = new JLabel();
		emptyLabel.setPreferredSize(new Dimension(80, 1));

		jPanel15.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(
			BorderFactory.createLineBorder(Color.LIGHT_GRAY,1,true), res.getString("Manual"), TitledBorder.LEFT, TitledBorder.TOP),
			BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		jPanel15.setLayout(new FlowLayout(FlowLayout.LEFT));

		jPanel15.add(Statistics_Update_Button);
		jPanel15.add(emptyLabel);
		jPanel15.add(jLabel7);
		jPanel15.add(Statistics_Sample_Ratio);
		jPanel15.add(jLabel8);

		//Add jPanel9
		JPanel upPanel = new JPanel(new BorderLayout());
		upPanel.add(jPanel15, BorderLayout.NORTH);

		JPanel bPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bPanel.add(modifyButton);
		bPanel.add(confirmButton);
		bPanel.add(cancelButton);

		daemonPanel.add(bPanel);

		mode0.setText(res.getString("Use_dmconfig_Setting"));
		mode1.setText(res.getString("Every_table_setting"));

		mode0.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mode0ActionPerformed(e);
			}
		});

		mode1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mode1ActionPerformed(e);
			}
		});


		// The two groups make mode and sample each single-choice. The stored values then select
		// one button in each group.
		ButtonGroup bg = new ButtonGroup();
		bg.add(mode0);
		bg.add(mode1);

		modePanel.add(mode0);
		modePanel.add(mode1);

		ButtonGroup bg2 = new ButtonGroup();
		bg2.add(sample0);
		bg2.add(sample1);
		bg2.add(sampleRatio);

		sample0.setText(res.getString("Smart_sample_ratio"));
		sample1.setText(res.getString("Not_do_update_statistics"));
		sampleRatio.setText(res.getString("Sample_Ratio"));
		// Keeps the ratio field in step with its radio button whenever that button's selected or
		// enabled state changes.
		sampleRatio.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) { sampleRatioChange();}   } );
		samplePanel.add(sample0);
		samplePanel.add(sample1);
		JPanel sspPanel = new JPanel();
		sspPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		sspPanel.add(sampleRatio);
		daemonRatioField.setValue(100);
		sspPanel.add(daemonRatioField);
		sspPanel.add(unitLabel);
		samplePanel.add(sspPanel);

		JPanel panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel00 = new JPanel(new GridLayout(1,2,0,0));
		panel00.add(modePanel);
		panel00.add(samplePanel);
		panel0.add(panel00);

		daemonPanel.add(panel0);
		upPanel.add(daemonPanel);

        jPanel9.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jPanel9.setLayout(new BorderLayout());
		jPanel9.add( jPanel13, BorderLayout.CENTER);
		jPanel9.add( upPanel, BorderLayout.NORTH);

		jPanel5.setLayout(new BorderLayout());
		jPanel5.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		jLabel5.setText( res.getString("Statistics_Data_for") );
		jPanel5.add(jLabel5, BorderLayout.NORTH);
		jPanel5.add(jScrollPane4, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(jPanel5, BorderLayout.CENTER);
		add(jPanel9, BorderLayout.NORTH);

		// Starting with `modifyButton` enabled puts the panel in view mode. `setCompEnabled` then
		// locks the confirm/cancel buttons and every daemon control.
		modifyButton.setEnabled(true);
		setCompEnabled();

		setNames();

		// The authority object is created only after the buttons exist, because `grantOnce`
		// touches `Statistics_Update_Button` and `modifyButton`.
		authority = DbaAuthorityFactory.create(this);
		authority.authoriseOnce(table_owner);

		return true;
	}

	public int getComponentType() {
		return 601;
	}

	/**
	 * Turns the manual update controls and the modify button on or off together. Confirm, cancel
	 * and the radio buttons follow the modify button only through `setCompEnabled`.
	 */
	public void grantOnce(boolean enabled){
		Statistics_Update_Button.setEnabled(enabled);
		Statistics_Sample_Ratio.setEnabled(enabled);
		modifyButton.setEnabled(enabled);
	}

	public void grant(boolean enabled) {}

	/**
	 * The ratio field is editable only when its radio is both selected and enabled. In view mode
	 * it therefore stays disabled even if ratio sampling is the stored choice.
	 */
	private void sampleRatioChange(){
		daemonRatioField.setEnabled(sampleRatio.isSelected() && sampleRatio.isEnabled());
	}


	private void setNames(){
		setName("TableStatisticsPanel");
		modifyButton.setName("ModifyButton");
		confirmButton.setName("ConfirmButton");
		cancelButton.setName("CancelButton");
		mode0.setName("UsedmconfigModeRadioButton");
		mode1.setName("EveryTableSettingRadioButton");
		sample0.setName("SmartSampleRatioRadioButton");
		sample1.setName("NotDoUpdateStatisticsRadioButton");
		sampleRatio.setName("SampleRadioButton");
		daemonRatioField.setName("SampleRatioField");
	}

	/**
	 * Acts only when `mode0` is selected, so calling it with a null event is a no-op otherwise.
	 * Selecting this mode disables every sample choice.
	 */
	private void mode0ActionPerformed(ActionEvent e) {
		if (mode0.isSelected()){
			sample0.setEnabled(false); sample1.setEnabled(false); sampleRatio.setEnabled(false); daemonRatioField.setEnabled(false); unitLabel.setEnabled(false);
		}
	}

	/**
	 * Acts only when `mode1` is selected. It re-enables the sample radios, but the ratio field and
	 * % label only when ratio sampling is chosen.
	 */
	private void mode1ActionPerformed(ActionEvent e) {
		if (mode1.isSelected()){
			sample0.setEnabled(true); sample1.setEnabled(true); sampleRatio.setEnabled(true); daemonRatioField.setEnabled(sampleRatio.isSelected()); unitLabel.setEnabled(sampleRatio.isSelected());
		}
	}

	/**
	 * Reads edit mode from `modifyButton`. Enabled means view mode, so everything else is locked.
	 * Disabled means editing, so confirm, cancel and the radios open up, while the ratio field
	 * follows its radio.
	 */
	private void setCompEnabled(){
		boolean enabled = modifyButton.isEnabled();

		if (enabled){
			confirmButton.setEnabled(false);
			cancelButton.setEnabled(false);
			mode0.setEnabled(false); mode1.setEnabled(false); sample0.setEnabled(false); sample1.setEnabled(false); sampleRatio.setEnabled(false); daemonRatioField.setEnabled(false); unitLabel.setEnabled(false);
		}
		else{
			confirmButton.setEnabled(true);
			cancelButton.setEnabled(true);
			mode0.setEnabled(true); mode1.setEnabled(true); sample0.setEnabled(true); sample1.setEnabled(true); sampleRatio.setEnabled(true); daemonRatioField.setEnabled(sampleRatio.isSelected()); unitLabel.setEnabled(sampleRatio.isSelected());
		}
	}

	/**
	 * Lazy entry point: an empty panel is built first, and if building fails the method returns.
	 * Each call clears both grids before refilling them, so repeated calls never duplicate rows.
	 */
	public void getTableStatistics() {
		if (getComponentCount() == 0 && !initPanel())
			return;

		Statement stmt = null;
		ResultSet rs = null;

		try {

			if (Statistics_Table == null)
				return;

			tableStatTableModel.removeAll();
			columnStatTableModel.removeAll();
			System.gc();
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

			String query = "select COLUMN_NAME, DISTINCT_VALUE, AVERAGE_LENGTH, ";

			// Newer file versions get low/high values through a `VALUETOSTR` conversion over the
			// stored value. Older ones read the two columns as they are.
			if (DbFrame.conn_DatabaseConnection.isFileVersionLater35()) {
				query += "VALUETOSTR(LOW_VALUE,RESERVE1,LENGTH), "
					+ "VALUETOSTR(HIGH_VALUE,RESERVE1,LENGTH) ";
			}
			else {
				query += "LOW_VALUE, "
					+ "HIGH_VALUE ";
			}
			// Owner and name go through `GuiUt.singleQuoteHandle` because they are placed inside
			// single-quoted SQL literals. Ordering by `COLUMN_ORDER` lists columns in table
			// definition order.
			query +=
				"from SYSTEM.SYSCOLUMN "
				+ "where TABLE_OWNER = '"
				+ GuiUt.singleQuoteHandle(table_owner)
				+ "' and TABLE_NAME = '"
				+ GuiUt.singleQuoteHandle(table_name)
				+ "' order by COLUMN_ORDER";

			rs = stmt.executeQuery(query);
			String column_name = null;

			// Builds one grid row per SYSCOLUMN row, passing the five result columns by position.
			while (rs.next()) {
				column_name = rs.getString(1);
				columnStatTableModel.addValue(
					new DBARowInfo(getColumnStatRowInfo(column_name, rs.getInt(2), rs.getInt(3), rs.getString(4), rs.getString(5))));
			}

			rs.close();

			Object[] newData = null;

			// Keeps `NUM_PAGE` for the index-to-table ratio below. If SYSTABLE returns no row it
			// stays 0.
			int table_size = 0;
			query = 
				"select NUM_COL, NUM_INDEX, NUM_PAGE, NUM_ROW, AVERAGE_LENGTH, NUM_TRIG, NUM_TEXTINDEX, NUM_PUBLICATION, DWTOSTR(UPD_STS_TIME), NUM_INDIRECT_ROW, NUM_FRAME from SYSTEM.SYSTABLE where TABLE_OWNER = '" +
				GuiUt.singleQuoteHandle(table_owner) +
				"' and TABLE_NAME = '" +
				GuiUt.singleQuoteHandle(table_name) +
				"'";

			rs = stmt.executeQuery(query);

			// Each SYSTABLE row adds eleven label/value pairs in a fixed display order that
			// differs from the SELECT list. The update time is read by position 9 because the
			// select item is an expression, not a plain column.
			while (rs.next()) {
				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Columns"));
				newData[1] = new String(""+rs.getShort("NUM_COL"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Indexes"));
				newData[1] = new String(""+rs.getShort("NUM_INDEX"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Pages"));
				table_size = rs.getInt("NUM_PAGE");
				newData[1] = new String(""+table_size);
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Rows"));
				newData[1] = new String(""+rs.getInt("NUM_ROW"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_indirect_rows"));
				newData[1] = Integer.toString(rs.getInt("NUM_INDIRECT_ROW"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_blob_frames"));
				newData[1] = Integer.toString(rs.getInt("NUM_FRAME"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Average_Length"));
				newData[1] = new String(""+rs.getInt("AVERAGE_LENGTH"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Triggers"));
				newData[1] = new String(""+rs.getInt("NUM_TRIG"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Text"));
				newData[1] = new String(""+rs.getInt("NUM_TEXTINDEX"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Number_of_Publication"));
				newData[1] = new String(""+rs.getInt("NUM_PUBLICATION"));
				tableStatTableModel.addValue(newData);

				newData = new Object[2];
				newData[0] = new String(res.getString("Update_Statistics_Time"));
				newData[1] = new String(rs.getString(9));
				tableStatTableModel.addValue(newData);
			}
			rs.close();

			int indexes_size = 0;
			query =
				"select SUM( NUM_PAGE ) " +
				"from SYSTEM.SYSINDEX " +
				"where TABLE_OWNER = '" +
				GuiUt.singleQuoteHandle(table_owner) +
				"' and TABLE_NAME = '" +
				GuiUt.singleQuoteHandle(table_name) +
				"'";

			rs = stmt.executeQuery(query);

			// `SUM(NUM_PAGE)` yields one row. For a table with no indexes the sum is SQL NULL,
			// which `getInt` returns as 0.
			while (rs.next()) {
				indexes_size = rs.getInt(1);
			}

			rs.close();

			newData = new Object[2];
			newData[0] = new String(res.getString("Total_indexes_size"));
			// Shown as index pages / table pages (ratio). Example: 8 index pages over 40 table
			// pages gives "8/40 (0.2)". Float division means a table_size of 0 gives Infinity or
			// NaN rather than an exception.
			newData[1] = new String(indexes_size +"/"+ table_size +" ("+ ((float)indexes_size / (float)table_size) +")");
			tableStatTableModel.addValue(newData);

			// Fired only after both models are fully refilled, so the grids repaint once with
			// complete data.
			absColumnStatTableModel.fireTableChanged(new TableModelEvent(absColumnStatTableModel));
			tableStatTableModel.fireTableChanged(new TableModelEvent(tableStatTableModel));

			//Next is for smart sampleRatio setting
			String sql = "select UPD_STS_MODE, UPD_STS_SAMPLE from SYSTABLE where TABLE_OWNER like '" + GuiUt.singleQuoteHandle(table_owner) + "' AND TABLE_NAME LIKE '" + GuiUt.singleQuoteHandle(table_name) + "';";
			ResultSet rs3 = stmt.executeQuery(sql);
			String mode = null;
			String sample = null;
			while (rs3.next()){
				mode = rs3.getString(1);
				sample = rs3.getString(2);
			}
			rs3.close();

			// Stored mode "0" or "1" selects the matching radio. Stored sample "-1" selects smart
			// sampling, "0" selects no update, and any other value, e.g. "30", selects ratio
			// sampling and puts 30 in the ratio field.
			if (mode.equals("0")) mode0.setSelected(true);
			else if (mode.equals("1")) mode1.setSelected(true);
			if (sample.equals("-1")) sample0.setSelected(true);
			else if (sample.equals("0")) sample1.setSelected(true);
			else {
				sampleRatio.setSelected(true); daemonRatioField.setValue(sample);
			}

			stmt.close();
		}
		catch (SQLException sqle) {
			// On a SQL error the open result set and statement are closed, then the error is
			// shown. Grids already cleared stay empty or partly filled.
			DbaObject.close(rs);
			DbaObject.close(stmt);
			GuiUt.showSQLException(DbFrame.frame,null,sqle);
		}
	}

	/**
	 * Runs only after the user answers OK in the confirm dialog. It then issues `UPDATE
	 * STATISTICS` with the manual sample ratio, which defaults to 100 when the ratio field is
	 * absent.
	 */
	public void Statistics_Update_Button_actionPerformed(ActionEvent e) {
		int reply = GuiUt.showOptionDlg(
			DbFrame.frame,
			res.getString("Update_Statistics"),
			DbFrame.frame.getResourceBundle().getString("Do_you_want_to_update_table_statistics")
		);

		if (reply != JOptionPane.OK_OPTION) {
			return;
		}

		int ratio = 100;

		if (Statistics_Sample_Ratio != null) {
			ratio = Integer.parseInt(Statistics_Sample_Ratio.getText());

			if (ratio < 1 || ratio > 100) {
				DbFrame.frame.setStatusDisc(res.getString("Sample_ratio_should"));
			}
		}

		// Example: owner A, table T, ratio 50 gives `UPDATE STATISTICS "A"."T" SAMPLE = 50`.
		String query = "UPDATE STATISTICS \"" + table_owner +"\".\"" + table_name + "\" SAMPLE = " + ratio;

		// The status bar shows a progress message while the statement runs and is blanked
		// afterwards, whatever the result.
		DbFrame.frame.setStatusDisc(res.getString("Updating_statistics_"));
    	boolean result = DatabaseConnection.executeSQL(query);
    	DbFrame.frame.setStatusDisc("  ");

		// Only a successful update shows the confirmation and reloads both grids. On failure the
		// displayed statistics are left unchanged.
		if(result) {
			GuiUt.showInformationDlg(
				DbFrame.frame,
				res.getString("Statistics_has_been")
			);

			DbFrame.frame.setStatusDisc
				(res.getString("Statistics_has_been"));

			getTableStatistics();
			absColumnStatTableModel.fireTableChanged(new TableModelEvent(absColumnStatTableModel));
			tableStatTableModel.fireTableChanged(new TableModelEvent(tableStatTableModel));
		}
	}

	//Next is for smart sampleRatio setting
	public void modifyButtonActionPreformed(ActionEvent e){
		// Disabling this button is what switches `setCompEnabled` into edit mode. The current tab
		// index is handed to `tableinfo.fixTabbedPanelAt`, which `releaseTabbedPanel` in confirm
		// and cancel pairs with.
		modifyButton.setEnabled(false);
		tableinfo.fixTabbedPanelAt(tableinfo.getSelectedIndex());
		setCompEnabled();
		// After `setCompEnabled` has enabled all sample radios, these two calls re-apply the rules
		// of whichever mode is selected. With `mode0` they disable the sample choices again.
		mode0ActionPerformed(null);
		mode1ActionPerformed(null);
	}

	public void confirmButtonActionPreformed(ActionEvent e){
		// Back to view mode before reading the radios. Disabled radio buttons keep their
		// selection, so the reads below still see the user's choices.
		modifyButton.setEnabled(true);
		setCompEnabled();

		// These defaults are used when no radio in a group is selected. The ratio default of 100
		// also covers an empty ratio field.
		String mode = "0";
		String sample = "100";

		if (mode0.isSelected()) mode = "0";
		else if (mode1.isSelected()) mode = "1";
		if (sample0.isSelected()) sample = "-1";
		else if (sample1.isSelected()) sample = "0";
		else if (sampleRatio.isSelected()) {
			//could be null
			Object o1 = daemonRatioField.getValue();
			if (o1 != null) sample = o1.toString();
		}

		// Example: `mode1` with ratio 30 gives `UPDATE STATISTICS SET <owner>.<name> MODE=1,
		// SAMPLE=30`. Identifiers are formatted by `GuiUt.getIDString`.
		String sql = "UPDATE STATISTICS SET " + GuiUt.getIDString(table_owner) + "." + GuiUt.getIDString(table_name) + " MODE=" + mode + ", SAMPLE=" + sample;
		DatabaseConnection.executeSQL(DbFrame.frame, sql);

		// The reload after executing resets the radios from what the database now stores. A
		// rejected statement therefore shows the old settings again.
		tableinfo.releaseTabbedPanel();
		getTableStatistics();
		absColumnStatTableModel.fireTableChanged(new TableModelEvent(absColumnStatTableModel));
		tableStatTableModel.fireTableChanged(new TableModelEvent(tableStatTableModel));
	}

	/**
	 * Discards edits by leaving edit mode and reloading. `getTableStatistics` re-selects the
	 * stored mode and sample radios.
	 */
	public void cancelButtonActionPreformed(ActionEvent e) {
		modifyButton.setEnabled(true);
		setCompEnabled();
		tableinfo.releaseTabbedPanel();
		getTableStatistics();
		absColumnStatTableModel.fireTableChanged(new TableModelEvent(absColumnStatTableModel));
		tableStatTableModel.fireTableChanged(new TableModelEvent(tableStatTableModel));
	}

	/**
	 * Builds one column-statistics row in grid column order. Example: ("ID ", -1, 4, null, "9 ")
	 * gives ["ID", "N/A", 4, "", "9"]. A distinct count of -1 is shown as N/A, and null low/high
	 * values become empty strings.
	 */
	private Object[] getColumnStatRowInfo(String name, int distinct_value, int average_length, String low_value, String high_value) {
		Object[] data = new Object[5];

		data[0] =
			name.trim();

		data[1] =
			distinct_value == -1 ?
				"N/A" :
				distinct_value + "";

		data[3] =
			low_value != null ?
				low_value.trim() :
				"";

		data[4] =
			high_value != null ?
				high_value.trim() :
				"";

		// Average length stays an Integer rather than a String, unlike the other four cells.
		data[2] = new Integer(average_length);

		return (data);
    }
}
