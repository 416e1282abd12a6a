/*
 * Welcome page of the restore wizard: an image, introductory text and Next, Cancel and Help
 * buttons. There is no Previous button, since this page comes first. Next builds the
 * choose-database page only once and shows the same instance every time. Values entered there are
 * kept when the user comes back here and goes forward again.
 */
package zallalix.restore;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/** First page of the restore wizard: what it does. */
public class PanelRestoreIntroduce extends AbstractWizardPanel {
  private static final long serialVersionUID = 1L;
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.ResWizard",LocaleManager.getLocale()); //$NON-NLS-1$
  private RestoreDlg parentDlg = null;
  /**
   * Built lazily by the first Next and kept for later ones.
   */
  private AbstractWizardPanel next = null;

  public PanelRestoreIntroduce(RestoreDlg parentDlg) {
    this.parentDlg = parentDlg;
    // All the UI is built in the constructor; there is no separate jbInit.
    setName("IntroducePanel"); //$NON-NLS-1$
    DbaButton nextButton = new DbaButton(new Dimension(80,24),res.getString("Next_"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this,"nextButtonActionPerformed"));
    DbaButton cancelButton = new DbaButton(new Dimension(80,24),res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancelButtonActionPerformed"));
    nextButton.setName("NextButton"); //$NON-NLS-1$
    nextButton.setHorizontalTextPosition(SwingConstants.LEFT);
    SmHelpButton helpButton = new SmHelpButton();
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(nextButton);
    buttonPanel.add(new EmptyPanel());
    buttonPanel.add(cancelButton);
    buttonPanel.add(helpButton);
    setImage(DBAImageResource.getResource(getClass(),"/svrmgrimages/restorewizard-1.gif")); //$NON-NLS-1$
    setTextArea(new WizardTextArea(res.getString("Welcome_to_Restore_Database_Wizard"),
        res.getString("Restoring_a_database") + " " + res.getString("1_Restore_a_Database_from_history"))); //$NON-NLS-1$
    setButtonBar(buttonPanel);
    SmFrame.frame.enableDialogHelp(this, helpButton, "Wizard_restore_introduce", null); //$NON-NLS-1$
  }

  public void nextButtonActionPerformed(ActionEvent e) {
    if (next == null) {
      next = new PanelRestoreChooseDB(parentDlg, this);
    }
    parentDlg.Next(next);
  }

  public void cancelButtonActionPerformed(ActionEvent e) {
    // Closes the whole wizard, not just this page.
    parentDlg.dispose();
  }

  public String getTitle() {
    // Returns the key itself rather than a translated string.
    return "Restore_Wizard_Introduce"; //$NON-NLS-1$
  }
}
