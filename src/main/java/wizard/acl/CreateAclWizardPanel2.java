/*
 * Second step of the create-ACL wizard: it lists each user name returned by a query on SYSAUTHUSER
 * in a table with Allow and Block check columns, and turns the checked rows into two
 * comma-separated name lists on the owning CreateAclWizardDlg. jbInit fills the table once, at
 * construction. Next stays disabled until a mouse release on the table finds a row with either box
 * set. Pressing Next runs buildUserList before moving on, so allowUserlist and blockUserlist
 * always reflect the current checks, even when the next panel was already created on an earlier
 * pass.
 */
package wizard.acl;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumn;

import wizard.AbstractWizardPanel2;

/**
 * 
 * <p>
 * Create ACL wizard Step2
 * 
 */
public class CreateAclWizardPanel2 extends AbstractWizardPanel2
{

  private static final long  serialVersionUID = 381947710764901605L;

  /**
   * Table model shared with userTable; getUserList appends one row per user to it, and columns 1
   * and 2 are read back as Boolean check values.
   */
  private CreateAclTableCols createAclTableCols = new CreateAclTableCols();
  private DbaTable           userTable          = new DbaTable(createAclTableCols);

  public CreateAclWizardPanel2(CreateAclWizardDlg dlg,
      AbstractWizardPanel2 previous)
  {
    super(1, previous);

    try
    {
      parentDlg = dlg;
      jbInit();
    }
    catch (Exception e)
    {
      // A failure while building is only printed, so the panel can be left partly set up.
      e.printStackTrace();
    }
  }

  void jbInit() throws Exception
  {
    title = res.getString("Create_Acl_Step2_title");

    this.setName("AllowUsersPanel"); //$NON-NLS-1$
    userTable.setName("AllowUsersTable"); //$NON-NLS-1$

    setTextPanel(new WizardTextPane(18, 14, Color.WHITE,
        res.getString("Create_Acl_Step2_Description")));
    setImage(DBAImageResource.getResource(this.getClass(),
        "/jdbaimages/aclwizard-2.gif"));

    JScrollPane userScrollPane = new JScrollPane();
    setColumnWidth();
    
    getUserList();
    userScrollPane.getViewport().add(userTable, null);
    JPanel panel0 = createContentPanel();
    panel0.add(userScrollPane, BorderLayout.CENTER);
    
    // Starts disabled; in this panel only userTable_mouseReleased enables it again.
    Next_Button.setEnabled(false);
    DbFrame.frame.enableDialogHelp(
      this,
      help_Button, "wizard.create.acl", null);  //$NON-NLS-1$
    
    userTable.addMouseListener(new MouseAdapter()
    {
      public void mouseReleased(MouseEvent e)
      {
        userTable_mouseReleased(e);
      }
    });
  }

  private void setColumnWidth()
  {
    // JTable.getColumn looks up a column by its header identifier and throws
    // IllegalArgumentException when none matches, so these resource strings must give the same
    // text as the table headers.
    TableColumn colName = userTable.getColumn(res.getString("User"));
    TableColumn desc = userTable.getColumn(res.getString("Allow"));
    TableColumn desc2 = userTable.getColumn(res.getString("Block"));

    colName.setPreferredWidth(196);
    desc.setPreferredWidth(50);
    desc2.setPreferredWidth(50);
  }

  private void getUserList()
  {
    Statement stmt = null;
    ResultSet rs = null;
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = stmt.executeQuery("select USER_NAME from SYSAUTHUSER"); //$NON-NLS-1$
      CreateAclRowInfo rowInfo = null;
      // Rows are added in the order the query returns them; if the query returns no rows, the
      // table stays empty and Next can never be enabled.
      while (rs.next())
      {
        rowInfo = new CreateAclRowInfo(rs.getString(1));
        createAclTableCols.addValue(rowInfo);
      }
      rs.close();
      stmt.close();
    }
    catch (SQLException sqle)
    {
      // On failure the error is shown and both resources are closed; rows added before the
      // exception stay in the table.
      GuiUt.showSQLException(parentDlg, null, sqle);
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
  }

