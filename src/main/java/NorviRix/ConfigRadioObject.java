package NorviRix;

import com.borland.jbcl.control.GroupBox;

import zenvedex.comp.ReflectionAction;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JRadioButton;

/**
 * This class provides a Radio button
 * 
 *
 */
public class ConfigRadioObject extends GroupBox implements ConfigComponent {
  ButtonGroup bg = new ButtonGroup();
  ButtonModel bm = null;
  
  /**
   * Create new Object of type ConfigRadioObject
   * 
   * @param title
   * @param options
   * @param values
   */
  public ConfigRadioObject(String title,String[] options,int[] values) {
    JRadioButton b = null;
    // Read before any button is added, so bm holds no selection.
    bm = bg.getSelection();
    int size = options.length;
    for(int i=0; i < size; i++) {
      b = new JRadioButton(options[i]);
      add(b);
      bg.add(b);
      // Every button calls RadioButtonSelectionChanged by name, so that method must exist with
      // this exact name.
      b.addActionListener(new ReflectionAction(this,"RadioButtonSelectionChanged"));
    }
  }

 
  /**
   * Check if the content of the object is changed
   * 
   * @return true -> content changed
   */
  public boolean isChanged() {
    // Always reports a change, so this object is treated as modified on every check.
    return true;
  }

  /**
   * abstract function in interface
   * 
   * @param value
   * @see ConfigComponent
   */
  public void setInitValue(Object value) {
  }
}
