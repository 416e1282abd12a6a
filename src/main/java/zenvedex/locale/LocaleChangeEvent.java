package zenvedex.locale;

import java.util.EventObject;
import java.util.Locale;

/**
 * Tells the LocaleChangeListeners which locale the tool has switched to.
 */
public class LocaleChangeEvent extends EventObject
{
    private Locale locale;

    public LocaleChangeEvent(Object source, Locale locale)
    {
        super(source);
        this.locale = locale;
    }

    public Locale getLocale()
    {
        return locale;
    }
}
