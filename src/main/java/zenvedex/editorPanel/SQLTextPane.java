package zenvedex.editorPanel;

import java.awt.Color;

import javax.swing.JEditorPane;
import javax.swing.event.DocumentEvent;
import javax.swing.text.DefaultEditorKit;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.PlainDocument;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * Editor of SQL text: SQL keywords are coloured (SQLSPColorView), and every edit can be undone and redone.
 */
public class SQLTextPane extends JEditorPane {

	private static final long serialVersionUID = 1L;

	private final UndoManager undoManager = new UndoManager();
	private boolean undoing = false;

	public SQLTextPane() {
		setEditorKit(new SQLEditorKit());
	}

	/** True when word (in any case) is an SQL keyword of the colour table. */
	public static boolean isKeyword(String word) {
		return word != null && Color.BLUE.equals(SQLSPColorView.keywords.get(word.toUpperCase()));
	}

	public boolean canUndo() {
		return undoManager.canUndo();
	}

	public boolean canRedo() {
		return undoManager.canRedo();
	}

	public void undo() {
		if (canUndo()) {
			undoing = true;
			try {
				undoManager.undo();
			} finally {
				undoing = false;
			}
		}
	}

	public void redo() {
		if (canRedo()) {
			undoing = true;
			try {
				undoManager.redo();
			} finally {
				undoing = false;
			}
		}
	}

	/** Plain text whose edits reach the undo manager before the document listeners hear of them. */
	class SQLDocument extends PlainDocument {

		private static final long serialVersionUID = 1L;

		private void record(DocumentEvent e) {
			if (!undoing && e instanceof UndoableEdit) {
				undoManager.addEdit((UndoableEdit) e);
			}
		}

		protected void fireInsertUpdate(DocumentEvent e) {
			record(e);
			super.fireInsertUpdate(e);
		}

		protected void fireRemoveUpdate(DocumentEvent e) {
			record(e);
			super.fireRemoveUpdate(e);
		}
	}

	class SQLEditorKit extends DefaultEditorKit {

		private static final long serialVersionUID = 1L;

		public Document createDefaultDocument() {
			undoManager.discardAllEdits();
			return new SQLDocument();
		}

		public ViewFactory getViewFactory() {
			return new ViewFactory() {
				public View create(Element elem) {
					return new SQLSPColorView(elem);
				}
			};
		}
	}
}
