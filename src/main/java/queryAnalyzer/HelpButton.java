/*
 * A Help button that takes its resource bundle and help broker from the shared QueryFrame.frame,
 * so that frame must exist before any button is built. With a broker, a click shows context help
 * for the button's source component; without one, the button is disabled. The no-argument
 * constructor uses an 80 by 24 size.
 */
package queryAnalyzer;

import zenvedex.comp.DbaButton;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;

public class HelpButton extends DbaButton
{
    DBAResourceBundle res = QueryFrame.frame.res;
    DefaultHelpBroker broker = QueryFrame.frame.mainHB;

    public HelpButton(Dimension d)
    {
    	super(d,true);
    	broker = broker;
        setText(res.getString("Help"));
        setMnemonic('H');
        setIcon(DBAImageResource.getResource(getClass(),
                                         "/dorvalix/dbautimages/help.gif"));
        setToolTipText(res.getString("Help"));
        if (broker == null)
            setEnabled(false);
        else
            super.addActionListener(new CSH.DisplayHelpFromSource(broker));
    }
	public HelpButton()
	{
		this(new Dimension(80,24));
	}
}
