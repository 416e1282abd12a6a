/*
 * Opening page of the wizard, shown by the ExXmlDialog constructor that is given no table. It
 * shows only introductory text, an image and Next, Cancel and Help buttons, with no Back button
 * and no content panel. Next shows a ChooseDataSource page created on first use and reused
 * afterwards, and Cancel disposes the dialog.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class Introduction extends AbstractWizardPanel{

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.
                                                        getLocale());
   private String title = res.getString("Page_title_Introduction");

   private ExXmlDialog exx = null;
   private AbstractWizardPanel next1 = null;

   /**
    * An exception from jbInit is printed and swallowed, so the page may be only partly built.
    */
   public Introduction(ExXmlDialog exx) {
     try {
       this.exx = exx;
       jbInit();
     } catch (Exception e) {
       e.printStackTrace();
     }
   }

   void jbInit() throws Exception {
     DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
		                                   new ReflectionAction(this, "cancel_Button_actionPerformed"));
     DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',
		                                   new ReflectionAction(this, "next_Button_actionPerformed"));

	  HelpButton help_Button = new HelpButton();
     JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
     JPanel panel6 = new JPanel(new VerticalFlowLayout());
     JPanel panel7 = new JPanel();

     WizardTextArea area1 = new WizardTextArea(title, res.getString("Xml_is_a_very"));
     next_Button.setText(res.getString("Next"));
     next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

     next_Button.setIcon(DBAImageResource.getResource(this.getClass(),
         "/dbautimages/next.gif"));
     cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),
         "/dbautimages/cancel.gif"));

     // Empty 80-pixel-wide spacer between Next and the Cancel and Help buttons.
     panel7.setPreferredSize(new Dimension(80,0));
     panel7.setBorder(null);

     panel4.add(next_Button);
     panel4.add(panel7);
     panel4.add(cancel_Button);
     panel4.add(help_Button);

	setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ExportXML.jpg"));
	setButtonBar(panel4);
	setTextArea(area1);
	DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_Introduction", null);
  }

   public void next_Button_actionPerformed(ActionEvent e) {
     // Reusing the same page keeps whatever the user entered there when they come back to it.
     if (next1 == null)
       next1 = new ChooseDataSource(exx, this);
     exx.Next(next1);
   }

   public void cancel_Button_actionPerformed(ActionEvent e) {
     // Because this page appears only when the dialog was opened without a table, dispose
     // disconnects the dialog's connection if one exists and is connected.
     exx.dispose();
   }

   public String getTitle() { return title; }
}
