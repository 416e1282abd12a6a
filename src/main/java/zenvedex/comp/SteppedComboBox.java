/*
 * Combo box whose popup can be wider than the box itself. The width is measured from the longest
 * item text and reported by getPopupSize. It keeps one outside ActionListener of its own instead
 * of Swing's list. It also sets a tooltip on each action: the selected item's text, or a fixed
 * string when built with showKey.
 */
package zenvedex.comp;

import zenvedex.GuiUt;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * SteppedComboBox
 */
public class SteppedComboBox extends JComboBox 
{
	/**
	 * This holds the widest item text plus 20 pixels. A value of 0 from the no-argument
	 * constructor makes getPopupSize use the box width.
	 */
	protected int popupWidth;
	/**
	 * Only one outside listener is kept, and each addActionListener call replaces the last.
	 */
	private ActionListener listener = null;
	private String keyTooltip;

	public SteppedComboBox ()
	{
		super ();
		setUI (new SteppedComboBoxUI ());
		popupWidth = 0;
		// super.addActionListener bypasses the override below, which would only store the handler
		// instead of registering it.
		super.addActionListener (new ReflectionAction (this, "this_actionPerformed"));
	}

	public SteppedComboBox (ComboBoxModel aModel)
	{
		super (aModel);
		setUI (new SteppedComboBoxUI ());
		popupWidth = initPreferredWidth ();
		super.addActionListener (new ReflectionAction (this, "this_actionPerformed"));
	}
	
	public SteppedComboBox (Object items[])
	{
		super (items);
		setUI (new SteppedComboBoxUI ());
		popupWidth = initPreferredWidth ();
		super.addActionListener (new ReflectionAction (this, "this_actionPerformed"));
	}
	
	public SteppedComboBox (Object items[], String showKey)
	{
		super (items);
		keyTooltip = showKey;
		setUI (new SteppedComboBoxUI ());
		popupWidth = initPreferredWidth ();
		super.addActionListener (new ReflectionAction (this, "keyTooltip_this_actionPerformed"));
	}

	public SteppedComboBox (Vector items)
	{
		super (items);
		setUI (new SteppedComboBoxUI ());
		popupWidth = initPreferredWidth ();
		super.addActionListener (new ReflectionAction (this, "this_actionPerformed"));
	}

    public void setModel (ComboBoxModel model) 
	{
		super.setModel (model);
    	// The width is remeasured so the new model's items set the popup width.
    	popupWidth = initPreferredWidth ();
    }
		
	private int initPreferredWidth ()
	{
		int maxwidth   = 0;
		int curwidth   = 0;
		int size       = this.getItemCount ();
		FontMetrics fm = GuiUt.getFontMetrics ();
		char[] ca      = null;
		for (int i=0; i<size; i++) 
		{
			ca       = this.getItemAt (i).toString ().toCharArray ();
			curwidth = fm.charsWidth (ca, 0, ca.length);
			// For example, items measuring 14 and 42 pixels give a maximum of 42, and a result of
			// 62.
			maxwidth = (curwidth > maxwidth) ? curwidth : maxwidth;
		}
		return maxwidth + 20;
	}

	public Dimension getPopupSize ()
	{
		Dimension size = getSize ();
		// The popup is never narrower than the box. With popupWidth 62 and a box 100 wide, the
		// popup is 100, and popupWidth keeps 100 afterwards.
		if (popupWidth < 1 || popupWidth < size.width)
			popupWidth = size.width;
		return new Dimension (popupWidth, size.height);
	}
	
	public void addActionListener (ActionListener l)
	{
		listener = l;
	}
	
	public void this_actionPerformed (ActionEvent e)
	{
		Object obj = getSelectedItem ();
		// A null selection leaves the current tooltip, and blank text clears it.
		if (obj != null) 
		{
			if (obj.toString().trim().length() > 0) 
			{
				setToolTipText (getSelectedItem().toString ());
			} else 
			{
				setToolTipText (null);
			}
		}
		if (listener != null) 
			listener.actionPerformed (e);
	}
	
	public void keyTooltip_this_actionPerformed (ActionEvent e)
	{
		// The tooltip stays the fixed showKey text whatever is selected.
		setToolTipText (keyTooltip);
		if (listener != null) 
			listener.actionPerformed (e);
	}
}
