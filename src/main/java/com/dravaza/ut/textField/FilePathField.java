/*
 * A composite input for a file path: a text field in the centre and a small "..." button on the
 * east. The button opens a file chooser and writes the chosen path back into the field. Changes
 * are reported through at most one ActionListener and one PropertyChangeListener, each called with
 * a null event. The action listener fires on focus loss, on Enter or Tab, and after an approved
 * chooser dialog; the property listener fires on any other key.
 */
package com.dravaza.ut.textField;

import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.filechooser.FileFilter;

public class FilePathField extends JPanel {

	/**
	 * Used only to decide whether the current text is detailed enough to seed the chooser's
	 * starting directory.
	 */
	String fileseparator = System.getProperty("file.separator");

	private CharField File_Path = new CharField(255, true);

	private JButton Browse_Button = new JButton();

	private String buttonText = null;

	/**
	 * Owner component for the chooser dialog; the constructor substitutes this panel when no
	 * component is given.
	 */
	private Component parent = null;

	/**
	 * When non-null, every entry becomes a choosable filter and the first one is preselected.
	 */
	private FileFilter[] filter = null;

	private ActionListener listener = null;

	private PropertyChangeListener pclistener = null;

	/**
	 * Passed unchanged to the chooser on each browse.
	 */
	private int mode = 0;

	public FilePathField(Component comp, String buttonText,
			FileFilter[] filter) {
		parent = comp == null ? this : comp;
		this.buttonText = buttonText;
		this.filter = filter;
		// Setup errors are only printed, so the constructor still returns a panel that may be
		// partly built.
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		File_Path.setCaretPosition(0);
		Browse_Button.setMargin(new Insets(2, 2, 2, 2));

		Browse_Button.setText("...");
		Browse_Button.setPreferredSize(new Dimension(20,24));
		// Browse_Button_actionPerformed is referenced here only by this string, so renaming that
		// method means changing the string as well.
		Browse_Button
				.addActionListener(new ReflectionAction(this,
						"Browse_Button_actionPerformed"));
		File_Path.setBorder(null);
		File_Path.addKeyListener(new KeyAdapter() {
			// Forwards typed keys only when the platform flag is set; key releases are always
			// forwarded, so one keystroke can reach the handler twice.
			@Override
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					File_Path_keyReleased(e);
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				File_Path_keyReleased(e);
			}
		});
		File_Path.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Passes a null event, so listeners must not dereference it.
				if(listener != null) {
					listener.actionPerformed(null);
				}
			}
		});
		this.setLayout(new BorderLayout());
		this.add(File_Path, BorderLayout.CENTER);
		this.add(Browse_Button, BorderLayout.EAST);
	}

	/**
	 * Takes effect at the next browse; if none is set, the first browse stores the localized
	 * "Open" text here.
	 */
	public void setButtonText(String text) {
		this.buttonText = text;
	}

	public void setText(String text) {
		File_Path.setText(text);
	}

	public String getText() {
		return File_Path.getText();
	}

	/**
	 * Enabled state is pushed to both children so the field and button cannot be used on a
	 * disabled panel.
	 */
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);
		File_Path.setEnabled(enable);
		Browse_Button.setEnabled(enable);
	}

	public void setFileSelectionMode(int mode) {
		this.mode = mode;
	}

	public void Browse_Button_actionPerformed(ActionEvent e) {
		// The bundle is looked up on every click but is read only when no button text has been
		// set.
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
				"dbautproperties.zenvedex.Res", LocaleManager.getLocale());
		DbaFileChooser chooser = new DbaFileChooser();
		if (filter != null) {
			int size = filter.length;
			for (int i = 0; i < size; i++) {
				chooser.addChoosableFileFilter(filter[i]);
			}
			// A non-null but empty array fails here, because index 0 does not exist.
			chooser.setFileFilter(filter[0]);
		}
		chooser.setLocale(LocaleManager.getLocale());
		String path = File_Path.getText();
		// The directory is seeded only when a separator appears after the first character; with
		// "/" as separator, "/tmp" gives index 0 and is not used, while "docs/a.txt" gives index 4
		// and is.
		if (path != null && path.length() > 0
				&& (path.indexOf(fileseparator) > 0)) {
			chooser.setCurrentDirectory(path);
		}
		chooser.setFileSelectionMode(mode);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileHidingEnabled(false);
		if (buttonText == null) {
			buttonText = res.getString("Open");
		}
		int state = chooser.showDialog(parent, buttonText);
		// Any state other than 0 ends the method without touching the field or notifying
		// listeners.
		if (state != 0) {
			return;
		}
		File f = chooser.getSelectedFile();
		if (f == null || f.getPath() == null) {
			return;
		}
		// Paths of 255 or more characters are only logged and the field keeps its old text, yet
		// the action listener below still fires.
		if (f.getPath().length() > 254) {
			System.out
					.println("File path is longer than 254.");
		} else {
			File_Path.setText(f.getPath());
			// Scrolls back to the start so the beginning of a long path stays visible.
			File_Path.setCaretPosition(0);
		}
		if(listener != null) {
			listener.actionPerformed(null);
		}
	}

	/**
	 * Reached from both keyTyped and keyReleased; typed events report VK_UNDEFINED as their key
	 * code, so they always take the property-change branch.
	 */
	void File_Path_keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_ENTER
				|| e.getKeyCode() == KeyEvent.VK_TAB) {
			if (listener != null) {
				listener.actionPerformed(null);
			}
		} else {
			if (pclistener != null) {
				pclistener.propertyChange(null);
			}
		}
	}

	public boolean isEmpty() {
		String txt = File_Path.getText();
		// Whitespace-only text counts as empty.
		return txt == null || txt.trim().length() == 0;
	}

	/**
	 * Only the latest listener is kept for key notifications; each listener given here is also
	 * added to the text field, so earlier ones still receive the field's own property events. The
	 * null check covers calls made before field initializers have run.
	 */
	@Override
	public void addPropertyChangeListener(PropertyChangeListener pclistener) {
		this.pclistener = pclistener;
		if (File_Path != null) {
			File_Path.addPropertyChangeListener(pclistener);
		}
	}

	/**
	 * Holds one listener; a second call replaces the first.
	 */
	public void addActionListener(ActionListener l) {
		listener = l;
	}

	/**
	 * Clears the slot only when it holds the same instance.
	 */
	public void removeActionListener(ActionListener l) {
		if (listener == l) {
			listener = null;
		}
	}

	/**
	 * Sends focus straight to the text field, so callers land in the editable part.
	 */
	@Override
	public void requestFocus() {
		File_Path.requestFocus();
	}
}
