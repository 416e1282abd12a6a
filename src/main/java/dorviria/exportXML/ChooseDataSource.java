/*
 * Login page of the export-to-XML wizard: the user picks a database listed in dmconfig.ini, types
 * a user name and password, and Next connects and moves to the CopyOrQuery page. The connection,
 * database name, user ID and password are kept on the shared ExXmlDialog, so later pages and
 * returns to this page see them. The next page is kept in next1 and reused until any of the three
 * login values changes; then the old connection is disconnected and a new login builds a fresh
 * page. After a successful login the connection's client character set name is handed to the
 * dialog for the export.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.JdmConfig;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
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

/**
 * Choose data source page of the export to XML wizard (the page of exportText.ChooseSource): logs in to a database
 * of dmconfig.ini and takes the client character set of the connection for the export.
 */
public class ChooseDataSource extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes",zenvedex.locale.LocaleManager.getLocale()); 
   private String title =  res.getString("Choose_data_source");
   private ExXmlDialog ext = null;
   /**
    * Cached next page; null means the next click on Next must log in again and build a new page.
    */
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;
   
   private CharField userName = new CharField(128);
   private CharPasswordField password = new CharPasswordField(16);
   private SteppedComboBox databaseName = new SteppedComboBox();
   /**
    * A field rather than a local because the key and combo box handlers enable and disable it.
    */
   private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));

   public ChooseDataSource(ExXmlDialog exXmlDialog, AbstractWizardPanel Previous) {
      try {
         this.ext = exXmlDialog;
         this.previous = Previous;
         jbInit();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit()
      throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      // Alignment 2 is FlowLayout.RIGHT, so the button bar is right-aligned.
      JPanel panel4 = new JPanel(new FlowLayout(2));
      JPanel panel6 = new JPanel(new VerticalFlowLayout());
      JPanel  panel7 =   new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel  panel8 =   new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel  panel9 =   new JPanel(new FlowLayout(FlowLayout.LEFT));
      JPanel  panel10 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("Data_source_isone"));
      JLabel user = new JLabel(res.getString("User_name"));
      JLabel pass  = new JLabel(res.getString("Password"));
      JLabel dbase = new JLabel(res.getString("Database"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      // Empty 80-pixel spacer that separates Next from Cancel in the button bar.
      panel10.setPreferredSize(new Dimension(80,0));
      panel10.setBorder(null);
      user.setPreferredSize(new Dimension(80, 24));
      pass.setPreferredSize(new Dimension(80, 24));
      dbase.setPreferredSize(new Dimension(80, 24));
      userName.setBorder(BorderFactory.createLoweredBevelBorder());
      password.setBorder(BorderFactory.createLoweredBevelBorder());
      userName.setPreferredSize(new Dimension(253, 24));
      password.setPreferredSize(new Dimension(253, 24));
      databaseName.setPreferredSize(new Dimension(253, 24));
      Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
      // A two-space entry heads the list as the no-database choice;
      // databaseName_ComboBox_actionPerformed recognises it by that exact string.
      dataSource.insertElementAt(new String("  "),0);
      DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
      databaseName.setModel(comboModel);
      databaseName.setMaximumRowCount(6);
      databaseName.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));
      // keyTyped forwards only where PlatformUtil allows it and keyReleased always, so the handler
      // can run twice per key; Enter is acted on only from keyReleased, because key-typed events
      // carry no key code.
      userName.addKeyListener(new KeyAdapter(){
          public void keyTyped(KeyEvent e){
			  if(PlatformUtil.isKeyTypedEnabled())
				  userName_TextField_keyReleased(e);				  
          }
          public void keyReleased(KeyEvent e) {
              userName_TextField_keyReleased(e);
          }
      });

      password.addKeyListener(new KeyAdapter() {
          public void keyTyped(KeyEvent e){
			  if(PlatformUtil.isKeyTypedEnabled())
				password_TextField_keyReleased(e);

          }
          public void keyReleased(KeyEvent e) {
              password_TextField_keyReleased(e);
          }
      });
      panel9.add(dbase);
      panel9.add(databaseName);
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel10);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      panel7.add(user);
      panel7.add(userName);
      panel8.add(pass);
      panel8.add(password);
      panel6.add(panel9);
      panel6.add(panel7);
      panel6.add(panel8);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportXML.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(panel6);
      DataTransferFrame.enableDialogHelp(this,help_Button,"wizard_ExportXml_ChooseDataSource", null);
      // Next starts disabled until a user name is typed or a database with a stored user is
      // chosen.
      next_Button.setEnabled(false);
   }
   public void back_Button_actionPerformed(ActionEvent actionEvent)
   {
      ext.Next(previous);
   }

   /**
    * Any text enables Next and Enter then acts as Next; an empty field disables it.
    */
   void userName_TextField_keyReleased(KeyEvent keyEvent)
   {
      String username = userName.getText();
      if(username.length()>0) {
         next_Button.setEnabled(true);
         if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER)
            next_Button_actionPerformed(null);
      }
      else
          next_Button.setEnabled(false);
   }

   void password_TextField_keyReleased(KeyEvent keyEvent)
   {
      // Enter here proceeds only when a user name is present; the Next button state is not
      // changed.
      if(keyEvent.getKeyCode() == KeyEvent.VK_ENTER && userName.getText().length()>0)
            next_Button_actionPerformed(null);
   }

   public void next_Button_actionPerformed(ActionEvent actionEvent)
   {
      // Decides whether the cached page is stale by comparing the selected database, user name and
      // password with the values stored at the last login. The typed name is upper-cased for the
      // comparison when the current connection is IDCAP, matching how it was stored: stored SCOTT
      // against typed scott counts as unchanged there.
      if(!ext.dbName.equals(databaseName.getSelectedItem().toString()) || !ext.userID.equals(ext.connection != null && ext.connection.isIDCAP() ? userName.getText().toUpperCase() : userName.getText()) || !ext.passwd.equals(new String(password.getPassword()))) {
         next1 = null;
         // The old connection is closed before a new one replaces it.
         if(ext.connection != null && ext.connection.isConnected) {
            ext.connection.disconnect();
            ext.connection = null;
         }
      }
      if(next1 == null) {
         // Cursor 3 is WAIT_CURSOR and 0 is DEFAULT_CURSOR; the connection is opened in the
         // constructor on the next line.
         setCursor(Cursor.getPredefinedCursor(3));
         
         ext.connection = new DravazaCommonDatabaseConnection(databaseName.getSelectedItem().toString(), userName.getText(), new String(password.getPassword()),ext);
         setCursor(Cursor.getPredefinedCursor(0));
         // A failed login leaves the stored login values as they were and next1 null, so the page
         // stays and the next click retries.
         if(!ext.connection.isConnected) {
            ext.connection = null;
            setCursor(Cursor.getPredefinedCursor(0));
            return;
         }
         // Stored only after a successful connection, for the staleness check above.
         ext.dbName = databaseName.getSelectedItem().toString();
			
	 /* For IDCAP databases the user name is kept in uppercase */
         String userName = this.userName.getText();
         if(ext.connection.isIDCAP())
            ext.userID = userName.toUpperCase();
         else
		   ext.userID = userName;    
         ext.passwd = new String(password.getPassword());
         // Passes the name dttlib.getCliLcodeName returns for the connection's handle to the
         // dialog, as the character set of the export.
         ext.setClilcodeName(new dttlib().getCliLcodeName(ext.connection.getHDBC()));
         next1 = new CopyOrQuery(ext, this);
      }
      // Shows either the page just built or the cached one.
      ext.Next(next1);  
   }

   public void cancel_Button_actionPerformed(ActionEvent actionEvent)
   {
      ext.dispose();
   }

   public String getTitle() {
      return title;
   }

   /**
    * The blank item clears both fields and disables Next. A real database fills in its stored user
    * ID from JdmConfig when one exists and enables Next; otherwise the typed user name is kept.
    * The password is cleared either way.
    */
   public void databaseName_ComboBox_actionPerformed(ActionEvent actionEvent)
   {  
      String name = (String)databaseName.getSelectedItem();
      if(name.equals("  ")) {        
         next_Button.setEnabled(false);
         userName.setText("");
         password.setText("");
      }else{
         String username = JdmConfig.getUserId(name);
         if (username != null && username.length()>0) {
            userName.setText(username);
            next_Button.setEnabled(true);
         }
         password.setText("");
      }
   }
}
