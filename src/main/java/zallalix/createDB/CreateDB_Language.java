/*
 * Collects the database's code set, sort-order file and identifier case on one wizard page and
 * keeps them in the shared CreateDBDialog fields DB_Lcode, DB_Order and DB_Idcap. jbInit builds
 * the form and then fills it from those fields, so a page built after the user has already passed
 * this step shows the earlier choices. Next copies the form back into the dialog and moves to a
 * CreateDB_Server page that is created once and then reused. Previous returns to the page given at
 * construction, and Cancel disposes the dialog.
 */
package zallalix.createDB;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Create-database wizard: the language code (DB_LCODE, the index of the code set), the file of the sort order
 * (DB_ORDER) and whether identifiers are converted to upper case (DB_IDCAP).
 */
public class CreateDB_Language extends AbstractWizardPanel
{
	/** The code sets in the order of their DB_LCODE value (as the configuration tool lists them). */
	static final String[] LANGUAGES = { "Ascii_Compatible", "Big5_Compatible", "JIS_+_half_corner_Compatible",
		"GB_code_Compatible", "Latin1_code_ISO_8859_1_Compatible", "Latin2_code_ISO_8859_2_Compatible",
		"Cyrillic_code_ISO_8859_5_Compatible", "Greek_code_ISO_8859_7_Compatible", "EUC_JP", "GB18030", "UTF-8" };

	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes",
			LocaleManager.getLocale());
	private String title = res.getString("Language_and_Sort_Order");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	private AbstractWizardPanel nextPanel = null;
	private JComboBox lcodeComboBox = new JComboBox();
	private CharField orderField = new CharField(255, true);
	private JCheckBox idcapCheckBox = new JCheckBox(res.getString("Convert_Identifier_to_Uppercase"));

	public CreateDB_Language(CreateDBDialog dlg, AbstractWizardPanel previous)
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
		setName("LanguagePanel");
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

		// Items are added in LANGUAGES order, so a combo-box index is the DB_Lcode value itself:
		// choosing EUC_JP selects index 8 and stores 8, which is why the array must keep that
		// order.
		for(String language : LANGUAGES)
			lcodeComboBox.addItem(res.getString(language));
		lcodeComboBox.setName("LanguageComboBox");
		orderField.setName("SortOrderField");
		idcapCheckBox.setName("IdentifierUppercaseCheckBox");
		lcodeComboBox.setPreferredSize(new Dimension(300, 24));
		orderField.setPreferredSize(new Dimension(300, 24));

		JLabel lcodeLabel = new JLabel(res.getString("Language_Code") + " :");
		JLabel orderLabel = new JLabel(res.getString("File_Name_of_Code_Order") + " :");
		lcodeLabel.setPreferredSize(new Dimension(175, 15));
		orderLabel.setPreferredSize(new Dimension(175, 15));
		JPanel lcodePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		lcodePanel.add(lcodeLabel);
		lcodePanel.add(lcodeComboBox);
		JPanel orderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		orderPanel.add(orderLabel);
		orderPanel.add(orderField);
		JPanel idcapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		idcapPanel.add(idcapCheckBox);

		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		contentPanel.add(lcodePanel);
		contentPanel.add(orderPanel);
		contentPanel.add(idcapPanel);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(new WizardTextArea(title, res.getString("Language_desc")));
		setContent(contentPanel);
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_Language",null);

		// With no stored code the first entry, index 0, is chosen; a stored code has to lie in 0
		// to 10, the eleven LANGUAGES positions.
		lcodeComboBox.setSelectedIndex(dlg.DB_Lcode != null ? dlg.DB_Lcode.intValue() : 0);
		if(dlg.DB_Order != null)
			orderField.setText(dlg.DB_Order);
		// Upper-case conversion is on by default: null (never set) or "1" checks the box, and any
		// other value such as "0" clears it.
		idcapCheckBox.setSelected(dlg.DB_Idcap == null || dlg.DB_Idcap.equals("1"));
	}

	public void next_Button_actionPerformed(ActionEvent e)
	{
		// The index is stored, not the displayed text, because that text comes from the locale's
		// resource bundle.
		dlg.DB_Lcode = new Integer(lcodeComboBox.getSelectedIndex());
		String order = orderField.getText().trim();
		// A blank or all-space entry is stored as null rather than "", matching the null test that
		// refills the field in jbInit.
		dlg.DB_Order = order.length() > 0 ? order : null;
		// Stored as the strings "1" and "0", which jbInit reads back through its equals("1") test.
		dlg.DB_Idcap = idcapCheckBox.isSelected() ? "1" : "0";
		// The server page is built once; its form is filled from the dialog only when it is
		// constructed, so later visits keep what was typed there.
		if(nextPanel == null)
			nextPanel = new CreateDB_Server(dlg, this);
		dlg.Next(nextPanel);
	}

	public void back_Button_actionPerformed(ActionEvent e)
	{
		// Returns to the page passed in as previous; nothing from this page is written to the
		// dialog on the way back.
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
		return lcodeComboBox;
	}
}
