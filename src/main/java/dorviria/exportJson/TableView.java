/*
 * Builds the choose-table page of the export-to-JSON wizard around the Chooser panel from the text
 * export's TableView, fed by the dialog's connection and its preset owner and table. Next asks the
 * Chooser for a select over the chosen columns and stops if it returns null. Otherwise it stores
 * the select in ext.queryStr and moves to a JsonName page. Previous moves back to the page given
 * to the constructor, and Cancel disposes the dialog. The JsonName page is kept between visits and
 * built anew only when the query changes.
 */
package dorviria.exportJson;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import dorviria.exportText.TableView.Chooser;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Choose table page of the export to JSON wizard (the page of exportText.TableView): the table (or view) and its
 * columns to export. Sets ext.queryStr to the select of the chosen columns, then goes to the JSON file name page.
 */
public class TableView extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes",zenvedex.locale.LocaleManager.getLocale());
   private String title = res.getString("Json_Choose_table");
   private ExtDialog ext = null;
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;
   private Chooser chooser = null;

   /**
    * Any exception while building the page is printed and swallowed, which leaves the page only as
    * far as it got built.
    */
   public TableView(ExtDialog ext, AbstractWizardPanel previous) {
      try {
         this.ext = ext;
         this.previous = previous;
         jbInit();
      }catch(Exception e) {
         e.printStackTrace();
      }
   }

   void jbInit() throws Exception
   {
      DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
      DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
      DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this,"next_Button_actionPerformed"));
      HelpButton help_Button = new HelpButton();
      JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
      JPanel panel7 = new JPanel();
      WizardTextArea area1 = new WizardTextArea(title, res.getString("You_can_choose_table_and_columns"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      // An empty panel 80 pixels wide separates Previous and Next from Cancel and Help in the
      // right-aligned button bar.
      panel7.setPreferredSize(new Dimension(80,0));
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel7);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      chooser = new Chooser(res, ext.connection.getDbConnection(), ext.tbowner, ext.tbname);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportJson.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(chooser);
      DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportJson_TableView", null);
      // When there is no previous page, the wizard starts here and Previous stays disabled.
      back_Button.setEnabled(previous != null);
   }

   public void back_Button_actionPerformed(ActionEvent e)
   {
      ext.Next(previous);
   }

   public void next_Button_actionPerformed(ActionEvent e)
   {
      String query = chooser.getQuery(ext);
      if(query == null)
         return;
      // The new query is compared with ext.queryStr before that field is overwritten, which
      // detects a changed choice. Then a new JsonName page is made, proposing the table name plus
      // .json, e.g. EMP.json for table EMP. An unchanged query reuses the existing page object.
      if(next1 == null || !query.equals(ext.queryStr))
         next1 = new JsonName(ext, this, chooser.getTable() + ".json");
      ext.queryStr = query;
      ext.Next(next1);
   }

   public void cancel_Button_actionPerformed(ActionEvent e)
   {
      ext.dispose();
   }

   public String getTitle() {
      return title;
   }
}
