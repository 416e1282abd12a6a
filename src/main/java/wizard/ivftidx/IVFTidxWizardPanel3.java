/*
 * Third wizard step, which lists the chosen table's columns of certain data types in a list
 * chooser for the user to pick from. Columns come from the system column catalogue for the table
 * step two stored in the dialog. Step two calls getColumnNames again whenever the table changes.
 * Next copies the current selection into the dialog and builds step four once.
 */
package wizard.ivftidx;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaListChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JLabel;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardPanel3 extends AbstractWizardPanel2 {

    private static final long serialVersionUID = -1033357807944412576L;

    DbaListChooser listChooser = new DbaListChooser();

    public IVFTidxWizardPanel3(IVFTidxWizardDlg dlg, AbstractWizardPanel2 previous) {
        super(0, previous);

        try {
            parentDlg = dlg;
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        title = res.getString("IVF_Step3_title");
        setName("SelectColumnsPanel");
        setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res.getString("IVF_Step3_Description")));
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/tidxwizard-2.gif")));
        setContent(listChooser);
        // The chooser's action is routed to setNextButton by name, so Next is enabled exactly
        // while the chooser reports a selection.
        listChooser.addActionListener(new ReflectionAction(this, "setNextButton"));
        DbFrame.frame.enableDialogHelp(this, help_Button, "Wizard_ivftidx", null);
        // Depends on step two having set selectedTableNameObject before this panel is constructed,
        // because a null table would fail on total.owner.
        getColumnNames(((IVFTidxWizardDlg) parentDlg).selectedTableNameObject);
    }

    public void Next_Button_actionPerformed(ActionEvent e) {
        ((IVFTidxWizardDlg) parentDlg).selected_columns = listChooser.getSelection();
        if (next == null) {
            next = new IVFTidxWizardPanel4((IVFTidxWizardDlg) parentDlg, this, DbFrame.frame.isLocalHost);
        }
        ((IVFTidxWizardDlg) parentDlg).Next(next);
    }

    public void Previous_Button_actionPerformed(ActionEvent e) {
        ((IVFTidxWizardDlg) parentDlg).Next(previous);
    }

    public void setNextButton(ActionEvent e) {
        Next_Button.setEnabled(listChooser.isSelection());
    }

    public void getColumnNames(TableNameObject total) {
        String ownerName = total.owner;
        String tableName = total.name;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        try {
            // Table and owner are bound as parameters. Only rows whose DATA_TYPE is in the fixed
            // code set are returned.
            stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement("select COLUMN_NAME, TYPE_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ?"
                    + " and TABLE_OWNER = ? and DATA_TYPE in (1,-1,-4,12,-8,-9,-10)");  //CHAR, LONGVARCHAR, LONGVARBINARY, VARCHAR, NVARCHAR, NCHAR, WVARCHAR
            stmt.setString(1, tableName);
            stmt.setString(2, ownerName);
            rs = stmt.executeQuery();
            Vector<ColumnObject> v = new Vector<ColumnObject>();
            // Each column and type name is trimmed before being wrapped, so a null value in either
            // column would throw here.
            while (rs.next())
                v.add(new ColumnObject(rs.getString(1).trim(), rs.getString(2).trim()));
            listChooser.setLeftList(v);
            rs.close();
            stmt.close();
        } catch (SQLException qtne) {
            GuiUt.showSQLException(parentDlg, null, qtne);
            System.out.println(qtne.getMessage());
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
    }
}
