/*
 * Check-box menu item that, when the language choice is non-zero, appends its mnemonic in brackets
 * to a label lacking that letter in either case. Constructors set the text before the mnemonic, so
 * setMnemonic adds the bracket; passing '@' as the char means no mnemonic is set.
 */
package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.KeyStroke;

/**
 * JCheckBoxMenuItem class with mnemonics handling added
 */
public class DbaJCheckBoxMenuItem extends JCheckBoxMenuItem {

	public DbaJCheckBoxMenuItem() {

	}

	public DbaJCheckBoxMenuItem(String t, char c, ReflectionAction a) {
		this();
		setText(t);
		setMnemonic(c);
		addActionListener(a);
	}

	public DbaJCheckBoxMenuItem(String t, ReflectionAction a) {
		this();
		setText(t);
		addActionListener(a);
	}

	public DbaJCheckBoxMenuItem(String t, char c, ReflectionAction a,
			KeyStroke k) {
		this();
		setText(t);
		setMnemonic(c);
		addActionListener(a);
		setAccelerator(k);
	}

	public DbaJCheckBoxMenuItem(String t, char c) {
		this();
		setText(t);
		if (c != '@') {
			setMnemonic(c);
		}
	}

	public DbaJCheckBoxMenuItem(String t, char c, KeyStroke k) {
		this();
		setText(t);
		setMnemonic(c);
		setAccelerator(k);
	}

	// Shows the mnemonic char in brackets after the item's text
	// when the text doesn't contain it, e.g. "Text(K)"; Alt-K performs the action.
	public void setMnemonic(char c) {
		super.setMnemonic(c);
		if (LocaleManager.getLanguageChoice() != 0) {
			String t = this.getText();
			String upper_t = t.toUpperCase();
			String lower_t = t.toLowerCase();

			// The upper- and lower-cased copies make letter matching case-insensitive: "File" with
			// 'f' stays "File", while "Edit" with 'K' becomes "Edit(K)".
			if (t.length() > 0 && upper_t.indexOf(c) < 0
					&& lower_t.indexOf(c) < 0) {
				super.setText(t + "(" + c + ")");
			}
		}
	}

	public void setText(String t) {
		if (getMnemonic() != 0
				&& (LocaleManager.getLanguageChoice() != 0)) {

			if (LocaleManager.getLanguageChoice() != 0) {

				char c = (char) getMnemonic();
				String upper_t = t.toUpperCase();
				String lower_t = t.toLowerCase();

				// In this branch an empty t leaves the shown label as it was, and t must be
				// non-null.
				if (t.length() > 0 && upper_t.indexOf(c) < 0
						&& lower_t.indexOf(c) < 0) {
					super.setText(t + "(" + c + ")");
				} else if (t.length() > 0) {
					super.setText(t);

				}
			}
		} else {
			super.setText(t);
		}
	}
}
