/*
 * Panel that shows text split at its first newline. The part before it goes in a bold title area
 * at the top and the rest in a plain body area below. Both areas are read-only, word-wrapping text
 * areas that take the panel background, and setText splits new text the same way.
 */
package zenvedex.comp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * Title bar component.
 */
public class WizardTextPane extends JPanel {
	
	/**
	 * These defaults are kept when the constructor gets a size of zero or less.
	 */
	private int FirstLineFontSize = 18;
	private int OtherLineFontSize = 12;

	private WizardTextArea titlearea = new WizardTextArea ();
	private WizardTextArea bodyarea  = new WizardTextArea ();

	public WizardTextPane (int first, int other)
	{
		this (first, other, Color.WHITE, null);
	}

	public WizardTextPane (int first, int other, String source)
	{
		this (first, other, Color.WHITE, source);
	}

	public WizardTextPane (int first, int other, Color background)
	{
		this (first, other, background, null);
	}

	public WizardTextPane (int first, int other, Color background, String source)
	{
		super ();
		setLayout (new BorderLayout (0, 0));
		if (source != null)
		{
			// For example, "Step 1\nChoose a file" gives the title "Step 1" and the body "Choose a
			// file". Text with no newline is all title.
			int jumpLine = source.indexOf ('\n');
			if (jumpLine < 0)
			{
				titlearea = new WizardTextArea (source);
				bodyarea  = new WizardTextArea ();
			}
			else
			{
				titlearea = new WizardTextArea (source.substring (0, jumpLine));
				bodyarea  = new WizardTextArea (source.substring (jumpLine + 1));
			}
		}
		else
		{
			titlearea = new WizardTextArea ();
			bodyarea  = new WizardTextArea ();
		}
		// A null background falls back to the look and feel's button color.
		Color bg = ((background == null) ? UIManager.getColor ("Button.background") : background);
		setBackground (bg);
		titlearea.setBackground (bg);
		bodyarea.setBackground (bg);
		if (first  > 0) FirstLineFontSize = first;
		if (other  > 0) OtherLineFontSize = other;
		titlearea.setFont (new Font (titlearea.getFont ().getName (), Font.BOLD, FirstLineFontSize));
		bodyarea.setFont (new Font (bodyarea.getFont ().getName (), Font.PLAIN, OtherLineFontSize));
		bodyarea.setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
		add (titlearea, "North");
		add (bodyarea, "Center");
		setBorder (BorderFactory.createEmptyBorder (5, 5, 5, 5));
		// Setting the same text again also moves the carets to the start, so the top of each area
		// shows.
		if (source != null)
			setText (source);
	}

	public void setText (String source)
	{
		if (source == null)
			return;
		int jumpLine = source.indexOf ('\n');
		// Text with no newline changes only the title, so any earlier body text stays.
		if (jumpLine < 0)
		{
			titlearea.setText (source);
		}
		else
		{
			titlearea.setText (source.substring (0, jumpLine));
			bodyarea.setText (source.substring (jumpLine + 1));
			bodyarea.setCaretPosition (0);
		}
		titlearea.setCaretPosition (0);
	}

	/**
	 * The JPanel constructor can call this before the field initializers run, when both areas are
	 * still null, hence the checks.
	 */
	public void setBackground (Color color)
	{
		super.setBackground (color);
		if (titlearea != null)
			titlearea.setBackground (color);
		if (bodyarea != null)
			bodyarea.setBackground (color);
	}

	/**
	 * TextArea
	 */
	private class WizardTextArea extends JTextArea
	{
		public WizardTextArea ()
		{
			// Passing null runs the shared setup and sets no text.
			this (null);
		}

		public WizardTextArea (String text)
		{
			super ();
			setEditable (false);
			setLineWrap (true);
			setWrapStyleWord (true);
			setBorder (BorderFactory.createEmptyBorder ());
			if (text != null)
				setText (text);
		}
	}

}
