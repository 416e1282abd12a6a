/*
 * Builds a popup menu of create-object actions, one CreateObjectMenuitem per kind, each given an
 * id and an icon from /jdbaimages. Items are collected in a Vector whose order becomes the menu
 * order. The rights-based items are then enabled or disabled with the same rules the list nodes
 * use. Finally each collected item is added to the menu. All of this happens once in the
 * constructor, using the DbaAuthority and the DbFrame.frame.isLocalHost value current at that
 * moment.
 */
package dalravia.MenuObject;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.PopupMenuitem.CreateObjectMenuitem;

import zenvedex.resource.DBAImageResource;

import java.util.Vector;

import javax.swing.JPopupMenu;

public class CreateObjectPopupMenu
    extends JPopupMenu {
  public CreateObjectPopupMenu() {
    // Fetched once and reused for every rights check below. DbFrame.frame must be set before
    // construction, since the tablespace check reads it.
    DbaAuthority authority = DbaAuthorityFactory.create(null);
    setName("CreateObjectsPopupMenu");
    // Temporary holder used only to fix the order before the items are added to the menu.
    Vector<CreateObjectMenuitem> v = new Vector<CreateObjectMenuitem> ();

    // menu item ids follow CreateObjectMenuitem's own numbering
    CreateObjectMenuitem tablespace = new CreateObjectMenuitem(9,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/tablespace.gif"));
    CreateObjectMenuitem table = new CreateObjectMenuitem(8,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/table.gif"));
    CreateObjectMenuitem foreignkey = new CreateObjectMenuitem(
        13,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/foreign_key.gif"));
    CreateObjectMenuitem index = new CreateObjectMenuitem(14,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/index.gif"));
    CreateObjectMenuitem textindex = new CreateObjectMenuitem(
        15,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/text_index.gif"));
    CreateObjectMenuitem ivftextindex = new CreateObjectMenuitem(
        CreateObjectsDlg.IVFTEXTINDEX,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/ivf_text_index.gif"));
    CreateObjectMenuitem trigger = new CreateObjectMenuitem(10,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/trigger.gif"));
    CreateObjectMenuitem view = new CreateObjectMenuitem(12,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/view.gif"));
    CreateObjectMenuitem user = new CreateObjectMenuitem(11,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/user.gif"));
    CreateObjectMenuitem group = new CreateObjectMenuitem(3,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/group.gif"));
    CreateObjectMenuitem domain = new CreateObjectMenuitem(2,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/domain.gif"));
    CreateObjectMenuitem synonym = new CreateObjectMenuitem(7,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/synonym.gif"));
    CreateObjectMenuitem schedule = new CreateObjectMenuitem(
        6,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/schedule.gif"));
    // sync and async get the same icon and differ only in the id they are given.
    CreateObjectMenuitem sync = new CreateObjectMenuitem(16,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/replication.gif"));
    CreateObjectMenuitem async = new CreateObjectMenuitem(17,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/replication.gif"));
    // Ids here are not menu positions: command has id 0 yet ends up sixteenth in the menu.
    CreateObjectMenuitem command = new CreateObjectMenuitem(
        0,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/stored_command.gif"));
    CreateObjectMenuitem procedure = new CreateObjectMenuitem(
        4,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/stored_procedure.gif"));
    CreateObjectMenuitem addjars = new CreateObjectMenuitem(
        CreateObjectsDlg.JARFILE,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/jarfile.gif"));
    CreateObjectMenuitem databaselink = new CreateObjectMenuitem(
        1,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/database_link.gif"));
    CreateObjectMenuitem schema = new CreateObjectMenuitem(
        CreateObjectsDlg.SCHEMA,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/schema.gif"));
    CreateObjectMenuitem acl = new CreateObjectMenuitem(CreateObjectsDlg.ACL,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/acl.gif"));
    CreateObjectMenuitem createTable = new CreateObjectMenuitem(
        CreateObjectsDlg.COPYTABLE,
        DBAImageResource.getResource(this.getClass(),
                                     "/jdbaimages/acl.gif"));

    // Insertion order here is the top-to-bottom order of the menu built by the loop at the end.
    v.addElement(tablespace);
    v.addElement(table);
    v.addElement(foreignkey);
    v.addElement(index);
    v.addElement(textindex);
    v.addElement(ivftextindex);
    v.addElement(trigger);
    v.addElement(view);
    v.addElement(user);
    v.addElement(group);
    v.addElement(domain);
    v.addElement(synonym);
    v.addElement(schedule);
    v.addElement(sync);
    v.addElement(async);
    v.addElement(command);
    v.addElement(procedure);
    v.addElement(addjars);
    v.addElement(databaselink);
    v.addElement(schema);
    v.addElement(acl);

    // Same rule as the TABLESPACE list node: enabled only when connected to the local host and the
    // authority is above DBA. A remote DBA gets a disabled item.
    if (!DbFrame.frame.isLocalHost || !authority.isAboveDba()) {
      tablespace.setEnabled(false);
    }
    else {
      // The else branch sets enabled explicitly rather than relying on the item's initial state.
      tablespace.setEnabled(true);
    }

    // One check governs all four rights-restricted items, so they are always enabled or disabled
    // together.
    if (!authority.isAboveDba()) {
      user.setEnabled(false);
      group.setEnabled(false);
      schedule.setEnabled(false);
      acl.setEnabled(false);
    }
    else {
      user.setEnabled(true);
      group.setEnabled(true);
      schedule.setEnabled(true);
      acl.setEnabled(true);
    }

    // Enabled states are already set, and since the Vector holds the same item objects, adding
    // them now keeps those states.
    int size = v.size();
    for (int i = 0; i < size; i++) {
      add(v.elementAt(i));
    }
  }

}
