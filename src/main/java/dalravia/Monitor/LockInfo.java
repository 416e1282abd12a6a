/*
 * Builds the lock tab: a Refresh button, an auto-refresh check box, and a table of lock rows whose
 * cells all use a colour renderer over the same model. refresh fills the model through
 * UtForSessionAndLock.getLockInfo, notifies the sorting wrapper the table actually displays, and
 * puts the row count in the status bar. An Alarm calls wakeUp after the configured interval.
 * wakeUp refreshes only while the tab is showing and the auto-refresh preference is on, and arms
 * the alarm again each time it does.
 */
package dalravia.Monitor;

import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DalraViaAbstractTableModel;

import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * Lock page of the database monitor: the locks held or waited for by the other connections (SYSLOCK joined with
 * SYSTABLE and SYSUSER, see UtForSessionAndLock.getLockInfo), refreshed by hand or automatically.
 */
public class LockInfo extends DbaTabbedPane implements Sleeper {
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.MonitorRes",
			LocaleManager.getLocale());
	private LockTableModel model1 = new LockTableModel();
	/**
	 * The table shows this wrapper rather than model1, so change notices are fired on the wrapper.
	 */
	private DalraViaAbstractTableModel absModel = new DalraViaAbstractTableModel(model1);
	private JTable table1 = new JTable(absModel);
	private JCheckBox Auto_Refresh_Checkbox = new JCheckBox();
	private Alarm clock = null;
	/**
	 * Set only for the span of refresh; wakeUp reads it to skip a refresh and just re-arm.
	 */
	private boolean isRefreshing = false;

	public LockInfo() {
		try {
			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		setName("LockInfoTabbedPane");
		table1.setName("LockInfoTable");
		Auto_Refresh_Checkbox.setName("AutoRefreshCheckbox");
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "lock.info");
		jPanel1.setLayout(new BorderLayout());
		DbaButton Refresh_Button = new DbaButton(new Dimension(120, 24), res.getString("Refresh"), 'R',
				DBAImageResource.getResource(getClass(), "/jdbaimages/refresh.gif"),
				new ReflectionAction(this, "Refresh_Button_actionPerformed"));
		Refresh_Button.setName("RefreshButton");
		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		toolBar.add(Refresh_Button);
		Auto_Refresh_Checkbox.setText(res.getString("Auto_Refresh"));
		// The check box starts from the stored preference, which wakeUp reads again on each alarm.
		Auto_Refresh_Checkbox.setSelected(DbFrame.frame.px.getAutoRefresh());
		Auto_Refresh_Checkbox.addActionListener(new ReflectionAction(this, "Auto_Refresh_Checkbox_actionPerformed"));
		JPanel north = new JPanel(new BorderLayout());
		north.add(toolBar, BorderLayout.CENTER);
		north.add(Auto_Refresh_Checkbox, BorderLayout.EAST);
		jPanel1.add(north, BorderLayout.NORTH);
		jPanel1.add(new JScrollPane(table1), BorderLayout.CENTER);
		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		// Every column gets its own renderer instance, each bound to model1.
		for (int i = 0; i < table1.getColumnCount(); i++) {
			TableColumn column = table1.getColumnModel().getColumn(i);
			column.setCellRenderer(new ColorRenderer(model1));
		}
		absModel.addMouseListenerToHeaderInTable(table1);
		add(jPanel1, res.getTitle("Lock_Information"));
		// The first fill happens here, before the clock exists; the clock is created next and
		// armed with the preference's interval, and wakeUp and the check box handler both rely on
		// it being set.
		refresh();
		clock = new Alarm();
		clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
	}

	/**
	 * synchronized on this object, like wakeUp, so a refresh started by the button and one started
	 * by the alarm never run at the same time.
	 */
	private synchronized void refresh() {
		isRefreshing = true;
		UtForSessionAndLock.getLockInfo(model1);
		absModel.fireTableDataChanged();
		// Status text such as "4 locks".
		DbFrame.frame.setStatusDisc(model1.getRowCount() + " " + res.getString("locks"));
		isRefreshing = false;
	}

	public void Refresh_Button_actionPerformed(ActionEvent e) {
		refresh();
	}

	public void Auto_Refresh_Checkbox_actionPerformed(ActionEvent e) {
		// Preference 3 holds the auto-refresh switch as "true" or "false"; clearing the box only
		// stores false, and the pending alarm then finds it off in wakeUp and does not re-arm.
		DbFrame.frame.px.updateVariables(3, Auto_Refresh_Checkbox.isSelected() ? "true" : "false");
		if (Auto_Refresh_Checkbox.isSelected())
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
	}

	public synchronized void wakeUp() {
		// While a refresh is flagged, no second one starts; the alarm is simply armed again.
		if (isRefreshing) {
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
			return;
		}
		// When the tab is hidden or auto refresh is off, the alarm is not re-armed and the cycle
		// stops; only the check box handler arms it again.
		if (isShowing() && DbFrame.frame.px.getAutoRefresh()) {
			refresh();
			clock.setAlarm(this, DbFrame.frame.px.getAutoRefreshTime());
		}
	}
}
