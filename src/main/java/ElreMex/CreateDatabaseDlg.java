/*
 * Collects a database name, a directory and an optional server address and port, gives the
 * database its own section in dmconfig.ini, and then connects as SYSADM through
 * DatabaseConnection. Key handlers enable Create and Setup once both the name and the directory
 * are non-empty. Create and Setup first call checkForNewSection, which records in new_section,
 * old_section and new_dbname whether it created a section or the user kept an existing one. Create
 * writes the directory, clears the server parameters and connects; on success it writes the server
 * address, port and default user, and on Windows it also sets registry keys. Cancel, a failed
 * Create and editing the name afterwards remove a section this dialog created, but not one the
 * user chose to keep.
 */
package ElreMex;

import NorviRix.MainDlg;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.VersionManager;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;
import dorvalix.util.PlatformUtil;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog that creates a new database and its section in the dmconfig.ini file.
 */

public class CreateDatabaseDlg extends JDialog implements SvrMgrDlg {

	private boolean result = false;
	/**
	 * True once checkForNewSection has created a section for new_dbname; Cancel, a failed Create
	 * and a later edit of the name delete that section.
	 */
	private boolean new_section=false;
	/**
	 * True when the user chose to keep an existing section for new_dbname, so that a failed Create
	 * leaves it in place.
	 */
	private boolean old_section=false;
	/**
	 * Name that new_section and old_section refer to; checkForNewSection skips its prompt when
	 * asked again for this same name.
	 */
	private String new_dbname=null;

	private CharField Database_Name = new CharField(128, true);
	private FilePathField Database_Directory = new FilePathField(this,"",
		SmFrame.frame.res.getString("Select_Path"), true);
	private JLabel jLabel3 = new JLabel();
	private JLabel jLabel4 = new JLabel();
	private JLabel jLabel5 = new JLabel();
	private CharField Server_Address = new CharField(255,true);
	private JCheckBox Multi_User = new JCheckBox();
	/**
	 * jLabel5 shows the range 1025-65535 next to this field.
	 */
	private IntegerRangeField Server_Port_Number= new IntegerRangeField(65535,1025);
  

	/**
	 * Create and Setup are fields because both key handlers enable and disable them; each handler
	 * method is passed by name as a string, so it must keep that exact public name.
	 */
	private DbaButton Create_Button = new DbaButton(SmFrame.frame.res.getString("Create"),'R',
		new ReflectionAction(this,"Create_Button_actionPerformed"));
	private DbaButton Setup_Button = new DbaButton(SmFrame.frame.res.getString("Setup"),
		'S', new ReflectionAction(this,"Setup_Button_actionPerformed"));

	/**
	 * Builds the layout and packs it at a fixed size; an exception from jbInit is only printed,
	 * which leaves the dialog partly built.
	 */
	public CreateDatabaseDlg(Frame frame,String title,boolean modal) {
		super(frame,title,modal);
		try {
			jbInit();
			pack();
			this.setResizable(false);
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Same as the constructor above, but the dialog is always modal.
	 */
	public CreateDatabaseDlg(Frame frame) {
		super(frame);
		this.setModal(true);
		try {
			jbInit();
			pack();
			this.setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Places name and directory in a 2x2 grid, puts the multi-user box with its address and port
	 * rows inside an etched panel, and stacks the buttons on the east side.
	 */
	void jbInit() throws Exception {

		setName("CreateDatabaseDialog");
		
		JPanel jPanel8 = new JPanel(new BorderLayout());
		JPanel jPanel9 = new JPanel(new VerticalFlowLayout(0,0,0,true,false));
		JLabel jLabel1 = new JLabel(SmFrame.frame.res.getString("Database_Name"));
		JLabel jLabel2 = new JLabel(SmFrame.frame.res.getString("Database_Directory"));
		JPanel jPanel6 = new JPanel(new VerticalFlowLayout());
		JPanel jPanel4 = new JPanel(new VerticalFlowLayout(0,0,2,true,false));

		DbaButton Cancel_Button = new DbaButton(SmFrame.frame.res.getString("Cancel"),'C',
			new ReflectionAction(this,"Cancel_Button_actionPerformed"));

		SmHelpButton help_Button = new SmHelpButton();

		Create_Button.setName("CreateButton");
		Create_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/database.gif"));
		Cancel_Button.setName("CancelButton");
		Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
		Setup_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/start_modify.gif"));
		SmFrame.frame.enableDialogHelp(this.getRootPane(),help_Button,"CreateDatabaseDlgHelpIDInformation",null);
		setTitle(SmFrame.frame.res.getString("Create_Database"));
		getContentPane().setLayout(new BorderLayout());
			
		Database_Directory.setName("DatabaseDirectoryPanel");
		Database_Directory.setBorder(BorderFactory.createLoweredBevelBorder());
		Database_Directory.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The handler ignores its event, so null is passed when a path is chosen through
				// the field's action.
				Database_Directory_keyReleased(null);
			}
		});

		Database_Name.setName("DatabaseNameField");
		Database_Name.addKeyListener(new KeyAdapter(){
			// keyReleased always forwards, and keyTyped also forwards on some platforms, so the
			// handler can run twice for one keystroke and must tolerate being called again.
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()) {
					Database_Name_keyReleased(e);
				}
			}

			public void keyReleased(KeyEvent e) {
				Database_Name_keyReleased(e);
			}
		});

