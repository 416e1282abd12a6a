package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import javax.swing.JMenu;

/**
 * Menu class with mnemonics handling added, like {@link DbaMenuItem}: outside English the mnemonic is shown
 * as "(c)" after a text that does not contain it.
 */
public class DbaMenu extends JMenu {

	public DbaMenu(String t, char c) {
		super();
		setText(t);
		// '@' means no mnemonic
		if (c != '@') setMnemonic(c);
	}

	public void setMnemonic(char c) {
		super.setMnemonic(c);

		if (LocaleManager.getLanguageChoice() != 0) {
			String t = getText();
			String upper_t = t.toUpperCase();
			String lower_t = t.toLowerCase();

			if (t.length() > 0 && upper_t.indexOf((int)c) < 0 && lower_t.indexOf((int)c) < 0) {
				super.setText(t + "(" + c + ")");
			}
		}
	}

	public void setText(String t) {
		if (getMnemonic() == 0 || LocaleManager.getLanguageChoice() == 0) {
			super.setText(t);
		} else {
			char c = (char)getMnemonic();
			String upper_t = t.toUpperCase();
			String lower_t = t.toLowerCase();

			if (t.length() > 0 && upper_t.indexOf((int)c) < 0 && lower_t.indexOf((int)c) < 0) {
				super.setText(t + "(" + c + ")");
			} else if (t.length() > 0) {
				super.setText(t);
			}
		}
	}
}
