package zenvedex.comp;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI of {@link SteppedComboBox}: its popup is as wide as the box's widest item
 * ({@link SteppedComboBox#getPopupSize()}), not only as wide as the box.
 */
public class SteppedComboBoxUI extends BasicComboBoxUI {

	protected ComboPopup createPopup() {
		BasicComboPopup popup = new BasicComboPopup(comboBox) {
			public void show() {
				Dimension size = comboBox instanceof SteppedComboBox
						? ((SteppedComboBox) comboBox).getPopupSize() : comboBox.getSize();
				size.setSize(size.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));
				Rectangle bounds = computePopupBounds(0, comboBox.getBounds().height, size.width, size.height);
				scroller.setMaximumSize(bounds.getSize());
				scroller.setPreferredSize(bounds.getSize());
				scroller.setMinimumSize(bounds.getSize());
				list.invalidate();
				int selected = comboBox.getSelectedIndex();
				if (selected == -1) {
					list.clearSelection();
				} else {
					list.setSelectedIndex(selected);
				}
				list.ensureIndexIsVisible(list.getSelectedIndex());
				setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());
				show(comboBox, bounds.x, bounds.y);
			}
		};
		popup.getAccessibleContext().setAccessibleParent(comboBox);
		return popup;
	}
}
