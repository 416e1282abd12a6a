/*
 * Decides whether the new database is multi-user and, if it is, takes its server address and port,
 * keeping the choice in the shared CreateDBDialog fields multiuser, DB_Svadr and DB_PtNum. jbInit
 * fills the form from those fields and then calls multiUser_actionPerformed, so the address and
 * port are enabled only while the check box is ticked. Next checks the values and writes them
 * back, clearing address and port for a single-user database, then moves to a new CreateDB_BLOB
 * page. Previous goes back without saving, and Cancel disposes the dialog.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create-database wizard: a multi-user database gets the address and port of its server (DB_SVADR, DB_PTNUM);
 * a single-user one neither.
 */
public class CreateDB_Server extends AbstractWizardPanel
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Server_Setting");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private JCheckBox multiUserCheckBox = new JCheckBox(res.getString("Multi_User_Database"));
	private CharField addressField = new CharField(255, true);
	private IntegerRangeField portField = new IntegerRangeField(65535, 1025);

	public CreateDB_Server(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	void jbInit() throws Exception
	{
		setName("ServerPanel");
		DbaButton next_Button = new DbaButton(new Dimension(80,24),false,res.getString("Next"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this, "next_Button_actionPerformed"));
		next_Button.setName("NextButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		multiUserCheckBox.setName("MultiUserCheckBox");
		addressField.setName("ServerAddressField");
		portField.setName("ServerPortNumberPanel");
		addressField.setPreferredSize(new Dimension(200, 24));
		portField.setPreferredSize(new Dimension(100, 24));
		multiUserCheckBox.addActionListener(new ReflectionAction(this, "multiUser_actionPerformed"));

		JLabel addressLabel = new JLabel(res.getString("Server_Address") + " :");
		JLabel portLabel = new JLabel(res.getString("Server_Port_Number") + " :");
		addressLabel.setPreferredSize(new Dimension(175, 15));
		portLabel.setPreferredSize(new Dimension(175, 15));
		JPanel multiUserPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		multiUserPanel.add(multiUserCheckBox);
		JPanel addressPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		addressPanel.add(addressLabel);
		addressPanel.add(addressField);
		JPanel portPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		portPanel.add(portLabel);
		portPanel.add(portField);
		// The label only shows the allowed range; the check that enforces it is in
		// next_Button_actionPerformed.
		portPanel.add(new JLabel(" (1025-65535)"));

		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		contentPanel.add(multiUserPanel);
		contentPanel.add(addressPanel);
		contentPanel.add(portPanel);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Server_desc")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Server",null);

		multiUserCheckBox.setSelected(dlg.multiuser);
		// Without a stored address the field shows JdmConfig.localHostName; with no stored port
		// the port field is left as constructed.
		addressField.setText(dlg.DB_Svadr != null ? dlg.DB_Svadr : JdmConfig.localHostName);
		if(dlg.DB_PtNum != null)
			portField.setValue(dlg.DB_PtNum);
		// Called directly with a null event because setSelected does not fire an action event.
		// Without this call, the enabled state of the address and port fields would not match a
		// stored multiuser value.
		multiUser_actionPerformed(null);
	}

	public void multiUser_actionPerformed(ActionEvent e)
	{
		// Both fields follow the check box alone. Their text stays when they are disabled, and
		// next_Button_actionPerformed ignores it for a single-user database.
		addressField.setEnabled(multiUserCheckBox.isSelected());
		portField.setEnabled(multiUserCheckBox.isSelected());
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		boolean multi = multiUserCheckBox.isSelected();
		String address = addressField.getText().trim();
		Integer port = portField.getValue();
		// Both checks apply only when multi is true. The null test comes first, so port.intValue()
		// in the next check never sees a null port.
		if(multi && (address.length() == 0 || port == null))
		{
			GuiUt.showErrorDlg(dlg, res.getString("Server_addr_and_portnum_are_required"), "");
			return;
		}
		// For example, port 80 or 70000 is refused here, while 1433 passes and is stored as the
		// string "1433".
		if(multi && (port.intValue() < 1025 || port.intValue() > 65535))
		{
			GuiUt.showErrorDlg(dlg, res.getString("Port_number_should_be_between_1025_and_65535"), "");
			return;
		}
		dlg.multiuser = multi;
		// A single-user database stores null for both, so values typed while the box was ticked
		// are not kept in the dialog.
		dlg.DB_Svadr = multi ? address : null;
		dlg.DB_PtNum = multi ? port.toString() : null;
		// A new BLOB page is built on every Next, unlike the earlier pages, which cache theirs, so
		// no page state from an earlier visit is reused.
		dlg.Next(new CreateDB_BLOB(dlg, this));
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		// Nothing is written to the dialog on the way back; the form keeps its values only because
		// the Language page reuses this panel.
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	public String getTitle()
	{
		return title;
	}

	public Component getFocusComponent()
	{
		return multiUserCheckBox;
	}
}
