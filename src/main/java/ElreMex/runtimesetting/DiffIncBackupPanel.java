/*
 * Builds a Swing settings panel holding two titled groups, one for differential backup and one for
 * incremental backup, stacked in a vertical layout. Range-bounded input objects are created as
 * fields when the panel is constructed; several take their limits and defaults from
 * BoundaryManager entries. The constructor calls init once to lay them out. setEnabled switches
 * every control together and ties the percentage field to the radio choice. addComponents hands
 * each input to a caller's vector under a config key, with a default value.
 */
package ElreMex.runtimesetting;

import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigTimeIntervalObject;

import zenvedex.boundaryValue.BoundaryDate;
import zenvedex.boundaryValue.BoundaryInterval;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DiffIncBackupPanel extends DbaPanel {

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());

	private JPanel settingDiffBackupProcessGroupBox = new JPanel();

	private JLabel diffBkIntervalLabel = new JLabel();

	/**
	 * The interval's limits come from the "DB_DBKTV" boundary entry; its max and min day strings
	 * go through Integer.parseInt, so a non-numeric value throws NumberFormatException while the
	 * panel is being constructed.
	 */
	BoundaryInterval boundaryDBKTV = (BoundaryInterval) BoundaryManager.getInstance().get("DB_DBKTV");
	private ConfigTimeIntervalObject diffBkIntervalObject = new ConfigTimeIntervalObject(Integer.parseInt(boundaryDBKTV.getMaxDay()),
			Integer.parseInt(boundaryDBKTV.getMinDay()), boundaryDBKTV.getDefaultDay(), boundaryDBKTV.getDefaultTime());

	private JLabel diffMaxLabel = new JLabel();
	private IntegerRangeField diffMaxField = new IntegerRangeField(65535, 0);

	private JPanel settingIncrementalBackupProcessGroupBox = new JPanel();
	private JLabel dbBkfrmLabel = new JLabel();
	/**
	 * Public, unlike the other inputs, so code outside the panel can reach the backup file format
	 * field directly.
	 */
	public CharField dbBkfrmTextField = new CharField(79, true);

	private JLabel dbBkfulLabel = new JLabel();
	/**
	 * The radio button beside this field is labelled "50 - 100", which matches the 50 and 100
	 * passed here; addComponents gives it the default "90".
	 */
	private IntegerRangeField dbBkfulTextField = new IntegerRangeField(50, 100, 50);

	private JCheckBox dbBkcmpCheckBox = new JCheckBox();

	private JLabel dbBkitvLabel = new JLabel();
	private BoundaryInterval boundaryDBITV = (BoundaryInterval) BoundaryManager.getInstance().get("DB_BKITV");
	private ConfigTimeIntervalObject dbBkitvConfigTimeIntervalObject = new ConfigTimeIntervalObject(Integer.parseInt(boundaryDBITV.getMaxDay()),
			Integer.parseInt(boundaryDBITV.getMinDay()), boundaryDBITV.getDefaultDay(), boundaryDBITV.getDefaultTime());

	private JLabel dbBktimLabel = new JLabel();
	/**
	 * Both the date and the time limits, and their defaults, come from the "DB_BKTIM" boundary
	 * entry.
	 */
	BoundaryDate boundaryBKTIM = (BoundaryDate) BoundaryManager.getInstance().get("DB_BKTIM");
	private ConfigDateTimeObject dbBktimConfigDateTimeObject = new ConfigDateTimeObject(boundaryBKTIM.getMaxDate(), boundaryBKTIM.getMinDate(),
			boundaryBKTIM.getDefaultDate(), boundaryBKTIM.getMaxTime(), boundaryBKTIM.getMinTime(), boundaryBKTIM.getDefaultTime());

	/**
	 * Both radio buttons join one ButtonGroup in init. The first backs up when any journal file is
	 * full. The second uses the percentage in dbBkfulTextField.
	 */
	private JRadioButton dbBkfulRadioButton1 = new JRadioButton();
	private JRadioButton dbBkfulRadioButton2 = new JRadioButton();
	private JLabel bkfullLabel = new JLabel();

	public DiffIncBackupPanel(HelpResourceBundle helpres, String helpid) {
		super(helpres, helpid);
		init();
	}

	/**
	 * Adds components to panels, so it must run only once; the constructor is its only caller.
	 */
	private void init() {
		JPanel backupPane = new PanelWithVerticalLayout("North");

		// set label for differential backup panel
		// ==============================================================
		diffBkIntervalLabel.setText(res.getString("Diff_Backup_Interval"));
		diffMaxLabel.setText(res.getString("Diff_Max_Number"));

		// Differential Backup
		settingDiffBackupProcessGroupBox.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true), res.getString("Setting_Diff_Backup_Process"),
						1, 2), BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		// A 2 by 2 grid, filled row by row: each label on the left, its input on the right.
		settingDiffBackupProcessGroupBox.setLayout(new GridLayout(2, 2, 5, 5));
		settingDiffBackupProcessGroupBox.add(diffBkIntervalLabel);
		settingDiffBackupProcessGroupBox.add(diffBkIntervalObject);
		settingDiffBackupProcessGroupBox.add(diffMaxLabel);
		settingDiffBackupProcessGroupBox.add(diffMaxField);
		backupPane.add(settingDiffBackupProcessGroupBox);

		// set label for incremental backup panel
		// =========================================================================
		dbBkfrmLabel.setText(res.getString("Backup_File_Format"));
		dbBktimLabel.setText(res.getString("Begin_Time_of_Incremental_Backup"));
		dbBkitvLabel.setText(res.getString("Time_Interval_to_Start_Incremenatl_Backup"));
		dbBkcmpCheckBox.setText(res.getString("Enable_Compact_Backup"));
		dbBkfulLabel.setText(res.getString("Full_Percentage_to_Start_Incremenatal_Backup"));
		bkfullLabel.setText("% " + res.getString("full_pp"));
		dbBkfulRadioButton1.setPreferredSize(new Dimension(224, 21));
		dbBkfulRadioButton1.setText(res.getString("Backup_when_any_Journal_File_Full"));
		dbBkfulRadioButton1.setFocusPainted(false);
		dbBkfulRadioButton2.setPreferredSize(new Dimension(85, 21));
		dbBkfulRadioButton2.setText("50 - 100");
		dbBkfulRadioButton2.setFocusPainted(false);
		// The group makes the two radio buttons mutually exclusive. Neither is selected here, so
		// the selection depends on code outside this file.
		ButtonGroup bkfulGroup = new ButtonGroup();
		bkfulGroup.add(dbBkfulRadioButton1);
		bkfulGroup.add(dbBkfulRadioButton2);

		// Incremental Backup
		settingIncrementalBackupProcessGroupBox.setBorder(BorderFactory
				.createCompoundBorder(
						BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY, 1, true),
								res.getString("Setting_Incremental_Backup_Process"), 1, 2), BorderFactory.createEmptyBorder(5, 10, 5, 10)));
		// Six rows of two cells, filled left to right in the order of the add calls, so each label
		// lands beside its input.
		settingIncrementalBackupProcessGroupBox.setLayout(new GridLayout(6, 2, 0, 0));
		settingIncrementalBackupProcessGroupBox.add(dbBkfrmLabel);
		settingIncrementalBackupProcessGroupBox.add(dbBkfrmTextField);
		settingIncrementalBackupProcessGroupBox.add(dbBktimLabel);
		settingIncrementalBackupProcessGroupBox.add(dbBktimConfigDateTimeObject);
		settingIncrementalBackupProcessGroupBox.add(dbBkitvLabel);
		settingIncrementalBackupProcessGroupBox.add(dbBkitvConfigTimeIntervalObject);
		settingIncrementalBackupProcessGroupBox.add(dbBkcmpCheckBox);
		// Blank cell to the right of the checkbox, so the next label starts a new row.
		settingIncrementalBackupProcessGroupBox.add(new JLabel());
		settingIncrementalBackupProcessGroupBox.add(dbBkfulLabel);
		settingIncrementalBackupProcessGroupBox.add(dbBkfulRadioButton1);
		// Blank left cell, so the second radio choice sits under the first in the right column.
		settingIncrementalBackupProcessGroupBox.add(new JLabel());
		// The second radio button, the percentage field and its "%" suffix label share one grid
		// cell through a left-aligned FlowLayout with no gaps.
		JPanel panel01 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel01.add(dbBkfulRadioButton2);
		panel01.add(dbBkfulTextField);
		panel01.add(bkfullLabel);
		settingIncrementalBackupProcessGroupBox.add(panel01);
		backupPane.add(settingIncrementalBackupProcessGroupBox);

		this.setLayout(new BorderLayout());
		this.add(backupPane, BorderLayout.CENTER);
	}

	// over write setEnable method
	public void setEnabled(boolean flag) {
		// The superclass call comes first. Each child control is then switched one by one, because
		// disabling a container does not disable its children.
		super.setEnabled(flag);
		diffBkIntervalLabel.setEnabled(flag);
		diffBkIntervalObject.setEnabled(flag);
		diffMaxLabel.setEnabled(flag);
		diffMaxField.setEnabled(flag);
		dbBkfrmLabel.setEnabled(flag);
		dbBkfrmTextField.setEnabled(flag);
		dbBkfulLabel.setEnabled(flag);
		dbBkcmpCheckBox.setEnabled(flag);
		dbBkitvLabel.setEnabled(flag);
		dbBkitvConfigTimeIntervalObject.setEnabled(flag);
		dbBktimLabel.setEnabled(flag);
		dbBktimConfigDateTimeObject.setComponentEnabled(flag);
		dbBkfulRadioButton1.setEnabled(flag);
		dbBkfulRadioButton2.setEnabled(flag);
		// The percentage field follows the radio choice. With the first button selected it stays
		// disabled even when flag is true; with the second selected it follows flag; with neither
		// selected its state is left unchanged.
		if (dbBkfulRadioButton1.isSelected())
			dbBkfulTextField.setEnabled(false);
		else if (dbBkfulRadioButton2.isSelected())
			dbBkfulTextField.setEnabled(flag);
		bkfullLabel.setEnabled(flag);

		// The group panels' foreground turns black when enabled and gray when disabled.
		if (flag) {
			settingDiffBackupProcessGroupBox.setForeground(Color.black);
			settingIncrementalBackupProcessGroupBox.setForeground(Color.black);
		} else {
			settingDiffBackupProcessGroupBox.setForeground(Color.gray);
			settingIncrementalBackupProcessGroupBox.setForeground(Color.gray);
		}
	}

	/**
	 * Appends seven ConfigItems to the caller's raw Vector, in this order. Each pairs a config key
	 * with its component, a default string and a short code whose meaning is defined by
	 * ConfigItem. The two intervals default to " -  :  :  " and the begin time has a null default.
	 * The "bkful" entry passes an Object array of both radio buttons and the field, so one key
	 * covers both the choice and the percentage (default "90").
	 */
	public void addComponents(Vector ht) {
		ht.add(new ConfigItem("dbktv", diffBkIntervalObject, " -  :  :  ", (short) 4));
		ht.add(new ConfigItem("dbkmx", diffMaxField, "10", (short) 7));
		ht.add(new ConfigItem("bktim", dbBktimConfigDateTimeObject, null, (short) 2));
		ht.add(new ConfigItem("bkitv", dbBkitvConfigTimeIntervalObject, " -  :  :  ", (short) 4));
		ht.add(new ConfigItem("bkfrm", dbBkfrmTextField, "%2F%4N%4B.jnl", (short) 10));
		ht.add(new ConfigItem("bkcmp", dbBkcmpCheckBox, "1", (short) 0));
		ht.add(new ConfigItem("bkful", new Object[] { dbBkfulRadioButton1, dbBkfulRadioButton2, dbBkfulTextField }, "90", (short) 12));
	}
}
