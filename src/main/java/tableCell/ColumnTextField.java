/*
 * Text field for table cells whose value accessors map straight to its text, and whose document is
 * a PlainDocument subclass that passes each insert through unchanged.
 */
package tableCell;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class ColumnTextField extends JTextField {
    private Toolkit toolkit = Toolkit.getDefaultToolkit();

    public ColumnTextField () {
        super();
    }

    public String getValue() {
        String retVal = "";
        retVal = (String) this.getText();
        return retVal;
    }

    public void setValue(String value) {
        this.setText(value);
    }

    /**
     * The JTextField constructor calls this, so every instance starts with a TableTextDocument.
     */
    protected Document createDefaultModel() {
        return new TableTextDocument();
    }

    protected class TableTextDocument extends PlainDocument {
        public TableTextDocument() {
            super();
        }

        public void insertString(int offs, String text, AttributeSet attributes) throws BadLocationException {
            super.insertString(offs,text, attributes);
        }
    }
}
