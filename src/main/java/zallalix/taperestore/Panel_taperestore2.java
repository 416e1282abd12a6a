/*
 * Collects the tape device name and two restore options, and gates the parent wizard's Next button
 * on the device field. The constructor stores the wizard before jbInit, which reads the wizard's
 * sysColor and Next_Button, so the wizard must be non-null and already have both. Each keystroke
 * in the device field re-evaluates whether Next is enabled, and Enter advances the wizard. The two
 * checkboxes start selected. Their handlers recolour them and, for the config option, enable or
 * disable the config target field.
 */
package zallalix.taperestore;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.JdmConfig;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Panel_taperestore2 extends JPanel
{

     private     DBAResourceBundle   res       = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle ( "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale() );
     
     /**
      * Set before jbInit runs; every handler below reaches the wizard through this reference.
      */
     private     Wizard_taperestore  parentWizard       = null;
     /**
      * Package-private, so other classes in the package can read the device name and the selected
      * options.
      */
     JTextField  tapeDevice_TextField       = new TextField();
     JCheckBox   getConfigFromTape_CheckBox       = new JCheckBox();
     private     JLabel      jLabel3       = new JLabel();
     private     JTextField  configPosition_TextField       = new TextField();
     JCheckBox   copyHistoryFromTape_CheckBox       = new JCheckBox();

     public Panel_taperestore2 ( Wizard_taperestore paraWizard )
     {
          try
          {
               parentWizard = paraWizard;
               jbInit();
          }
          catch (Exception e)
          {
               e.printStackTrace();
          }
     }

     private void jbInit ()
       throws Exception
     {
          WizardTextPane      jTextPane1      = new WizardTextPane (20, 14);
          JLabel      jLabel2      = new JLabel();
          JPanel      jPanel2      = new JPanel();
          JLabel      jLabel1      = new JLabel();
          JPanel      jPanel1      = new JPanel();

          this.setLayout (new BorderLayout());
          this.setPreferredSize (new Dimension (640, 440));
          jTextPane1.setText (res.getString ("Restore_a_Database_from_tape"));
          jTextPane1.setBackground (parentWizard.sysColor);

          jPanel1.setLayout (new VerticalFlowLayout());
          jPanel1.setBorder (BorderFactory.createLineBorder (Color.DARK_GRAY));
          jLabel1.setBorder (BorderFactory.createLoweredBevelBorder());
          jLabel2.setText (res.getString ("Tape_Device_Name"));
          // Both callbacks feed the same handler, so on platforms where PlatformUtil enables
          // keyTyped it can run twice per key; the enable check gives the same result each time. A
          // KEY_TYPED event always reports VK_UNDEFINED as its key code, so only the keyReleased
          // path can trigger the Enter branch.
          tapeDevice_TextField.addKeyListener (new java.awt.event.KeyAdapter()
          {
               public void keyTyped (KeyEvent e)
               {
                    if (PlatformUtil.isKeyTypedEnabled())
                    {
                         tapeDevice_TextField_keyReleased(e);
                    }
               }

               public void keyReleased (KeyEvent e)
               {
                    tapeDevice_TextField_keyReleased(e);
               }
          }

          );

          // Selected is shown in red and cleared in blue; the handlers below keep this colour rule
          // when the user toggles the box.
          getConfigFromTape_CheckBox.setSelected (true);
          getConfigFromTape_CheckBox.setText (res.getString ("Get_Config_File_From_Tape"));
          getConfigFromTape_CheckBox.setForeground (Color.red);
          // The listener gets this panel and the handler's method name, so the string must stay in
          // step with the public method below.
          getConfigFromTape_CheckBox.addActionListener (new ReflectionAction (this, "getConfigFromTape_CheckBox_actionPerformed"));
          jPanel2.setBorder (BorderFactory.createEtchedBorder());
          jPanel2.setLayout (new XYLayout());
          jLabel3.setText (res.getString ("Copy_Config_File_To"));
          copyHistoryFromTape_CheckBox.setSelected (true);
          copyHistoryFromTape_CheckBox.setText (res.getString ("Copy_Backup_History_from_Tape"));
          copyHistoryFromTape_CheckBox.setForeground (Color.red);
          copyHistoryFromTape_CheckBox.addActionListener (new ReflectionAction (this, "copyHistoryFromTape_CheckBox_actionPerformed"));

          JPanel      panel0      = new JPanel (new BorderLayout());
          panel0.add (jTextPane1, BorderLayout.CENTER);
          panel0.add (jLabel1, BorderLayout.WEST);
          this.add (panel0, BorderLayout.NORTH);
          this.add (jPanel1, BorderLayout.CENTER);
          // Both text fields get the same 320 by 28 size so the two label and field rows line up
          // in their left-aligned flow panels.
          tapeDevice_TextField.setPreferredSize (new Dimension (320, 28));
          panel0 = new JPanel (new FlowLayout (FlowLayout.LEFT));
          panel0.add (jLabel2);
          panel0.add (tapeDevice_TextField);
          jPanel1.add (panel0);
          jPanel1.add (getConfigFromTape_CheckBox);
          configPosition_TextField.setPreferredSize (new Dimension (320, 28));
          panel0 = new JPanel (new FlowLayout (FlowLayout.LEFT));
          panel0.add (jLabel3);
          panel0.add (configPosition_TextField);
          jPanel1.add (panel0);
          jPanel1.add (copyHistoryFromTape_CheckBox);

          // Next stays disabled until the device field holds non-blank text, because the key
          // handler is the only place that turns it on.
          parentWizard.Next_Button.setEnabled (false);
          ImageIcon       imgIcon = DBAImageResource.getResource ( this.getClass(), "/svrmgrimages/restorewizard-2.gif" );
          jLabel1.setIcon (new ImageIcon (imgIcon.getImage().getScaledInstance (250, 150, 4)));

          // Runs last, after the config field has been created and laid out, so the default path
          // is filled in before the page is shown.
          initDlg();
     }

     public void initDlg ()
     {
          JdmConfig      dmconfig      = new JdmConfig();
          // Defaults the copy target to the path JdmConfig gives for the named config file; the
          // user may overwrite it.
          configPosition_TextField.setText (dmconfig.filePath ( "dmconfig.ini" ));
     }

     void tapeDevice_TextField_keyReleased (KeyEvent e)
     {
          // Trimming first means a field of only spaces counts as empty; for example "  " keeps
          // Next disabled.
          if (tapeDevice_TextField.getText().trim().equalsIgnoreCase (""))
          {
               parentWizard.Next_Button.setEnabled (false);
          }
          else
          {
               parentWizard.Next_Button.setEnabled (true);
          }
          if (e.getKeyCode() == KeyEvent.VK_ENTER)
          {
               // A null event is passed, so the wizard's Next handler must not depend on its
               // argument.
               parentWizard.Next_Button_actionPerformed (null);
          }
     }

     /**
      * Keeps the label and its field in the same enabled state so they are never out of step.
      */
     private void setConfigComponentStatus ( boolean flag )
     {
          jLabel3.setEnabled (flag);
          configPosition_TextField.setEnabled (flag);
     }

     /**
      * Unticking the option greys out the config target, since a destination is only relevant when
      * the file is taken from the tape.
      */
     public void getConfigFromTape_CheckBox_actionPerformed ( ActionEvent e )
     {
          if (getConfigFromTape_CheckBox.isSelected())
          {
               getConfigFromTape_CheckBox.setForeground (Color.red);
               setConfigComponentStatus (true);
          }
          else
          {
               getConfigFromTape_CheckBox.setForeground (Color.blue);
               setConfigComponentStatus (false);
          }
     }

     /**
      * Only the colour changes here; the selection itself is read from the checkbox by other code.
      */
     public void copyHistoryFromTape_CheckBox_actionPerformed ( ActionEvent e )
     {
          if (copyHistoryFromTape_CheckBox.isSelected())
          {
               copyHistoryFromTape_CheckBox.setForeground (Color.red);
          }
          else
          {
               copyHistoryFromTape_CheckBox.setForeground (Color.blue);
          }
     }

}
