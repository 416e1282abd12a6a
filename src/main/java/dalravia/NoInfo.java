/*
 * A placeholder tab pane with one "Not available" tab whose panel shows an "Under Construction"
 * label, both read from the frame's resource bundle when it is built. localeChanged does nothing,
 * so these texts keep the locale that was in effect at construction.
 */
package dalravia;

import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JLabel;

public class NoInfo extends DbaTabbedPane implements LocaleChangeListener {
  private DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres,"home");
  private JLabel jLabel1 = new JLabel();

  public NoInfo() {
    try {
      this.jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    this.jLabel1.setText(res.getString("Under_Construction"));
    this.add(this.jPanel1, res.getString("Not_available"));
    this.jPanel1.add(this.jLabel1, null);
  }

  public void localeChanged(LocaleChangeEvent e) {
  }


}
