/*
 * A Help button that takes its resource bundle and help broker from SmFrame.frame, or else from
 * DbFrame.frame. When a broker exists, a click shows context-sensitive help through
 * CSH.DisplayHelpFromSource.
 */
package ElreMex;

import dalravia.DbFrame;

import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;

public class SmHelpButton extends DbaButton {

 private DBAResourceBundle res    = null;
 private DefaultHelpBroker broker = null;

 public SmHelpButton(Dimension d) {
  super(d);

  if (SmFrame.frame != null)
  {
   res = SmFrame.frame.res;
   broker = SmFrame.frame.mainHB;
  }
  else if (DbFrame.frame != null)
  {
   res = DbFrame.frame.res;
   broker = DbFrame.frame.mainHB;
  }
  else
  {
   // With neither frame available the button has no text, icon or action.
   return;
  }

  setText(res.getString("Help"));
  setMnemonic('H');
  setToolTipText(res.getString("Help"));
  setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/help.gif"));


  // Without a broker the button stays visible but disabled, so a click does nothing.
  if (broker == null)
  {
   setEnabled(false);
  }
  else
  {
   super.addActionListener(new CSH.DisplayHelpFromSource(broker));
  }
 }

 /**
  * Uses a default size of 80 by 24.
  */
 public SmHelpButton() {
  this(new Dimension(80, 24));
 }
}
