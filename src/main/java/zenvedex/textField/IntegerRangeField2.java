/*
 * An IntegerField that clamps its own value into minValue..maxValue. On focus loss or Enter, a
 * value at or below the minimum becomes the minimum, and one at or above the maximum becomes the
 * maximum. While typing, only an entry reaching the maximum is clamped at once, and an empty field
 * is left empty.
 */
package zenvedex.textField;

import dorvalix.util.PlatformUtil;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * 此Field总是会限定最大和最小值
 *
 */
public class IntegerRangeField2 extends IntegerField {

	private static final long serialVersionUID = -3553067095918107385L;
	private int minValue;
	private int maxValue;

	public IntegerRangeField2(int minValue, int maxValue, boolean positive) {
		super(positive);
		this.minValue = minValue;
		this.maxValue = maxValue;
		init();
	}
	
	private void init() {
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				valueFieldFocusLost(e);
			}
		});
		
		addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					valueFieldKeyReleased(e);
				}
			}
			
			public void keyReleased(KeyEvent e) {
				valueFieldKeyReleased(e);
			}
		});
	}

	private void valueFieldFocusLost(FocusEvent e) {
		Integer v = (Integer) getValue();
		if (v == null) {
			return;
		}
		if (v.intValue() <= minValue) {
			setValue(minValue);
		}
		if (v.intValue() >= maxValue) {
			setValue(maxValue);
		}
	}
	
	/**
	 * Right, Left and Home move the caret and are skipped; keyTyped also runs this when
	 * PlatformUtil enables it.
	 */
	private void valueFieldKeyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_RIGHT
				|| e.getKeyCode() == KeyEvent.VK_LEFT
				|| e.getKeyCode() == KeyEvent.VK_HOME) {
			return;
		}
		Integer v = (Integer) getValue();
		if (v == null) {
			return;
		}
		if (v.intValue() >= maxValue) {
			valueFieldFocusLost(null);
		}
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			valueFieldFocusLost(null);
		}
	}

}
