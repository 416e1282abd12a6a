/*
 * Dialog that shows the section detail editor: jbInit nests a DetailInfo panel inside a
 * DetailParent inside a BorderLayout panel. The constructors that take a database name and a
 * behavior store them in the static Preferences.selectedSection and Preferences.behavior and call
 * Preferences.initialPrefereces before jbInit. This order matters because jbInit passes
 * Preferences.behavior to DetailInfo. jbInit also publishes the instance through the static
 * maindlg and tries to create the shared help set and broker that the menu bar's Help item depends
 * on.
 */
package NorviRix;

import NorviRix.AllSectionInfo.DetailInfo;
import NorviRix.AllSectionInfo.DetailParent;
import NorviRix.Preferences.Preferences;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.net.URL;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JPanel;

public class MainDlg extends JDialog
{
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
  /**
   * Points to the most recently built dialog, since jbInit assigns it on each construction.
   */
  public static MainDlg maindlg = null;
  public DetailParent detailParent = null;

  public MainDlg(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      jbInit();
      pack();
      setResizable(false);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public MainDlg(Frame frame, String title, boolean modal, short paraLanguage, String paraDatabaseName, String paraBehavior)
  {
    super(frame, title, modal);
    try
    {
      // Both values must be stored before jbInit runs, because DetailInfo is created from
      // Preferences.behavior.
      Preferences.selectedSection = paraDatabaseName;
      Preferences.behavior = paraBehavior;
      Preferences.initialPrefereces();
      jbInit();

      pack();
      setResizable(false);

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * This form is always modal and, unlike the others, does not call setResizable(false).
   */
  public MainDlg(Frame frame, short paraLanguage, String paraDatabaseName, String paraBehavior)
  {
    super(frame);
    setModal(true);
    try
    {
      Preferences.selectedSection = paraDatabaseName;
      Preferences.behavior = paraBehavior;
      Preferences.initialPrefereces();
      jbInit();
      pack();

    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }

  }

  /**
   * Delegates with a null owner, an empty title and modal set to false.
   */
  public MainDlg()
  {
    this(null, "", false);
  }

  void jbInit() throws Exception
  {
    JPanel panel1 = new JPanel();
    maindlg = this;
    panel1.setLayout(new BorderLayout());
    getContentPane().add(panel1, BorderLayout.CENTER);

    try
    {

      ClassLoader cl = MainDlg.class.getClassLoader();

      // If the help set cannot be found or loaded, the exception is only logged.
      // Preferences.mainHB then keeps its earlier value, which leaves the Help item disabled when
      // no broker was ever created.
      URL url_help = HelpSet.findHelpSet(cl, Preferences.getHelpSetName());
      Preferences.mainHS = new HelpSet(cl, url_help);
      Preferences.mainHB = new DefaultHelpBroker(Preferences.mainHS);
      Preferences.mainHB.enableHelpKey(getRootPane(), Preferences.helpres.getString("home"), null);
    }
    catch(Exception ex)
    {
      System.out.println("Error Message is : " + ex.getMessage());
    }
    catch(ExceptionInInitializerError ex)
    {
      System.err.println("initialization error:");
      (ex.getException()).printStackTrace();
    }

   DetailInfo detailInfo = new DetailInfo(this, Preferences.behavior);

   // DetailParent receives both this dialog and the DetailInfo panel, which is then placed at its
   // centre.
   detailParent = new DetailParent(this, detailInfo);
   detailParent.add(detailInfo, BorderLayout.CENTER);
   panel1.add(detailParent, null);


   // Repainting and revalidating after the panels are added makes the new layout take effect.
   detailInfo.repaint();
   detailInfo.revalidate();
   detailParent.repaint();
   detailParent.revalidate();

  }
}
