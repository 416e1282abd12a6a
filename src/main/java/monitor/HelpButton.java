/*
 * A help button labelled from the frame's bundle. When the frame has a help broker, clicking it
 * shows context-sensitive help for the button's source. Without a broker it is disabled.
 * MonitorFrame.frame must exist when it is built.
 */
package monitor;

import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;

import java.awt.Dimension;

import javax.help.CSH;

public
class HelpButton
        extends DbaButton{

  public HelpButton(Dimension d){
      super(d);
      setText(MonitorFrame.frame.res.getString("Help"));
      setMnemonic('H');
      setIcon(DBAImageResource.getResource(
					this.getClass(),"/dbautimages/help.gif"));
      if (MonitorFrame.frame.mainHB==null) setEnabled(false);
      else
        super.addActionListener(
			new CSH.DisplayHelpFromSource(MonitorFrame.frame.mainHB));
  }
  public HelpButton(){
      // The default size is 80 by 24.
      this(new Dimension(80, 24));
  }

}
