/*
 * A combo box that fills its model from getBasicTypes with the two choices "USER" and "SYSTEM";
 * the list is static, so callers can read it without an instance.
 */
package dalravia.Table;

import zenvedex.comp.SteppedComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class SchemaDefaultAttri1 extends SteppedComboBox {

  public SchemaDefaultAttri1() {
    Vector v = getBasicTypes();
    ComboBoxModel cbm = new DefaultComboBoxModel(v);
    setModel(cbm);
  }

  public static Vector getBasicTypes() {
    Vector v = new Vector(2);
    v.add("USER");
    v.add("SYSTEM");
    return v;
  }
}
