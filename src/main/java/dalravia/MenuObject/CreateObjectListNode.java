/*
 * Turns one object-kind number from CreateObjectsDlg into a list entry holding a localised label,
 * an icon and an enabled flag. The constructor looks up the label under a Create_* key in
 * DbFrame.frame.res and loads the icon from /jdbaimages. For the kinds that need elevated rights,
 * it asks a DbaAuthority whether the user is above DBA. The dialogs display these nodes, refuse a
 * confirmed node whose isEnable is false, and read the package-private choice field to return the
 * kind to their caller.
 */
package dalravia.MenuObject;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;

import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import javax.swing.ImageIcon;

public class CreateObjectListNode
    implements DBAListNode {
  private String text;
  private ImageIcon icon;
  /**
   * Starts true, and only the TABLESPACE, USER, GROUP, SCHEDULE and ACL cases can set it false, so
   * every other kind is always selectable.
   */
  private boolean enable = true;
  /**
   * Package-private so AlterObjectsDlg and CreateObjectsDlg can copy it into their own choice
   * after OK. It holds the constructor argument unchanged.
   */
  int choice;

  public CreateObjectListNode(int choice) {
    // A new authority object is created for each node, so CreateObjectsDlg's list of 22 nodes
    // calls the factory 22 times. Only the rights-checking cases use it.
    DbaAuthority authority = DbaAuthorityFactory.create(null);
    this.choice = choice;
    // Case labels are CreateObjectsDlg constants. A value with no case, such as ASYNCDEST (17),
    // leaves text and icon null and enable true, and so does COPYTABLE, which breaks at once.
    // toString then returns null.
    switch (choice) {
      case CreateObjectsDlg.TABLESPACE:
        text = new String(DbFrame.frame.res.getString("Create_Tablespace"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/tablespace.gif");
        // Tablespaces need both a local-host connection and above-DBA rights. For example, a DBA
        // connected remotely has isLocalHost false, so the first test is true and the entry is
        // disabled.
        if (!DbFrame.frame.isLocalHost || !authority.isAboveDba()) {
          enable = false;
        }
        else {
          enable = true;
        }
        break;
      case CreateObjectsDlg.TABLE:
        text = new String(DbFrame.frame.res.getString("Create_Table"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/table.gif");
        break;
      case CreateObjectsDlg.FOREIGNKEY:
        text = new String(DbFrame.frame.res.getString("Create_Foreign_Key"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/foreign_key.gif");
        break;
      case CreateObjectsDlg.INDEX:
        text = new String(DbFrame.frame.res.getString("Create_Index"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/index.gif");
        break;
      case CreateObjectsDlg.TEXTINDEX:
        text = new String(DbFrame.frame.res.getString("Create_Text_Index"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/text_index.gif");
        break;
      case CreateObjectsDlg.TRIGGER:
        text = new String(DbFrame.frame.res.getString("Create_Trigger"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/trigger.gif");
        break;
      case CreateObjectsDlg.VIEW:
        text = new String(DbFrame.frame.res.getString("Create_View"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/view.gif");
        break;
      case CreateObjectsDlg.USER:
        text = new String(DbFrame.frame.res.getString("Create_User"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/user.gif");
        // User creation depends only on rights, not on where the server runs.
        if (!authority.isAboveDba()) {
          enable = false;
        }
        else {
          enable = true;
        }
        break;
      case CreateObjectsDlg.GROUP:
        text = new String(DbFrame.frame.res.getString("Create_Group"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/group.gif");
        if (!authority.isAboveDba()) {
          enable = false;
        }
        else {
          enable = true;
        }
        break;
      case CreateObjectsDlg.DOMAIN:
        text = new String(DbFrame.frame.res.getString("Create_Domain"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/domain.gif");
        break;
      case CreateObjectsDlg.SYNONYM:
        text = new String(DbFrame.frame.res.getString("Create_Synonym"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/synonym.gif");
        break;
      case CreateObjectsDlg.SCHEDULE:
        text = new String(DbFrame.frame.res.getString("Create_Schedule"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/schedule.gif");
        if (!authority.isAboveDba()) {
          enable = false;
        }
        else {
          enable = true;
        }
        break;
      case CreateObjectsDlg.SYNC:
        text = new String(DbFrame.frame.res.getString(
            "Create_Sync_Replication"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/replication.gif");
        break;
      case CreateObjectsDlg.ASYNC:
        text = new String(DbFrame.frame.res.getString(
            "Create_Async_Replication"));
        // Shares replication.gif with the SYNC case, so the two entries are told apart only by
        // their labels.
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/replication.gif");
        break;
      case CreateObjectsDlg.STOREDCOMMAND:
        text = new String(DbFrame.frame.res.getString(
            "Create_Stored_Command"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/stored_command.gif");
        break;
      case CreateObjectsDlg.STOREDPROCEDURE:
        text = new String(DbFrame.frame.res.getString(
            "Create_Stored_Procedure"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/stored_procedure.gif");
        break;
      case CreateObjectsDlg.DBLINK:
        text = new String(DbFrame.frame.res.getString(
            "Create_Database_Link"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/database_link.gif");
        break;
      case CreateObjectsDlg.IVFTEXTINDEX:
        text = new String(DbFrame.frame.res.getString(
            "Create_Ivf_Text_Index"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/ivf_text_index.gif");
        break;
      case CreateObjectsDlg.SCHEMA:
        text = new String(DbFrame.frame.res.getString(
            "Create_Schema"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/schema.gif");
        break;
      case CreateObjectsDlg.ACL:
        text = new String(DbFrame.frame.res.getString(
            "Create_Acl"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/acl.gif");
        // Follows the same rights-only rule as USER, GROUP and SCHEDULE. AlterObjectsDlg relies on
        // this case, since it builds its single node from 20.
        if (!authority.isAboveDba()) {
          enable = false;
        }
        else {
          enable = true;
        }
        break;
      case CreateObjectsDlg.JARFILE:
        text = new String(DbFrame.frame.res.getString(
            "Create_Add_Jar"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/jarfile.gif");
        break;
      case CreateObjectsDlg.TASK:
        text = new String(DbFrame.frame.res.getString(
            "Create_Task"));
        icon = DBAImageResource.getResource(this.getClass(),
                                            "/jdbaimages/task.gif");
        break;
      case CreateObjectsDlg.COPYTABLE:
        break;
    }
  }

  /**
   * Returns null for kinds whose case sets no icon.
   */
  public ImageIcon getImageIcon() {
    return icon;
  }

  /**
   * Used as the list label and inside the dialogs' "is not enable." error message.
   */
  public String toString() {
    return text;

  }

  public boolean isEnable() {
    return enable;
  }

}
