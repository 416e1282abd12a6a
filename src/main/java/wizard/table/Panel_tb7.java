/*
 * Collects advanced table options: a permanent or temporary table, table, page or row lock mode, a
 * fill factor in percent and a no-cache flag. Building the panel queries the database through the
 * GETSYSTEMOPTION stored procedure for the 'ctblm' option. A parsed value of 1 preselects row
 * locking instead of page locking, and the value is kept in ctblm for the Default button. jbInit
 * therefore needs an open connection in DbFrame.conn_DatabaseConnection. Any SQL error stops
 * jbInit, leaving the steps after the call undone, and the constructor then prints the stack
 * trace.
 */
package wizard.table;

import dalravia.DbFrame;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerField;
import zenvedex.util.JavaTypeUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.sql.CallableStatement;
import java.sql.Types;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Panel_tb7 extends WizardPanel {
    JCheckBox NoCache_CheckBox = new JCheckBox();
    JRadioButton permanent_RadioButton = new JRadioButton();
    JRadioButton temporary_RadioButton = new JRadioButton();
    JRadioButton tableLockModel_RadioButton = new JRadioButton();
    JRadioButton pageLockModel_RadioButton = new JRadioButton();
    JRadioButton rowLockModel_RadioButton = new JRadioButton();
    DbaButton Default_Button = new DbaButton(new Dimension(160, 24), false);
    IntegerField FillFactor_TextField = new IntegerField(0, 3, 3);

    private Wizard_tb parentWizard = null;

    /**
     * ctblm stays 0 until jbInit reads the system option, and Default_Button_actionPerformed reads
     * it again later.
     */
    int ctblm = 0;

    public Panel_tb7(Wizard_tb paraWizard) {
        super(1);

        try {
            parentWizard = paraWizard;
            jbInit();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //Component initialization
    private void jbInit() throws Exception {
        setTextPanel(new WizardTextPane(18, 14,
                new String(parentWizard.res.getString("Advance_information_") +
                        parentWizard.res.getString("Specify_the_table_as") +
                        parentWizard.res.getString("Factor_only") +
                        parentWizard.res.getString("Cache_only"))));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/tblwizard-2.gif")));

        // The default button, the table-type group, the lock-mode group, the fill factor row and
        // the no-cache row are added to panel0 in this order.
        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(Default_Button);

        JPanel panel1 = new PanelWithVerticalLayout();
        panel1.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        panel1.add(new JLabel(parentWizard.res.getString("Table_Type_")));
        // The ButtonGroup makes the two table-type buttons mutually exclusive, with permanent
        // selected at the start.
        ButtonGroup bg = new ButtonGroup();
        bg.add(permanent_RadioButton);
        bg.add(temporary_RadioButton);
        permanent_RadioButton.setSelected(true);
        permanent_RadioButton.setText(parentWizard.res.getString("Permanent"));
        temporary_RadioButton.setText(parentWizard.res.getString("Temporary"));
        JPanel panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(permanent_RadioButton);
        panel2.add(temporary_RadioButton);

        panel1.add(panel2);

        panel0.add(panel1);

        panel1 = new PanelWithVerticalLayout();
        panel1.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        panel1.add(new JLabel(parentWizard.res.getString("Table_Mode_")));
        // bg is reused for a new group, so the lock-mode buttons exclude each other but not the
        // table-type buttons. Page is the starting choice.
        bg = new ButtonGroup();
        bg.add(tableLockModel_RadioButton);
        bg.add(pageLockModel_RadioButton);
        bg.add(rowLockModel_RadioButton);
        tableLockModel_RadioButton.setText(parentWizard.res.getString("Table"));
        pageLockModel_RadioButton.setSelected(true);
        pageLockModel_RadioButton.setText(parentWizard.res.getString("Page"));
        rowLockModel_RadioButton.setText(parentWizard.res.getString("Row"));

        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.add(tableLockModel_RadioButton);
        panel2.add(pageLockModel_RadioButton);
        panel2.add(rowLockModel_RadioButton);

        panel1.add(panel2);

        panel0.add(panel1);

        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        panel2.add(new JLabel(parentWizard.res.getString("Fill_Factor")));
        panel2.add(FillFactor_TextField);
        panel2.add(new JLabel("%"));

        panel0.add(panel2);

        panel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel2.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4, 4, 4, 4)));

        panel2.add(NoCache_CheckBox);
        panel0.add(panel2);

        NoCache_CheckBox.setText(parentWizard.res.getString("no_cache"));

        DbFrame frame = DbFrame.frame;
        // The procedure returns the option through its single OUT parameter, which is registered
        // as VARCHAR and read back with getString(1) after the call runs.
        CallableStatement cstmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareCall("{call GETSYSTEMOPTION('ctblm', ?)}");
        cstmt.registerOutParameter(1, Types.VARCHAR);
        cstmt.executeQuery();

        // JavaTypeUtil.parseInt turns the returned text into an int. Only a resulting value of
        // exactly 1 changes the lock default; any other value keeps page locking.
        ctblm = JavaTypeUtil.parseInt(cstmt.getString(1), parentWizard);

        if (ctblm == 1) {
            rowLockModel_RadioButton.setSelected(true);
        }

        cstmt.close();

        Default_Button.setText(parentWizard.res.getString("Use_Default_Setting"));
        Default_Button.addActionListener(new ReflectionAction(this, "Default_Button_actionPerformed"));

        // 80 is the starting fill factor, and the Default button writes the same value back.
        FillFactor_TextField.setText("80");
        FillFactor_TextField.setHorizontalAlignment(JTextField.RIGHT);

        add(panel0, BorderLayout.CENTER);
    }

    /**
     * Moves the controls back toward their starting choices: a permanent table, fill factor 80 and
     * no-cache cleared, with the lock mode picked from the ctblm value read during jbInit.
     */
    public void Default_Button_actionPerformed(ActionEvent e) {
        // Within a ButtonGroup, selecting one button deselects the other buttons of that group.
        permanent_RadioButton.setSelected(true);
        temporary_RadioButton.setSelected(false);
        tableLockModel_RadioButton.setSelected(false);

        if (ctblm == 1) {
            rowLockModel_RadioButton.setSelected(true);
        } else {
            pageLockModel_RadioButton.setSelected(true);
        }

        rowLockModel_RadioButton.setSelected(false);
        FillFactor_TextField.setText("80");
        NoCache_CheckBox.setSelected(false);
    }
}
