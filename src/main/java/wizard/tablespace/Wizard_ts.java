/*
 * Creates a tablespace from a single page: the user types a name, optionally ticks auto-extend,
 * and edits a table of files. Finish first commits any open cell edit, then check() validates the
 * inputs. writeConfig() then records every file in the configuration section named after the
 * connected database. Only when both succeed does the statement from combineSqlString run, and
 * success closes the dialog. Files are therefore in the configuration before the server receives
 * the CREATE statement.
 */
package wizard.tablespace;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Creates a tablespace (local host only): its name, regular or auto-extend, and its files (logical name,
 * physical file, pages, DATA or BLOB). The files are written to the database's section of dmconfig.ini, then
 * CREATE [AUTOEXTEND] TABLESPACE ts DATAFILE f1 TYPE = DATA, … is run.
 */
public class Wizard_ts extends JDialog
{
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
	CharField tsName_TextField = new CharField(128, true);
	JCheckBox autoExtend_CheckBox = new JCheckBox();
	/**
	 * Column names are resource keys; jbInit swaps in localized header text, while the model keeps
	 * the keys.
	 */
	DefaultTableModel fileModel = new DefaultTableModel(new Object[] {"Logical_File_Name", "Physical_File_Name", "Pages", "Type"}, 0);
	JTable fileTable = new JTable(fileModel);
	private HelpButton help_Button = new HelpButton();

