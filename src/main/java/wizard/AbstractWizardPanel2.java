/*
 * Provides a base wizard step that adds a right-aligned row of Previous, Next, Cancel and Help
 * buttons under the info panel laid out by WizardPanel. Buttons are built in field initializers
 * and routed by method name through ReflectionAction to the handler methods. Cancel closes
 * parentDlg, while subclasses decide what Next and Previous do using the next and previous links.
 * The owning dialog must assign parentDlg and title, since both start as null.
 */
package wizard;

import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public abstract class AbstractWizardPanel2 extends WizardPanel {
    private static final long serialVersionUID = 2142652186690554097L;

    /**
     * parentDlg starts as null, so the owning dialog has to set it before Cancel can be pressed.
     */
    public void Cancel_Button_actionPerformed (ActionEvent e) {
        parentDlg.dispose();
    }

    /**
     * The name of this method is passed as a string to the Next button's ReflectionAction, so
     * renaming it without changing that string breaks the link between the button and its handler.
     */
    public abstract void Next_Button_actionPerformed ( ActionEvent e );

    public abstract void Previous_Button_actionPerformed( ActionEvent e);

    /**
     * Returns whatever a subclass or the dialog stored in title, which is null until then.
     */
    public String getTitle() {
        return title;
    }


    /**
     * The constructor fills previous, but next stays null until a subclass or caller links the
     * following step.
     */
    public AbstractWizardPanel2 next     = null;
    public AbstractWizardPanel2 previous = null;

    ////////////////////////////////////////////////////////////////////////////
    // DECLARATION - M E M B E R   V A R I B L E S                            //
    ////////////////////////////////////////////////////////////////////////////
    //---- Resource Object ----
    protected  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
                                        "lannovia.wizard.ResWizard"
                                        , LocaleManager.getLocale());

    //----
    JPanel jPanel1 = new JPanel(new BorderLayout());

    //---- Initialize the operation buttons ----
    protected DbaButton Cancel_Button = new DbaButton(
                                            new Dimension(100, 24)
                                            , false
                                            , res.getString("Cancel")
                                            , 'C'
                                            , DBAImageResource.getResource(
                                                            this.getClass()
                                              , "/jdbaimages/cancelwizard.gif")
                                            , new ReflectionAction(this
                                              , "Cancel_Button_actionPerformed"));

    /**
     * Field initializers run in the order they are written, so res must stay declared above the
     * buttons; otherwise res.getString would be called while res is still null.
     */
    public DbaButton Next_Button = new DbaButton(
                                            new Dimension(100, 24)
                                            , false
                                            , res.getString("Next_")
                                            , 'N'
                                            , DBAImageResource.getResource(
                                                        this.getClass()
                                                      , "/jdbaimages/next.gif")
                                            , new ReflectionAction(this
                                              , "Next_Button_actionPerformed"));

    protected DbaButton Previous_Button = new DbaButton(
                                            new Dimension(100, 24)
                                            , false
                                            , res.getString("_Previous")
                                            , 'P'
                                            , DBAImageResource.getResource(
                                                        this.getClass()
                                                      , "/jdbaimages/previous.gif")
                                            , new ReflectionAction(this
                                              , "Previous_Button_actionPerformed"));

    /**
     * Only its icon is set in the constructor; no action is attached here.
     */
    protected HelpButton help_Button = new HelpButton();

    //---- Dialog controls ----
    protected JDialog parentDlg = null;
    /**
     * Read by getTitle; nothing in this class assigns it.
     */
    protected String  title     = null;

    ////////////////////////////////////////////////////////////////////////////
    // IMPLEMENTATION - C O N S T R U C T O R   M E T H O D S                //
    ////////////////////////////////////////////////////////////////////////////

    public AbstractWizardPanel2(int pos, AbstractWizardPanel2 previous) {
        // WizardPanel sets a BorderLayout and puts the info panel at north or west, so the SOUTH
        // slot is still free for the button row.
        super(pos);
        // The first step of a wizard is passed null here, so subclasses must allow previous to be
        // null.
        this.previous = previous;
        Next_Button.setName("NextButton");
        Cancel_Button.setName("CancelButton");

       // button panel
       JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
       bottomPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
       // With a right-aligned FlowLayout, the order of these adds gives the on-screen order from
       // left to right, and the whole group sits against the right edge.
       bottomPanel.add(Previous_Button);
       bottomPanel.add(Next_Button);
       bottomPanel.add(Cancel_Button);
       bottomPanel.add(help_Button);
       add(bottomPanel, BorderLayout.SOUTH);

       // Places the label text left of the icon, so the arrow image comes after the word.
       Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
       Next_Button.setName("NextButton");
       Cancel_Button.setName("CancelButton");
        // The image is looked up relative to the runtime subclass, the same way the other buttons
        // find theirs.
        help_Button.setIcon(
                DBAImageResource.getResource(this.getClass()
                        , "/jdbaimages/help.gif"));
    }
}
