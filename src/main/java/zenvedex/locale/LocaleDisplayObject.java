package zenvedex.locale;

import zenvedex.comp.LocaleComboBox;
import zenvedex.comp.LocaleRadioMenuItem;

import javax.swing.ButtonGroup;

/**
 * The language choosers of the tools: a combo box for the preferences dialogs and the radio menu
 * items of the Language menu, one per enabled language, the current one selected.
 */
public class LocaleDisplayObject
{
    private static LocaleRadioMenuItem[] items = null;

    private LocaleComboBox localeComboBox = new LocaleComboBox();

    public LocaleComboBox getLocaleComboBox()
    {
        return localeComboBox;
    }

    public static synchronized LocaleRadioMenuItem[] getLocaleRadioMenuItems()
    {
        if (items == null)
        {
            ButtonGroup group = new ButtonGroup();
            int count = 0;
            for (int i = 0; i < LocaleManager.language_enable.length; i++)
                if (LocaleManager.language_enable[i])
                    count++;
            items = new LocaleRadioMenuItem[count];
            int n = 0;
            for (short i = 0; i < LocaleManager.language_enable.length; i++)
            {
                if (!LocaleManager.language_enable[i])
                    continue;
                items[n] = new LocaleRadioMenuItem(i);
                items[n].setSelected(i == LocaleManager.getLanguageChoice());
                group.add(items[n]);
                n++;
            }
        }
        return items;
    }
}
