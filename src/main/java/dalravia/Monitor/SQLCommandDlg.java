/*
 * Read-only dialog showing one SQL command in a word-wrapped text area with an OK button that
 * hides and disposes it. The four-argument constructor sets modality and text; the two-argument
 * one gives a modeless dialog whose text stays empty until setSQLCommandText is called.
 */
package dalravia.Monitor;

import dalravia.DbFrame;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the whole SQL command of a session (the session page's cell is cut).
 */
public class SQLCommandDlg extends JDialog {
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private JTextArea textArea = new JTextArea();
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
					"okButton_actionPerformed"));

	public SQLCommandDlg(Frame frame, String title) {
		super(frame, title);
		jbInit();
	}

	public SQLCommandDlg(Frame frame, String title, boolean modal, String text) {
		super(frame, title, modal);
		jbInit();
		setSQLCommandText(text);
	}

	private void jbInit() {
		setName("SQLCommandDialog");
		okButton.setName("OKButton");
		// A null or empty title from the caller is replaced by the resource's SQL command title.
		if (getTitle() == null || getTitle().length() == 0)
			setTitle(res.getString("SQL_Command"));
		textArea.setEditable(false);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(textArea);
		scroll.setPreferredSize(new Dimension(450, 200));
		JPanel buttons = new JPanel(new FlowLayout());
		buttons.add(okButton);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		// Packing here sizes the dialog around the scroll pane's 450 by 200 preferred size.
		pack();
	}

	public void setSQLCommandText(String text) {
		// Null is shown as empty text, and the caret returns to 0 so a long command is shown from
		// its start.
		textArea.setText(text == null ? "" : text);
		textArea.setCaretPosition(0);
	}

	public void okButton_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
