package ElreMex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.help.Map;
import javax.swing.SwingUtilities;

import org.junit.Test;

/** S15 Help: jsvrmgr's main frame finds JServer.hs, the ids its dialogs ask for are in it, and Help opens. */
public class SmFrameHelpTest {

    @Test
    public void helpSetHasTheDialogsIdsAndOpens() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (SmFrame.frame == null)
                new SmFrame();
        });
        assertNotNull(SmFrame.mainHS);
        assertNotNull(SmFrame.frame.mainHB);
        String[] ids = {"home", "CreateDatabaseDlgHelpIDInformation", "StartDatabaseDlgHelpIDInformation",
            "StopDatabaseDlgHelpIDInformation", "DeleteDatabaseDlgHelpIDInformation", "Runtime_Setting",
            "Runtime_Setting_Backup", "LogFileDlgHelpIDInformation", "wizard_DiagnoseDB_Introduction"};
        for (String id : ids)
            assertTrue(id, SmFrame.mainHS.getCombinedMap().isValidID(id, SmFrame.mainHS));
        SwingUtilities.invokeAndWait(() -> {
            try {
                SmFrame.frame.mainHB.setCurrentID(Map.ID.create("StopDatabaseDlgHelpIDInformation", SmFrame.mainHS));
            }
            catch (Exception e) {
                throw new RuntimeException(e);
            }
            SmFrame.frame.mainHB.setDisplayed(true);
        });
        assertTrue(SmFrame.frame.mainHB.isDisplayed());
        SwingUtilities.invokeAndWait(() -> SmFrame.frame.mainHB.setDisplayed(false));
    }
}
