/*
 * Panel that registers a JavaHelp context-sensitive help ID looked up in a help resource bundle,
 * and re-registers it when the bundle is replaced.
 */
package zenvedex.comp;

import com.dravaza.dm.dba.sca.DbaAuthority;

import zenvedex.resource.HelpResourceBundle;

import javax.help.CSH;
import javax.swing.JPanel;

public class DbaPanel extends JPanel {

protected DbaAuthority authority = null;
private String helpid;

public DbaPanel(HelpResourceBundle helpres, String helpid) {
	this.helpid = helpid;
	String s = helpres.getString(helpid);

	// A key other than "home" whose entry equals the home entry uses its own key as the help ID.
	if (s != null && !helpid.equals("home") && s.equals(helpres.getString("home"))) s = helpid;
	CSH.setHelpIDString(this, s);
}

public String getHelpIDString() {
	return CSH.getHelpIDString(this);
}

public void resetHelpResourceBundle(HelpResourceBundle helpres) {
	CSH.setHelpIDString(this, helpres.getString(helpid));
}

}