	public Wizard_ts(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public Wizard_ts(Frame frame)
	{
		super(frame);
		try
		{
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("TablespaceDialogWizard");
		setTitle(res.getString("Create_Tablespace_Wizard"));
		DbFrame.frame.enableDialogHelp(getRootPane(), help_Button, "Wizard_ts_HelpIDInformation", null);
		tsName_TextField.setName("TablespaceNameField");
		autoExtend_CheckBox.setName("AutoExtendCheckBox");
		fileTable.setName("FilesTable");
		autoExtend_CheckBox.setText(res.getString("Auto_Extend"));
		for (int i = 0; i < 4; i++)
			fileTable.getColumnModel().getColumn(i).setHeaderValue(res.getString((String) fileModel.getColumnName(i)));
		// The Type column is edited through a combo offering DATA and BLOB; Add starts each row at
		// DATA.
		fileTable.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox(new String[] {"DATA", "BLOB"})));
		fileTable.getColumnModel().getColumn(1).setPreferredWidth(260);

		DbaButton Add_Button = new DbaButton(new Dimension(100, 24), res.getString("Add"), 'A',
			DBAImageResource.getResource(getClass(), "/jdbaimages/create.gif"), new ReflectionAction(this, "Add_Button_actionPerformed"));
		DbaButton Remove_Button = new DbaButton(new Dimension(100, 24), res.getString("Remove"), 'R',
			DBAImageResource.getResource(getClass(), "/jdbaimages/drop.gif"), new ReflectionAction(this, "Remove_Button_actionPerformed"));
		DbaButton OK_Button = new DbaButton(new Dimension(100, 24), res.getString("Finish"), 'F',
			DBAImageResource.getResource(getClass(), "/dbautimages/finish.gif"), new ReflectionAction(this, "OK_Button_actionPerformed"));
		DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this, "Cancel_Button_actionPerformed"));
		Add_Button.setName("AddButton");
		Remove_Button.setName("RemoveButton");
		OK_Button.setName("FinishButton");
		Cancel_Button.setName("CancelButton");
		help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));

		JPanel panel1 = new JPanel(new BorderLayout());
		panel1.setPreferredSize(new Dimension(640, 480));
		JScrollPane info = new JScrollPane();
		info.getViewport().add(new WizardTextPane(18, 14, Color.white, res.getString("Create_Tablespace")
			+ "\n" + res.getString("It_is_possible_to_create_a_tablespace")), null);
		info.setPreferredSize(new Dimension(180, 400));
		panel1.add(info, BorderLayout.WEST);

		JPanel center = new JPanel(new BorderLayout(4, 4));
		center.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
		fields.add(new JLabel(res.getString("Tablespace_Name")));
		fields.add(tsName_TextField);
		fields.add(new JLabel(""));
		fields.add(autoExtend_CheckBox);
		center.add(fields, BorderLayout.NORTH);
		JScrollPane files = new JScrollPane(fileTable);
		center.add(files, BorderLayout.CENTER);
		JPanel fileButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
		fileButtons.add(Add_Button);
		fileButtons.add(Remove_Button);
		center.add(fileButtons, BorderLayout.SOUTH);
		panel1.add(center, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(OK_Button);
		buttons.add(Cancel_Button);
		buttons.add(help_Button);
		panel1.add(buttons, BorderLayout.SOUTH);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(panel1, BorderLayout.CENTER);
	}

	/** Adds a file row: logical name TSNAME_n, physical file in the database directory, 100 pages, DATA. */
	public void Add_Button_actionPerformed(ActionEvent e)
	{
		String ts = tsName_TextField.getText().trim();
		// Names use the current row count plus one. With name SALES and two rows the new row is
		// SALES_3 in file SALES_3.db; with an empty name it is TS_3. After a removal a number can
		// repeat, which check() then rejects.
		String logical = (ts.length() > 0 ? ts : "TS") + "_" + (fileModel.getRowCount() + 1);
		String dir = DbFrame.conn_DatabaseConnection.getDBDir();
		// With no database directory the file path is relative to the current directory.
		if (dir == null)
			dir = ".";
		fileModel.addRow(new Object[] {logical, new File(dir, logical + ".db").getPath(), "100", "DATA"});
	}

	public void Remove_Button_actionPerformed(ActionEvent e)
	{
		// An open edit is committed before the selected row is read and removed.
		if (fileTable.isEditing())
			fileTable.getCellEditor().stopCellEditing();
		int row = fileTable.getSelectedRow();
		// With no row selected nothing is removed.
		if (row >= 0)
			fileModel.removeRow(row);
	}

	/** CREATE [AUTOEXTEND] TABLESPACE "ts" DATAFILE f1 TYPE = DATA, … */
	public String combineSqlString()
	{
		StringBuffer sb = new StringBuffer("CREATE ");
		if (autoExtend_CheckBox.isSelected())
			sb.append("AUTOEXTEND ");
		// Only logical names and types reach the statement; each file's path and page count go
		// only into the configuration file through writeConfig.
		sb.append("TABLESPACE ").append(GuiUt.getIDString(tsName_TextField.getText().trim())).append(" DATAFILE ");
		for (int i = 0; i < fileModel.getRowCount(); i++)
		{
			// Files are separated by ", " in table order.
			if (i > 0)
				sb.append(", ");
			sb.append(GuiUt.getIDString(fileModel.getValueAt(i, 0).toString().trim()))
				.append(" TYPE = ").append(fileModel.getValueAt(i, 3));
		}
		return sb.toString();
	}

	/** Checks the inputs: a new tablespace name, at least one file, unique logical names, page counts. */
	private boolean check()
	{
		String ts = tsName_TextField.getText().trim();
		if (ts.length() == 0)
		{
			GuiUt.showErrorDlg(this, res.getString("Please_enter_tablespace_name"), null);
			return false;
		}
		// The name must not already exist on the server, as reported by the connection.
		if (DbFrame.conn_DatabaseConnection.isTablespaceNameExist(ts))
		{
			GuiUt.showWarningDlg(this, res.getString("Warning"), ts + " " + res.getString("already_exist"));
			return false;
		}
		if (fileModel.getRowCount() == 0)
		{
			GuiUt.showErrorDlg(this, res.getString("Please_add_a_file"), null);
			return false;
		}
		java.util.HashSet<String> names = new java.util.HashSet<String>();
		for (int i = 0; i < fileModel.getRowCount(); i++)
		{
			// Logical names are compared in upper case, so sales_1 and SALES_1 count as
			// duplicates; an empty logical or physical name is rejected the same way.
			String logical = fileModel.getValueAt(i, 0).toString().trim().toUpperCase();
			String physical = fileModel.getValueAt(i, 1).toString().trim();
			if (logical.length() == 0 || physical.length() == 0 || !names.add(logical))
			{
				GuiUt.showErrorDlg(this, res.getString("Invalid_file_name") + ": " + logical, null);
				return false;
			}
			try
			{
				// Pages must parse as an int greater than zero: "0", "-5" and "abc" all end in the
				// same Invalid_number message.
				if (Integer.parseInt(fileModel.getValueAt(i, 2).toString().trim()) <= 0)
					throw new NumberFormatException();
			}
			catch (NumberFormatException ex)
			{
				GuiUt.showErrorDlg(this, res.getString("Invalid_number") + ": " + fileModel.getValueAt(i, 2), null);
				return false;
			}
		}
		return true;
	}

	/** Writes the files into the database's section of dmconfig.ini (logical name = physical file pages). */
	private boolean writeConfig()
	{
		JdmConfig config = new JdmConfig();
		// The section named after the connected database is opened in "r+" mode; a nonzero result
		// is treated as failure.
		if (config.fileOpen(JdmConfig.CONFIG_FILE, DbFrame.conn_DatabaseConnection.dbname, "r+") != 0)
		{
			GuiUt.showErrorDlg(this, res.getString("Can_not_open_dmconfig_ini"), null);
			return false;
		}
		int rc = 0;
		// Writing stops at the first nonzero result, so later rows are not written; the file is
		// closed in every case.
		for (int i = 0; i < fileModel.getRowCount() && rc == 0; i++)
		{
			// Each entry is keyed by the logical name and holds the physical path and the page
			// count parsed as a long, which check() has already confirmed is a positive int.
			rc = config.insertPara(fileModel.getValueAt(i, 0).toString().trim(),
				new Logical_file(fileModel.getValueAt(i, 1).toString().trim(),
					Long.parseLong(fileModel.getValueAt(i, 2).toString().trim())), 53760);
		}
		config.fileClose();
		if (rc != 0)
			GuiUt.showErrorDlg(this, res.getString("Can_not_write_dmconfig_ini"), null);
		return rc == 0;
	}

	public void OK_Button_actionPerformed(ActionEvent e)
	{
		// Commits a pending cell edit so check() and writeConfig() read the final values.
		if (fileTable.isEditing())
			fileTable.getCellEditor().stopCellEditing();
		// Short-circuit order keeps the configuration untouched unless check() passes.
		if (!check() || !writeConfig())
			return;
		// On a failed statement the dialog stays open with its inputs.
		if (!DatabaseConnection.executeSQL(this, combineSqlString()))
			return;
		GuiUt.showInformationDlg(this, res.getString("Tablespace_is_created_successfully"));
		// Closing reuses the Cancel handler, which hides and disposes the dialog.
		Cancel_Button_actionPerformed(null);
	}

	public void Cancel_Button_actionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
