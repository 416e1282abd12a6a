/*
 * Builds a form for thirteen logging settings and binds each widget to a config key. Choice
 * settings use combo boxes of Option items captioned from the resource bundle; numbers use
 * IntegerRangeField, plus a directory field and a zip check box. setSectionInfo registers each
 * widget under a db_ key with a default, addComponents appends ConfigItems under unprefixed keys,
 * and initComponents resets the db_ items, so registration comes first. A runtime mode drops the
 * header, tightens spacing and lets the server-level combo's first choice disable the other
 * controls. localeChanged reloads the bundle, then refreshes options and labels.
 */
package NorviRix.AllSectionInfo.logsystem;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.ConfigFilePathField;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NewLogSystemPanel extends DbaPanel implements LocaleChangeListener {
	/**
	 * Declared before the combo box fields, so it is already loaded when their Option constructors
	 * call getString during field initialization.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"configproperties.NorviRixRes", LocaleManager.getLocale());
	/**
	 * Keys reset by initComponents; they match the thirteen keys registered in setSectionInfo and
	 * have to be kept in step with them.
	 */
	private static final ArrayList<String> KEYS = new ArrayList<String>();

	static {
		KEYS.add("db_lgsvr");
		KEYS.add("db_lgerr");
		KEYS.add("db_lgstm");
		KEYS.add("db_lgsys");
		KEYS.add("db_lgfsz");
		KEYS.add("db_lgfno");
		KEYS.add("db_lgsql");
		KEYS.add("db_lgpln");
		KEYS.add("db_lgpar");
		KEYS.add("db_lglck");
		KEYS.add("db_lgdir");
		KEYS.add("db_lgzip");
		KEYS.add("db_lgday");
	}

	/**
	 * An inner class rather than a static one, so it reads the panel's current res; toString
	 * supplies the text the combo box shows, while id stays fixed as the bundle key.
	 */
	public class Option {
		String id = null;
		String msg = null;

		Option(String id) {
			this.id = id;
			msg = res.getString(id);
		}

		@Override
		public String toString() {
			return msg;
		}

		/**
		 * Reads res again, so the panel must swap in the new bundle before calling this.
		 */
		public void localeChanged() {
			msg = res.getString(id);
		}

	}

	private SteppedComboBox lgsvrComboBox = new SteppedComboBox(new Option[] {
			new Option("lgsvr_option_0"), new Option("lgsvr_option_1"),
			new Option("lgsvr_option_2"), new Option("lgsvr_option_3"),
			new Option("lgsvr_option_4"), new Option("lgsvr_option_5"),
			new Option("lgsvr_option_6") }, "db_lgsvr");

	private SteppedComboBox lgerrComboBox = new SteppedComboBox(new Option[] {
			new Option("lgerr_option_0"), new Option("lgerr_option_1"),
			new Option("lgerr_option_2"), new Option("lgerr_option_3"),
			new Option("lgerr_option_4") }, "db_lgerr");

	private IntegerRangeField lgstmTextField = new IntegerRangeField(65536, 1);
	private SteppedComboBox lgsysComboBox = new SteppedComboBox(new Option[] {
			new Option("lgsys_option_0"), new Option("lgsys_option_1"),
			new Option("lgsys_option_2") }, "db_lgsys");

	private IntegerRangeField lgfszTextField = new IntegerRangeField(1500, 10);
	private IntegerRangeField lgfnoTextField = new IntegerRangeField(255, 2);
	private SteppedComboBox lgsqlComboBox = new SteppedComboBox(new Option[] {
			new Option("lgsql_option_0"), new Option("lgsql_option_1"),
			new Option("lgsql_option_2") }, "db_lgsql");

	private SteppedComboBox lgplnComboBox = new SteppedComboBox(new Option[] {
			new Option("lgpln_option_0"), new Option("lgpln_option_1") },
			"db_lgpln");

	private SteppedComboBox lgparComboBox = new SteppedComboBox(new Option[] {
			new Option("lgpar_option_0"), new Option("lgpar_option_1"),
			new Option("lgpar_option_2"), new Option("lgpar_option_3"),
			new Option("lgpar_option_4") }, "db_lgpar");

	private SteppedComboBox lglckComboBox = new SteppedComboBox(new Option[] {
			new Option("lglck_option_0"), new Option("lglck_option_1"), },
			"db_lglck");

	private ConfigFilePathField lgdirTextField = new ConfigFilePathField(true);

	/**
	 * The labels are created in jbInit, so they stay null until the constructor has run it.
	 */
	private JLabel jlbDB_LGSVR = null;
	private JLabel jlbDB_LGERR = null;
	private JLabel jlbDB_LGSTM = null;
	private JLabel jlbDB_LGSYS = null;
	private JLabel jlbDB_LGFSZ = null;
	private JLabel jlbDB_LGFNO = null;
	private JLabel jlbDB_LGSQL = null;
	private JLabel jlbDB_LGPLN = null;
	private JLabel jlbDB_LGPAR = null;
	private JLabel jlbDB_LGLCK = null;
	private JLabel jlbDB_LGDIR = null;

	private JLabel jlbHeader = null;
	/**
	 * Assigned before jbInit runs, since jbInit branches on it for the header, the spacing and the
	 * server-level listener.
	 */
	private boolean fromRunTimeSetting = false;

	private IntegerRangeField lgdayField = null;
	private JLabel lgdayLabel;
	private JCheckBox lgzipCheckBox;

	public NewLogSystemPanel(HelpResourceBundle helpres, String helpid) {
		this(helpres, helpid, false);
	}

	public NewLogSystemPanel(HelpResourceBundle helpres, String helpid,
			boolean fromRunTimeSetting) {
		super(helpres, helpid);
		this.fromRunTimeSetting = fromRunTimeSetting;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setLayout(new VerticalFlowLayout(0, 0, 0, true,
				false));

		// In runtime mode no header is built and jlbHeader stays null, which localeChanged checks
		// for.
		if (!fromRunTimeSetting) {
			jlbHeader = new JLabel(res
					.getString("*_All_the_following_setting_are_applied_on_server_end"));
			jlbHeader.setFont(Preferences.bigFont);
			add(jlbHeader);
		}

		// Twelve rows of two cells: eleven label and control pairs fill 22 cells, and the zip
		// check box plus the day row fill the last two, making 24. Adding a setting means raising
		// the row count. Runtime mode uses a 2-pixel vertical gap and a 5-pixel top border instead
		// of 5 and 10.
		JPanel gridPanel = new JPanel(new GridLayout(12, 2, 0,
				fromRunTimeSetting ? 2 : 5));
		gridPanel.setBorder(BorderFactory.createEmptyBorder(
				fromRunTimeSetting ? 5 : 10, 15, 0, 20));
		gridPanel.add(jlbDB_LGSVR = new JLabel(res.getString("DB_LGSVR")));
		gridPanel.add(lgsvrComboBox);
		// Only runtime mode reacts to server-level changes; otherwise the other controls never
		// follow its selection.
		if (fromRunTimeSetting) {
			lgsvrComboBox.addActionListener(new ReflectionAction(this,
					"lgsvrComboBox_actionPerformed"));
		}

		gridPanel.add(jlbDB_LGERR = new JLabel(res.getString("DB_LGERR")));
		gridPanel.add(lgerrComboBox);

		gridPanel.add(jlbDB_LGSTM = new JLabel(res.getString("DB_LGSTM")));
		lgstmTextField.setPreferredSize(new Dimension(100, 22));
		// GridLayout stretches each component to fill its cell, so the field sits in a
		// left-aligned FlowLayout panel that lets it keep its 100 by 22 preferred size.
		JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(lgstmTextField);
		p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		gridPanel.add(p);

		gridPanel.add(jlbDB_LGSYS = new JLabel(res.getString("DB_LGSYS")));
		gridPanel.add(lgsysComboBox);

		gridPanel.add(jlbDB_LGFSZ = new JLabel(res.getString("DB_LGFSZ")));
		lgfszTextField.setPreferredSize(new Dimension(100, 22));
		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(lgfszTextField);
		p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		gridPanel.add(p);

		gridPanel.add(jlbDB_LGFNO = new JLabel(res.getString("DB_LGFNO")));
		lgfnoTextField.setPreferredSize(new Dimension(100, 22));
		p = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		p.add(lgfnoTextField);
		p.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		gridPanel.add(p);

		gridPanel.add(jlbDB_LGSQL = new JLabel(res.getString("DB_LGSQL")));
		gridPanel.add(lgsqlComboBox);

		gridPanel.add(jlbDB_LGPLN = new JLabel(res.getString("DB_LGPLN")));
		gridPanel.add(lgplnComboBox);

		gridPanel.add(jlbDB_LGPAR = new JLabel(res.getString("DB_LGPAR")));
		gridPanel.add(lgparComboBox);

		gridPanel.add(jlbDB_LGLCK = new JLabel(res.getString("DB_LGLCK")));
		gridPanel.add(lglckComboBox);

		gridPanel.add(jlbDB_LGDIR = new JLabel(res.getString("DB_LGDIR")));
		gridPanel.add(lgdirTextField);

		lgzipCheckBox = new JCheckBox(res.getString("DB_LGZIP"));
		lgdayLabel = new JLabel(res.getString("DB_LGDAY"));
		lgdayField = new IntegerRangeField(365, 0);

		JPanel tmp = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		tmp.add(lgdayLabel);
		tmp.add(lgdayField);

		gridPanel.add(lgzipCheckBox);
		gridPanel.add(tmp);

		add(gridPanel);

		setName("LogSystemPanel");
		lgsvrComboBox.setName("LogServerLevelComboBox");
		lgerrComboBox.setName("LogErrorComboBox");
		lgstmTextField.setName("LogStmTextField");
		lgsysComboBox.setName("LogSysComboBox");
		lgfszTextField.setName("LogSizeTextField");
		lgfnoTextField.setName("LogNumberTextField");
		lgsqlComboBox.setName("LogSqlComboBox");
		lgplnComboBox.setName("LogPlanComboBox");
		lgparComboBox.setName("LogParaComboBox");
		lglckComboBox.setName("LogLockComboBox");
		lgdirTextField.setName("LogDirTextField");
		lgzipCheckBox.setName("LogZipCheckBox");
		lgdayField.setName("LogDayTextField");

	}

	/**
	 * Index 0 disables all other log controls and any other index enables them; for example,
	 * picking index 2 re-enables the error combo and the directory field.
	 */
	public void lgsvrComboBox_actionPerformed(ActionEvent e) {
		if (lgsvrComboBox.getSelectedIndex() == 0) {
			setOtherOptions(false);
		} else {
			setOtherOptions(true);
		}
	}

	/**
	 * Covers every control except the server-level label and combo, so the selection that drives
	 * this method can still be changed while the rest is disabled.
	 */
	private void setOtherOptions(boolean enabled) {
		jlbDB_LGERR.setEnabled(enabled);
		jlbDB_LGSTM.setEnabled(enabled);
		jlbDB_LGSYS.setEnabled(enabled);
		jlbDB_LGFSZ.setEnabled(enabled);
		jlbDB_LGFNO.setEnabled(enabled);
		jlbDB_LGSQL.setEnabled(enabled);
		jlbDB_LGPLN.setEnabled(enabled);
		jlbDB_LGPAR.setEnabled(enabled);
		jlbDB_LGLCK.setEnabled(enabled);
		jlbDB_LGDIR.setEnabled(enabled);

		lgdirTextField.setEnabled(enabled);
		lgerrComboBox.setEnabled(enabled);
		lgfnoTextField.setEnabled(enabled);
		lgfszTextField.setEnabled(enabled);
		lglckComboBox.setEnabled(enabled);
		lgparComboBox.setEnabled(enabled);
		lgplnComboBox.setEnabled(enabled);
		lgsqlComboBox.setEnabled(enabled);
		lgstmTextField.setEnabled(enabled);
		lgsysComboBox.setEnabled(enabled);

		lgdayField.setEnabled(enabled);
		lgzipCheckBox.setEnabled(enabled);
		lgdayLabel.setEnabled(enabled);
	}

	/**
	 * The server-level pair follows state directly. In runtime mode with index 0 selected, the
	 * rest stays disabled even when state is true, so enabling the panel does not undo the rule in
	 * lgsvrComboBox_actionPerformed.
	 */
	@Override
	public void setEnabled(boolean state) {
		super.setEnabled(state);
		jlbDB_LGSVR.setEnabled(state);
		lgsvrComboBox.setEnabled(state);
		if (fromRunTimeSetting && lgsvrComboBox.getSelectedIndex() == 0) {
			setOtherOptions(false);
		} else {
			setOtherOptions(state);
		}
	}

	/**
	 * Each item is dereferenced without a check, so every key must already be registered, as
	 * setSectionInfo does.
	 */
	public void initComponents(AllSectionInfo allSectionInfo) {
		ConfigItem item = null;
		for (String key : KEYS) {
			item = allSectionInfo.getItem(key);
			item.initDefaultValue();
		}
	}

	/**
	 * Appends to the caller's vector in the same order as the grid, using keys without the db_
	 * prefix and no default value.
	 */
	public void addComponents(Vector ht) {
		ht.add(new ConfigItem("lgsvr", lgsvrComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgerr", lgerrComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgstm", lgstmTextField, null,
				(short) 7));
		ht.add(new ConfigItem("lgsys", lgsysComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgfsz", lgfszTextField, null,
				(short) 7));
		ht.add(new ConfigItem("lgfno", lgfnoTextField, null,
				(short) 7));
		ht.add(new ConfigItem("lgsql", lgsqlComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgpln", lgplnComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgpar", lgparComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lglck", lglckComboBox, null,
				(short) 1));
		ht.add(new ConfigItem("lgdir", lgdirTextField, null,
				(short) 3));
		ht.add(new ConfigItem("lgzip", lgzipCheckBox, null,
				(short) 0));
		ht.add(new ConfigItem("lgday", lgdayField, null,
				(short) 7));
	}

	/**
	 * Each default is passed as a string. Numeric defaults lie between their field's two
	 * constructor arguments, for example 100 between 10 and 1500 for file size and 30 between 0
	 * and 365 for days. The directory default is empty.
	 */
	public void setSectionInfo(AllSectionInfo allSectionInfo) {
		allSectionInfo.add("db_lgsvr", lgsvrComboBox, "0",
				(short) 1);
		allSectionInfo.add("db_lgerr", lgerrComboBox, "3",
				(short) 1);
		allSectionInfo.add("db_lgstm", lgstmTextField, "5",
				(short) 7);
		allSectionInfo.add("db_lgsys", lgsysComboBox, "0",
				(short) 1);
		allSectionInfo.add("db_lgfsz", lgfszTextField, "100",
				(short) 7);
		allSectionInfo.add("db_lgfno", lgfnoTextField, "20",
				(short) 7);
		allSectionInfo.add("db_lgsql", lgsqlComboBox, "2",
				(short) 1);
		allSectionInfo.add("db_lgpln", lgplnComboBox, "0",
				(short) 1);
		allSectionInfo.add("db_lgpar", lgparComboBox, "0",
				(short) 1);
		allSectionInfo.add("db_lglck", lglckComboBox, "0",
				(short) 1);
		allSectionInfo.add("db_lgdir", lgdirTextField, "",
				(short) 3);

		allSectionInfo
				.add("db_lgzip", lgzipCheckBox, "0",
						(short) 0);
		allSectionInfo.add("db_lgday", lgdayField, "30",
				(short) 7);
	}

	/**
	 * Casts every item to Option, so this suits only combo boxes filled with Option items. It
	 * changes each Option's text in place instead of replacing items, so the selected object stays
	 * the same.
	 */
	private void comboBoxLocaleChanged(JComboBox comboBox) {
		int size = comboBox.getItemCount();
		for (int i = 0; i < size; i++) {
			comboBox.getItemAt(i);
			((Option) comboBox.getItemAt(i)).localeChanged();
		}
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

		// Runs only after res is replaced, because each Option reads res when refreshed.
		comboBoxLocaleChanged(lgerrComboBox);
		comboBoxLocaleChanged(lglckComboBox);
		comboBoxLocaleChanged(lgparComboBox);
		comboBoxLocaleChanged(lgplnComboBox);
		comboBoxLocaleChanged(lgsqlComboBox);
		comboBoxLocaleChanged(lgsvrComboBox);
		comboBoxLocaleChanged(lgsysComboBox);

		jlbDB_LGSVR.setText(res.getString("DB_LGSVR"));
		jlbDB_LGERR.setText(res.getString("DB_LGERR"));
		jlbDB_LGSTM.setText(res.getString("DB_LGSTM"));
		jlbDB_LGSYS.setText(res.getString("DB_LGSYS"));
		jlbDB_LGFSZ.setText(res.getString("DB_LGFSZ"));
		jlbDB_LGFNO.setText(res.getString("DB_LGFNO"));
		jlbDB_LGSQL.setText(res.getString("DB_LGSQL"));
		jlbDB_LGPLN.setText(res.getString("DB_LGPLN"));
		jlbDB_LGPAR.setText(res.getString("DB_LGPAR"));
		jlbDB_LGLCK.setText(res.getString("DB_LGLCK"));
		jlbDB_LGDIR.setText(res.getString("DB_LGDIR"));
		lgdayLabel.setText(res.getString("DB_LGDAY"));
		lgzipCheckBox.setText(res.getString("DB_LGZIP"));

		// The header exists only outside runtime mode.
		if (jlbHeader != null)
			jlbHeader
					.setText(res
							.getString("*_All_the_following_setting_are_applied_on_server_end"));

	}

}
