/*
 * Renders a Gson JSON tree as indented, colour-coded text, built once in the constructor. format
 * walks the tree recursively and always appends at the document's end, so output order follows the
 * tree order. Array and object brackets are bold, and keys, string values and other primitives
 * take their colours from the main frame's preferences.
 */
package dalravia.tableCell;

import com.google.gson.JsonElement;

import dalravia.DbFrame;
import dalravia.Preferences.PreferencesXml;

import java.awt.Color;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;
import javax.swing.text.StyledDocument;

/**
 * JSONJTextPane for viewing  JSON .
 */
public class JSONJTextPane extends JTextPane {
	private static final long 	serialVersionUID 	= 1L;
	private Style 				defStyle   			= null;
	private Style 				arrayStyle 			= null;
	private Style 				objectStyle			= null;
	private Style 				keyStyle   			= null;
	private Style 				valueStringStyle 	= null;
	private Style 				valueStyle   		= null;
	/**
	 * Indent added per object level. Array elements are always indented by two spaces, whatever
	 * this value is.
	 */
	private String				indentSpace			= "    ";
	/**
	 * Read when the field is initialized, so DbFrame.frame and its preferences must exist before
	 * any pane is built.
	 */
	private PreferencesXml 	    px = DbFrame.frame.px;
	/**
     * Constructor showing the formatted JSON element.
     * @param root root JSON element to display
     */
	public JSONJTextPane (JsonElement root) {
		super();
		defStyle   = StyleContext.getDefaultStyleContext()
				                 .getStyle(StyleContext.DEFAULT_STYLE);
		arrayStyle = addStyle("array", defStyle);
		objectStyle= addStyle("object", defStyle);
		keyStyle   = addStyle("key", defStyle);
		valueStyle = addStyle("value", defStyle);
		valueStringStyle = addStyle("valueString", defStyle);
	
		StyleConstants.setBold(arrayStyle, true);
		StyleConstants.setBold(objectStyle, true);
		// defStyle is the default context's shared default style, and the other styles inherit its
		// black foreground unless they set their own.
		StyleConstants.setForeground(defStyle, Color.BLACK);
		StyleConstants.setForeground(arrayStyle, new Color( 166, 90, 90 ));
		StyleConstants.setForeground(objectStyle, new Color( 128, 90, 166 ));
		StyleConstants.setForeground(keyStyle, new Color(px.jsonKeyColor));
		StyleConstants.setForeground(valueStringStyle, new Color(px.jsonStringValueColor));
		StyleConstants.setForeground(valueStyle, new Color(px.jsonValueColor));
		if (px.jsonIndentSpace > 0){
			indentSpace ="";
			// For example, jsonIndentSpace 2 yields "  ", while zero or less keeps the four-space
			// default.
			for (int i=0; i<px.jsonIndentSpace; i++){
				indentSpace+=" ";
			}
		}

		//format json
		try {
			// Any BadLocationException is ignored, and whatever text was already inserted stays.
			format("", root, this.getStyledDocument(), false);
		} catch (BadLocationException ble) {
		}
		// Leaves the selection collapsed at offset 0, with nothing selected.
		this.setSelectionStart(0);
		this.setSelectionEnd(0);
	}
	
	/**
	 * Append a formatted JSON element to the document.
	 * @param indent String
	 * @param jsonElement JsonElement
	 * @param doc StyledDocument
	 * @param isValueContent true if the element follows a key on the same line
	 * @throws BadLocationException if there is no underlying content
	 */
	private void format (String indent, JsonElement jsonElement, StyledDocument doc, boolean isValueContent) throws BadLocationException {
		// A missing element and a JSON null both print as null.
		if (jsonElement == null || jsonElement.isJsonNull()) {
			doc.insertString(doc.getLength(), indent + "null\n", defStyle);
		} else if (jsonElement.isJsonArray()) {
			
			// When the element follows "key : " on the same line, the indent is skipped so the
			// bracket sits right after the colon.
			if (!isValueContent){
				doc.insertString(doc.getLength(), indent, arrayStyle);
			}
			doc.insertString(doc.getLength(), "[", arrayStyle);
			Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
			// An empty array prints as "[]" on one line.
			if (!it.hasNext()) {
				doc.insertString(doc.getLength(), "]\n", arrayStyle);
				return;
			}
			doc.insertString(doc.getLength(), "\n", arrayStyle);
			while (it.hasNext()) {
				JsonElement element = it.next();
				// For example, [1,"a"] at indent "" prints as "[", "  1", "  \"a\"" and "]", each
				// on its own line.
				format(indent + "  ", element, doc, false);
			}
			doc.insertString(doc.getLength(), indent + "]\n", arrayStyle);
		} else if (jsonElement.isJsonObject()) {
			
			if (!isValueContent){
				doc.insertString(doc.getLength(), indent, objectStyle);
			}
			doc.insertString(doc.getLength(), "{", objectStyle);
			Set<Map.Entry<String, JsonElement>> set = jsonElement.getAsJsonObject().entrySet();
			if (set.isEmpty()) {
				doc.insertString(doc.getLength(), "}\n", objectStyle);
				return;
			}
			doc.insertString(doc.getLength(), "\n", objectStyle);
			
			
			for (Map.Entry<String, JsonElement> entry : set) {
				// Each key is one indentSpace deeper than its braces, and its value follows on the
				// same line through isValueContent true.
				String indent2 = indent + indentSpace;
				doc.insertString(doc.getLength(), indent2 + "\"" + entry.getKey() + "\"", keyStyle);
					
				doc.insertString(doc.getLength(), " : ", defStyle);
									
				format(indent2, entry.getValue(), doc, true);

			}
			
			doc.insertString(doc.getLength(), indent + "}\n", objectStyle);
		} else if (jsonElement.isJsonPrimitive()) {
			// toString of a string primitive gives its quoted, escaped JSON form.
			if (jsonElement.getAsJsonPrimitive().isString()) {
				if (isValueContent){
					doc.insertString(doc.getLength(), jsonElement.toString() + "\n", valueStringStyle);
				}
				else {
					doc.insertString(doc.getLength(), indent + jsonElement.toString() + "\n", valueStringStyle);
				}

			} else {
				if (isValueContent){
					doc.insertString(doc.getLength(), jsonElement.toString() + "\n", valueStyle);
				}
				else {
					doc.insertString(doc.getLength(), indent + jsonElement.toString() + "\n", valueStyle);
				}
			}
		} else {
			// Reached only for a JsonElement that is none of null, array, object or primitive.
			throw new IllegalArgumentException("jsonElement is an unknown element type.");
		}
	}

}
