/*
 * Lets the user pick a destination database link from a combo box filled once, at construction,
 * from the rows of SYSTEM.SYSTRPDEST. A blank DatabaseSource is placed first as a placeholder. The
 * parent wizard's Next button is enabled only when a real entry after that placeholder is
 * selected.
 */
package wizard.async;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_asyncdest1 extends WizardPanel
{   
    private Wizard_asyncdest parentWizard = null;
    JComboBox LinkNamesComboBox = new JComboBox(); 
    private JLabel jLabel2 = new JLabel();
  
    public Panel_asyncdest1(Wizard_asyncdest paraWizard)
    {
        super(1);
        try
        {
            parentWizard = paraWizard;
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("ASyncDesSelectDatabasePanel");
        LinkNamesComboBox.setName("DatabaseNameLinkComboBox");
        setTextPanel(new WizardTextPane(20, 14, 
            Color.WHITE, parentWizard.res.getString("Select_the_Destination_Database")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/asyncwizard-2.gif")));        
        JPanel panel0 = new PanelWithVerticalLayout();       
        panel0.add(new JLabel(parentWizard.res.getString("Database_Session_Link_Name")));
        panel0.add(LinkNamesComboBox);
        setContent(panel0);
        // The listener is added before the model is loaded, so it is in place when
        // assignSessionLink replaces the model and when index 0 is selected on the next lines.
        LinkNamesComboBox.addActionListener(new ReflectionAction(this,"LinkNamesComboBox_actionPerformed"));
        assignSessionLink();
        LinkNamesComboBox.setSelectedIndex(0);
    }

    private void assignSessionLink()
    {
        Vector v = new Vector();
        Statement stmt=null;
        ResultSet rs=null;
        // Placeholder at index 0; real links therefore start at index 1, which is why the handler
        // tests for an index above 0.
        v.addElement(new DatabaseSource("","",0));
        try
        {   
            stmt=DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
            // Column 1 is the link name, column 2 an integer type and column 3 the user name,
            // which is passed through GuiUt.rightTrim before use.
            rs=stmt.executeQuery("SELECT SVRNAME, SVRTYPE, USER_NAME FROM SYSTEM.SYSTRPDEST");
            String userName="";
            int type=0;
            while (rs.next())
            {
                userName=GuiUt.rightTrim(rs.getString(3));
                v.add(new DatabaseSource(rs.getString(1),userName, rs.getInt(2)));
            }      
            // The model is built only after every row has been read; if the query fails, the combo
            // keeps its previous model.
            ComboBoxModel cbm=new DefaultComboBoxModel(v);
            LinkNamesComboBox.setModel(cbm);  
            rs.close();
            stmt.close();   
        }
        catch(SQLException qtne)
        {
            // On failure the error is reported against the wizard dialog and both JDBC objects are
            // closed; on success they are closed inside the try.
            GuiUt.showSQLException(parentWizard ,null,qtne);
            DbaObject.close(stmt);
            DbaObject.close(rs);         
        } 
    }

    public void LinkNamesComboBox_actionPerformed(ActionEvent e)
    {
        int isIndex = LinkNamesComboBox.getSelectedIndex();   
        // Both -1 (no selection) and 0 (the placeholder) keep Next disabled.
        parentWizard.Next_Button.setEnabled(LinkNamesComboBox.getSelectedIndex()>0);                       
    }
}
