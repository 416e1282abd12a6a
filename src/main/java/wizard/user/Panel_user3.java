/*
 * Wizard page that offers three authority checkboxes (SYSDBA, DBA, Resource) in a titled group.
 * Its explanation text is built from three resource strings joined by newlines. The checkboxes are
 * package-visible and are only created and labelled here; this class never reads their state. The
 * SYSDBA box's enabled state is fixed at construction from the current DbaAuthority.
 */
package wizard.user;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithTitle;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_user3 extends WizardPanel
{
	private static final long serialVersionUID = 2244050502139327891L;

	private Wizard_user parentWizard = null;

	JCheckBox sysdba_CheckBox = new JCheckBox();
	JCheckBox dba_CheckBox = new JCheckBox();
	JCheckBox resource_CheckBox = new JCheckBox();

	public Panel_user3(Wizard_user paraWizard)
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
		this.setName("GrantPrivilegesPanel");
		setTextPanel(new WizardTextPane(20, 14, Color.white,
											   parentWizard.res.getString("SYSDBA_Authority") + "\n"
											   + parentWizard.res.getString("DBA_Authority") + "\n"
											   + parentWizard.res.getString("Resource_Authority")));

		setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
		
    	final JPanel contentPanel = createContentPanel();

		final PanelWithTitle groupBox = new PanelWithTitle(parentWizard.res.getString("Security_Privileges"));
        
		// One row of three columns with 5-pixel gaps, so the boxes sit side by side in the order
		// they are added below.
		final JPanel privilegesPanel = new JPanel(new GridLayout(1, 3, 5, 5));
		
		groupBox.add(privilegesPanel);
		
		sysdba_CheckBox.setText( parentWizard.res.getString("SYSDBA"));
		dba_CheckBox.setText(    parentWizard.res.getString("DBA"));
		resource_CheckBox.setText(parentWizard.res.getString("Resource"));
		
		privilegesPanel.add(sysdba_CheckBox, null);
		privilegesPanel.add(dba_CheckBox, null);
		privilegesPanel.add(resource_CheckBox, null);
		
		contentPanel.add(groupBox, BorderLayout.SOUTH);

		// Queried once, while the page is built: the SYSDBA box is disabled when isSysdba()
		// returns true, and a later change in authority does not update it.
		DbaAuthority authority = DbaAuthorityFactory.create(null);
		sysdba_CheckBox.setEnabled( authority.isSysdba()==false );
	}
}