		jLabel3.setText(SmFrame.frame.res.getString("Server_Port_Number"));
		jLabel4.setText(SmFrame.frame.res.getString("Server_Address"));
		jLabel5.setText("(1025-65535)");

		Server_Address.setName("ServerAddressField");
		Server_Address.setPreferredSize(new Dimension(4, 24));
		Server_Address.setText(SmFrame.frame.local_address);

		Multi_User.addActionListener(new ReflectionAction(this,"Multi_User_actionPerformed"));
		Multi_User.setPreferredSize(new Dimension(137, 24));
		Multi_User.setText(SmFrame.frame.res.getString("Multi_User_Database"));
		// Starts selected, which matches the address and port fields being enabled, so
		// setEnableMultiUser is not called here.
		Multi_User.setSelected(true);

		Server_Port_Number.setName("ServerPortNumberPanel");
		Server_Port_Number.setMinimumSize(new Dimension(4, 24));
		Server_Port_Number.setPreferredSize(new Dimension(4, 24));

		Database_Name.setPreferredSize(new Dimension(200, 28));
		Database_Directory.setPreferredSize(new Dimension(200, 28));
		Server_Address.setPreferredSize(new Dimension(200, 28));
		Server_Port_Number.setPreferredSize(new Dimension(100, 28));
		
		JPanel panel0 = new JPanel(new GridLayout(2,2, 5, 5));

		panel0.setBorder(BorderFactory.createEmptyBorder(0,10,10,10));
		panel0.add(jLabel1);
		panel0.add(Database_Name);
		panel0.add(jLabel2);
		panel0.add(Database_Directory);
		jPanel9.add(panel0);
	
		

		jPanel6.setBorder(BorderFactory.createEtchedBorder());
		jPanel6.add(Multi_User);

		// panel0 is reused for each left-aligned row added to jPanel6.
		panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel0.add(jLabel4);
		panel0.add(Server_Address);
		jPanel6.add(panel0);

		panel0 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		panel0.add(jLabel3);
		panel0.add(Server_Port_Number);
		panel0.add(jLabel5);
		jPanel6.add(panel0);

		jPanel9.add(jPanel6, null);
		
		Create_Button.setPreferredSize(new Dimension(120, 26));

		jPanel8.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		jPanel8.add(jPanel9,BorderLayout.CENTER);
		jPanel8.add(jPanel4, BorderLayout.EAST);

