package dalravia.tableCell;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ColumnTextField extends JTextField
	 {

	private Toolkit toolkit = null;
	
	public ColumnTextField(){
		super();
		toolkit = Toolkit.getDefaultToolkit();
	}
		/**
		 * Get edited text
		 * @return String edited text
		 */
	public String getValue(){
		String retVal = "";
		retVal = getText();
		return retVal;
	}
	
	/**
	 * Set text for editing
	 * @param value String
	 */
	public void setValue(String value){
		setText(value);
	}
	
	/**
	 * Create the default document model of the field
	 * @return TableTextDocument
	 */
	protected Document createDefaultModel() {
		return new TableTextDocument();
	}
	
	/**
	 * Document that holds the contents of a field.
	 */
	protected class TableTextDocument extends PlainDocument {
		/**
		 * @see PlainDocument#insertString(int, String, AttributeSet)
		 */
		public void insertString(int offs, String str, AttributeSet a)
				throws BadLocationException {
			// Passes every insertion through unchanged.
			super.insertString(offs, str, a);
		}
	}
}
