/*
 * Wizard page of the create-database dialog that collects page size, BLOB frame size, the system
 * file object directory and the user file object option. On construction it lays out its controls
 * and prefills them from the dialog's fields, so values chosen on an earlier visit reappear when
 * the user comes back. Next writes the choices back into the dialog as strings, then builds a
 * finish page that links back to this one and shows it through the dialog's Next. Previous shows
 * the earlier panel without saving anything, and Cancel disposes of the whole dialog.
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
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class CreateDB_BLOB extends AbstractWizardPanel
{
	/**
	 * Bundle for the current locale that supplies every label, title and button text on this page.
	 */
	private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.CreateDBRes", LocaleManager.getLocale());
	private String title = res.getString("Create_Database_BLOB");
	private CreateDBDialog dlg = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Replaced by a new finish page on each Next press.
	 */
	private AbstractWizardPanel next = null;
	AbstractWizardPanel next1 = null;
	private JCheckBox userFoCheckBox = new JCheckBox(res.getString("Enable_user_file"));
	private JComboBox dbPgsizComboBox = new JComboBox();
	private IntegerRangeField dbBfrszIntegerRangeField = new IntegerRangeField(32, 256, 8);
	private FilePathField sysFileObjectDirectoryFilePathField = new FilePathField(dlg, null, res.getString("Open_Directory"), true);

	/**
	 * The dialog and previous panel must be stored before jbInit, because jbInit reads the
	 * dialog's fields; any exception during layout is only printed, which can leave the page
	 * partly built.
	 */
	public CreateDB_BLOB(CreateDBDialog dlg, AbstractWizardPanel previous)
	{
		try
		{
			this.dlg = dlg;
			this.previous = previous;
			jbInit();
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	void jbInit() throws Exception
	{
                setName("BlobFoPanel");
		// Each button is bound to its public handler method by name, so these strings must match
		// the handler method names below.
		DbaButton next_Button = new DbaButton(new Dimension(80,24),false,res.getString("Next"),'N',DBAImageResource.getResource(getClass(),"/dbautimages/next.gif"),new ReflectionAction(this, "next_Button_actionPerformed"));
                next_Button.setName("NextButton");
		DbaButton back_Button = new DbaButton(new Dimension(80,24),false,res.getString("Previous"),'P',DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this, "back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(new Dimension(80,24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this, "cancel_Button_actionPerformed"));
		SmHelpButton help_Button = new SmHelpButton();

		JLabel pgsizLabel = new JLabel(res.getString("page_size_KB")+" :");
		JLabel bfrszLabel = new JLabel(res.getString("BLOB_frame_size_KB_")+" :");
		JLabel foLabel = new JLabel(res.getString("System_file_object")+" :");
		JLabel sizeHintLabel = new JLabel("(8 ~ 256)");
		
		WizardTextArea textArea = new WizardTextArea(title, res.getString("Dabase_page_desc")+
													res.getString("ABLOB_frame_is_the")+
													res.getString("DBMaker_can_store"));
		textArea.setBorder(BorderFactory.createEmptyBorder());
		textArea.setBackground(UIManager.getColor("Button.background"));
		
		dbBfrszIntegerRangeField.setPreferredSize(new Dimension(200,24));
		sysFileObjectDirectoryFilePathField.setBorder(BorderFactory.createLoweredBevelBorder());
		sysFileObjectDirectoryFilePathField.setPreferredSize(new Dimension(300,24));
		pgsizLabel.setPreferredSize(new Dimension(175,15));
		bfrszLabel.setPreferredSize(new Dimension(175,15));
		foLabel.setPreferredSize(new Dimension(175,15));
		// Puts the text to the left of the icon on the Next button.
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		

		// set up button panel
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(back_Button);
		buttonPanel.add(next_Button);
		// Spacer separating the navigation buttons from Cancel and Help.
		buttonPanel.add(new EmptyPanel());
		buttonPanel.add(cancel_Button);
		buttonPanel.add(help_Button);

		// set up content
		JPanel pgsizPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel bfrszPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel foPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		JPanel userFoPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
		
		// Page size choices in KB, as the label states; 8 is preselected unless the dialog already
		// holds a value.
		Vector choices = new Vector(4);
		choices.add("4");
		choices.add("8");
		choices.add("16");
		choices.add("32");
		ComboBoxModel model = new DefaultComboBoxModel(choices);
		dbPgsizComboBox.setModel(model);
		dbPgsizComboBox.setSelectedItem("8");
		dbPgsizComboBox.setPreferredSize(new Dimension(100,24));
		
		pgsizPanel.add(pgsizLabel);
		pgsizPanel.add(dbPgsizComboBox);
		bfrszPanel.add(bfrszLabel);
		bfrszPanel.add(dbBfrszIntegerRangeField);
		bfrszPanel.add(sizeHintLabel);
		foPanel.add(foLabel);
		foPanel.add(sysFileObjectDirectoryFilePathField);
		userFoPanel.add(userFoCheckBox);
		
		JPanel contentPanel = new JPanel(new VerticalFlowLayout());
		contentPanel.add(pgsizPanel);
		contentPanel.add(bfrszPanel);
		contentPanel.add(foPanel);
		contentPanel.add(userFoPanel);

		setImage(DBAImageResource.getResource(getClass(), "/svrmgrimages/CreateDB.jpg"));
		setButtonBar(buttonPanel);
		setTextArea(textArea);
		setContent(contentPanel);

                // Default directory is the database directory plus the separator plus fo, for
                // example /data/mydb becomes /data/mydb/fo on Unix; a null directory yields text
                // starting with null.
                sysFileObjectDirectoryFilePathField.setText(dlg.DB_DBDir+System.getProperty("file.separator")+"fo");
                
		SmFrame.frame.enableDialogHelp(this,help_Button,"wizard_CreateDB_BLOB",null);
		
		// Values stored by an earlier Next press override the defaults above; an empty page size
		// is ignored, and since the combo box is not editable, Swing ignores a value that is not
		// among the choices.
		if(dlg.DB_Fodir!=null)
		    sysFileObjectDirectoryFilePathField.setText(dlg.DB_Fodir);
		if(dlg.DB_PGSIZ!=null&&dlg.DB_PGSIZ.length()>0)
		    dbPgsizComboBox.setSelectedItem(dlg.DB_PGSIZ);
		if(dlg.DB_Bfrsz!=null)
		    dbBfrszIntegerRangeField.setValue(dlg.DB_Bfrsz);
		// Only "1" checks the box; any other stored value unchecks it, and null leaves the default
		// unchecked state.
		if(dlg.DB_Usrfo!=null)
		{
		    if(dlg.DB_Usrfo.equals("1"))
			userFoCheckBox.setSelected(true);
		    else
			userFoCheckBox.setSelected(false);
		}
			
	}

	/**
	 * Edits made on this page are not saved to the dialog when going back.
	 */
	public void back_Button_actionPerformed(ActionEvent e)
	{
		dlg.Next(previous);
	}

	public void cancel_Button_actionPerformed(ActionEvent e)
	{
		dlg.dispose();
	}

	/**
	 * The dialog keeps all values as strings, with the check box stored as "1" or "0"; no
	 * validation is done here before moving on.
	 */
	public void next_Button_actionPerformed(ActionEvent e)
	{
		dlg.DB_PGSIZ = (String)dbPgsizComboBox.getSelectedItem();
		dlg.DB_Bfrsz = dbBfrszIntegerRangeField.getStringValue();
		dlg.DB_Fodir = sysFileObjectDirectoryFilePathField.getText();
		if(userFoCheckBox.isSelected())
		    dlg.DB_Usrfo = "1";
		else
		    dlg.DB_Usrfo = "0";
		next = new CreateDB_Finish(dlg, this);
		dlg.Next(next);
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Gives the dialog the component to focus when this page is shown, namely the second child
	 * component of the frame size field.
	 */
	public Component getFocusComponent()
	{
		return dbBfrszIntegerRangeField.getComponent(1);
	}
}
