/*
 * A panel that pairs an editable path field with a "..." button. The button opens a file chooser
 * that starts in the typed path, or in the working directory when the field is blank. Approving a
 * file writes its absolute path into the field, and getValue returns the field text as it stands.
 */
package zenvedex.textField;

import zenvedex.comp.DbaFileChooser;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class BlobField extends JPanel implements DbaTextField {
	
	private static final long serialVersionUID = -2347502513966739833L;

	/**
	 * Holds the path. The user may also type it directly, and getValue reads it unchanged.
	 */
	private JTextField File_Name = new TextField();
	
	public BlobField() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The path field sits in the center so it takes the spare width, and the button stays on the
	 * east edge.
	 */
	private void jbInit() throws Exception {
		this.setLayout(new BorderLayout());

		JButton Browse_Button = new JButton("...");
		Browse_Button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Browse_Button_actionPerformed(e);
			}
		});

		this.add(File_Name, BorderLayout.CENTER);
		this.add(Browse_Button, BorderLayout.EAST);
	}

	/**
	 * A new chooser is built on each click, so the only memory of earlier choices is the text left
	 * in the field.
	 */
	void Browse_Button_actionPerformed(ActionEvent e) {		
		DbaFileChooser chooser = new DbaFileChooser();

		String path = File_Name.getText();

		if (path != null && path.length() > 0)
			chooser.setCurrentDirectory(path);
		else
			chooser.setCurrentDirectory(System.getProperty("user.dir"));

		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);
		chooser.setEnabled(false);

		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.dalravia.ToolRes", LocaleManager.getLocale());
		// Cancelling or closing the dialog returns without touching the field; the dialog title
		// comes from the bundle key "Select_File".
		if (chooser.showDialog(null, res.getString("Select_File")) != JFileChooser.APPROVE_OPTION)
			return;

		// The field changes only when a file was actually selected.
		File f = chooser.getSelectedFile();
		if (f != null)
			File_Name.setText(f.getAbsolutePath());
	}

	public Object getValue() {
		return File_Name.getText();
	}

	public void setInitValue(String value) {
		throw new UnsupportedOperationException("Method setInitValue() not yet implemented.");
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException("Method isEmpty() not yet implemented.");
	}

	public boolean isChanged() {
		throw new UnsupportedOperationException("Method isChanged() not yet implemented.");
	}
}
