/*
 * Collects the group name in one text field and keeps the owning wizard's Next button enabled only
 * while that field is not empty. The check runs once at the end of setup and again on every key
 * release, and also on key typed where PlatformUtil allows it. Pressing Enter in the field calls
 * the wizard's Next handler directly, so this panel both reads the field and drives Next_Button on
 * the shared Wizard_group.
 */
package wizard.group;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

/**
 * <p>Title: Panel_group2</p>
 * <p>Description: this is the second panel of Group Wizard</p>
 */

public class Panel_group2 extends WizardPanel
{
    private static final long serialVersionUID = -8388756319176269606L;

    /**
     * Package-private, so code elsewhere in wizard.group can reach the entered name.
     */
    CharField groupName_TextField = new CharField(128, true);
    private Wizard_group parentWizard = null;

    public Panel_group2(Wizard_group paraWizard) 
    {
        super(1); // content panel -- with origin panel in the upper-left
        try 
        {
            parentWizard = paraWizard;
            jbInit();
        } 
        catch(Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception 
    {
        this.setName("NameGroupNamePanel");
        groupName_TextField.setName("GroupNameField");
        this.setTextPanel(new WizardTextPane(20, // font size
            14,   // indent
            Color.white,  // background color 
            new String(parentWizard.res.getString("Name_the_group")
            )));

        this.setImage(new JLabel(DBAImageResource.getResource(
            this.getClass(),"/jdbaimages/groupwizard-2.gif")));

        JPanel panel0 = createContentPanel();
        JPanel panel1 = new PanelWithVerticalLayout();
        panel1.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createLineBorder(Color.LIGHT_GRAY),
            BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        panel1.add(new JLabel(parentWizard.res.getString("Group_Name")));
        panel1.add(groupName_TextField);
        panel0.add(panel1);
        // listeners , basic
        groupName_TextField.addKeyListener(new KeyAdapter() 
            {
                // keyTyped forwards only when PlatformUtil.isKeyTypedEnabled() is true, while
                // keyReleased always forwards. For a key-typed event getKeyCode() is VK_UNDEFINED,
                // so the Enter shortcut below fires only from keyReleased.
                public void keyTyped(KeyEvent e)
                {   
                    if(PlatformUtil.isKeyTypedEnabled())
                         groupName_TextField_keyReleased(e);
                }
                public void keyReleased(KeyEvent e)
                {
                      groupName_TextField_keyReleased(e);
                }
             });
        // Disable the next button if the group name
        // is not filled out.
        if(groupName_TextField.getText().equalsIgnoreCase(""))
        {
            parentWizard.Next_Button.setEnabled(false);
        }
        else
        {
            parentWizard.Next_Button.setEnabled(true);
        }
    }

    /**
     * The button state is updated before the Enter check, so Next reflects the current text before
     * any advance. The Next handler gets null instead of an ActionEvent.
     */
    void groupName_TextField_keyReleased(KeyEvent e)
    {
        if(groupName_TextField.getText().equalsIgnoreCase(""))
            parentWizard.Next_Button.setEnabled(false);
        else
            parentWizard.Next_Button.setEnabled(true);
        //////////////////////////////////////////////
        // window , basic shortcuts
        if(e.getKeyCode() == KeyEvent.VK_ENTER) 
              parentWizard.Next_Button_actionPerformed(null);
        //////////////////////////////////////////////
    }
}
