/*
 * Builds the wizard page where the user picks a destination database from the configured list and
 * enters a user name and password, then opens the connection that the ImXmlDialog wizard shares
 * between its pages. The entered database, user and password are compared against the values
 * stored on the dialog. Moving forward again with unchanged input reuses the existing connection
 * and the cached TransferSetting page, while any change disconnects and rebuilds both. Next is
 * enabled by picking a database that has a configured user or by typing a user name, and Enter in
 * either text field triggers Next when a user name is present.
 */
package dorviria.importXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.JdmConfig;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class DestinationDataSource  extends zenvedex.CommonUt.AbstractWizardPanel 
{
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());
  /**
   * Returned by getTitle, which ImXmlDialog.Next appends to the dialog title, and also shown as
   * the page heading.
   */
  private String title = res.getString("Page_title_chooseDestination");
  private ImXmlDialog imx = null;
  private AbstractWizardPanel previous = null;
  /**
   * Cached next page, kept across Back and Next; it is set to null whenever the credentials change
   * or its setup fails, which forces a new connection and page.
   */
  private AbstractWizardPanel next = null;

  private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
  private CharField userName_TextField = new CharField(128);
  private CharPasswordField password_TextField = new CharPasswordField(16);
  /**
   * Kept as a field because the key and combo handlers enable it and call its handler; the handler
   * is named by string, so renaming next_Button_actionPerformed needs this string changed too.
   */
  private DbaButton next_Button = new DbaButton(
                                          new Dimension(80,24), false, res.getString("Next"), 'N',
                                          DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"), 
                                          new ReflectionAction(this, "next_Button_actionPerformed"));

  /**
   * Constructor
   * 
   * @param imx - reference to the ImXmlDialog dialog class
   */
  public DestinationDataSource(ImXmlDialog imx, AbstractWizardPanel previous) 
  {
    // Exceptions from jbInit are printed and swallowed, so a failure leaves the page partly built
    // rather than stopping the wizard.
    try 
    {
    	this.imx = imx;
    	this.previous = previous;
    	jbInit();
    } catch (Exception ex) 
    {
    	ex.printStackTrace();
    }
  }

  /**
   * GUI initialization
   *
   * @exception Exception
   */
  void jbInit() throws Exception
  {
  	// Button Objects
  	DbaButton back_Button = new DbaButton(
										new Dimension(80,24), false, res.getString("Previous"), 'P',
	    								DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"), 
	    								new ReflectionAction(this,"back_Button_actionPerformed"));
   DbaButton cancel_Button = new DbaButton(
                                          new Dimension(80,24), false, res.getString("Cancel"), 'C',
                                          DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"), 
                                          new ReflectionAction(this, "cancel_Button_actionPerformed"));
                                      
HelpButton help_Button  = new HelpButton();                                     

    // Layout and Panel Objects
  	JPanel panel4  = new JPanel(new FlowLayout(FlowLayout.RIGHT));

  	JPanel panel6 = new JPanel(new VerticalFlowLayout());
  	JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
  	JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
  	JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
  	JPanel panel10 = new JPanel();
  	// TextArea Object
  	WizardTextArea area1 = new WizardTextArea(title, res.getString("To_where_to_you"));
  	
  	// Label Objects
  	JLabel jlabel3 = new JLabel(res.getString("Database"));
  	JLabel jlabel4 = new JLabel(res.getString("User_name"));
  	JLabel jlabel5 = new JLabel(res.getString("Password"));

  	//Modify Component Property

  	next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
  	// An empty 80-pixel-wide spacer separating Previous and Next from Cancel and Help in the
  	// right-aligned button bar.
  	panel10.setPreferredSize(new Dimension(80, 0));
  	panel10.setBorder(null);
  	databaseName_ComboBox.setPreferredSize(new Dimension(253, 24));
  	userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
  	password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());;
  	userName_TextField.setPreferredSize(new Dimension(253, 24));
  	password_TextField.setPreferredSize(new Dimension(253, 24));
  	jlabel3.setPreferredSize(new Dimension(80, 24));
  	jlabel4.setPreferredSize(new Dimension(80, 24));
  	jlabel5.setPreferredSize(new Dimension(80, 24));

  	//Get Database Names
  	Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
  	// A two-space placeholder goes first so that nothing is chosen initially;
  	// databaseName_ComboBox_actionPerformed compares against this exact string.
  	dataSource.insertElementAt(new String("  "), 0);
  	
  	DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
  	databaseName_ComboBox.setModel(comboModel);
  	databaseName_ComboBox.setMaximumRowCount(6);
  	
  	// Set ActionListeners
  	databaseName_ComboBox.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));
  	// keyReleased always runs the handler, and keyTyped does too when PlatformUtil allows it;
  	// key-typed events report VK_UNDEFINED as the key code, so Enter is only acted on from
  	// keyReleased.
  	userName_TextField.addKeyListener(new KeyAdapter()
  	{
  		public void keyTyped(KeyEvent e)
  		{
		    if (PlatformUtil.isKeyTypedEnabled()){
		    	userName_TextField_keyReleased(e);
		    }
  		}
	  	public void keyReleased(KeyEvent e)
	  	{
	  		userName_TextField_keyReleased(e);
	  	}
  	});

  	password_TextField.addKeyListener(new KeyAdapter()
  	{
  		public void keyTyped(KeyEvent e)
  		{
		    if (PlatformUtil.isKeyTypedEnabled()){
		    	password_TextField_keyReleased(e);
		    }
  		}
	  	public void keyReleased(KeyEvent e)
	  	{
	  		password_TextField_keyReleased(e);
	  	}
  	});


  	//Adding Components
  	panel4.add(back_Button, null);
  	panel4.add(next_Button, null);
  	panel4.add(panel10, null);
  	panel4.add(cancel_Button, null);
    panel4.add(help_Button, null);
  	 
  	panel7.add(jlabel3, null);
  	panel7.add(databaseName_ComboBox, null);
  	panel8.add(jlabel4, null);
  	panel8.add(userName_TextField, null);
  	panel9.add(jlabel5, null);
  	panel9.add(password_TextField, null);

  	panel6.add(panel7, null);
  	panel6.add(panel8, null);
  	panel6.add(panel9, null);

  	//Set All
  	this.setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ImportXML.jpg"));
  	this.setButtonBar(panel4);
  	this.setTextArea(area1);
  	this.setContent(panel6);

    // Help topic
        DataTransferFrame frame  = DataTransferFrame.frame;


    // Ties the Help button to this page's help topic key.
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportXml_DestinationDataSource", null);


  	//Set Initial State
  	next_Button.setEnabled(false);
  }

  /**
   * Event handler for the Previous button
   * 
   * @param e - ActionEvent
   */
   public void back_Button_actionPerformed(ActionEvent e)
   {
   	imx.Next(previous);
   }

   /**
    * Event handler for the Next button
    * 
    * @param e - ActionEvent
    */
   public void next_Button_actionPerformed(ActionEvent e)
   {
   	// The user name is compared uppercased when the current connection reports isIDCAP, matching
   	// how userID is stored below; with no connection the raw text is compared.
   	if (!imx.dbName.equals(databaseName_ComboBox.getSelectedItem().toString())
   		|| !imx.userID.equals((imx.connection != null && imx.connection.isIDCAP()) ? userName_TextField.getText().toUpperCase() : userName_TextField.getText())
   		|| !imx.passwd.equals(new String(password_TextField.getPassword())))
   	{
   		next = null;
   		// A changed destination closes the old connection before a new one is opened.
   		if (imx.connection != null && imx.connection.isConnected)
   		{
   			imx.connection.disconnect();
   			imx.connection = null;
   		}
   	}
   	if (next == null)
   	{
   		setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
   		imx.connection = new DravazaCommonDatabaseConnection(databaseName_ComboBox.getSelectedItem().toString(), 
                        																userName_TextField.getText(), 
                        																new String(password_TextField.getPassword()),
                        																imx);
			// On a failed connection the page stays put with connection null, so the stored
			// credentials are not updated and the next attempt compares against the previous ones.
			if (imx.connection.isConnected == false)
			{
				imx.connection = null;
				setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				return;
			}
      imx.dbName = databaseName_ComboBox.getSelectedItem().toString();
      String userName = userName_TextField.getText();
      if (imx.connection.isIDCAP())
      	imx.userID = userName.toUpperCase();
      else
      	imx.userID = userName;
      imx.passwd = new String(password_TextField.getPassword());
      setCursor (Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
  		// The credentials are recorded on the dialog before TransferSetting is built from it. If
  		// its initResult is false, the page is dropped and the wizard stays here while the new
  		// connection stays open.
  		next = new TransferSetting(imx, this);
      setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      if (((TransferSetting)next).initResult == false)
  			{
        setCursor (Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  			next = null;
        return;
  			}
      
   	}
   	// Reached with the cached page when nothing changed, so the earlier TransferSetting state is
   	// shown again.
   	imx.Next(next);
   }

   /**
    * Event handler for the Cancel button
    * 
    * @param e - ActionEvent
    */
   public void cancel_Button_actionPerformed(ActionEvent e)
   {
   	// ImXmlDialog.dispose disconnects the shared connection only when the dialog was opened
   	// without a table owner and name.
   	imx.dispose();
  }

   /**
    * Get the title of the wizard page
    * 
    * @return - String
    */
  	public String getTitle()
  	{
  		return title;
  	}

  	/**
  	 * The event handler for the database name combobox.
  	 *
  	 * @param e - ActionEvent
  	 */
  	public void databaseName_ComboBox_actionPerformed(ActionEvent e)
  	{
  		String name = (String)databaseName_ComboBox.getSelectedItem();
  		
  		// Choosing the placeholder disables Next and clears both fields. Any real database clears
  		// the password and, when the configuration holds a user for it, fills that user and
  		// enables Next.
  		if (name.equals("  "))
  		{
  			next_Button.setEnabled(false);
  			userName_TextField.setText("");
  			password_TextField.setText("");
  		}
  		else
  		{
	  		String username = JdmConfig.getUserId(name);
	  		if(username != null && username.length() > 0)
	  		{
	  			userName_TextField.setText(username);
  				next_Button.setEnabled(true);
	  		}
	  		password_TextField.setText("");
  		}
  	}

  	void userName_TextField_keyReleased(KeyEvent e)
  	{
  		// Next follows whether the user name has text; Enter submits only when it does.
  		if (userName_TextField.getText().length() > 0)
  		{
  			next_Button.setEnabled(true);
  			if (e.getKeyCode() == KeyEvent.VK_ENTER)
  			{
  				next_Button_actionPerformed(null);
  			}
  		}
  		else
  		{
  			next_Button.setEnabled(false);
  		}
  	}

  	void password_TextField_keyReleased(KeyEvent e)
  	{
  		// Enter in the password field submits only when a user name is present; other keys leave
  		// Next unchanged.
  		if (e.getKeyCode() == KeyEvent.VK_ENTER)
  		{
  			if (userName_TextField.getText().length() > 0)
  			next_Button_actionPerformed(null);
  		}
  	}
  }
