/*
 * Second wizard page, which collects a user name and a password and keeps the parent wizard's Next
 * button in step with the name field. Next is enabled only while the name is non-empty. The check
 * runs once at construction and again on each key event in the name field, and Enter in that field
 * triggers the wizard's Next action directly. Both fields are package-visible and carry component
 * names set in jbInit.
 */
package wizard.user;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_user2 extends WizardPanel
{
	private static final long serialVersionUID = 7329141492143730203L;
	CharField userName_TextField = new CharField(128, true);
    
    private Wizard_user parentWizard = null;
    
    CharPasswordField jPasswordField1 = new CharPasswordField( 16, true);
    
	public Panel_user2(Wizard_user paraWizard)
	{
		super(1);
		try
		{
			parentWizard = paraWizard;
			
			jbInit();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.setName("NameUserNamePanel");
		userName_TextField.setName("UserNameField");
		jPasswordField1.setName("PasswordField");
		setTextPanel(new WizardTextPane(20, 14, Color.white, parentWizard.res.getString("Name_the_user")));		
		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
		
		final JPanel contentPanel = createContentPanel();
		
		final JPanel fieldsPanel = new PanelWithVerticalLayout();
			
        fieldsPanel.setBorder(BorderFactory.createCompoundBorder(
        		BorderFactory.createLineBorder(Color.LIGHT_GRAY), 
        		BorderFactory.createEmptyBorder(4, 4, 4, 4)));
        
        fieldsPanel.add(new JLabel(parentWizard.res.getString("User_Name")));
		fieldsPanel.add(userName_TextField);
				
		fieldsPanel.add(new JLabel(parentWizard.res.getString("Password")));
		
		fieldsPanel.add(jPasswordField1);
		
		contentPanel.add(fieldsPanel, BorderLayout.SOUTH);
		
		// keyReleased always forwards, but keyTyped forwards only when
		// PlatformUtil.isKeyTypedEnabled() is true. On such platforms one keystroke can run the
		// check twice, which only recomputes the same enabled state.
		userName_TextField.addKeyListener(new KeyAdapter()
        	{
	    	    public void keyTyped(KeyEvent e)
	    	    {
	    	    	if ( PlatformUtil.isKeyTypedEnabled() )
	    	    	{
	    	    		userName_TextField_keyReleased(e);
	    	    	}
	    	    }
	    	    public void keyReleased(KeyEvent e)
	    	    {
	    	    	userName_TextField_keyReleased(e);
	    	    }
	    	}
	    );

	    // Sets the starting state, because the listener fires only on keystrokes; an empty field
	    // leaves Next disabled until something is typed.
	    if (userName_TextField.getText().length() == 0)
	    {
	        parentWizard.Next_Button.setEnabled(false);
	    }
	    else
	    {
	        parentWizard.Next_Button.setEnabled(true);
	    }
	}
 
	/**
	 * Recomputes Next's enabled state from the current field text and advances the wizard on
	 * Enter.
	 */
	void userName_TextField_keyReleased(KeyEvent e)
	{
		if (userName_TextField.getText().equalsIgnoreCase(""))
		{
		    parentWizard.Next_Button.setEnabled(false);
		}
		else
		{
		    parentWizard.Next_Button.setEnabled(true);
		}
		
		// Key-typed events report VK_UNDEFINED as their key code, so this branch is reached only
		// from keyReleased.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
		{
		    // Calls the wizard's Next handler with a null event instead of building an
		    // ActionEvent.
		    parentWizard.Next_Button_actionPerformed(null);
		}
	}
}
