/*
 * Builds the data transfer window: a grid of hover buttons for text, XML, JSON and ODBC import or
 * export, a menu bar, and context help. Each button is linked by handler name to a public method
 * that forwards to the matching menu bar action, so the menu bar does the real work. The help set
 * and broker are static and shared; they are reset before every load and can be loaded lazily. The
 * frame listens for locale changes and relabels its buttons, title and menu bar. Closing the
 * window saves preferences and exits the JVM.
 */
package datatransfer;

import zenvedex.AboutBox;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DataTransferFrame extends JFrame 
implements LocaleChangeListener{
	private static final long serialVersionUID = -6200609703253482833L;

	/**
	 * Points to the most recently constructed frame; it is set before jbInit runs.
	 */
	public static DataTransferFrame frame = null;

	/**
	 * Button labels and the title come from this bundle; localeChanged replaces it.
	 */
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",LocaleManager.getLocale());

	DataTransferMenuBar menubar = null;	 
	String local_address = null;		 
	String local_ip = null;
	String configfilename = null;

	private DataTransferButton Import_Text_Button = null;
  private DataTransferButton Export_Xml_Button = null;
  private DataTransferButton Export_Text_Button = null;
  private DataTransferButton Import_Xml_Button = null;  
  private DataTransferButton Import_ODBC_Button = null;
  private DataTransferButton Import_Json_Button = null;
  private DataTransferButton Export_Json_Button = null;

  public static HelpResourceBundle helpres = new HelpResourceBundle("lannovia.help");
  public static String helpsetName = "JDBA2.hs";
  public static HelpSet mainHS = null;
  public static DefaultHelpBroker mainHB = null;
	
  public PreferencesXml px = PreferencesXml.getPreferencesXml();
	
	
	/**
	 * An exception from jbInit is printed, and pack and the resizable setting are then skipped.
	 */
	public DataTransferFrame() {
		try {
			frame = this;
			jbInit();
			pack();
			 this.setResizable(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the help set named by getHelpSetName through the class loader. When it is found,
	 * creates the broker and binds the help key on comp to the Datatransfer home topic. A failed
	 * lookup leaves both statics null, which setHelpID and enableDialogHelp treat as no help.
	 */
	private static void initHelpSet(Component comp)
	{
		try {			
			mainHS = null;//reset if it was initialized
			mainHB = null;//reset if it was initialized	       	
			helpres = new HelpResourceBundle("lannovia.help");
			ClassLoader classLoader = DataTransferFrame.class.getClassLoader();
			// Overwrites the initial helpsetName, so "JDBA2.hs" is never looked up once this runs.
			helpsetName = getHelpSetName();
			URL url = HelpSet.findHelpSet(classLoader, helpsetName);
			if (url != null )
			{
        mainHS   = new HelpSet (classLoader, url);
        mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
        //help on the component
        mainHB.enableHelpKey(comp, helpres.getString("home_Datatransfer"), null);
			}
		}
		catch (Exception ex) {
			System.out.println("Help Set " + helpsetName + " not found");
			ex.printStackTrace();
		}
		catch (ExceptionInInitializerError ex) {
			System.err.println("initialization error:");
			ex.getException().printStackTrace();
		}
	}
	
	/**
	 * Every help language value falls to the default branch, so the result is always "JDBA.hs".
	 */
	private static String getHelpSetName()
	{
		String name = "JDBA.hs";
			   
		    switch(LocaleManager.getHelpFileLanguage())
		    {
		      default: name = "JDBA.hs";
		    	       break;
		    }
		    return name;
	}
	private void jbInit() throws Exception {
		// Four rows of two give eight cells for seven buttons. Cells fill row by row in the order
		// added, so the ODBC button sits alone in the last row.
		JPanel centerpanel=new JPanel(new GridLayout(4,2,0,0));  
		ImageIcon icon = DBAImageResource.getResource(getClass(),"/dttimages/logo16.gif");
		this.setIconImage(icon.getImage());
		
		// Binds help to this content pane and also discards any help set loaded by an earlier
		// frame.
		initHelpSet(getContentPane());
		menubar = new DataTransferMenuBar();
		String imagepath="/dttimages/";
		// Each button takes a hover icon, a normal icon and a localized label.
		Import_Text_Button = new DataTransferButton(
				DBAImageResource.getResource(getClass(),imagepath+"import_from_text_in.gif"),
				DBAImageResource.getResource(getClass(),imagepath+"import_from_text_out.gif"),
				res.getString("Import_from_text"));
		
		Export_Xml_Button = new DataTransferButton(
				DBAImageResource.getResource(getClass(),imagepath+"export_to_xml_in.gif"),
				DBAImageResource.getResource(getClass(),imagepath+"export_to_xml_out.gif"),
				res.getString("Export_to_XML"));
		
		Export_Text_Button = new DataTransferButton(
				DBAImageResource.getResource(getClass(),imagepath+"export_to_text_in.gif"),
				DBAImageResource.getResource(getClass(),imagepath+"export_to_text_out.gif"),
				res.getString("Export_to_text"));
		Import_Xml_Button = new DataTransferButton(
				DBAImageResource.getResource(getClass(),imagepath+"import_from_xml_in.gif"),
				DBAImageResource.getResource(getClass(),imagepath+"import_from_xml_out.gif"),
				res.getString("Import_from_XML"));
		
		Import_ODBC_Button = new DataTransferButton(
				  DBAImageResource.getResource(getClass(),imagepath+"import_from_odbc_in.gif"),
				  DBAImageResource.getResource(getClass(),imagepath+"import_from_odbc_out.gif"),
				  res.getString("Import_from_ODBC"));
		
	    Import_Json_Button = new DataTransferButton(
	              DBAImageResource.getResource(getClass(), imagepath+"import_from_json_in.gif"),
	              DBAImageResource.getResource(getClass(), imagepath+"import_from_json_out.gif"),
	              res.getString("Import_from_JSON"));

	    Export_Json_Button = new DataTransferButton(
	              DBAImageResource.getResource(getClass(), imagepath+"export_to_json_in.gif"),
	              DBAImageResource.getResource(getClass(), imagepath+"export_to_json_out.gif"),
	              res.getString("Export_to_JSON"));
		
		
		 this.setTitle(res.getString("Data_transfer_tool"));
		 
		 this.setJMenuBar(menubar);
		 centerpanel.setBackground(Color.white);
		 
		 // Each string names one of the public handler methods below, so renaming a handler means
		 // changing its string too.
		 Import_Text_Button.addActionListener(new ReflectionAction(this,"Import_Text_Button_actionPerformed"));
		 Export_Xml_Button.addActionListener(new ReflectionAction(this,"Export_Xml_Button_actionPerformed"));
		 Export_Text_Button.addActionListener(new ReflectionAction(this,"Export_Text_Button_actionPerformed"));
		 Import_Xml_Button.addActionListener(new ReflectionAction(this,"Import_Xml_Button_actionPerformed"));
		 Import_ODBC_Button.addActionListener(new ReflectionAction(this,"Import_ODBC_Button_actionPerformed"));
		 Import_Json_Button.addActionListener(new ReflectionAction(this,"Import_Json_Button_actionPerformed"));
		 Export_Json_Button.addActionListener(new ReflectionAction(this,"Export_Json_Button_actionPerformed"));
		 
		 centerpanel.add(Import_Text_Button,null);
		 centerpanel.add(Export_Text_Button,null);
		 centerpanel.add(Import_Xml_Button,null);
		 centerpanel.add(Export_Xml_Button,null);
		 centerpanel.add(Import_Json_Button,null);
		 centerpanel.add(Export_Json_Button,null);
		 centerpanel.add(Import_ODBC_Button,null);
		
		 getContentPane().setBackground(Color.white);
		 getContentPane().setLayout(new BorderLayout());
		
		 getContentPane().add(new JLabel(DBAImageResource.getResource(getClass(),"/dttimages/left.gif")),BorderLayout.WEST);
		 getContentPane().add(centerpanel,BorderLayout.CENTER);
	
	      JdmConfig config = new JdmConfig();
	      local_address = JdmConfig.localHostName;
	      configfilename  = config.filePath("dmconfig.ini").trim();
	      // Registered last, after the buttons and menu bar exist, because localeChanged relabels
	      // all of them.
	      LocaleManager.getLocaleManager().addLocaleChangeListener(this);	
	}

	
	/**
	 * A failed preferences save is only printed; the JVM exits either way. The window-closing path
	 * also arrives here, with a null event.
	 */
	public void fileExit_actionPerformed(ActionEvent e) {
		  try {
	      px.save();
	    } catch (Exception ex) {
	      ex.printStackTrace();
	    }
		 System.exit(0);
	}
  /**
   * Does nothing until a help broker exists. The id is mapped through the help bundle, set as
   * comp's context help id, and bound to the Help menu item; on failure only the message is
   * printed.
   */
  public void setHelpID(Component comp,String id)
	{
	    if (mainHB == null)
	    {
	      return;
	    }
		String helpid = helpres.getString(id);
		try
		{  
			CSH.setHelpIDString(comp, helpid);
			mainHB.enableHelpKey(menubar.Help_Menuitem, helpid, null);
		}catch(Exception e){System.out.println(e.getMessage());}
	}
	/**
	 * Loads the help set on first use, binding its default key to comp, and returns quietly if
	 * none is found. A null comp or button is skipped, and hs is passed on to the broker.
	 */
	public static void enableDialogHelp(Component comp,JButton button,String id,HelpSet hs)
	{
		if (mainHB == null)
		{
			initHelpSet(comp);
		  if (mainHB == null)
		  {
		    return;
		  }
		}	
		String helpid = helpres.getString(id);
		if (comp != null) mainHB.enableHelpKey(comp, helpid, hs);
		if (button != null) mainHB.enableHelpOnButton(button, helpid, hs);		
	}


	/**
	 * On Windows, as judged by isWindows, the dialog uses the two-argument constructor; elsewhere
	 * it uses the four-argument form. Because the dialog is modal, setVisible blocks until it
	 * closes.
	 */
	public void helpAbout_actionPerformed(ActionEvent e) {
		
		AboutBox dlg = null;
		if(isWindows())
		{
		  dlg = new AboutBox(this,3);
		}
		else dlg = new AboutBox(this, "", true,3);

    GuiUt.setCenterLocation(this, dlg);
	
	dlg.setModal(true);
	  dlg.setVisible(true);	
	}

	/**
	 * The closing event saves preferences and exits through fileExit_actionPerformed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			fileExit_actionPerformed(null);
		}
	}

	/**
	 * Treats a backslash file separator as Windows.
	 */
	public static boolean isWindows(){
		String fileseparator = System.getProperty("file.separator");
		if(fileseparator.equals("\\")) return true;
		else return false;
	}
	
	/**
	 * True only for an os.name of Windows NT, 2000 or XP, ignoring case, on a backslash separator;
	 * any other Windows name gives false.
	 */
	public static boolean isWindowsNT()
	{	
	if(isWindows()){
			String osname = System.getProperty("os.name");
			if (osname.equalsIgnoreCase("Windows NT")
					|| osname.equalsIgnoreCase("Windows 2000")
					|| osname.equalsIgnoreCase("Windows XP")
					) return true;
			else return false;
		}
	else return false;
	}
	/**
	 * The text, XML and ODBC handlers pass a null event to the menu bar, while the two JSON
	 * handlers pass their own event through.
	 */
	public void Import_Text_Button_actionPerformed(ActionEvent e) {
		menubar.Import_Text_Menuitem_actionPerformed(null);
	}
  public void Import_Xml_Button_actionPerformed(ActionEvent e) {
    menubar.Import_Xml_Menuitem_actionPerformed(null);
  }
	public void Export_Text_Button_actionPerformed(ActionEvent e) {
	  menubar.Export_Text_Menuitem_actionPerformed(null);	
	}
	public void Export_Xml_Button_actionPerformed(ActionEvent e) {
	  menubar.Export_Xml_Menuitem_actionPerformed(null);
	}
	public void Import_ODBC_Button_actionPerformed(ActionEvent e) {
	  menubar.Import_ODBC_Menuitem_actionPerformed(null);
	}
	
	 public void Import_Json_Button_actionPerformed(ActionEvent e) {
	     menubar.Import_JSON_Menuitem_actionPerformed(e);
	   }
	public void Export_Json_Button_actionPerformed(ActionEvent e) {
      menubar.Export_JSON_Menuitem_actionPerformed(e);
    }
	/**
	 * A null event falls back to the locale LocaleManager currently holds. The bundle is reloaded
	 * before relabeling, and the event, null or not, is passed on to the menu bar.
	 */
	@Override
	public void localeChanged(LocaleChangeEvent e) {
				
		if (e != null)
			this.res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",e.getLocale());
		else res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",LocaleManager.getLocale());
		
		Import_Text_Button.setText(res.getString("Import_from_text"));
	    Export_Xml_Button.setText(res.getString("Export_to_XML"));
		Export_Text_Button.setText(res.getString("Export_to_text"));
		Import_Xml_Button.setText(res.getString("Import_from_XML"));
		Import_ODBC_Button.setText(res.getString("Import_from_ODBC"));
		Import_Json_Button.setText(res.getString("Import_from_JSON"));
		Export_Json_Button.setText(res.getString("Export_to_JSON"));
		this.setTitle(res.getString("Data_transfer_tool"));
		menubar.localeChanged(e);
	}
}
