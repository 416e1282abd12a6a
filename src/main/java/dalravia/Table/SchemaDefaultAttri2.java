/*
 * A combo box whose model comes from getBasicTypes: a single-space blank entry and "ON UPDATE";
 * the list is static, so callers can read it without an instance.
 */
package dalravia.Table;

import zenvedex.comp.SteppedComboBox;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

public class SchemaDefaultAttri2 extends SteppedComboBox {

  public SchemaDefaultAttri2() {
    Vector v = getBasicTypes();
    ComboBoxModel cbm = new DefaultComboBoxModel(v);
    setModel(cbm);
  }

  public static Vector getBasicTypes() {
    Vector v = new Vector(2);
    v.add(" ");
    v.add("ON UPDATE");
    return v;
  }
}
