/*
 * A borderless, white, left-aligned button that shows the out icon normally and the in icon on
 * mouse rollover. resetImageIcon swaps both icons at once.
 */
package ElreMex;

import java.awt.Color;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;

public class SmButton
    extends JButton {
  private ImageIcon in;
  private ImageIcon out;

  public SmButton(ImageIcon in,ImageIcon out) {
    try {
      this.in = in;
      this.out = out;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    setIcon(out);
    setBorder(null);
    setBackground(Color.white);
    setForeground(Color.white);
    setFocusPainted(false);
    setHorizontalAlignment(SwingConstants.LEFT);
    setRolloverIcon(in);
  }

  /**
   * setRolloverIcon also turns rollover on, so the new in icon shows on hover straight away.
   */
  public void resetImageIcon(ImageIcon in,ImageIcon out){
     this.in = in;
     this.out = out;
     setIcon(out);
     setRolloverIcon(in);
  }

}
