package zenvedex.resource;

import zenvedex.locale.LocaleManager;

import java.util.ResourceBundle;

/**
 * Maps a screen's key to its JavaHelp id through the bundle of the given name (e.g. "lannovia.help").
 * When the bundle or the key is absent, the key itself is the help id.
 */
public class HelpResourceBundle
{
    private ResourceBundle res = null;

    public HelpResourceBundle(String resource)
    {
        try
        {
            res = ResourceBundle.getBundle(resource, LocaleManager.getLocale());
        }
        catch (Exception e)
        {
            System.out.println("Can't get help resource file " + resource);
        }
    }

    public String getString(String key)
    {
        if (res == null || key == null || !res.containsKey(key))
            return key;
        return res.getString(key);
    }
}
