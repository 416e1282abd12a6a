/*
 * Wizard page for choosing when the trigger fires, on which event, and whether it runs once per
 * statement or once per row. Three ButtonGroups keep one choice per section, with Before, Insert
 * and For each statement selected at start. The Advance Setting button stays disabled until For
 * each row is chosen. It opens Ctrgw_Adv_Dlg, which reads this page's Insert and Delete buttons to
 * decide which row name can be edited.
 */
package wizard.trigger;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import wizard.WizardPanel;

public class Panel_trg3 extends WizardPanel {
  private static final long serialVersionUID = -8350959092701278378L;
  /**
   * These are package-private, and Ctrgw_Adv_Dlg reads Insert_RadioButton and Delete_RadioButton
   * directly.
   */
  JRadioButton Before_RadioButton = new JRadioButton();
  JRadioButton After_RadioButton = new JRadioButton();
  JRadioButton Insert_RadioButton = new JRadioButton();
  JRadioButton Update_RadioButton = new JRadioButton();
  JRadioButton Delete_RadioButton = new JRadioButton();
  JRadioButton forEachRow_RadioButton = new JRadioButton();
  JRadioButton forEachStatement_RadioButton = new JRadioButton();
  JRadioButton updateOnColumns_RadioButton = new JRadioButton();

  DbaButton advButton = new DbaButton();

  private Wizard_trg parentWizard = null;

  public Panel_trg3(Wizard_trg paraWizard) {
    super(1);
    try {
      parentWizard = paraWizard;
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    this.setName("ChooseTriggerActionPanel");

    this.setTextPanel(new WizardTextPane(20, 14, Color.WHITE,
                                         parentWizard.res.getString(
        "Please_choose_the_trg3")));

    this.setImage(new JLabel(DBAImageResource.getResource(getClass (), "/jdbaimages/triggerwizard-2.gif")));

    // panel0 stacks the three bordered sections and the button row. panel1 and panel2 are reused
    // for each section, so each must be added to its parent before it is reassigned.
    JPanel panel0 = new PanelWithVerticalLayout();
    JPanel panel1 = new PanelWithVerticalLayout();

    // create Trigger Action Time
    panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createLineBorder(Color.LIGHT_GRAY),
                                                        BorderFactory.
                                                        createEmptyBorder(4, 4,
        4, 4)));
    panel1.add(new JLabel(parentWizard.res.getString("Trigger_Action_Time_")));

    JPanel panel2 = new JPanel(new GridLayout(1, 2, 4, 4));
    panel2.add(Before_RadioButton);
    panel2.add(After_RadioButton);

    panel1.add(panel2);

    panel0.add(panel1);

    // create Trigger Event
    panel1 = new PanelWithVerticalLayout();
    panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createLineBorder(Color.LIGHT_GRAY),
                                                        BorderFactory.
                                                        createEmptyBorder(4, 4,
        4, 4)));
    panel1.add(new JLabel(parentWizard.res.getString("Trigger_Event_")));

    // Two-by-two grid filled in add order: Insert and Update on the first row, Delete and Update
    // on Columns on the second.
    panel2 = new JPanel(new GridLayout(2, 2, 4, 4));
    panel2.add(Insert_RadioButton);
    panel2.add(Update_RadioButton);
    panel2.add(Delete_RadioButton);
    panel2.add(updateOnColumns_RadioButton);

    panel1.add(panel2);

    panel0.add(panel1);

    // create Trigger Type
    panel1 = new PanelWithVerticalLayout();
    panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.
        createLineBorder(Color.LIGHT_GRAY),
                                                        BorderFactory.
                                                        createEmptyBorder(4, 4,
        4, 4)));
    panel1.add(new JLabel(parentWizard.res.getString("Trigger_Type_")));

    panel2 = new JPanel(new GridLayout(1, 2, 4, 4));
    panel2.add(forEachStatement_RadioButton);
    panel2.add(forEachRow_RadioButton);

    panel1.add(panel2);

    panel0.add(panel1);

    // add ADVANCE SETTINGS button
    panel2 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    panel2.add(advButton);

    panel0.add(panel2); // add the advanced settings button panel

    this.setContent(panel0);

    // These initial choices match the starting state of advButton below: For each statement is
    // selected, so the button starts disabled.
    Before_RadioButton.setSelected(true);
    Before_RadioButton.setText(parentWizard.res.getString("Before"));

    After_RadioButton.setText(parentWizard.res.getString("After"));

    Insert_RadioButton.setSelected(true);
    Insert_RadioButton.setText(parentWizard.res.getString("Insert"));

    Update_RadioButton.setText(parentWizard.res.getString("Update"));

    Delete_RadioButton.setText(parentWizard.res.getString("Delete"));

    forEachRow_RadioButton.setText(parentWizard.res.getString("For_each_row"));

    forEachStatement_RadioButton.setSelected(true);
    forEachStatement_RadioButton.setText(parentWizard.res.getString(
        "For_each_statement"));

    updateOnColumns_RadioButton.setText(parentWizard.res.getString(
        "Update_on_Columns"));

    advButton.addActionListener(new ReflectionAction(this,
        "advButton_actionPerformed") );
    advButton.setEnabled(false);
    advButton.setPreferredSize(new Dimension(130, 24));
    advButton.setMargin(new Insets(0, 0, 0, 0));
    advButton.setText(parentWizard.res.getString("Advance_Setting"));
    advButton.setMnemonic('A');

    // Update on Columns shares the event group, so choosing it deselects the other three events.
    // Ctrgw_Adv_Dlg treats it like Update and leaves both row fields enabled.
    ButtonGroup bg1 = new ButtonGroup();
    bg1.add(Update_RadioButton);
    bg1.add(Delete_RadioButton);
    bg1.add(updateOnColumns_RadioButton);
    bg1.add(Insert_RadioButton);

    ButtonGroup bg2 = new ButtonGroup();
    bg2.add(forEachRow_RadioButton);
    bg2.add(forEachStatement_RadioButton);

    // Only the two type buttons drive advButton; changing the time or the event leaves it as it
    // is.
    forEachRow_RadioButton.addActionListener(new ReflectionAction(this,
        "radioButton67_actionPerformed"));
   forEachStatement_RadioButton.addActionListener(new ReflectionAction(this,
        "radioButton67_actionPerformed") );

    ButtonGroup bg3 = new ButtonGroup();
    bg3.add(Before_RadioButton);
    bg3.add(After_RadioButton);
  }


  /**
   * Enables the advanced button exactly while For each row is selected, so the referencing names
   * can be edited only for a row trigger.
   */
  public void radioButton67_actionPerformed(ActionEvent e)
  {
    if (forEachRow_RadioButton.isSelected())
      advButton.setEnabled(true);
    else
      advButton.setEnabled(false);
  }

  /**
   * A new dialog is built on each click, so it shows the wizard's current oldStr and newStr and
   * the current event choice. The Windows branch uses the constructor without title or modality,
   * and the other branch a modal one with an empty title. setModal(true) then makes both modal, so
   * setVisible blocks until OK or Cancel disposes the dialog.
   */
  public void advButton_actionPerformed(ActionEvent e)
  {
    Ctrgw_Adv_Dlg dlg = null;

    if (DbFrame.isWindows)
      dlg = new Ctrgw_Adv_Dlg(DbFrame.frame, parentWizard, this);
    else
      dlg = new Ctrgw_Adv_Dlg(DbFrame.frame, "", true, parentWizard, this);

    GuiUt.setCenterLocation(DbFrame.frame, dlg);
    dlg.setModal(true);
    dlg.setVisible(true);
  }
}
