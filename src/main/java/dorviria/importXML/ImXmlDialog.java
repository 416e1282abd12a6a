package dorviria.importXML;

import datatransfer.XmlFormat;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Modal wizard dialog. Its package-level fields hold the configuration that the pages read and
 * write between steps.
 */
public class ImXmlDialog extends JDialog
{
  private JPanel self = new JPanel(new BorderLayout());
  private AbstractWizardPanel current = null;

  /**
   * May be supplied by the caller together with a table owner and name; dispose then leaves it
   * open.
   */
  public DravazaCommonDatabaseConnection connection = null;

  //configuration data
  String dbName = "";
  String userID = "";
  String passwd = "";
  String sourceFileName = null;
  String baseElement = "";
  String selectedBaseElement = "";
  XmlDTD dtd = null;
  boolean  asAttribute = false;
  XmlFormat format =  new XmlFormat();
  String tbowner = null;
  String tbname = null;

  /**
   * Constructor
   * 
   * @param parent -
   *          Frame
   * @param modal -
   *          boolean
   * @param tbowner String transfer table owner
   * @param tbname String transfer table name
   * @param connection existing database connection
   */
  public ImXmlDialog(Frame parent, boolean modal, String tbowner, String tbname, DravazaCommonDatabaseConnection connection)
  {
    super(parent);
    this.tbowner = tbowner;
    this.tbname = tbname;
    this.connection = connection;
    // Always modal; the modal argument is not used.
    setModal(true);
    setSize(740, 540);
    getContentPane().add(self);
    // With a given table, the wizard skips the introduction and starts at the XML source page.
    Next(new SourceXmlName(this, null));
  }

  /**
   * Constructor
   * 
   * @param parent -
   *          Frame
   * @param modal -
   *          boolean
   */
  public ImXmlDialog(Frame parent, boolean modal)
  {
    super(parent);
    setModal(true);
    setSize(740, 540);
    getContentPane().add(self);

    //start with introduction
    Next(new Introduction(this));
  }

  /**
   * Next
   * 
   * Changes the current wizard panel to the displayed panel
   * 
   * @param panel -
   *          AbstractWizardPanel
   */
  public void Next(AbstractWizardPanel panel)
  {
    // Swaps the shown page. The old page is removed first and the title is rebuilt from
    // panel.getTitle().
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes", LocaleManager.getLocale());
    //Remove the current wizard
    if (current != null)
      self.remove(current);
    //Replace all properties of dialog
    current = panel;
    this.setTitle(res.getString("Dialog_title") + " - " + panel.getTitle());
    self.add(current, BorderLayout.CENTER);
    current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    // The content changes while the dialog is visible, so it must be laid out and painted again.
    self.revalidate();
    self.repaint();
    current.grabFocus();
  }

  /**
   * Disconnects the database connection if no table owner and name were
   * given and the connection is open, then calls the JDialog.dispose() method.
   */
  public void dispose()
  {
    // Closes only a connection the dialog opened itself, that is, when neither table owner nor
    // table name was given.
    if (tbowner == null && tbname == null && connection != null && connection.isConnected)
    {
      connection.disconnect();
    }
    super.dispose();
  }

}
