package zenvedex.comp;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Combo box UI of {@link SteppedComboBox}: its popup is as wide as the box's widest item
 * ({@link SteppedComboBox#getPopupSize()}), not only as wide as the box.
 */
public class SteppedComboBoxUI extends BasicComboBoxUI {

	/** under Nimbus the basic defaults leave the box without border and in the panel's colour: draw it as a field */
	protected void installDefaults() {
		super.installDefaults();
		if (comboBox.getBorder() == null || comboBox.getBorder() instanceof UIResource)
			comboBox.setBorder(new BorderUIResource.LineBorderUIResource(Color.gray));
		if (comboBox.getBackground() == null || comboBox.getBackground() instanceof UIResource)
			comboBox.setBackground(new ColorUIResource(Color.white));
	}

	protected JButton createArrowButton() {
		JButton button = new BasicArrowButton(SwingConstants.SOUTH, new Color(214, 217, 223), Color.gray, Color.darkGray, Color.white);
		button.setName("ComboBox.arrowButton");
		return button;
	}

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
