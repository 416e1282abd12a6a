/*
 * Base tree node that returns getText from toString and builds a grayed copy of its icon from
 * getImageIcon on the first request, then caches it.
 */
package dalravia.Qbe.treetable;

import java.awt.Image;

import javax.swing.GrayFilter;
import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

public abstract class AbstractDmMutableTreeNode
	extends DefaultMutableTreeNode
	implements DmTreeNodeInterface
{

	private ImageIcon disableIcon = null;

	/**
	 * 編集可否を取得する. 常に編集不可.
	 * @return boolean false
	 */
	public boolean isEditable() {
		return false;
	}

	public ImageIcon getDisableImageIcon(){
	
		// getImageIcon must return a non-null icon on the first call; every later call returns the
		// cached disableIcon.
		if( disableIcon == null ){
			ImageIcon icon = getImageIcon();
			Image img = icon.getImage();
			
			img = GrayFilter.createDisabledImage( img );
			icon.setImage( img );
			disableIcon = icon;
		}
		return disableIcon;	
	}

	public String toString(){
		return getText();
	}

}
