/*
 * Builds a form for three group-commit settings and binds its input widgets to config keys. The
 * constructor lays out the widgets through jbInit. setSectionInfo registers each widget with an
 * AllSectionInfo under a db_ key, and initComponents later looks up those same keys and resets
 * each item to its default, so setSectionInfo must run on an AllSectionInfo before initComponents
 * receives it. localeChanged reloads the resource bundle and rewrites every visible caption,
 * because all text comes from that bundle rather than being fixed.
 */
package NorviRix.AllSectionInfo.groupcommit;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class GroupCommitPanel extends DbaPanel implements
		LocaleChangeListener {
	private static final long serialVersionUID = -4998118571208929084L;

	/**
	 * Declared before the fields that read it, so the bundle is loaded by the time their
	 * initializers call getString; localeChanged replaces it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"configproperties.NorviRixRes", LocaleManager.getLocale());

	/**
	 * Keys reset by initComponents; they match the keys registered in setSectionInfo, and the two
	 * lists have to be kept in step.
	 */
	private static final ArrayList<String> KEYS = new ArrayList<String>();

	static {
		KEYS.add("db_gcchk");
		KEYS.add("db_gcwtm");
		KEYS.add("db_gcmxw");
	}

	private JLabel jLabel19 = new JLabel();
	private JPanel groupCommitParentPanel = new JPanel();
	private JPanel groupCommitChildPanel1 = new JPanel();
	private JPanel groupCommitChildPanel2 = new JPanel();
	private JLabel dbGcchkLabel = new JLabel();
	private JLabel dbGcwtmLabel = new JLabel();
	private IntegerRangeField dbGcchkTextField = new IntegerRangeField(
			Integer.MAX_VALUE, 1);
	private IntegerRangeField dbGcwtmTextField = new IntegerRangeField(
			Integer.MAX_VALUE, 1);
	private IntegerRangeField dbGcmxwTextField = new IntegerRangeField(
			Integer.MAX_VALUE, 1);
	private PanelWithTitle dbGcmxwGroupBox = new PanelWithTitle(res
			.getString("DB_GCMXW"));
	private JRadioButton dbGcmxwRadioButton1 = new JRadioButton(res
			.getString("No_group_commit"));
	private JRadioButton dbGcmxwRadioButton2 = new JRadioButton(res
			.getString("Max_number_oftransaction"));

	/**
	 * Layout failures are printed rather than thrown, so construction finishes even if jbInit
	 * stops partway, leaving a partly built panel.
	 */
	public GroupCommitPanel(HelpResourceBundle helpres, String helpid) {
		super(helpres, helpid);
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		this.setLayout(new XYLayout());
		jLabel19
				.setFont(Preferences.bigFont);
		jLabel19.setText(res
				.getString("*_All_the_following_setting_are_applied_on_server_end"));
		dbGcchkLabel.setText(res.getString("TPS_threshold_for"));
		dbGcwtmLabel.setText(res.getString("Max_transaction_waiting"));

		groupCommitParentPanel
				.setLayout(new VerticalFlowLayout(5, 0,
						5, true, false));
		groupCommitChildPanel1.setLayout(new BorderLayout());
		groupCommitChildPanel2.setLayout(new BorderLayout());

		dbGcmxwTextField.setPreferredSize(new Dimension(110, 20));
		dbGcwtmTextField.setPreferredSize(new Dimension(110, 20));
		dbGcchkTextField.setPreferredSize(new Dimension(110, 20));

		// WEST and EAST in a BorderLayout pin each label to the left edge and its field to the
		// right edge of the row, so the fields line up on the right whatever the caption length.
		groupCommitChildPanel1.add(dbGcchkLabel, BorderLayout.WEST);
		groupCommitChildPanel1.add(dbGcchkTextField, BorderLayout.EAST);
		groupCommitChildPanel2.add(dbGcwtmLabel, BorderLayout.WEST);
		groupCommitChildPanel2.add(dbGcwtmTextField, BorderLayout.EAST);

		dbGcmxwGroupBox.setLayout(new VerticalFlowLayout(0, 0, 0, true, true));
		dbGcmxwGroupBox.add(dbGcmxwRadioButton1);

		// The second radio button shares a row with the count field, placed in the centre so it
		// takes the space left of the field.
		JPanel radioPanel = new JPanel(new BorderLayout());
		radioPanel.add(dbGcmxwRadioButton2, BorderLayout.CENTER);
		radioPanel.add(dbGcmxwTextField, BorderLayout.EAST);

		dbGcmxwGroupBox.add(radioPanel);

		// The ButtonGroup makes the two radio buttons mutually exclusive: selecting one clears the
		// other.
		ButtonGroup bg = new ButtonGroup();
		bg.add(dbGcmxwRadioButton1);
		bg.add(dbGcmxwRadioButton2);

		this.add(jLabel19, new XYConstraints(10, 20, -1, -1));
		this.add(groupCommitParentPanel, new XYConstraints(17, 50, 547, 293));
		groupCommitParentPanel.add(groupCommitChildPanel1, null);
		groupCommitParentPanel.add(groupCommitChildPanel2, null);
		groupCommitParentPanel.add(dbGcmxwGroupBox, null);

		// Fixed component names that stay the same when a locale change rewrites the visible text.
		this.setName("GroupCommitPanel");
		dbGcchkTextField.setName("GcckTextField");
		dbGcwtmTextField.setName("GcwtmTextField");
		dbGcmxwRadioButton1.setName("GcmxwRadioButton1");
		dbGcmxwRadioButton2.setName("GcmxwRadioButton2");
		dbGcmxwTextField.setName("GcmxwTextField");
	}

	public void initComponents(AllSectionInfo allSectionInfo) {
		ConfigItem item = null;
		// Each item is dereferenced without a check, so every key in KEYS must already be
		// registered, as setSectionInfo does.
		for (String key : KEYS) {
			item = allSectionInfo.getItem(key);
			item.initDefaultValue();
		}
	}

	public void saveChanges(JdmConfig jdmConfig) {
	}

	public boolean isChanged(AllSectionInfo allSectionInfo) {
		boolean isChanged = false;

		if (isChanged) {
			System.out.println(this.getClass().getName() + " has been changed.");
		}
		return isChanged;
	}

	@Override
	public void setEnabled(boolean state) {
		super.setEnabled(state);
	}

	public void addComponents(Vector vcItems) {
	}

	public void setSectionInfo(AllSectionInfo allSectionInfo) {
		allSectionInfo.add("db_gcchk", this.dbGcchkTextField, "20",
				(short) 7);
		allSectionInfo.add("db_gcwtm", this.dbGcwtmTextField, "10",
				(short) 7);
		// One key is bound to three widgets together, the two radio buttons and the count field,
		// and null is passed instead of a default string.
		allSectionInfo.add("db_gcmxw", new Object[] {
				this.dbGcmxwRadioButton1, this.dbGcmxwRadioButton2,
				this.dbGcmxwTextField }, null,
				(short) 12);
	}

	@Override
	public void localeChanged(LocaleChangeEvent e) {
		// A null event falls back to the locale currently held by LocaleManager.
		if (e == null) {
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",
					LocaleManager.getLocale());
		} else {
			res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",
					e.getLocale());
		}
		jLabel19.setText(res.getString("*_All_the_following_setting_are_applied_on_server_end"));
		dbGcchkLabel.setText(res.getString("TPS_threshold_for"));
		dbGcwtmLabel.setText(res.getString("Max_transaction_waiting"));

		// The group box title is reset here too, since its field initializer set it only once.
		dbGcmxwGroupBox.setLabel(res.getString("DB_GCMXW"));
		dbGcmxwRadioButton1.setText(res.getString("No_group_commit"));
		dbGcmxwRadioButton2.setText(res.getString("Max_number_oftransaction"));

	}

}
