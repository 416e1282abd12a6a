/*
 * A text-import wizard page that collects five format options, copies them into the shared
 * ImTextDialog state, and builds imt.format's style, delimiters and flag bits from them. It then
 * parses the source file into a new TextColumnSchema and only moves on if parsing returns 0.
 * imt.nextStep picks the mode: 0 means delimited columns and any other value means fixed column
 * length. The mode also picks the next page: TransferSetting or DestinationDataSource for
 * delimited files, SpecifyColLength for fixed ones. The next page is cached in next1 and reused
 * unless the mode or an option has changed.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class AdvancedSetting extends AbstractWizardPanel {
  private DBAResourceBundle res =  DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_FormatSetting");
  private ImTextDialog imt = null;
  /**
   * Cached following page, so going forward again keeps its state; setting it to null forces a new
   * page to be built.
   */
  private AbstractWizardPanel next1 = null;
  private AbstractWizardPanel previous = null;

  //user input variable
  private JCheckBox includeColumnName_CheckBox = new JCheckBox(res.getString("Include_column_name"),false);
  private JCheckBox includeTableSchema_CheckBox = new JCheckBox(res.getString("Include_table_schema"),false);
  private JCheckBox useEscapeFeature_CheckBox = new JCheckBox(res.getString("Use_escape_character"),true);
  private JCheckBox tempFileFeature_CheckBox = new JCheckBox(res.getString("tmp_file_to_store"),true);
  private JCheckBox displayNull_CheckBox = new JCheckBox(res.getString("Use_null"), true);


  /**
   * Exceptions from jbInit are only printed, so a failed build still leaves a panel that may be
   * only partly filled.
   */
  public AdvancedSetting(ImTextDialog imt,AbstractWizardPanel previous)
  {
    try {
      this.imt = imt;
      this.previous = previous;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  void jbInit()  throws Exception {

    // The strings given to ReflectionAction name the handler methods below, so renaming a handler
    // means changing its string here.
    DbaButton back_Button = new DbaButton(new Dimension(80, 24),false,res.getString("Previous"),'P',DBAImageResource.getResource(this.getClass(),"/dbautimages/previous.gif"),new ReflectionAction(this,"back_Button_actionPerformed"));
    DbaButton cancel_Button = new DbaButton(new Dimension(80, 24),false,res.getString("Cancel"),'C',DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"),new ReflectionAction(this,"cancel_Button_actionPerformed"));
    DbaButton next_Button = new DbaButton(new Dimension(80, 24),false,res.getString("Next"),'N',DBAImageResource.getResource(this.getClass(),"/dbautimages/next.gif"),new ReflectionAction(this,"next_Button_actionPerformed"));
    HelpButton help_Button = new HelpButton();
    JPanel panel4 =  new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel panel6 =  new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP, 0, 0,true, false));
    JPanel panel7 =  new JPanel();
    WizardTextArea area1=new WizardTextArea(title,res.getString("Check_include_column_name"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    // An 80-pixel spacer that separates Previous and Next from Cancel and Help.
    panel7.setPreferredSize(new Dimension(80, 0));
    panel7.setBorder(null);
    panel4.add(back_Button, null);
    panel4.add(next_Button, null);
    panel4.add(panel7, null);
    panel4.add(cancel_Button, null);
    panel4.add(help_Button, null);

    panel6.add(includeColumnName_CheckBox, null);
    panel6.add(includeTableSchema_CheckBox, null);
    panel6.add(useEscapeFeature_CheckBox, null);
    panel6.add(tempFileFeature_CheckBox, null);
    panel6.add(displayNull_CheckBox, null);

    this.setImage(DBAImageResource.getResource(this.getClass(),"/dttimages/ImportText.jpg"));
    setButtonBar(panel4);
    setTextArea(area1);
    setContent(panel6);

    DataTransferFrame frame = DataTransferFrame.frame;
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportText_AdvancedSetting", null);

    //Escape characters are not used with fixed column length
    if(imt.nextStep != 0)
    {
      // This runs after the box is built checked by default, so in fixed-length mode it ends
      // unchecked and greyed out.
      useEscapeFeature_CheckBox.setSelected(false);
      useEscapeFeature_CheckBox.setEnabled(false);
    }
  }


  public void back_Button_actionPerformed(ActionEvent e)
  {
    imt.Next(previous);
  }


  public void next_Button_actionPerformed(ActionEvent e) {


    // A cached page from the other mode is dropped: DestinationDataSource is only built for
    // delimited files and SpecifyColLength only for fixed ones.
    if (next1 != null && imt.nextStep != 0 && next1 instanceof DestinationDataSource)
        next1 = null;

    if (next1 != null && imt.nextStep == 0 && next1 instanceof SpecifyColLength)
        next1 = null;


    // If any box differs from the value stored in imt, the cached page is discarded so it is
    // rebuilt from the new settings.
    if ( (includeColumnName_CheckBox.isSelected() != imt.includeColumnName) ||
         (includeTableSchema_CheckBox.isSelected() != imt.includeTableSchema) ||
         (useEscapeFeature_CheckBox.isSelected() != imt.mapEscape) ||
         (tempFileFeature_CheckBox.isSelected() != imt.createTempFile)||
         (displayNull_CheckBox.isSelected() != imt.printNull))
		next1 = null;


    // The values are copied into imt before the flags are built below, because the flag code reads
    // the imt fields and not the boxes.
    if(includeColumnName_CheckBox.isSelected())
      imt.includeColumnName = true;
    else
      imt.includeColumnName = false;

    if(includeTableSchema_CheckBox.isSelected())
      imt.includeTableSchema = true;
    else
      imt.includeTableSchema = false;

    if(useEscapeFeature_CheckBox.isSelected())
      imt.mapEscape = true;
    else
      imt.mapEscape = false;


    if(tempFileFeature_CheckBox.isSelected())
      imt.createTempFile = true;
    else
      imt.createTempFile = false;

    if(displayNull_CheckBox.isSelected())
		imt.printNull = true;
	else
		imt.printNull = false;

    if(imt.nextStep != 0)
    {
      //Fixed column length
      imt.format.style = dttlib.DT_FIXED_COLUMN_LEN;
      // The gap count is narrowed to a short, and the column delimiter is cleared in fixed-length
      // mode.
      imt.format.nspace = (short)imt.separateGapNumber;
      imt.format.coldelim = 0;
    }
    else
    {
      imt.format.style = dttlib.DT_WITH_COLUMN_DELIM;
      // Only the first character of each delimiter string is used, cast to a byte; an empty
      // columnDelimiter throws StringIndexOutOfBoundsException.
      imt.format.coldelim = (byte)imt.columnDelimiter.charAt(0);

      if(imt.textQualifier != null)
        imt.format.textq = (byte)imt.textQualifier.charAt(0);

      // binaryQualifier is read only when binaryPadding is non-null, and the padding byte is set
      // only when binaryPadding is non-empty.
      if(imt.binaryPadding != null)
      {
        imt.format.binaryq = (byte)imt.binaryQualifier.charAt(0);
        if (imt.binaryPadding.length() > 0) {
          imt.format.binaryp = (byte)imt.binaryPadding.charAt(0);
        }
      }
    }
    imt.format.rowdelim = imt.rowDelimiter.getBytes();
    imt.format.ncharFormat = imt.ncharFormat;

    // Flags restart at zero so bits from an earlier pass do not linger; for example, column names
    // and print-null with escape on and temp file off give DT_INCLUDE_COL_NAME | DT_PRINT_NULL.
    imt.format.flags = 0;

    if(imt.includeColumnName)
      imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_COL_NAME;

    if(imt.includeTableSchema)
      imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_SCHEMA;

    // This bit is inverted: it is set when the escape option is off.
    if(!imt.mapEscape)
      imt.format.flags = imt.format.flags | dttlib.DT_NO_ESCAPE_CHARACTER;

    // The temp-file option sets DT_INCLUDE_BLOB.
    if(imt.createTempFile)
      imt.format.flags = imt.format.flags | dttlib.DT_INCLUDE_BLOB;

    if(imt.printNull)
		imt.format.flags = imt.format.flags | dttlib.DT_PRINT_NULL;


    //get the format information of data file
    int result = 0;
    // A new schema is made on each pass; delimited files go through getSchema, while fixed-length
    // files go through initText, which also receives the row delimiter.
    imt.schema = new TextColumnSchema();
    if(imt.nextStep == 0)
    {
      result = imt.schema.getSchema(imt.sourceFileName.getBytes(),imt.format);
    }
    else
    {
      result = imt.schema.initText(imt.sourceFileName.getBytes(),imt.format, imt.rowDelimiter.getBytes() );
    }

    // Any non-zero result shows an error, drops the cached page and keeps the user on this page.
    if(result != 0)
    {
      GuiUt.showErrorDlg(imt,res.getString("Canont_parse") +
                                      imt.sourceFileName + "!" ,null);

      next1 = null;
      return;
    }
    if(next1 == null)
    {
      // When no target table is set (tbowner or tbname is null), a live connection is closed
      // before the next page is built.
      if(imt.connection != null && (imt.tbowner == null || imt.tbname == null) && imt.connection.isConnected)
        imt.connection.disconnect();

      if (imt.nextStep == 0)
      {
        // If a target table is already known, TransferSetting is used and the destination choice
        // is skipped.
        if (imt.tbowner != null && imt.tbname != null)
            next1 = new TransferSetting(imt,this);
        else
            next1 = new DestinationDataSource(imt,this);
      }
      else
        next1 = new SpecifyColLength(imt,this);
    }
    imt.Next(next1);
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
	// Cancel disposes the whole wizard dialog, not just this page.
	imt.dispose();
  }

  public String getTitle()
  {
    return title;
  }
}
