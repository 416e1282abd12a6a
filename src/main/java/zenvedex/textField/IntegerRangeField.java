/*
 * A Swing panel for entering a whole number between a minimum and a maximum, built from an
 * IntegerField, optional up/down buttons and, for page or frame data, a unit combo box. Typing,
 * focus loss and the buttons all go through handlers that clamp the value into min..max and step
 * past values listed in a sorted excluded array. They then notify the single registered
 * ActionListener with a null event. setInitValue records a starting value and unit, and isChanged
 * later compares against them.
 */
package zenvedex.textField;

import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.util.JavaTypeUtil;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

public class IntegerRangeField extends JPanel{
	private static final long serialVersionUID = 2918118184901005469L;
	/**
	 * Only one listener is held, since addActionListener replaces it, and every call passes it a
	 * null event.
	 */
	private ActionListener listener = null;
	public IntegerField Value_Field = null;

	private JButton Up_Button = new JButton();
	private JButton Down_Button = new JButton();

	private int min = 0;
	private int max = Integer.MAX_VALUE;
	/**
	 * Digit count of min without a minus sign, set once in the constructor; while typing, the key
	 * handler clamps only entries longer than this.
	 */
	private int minFieldLen = 0;

	/**
	 * When true, 0 is accepted outside min..max: focus loss keeps it, Up from 0 goes to min and
	 * Down from min goes to 0.
	 */
	private boolean isDbbkful = false;
	private Integer objI = null;

	/**
	 * When false, an empty field is filled with min on focus loss.
	 */
	private boolean nullable = true;
	/**
	 * When true, the text field gets a lowered bevel border and the up/down buttons are shown;
	 * when false it gets an empty border and the buttons are not added.
	 */
	private boolean borderNormal = true;

	/**
	 * Must be sorted ascending for the binary searches below. Only its listed elements are
	 * excluded, and its first and last elements decide where a value steps out to.
	 */
	private int []excludedRange = null;
	/**
	 * Null unless dataType is page or frame; its indices 0, 1 and 2 are the base unit, M and G.
	 */
	public JComboBox unitComboBox = null;

	private int dataType = -1;

	public final static int DATA_TYPE_NORMAL = -1;
	//for page
	public final static int DATA_TYPE_PAGE   = 0;
	public final static int DATA_TYPE_FRAME  = 1;

	/**
	 * Unit set by setUnit or the String setInitValue; isChanged treats it as the starting combo
	 * selection.
	 */
	private int unitType = -1;

	public final static int UNIT_TYPE_NONE = -1;
	//for page
	public final static int UNIT_TYPE_PAGE   = 0;
	/**
	 * The megabyte and gigabyte constants equal combo indices 1 and 2, so they are used directly
	 * as indices.
	 */
	public final static int UNIT_TYPE_MEGABYTES = 1;
	public final static int UNIT_TYPE_GIGABYTES = 2;
	//for frame
	public final static int UNIT_TYPE_FRAME  = 3;

	/**
	 * The argument order used throughout is max before min; this gives the full int range.
	 */
	public IntegerRangeField() {
		this(Integer.MAX_VALUE, Integer.MIN_VALUE);
	}

	public IntegerRangeField(int dataType) {
		this(true, Integer.MAX_VALUE, Integer.MIN_VALUE, null, dataType);
	}

	public IntegerRangeField(int max, int min) {
		this(true, max, min);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min) {
		this(borderNormal, max, min, null, DATA_TYPE_NORMAL);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min, int dataType) {
		this(borderNormal, max, min, null, dataType);
	}

	public IntegerRangeField(boolean borderNormal, int max, int min, int[] excludedRange, int dataType) {
		this(borderNormal, max, min, excludedRange, dataType, true);
	}

