/*
 * First page of the destination dialog, where the user picks a target database session or database
 * link from a combo box. The combo holds a blank first entry, then the database names read from
 * dmconfig.ini, then one DblinkObject per row of SYSDBLINK. Choosing the blank entry disables the
 * dialog's Next button, and any other entry enables it. jbInit fills the combo, selects the blank
 * entry and calls the handler, so Next starts disabled.
 */
package wizard.sync;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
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

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import wizard.WizardPanel;

public class Panel_syncdest1 extends WizardPanel
{
	private static final long serialVersionUID = -7652973572417681696L;

    //变量定义
    private Wizard_syncdest parentWizard = null;


    /**
     * Holds a mix of plain name strings and DblinkObject entries.
     */
    JComboBox databaseSessionLinkName_ComboBox = new JComboBox();

    /**
     * The owner and name arguments are not kept; the panel depends only on the dialog reference.
     */
    public Panel_syncdest1(Wizard_syncdest paraWizard,String table_owner,String table_name)
    {
        super(1);
        try {
            parentWizard = paraWizard;
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

	public Panel_syncdest1(Wizard_syncdest paraWizard)
	{
		this(paraWizard,"","");
	}

        //===============================================================
        //      Component initialization
        //===============================================================

    private void jbInit() throws Exception
    {
        setName("SyncDesSelectDatabasePanel");
        databaseSessionLinkName_ComboBox.setName("DatabaseNameLinkComboBox");

	setTextPanel(new WizardTextPane(20,14,Color.WHITE,
			parentWizard.res.getString("Select_the_Destination_Database_You_can_select_the_destination_session")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/syncwizard-2.gif")));

        JPanel panel0 =  new PanelWithVerticalLayout();
	panel0.add(new JLabel(parentWizard.res.getString("Database_Session_Link_Name")));
        panel0.add(databaseSessionLinkName_ComboBox);
        setContent(panel0);

        databaseSessionLinkName_ComboBox.addActionListener(new ReflectionAction(this,
                                        "databaseSessionLinkName_ComboBox_actionPerformed"));
        // The list must be filled before index 0 can be selected. The direct call after it sets
        // the Next button even if no action event was fired.
        assignSessionLink();
        databaseSessionLinkName_ComboBox.setSelectedIndex(0);
        databaseSessionLinkName_ComboBox_actionPerformed(null);
    }


   //===============================================================
    // 空白首项，其后为配置的数据库名和数据库链接
    //===============================================================
    private void assignSessionLink()
    {

            Vector names = JdmConfig.getDatabaseNames("dmconfig.ini",false);
			// The blank entry sits at index 0, which is what the handler tests for.
			names.insertElementAt("  ", 0);
			Statement stmt = null;
            ResultSet rs = null;

			try
			{
				stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
				// Links are sorted by owner. Each row's owner, link and user name are passed in
				// that order to DblinkObject.
				rs = stmt.executeQuery("SELECT OWNER, DB_LINK, USER_NAME FROM SYSDBLINK ORDER BY OWNER");

				while(rs.next())
				{
					names.addElement(new DblinkObject(rs.getString(1),rs.getString(2),rs.getString(3)));
				}
	            rs.close();
				stmt.close();
			}
			catch (SQLException qdblinke) {
				// Reports the error to the user. The combo is still built from the configured
				// names and any links read before the failure.
				GuiUt.showSQLException(parentWizard,null,qdblinke);
                DbaObject.close(rs);
                DbaObject.close(stmt);
			}

            DefaultComboBoxModel aComboBoxModel = new DefaultComboBoxModel(names);
            databaseSessionLinkName_ComboBox.setModel(aComboBoxModel);
    }


    //===============================================================
    // 选中空白首项时禁用"下一步"
    //===============================================================
    public void databaseSessionLinkName_ComboBox_actionPerformed(ActionEvent e)
    {
        // For example, index 0 (the blank) disables Next, and index 1, the first configured
        // database, enables it.
        if(databaseSessionLinkName_ComboBox.getSelectedIndex() == 0)
        {
        	parentWizard.Next_Button.setEnabled(false);
        }
        else
        {
        	parentWizard.Next_Button.setEnabled(true);
        }
    }
}
