/*
 * Fills a combo box with one entry for each language enabled in LocaleManager and labels each
 * entry through the resource bundle. The entry matching the stored language choice is preselected.
 * getSelectedLanguageChoice maps the selection back to that choice number.
 */
package zenvedex.comp;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.JComboBox;

/**
 * LocaleComboBox 
 */
public class LocaleComboBox extends JComboBox 
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("dbautproperties.zenvedex.Res", LocaleManager.getLocale ());
	/**
	 * These are indexed by the language choice number, so entry i must line up with
	 * language_enable[i]. The strings are keys for res, not display text.
	 */
	private String strs[] = {"English", "Chinese", "Japanese", "China"};
	
	/**
	 * Creates a combo box with various Choice.
	 */
	public LocaleComboBox ()
	{
		int selection = LocaleManager.getLanguageChoice ();
		for (short i=0;i < LocaleManager.language_enable.length; i++)
		{
			if (LocaleManager.language_enable[i])
			{
				addItem (new Choice (i, res.getString (strs[i])));
				// The selection is set right after the matching item is added. Item positions drop
				// behind choice numbers when an earlier language is disabled, so the index is
				// adjusted.
				if (selection == i) 
				{
					if (LocaleManager.getDefaultSystemLanguage() == 2&&i == 2)
					{
						setSelectedIndex (i - 1);
					}
					else if (LocaleManager.getDefaultSystemLanguage() == 3&&i == 3)
					{
						setSelectedIndex (i - 2);
					}
					else
					{
						int itemCount = getItemCount ();
						if (! GuiUt.isWindows ())
						{
							if (itemCount == 2 && i == 2)
							{
								setSelectedIndex (i - 1);
							}
							else
							{
								// For example, with two items added so far and i = 3, the new
								// entry is the second item, so the index is i - 2 = 1.
								if (itemCount == 2 && i == 3)
								{
									setSelectedIndex (i - 2);
								}
								else
								{
									setSelectedIndex (i);
								}
							}
						}
						else
							setSelectedIndex (i);
					}
				}
			}
		}

	}	

	/**
	 * Simpe class. 
	 */
	class Choice
	{
		short	choice;
		String	text;
		Choice (short choice, String text)
		{
			this.choice = choice;
			this.text = text;			
		}
		public String toString ()
		{
			return text;
		}
	}
	
	public short getSelectedLanguageChoice ()
	{
		// On an empty box getSelectedItem returns null, so this relies on at least one language
		// being enabled.
		Choice c = (Choice) getSelectedItem();	
		return c.choice;
	}
}
