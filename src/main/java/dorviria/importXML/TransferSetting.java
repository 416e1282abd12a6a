/*
 * Builds the page in jbInit, which reads the column names and declared types from the DTD element
 * at the end of the base-element path, parses the source document with SAX into string rows, and
 * combines each declared type with a type guessed from the values. The resulting columns go to a
 * Mapping, which supplies the destination-table controls and the button bar and later performs the
 * insert from the same rows. names must be filled before readRows runs, because the parse handler
 * places each value by its name's index in names.
 */
package dorviria.importXML;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import dorviria.importODBC.LogDialog;
import dorviria.importText.ColumnData;
import dorviria.importText.TextColumnSchema;
import dorviria.importText.TransferSetting.Mapping;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Transfer settings page of the import XML wizard (the page of importText.TransferSetting): every base element
 * of the document is a row, its child elements (or, with "column as attribute", its attributes) the columns,
 * typed by the TYPE attribute the DTD declares (else after their values). Execute inserts the rows into a new or
 * an existing table; rows that fail are written to ErrImportXml.Log, which LogDialog shows.
 */
public class TransferSetting extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());
  private String title = res.getString("Page_title_TransferSetting");
  private ImXmlDialog imx = null;
  private AbstractWizardPanel previous = null;
  private Mapping mapping = null;
  private String[] names = null;
  private List<String[]> rows = new ArrayList<String[]>();
  /**
   * Set to false when jbInit throws, for example on a parse error; the error dialog has already
   * been shown by then, so the caller only needs to check this flag.
   */
  public boolean initResult = true;

  public TransferSetting(ImXmlDialog imx, AbstractWizardPanel previous) {
    try {
      this.imx = imx;
      this.previous = previous;
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
      GuiUt.showErrorDlg(imx, res.getString("Xml_parser_connot") + " " + imx.sourceFileName + " " + e.getMessage(), null);
      initResult = false;
    }
  }

  void jbInit() throws Exception {
    // baseElement is a whitespace-separated path from the root, e.g. "orders order" gives
    // ["orders", "order"], and only the last part is looked up in the DTD.
    String[] path = imx.baseElement.trim().split("\\s+");
    XmlElement base = imx.dtd.searchElement(path[path.length - 1]);
    List<String> n = new ArrayList<String>();
    List<String> types = new ArrayList<String>();
    // In attribute mode every column is declared "char", so only the guess from the values decides
    // its type.
    if (imx.asAttribute) {
      for (Object a : base.attribute) {
        n.add(((XmlAttribute) a).name);
        types.add("char");
      }
    } else {
      for (Object c : base.child) {
        n.add(((XmlElement) c).name);
        types.add(((XmlElement) c).getType());
      }
    }
    names = n.toArray(new String[0]);
    readRows(path);
    TextColumnSchema guess = new TextColumnSchema();
    guess.rows = rows;
    ColumnData[] source = new ColumnData[names.length];
    for (int i = 0; i < names.length; i++) {
      // The guess for column i is made from every row that readRows collected.
      ColumnData g = guess.guess(names[i], i);
      String t = types.get(i);
      // A "char" column keeps the guess as it is; any other declared type is converted, and the
      // guessed precision is kept, except that for "decimal" a guessed precision of 0 becomes 1
      // unless the guess was VARCHAR.
      if (t.equals("char"))
        source[i] = g;
      else
        source[i] = new ColumnData(null, null, names[i], zenvedex.infoObject.ColumnInfoObject.getDBMakerDataType(t),
            g.type == java.sql.Types.VARCHAR ? g.precision : t.equals("decimal") ? Math.max(g.precision, 1) : g.precision, g.scale, false);
    }
    String name = path[path.length - 1];
    mapping = new Mapping(res, imx.connection, source, imx.tbowner, imx.tbname, name);
    HelpButton help_Button = new HelpButton();
    setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportXML.jpg"));
    setButtonBar(Mapping.buttonBar(this, res, help_Button));
    setTextArea(new WizardTextArea(title, res.getString("Specify_destination_table_and_columns")));
    setContent(mapping);
    DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportXml_TransferSetting", null);
  }

  /** Reads the base elements of the document as rows. */
  private void readRows(final String[] path) throws Exception {
    final List<String> names = Arrays.asList(this.names);
    // The handler keeps a stack of open element names and starts a row only when the stack equals
    // the whole path, so an element of the same name at another depth is not a row.
    SAXParserFactory.newInstance().newSAXParser().parse(new File(imx.sourceFileName), new DefaultHandler() {
      List<String> stack = new ArrayList<String>();
      String[] row = null;
      int col = -1;
      StringBuilder text = new StringBuilder();

      public void startElement(String uri, String local, String qName, Attributes a) {
        stack.add(qName);
        // While a row is open no new row starts; in attribute mode values are matched by qualified
        // name, unknown attributes are dropped, and missing columns stay null.
        if (row == null && stack.equals(Arrays.asList(path))) {
          row = new String[names.size()];
          if (imx.asAttribute)
            for (int i = 0; i < a.getLength(); i++)
              if (names.indexOf(a.getQName(i)) >= 0)
                row[names.indexOf(a.getQName(i))] = a.getValue(i);
        } else if (row != null && stack.size() == path.length + 1) {
          // A name that is not a column gives -1, so that child's text is ignored; a child that
          // appears twice overwrites the earlier value.
          col = names.indexOf(qName);
          text.setLength(0);
        }
      }

      // Text can arrive in several chunks, and text inside deeper elements is appended too,
      // because col stays set until the child closes.
      public void characters(char[] ch, int start, int length) {
        if (col >= 0)
          text.append(ch, start, length);
      }

      public void endElement(String uri, String local, String qName) {
        if (row != null && stack.size() == path.length + 1 && col >= 0) {
          row[col] = text.toString();
          col = -1;
        } else if (row != null && stack.size() == path.length) {
          rows.add(row);
          row = null;
        }
        // The pop comes after the checks, so during them the stack still contains the closing
        // element.
        stack.remove(stack.size() - 1);
      }
    });
  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imx.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // execute returns the number of failed rows: 0 shows the success message and closes the
    // wizard, above 0 opens the log dialog, and a negative result shows nothing here.
    int failed = mapping.execute(imx, rows, "ErrImportXml.Log");
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    if (failed == 0) {
      GuiUt.showInformationDlg(imx, res.getString("Import_xml_file") + " " + imx.sourceFileName + " " + res.getString("successfully"));
      imx.dispose();
    } else if (failed > 0) {
      LogDialog logdlg = new LogDialog(imx, true);
      logdlg.setVisible(true);
    }
  }

  public void cancel_Button_actionPerformed(ActionEvent e) {
    imx.dispose();
  }

  public String getTitle() {
    return title;
  }
}
