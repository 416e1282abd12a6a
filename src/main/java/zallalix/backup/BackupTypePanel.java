/*
 * Shows the backup type page: radio buttons for the online or offline kinds, held in parallel
 * arrays of kind codes and resource keys. The constructor builds the BackupProcess and reads the
 * database file list once. For an offline backup it then closes the connection, which shuts the
 * single-user database down. Next creates a fresh BackupFilesPanel with the chosen kind, the
 * shared process and the files; Back, Cancel and windowClosing close the connection.
 */
package zallalix.backup;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

/**
 * Second page of the backup wizard: the kind of backup (those done interactively by the tool). The database's files
 * are read here; an offline backup's database is shut down again right away.
 */
public class BackupTypePanel extends AbstractWizardPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * Index i of each kind array matches index i of its name array, and the radio at that index
	 * maps back to that kind in getKind.
	 */
	private static final int[] ONLINE_KINDS = {BackupDlg.ONLINE_FULL_BACKUP_INTERACTIVE,
		BackupDlg.ONLINE_DIFFERENTIAL_BACKUP_INTERACTIVE, BackupDlg.ONLINE_INCREMENTAL_BACKUP_INTERACTIVE,
		BackupDlg.ONLINE_INCREMENTAL_BACKUP_TO_CURRENT_INTERACTIVE, BackupDlg.ONLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE};
	private static final String[] ONLINE_NAMES = {"Online_Full_Backup", "Online_Differential_Backup",
		"Online_Incremental_Backup", "Online_Incremental_Backup_To_Current", "Online_Full_Backup_To_Tape"};
	private static final int[] OFFLINE_KINDS = {BackupDlg.OFFLINE_FULL_BACKUP_INTERACTIVE,
		BackupDlg.OFFLINE_DIFFERENTIAL_BACKUP_INTERACTIVE, BackupDlg.OFFLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE};
	private static final String[] OFFLINE_NAMES = {"Offline_Full_Backup", "Offline_Differential_Backup",
		"Offline_Full_Backup_To_Tape"};

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
	private BackupDlg dlg;
	private AbstractWizardPanel previous;
	/**
	 * Live only for online backups; null for offline after the constructor, and null after
	 * windowClosing.
	 */
	private Connection conn;
	private boolean online;
	private BackupProcess process;
	private Vector files = new Vector();
	private int[] kinds;
	private JRadioButton[] radios;

	public BackupTypePanel(BackupDlg dlg, AbstractWizardPanel previous, String dbName, Connection conn, boolean online) {
		this.dlg = dlg;
		this.previous = previous;
		this.conn = conn;
		this.online = online;
		// The process is shared with every files page made by Next, which runs the backup through
		// it.
		process = new BackupProcess(dbName, conn, online, dlg);
		try {
			files = process.getDatabaseFiles();
		} catch (SQLException e) {
			GuiUt.showSQLException(dlg, null, e);
		}
		// The file list is all the offline path needs from the database; conn is cleared so later
		// disconnect calls do nothing.
		if (!online) {
			LoginDatabasePanel.disconnect(conn, false);
			this.conn = null;
		}
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception {
		setName("BackupTypePanel");
		DbaButton back_Button = new DbaButton(new Dimension(80, 24), res.getString("Previous"), 'P',
				DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton next_Button = new DbaButton(new Dimension(80, 24), res.getString("Next"), 'N',
				DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		next_Button.setName("NextButton");
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		SmHelpButton help_Button = new SmHelpButton();

		kinds = online ? ONLINE_KINDS : OFFLINE_KINDS;
		String[] names = online ? ONLINE_NAMES : OFFLINE_NAMES;
		radios = new JRadioButton[kinds.length];
		JPanel content = new JPanel(new VerticalFlowLayout());
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < kinds.length; i++) {
			// The first kind starts selected.
			radios[i] = new JRadioButton(res.getString(names[i]), i == 0);
			radios[i].setName(names[i]);
			group.add(radios[i]);
			content.add(radios[i]);
		}

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back_Button);
		buttons.add(next_Button);
		buttons.add(new EmptyPanel());
		buttons.add(cancel_Button);
		buttons.add(help_Button);

		setImage(DBAImageResource.getResource(getClass(), online ? "/svrmgrimages/online_full_backup.gif" : "/svrmgrimages/offline_full_backup.gif"));
		setTextArea(new WizardTextArea(res.getString(getTitle()), res.getString("Choose_the_kind_of_backup")));
		setContent(content);
		setButtonBar(buttons);
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_Backup_Type", null);
	}

	public int getKind() {
		for (int i = 0; i < radios.length; i++) {
			if (radios[i].isSelected()) {
				return kinds[i];
			}
		}
		// Fallback when no radio is selected.
		return BackupDlg.NULL_BACKUP;
	}

	public void next_Button_actionPerformed(ActionEvent e) {
		// A new page each time, so its table is rebuilt from the kind chosen now.
		dlg.next(new BackupFilesPanel(dlg, this, process, getKind(), files));
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		// Closes an online connection before going back to the login page, whose Next opens a new
		// one; an offline conn is already null.
		LoginDatabasePanel.disconnect(conn, online);
		dlg.next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		windowClosing();
		dlg.dispose();
	}

	/** an online backup's connection is closed with the wizard. */
	public void windowClosing() {
		// Clearing conn after closing makes a second call a no-op.
		LoginDatabasePanel.disconnect(conn, online);
		conn = null;
	}

	public String getTitle() {
		return "Backup_Type";
	}
}
