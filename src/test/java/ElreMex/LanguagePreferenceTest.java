/*
 * Checks that a language chosen in the frame's menu is written into the preferences file when they
 * are saved. The test shows the shared frame, clicks the item for choice 2 through choose and
 * saves. It then reads the XML file back. tearDown clicks choice 0 and saves again, so the file on
 * disk does not keep choice 2.
 */
package ElreMex;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zenvedex.comp.LocaleRadioMenuItem;
import zenvedex.preference.CorePreferences;

/** S15 Option > Language, then Exit: the preferences the exit saves keep the language chosen. */
public class LanguagePreferenceTest {

    @After
    public void tearDown() throws Exception {
        // Resets the language before saving, so the next test starts from choice 0 and not from
        // this test's choice.
        choose((short) 0);
        SwingUtilities.invokeAndWait(() -> {
            SmFrame.frame.px.save();
            SmFrame.frame.setVisible(false);
        });
    }

    @Test
    public void exitKeepsTheChosenLanguage() throws Exception {
        SvrMgrTestUt.init();
        SwingUtilities.invokeAndWait(() -> SmFrame.frame.setVisible(true));
        choose((short) 2);
        SwingUtilities.invokeAndWait(() -> SmFrame.frame.px.save()); // what Exit saves
        String xml = new String(Files.readAllBytes(new File(CorePreferences.getConfigName()).toPath()));
        // The whole file is the failure message, so a failed run shows what was actually saved.
        assertTrue(xml, xml.contains("language_choice=\"2\""));
        // Checks that the save wrote the full document under its root element, not only the
        // attribute.
        assertTrue(xml, xml.contains("<jsvrmgr>"));
    }

    /** Clicks the item of the language in Option > Language. */
    private static void choose(short language) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Takes the second menu of the bar and its first component as Option > Language; a
            // change in the menu layout breaks this cast.
            JMenu languages = (JMenu) SmFrame.frame.menubar.getMenu(1).getMenuComponent(0);
            for (int i = 0; i < languages.getItemCount(); i++) {
                JMenuItem item = languages.getItem(i);
                // Every item is cast, so a separator or other item type here would throw; the loop
                // does not stop at the first match and clicks each item with that choice.
                if (((LocaleRadioMenuItem) item).getLanguageChoice() == language)
                    item.doClick();
            }
        });
    }
}
