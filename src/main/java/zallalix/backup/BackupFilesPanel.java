/*
 * Shows the backup files page: a directory field (a tape device for tape kinds) and a table whose
 * model and rows depend on the backup kind passed in. fillTable derives the rows from the shared
 * files vector and the directory, and records the directory it used. finish_Button_actionPerformed
 * refills when the field has changed since then, and calls the BackupProcess method for the kind
 * with a snapshot of the rows. The database connection belongs to the previous BackupTypePanel, so
 * closing this page delegates to it.
 */
package zallalix.backup;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zallalix.backup.exception.UserCancelException;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JBackupHistory;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.FilePathField;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;

/**
 * Last page of the backup wizard: the backup directory (or the tape device) and the files, then Finish does the
 * backup of the chosen kind and shows the result.
 */
public class BackupFilesPanel extends AbstractWizardPanel {
	private static final long serialVersionUID = 1L;

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());
	private BackupDlg dlg;
	private BackupTypePanel previous;
	private BackupProcess process;
	/**
	 * One of the BackupDlg interactive kinds chosen on the previous page; isTape, isDiff and
	 * isIncremental test it.
	 */
	private int kind;
	/**
	 * Shared with BackupTypePanel; each element is a String array whose second entry is used as a
	 * file path.
	 */
	private Vector files;
	private FilePathField dir_Field;
	/**
	 * Directory the table was last filled for; finish compares it to the field to decide whether
	 * to refill.
	 */
	private String filledDir = null;
	/**
	 * Base history path found by the last differential fill; shown with the error when no base
	 * exists.
	 */
	private String baseHistory = null;
	private AbstractTableModel model;

	public BackupFilesPanel(BackupDlg dlg, BackupTypePanel previous, BackupProcess process, int kind, Vector files) {
		this.dlg = dlg;
		this.previous = previous;
		this.process = process;
		this.kind = kind;
		this.files = files;
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	boolean isTape() {
		return kind == BackupDlg.ONLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE || kind == BackupDlg.OFFLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE;
	}

	boolean isDiff() {
		return kind == BackupDlg.ONLINE_DIFFERENTIAL_BACKUP_INTERACTIVE || kind == BackupDlg.OFFLINE_DIFFERENTIAL_BACKUP_INTERACTIVE;
	}

	boolean isIncremental() {
		return kind == BackupDlg.ONLINE_INCREMENTAL_BACKUP_INTERACTIVE || kind == BackupDlg.ONLINE_INCREMENTAL_BACKUP_TO_CURRENT_INTERACTIVE;
	}

	void jbInit() throws Exception {
		setName("BackupFilesPanel");
		DbaButton back_Button = new DbaButton(new Dimension(80, 24), res.getString("Previous"), 'P',
				DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton finish_Button = new DbaButton(new Dimension(80, 24), res.getString("Finish"), 'F',
				DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "finish_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
				DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
		finish_Button.setName("FinishButton");
		finish_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		SmHelpButton help_Button = new SmHelpButton();

		dir_Field = new FilePathField(dlg, true);
		dir_Field.setName("DirectoryField");
		dir_Field.setPreferredSize(new Dimension(300, 24));
		// A tape device starts empty; a directory starts at the process's backup directory.
		dir_Field.setText(isTape() ? "" : process.getBackupDir());
		dir_Field.addActionListener(new ReflectionAction(this, "dir_Field_actionPerformed"));
		JPanel dirPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		JLabel dirLabel = new JLabel(res.getString(isTape() ? "Tape_Device" : "Backup_Directory"));
		dirLabel.setPreferredSize(new Dimension(120, 24));
		dirPanel.add(dirLabel);
		dirPanel.add(dir_Field);

		// Differential kinds get four columns, tape and incremental kinds two, and full backups to
		// disk three, matching the arrays fillTable adds.
		if (isDiff()) {
			model = new DiffBackupTableModel();
		} else if (isTape() || isIncremental()) {
			model = new FullBackupTapeTableModel();
		} else {
			model = new FullBackupTableModel();
		}
		fillTable();
		DbaTable table = new DbaTable(model);
		table.setName("FilesTable");
		JScrollPane scroll = new JScrollPane(table);
		scroll.setPreferredSize(new Dimension(440, 200));

		JPanel content = new JPanel(new BorderLayout(5, 5));
		content.add(dirPanel, BorderLayout.NORTH);
		content.add(scroll, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(back_Button);
		buttons.add(finish_Button);
		buttons.add(new EmptyPanel());
		buttons.add(cancel_Button);
		buttons.add(help_Button);

		setTextArea(new WizardTextArea(res.getString(getTitle()), res.getString(isTape() ? "Enter_the_tape_device" : "Choose_the_backup_directory")));
		setContent(content);
		setButtonBar(buttons);
		SmFrame.frame.enableDialogHelp(this, help_Button, "wizard_Backup_Files", null);
	}

	/** the rows of the kind: files with destinations in a new backup set of the directory, or the base files. */
	private void fillTable() {
		String dir = dir_Field.getText().trim();
		filledDir = dir;
		if (model instanceof FullBackupTableModel) {
			((FullBackupTableModel) model).removeAll();
			int type = process.isOnline() ? JBackupHistory.BKTYP_ON_LINE_FULL_BACKUP : JBackupHistory.BKTYP_OFF_LINE_FULL_BACKUP;
			// Each file's destination is the new set directory plus the file's base name; for
			// example, set /bk/S1 and file /db/A.DB give /bk/S1/A.DB.
			String set = process.newBackupSetDir(dir, type);
			for (int i = 0; i < files.size(); i++) {
				String[] f = (String[]) files.elementAt(i);
				((FullBackupTableModel) model).addValue(new Object[] {f[0], f[1], new File(set, new File(f[1]).getName()).getPath()});
			}
		} else if (model instanceof DiffBackupTableModel) {
			((DiffBackupTableModel) model).removeAll();
			baseHistory = process.getBaseHistoryPath(dir);
			Vector full = process.getLastFullBackup(baseHistory);
			// Only the name of a new set directory is kept, used as a stamp in the differential
			// file names.
			String stamp = new File(process.newBackupSetDir(dir, 0)).getName();
			for (int i = 0; i < files.size(); i++) {
				String[] f = (String[]) files.elementAt(i);
				String base = BackupProcess.findBase(full, f[0], f[1]);
				// Files with no base in the last full backup are left out, so an empty table means
				// no base was found.
				if (base != null) {
					((DiffBackupTableModel) model).addValue(new Object[] {f[0], f[1], base, base + "_" + stamp + BackupConstants.DIF_SUFFIX});
				}
			}
		} else {
			((FullBackupTapeTableModel) model).removeAll();
			// Incremental kinds list the journal files under the SYSJNL logical name; tape kinds
			// take the first two entries of each file.
			Vector rows = isIncremental() ? process.getJournalFiles() : null;
			for (int i = 0; i < (rows != null ? rows.size() : files.size()); i++) {
				Object[] row = rows != null ? new Object[] {BackupConstants.SYSJNL_LOGICAL_NAME, rows.elementAt(i)} : (Object[]) files.elementAt(i);
				((FullBackupTapeTableModel) model).addValue(new Object[] {row[0], row[1]});
			}
		}
		model.fireTableDataChanged();
	}

	public void dir_Field_actionPerformed(ActionEvent e) {
		// Tape rows do not depend on the field, so only a directory change refills.
		if (!isTape()) {
			fillTable();
		}
	}

	/**
	 * Snapshots the table as one trimmed string array per row, with as many entries as the model
	 * has columns.
	 */
	private Vector rows() {
		Vector v = new Vector();
		for (int r = 0; r < model.getRowCount(); r++) {
			String[] row = new String[model.getColumnCount()];
			for (int c = 0; c < row.length; c++) {
				row[c] = model.getValueAt(r, c).toString().trim();
			}
			v.addElement(row);
		}
		return v;
	}

	/** does the backup; a wrong input or a failure shows the error and stays on the page. */
	public void finish_Button_actionPerformed(ActionEvent e) {
		String dir = dir_Field.getText().trim();
		if (dir.length() == 0) {
			GuiUt.showErrorDlg(dlg, res.getString(isTape() ? "Please_enter_the_tape_device" : "Please_enter_the_backup_directory"), null);
			return;
		}
		// Refills when the directory was typed without pressing Enter, so the destinations match
		// the field.
		if (!isTape() && !dir.equals(filledDir)) {
			fillTable();
		}
		if (isDiff() && model.getRowCount() == 0) {
			GuiUt.showErrorDlg(dlg, res.getString("No_full_backup_to_base_the_differential_backup_on"), baseHistory);
			return;
		}
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			String result;
			// Tape backs up to the device and reports it. Incremental uses only the directory and
			// whether it goes to current, not the table rows.
			if (isTape()) {
				process.tapeBackup(dir, rows(), process.getBackupDir());
				result = dir;
			} else if (isDiff()) {
				result = process.diffBackup(rows(), baseHistory);
			} else if (isIncremental()) {
				result = process.incrementalBackup(dir, kind == BackupDlg.ONLINE_INCREMENTAL_BACKUP_TO_CURRENT_INTERACTIVE);
			} else {
				result = process.fullBackup(rows(), dir);
			}
			setCursor(Cursor.getDefaultCursor());
			GuiUt.showSuccessDlg(dlg, res.getString("Backup_is_successful"), result);
			// Closes the connection held by the type page before the dialog goes.
			windowClosing();
			dlg.dispose();
		} catch (UserCancelException ex) {
			setCursor(Cursor.getDefaultCursor());
		} catch (Exception ex) {
			setCursor(Cursor.getDefaultCursor());
			GuiUt.showErrorDlg(dlg, res.getString("Backup_failed"), ex.getMessage());
		}
	}

	public void back_Button_actionPerformed(ActionEvent e) {
		// Returns to the existing type page, which keeps its process, files and connection.
		dlg.next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e) {
		windowClosing();
		dlg.dispose();
	}

	public void windowClosing() {
		previous.windowClosing();
	}

	public String getTitle() {
		return isTape() ? "Backup_To_Tape" : "Backup_Files";
	}
}
