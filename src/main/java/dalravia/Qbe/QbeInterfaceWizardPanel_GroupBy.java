/*
 * Builds one wizard step for choosing GROUP BY columns. The step shows an illustration,
 * instruction text and a column chooser filled from the parent dialog, above a row of Cancel,
 * Previous, Next and Help buttons. The parent QbeContainerDlg is the shared state: the chooser is
 * filled from its allColumnVector, and Next writes the chosen columns into its group_by_columns
 * before asking it to show the following step. Which step follows depends on whether any column
 * was chosen.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.VerticalFlowLayout;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class QbeInterfaceWizardPanel_GroupBy extends AbstractWizardPanel
{
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle( "lannovia.wizard.ResWizard", LocaleManager.getLocale());
  /**
   * Resolved once, at construction, with the locale current at that moment.
   */
  String title = res.getString("Create_Qbe_Wizard_GroupBy_Clause_title");
  QbeContainerDlg parentDlg = null;
  /**
   * Following step, created on the first Next and then kept, so that going forward again can
   * refresh it instead of building a new one.
   */
  AbstractWizardPanel next = null;
  AbstractWizardPanel previous = null;
  DbaButton cancel_Button = new DbaButton();
  DbaButton next_Button = new DbaButton();
  DbaButton previous_Button = new DbaButton();
  HelpButton help_Button = new HelpButton();
  private JPanel jPanel1 = new JPanel(new XYLayout(640, 32));
  DbaListChooser listChooser = new DbaListChooser();

  private JLabel orderByLabel  = new JLabel();

  public QbeInterfaceWizardPanel_GroupBy(QbeContainerDlg dlg, AbstractWizardPanel previous)
  {
    try
    {
      // parentDlg has to be assigned before jbInit runs, because jbInit fills the chooser from the
      // dialog's column list.
      parentDlg = dlg;
      this.previous = previous;
      jbInit();
    }
    catch (Exception e)
    {
      // A failure while building is printed and swallowed, so the caller still gets a possibly
      // half-built panel.
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
        this.setName("GroupByClausePanel");
    next_Button.setName("NextButton");
    this.setBorder(null);
    JPanel jPanel2 = new JPanel(new VerticalFlowLayout(0,0,0,true,true));

    JPanel centerPanel = new JPanel(new XYLayout(640,480));
    JPanel orderByPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,20,5));

    JLabel jLabel1 = new JLabel();
    JScrollPane jScrollPane1 = new JScrollPane();
    WizardTextPane jTextPane1 = new WizardTextPane(20,12);
    this.setLayout(new XYLayout(640,440));
    jTextPane1.setText(res.getString("Grup_By_Clause_columns"));
    jScrollPane1.setBorder(null);
    jLabel1.setBorder(BorderFactory.createLoweredBevelBorder());
    // Top band of centerPanel: the image label spans x 0 to 250 and the text spans 250 to 640,
    // both 150 high. The title and chooser block sits below them, from y 150 downward.
    centerPanel.add(jScrollPane1, new com.borland.jbcl.layout.XYConstraints(250, 0, 390, 150));
    centerPanel.add(jPanel2, new com.borland.jbcl.layout.XYConstraints(0, 150, 640, 270));
    centerPanel.add(jLabel1, new com.borland.jbcl.layout.XYConstraints(0, 0, 250, 150));
    jScrollPane1.getViewport().add(jTextPane1, null);

    ImageIcon imgIcon = DBAImageResource.getResource(getClass(), "/jdbaimages/qbe/qbewizard-2.gif");
    jLabel1.setIcon(imgIcon);

    orderByLabel.setText(res.getString("GroupBy"));
    orderByPanel.add(orderByLabel);
    jPanel2.add(orderByPanel);
    jPanel2.add(listChooser);

    centerPanel.setBorder(null);
    initLeftAndRightBox();
    // Replaces the XYLayout set above; centerPanel and jPanel1 are added only after this, into the
    // SOUTH and CENTER regions.
    this.setLayout(new BorderLayout());
    DbFrame.frame.enableDialogHelp(this, help_Button, "qbe.wizard", null);
    previous_Button.addActionListener(new ReflectionAction (this,"previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction (this,"cancel_Button_actionPerformed"));
    next_Button.addActionListener(new ReflectionAction (this,"next_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    next_Button.setMnemonic('N');
    next_Button.setText(res.getString("Next_"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
    next_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"));
    help_Button.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/help.gif"));


    this.add(jPanel1, java.awt.BorderLayout.SOUTH);
    // A width and height of -1 leave each button at its preferred size, in a single row at y 6.
    jPanel1.add(cancel_Button, new com.borland.jbcl.layout.XYConstraints(458, 6, -1, -1));
    jPanel1.add(previous_Button, new com.borland.jbcl.layout.XYConstraints(242, 6, -1, -1));
    jPanel1.add(next_Button, new com.borland.jbcl.layout.XYConstraints(333, 6, -1, -1));
    jPanel1.add(help_Button, new com.borland.jbcl.layout.XYConstraints(548, 6, -1, -1));

    this.add(centerPanel, java.awt.BorderLayout.CENTER);
  }

  /**
   * With at least one chosen column, the Having step follows. An existing next panel that is not a
   * QbeInterfaceWizardPanel5 is refreshed via initLeftRightComboBox; otherwise a new Having panel
   * replaces it. With no columns chosen, the mirror rule yields a QbeInterfaceWizardPanel5. For
   * example, picking columns, going on, coming back and clearing them swaps the kept Having panel
   * for a new Panel5.
   */
  public void next_Button_actionPerformed(ActionEvent e)
  {
  parentDlg.group_by_columns = listChooser.getSelection();
    if (parentDlg.group_by_columns.length > 0)
    {
    if ( next != null && !(next instanceof QbeInterfaceWizardPanel5))
    {
      ((QbeInterfaceWizardPanel_Having)next).initLeftRightComboBox();
    }
    else
    {
      next = new QbeInterfaceWizardPanel_Having(parentDlg, this);
    }

    }
    else
    {
         if (next != null && !(next instanceof QbeInterfaceWizardPanel_Having))
    {
      ((QbeInterfaceWizardPanel5)next).initLeftAndRightBox();
    }
    else
    {
      next = new QbeInterfaceWizardPanel5(parentDlg, this);
    }
    }
    parentDlg.Next(next);
  }

  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }

  public void previous_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.Next(previous);
  }

  public String getTitle()
  {
    return title;
  }

 /**
  * Resets the chooser from scratch: the left list gets the clone() result of each ColumnInfo in
  * allColumnVector, and the right list is emptied, so earlier picks are dropped. Every element of
  * allColumnVector must be a ColumnInfo, or the cast throws.
  */
 public void initLeftAndRightBox()
 {
   Vector allCloumnVectorClone = new Vector();
   for (int i = 0; i < parentDlg.allColumnVector.size(); i++)
     allCloumnVectorClone.add(((ColumnInfo) parentDlg.allColumnVector.
                               get(i)).clone());
   listChooser.setLeftList(allCloumnVectorClone);
   listChooser.setDataFlavor(ColumnInfo.COLUMNINFO_FLAVOR);
   listChooser.emptyRightList();
 }

}
