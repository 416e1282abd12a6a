/*
 * Lets the user type or import the text of a stored procedure, save it to a file, and create it in
 * the database. Both constructors build the layout with jbInit and then pack. On OK the editor
 * text is written to a fixed file, and a statement that names that file runs on the shared DbFrame
 * connection. OK and Save As are enabled only while the editor holds non-whitespace text. That
 * check runs again after an import and on key events.
 */
package wizard.storedprocedure;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.EditorPane;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class StoreProcedure extends JDialog {
	/**
	 * Localized strings for every label and message in the dialog, looked up with the locale
	 * current when the dialog is constructed.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "lannovia.wizard.ResWizard", LocaleManager.getLocale());
	DbaButton ok_Button = new DbaButton();
	DbaButton cancel_Button = new DbaButton();
	DbaButton import_Button = new DbaButton();
	DbaButton saveAs_Button = new DbaButton();
	/**
	 * Holds the procedure text. OK and Save As write its content out, and whether its trimmed text
	 * is empty decides which buttons are enabled.
	 */
	JEditorPane storedProcedure_EditorPanel = new EditorPane();

	/**
	 * Any exception raised while building the layout is printed and swallowed, so the constructor
	 * still returns a dialog.
	 */
	public StoreProcedure(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
			pack();
			setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Always modal; the title is set later by jbInit from the resource bundle.
	 */
	public StoreProcedure(Frame frame) {
		super(frame);
		this.setModal(true);
		try {
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Builds two columns. The left column has the image at 0,0 (250x150) above the scrolling intro
	 * text at 0,150 (250x290), so 150+290 fills the 440-pixel height. The right column at 250,0
	 * (450x440) holds the editor in a group box, with the button row at its bottom.
	 */
	void jbInit() throws Exception {
		HelpButton help_Button = new HelpButton(new Dimension(140,24));
		help_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));

		JLabel jLabel1 = new JLabel();
		WizardTextPane jEditorPane2 = new WizardTextPane(18, 14);
		JPanel jPanel5 = new JPanel();
		GroupBox groupBox1 = new GroupBox();
		JScrollPane jScrollPane1 = new JScrollPane();
		JScrollPane jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		JPanel jPanel3 = new JPanel();
		JPanel panel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		JPanel jPanel2 = new JPanel();
		JPanel jPanel4 = new JPanel();
		
		DbFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,"CreateStoredProcedureDlgHelpIDInformation", null);

		this.setTitle(res.getString("Create_Store_Procedure"));

		panel1.setLayout(new XYLayout(699, 498));
		jPanel1.setPreferredSize(new Dimension(10, 24));
		jPanel1.setLayout(new BorderLayout());
		jPanel2.setLayout(new BorderLayout());
		groupBox1.setLabel(res.getString("statement"));
		groupBox1.setLayout(new BorderLayout());
		jPanel3.setPreferredSize(new Dimension(160, 10));
		jPanel3.setLayout(new BorderLayout());
		ok_Button.setPreferredSize(new Dimension(80, 24));
		ok_Button.setMnemonic('O');
		ok_Button.setText(res.getString("Ok"));
		// Each handler is given by name; these strings match the public *_actionPerformed methods
		// below.
		ok_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));
		ok_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"));
		cancel_Button.setPreferredSize(new Dimension(80, 24));
		cancel_Button.setMnemonic('C');
		cancel_Button.setText(res.getString("Cancel"));
		cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
		import_Button.setPreferredSize(new Dimension(80, 24));
		import_Button.setMnemonic('I');
		import_Button.setText(res.getString("Import"));
		import_Button.addActionListener(new ReflectionAction(this, "import_Button_actionPerformed"));
		import_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/jdbaimages/import.gif"));
		saveAs_Button.setPreferredSize(new Dimension(140, 24));
		saveAs_Button.setMargin(new Insets(0, 0, 0, 0));
		saveAs_Button.setMnemonic('S');
		saveAs_Button.setText(res.getString("Save_As"));
		saveAs_Button.addActionListener(new ReflectionAction(this, "saveAs_Button_actionPerformed"));
		saveAs_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/save.gif"));
		jLabel1.setIcon(DBAImageResource.getResource(this.getClass(),
		    "/jdbaimages/jarfilewizard-2.gif"));
		panel1.setPreferredSize(new Dimension(700, 440));
		jPanel5.setLayout(new BorderLayout());
		jEditorPane2
		    .setText(res.getString("Create_Stored_Procedure_A_stored_procedure_is") + " "
		        + res.getString("You_can_use_stored_procedures_to_perform_any_function_a_C_application_can") + " "
		        + res.getString("Because_a_stored_procedure_is_stored_in_an_executable_object_in_the_database") + " "
		        + res.getString("Several_applications_can_use_the_same_stored_procedure"));
		// keyTyped forwards only when PlatformUtil allows it, while keyReleased always forwards;
		// both re-run the shared enable check.
		storedProcedure_EditorPanel.addKeyListener(new KeyAdapter() {

			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					storedProcedure_EditorPanel_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				storedProcedure_EditorPanel_keyReleased(e);
			}
		});
		jScrollPane2.setBorder(null);
		// One row of five equal cells with a 1-pixel gap, filled by the five buttons added below.
		jPanel4.setLayout(new GridLayout(1, 5, 1, 0));
		jPanel4.setPreferredSize(new Dimension(390, 18));
		this.getContentPane().add(panel1);
		panel1.add(jPanel3, new XYConstraints(0, 0, 250, 150));
		jPanel3.add(jLabel1, BorderLayout.CENTER);
		panel1.add(jPanel5, new XYConstraints(250, 0, 450, 440));
		jPanel5.add(jPanel1, BorderLayout.SOUTH);
		jPanel1.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(ok_Button, null);
		jPanel4.add(cancel_Button, null);
		jPanel4.add(import_Button, null);
		jPanel4.add(saveAs_Button, null);
		jPanel4.add(help_Button, null);
		jPanel5.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(groupBox1, BorderLayout.CENTER);
		groupBox1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jScrollPane2, new XYConstraints(0, 150, 250, 290));
		// The intro text sits in the centre with a 10-pixel empty strip to its east, giving a
		// right-hand gap inside the vertically scrolling pane.
		JPanel tempPane = new JPanel(new BorderLayout());
		JPanel emptyPane = new JPanel();
		emptyPane.setPreferredSize(new Dimension(10, 0));
		tempPane.add(jEditorPane2, BorderLayout.CENTER);
		tempPane.add(emptyPane, BorderLayout.EAST);
		jScrollPane2.getViewport().add( tempPane, null);
		jScrollPane1.getViewport().add(storedProcedure_EditorPanel, null);
		// Same rule as storedProcedure_EditorPanel_keyReleased, applied once so the buttons start
		// in the right state.
		if (storedProcedure_EditorPanel.getText().trim().length() == 0) {
			ok_Button.setEnabled(false);
			saveAs_Button.setEnabled(false);
		}
		else {
			ok_Button.setEnabled(true);
			saveAs_Button.setEnabled(true);
		}
	}

	/**
	 * Closes without saving or executing anything.
	 */
	public void cancel_Button_actionPerformed(ActionEvent e) {
		this.setVisible(false);
		this.dispose();
	}

	/**
	 * Replaces the editor content with a chosen file, read through the platform default charset. A
	 * cancelled chooser returns at once; a read failure shows an error dialog but still re-checks
	 * the buttons.
	 */
	public void import_Button_actionPerformed(ActionEvent e) {
		javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
		// The chooser starts in the JVM working directory; an empty property leaves the chooser's
		// default directory.
		String dir = System.getProperty("user.dir");
		if (dir.length() > 0) {
			chooser.setCurrentDirectory(new File(dir));
		}
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		chooser.setMultiSelectionEnabled(false);
		File file = chooser.getSelectedFile();
		if (file != null) {
			try {
				FileInputStream fin = new FileInputStream(file);
				InputStreamReader reader = new InputStreamReader(fin);
				// JTextComponent.read replaces the whole document rather than appending to it.
				storedProcedure_EditorPanel.read(reader, null);
				reader.close();
				fin.close();
			}
		  catch (IOException ioe) {
		  	GuiUt.showErrorDlg(this, ioe.getMessage(),null);
		  }
			// For example, a file of only blank lines trims to length 0 and leaves OK and Save As
			// disabled.
			if (storedProcedure_EditorPanel.getText().trim().length() == 0) {
				ok_Button.setEnabled(false);
				saveAs_Button.setEnabled(false);
			}
			else {
				ok_Button.setEnabled(true);
				saveAs_Button.setEnabled(true);
			}

		}
	}

	private String contentsOfFile(File file) {
		String s = new String();
		long fileSize = file.length();
		byte[] buff = new byte[(int) fileSize];
		int nch;
		try {
			FileInputStream reader = new FileInputStream(file);
			if ((nch = reader.read(buff, 0, buff.length)) != -1) {
				s = s + new String(buff, 0, nch);
			}
			System.out.println("nch = " + nch);
		}
		catch (IOException ed) {
			s = ed.getMessage();
			GuiUt.showErrorDlg(this,s,null);
		}
		return s;
	}

	/**
	 * Writes the editor text in the platform default encoding to the chosen file. On failure the
	 * message and stack trace go only to the console; no dialog is shown.
	 */
	public void saveAs_Button_actionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		String dir = System.getProperty("user.dir");
		if (dir.length() > 0) {
			chooser.setCurrentDirectory(new File(dir));
		}
		// The chooser's approve button carries the localized Save As text.
		if (chooser.showDialog(this, res.getString("Save_As")) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		chooser.setMultiSelectionEnabled(false);
		File file = chooser.getSelectedFile();
		if (file != null) {
			try {
				FileOutputStream fout = new FileOutputStream(file);
				OutputStreamWriter writer = new OutputStreamWriter(fout);
				storedProcedure_EditorPanel.write(writer);
				writer.close();
				fout.close();
			}
		  catch (IOException ioe) {
		  	System.out.println("File save failed: "+ioe.getMessage());
				ioe.printStackTrace();
		  }
		}
	}

	/**
	 * Runs in two stages. The first writes the file, and a write failure shows an error and
	 * returns before any SQL runs. The second executes the statement: on success it reports, hides
	 * and disposes the dialog; on SQLException it keeps the dialog open so the text can be edited
	 * and retried.
	 */
	public void ok_Button_actionPerformed(ActionEvent e) {
		// The procedure text is written to a temporary file that the server reads
		File tmpFile = new File("proctmp.ec");
		try {
			FileOutputStream fout = new FileOutputStream(tmpFile);
			OutputStreamWriter writer = new OutputStreamWriter(fout);
			storedProcedure_EditorPanel.write(writer);
			writer.close();
			fout.close();
		}
		catch (IOException ioex) {
			System.out.println("File save failed: "+ioex.getMessage());
			ioex.printStackTrace();
			GuiUt.showErrorDlg(this, ioex.getMessage(), null);
			return;
		}
		Statement stmt = null;
		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
			// The quoted file name must stay identical to tmpFile's name above.
			stmt.executeQuery("create procedure from 'proctmp.ec'");
			GuiUt.showInformationDlg(this, res.getString("Stored_Procedure_is_created_successful"));
			this.setVisible(false);
			stmt.close();
			dispose();
		}
    catch (SQLException sqle) {
    	// The statement is closed here too, and the dialog stays visible.
    	GuiUt.showSQLException(this, null, sqle);
    	DbaObject.close(stmt);
    }
	}

	/**
	 * Whitespace-only text counts as empty; for example, "   " trims to length 0 and disables both
	 * buttons.
	 */
	void storedProcedure_EditorPanel_keyReleased(KeyEvent e) {
		if (storedProcedure_EditorPanel.getText().trim().length() == 0) {
			ok_Button.setEnabled(false);
			saveAs_Button.setEnabled(false);
		}
		else {
			ok_Button.setEnabled(true);
			saveAs_Button.setEnabled(true);
		}
	}
}
