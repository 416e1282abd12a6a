/*
 * Fixed-size button whose label gets its mnemonic appended in brackets, as in "Print(K)", when the
 * language choice is non-zero and the label lacks that letter. Every constructor ends in the
 * (Dimension, boolean) one, which pins the size, picks the border and binds Enter. The labelled
 * constructors then call setText before setMnemonic, so setMnemonic adds the bracket. The
 * unbracketed label stays in text for getRealText.
 */
package zenvedex.comp;

import zenvedex.locale.LocaleManager;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Class for standard buttons in the application.
 * Provides setting button mnemonic and text.
 */
public class DbaButton extends JButton {

	/**
	 * Raw label last passed to setText, without any bracketed mnemonic.
	 */
	private String text = null;

	public DbaButton(Dimension d, String t, char c, ImageIcon i, ReflectionAction a) {
		this(d, false);
		setText(t);
		setMnemonic(c);
		setToolTipText(t);
		if(i != null) {
			setIcon(i);
		}
		if(a != null) {
			addActionListener(a);
		}
	}
	
	public DbaButton(Dimension d, String t, char c, ReflectionAction a) {
		this(d, t, c, null, a);
	}
	
	public DbaButton(String t, char c, ReflectionAction a) {
		this(new Dimension(100, 24), t, c, a);
	}
	
	public DbaButton(Dimension d, boolean b, String t, char c, ImageIcon i, ReflectionAction a) {
		this(d, b);
		setText(t);
		setMnemonic(c);
		setToolTipText(t);
		if(i != null) {
			setIcon(i);
		}
		if(a != null) {
			addActionListener(a);
		}
	}

	public DbaButton(String t, char c) {
		this(new Dimension(100, 24), t, c, null);
	}
	
	public DbaButton(Dimension d, boolean b) {
		setPreferredSize(d);
		setMaximumSize(d);
		setMinimumSize(d);
		setMargin(new Insets(0, 0, 0, 0));
		if (b) {
			setBorder(BorderFactory.createRaisedBevelBorder());
		} else {
			setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
		}
		
		InputMap im = getInputMap();
		// Maps Enter and its release to the button's press and release actions in the focused
		// input map, so Enter clicks it like Space does.
		im.put(KeyStroke.getKeyStroke("ENTER"), "pressed");
		im.put(KeyStroke.getKeyStroke("released ENTER"), "released");
	}

	public DbaButton(Dimension d) {
		this(d, false);
	}

	public DbaButton() {
		this(new Dimension(100, 24));
	}

	// Shows the mnemonic char in brackets after the button's text
	// when the text doesn't contain it, e.g. "Text(K)"; Alt-K performs the action.
	public void setMnemonic(char c) {
		super.setMnemonic(c);
		if (LocaleManager.getLanguageChoice() != 0) {
			String t = this.getText();
			if (t.indexOf(Character.toLowerCase(c)) >= 0) return;
			if (t.indexOf(Character.toUpperCase(c)) >= 0) return;
			if (t.length() > 0) {
				// 40 and 41 are '(' and ')'. When both occur past the first character, the label
				// is cut at the first '(' before the new bracket is added, so "Save(S)" with 'X'
				// gives "Save(X)". The text field is not updated here.
				if (t.indexOf(40) > 0 && t.indexOf(41) > 0) {
					String s = t;
					t = String.copyValueOf(t.toCharArray(), 0, t.indexOf(40));
				}
				super.setText(t + "(" + c + ")");
			}
		}
	}
	
	public String getRealText() {
		if(text != null) {
			return text;
		}
		return super.getText();
	}

	public void setText(String t) {
		text = t;
		if (getMnemonic() != 0
				&& (LocaleManager.getLanguageChoice() != 0)) {
			if (LocaleManager.getLanguageChoice() != 0) {
				char c = (char) getMnemonic();

				// Case is ignored: "Open" with 'o' stays "Open", "Print" with 'K' becomes
				// "Print(K)", and "Save(S)" with 'X' becomes "Save(X)". t must be non-null in this
				// branch.
				if (t.indexOf(Character.toLowerCase(c)) >= 0
						|| t.indexOf(Character.toUpperCase(c)) >= 0) {
					// This mnemonic is in usage. Don't show it in brackets
					super.setText(t);
				} else if (t.indexOf(40) >= 0 && t.indexOf(41) >= 0) {
					String s = String.copyValueOf(t.toCharArray(), 0, t
							.indexOf(40));
					super.setText(s + "(" + c + ")");
				} else {
					super.setText(t + "(" + c + ")");
				}
			}
		} else {
			super.setText(t);
		}
	}

}
