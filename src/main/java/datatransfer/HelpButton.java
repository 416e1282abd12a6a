/*
 * A help button that takes its label bundle and help broker from the main frame when one exists,
 * or else loads the bundle for the current locale itself. Without a broker it stays disabled.
 */
package datatransfer;

import zenvedex.comp.DbaButton;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;

public class HelpButton extends DbaButton {
	private DBAResourceBundle res = null;
	private DefaultHelpBroker broker = null;

	public HelpButton(Dimension d) {
		super(d);
		if (DataTransferFrame.frame != null) {
			res = DataTransferFrame.frame.res;
			broker = DataTransferFrame.frame.mainHB;
		}
		else
			res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

		setText(res.getString("Help"));
		setMnemonic('H');
		setToolTipText(res.getString("Help"));
		setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));
		// With a broker, clicking asks it to display help for the source component.
		if (broker == null)
			setEnabled(false);
		else
			super.addActionListener(new CSH.DisplayHelpFromSource(broker));
	}

	public HelpButton() {
		this(new Dimension(80, 24));
	}

}		// End HelpButton
