package zenvedex.editorPanel;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;

/**
 * SQL editor (stored procedures, triggers) whose Enter starts the new line with the indentation of the current
 * one.
 */
public class SQLTextPaneIndentation extends SQLTextPane {

	private static final long serialVersionUID = 1L;

	public SQLTextPaneIndentation() {
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "indent-new-line");
		getActionMap().put("indent-new-line", new AbstractAction() {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				replaceSelection("\n" + currentIndent());
			}
		});
	}

	/** The blanks and tabs that start the line holding the caret (up to the caret). */
	String currentIndent() {
		int caret = getSelectionStart();
		Element line = getDocument().getDefaultRootElement().getElement(
				getDocument().getDefaultRootElement().getElementIndex(caret));
		try {
			String text = getDocument().getText(line.getStartOffset(), caret - line.getStartOffset());
			int n = 0;
			while (n < text.length() && (text.charAt(n) == ' ' || text.charAt(n) == '\t')) {
				n++;
			}
			return text.substring(0, n);
		} catch (BadLocationException e) {
			return "";
		}
	}
}