		jPanel4.add(Create_Button, null);
		jPanel4.add(Cancel_Button, null);
		jPanel4.add(Setup_Button,null);
		jPanel4.add(help_Button,null);
		getContentPane().add(jPanel8);
		// Both buttons stay disabled until a key handler sees a non-empty name and a non-empty
		// directory.
		Setup_Button.setEnabled(false);
		Create_Button.setEnabled(false);
	}

	/**
	 * The action performed when user clicks on Create Button.
	 */
	public void Create_Button_actionPerformed(ActionEvent e) {
		// Every early return below resets the cursor before it leaves.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int rc;
		String dbname = Database_Name.getText();
		dbalib lib = new dbalib();


		// A result of 1 rejects the name; any other value lets creation go on.
		int id_result = lib.utchkid(dbname.getBytes(),dbname.length());
		if(id_result == 1){
			GuiUt.showErrorDlg(this,SmFrame.frame.res.getString("Invalid_Database_Name"),"");
			setCursor(Cursor.getDefaultCursor());
			return;
		}

		String dbdir = Database_Directory.getText().trim();	
		// A path containing a space is wrapped in quotes unless it already starts or ends with
		// one, e.g. C:\My DB becomes "C:\My DB".
		if (dbdir.indexOf(' ') >= 0 && !dbdir.startsWith("\"") && !dbdir.endsWith("\"")) {
	    	 dbdir = "\"" + dbdir + "\"";
		}
	    
		boolean multi_user = Multi_User.isSelected();
		String svr_address = "";
		String svr_port = "";


		// In single-user mode the address and port stay empty, so no server parameters are written
		// after connecting.
		if (multi_user) {
	       	   svr_address = Server_Address.getText();
			Integer portValue = Server_Port_Number.getValue();
			if (portValue == null) {
				svr_port = "";
			}
			else {
				svr_port = Server_Port_Number.getValue().toString();
	        	} 
		}

		if (multi_user && (svr_address.length() <=0 || svr_port.length() <=0)) {
		    GuiUt.showErrorDlg(this, SmFrame.frame.res.getString("Server_addr_and_portnum_are_required"),"");
		    setCursor(Cursor.getDefaultCursor());
		    return;
		 }

		if (multi_user) {
			// Accepts 1025 through 65536; a port of 80, for example, fails the i < 1025 test and
			// shows the error.
			int i = Integer.parseInt(svr_port);
			if ((i > 65536) || (i < 1025)) {
		 	     GuiUt.showErrorDlg(this, SmFrame.frame.res.getString("Port_number_should_be_between_1025_and_65536"), "");
			     setCursor(Cursor.getDefaultCursor());
			     return;
		   }  
		}

		// A false result means the user aborted at the section prompt or the section could not be
		// created.
		if (!checkForNewSection(dbname)) {
			setCursor(Cursor.getDefaultCursor());
			return;
		}
		// open section
		JdmConfig config = new JdmConfig();
		// The return code is not checked, so the writes below go ahead even if the open failed.
		rc = config.fileOpen("dmconfig.ini", dbname, "r+");

		// set the directory, delete the server parameters in the section

		if(dbdir.length() > 0)
			config.insertPara("DB_DBDIR", dbdir, 4096);
		else
			config.procDelete("DB_DBDIR", 0);

		// Clearing the server parameters here means the connection attempt below sees only the
		// directory in this section.
		config.procDelete("DB_SVADR", 0);
		config.procDelete("DB_PTNUM", 0);

		// close the section
		config.fileClose();

		// The connection is made as SYSADM with an empty password; its result field decides
		// between the success path and the failure path.
		DatabaseConnection connection = new DatabaseConnection(dbname, "SYSADM", "", this, true);

		if (connection != null && connection.result == true) {

	 	  	// Disconnect
			connection.disconnect();
			connection = null;

			// open section
			rc = config.fileOpen("dmconfig.ini", dbname, "r+");
  
			// set parameters

			if (svr_address.length() > 0 && svr_port.length() > 0) {
				// The server values are written only after a successful connection, and the port
				// is stored as an Integer.
				config.insertPara("DB_SvAdr", svr_address, 4096);
				Integer portnum = new Integer(svr_port);
				config.insertPara("DB_PtNum", portnum, 8192);
			}

			// SYSADM becomes the default user only when the section does not already name one.
			String defaultuser = (String) config.getPara("DB_UsrID",4096);
			if(defaultuser == null) {
				config.insertPara("DB_UsrID","SYSADM",4096);
			}
			
			// close the section
			config.fileClose();

			// it's WINDOWS, set registry keys
			if(SmFrame.isWindows()) {
				// The driver path is empty if the installation directory cannot be read.
				String driverPath = getDriverPath(lib);
				winlib wlib = new winlib();
				wlib.setRegistryKeys(dbname, dbdir, svr_address, svr_port, driverPath);
			}
			GuiUt.showInformationDlg(this,SmFrame.frame.res.getString("Create_Database_Successfully"));
			// The dialog is disposed before the cursor is reset, and the caller gets no return
			// value from this path.
			setVisible(false);
			dispose();
                        setCursor(Cursor.getDefaultCursor());
			return;
		}
		
		// On failure the error names the database, and the section is removed unless the user
		// chose to keep it at the prompt.
		GuiUt.showErrorDlg(this,SmFrame.frame.res.getString("cant_create_or_connect_database")+
			" " + dbname, "");
		setCursor(Cursor.getDefaultCursor());
		// a section the user chose to keep is not removed
		if (!old_section) {
			config.fileOpen("dmconfig.ini", dbname, "r+");
			config.procDelete("",0);
			config.fileClose();
		}
	
		// Clearing the flag keeps Cancel from trying to delete the section a second time.
		new_section=false;

	}

    /**
     * Fills a 256-byte buffer with the installation directory; trim() removes the trailing zero
     * bytes. The version has its dots removed, e.g. "7.1" gives DMAPI71.DLL under bin; a non-zero
     * rc returns "".
     */
    private String getDriverPath(dbalib lib) {
	   String result = "";
       final int LEN_FNAME = 256;
       byte[] b = new byte[LEN_FNAME];
       int rc = lib.utInstDir(b);
       if (rc == 0) {
            String instdir = new String(b).trim();
            String fileseparator = System.getProperty("file.separator");
            String version = VersionManager.getVersion().trim().replace(".","");
			result = instdir + "bin" + fileseparator + "DMAPI" + version + ".DLL";
        }
       return result;
	}

	/**
	 * This method checks for existing section in the dmconfig ini file.
	 * @param name It is database name entered by user.
	 */
	boolean checkForNewSection(String name) {
		JdmConfig config = new JdmConfig();

		// Repeated calls for the same name, such as Setup followed by Create, reuse the earlier
		// decision without asking again.
		if ((new_section || old_section) && name.equals(new_dbname)) return true;
		// A different name drops the earlier keep decision before the section is looked up.
		old_section = false;

		// section already in dmconfig?
		int rc = config.fileOpen("dmconfig.ini", name, "r");
		// Return code 0 means a section for this name already exists.
		if (rc == 0) {
			int reply = GuiUt.showOption3Dlg(this,
				SmFrame.frame.res.getString("Create_new_section_in_dmconfig_file"),
				SmFrame.frame.res.getString("Database")+" "+
				name+" "+SmFrame.frame.res.getString("is_already_in_dmconfig"));

			// Reply 0 deletes the old section and falls through to create a fresh one, reply 1
			// keeps it, and any other reply aborts.
			if (reply == 0 || reply == 1) {
				// delete
			    if (reply == 0) {
			    	config.procDelete("", 0);
			    }
			    config.fileClose();

			    // continue
			    if (reply == 1) {
			    
					old_section = true;
					new_dbname = name;
					return true;
			    }			
			}	
			else
			    return false;
		}

		// create
		rc = config.create("dmconfig.ini", name);
		// A non-zero return code from create ends the operation without setting the flags.
		if (rc != 0) {
			System.out.println("Error create new section in dmconfig.ini, "+
				"the section might be already in it.");
			return false;
		}

		new_section = true;
		new_dbname = name;
		return true;
	}

	/**
	 * This function checks if a database already exists.
	 * @param name It is name of the database to be verified against.
	 */
	boolean isDatabaseExists(String name) {
		// Returns true only if the list holds the name in upper case, e.g. "demo" is looked up as
		// "DEMO".
		Vector v = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		String cname = name.toUpperCase();

		int i = v.indexOf(cname);
		if (i < 0)
		    return false;
		return true;
	}

	/**
	 * This is action performed when Cancel Button is clicked. 
     * It deletes the section newly created in dmconfig ini file and disposes current dialog.
	 */
	public void Cancel_Button_actionPerformed(ActionEvent e) {
  	
  		// Only a section this dialog created is deleted; a section the user kept stays in
  		// dmconfig.ini.
  		if (new_section) {
			JdmConfig config = new JdmConfig();
			config.fileOpen("dmconfig.ini", this.new_dbname, "r+");
			config.procDelete("",0);
			config.fileClose();
		}
		
		setVisible(false);
		dispose();
	}

	/**
	 * It is action performed for multiuser database.
	 * If checkbox is checked, server address and port number are enabled.
	 * Otherwise, they are disabled.
	 */
	public void Multi_User_actionPerformed(ActionEvent e) {
		setEnableMultiUser(Multi_User.isSelected());
	}

	/**
	 * Based on whether multi-user is enabled or not at the time user is creating a 
	 * database, all input fields associated with that is enabled.
	 */
	void setEnableMultiUser(boolean enable) {

	    if (enable) {
	   		Server_Address.setEnabled(true);
		    Server_Port_Number.setEnabled(true);
		    // The labels are greyed together with the fields, so their state matches the checkbox.
		    jLabel3.setForeground(Color.black);
		    jLabel4.setForeground(Color.black);
		    jLabel5.setForeground(Color.black);
		}
		else {
		    Server_Address.setEnabled(false);
		    Server_Port_Number.setEnabled(false);
		    jLabel3.setForeground(Color.gray);
		    jLabel4.setForeground(Color.gray);
		    jLabel5.setForeground(Color.gray);
		}
	}

	/**
	 * Enables the Create and Setup buttons only when both the database directory
	 * and the database name are filled in.
	 *
	 * @param e the triggering key event, or null when called from the directory field's action.
	 */
	void Database_Directory_keyReleased(KeyEvent e) {
		if ((Database_Directory.getText().length()) > 0 && 
			(Database_Name.getText().length() > 0)) {
			Create_Button.setEnabled(true);
			Setup_Button.setEnabled(true);
		}
		else {
			Create_Button.setEnabled(false);
			Setup_Button.setEnabled(false);
		}
	}

	/**
	 * Asks whether a section created earlier for another name should be deleted,
	 * then enables the Create and Setup buttons only when both the database name
	 * and the database directory are filled in.
	 *
	 * @param e the triggering key event.
	 */
	void Database_Name_keyReleased(KeyEvent e)  {
		// While a created section is pending, any keystroke in the name field asks whether to
		// delete it. Reply 0 deletes the section, and either way the flags are cleared so the next
		// Create or Setup checks the name again.
		if (new_section) {
			int reply = GuiUt.showOptionDlg(this,
				SmFrame.frame.res.getString("a_dummy_section_in_dmconfig_file"),
			    SmFrame.frame.res.getString("Database")+" "+
				new_dbname+" "+SmFrame.frame.res.getString("is_in_dmconfig"));

			if (reply == 0) {
			    // delete the section
			    JdmConfig config = new JdmConfig();
			    config.fileOpen("dmconfig.ini", new_dbname, "r+");	
			    config.procDelete("", 0);	
			    config.fileClose();
			}

			// continue
			new_section = false;
			new_dbname = null;
		}
		String name = Database_Name.getText();
		if (name.length() > 0 && (Database_Directory.getText().length()) > 0) {
			Create_Button.setEnabled(true);
			Setup_Button.setEnabled(true);
		}
		else {
			Create_Button.setEnabled(false);
			Setup_Button.setEnabled(false);
		}
	}

	public void setResult(boolean result) { this.result = result; }

	/**
	 * Writes the entered values into the database's section in dmconfig file,
	 * opens the advanced settings editor and reloads the values afterwards.
	 */
	public void Setup_Button_actionPerformed(ActionEvent e) {
	
		String name = Database_Name.getText();
		// The current language choice is passed on to the advanced settings editor.
		short language = LocaleManager.getLanguageChoice();
		if (!checkForNewSection(name))
			return;

		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", name, "r+");
		if (rc !=0) {
		    GuiUt.showErrorDlg(this, SmFrame.frame.res.getString("Error_open_section_in_dmconfig_file"), null);
		    return;
		}
		   	
		// The directory is written exactly as typed, without the quoting that Create applies.
		if(Database_Directory.getText().length() > 0)
			config.insertPara("DB_DBDIR",
			    Database_Directory.getText(), 4096);
		  
		if (Multi_User.isSelected()) {
		    if (Server_Address.getText().length() > 0)
				config.insertPara("DB_SVADR",
					Server_Address.getText(), 4096);
		
		    // Unlike Create, the port is written here as a trimmed string.
		    if(Server_Port_Number.getValue() != null)
				config.insertPara("DB_PTNUM",
				    Server_Port_Number.getValue().toString().trim(), 4096);
		}
		
		config.fileClose();
		
		// The editor opens modally on this database's section in "create" mode; the values below
		// are read back once show() returns.
		MainDlg dlg = new MainDlg(SmFrame.frame,SmFrame.frame.res.getString("Create_Database_Advance_Setting"),true,
		    language, name, "create");
		dlg.setSize(800,700);
		GuiUt.setCenterLocation(SmFrame.frame,dlg);
		dlg.show();           
		
		// If the section cannot be reopened, the fields keep the values they had.
		rc = config.fileOpen("dmconfig.ini", name, "r");
		if (rc !=0) {
			System.out.println("User doesn't setup anything by config editor");
			config.fileClose();
			return;
		}
		String svr_address = (String)config.getPara("DB_SVADR", 4096);
		Integer svr_portnum = (Integer)config.getPara("DB_PTNUM", 8192);
		String db_dbdir = (String)config.getPara("DB_DBDIR", 4096);
		config.fileClose();

		// Finding an address turns multi-user on; each value found replaces the matching field,
		// and absent values leave their fields unchanged.
		if (svr_address != null) {
			Server_Address.setText(svr_address);
			Multi_User.setSelected(true);
		}

		if (svr_portnum != null) {
			Server_Port_Number.setValue(svr_portnum.toString());
		}
		if (db_dbdir != null)
			Database_Directory.setText(db_dbdir);
	}

}
