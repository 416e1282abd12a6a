/*
 * Wizard page that asks whether to export a whole table or the result of a SQL query. Next lazily
 * creates the matching page, TableView or SqlQueryTypeDirectory, and caches it for later visits.
 * It records the branch in ext.flow1 and shows that page. Both pages get this panel as their
 * previous, so Back returns here.
 */
package dorviria.exportText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class CopyQuery extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",zenvedex.locale.LocaleManager.getLocale()); 
   private String title =  res.getString("Table_or_query");
   private ExTextDialog ext = null;
   /**
    * One cache per branch, so switching choice and coming back returns to the same page object
    * with its state.
    */
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel next2 = null;
   private AbstractWizardPanel previous = null;
   /**
    * Both radio buttons share a ButtonGroup, so exactly one is selected, and the table choice is
    * selected first.
    */
   private JRadioButton tableCopy_RadioButton = new JRadioButton(res.getString("Table_name"), true);
   private JRadioButton sqlQuery_RadioButton = new JRadioButton(res.getString("SQL_query"));

   public CopyQuery(ExTextDialog extTextDialog, AbstractWizardPanel previous) {
      try {
         this.ext = extTextDialog;
         this.previous = previous;
         jbInit();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit()
      throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
      DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,"next_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      // 2 is FlowLayout.RIGHT. panel7 is an 80-pixel spacer between Next and Cancel.
      JPanel panel4 = new JPanel(new FlowLayout(2));
      JPanel panel6 = new JPanel(new VerticalFlowLayout());
      JPanel panel7 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("You_can_choose_table"));
      JLabel jlabel1 = new JLabel();
      JLabel jlabel2 = new JLabel(res.getString("Copy_from"));
      ButtonGroup buttonGroup = new ButtonGroup();
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      panel7.setPreferredSize(new Dimension(80,0));
      panel7.setBorder(null);
      buttonGroup.add(tableCopy_RadioButton);
      buttonGroup.add(sqlQuery_RadioButton);
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel7);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      panel6.add(jlabel2);
      panel6.add(tableCopy_RadioButton);
      panel6.add(sqlQuery_RadioButton);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportText.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(panel6);
      DataTransferFrame.enableDialogHelp(this, help_Button,  "wizard_ExportText_CopyQuery", null);
   }

   public void back_Button_actionPerformed(ActionEvent actionEvent)
   {
      ext.Next(previous);
   }

   public void next_Button_actionPerformed(ActionEvent actionEvent)
   {
      if(tableCopy_RadioButton.isSelected()) {
         if(next1 == null)
            next1 = new TableView(ext,this);
         // flow1 on the shared dialog is true for the table branch and false for the query branch.
         ext.flow1 = true;
         ext.Next(next1);
      }else{
         if(next2 == null)
            next2 = new SqlQueryTypeDirectory(ext, this);
         ext.flow1 = false;
         ext.Next(next2);
      }
   }

   public void cancel_Button_actionPerformed(ActionEvent actionEvent)
   {
      ext.dispose();
   }

   public String getTitle() {
      return title;
   }
}
