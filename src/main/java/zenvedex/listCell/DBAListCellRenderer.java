/*
 * Draws list entries that are DBAListNode objects with their text and icon, and shows disabled
 * ones in gray.
 */
package zenvedex.listCell;

import java.awt.Color;
import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class DBAListCellRenderer extends DefaultListCellRenderer {
	   public Component getListCellRendererComponent(JList list, Object value,
       int index, boolean isSelected, boolean cellHasFocus)
   {

      // The list model must hold only DBAListNode values; any other type throws
      // ClassCastException.
      DBAListNode  object = (DBAListNode)value;

      setText(object.toString());
      setIcon(object.getImageIcon());
      
      if (object.isEnable()) {
      	if (isSelected) {
      		setBackground(list.getSelectionBackground());
	      	setForeground(list.getSelectionForeground());
      	} else {
      		setBackground(list.getBackground());
	      	setForeground(list.getForeground());
      	}
      } else {
      	// Disabled entries keep the normal selection background but always use a gray foreground,
      	// so a selected disabled entry still looks selected.
      	if (isSelected) {
      		setBackground(list.getSelectionBackground());
	      	setForeground(Color.gray);
      	} else {
      		setBackground(list.getBackground());
	      	setForeground(Color.gray);
      	}
      }
      
      // The same label instance is returned for every cell, as DefaultListCellRenderer expects.
      return this;
  }
}