  @Override
  public void Next_Button_actionPerformed(ActionEvent e)
  {
    // The next panel is created once and reused, so the IP text typed there is still present when
    // the user comes back to it.
    if (next == null)
      next = new CreateAclWizardPanel3((CreateAclWizardDlg) parentDlg, this);
    buildUserList();
    ((CreateAclWizardDlg) parentDlg).Next(next);
  }

  @Override
  public void Previous_Button_actionPerformed(ActionEvent e)
  {
    ((CreateAclWizardDlg) parentDlg).Next(previous);
  }

  @Override
  public String getTitle()
  {
    return title;
  }
  
  /**
   * Scans the rows until one has Allow or Block set, and the values from the last row read decide
   * the button. For example, rows (false,false),(true,false) stop at the second row and enable
   * Next; with zero rows both values stay FALSE and Next is disabled.
   */
  void userTable_mouseReleased(MouseEvent e)
  {
    int rowCount = userTable.getRowCount();
    
    Boolean allow = Boolean.FALSE;
    Boolean block = Boolean.FALSE;
    
    for (int i = 0; i < rowCount; i++)
    {
      allow = (Boolean) userTable.getValueAt(i, 1);
      block = (Boolean) userTable.getValueAt(i, 2);
      
      if (allow || block)
      {
        break;
      }
    }
    
    Next_Button.setEnabled(allow || block);
  }
  
  /**
   * Rebuilds both lists from scratch on each call. Each checked row's name is trimmed, passed
   * through GuiUt.getIDString and followed by a comma, and a row with both boxes set goes into
   * both lists. Example: Allow checked on two rows whose names convert to n1 and n3 gives n1,n3,
   * with a trailing comma, which the step below trims to n1,n3. With nothing checked, a list stays
   * the empty string, and CreateAclWizardPanel4.buildSQL then writes no statement for it.
   */
  void buildUserList()
  {
    int rowCount = userTable.getRowCount();
    
    Boolean allow = null;
    Boolean block = null;
    
      ((CreateAclWizardDlg) parentDlg).allowUserlist = ""; //$NON-NLS-1$
      ((CreateAclWizardDlg) parentDlg).blockUserlist = ""; //$NON-NLS-1$
    
    for (int i = 0; i < rowCount; i++)
    {
      allow = (Boolean) userTable.getValueAt(i, 1);
      block = (Boolean) userTable.getValueAt(i, 2);
      
      if (allow)
      {
        ((CreateAclWizardDlg) parentDlg).allowUserlist += GuiUt.getIDString(userTable.getValueAt(i, 0)
            .toString().trim())
            + ","; //$NON-NLS-1$
      }
      
      if(block)
      {
        ((CreateAclWizardDlg)parentDlg).blockUserlist += GuiUt.getIDString(userTable.getValueAt(i, 0)
            .toString().trim())
          + ","; //$NON-NLS-1$
      }
    }
    // Removes only the single final comma added by the loop.
    if (((CreateAclWizardDlg) parentDlg).allowUserlist.endsWith(",")) //$NON-NLS-1$
      ((CreateAclWizardDlg) parentDlg).allowUserlist = ((CreateAclWizardDlg) parentDlg).allowUserlist
          .substring(0, ((CreateAclWizardDlg) parentDlg).allowUserlist.length() - 1);
    
    if (((CreateAclWizardDlg) parentDlg).blockUserlist.endsWith(",")) //$NON-NLS-1$
      ((CreateAclWizardDlg) parentDlg).blockUserlist = ((CreateAclWizardDlg) parentDlg).blockUserlist
          .substring(0, ((CreateAclWizardDlg) parentDlg).blockUserlist.length() - 1);
  }
}
