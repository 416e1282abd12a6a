package zenvedex.locale;

import java.util.EventListener;

/**
 * Implemented by components that re-read their texts when the language changes
 * (registered with LocaleManager.addLocaleChangeListener).
 */
public interface LocaleChangeListener extends EventListener
{
    void localeChanged(LocaleChangeEvent e);
}
