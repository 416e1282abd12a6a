/*
 * Second wizard step: the user picks a schema from a combo box filled by a database query, types
 * the view name, and chooses between continuing with the wizard or editing SQL directly. The
 * parent wizard's Next button is enabled only while the name field holds text, and pressing Enter
 * in that field calls the wizard's Next handler.
 */
package wizard.view;

import dalravia.DbFrame;
import dalravia.LoginDlg;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.SteppedComboBox;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;

import wizard.WizardPanel;

public class Panel_view2 extends WizardPanel
{
    private static final long serialVersionUID = -9155305282523879398L;
    /**
     * Exactly one of this pair is selected at a time, since jbInit puts both in one ButtonGroup;
     * continuing with the wizard is selected by default.
     */
    JRadioButton continueByWizard_RadioButton = new JRadioButton();
    JRadioButton editSqlDirect_RadioButton = new JRadioButton();
    private Wizard_view parentWizard = null;
    CharField viewName_TextField = new CharField(128,true);
    SteppedComboBox schemaComboBox = new SteppedComboBox();

    public Panel_view2(Wizard_view paraWizard)
    {
        super(1);
        try
        {
            // Assigned before jbInit, which reads the resource bundle and the Next button through
            // it.
            parentWizard = paraWizard;
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        setName("NameViewPanel");
        viewName_TextField.setName("ViewNameField");
        continueByWizard_RadioButton.setName("ByWizardRadioButton");
        editSqlDirect_RadioButton.setName("BySqlRadioButton");
        setTextPanel(
            new WizardTextPane(
                20, 14, Color.white,
                parentWizard.res.getString("Name_the_view_nPlease")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(), "/jdbaimages/viewwizard-2.gif")));
        JPanel panel0 = new PanelWithVerticalLayout();
        panel0.add(new JLabel(parentWizard.res.getString("Schema_name_b")));
        panel0.add(schemaComboBox);
        panel0.add(new JLabel(parentWizard.res.getString("View_Name_")));
        panel0.add(viewName_TextField);
        JPanel panel1 = new PanelWithVerticalLayout();
        panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createEmptyBorder(4,4,4,4)));
        JTextArea area = GuiUt.getDescriptionJTextArea();
        area.setWrapStyleWord(true);
        area.setText(parentWizard.res.getString("Do_you_want_to"));
        area.setBorder(null);
        panel1.add(area);
        panel1.add(continueByWizard_RadioButton);
        panel1.add(editSqlDirect_RadioButton);
        panel0.add(panel1);
        setContent(panel0);
        //group radiobutton
        ButtonGroup bg = new ButtonGroup();
        bg.add(continueByWizard_RadioButton);
        bg.add(editSqlDirect_RadioButton);
        //add listeners
        viewName_TextField.addKeyListener(
            new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    // keyTyped is forwarded only where PlatformUtil allows it, while keyReleased
                    // always is, so the handler may run twice per keystroke. A typed event's key
                    // code is always VK_UNDEFINED, so Enter triggers Next only from the released
                    // event.
                    if(PlatformUtil.isKeyTypedEnabled())
                    {
                        viewName_TextField_keyReleased(e);
                    }
                }
                public void keyReleased(KeyEvent e)
                {
                    viewName_TextField_keyReleased(e);
                }
            });
        continueByWizard_RadioButton.setSelected(true);
        continueByWizard_RadioButton.setText(parentWizard.res.getString("Continue_with_Wizard"));
        editSqlDirect_RadioButton.setText(parentWizard.res.getString("Edit_sql_directly"));
        // The model is filled first so that the login user's schema can be selected from it.
        getSchemaNames(schemaComboBox);
        schemaComboBox.setSelectedItem(LoginDlg.loginUserName); 
        // Sets the Next button from the field's current text before any key is pressed.
        parentWizard.Next_Button.setEnabled(viewName_TextField.getText().length() > 0);
    }

    void viewName_TextField_keyReleased(KeyEvent e)
    {
        // Next follows whether the name is non-empty: an empty field disables it, while a single
        // space (length 1) still enables it, because the text isn't trimmed.
        parentWizard.Next_Button.setEnabled(viewName_TextField.getText().length() > 0);
        if(e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            // Calls the wizard's Next handler directly with a null event, as if Next were clicked.
            parentWizard.Next_Button_actionPerformed(null);
        }
    }
    /**
     * Replaces the combo box model with the schema names not owned by SYSTEM, sorted by name. Each
     * name loses trailing blanks unless that would leave it empty, so "APP  " becomes "APP" while
     * an all-blank name is kept as read. On an SQL error the message is shown, the model is left
     * as it was, and the statement and result set are closed.
     */
    private void getSchemaNames(JComboBox combo)
    {
        Statement stmt = null;
        ResultSet rs = null;
        Vector<String> v = new Vector<String>();
        try
        {
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            rs = stmt.executeQuery(
                    "select SCHEMA_NAME from SYSSCHEMA where "
                    + "SCHEMA_OWNER != 'SYSTEM' order by SCHEMA_NAME");
            String s = null;
            while(rs.next())
            {
                s = rs.getString(1);
                if(GuiUt.rightTrim(s).length() > 0)
                {
                    s = GuiUt.rightTrim(s);
                }
                v.add(s);
            }
            @SuppressWarnings({"unchecked", "rawtypes"})
            ComboBoxModel cbm = new DefaultComboBoxModel(v);
            combo.setModel(cbm);
            rs.close();
            stmt.close();
        }
        catch (SQLException qune)
        {
            GuiUt.showSQLException(parentWizard, null, qune);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
}