	/**
	 * setMax and setMin run before minFieldLen is derived from min, so a later setMin leaves
	 * minFieldLen as it was. Any exception during setup is printed and swallowed, so the
	 * constructor returns normally.
	 */
	public IntegerRangeField(boolean borderNormal, int max, int min, int[] excludedRange, int dataType, boolean positive) {
		try {
			setMax(max);
			setMin(min);
			this.excludedRange = excludedRange;
			this.borderNormal = borderNormal;
			this.dataType = dataType;
			Value_Field = new IntegerField(positive);

			// digit count of the minimum, not counting a minus sign
			objI = new Integer(getMin());
			minFieldLen = objI.toString().length();
			// Example: min -5 gives "-5", length 2, reduced to 1; min 100 gives 3.
			if(getMin() < 0 && minFieldLen > 1) minFieldLen--;

			jbInit();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public IntegerRangeField(int max, int min, boolean nullable) {
		this(true, max, min);
		this.nullable = nullable;
	}

	public IntegerRangeField(int value, int max, int min) {
		this(max, min);
		setInitValue( value);
	}

	public IntegerRangeField(int max, int min,  int []excludedRange){
		this(true, max, min, excludedRange, DATA_TYPE_NORMAL);
	}

	public IntegerRangeField(int value, int max, int min, boolean positive) {
		this(true, max, min, null, DATA_TYPE_NORMAL, positive);
		setInitValue( value);
	}
	
	public IntegerRangeField(String value, int max, int min, int dataType, boolean positive) {
		this(true, max, min, null, dataType, positive);
		setInitValue(value);
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public void addActionListener( ActionListener l){
		listener = l;
	}

	private void jbInit() throws Exception {
		setLayout(new BorderLayout());

		Value_Field.setName("IntegerValueField");
		if (borderNormal) {
			Value_Field.setBorder(BorderFactory.createLoweredBevelBorder());
		} else {
			Value_Field.setBorder(BorderFactory.createEmptyBorder());
		}
		Value_Field.setPreferredSize(new Dimension(55, 24));
		
		Value_Field.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				// On platforms where PlatformUtil enables keyTyped, one keystroke can run the
				// handler, and notify the listener, twice.
				if (PlatformUtil.isKeyTypedEnabled()) {
					Value_Field_keyReleased(e);
				}
			}
			
			public void keyReleased(KeyEvent e) {
				Value_Field_keyReleased(e);
			}
		});
		JPanel jPanel1 = new JPanel();
		jPanel1.setLayout(new GridLayout(2, 1));
		Value_Field.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				Value_Field_focusLost(e);
			}
		});

		// The handler is named by a string that matches the public method below, so renaming
		// either method means changing this string too.
		Up_Button.addActionListener(new ReflectionAction(this,
				"Up_Button_actionPerformed"));
		Down_Button.addActionListener(new ReflectionAction(this,
				"Down_Button_actionPerformed"));

		Up_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Up_Button.setPreferredSize(new Dimension(22, 10));
		Up_Button.setIcon( DBAImageResource.getResource(this.getClass(), "/dbautimages/up.gif") );

		Down_Button.setBorder(BorderFactory.createRaisedBevelBorder());
		Down_Button.setPreferredSize(new Dimension(22, 10));
		Down_Button.setIcon( DBAImageResource.getResource(this.getClass(), "/dbautimages/down.gif") );

		jPanel1.add(Up_Button, null);
		jPanel1.add(Down_Button, null);
		// For page or frame data, the field and buttons go into an inner panel so the unit combo
		// can sit at the far east.
		if (dataType != DATA_TYPE_NORMAL) {
			JPanel valuePanel = new JPanel(new BorderLayout());
			valuePanel.add(Value_Field, BorderLayout.CENTER);
			if (borderNormal) {
				valuePanel.add(jPanel1, BorderLayout.EAST);
			}
			
			if (dataType == DATA_TYPE_PAGE) {
				unitComboBox = new JComboBox(new String[] { "page", "M", "G" });
			} else if (dataType == DATA_TYPE_FRAME) {
				unitComboBox = new JComboBox(new String[] { "frame", "M", "G" });
			}
			unitComboBox.setPreferredSize(new Dimension(80, 24));
			unitComboBox.setName("UnitComboBox");
			add(valuePanel, BorderLayout.CENTER);
			add(unitComboBox, BorderLayout.EAST);
		} else {
			this.add(Value_Field, BorderLayout.CENTER);
			if (borderNormal) {
				this.add(jPanel1, BorderLayout.EAST);
			}
		}
	}

	/**
	 * Only the child components change; the panel's own enabled state is left as it is.
	 */
	public void setEnabled(boolean flag) {
		Value_Field.setEnabled(flag);
		Up_Button.setEnabled(flag);
		Down_Button.setEnabled(flag);
		if (unitComboBox != null) {
			unitComboBox.setEnabled(flag);
		}
	}

	/**
	 * An empty field yields 0, so use getValue to tell empty from zero.
	 */
	public int getInt() {
		Integer v = (Integer) Value_Field.getValue();
		if (v == null) {
			return 0;
		}
		return v.intValue();
	}
	
	/**
	 * Appends the selected unit letter: value 512 with index 1 gives "512M", and with index 0 just
	 * "512". An empty field gives null whatever the unit.
	 */
	public String getStringValue() {
		Integer i = getValue();
		String str = null;
		int index = 0;
		if (i != null) {
			str = i.toString();
			if (unitComboBox != null) {
				index = unitComboBox.getSelectedIndex();
				if (index == UNIT_TYPE_MEGABYTES) {
					str += 'M';
				} else if (index == UNIT_TYPE_GIGABYTES) {
					str += 'G';
				}
			}
		}
		return str;
	}

	/**
	 * Checks the raw text, so a field holding only spaces counts as empty.
	 */
	public boolean isEmpty(){
		String txt = Value_Field.getText();
		if (txt == null || txt.trim().length() == 0) {
			return true;
		}
		return false;
	}

	public Integer getValue(){
		Integer v = (Integer)Value_Field.getValue();
		if (v == null) {
			return null;
		}
		return v;
	}

	/**
	 * The base unit is index 0, so frame and the unset -1 both map to 0. A unit that differs from
	 * this baseline counts as a change even if the number is the same; otherwise the text field
	 * decides.
	 */
	public boolean isChanged(){
		int initIndex = (unitType == UNIT_TYPE_FRAME || unitType == UNIT_TYPE_NONE) ? 0 : unitType;
		if( unitComboBox != null && initIndex != unitComboBox.getSelectedIndex()){
			return true;
		}
		else return Value_Field.isChanged();
	}

	public int getUnit(){
		if( unitComboBox == null ) return -1;
		else return unitComboBox.getSelectedIndex();
	}

	/**
	 * Ignored when there is no combo box; otherwise it also moves the baseline that isChanged
	 * compares against.
	 */
	public void setUnit(int unitType){
		if( unitComboBox != null ){
			this.unitType = unitType;
			changeUnit();
		}
	}

	/**
	 * True only when value is an element of the array; binarySearch needs the array sorted
	 * ascending.
	 */
	private boolean isInExcludedRange( int value){
		return ( excludedRange != null &&
		         Arrays.binarySearch( excludedRange, value) >= 0 ) ? true : false;
	}

	/**
	 * A value in the upper half of the array goes just above the largest element, and any other
	 * value goes just below the smallest. Example: {5,6,7,8} has middle index 1, so 7 (index 2)
	 * gives 9 and 6 (index 1) gives 4. A value that is not found has a negative index and takes
	 * the lower side; with no array the result is 0.
	 */
	private int getOutsideExcludedValue( int value){
	    int index;
		int middle;
		int result = 0;
		if( excludedRange != null ){
			index = Arrays.binarySearch( excludedRange, value);
			middle = ( excludedRange.length - 1) / 2;
			if( index > middle )
				result = getMaxExcludedValue() + 1;
			else result = getMinExcludedValue() - 1;
		}
		return result;
	}

	/**
	 * Both helpers assume a non-null, non-empty array.
	 */
	private int getMinExcludedValue(){
		return excludedRange[ 0];
	}

	private int getMaxExcludedValue(){
		return excludedRange[ excludedRange.length - 1];
	}

	/**
	 * Any other unitType is used directly as the index; -1 clears the combo selection, as
	 * JComboBox does for that index.
	 */
	private void changeUnit() {
		if (unitType == UNIT_TYPE_FRAME) {
			unitComboBox.setSelectedIndex(0);
		} else {
			unitComboBox.setSelectedIndex(unitType);
		}
	}

	public void setDbbkful( boolean flag ){
		isDbbkful = flag;
	}

	public void setNullable( boolean flag){
		nullable = flag;
	}
   	/**
   	 * Also called with null from the key handler, since the event is unused. Each check below uses
   	 * the value read at entry, so a later setValue overrides an earlier one.
   	 */
   	void Value_Field_focusLost(FocusEvent e) {
   		Integer v = (Integer)Value_Field.getValue();
   		if (v == null) {
   			if (!nullable) {
   				Value_Field.setValue(getMin());
   			}
   			return;
   		}

   		// In that mode, 0 is left as typed even when min is above 0.
   		if( isDbbkful && v.intValue() == 0) return;
        if( v.intValue() <= getMin()){
        	Value_Field.setValue( getMin());
        }
        if ( v.intValue() >= getMax())
        	Value_Field.setValue( getMax());
        // Example: with min 1, max 100 and excluded {50,51,52}, 51 sits at index 1, the middle, so
        // it becomes 49, while 52 becomes 53.
        if( isInExcludedRange( v.intValue())){
        	Value_Field.setValue( getOutsideExcludedValue( v.intValue()));
        }
	}

    /**
     * An empty field starts at min; at or above max nothing changes, but the listener is still
     * notified.
     */
    public void Up_Button_actionPerformed(ActionEvent e) {
        Integer v = (Integer)Value_Field.getValue();
        if (v == null) {
        	Value_Field.setValue(getMin());
        } else if( isDbbkful && v.intValue() == 0){
	   		Value_Field.setValue( getMin());
    	} else if (v.intValue() < getMax()) {
    		if (isInExcludedRange(v.intValue() + 1)) {
    			Value_Field.setValue(getMaxExcludedValue() + 1);
    		} else {
    			Value_Field.setValue(v.intValue() + 1);
    		}
        }
        if (listener != null) {
        	listener.actionPerformed(null);
        }
    }

    /**
     * An empty field starts at max; outside that mode, a value at or below min stays where it is.
     */
    public void Down_Button_actionPerformed(ActionEvent e) {
        Integer v = (Integer)Value_Field.getValue();
        if (v == null) {
        	Value_Field.setValue(getMax());
        } else if (isDbbkful && v.intValue() == getMin()) {
	   		Value_Field.setValue(0);
    	} else if (v.intValue() > getMin()) {
    		if (isInExcludedRange(v.intValue() - 1)) {
    			Value_Field.setValue(getMinExcludedValue() - 1);
    		} else {
    			Value_Field.setValue(v.intValue() - 1);
    		}
        }
        if (listener != null) {
        	listener.actionPerformed(null);
        }
    }
    
    /**
     * Clamps before the excluded check: with max 10 and min 0, a value of 15 gives 10. The result
     * becomes the text field's initial value.
     */
    public void setInitValue(int value) {
        value = value < getMax() ? value : getMax();
        value = value > getMin() ? value : getMin();
        if (isInExcludedRange(value)) {
        	Value_Field.setInitValue(getOutsideExcludedValue(value));
        } else {
        	Value_Field.setInitValue(value);
        }
    }
    
    /**
     * Only with a combo box is a trailing M/m or G/g read as a unit and stripped; any other ending
     * selects index 0. Example: "512M" selects M and stores 512, which then passes through
     * JavaTypeUtil.parseInt and the int overload, so it is clamped too.
     */
    public void setInitValue(String value) {
		if( value != null ) value = value.trim();
		if (value != null && value.length() > 0) {
			if (unitComboBox != null) {
				char last = value.charAt(value.length() - 1);
				if (last == 'M' || last == 'm') {
					unitType = UNIT_TYPE_MEGABYTES;
					value = value.substring(0, value.length()-1);
				} else if (last == 'G' || last == 'g') {
					unitType = UNIT_TYPE_GIGABYTES;
					value = value.substring(0, value.length()-1);
				} else {
					unitType = UNIT_TYPE_PAGE;
				}
				changeUnit();
			}
			setInitValue(JavaTypeUtil.parseInt(value));
		} else {
			// Null, or blank text trimmed to "", is passed through unparsed, and the unit stays as
			// it was.
			Value_Field.setInitValue(value);
		}
    }

    /**
     * Neither overload clamps or checks exclusions; that happens only on focus loss, Enter or
     * typing.
     */
    public void setValue(int value) {
       	Value_Field.setValue(value);
    }

    /**
     * Null or blank text is ignored and the current value is kept.
     */
    public void setValue(String value) {
		if( value != null ) value = value.trim();
		if (value != null && value.length() > 0) {
			Value_Field.setValue(value);
		}
    }

    /**
     * The listener is notified before any check, so arrow keys fire it too.
     */
    void Value_Field_keyReleased(KeyEvent e) {
    	if (listener != null) {
			listener.actionPerformed(null);
		}
    	// Caret movement with Right, Left or Home returns before any clamping.
    	if (e.getKeyCode() == KeyEvent.VK_RIGHT
				|| e.getKeyCode() == KeyEvent.VK_LEFT
				|| e.getKeyCode() == KeyEvent.VK_HOME) {
    		return;
    	}
    	Integer v = (Integer) Value_Field.getValue();
    	if (v == null) {
    		return;
    	}

		// Clamps early only when the entry is longer than min's digit count, so a short prefix can
		// still be typed toward a valid value. Example: with min 10 and max 99, "5" and "50" stay,
		// while "500" becomes 99. The length here includes a minus sign.
		if (v.toString().length() > minFieldLen
				&& (v.intValue() >= getMax() || v.intValue() <= getMin())) {
			Value_Field_focusLost(null);
		}
		// Enter applies the full focus-loss validation.
		if (e.getKeyCode() == KeyEvent.VK_ENTER) Value_Field_focusLost(null);
    }
    
    /**
     * Copies the tip to the text field and the unit combo so it also shows when hovering over
     * them.
     */
    public void setToolTipText(String str) {
    	super.setToolTipText(str);
    	Value_Field.setToolTipText(str);
    	if (unitComboBox != null) {
    		unitComboBox.setToolTipText(str);
    	}
    }
}
