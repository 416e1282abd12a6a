/*
 * Menu item whose constructors combine text, mnemonic, action listener and accelerator. When the
 * language choice is nonzero and the mnemonic letter is absent from the label in either case, the
 * setters append it in parentheses. Constructors set the text before the mnemonic, so it is
 * setMnemonic that adds the suffix.
 */
package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class DbaMenuItem extends JMenuItem {

public DbaMenuItem() {
	super();
}

public DbaMenuItem(String t, char c, ReflectionAction a) {
	this();
	setText(t);
	setMnemonic(c);
	addActionListener(a);
}

public DbaMenuItem(String t, ReflectionAction a) {
	this();
	setText(t);
	addActionListener(a);
}

public DbaMenuItem(String t, char c, ReflectionAction a, KeyStroke k) {
	this();
	setText(t);
	setMnemonic(c);
	addActionListener(a);
	setAccelerator(k);
}

public DbaMenuItem(String t, char c) {
	this();
	setText(t);
	// '@' means no mnemonic
	if (c != '@') setMnemonic(c);
}

public DbaMenuItem(String t, char c, KeyStroke k) {
	this();
	setText(t);
	setMnemonic(c);
	setAccelerator(k);
}

/**
 * Example with a nonzero language choice: "Open" with 'X' becomes "Open(X)"; with 'o' the text
 * stays, because "open" contains it.
 */
public void setMnemonic(char c) {
	super.setMnemonic(c);

	if (LocaleManager.getLanguageChoice() != 0) {
		String t = getText();
		String upper_t = t.toUpperCase();
		String lower_t = t.toLowerCase();

		if (t.length() > 0 && upper_t.indexOf((int)c) < 0 && lower_t.indexOf((int)c) < 0) {
			super.setText( t + "(" + c + ")");
		}
	}
}

public void setText(String t) {
	if (getMnemonic() == 0 || LocaleManager.getLanguageChoice() == 0) {
		super.setText(t);
	} else if (LocaleManager.getLanguageChoice() != 0) {
		char c = (char)getMnemonic();
		String upper_t = t.toUpperCase();
		String lower_t = t.toLowerCase();

		// Same check as setMnemonic; an empty string falls through both branches and keeps the old
		// text.
		if (t.length() > 0 && upper_t.indexOf((int)c) < 0 && lower_t.indexOf((int)c) < 0) {
			super.setText( t + "(" + c + ")");
		} else if (t.length() > 0) {
			super.setText(t);
		}
	}
}

}
