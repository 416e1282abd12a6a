/*
 * Checks SQLTextPane's keyword test, its undo and redo as document listeners see them, and that
 * Enter in the indenting subclass starts the new line with the previous line's indentation. The
 * Swing work runs on the event thread through invokeAndWait.
 */
package zenvedex.editorPanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.junit.Test;

/** The SQL editor of the query analyzer (A29) and the procedure/trigger pages (A12, A15). */
public class SQLTextPaneTest {

	@Test
	public void keywordsAreTheColouredWordsOnly() {
		assertTrue(SQLTextPane.isKeyword("select"));
		assertTrue(SQLTextPane.isKeyword("Table"));
		assertFalse(SQLTextPane.isKeyword("customer"));
		assertFalse("an operator is coloured but is no keyword", SQLTextPane.isKeyword("("));
	}

	@Test
	public void undoStateIsKnownToDocumentListenersAndUndoRestoresText() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				final SQLTextPane pane = new SQLTextPane();
				// A one-slot array lets the listener record what canUndo gave during the insert
				// event.
				final boolean[] seen = new boolean[1];
				pane.getDocument().addDocumentListener(new DocumentListener() {
					public void insertUpdate(DocumentEvent e) {
						// Read inside insertUpdate, so the undoable edit must already be recorded
						// by the time listeners hear of the change.
						seen[0] = pane.canUndo();
					}

					public void removeUpdate(DocumentEvent e) {
					}

					public void changedUpdate(DocumentEvent e) {
					}
				});
				pane.replaceSelection("select 1");
				assertTrue("the query analyzer's listener enables Undo on the first edit", seen[0]);
				pane.replaceSelection(" from t");
				// Undo takes back only the second insert, so each replaceSelection is its own undo
				// step.
				pane.undo();
				assertEquals("select 1", pane.getText());
				assertTrue(pane.canRedo());
				pane.redo();
				assertEquals("select 1 from t", pane.getText());
			}
		});
	}

	@Test
	public void enterKeepsTheIndentation() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				SQLTextPaneIndentation pane = new SQLTextPaneIndentation();
				pane.setText("BEGIN\n\tIF x THEN");
				pane.setCaretPosition(pane.getDocument().getLength());
				// Enter is fired through the pane's input and action maps, as the keystroke would
				// be, instead of by typing.
				Object key = pane.getInputMap().get(KeyStroke.getKeyStroke("ENTER"));
				pane.getActionMap().get(key).actionPerformed(new ActionEvent(pane, 0, ""));
				pane.replaceSelection("y = 1;");
				// The new line copies the tab before IF; nothing extra is added after THEN.
				assertEquals("BEGIN\n\tIF x THEN\n\ty = 1;", pane.getText());
			}
		});
	}
}
