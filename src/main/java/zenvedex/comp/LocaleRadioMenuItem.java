/*
 * Radio menu item for one language choice. The constructor labels it from the resource bundle and
 * registers it with LocaleManager. A click sends the matching Locale through LocaleManager and
 * saves the choice in CorePreferences, and localeChanged relabels the item in the new locale.
 * Choices 1, 2 and 3 map to Chinese, Japanese and China, and any other value falls back to
 * English.
 */
package zenvedex.comp;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAResourceBundle;

import java.awt.event.ActionEvent;
import java.util.Locale;

public class LocaleRadioMenuItem extends DbaJRadioButtonMenuItem implements LocaleChangeListener 
{

	private static final long serialVersionUID = 8934672752487222134L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("dbautproperties.zenvedex.Res", LocaleManager.getLocale ());
	/**
	 * This is fixed at construction and drives the label, the mnemonic and the Locale in each
	 * switch below.
	 */
	private short language_choice;;

	public LocaleRadioMenuItem (short language_choice)
	{
		super ();
		this.language_choice = language_choice;
		switch (language_choice)
		{
			case 1:
				setText (res.getString ("Chinese"));
				setMnemonic ('C');
				break;
			case 2:
				setText (res.getString ("Japanese"));
				setMnemonic ('J');
				break;
			case 3:
				setText (res.getString ("China"));
				setMnemonic ('H');
				break;
			default:
				setText (res.getString ("English"));
				setMnemonic ('E');
		}
		addActionListener (new ReflectionAction (this, "language_actionPerformed"));
		// Registering as a listener lets localeChanged relabel this item when the manager reports
		// a new locale.
		LocaleManager.getLocaleManager ().addLocaleChangeListener (this);
	}

	public void language_actionPerformed (ActionEvent e)
	{
		CorePreferences cp = CorePreferences.getCorePreferences ();
	    // Choice 1 sends Locale.TAIWAN and choice 3 sends Locale.CHINA, matching the Chinese and
	    // China labels. The locale event goes out before the preference is saved.
	    switch (language_choice)
	    {
	    	case 1:
	    		LocaleManager.getLocaleManager ().localeChanged (new LocaleChangeEvent (this, Locale.TAIWAN));
	    		System.out.println ("CHINESE = " + getLanguageChoice ());
	    		break;
	    	case 2:
	    		LocaleManager.getLocaleManager ().localeChanged (new LocaleChangeEvent (this, Locale.JAPAN));
	    		System.out.println ("JAPANESE = " + getLanguageChoice ());
	    		break;
	    	case 3:
	    		LocaleManager.getLocaleManager ().localeChanged (new LocaleChangeEvent (this, Locale.CHINA));
	    		System.out.println ("CHINA = " + getLanguageChoice ());
	    		break;
	    	default:
	    		LocaleManager.getLocaleManager ().localeChanged (new LocaleChangeEvent (this, Locale.US));
	    		System.out.println ("ENGLISH = " + getLanguageChoice ());
	    }
	    cp.setLanguageChoice (getLanguageChoice ());
	    // A failed save is only printed. The locale change already sent stays in effect, but the
	    // choice is not stored.
	    try
		{
			cp.save ();
		}
		catch (Exception ec)
		{
			ec.printStackTrace ();
		}
	}
	
	public short getLanguageChoice ()
	{
		return language_choice;
	}
	
	public void localeChanged (LocaleChangeEvent e)
	{
		// A null event falls back to the manager's current locale.
		if (e != null)
		{
			res = DBAResourceBundle.getDBAResourceBundle ("dbautproperties.zenvedex.Res", e.getLocale ());
		}
		else
		{
			res = DBAResourceBundle.getDBAResourceBundle ("dbautproperties.zenvedex.Res", LocaleManager.getLocale ());
		}
		// Only the text is reset here. The mnemonic set in the constructor is kept.
		switch (language_choice)
		{
			case 1:
				setText (res.getString ("Chinese"));				
				break;
			case 2:
				setText (res.getString ("Japanese"));
				break;
			case 3:
				setText (res.getString ("China"));
				break;
			default:
				setText (res.getString ("English"));
		}
	}
}
