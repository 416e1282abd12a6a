/*
 * Process-wide static settings: the platform flag, the dmconfig.ini path and the directory that
 * holds it, the UI fonts, and the help objects. initialPrefereces fills in the OS data only if
 * osString is still empty, then sets the fonts from the look and feel, so font, fontSize and
 * bigFont keep their defaults until it runs. sortSections orders config section names for display.
 */
package NorviRix.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.HelpResourceBundle;

import java.awt.Font;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.UIManager;

public class Preferences
{
	public static boolean isWindows = true;

	public static String selectedSection = "dmconfig.ini";

	public static String dmConfigPath = "";

	public static String osString = "";

	public static String behavior = "normal";

	public static Font font = null;

	public static int fontSize = 12;

	public static Font bigFont = null;

	public static int initStateValue = 0;

	public static int stateValue = 0;

	public static HelpSet mainHS = null;

	public static DefaultHelpBroker mainHB = null;

	public static HelpResourceBundle helpres=new HelpResourceBundle("configproperties.help");

	public static String getHelpSetName()
	{
		String s = "JConfig.hs";
		// The switch has only a default branch, so every help language yields "JConfig.hs".
		switch (LocaleManager.getHelpFileLanguage())
		{
			default :
				s = "JConfig.hs";
				break;
		}
		return s;
	}

	/**
	 * Returns a new Vector and leaves the argument unchanged; a null element would throw on
	 * toString.
	 */
	public static Vector sortSections(Vector allSubjects)
	{
		Vector tmpVector = new Vector();
		for (int loopCount = 0; loopCount < allSubjects.size(); loopCount++)
		{
			tmpVector.addElement(allSubjects.elementAt(loopCount).toString().trim());
		}
		// removeElement drops only the first match of each name.
		tmpVector.removeElement("_DMTRACE_");
		tmpVector.removeElement("DM_COMMON_OPTION");
		// A bubble sort that ignores case: for example, b, A, c becomes A, b, c. Each swap is done
		// by removing and reinserting at the two positions.
		for (int x = tmpVector.size(); x >= 1; x--)
		{
			for (int y = 1; y < x; y++)
			{
				if (tmpVector.elementAt(y - 1).toString().trim().compareToIgnoreCase(tmpVector.elementAt(y).toString().trim()) > 0)
				{
					Object tmp = tmpVector.elementAt(y - 1);
					Object curr = tmpVector.elementAt(y);
					tmpVector.removeElementAt(y - 1);
					tmpVector.insertElementAt(curr, y - 1);
					tmpVector.removeElementAt(y);
					tmpVector.insertElementAt(tmp, y);
				}
			}
		}
		return tmpVector;
	}

	public static void initialPrefereces()
	{

		// Guarded so the config path is looked up only once, but a failed lookup leaves osString
		// empty and the next call tries again.
		if (osString == null || osString.length() == 0){
			getOSInformation();
		}
		GuiUt.initFont();
		font = (Font)UIManager.get("Label.font");
		// Throws if the look and feel has no Label.font, because the cast result is used without a
		// check.
		fontSize = font.getSize();
		// The bold-italic font is always size 15, whatever fontSize is.
		bigFont = new Font(font.getName(), Font.BOLD + Font.ITALIC, 15);
	}

	public static String getOSInformation()
	{
		String currentOSType = System.getProperty("file.separator");
		// A backslash file separator is taken to mean Windows.
		if (currentOSType.equals("\\"))
		{
			isWindows = true;
		}
		else
		{
			isWindows = false;
		}
		JdmConfig config = new JdmConfig();
		dmConfigPath = config.filePath("dmconfig.ini");
		// The text before the first "dmconfig.ini" is the directory prefix, for example
		// "/opt/x/dmconfig.ini" gives "/opt/x/".
		int i = dmConfigPath.indexOf("dmconfig.ini");
		if (i >= 0)
		{
			osString = dmConfigPath.substring(0, i);
		}
		else
		{
			// osString keeps its old value here, and the path is still returned.
			System.out.println("error config.filePath="+dmConfigPath);
		}		return dmConfigPath;
	}
}
