/*
 * Runs the table-choosing step of the XML export wizard. The Chooser is opened on the dialog's
 * connection and its preset owner and table, and yields the query, owner, table and columns. Next
 * copies these into shared fields of the ExXmlDialog and then shows the file name page. That page
 * is kept between visits and rebuilt only when the query changes, so going back and forward with
 * the same choice keeps what was entered there.
 */
package dorviria.exportXML;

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
 * Choose table page of the export to XML wizard (the page of exportText.TableView): the table (or view) and its
 * columns to export. Sets the table, its columns (their tags are named on the ReplaceTag page) and the row tag,
 * then goes to the XML file name page.
 */
public class BuildQuery extends AbstractWizardPanel {

   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes",zenvedex.locale.LocaleManager.getLocale());
   private String title = res.getString("Page_title_ChooseTable");
   private ExXmlDialog exx = null;
   private AbstractWizardPanel next1 = null;
   private AbstractWizardPanel previous = null;
   private Chooser chooser = null;

   public BuildQuery(ExXmlDialog exx, AbstractWizardPanel previous) {
      try {
         this.exx = exx;
         this.previous = previous;
         // Any failure while building the page is only printed, so the panel may come up partly
         // built.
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
      WizardTextArea area1 = new WizardTextArea(title, res.getString("Choose_table_and_columns"));
      next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
      back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
      next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
      cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
      panel7.setPreferredSize(new Dimension(80,0));
      panel4.add(back_Button);
      panel4.add(next_Button);
      panel4.add(panel7);
      panel4.add(cancel_Button);
      panel4.add(help_Button);
      chooser = new Chooser(res, exx.connection.getDbConnection(), exx.tbowner, exx.tbname);
      setImage(DBAImageResource.getResource(getClass(), "/dttimages/ExportXML.jpg"));
      setButtonBar(panel4);
      setTextArea(area1);
      setContent(chooser);
      DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_BuildQuery", null);
      // With no previous page this is the first page of the flow, so Previous is disabled.
      back_Button.setEnabled(previous != null);
   }

   public void back_Button_actionPerformed(ActionEvent e)
   {
      exx.Next(previous);
   }

   public void next_Button_actionPerformed(ActionEvent e)
   {
      String query = chooser.getQuery(exx);
      // A null query means the Chooser gave nothing to export, and the wizard stays on this page.
      if(query == null)
         return;
      // This comparison must run before exx.queryStr is overwritten below. A new query gets a
      // fresh XmlName page whose suggested file name is the table plus .xml, e.g. table ORDERS
      // gives ORDERS.xml.
      if(next1 == null || !query.equals(exx.queryStr))
         next1 = new XmlName(exx, this, chooser.getTable() + ".xml");
      exx.queryStr = query;
      exx.flow1_ownerName = chooser.getOwner();
      exx.flow1_tableName = chooser.getTable();
      exx.objA = chooser.getColumns();
      // The row tag defaults to the table name, e.g. each row of ORDERS is tagged ORDERS.
      exx.rowTagName = chooser.getTable();
      exx.Next(next1);
   }

   public void cancel_Button_actionPerformed(ActionEvent e)
   {
      exx.dispose();
   }

   public String getTitle() {
      return title;
   }
}
