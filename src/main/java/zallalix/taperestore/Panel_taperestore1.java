/*
 * Builds the wizard's fixed-size welcome page, which has no inputs and no link back to the wizard.
 * jbInit splits a 640 by 440 area into a 250-pixel image strip on the left and a 390-pixel text
 * pane on the right. The text comes from the localized wizard resource bundle.
 */
package zallalix.taperestore;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Panel_taperestore1 extends JPanel
{

     /**
      * Looked up once per panel for the current locale; every visible string on this page comes
      * from it.
      */
     private DBAResourceBundle   res       = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle ( "svrmgrproperties.svrmgr.ResWizard", LocaleManager.getLocale() );


     public Panel_taperestore1 ()
     {
          try
          {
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
          JPanel      jPanel1      = new JPanel();
          JLabel      jLabel1      = new JLabel();
          WizardTextPane      jTextPane1      = new WizardTextPane (20, 14);
          // Three messages are joined: the first two with no separator and the last two with one
          // space between them.
          jTextPane1.setText (res.getString ("Welcome_to_Restore_Database_from_Tape_Wizard") + res.getString ("Restoring_a_database_from_tape") + " " + res.getString ("1_Restore_a_Database_from_tape"));

          this.setLayout (new XYLayout (640, 440));
          this.setPreferredSize (new Dimension (640, 440));
          jPanel1.setBorder (BorderFactory.createEtchedBorder());
          jPanel1.setLayout (new BorderLayout());
          jLabel1.setBorder (BorderFactory.createLoweredBevelBorder());
          jTextPane1.setBackground (Color.white);

          jPanel1.add (jTextPane1, BorderLayout.CENTER);
          // The x offsets and widths add up to the panel width: 0 + 250 for the image, then 250 +
          // 390 = 640 for the text.
          this.add (jLabel1, new XYConstraints (0, 0, 250, 440));
          this.add (jPanel1, new XYConstraints (250, 0, 390, 440));

          ImageIcon       imgIcon = DBAImageResource.getResource ( this.getClass(), "/svrmgrimages/restorewizard-1.gif" );
          // The icon is rescaled to exactly the label's 250 by 440 slot, so it fills the strip
          // whatever the source image size.
          jLabel1.setIcon (new ImageIcon (imgIcon.getImage().getScaledInstance (250, 440, 4)));
     }

}
