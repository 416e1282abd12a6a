/*
 * Toggle button built either at a fixed 110 by 24 size with zero margin (the no-argument
 * constructor and the mnemonic constructors) or in an icon-only compact form. It has the same
 * mnemonic handling as DbaMenuItem: with a nonzero language choice, a mnemonic missing from the
 * label is appended in parentheses.
 */
package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

public class DbaToggleButton extends JToggleButton {

public DbaToggleButton() {
	super();
	setPreferredSize(new Dimension(110, 24));
	setMinimumSize(new Dimension(110, 24));
	setMaximumSize(new Dimension(110, 24));
	setMargin(new Insets(0, 0, 0, 0));
}

/**
 * Does not call this(), so no fixed size applies; with showButtonText false, the text becomes the
 * tooltip and the button gets a preferred width of 20 and no border.
 */
public DbaToggleButton(String t, ImageIcon i, boolean showButtonText) {
	super();
	if (showButtonText)
		setText(t);
	else {
		setToolTipText(t);
		setPreferredSize(new Dimension(20, 24));
		setBorder(BorderFactory.createEmptyBorder());
	}
	setIcon(i);
}

/**
 * The text is set before the mnemonic so that setMnemonic can append the suffix.
 */
public DbaToggleButton(String t, char c, ReflectionAction a, ImageIcon i) {
	this();
	setText(t);
	setMnemonic(c);
	addActionListener(a);
	setIcon(i);
}

public DbaToggleButton(String t, ImageIcon i) {
	this(t, i, true);
}

public DbaToggleButton(String t, char c, ImageIcon i) {
	this();
	setText(t);
	setMnemonic(c);
	setIcon(i);
}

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

		if (t.length() > 0 && upper_t.indexOf((int)c) < 0 && lower_t.indexOf((int)c) < 0) {
			super.setText( t + "(" + c + ")");
		} else if (t.length() > 0) {
			super.setText(t);
		}
	}
}

}
