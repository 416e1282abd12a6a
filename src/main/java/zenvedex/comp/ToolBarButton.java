/*
 * Flat toolbar button with an icon loaded from a resource path. Its border follows the mouse: a
 * raised bevel while the pointer is over it, a lowered bevel while pressed, and no border
 * otherwise. A disabled button gets no bevel but still clears its border on exit or release.
 */
package zenvedex.comp;

import zenvedex.resource.DBAImageResource;

import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * ToolBarButton 
 */
public class ToolBarButton extends JButton {
	String iconPath = null;
	String tipText  = null;
	
	public ToolBarButton (String path, String tip) {
		super();
		this.iconPath = path;
		this.tipText  = tip;
		// The size is fixed at 20 by 24 pixels whatever the icon size.
		setPreferredSize (new Dimension (20, 24));
		setIcon (DBAImageResource.getResource (getClass(), iconPath));
		setBorder (BorderFactory.createEmptyBorder());
		if (tip!= null) {
			setToolTipText (tip);
		}
		jbInit ();		
	}
	
	public void jbInit () 
	{
		this.addMouseListener (new MouseListener () 
		{
			public void mouseEntered (MouseEvent e) 
			{
				AreaIn ();
			}
			public void mouseExited (MouseEvent e) 
			{
				AreaOut ();
			}
			public void mousePressed (MouseEvent e) 
			{
				AreaPress ();
			}
			public void mouseReleased (MouseEvent e) 
			{
				// Release drops the border even with the pointer still over the button. A
				// following click event raises it again.
				AreaOut ();
			}
			public void mouseClicked (MouseEvent e) 
			{
				AreaIn ();
			}
		});
	}
	
	private void AreaIn ()
	{
		if (isEnabled()) 
		{
			setBorder (BorderFactory.createRaisedBevelBorder());
		}
	}
	
	private void AreaOut ()
	{
		setBorder (BorderFactory.createEmptyBorder());
	}
	
	private void AreaPress () 
	{
		if (isEnabled()) 
		{
			setBorder (BorderFactory.createLoweredBevelBorder());
		}
	}
}
