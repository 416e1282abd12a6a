/*
 * Builds and maintains the Swing tree of database object categories shown in the main frame. Each
 * category's children are loaded from system catalog tables only when the category is first
 * expanded or explicitly refreshed. initDatabaseTree must run first: it creates the fixed category
 * nodes, gives the lazily loaded ones a placeholder child so they show an expand handle, and wires
 * listeners that send expansion to tree_treeWillExpand, selection to tree_valueChanged and right
 * clicks to the node's menu. Each refresh clears a category node, refills it with fill* queries
 * over the shared connection held by DbFrame, tells the model about the change and sets a loaded
 * flag. After create and drop operations, helpers reselect the equivalent node by owner and name,
 * and a drag-and-drop handler lets table rows be dropped onto another tablespace through a move
 * dialog.
 */
package dalravia;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.Tablespace.MoveTableSpaceDialog;
import dalravia.TreeNode.CommandTreeNode;
import dalravia.TreeNode.DBATreeCellRenderer;
import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.DummyTreeNode;
import dalravia.TreeNode.GroupTreeNode;
import dalravia.TreeNode.ProcedureTreeNode;
import dalravia.TreeNode.ReplicationTreeNode;
import dalravia.TreeNode.RootTreeNode;
import dalravia.TreeNode.ScheduleTreeNode;
import dalravia.TreeNode.TableListTreeNode;
import dalravia.TreeNode.TableSpaceTreeNode;
import dalravia.TreeNode.TableSubTreeNode;
import dalravia.TreeNode.TableTreeNode;
import dalravia.TreeNode.TaskTreeNode;
import dalravia.TreeNode.TriggerTreeNode;
import dalravia.TreeNode.UserTreeNode;
import dalravia.TreeNode.ViewTreeNode;
import dalravia.View.ViewDataPanel;
import dalravia.View.ViewInfo;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Cursor;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.TransferHandler;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * A scroll pane whose viewport holds the DbaTree built by initDatabaseTree. Until that call, tree
 * is null and most public methods cannot be used.
 */
public class DbaTreePane extends JScrollPane {

  /**
   * Public, so code outside this class can reach it. It is replaced on every initDatabaseTree call
   * and set to null by removeTree.
   */
  public DbaTree tree = null;
  /**
   * Created in initDatabaseTree. Its isAboveDba and isResource answers decide which categories are
   * added to the root and which are refreshed.
   */
  private DbaAuthority authority = null;

  /**
   * Each flag records that its category's children have been loaded from the catalog. While a flag
   * is set, expansion skips reloading unless the tree-view refresh preference is on; the open*
   * methods load only when the flag is clear.
   */
  private boolean isTablespaceLoaded = false;
  private boolean isTableLoaded = false;
  private boolean isViewLoaded = false;
  private boolean isTriggerLoaded = false;
  private boolean isProcedureLoaded = false;
  private boolean isCommandLoaded = false;
  private boolean isReplicationLoaded = false;
  private boolean isScheduleLoaded = false;
  private boolean isUserLoaded = false;
  private boolean isGroupLoaded = false;
  private boolean isTaskLoaded = false;

  /**
   * Model over the root node. Refresh methods change children directly and then call
   * nodeStructureChanged on it, while the add* methods use insertNodeInto so the model fires the
   * insertion itself.
   */
  private DefaultTreeModel treeModel = null;

  /**
   * Held in fields so removeTree can detach them from the tree.
   */
  private TreeSelectionListener tslistener = null;
  private TreeWillExpandListener twelistener = null;
  private MouseAdapter treeMouseAdapter = null;

  /**
   * Category nodes are kept in fields so refresh and open methods can clear, refill and search
   * them in place. The node objects survive refreshes; only their children are replaced.
   */
  private DBATreeNode databaseNode = null;
  private DBATreeNode tableSpaceNode = null;
  private TableListTreeNode tableNode = null;
  private DBATreeNode viewNode = null;
  private DBATreeNode domainNode = null;
  private DBATreeNode userNode = null;
  private DBATreeNode groupNode = null;
  private DBATreeNode synonymNode = null;
  private DBATreeNode commandNode = null;
  private DBATreeNode procNode = null;
  private DBATreeNode dbmonitorNode = null;
  private DBATreeNode dblinkNode = null;
  private DBATreeNode scheduleNode = null;
  private DBATreeNode replicationNode = null;
  private DBATreeNode indexNode = null;
  private DBATreeNode tindexNode = null;
  private DBATreeNode foreignkeyNode = null;
  private DBATreeNode triggerNode = null;
  private DBATreeNode ivftindexNode = null;
  private DBATreeNode schemaNode = null;
  private DBATreeNode aclNode = null;
  private DBATreeNode taskNode = null;

  /**
   * Raised by the transfer handler while a drag hovers over the tree, so the selection changes the
   * drag causes do not display objects. Lowered on drop or when the drag leaves the tree.
   */
  private boolean moveTableFlag;

  /**
   * Builds nothing; the tree exists only after initDatabaseTree.
   */
  public DbaTreePane() {
  }

  public void setMoveTableFlag(boolean flag) {
    this.moveTableFlag = flag;
  }

  //初始化dba树
  public void initDatabaseTree() {
    // A fresh authority object is created on every rebuild, and it gates the categories added
    // below.
    authority = DbaAuthorityFactory.create(null);
    DatabaseConnection conn_DatabaseConnection = DbFrame.conn_DatabaseConnection;
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

    // Reset so the new table, tablespace, view and task category nodes are loaded on first
    // expansion rather than treated as already filled.
    isTableLoaded = false;
    isTablespaceLoaded = false;
    isViewLoaded = false;
    isTaskLoaded = false;

    // The root is labelled with the database name of the shared connection, so a connection must
    // be open before this call.
    databaseNode = new RootTreeNode(conn_DatabaseConnection.dbname);

    // Each category carries a numeric type code. tree_treeWillExpand and afterDropObject switch on
    // the same codes, e.g. tables are built with 1, views with 2 and tasks with 27.
    tableSpaceNode = new DatabaseTreeNode(0);
    tableNode = new TableListTreeNode(1);
    viewNode = new DatabaseTreeNode(2);
    indexNode = new DatabaseTreeNode(12);
    tindexNode = new DatabaseTreeNode(13);
    foreignkeyNode = new DatabaseTreeNode(14);
    triggerNode = new DatabaseTreeNode(15);
    domainNode = new DatabaseTreeNode(11);
    userNode = new DatabaseTreeNode(8);
    groupNode = new DatabaseTreeNode(9);
    synonymNode = new DatabaseTreeNode(10);
    commandNode = new DatabaseTreeNode(16);
    procNode = new DatabaseTreeNode(17);
    dbmonitorNode = new DatabaseTreeNode(7);
    dblinkNode = new DatabaseTreeNode(18);
    scheduleNode = new DatabaseTreeNode(19);
    replicationNode = new DatabaseTreeNode(20);
    ivftindexNode = new DatabaseTreeNode(21);
    schemaNode = new DatabaseTreeNode(22);
    aclNode = new DatabaseTreeNode(23);
    taskNode = new DatabaseTreeNode(27);

    // Tablespaces appear for users above DBA level or with resource rights. Schedules, groups and
    // the monitor appear only for users above DBA level. Every other category is added
    // unconditionally, in the order shown.
    if (authority.isAboveDba() || authority.isResource())
      databaseNode.add(tableSpaceNode);
    databaseNode.add(tableNode);
    databaseNode.add(viewNode);
    databaseNode.add(indexNode);
    databaseNode.add(tindexNode);
    databaseNode.add(ivftindexNode);
    databaseNode.add(foreignkeyNode);
    databaseNode.add(triggerNode);
    databaseNode.add(commandNode);
    databaseNode.add(procNode);
    databaseNode.add(dblinkNode);
    if (authority.isAboveDba())
      databaseNode.add(scheduleNode);
    databaseNode.add(replicationNode);
    databaseNode.add(domainNode);
    databaseNode.add(synonymNode);
    databaseNode.add(userNode);
    if (authority.isAboveDba())
      databaseNode.add(groupNode);
    databaseNode.add(schemaNode);
    databaseNode.add(aclNode);
    databaseNode.add(taskNode);
    if (authority.isAboveDba())
      databaseNode.add(dbmonitorNode);

    // A placeholder child makes each lazily loaded category expandable before any query runs. The
    // first expansion's refresh clears it and adds the real rows.
    tableSpaceNode.add(new DummyTreeNode());
    tableNode.add(new DummyTreeNode());
    viewNode.add(new DummyTreeNode());
    triggerNode.add(new DummyTreeNode());
    procNode.add(new DummyTreeNode());
    commandNode.add(new DummyTreeNode());
    replicationNode.add(new DummyTreeNode());
    scheduleNode.add(new DummyTreeNode());
    userNode.add(new DummyTreeNode());
    groupNode.add(new DummyTreeNode());
    taskNode.add(new DummyTreeNode());

    // The monitor category gets fixed children instead of a placeholder. Its type 7 is not handled
    // in tree_treeWillExpand, so expanding it needs no database work.
    dbmonitorNode.add(new DatabaseTreeNode(5));
    dbmonitorNode.add(new DatabaseTreeNode(3));
    dbmonitorNode.add(new DatabaseTreeNode(4));
    dbmonitorNode.add(new DatabaseTreeNode(6));
    dbmonitorNode.add(new DatabaseTreeNode(24));
    dbmonitorNode.add(new DatabaseTreeNode(25));
    dbmonitorNode.add(new DatabaseTreeNode(26));

    // A new model and tree are built on each call, replacing any earlier tree held in the fields.
    treeModel = new DefaultTreeModel(databaseNode);
    tree = new DbaTree(treeModel);
    tree.setName("DBATree");

    // setup the tree icons
    TreeUI treeUI = tree.getUI();
    // The plus and minus images replace the expand and collapse handles only when the look and
    // feel installs MetalTreeUI; other UIs keep their own icons.
    if (treeUI instanceof MetalTreeUI) {
      MetalTreeUI mTreeUI = (MetalTreeUI) treeUI;
      ImageIcon icon = DBAImageResource.getResource(getClass(), "/jdbaimages/minus.gif");
      mTreeUI.setExpandedIcon(icon);
      icon = DBAImageResource.getResource(getClass(), "/jdbaimages/plus.gif");
      mTreeUI.setCollapsedIcon(icon);
    }
    tree.putClientProperty("JTree.lineStyle", "Angled");
    tree.setShowsRootHandles(true);

    // tree listener to hide leaf expansion handles
    TreeExpansionListener telistener = new TreeExpansionListener() {
      public void treeCollapsed(TreeExpansionEvent e) {
      }

      public void treeExpanded(TreeExpansionEvent e) {
        // clean up expansion handles
        TreePath p = e.getPath();
        if (tree.getModel().isLeaf(p.getLastPathComponent()))
          tree.collapsePath(p);
      }
    };

    // tree listener
    twelistener = new TreeWillExpandListener() {
      public void treeWillCollapse(TreeExpansionEvent e) {
      }

      public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        tree_treeWillExpand(e);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
      }
    };

    // tree listener to handle selection
    tslistener = new TreeSelectionListener() {
      public void valueChanged(TreeSelectionEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        if (!moveTableFlag) tree_valueChanged(e);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
      }
    };

    // tree mouse adapter to handle menu pops
    treeMouseAdapter = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        tree_mousePressed(e);
        DbFrame.frame.setCursor(Cursor.getDefaultCursor());
      }
    };

    tree.addTreeExpansionListener(telistener);
    tree.addTreeWillExpandListener(twelistener);
    tree.addMouseListener(treeMouseAdapter);
    tree.addTreeSelectionListener(tslistener);

    tree.setCellRenderer(new DBATreeCellRenderer());
    // Single selection keeps getLastSelectedPathComponent meaningful for every method here that
    // reads the current node.
    tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

    //设置拖放功能
    tree.setTransferHandler(new Transfer());
    try {
      tree.getDropTarget().addDropTargetListener(new DropTargetAdapter() {
        public void dragExit(DropTargetEvent dte) {
          DbFrame.frame.treePanel.setMoveTableFlag(false);
          ((Transfer) tree.getTransferHandler()).setPath(null);
        }

        public void drop(DropTargetDropEvent dtde) {
        }
      });
    } catch (TooManyListenersException e) {
      e.printStackTrace();
    }
    getViewport().add(tree, null);

    // Row 0 is the root. Selecting it fires the selection listener, which displays the database
    // object.
    TreePath aTreePath = tree.getPathForRow(0);
    tree.expandPath(aTreePath);
    tree.setSelectionPath(aTreePath);

    setCursor(Cursor.getDefaultCursor());
  }

  //添加一个表到dba树
  public void addTable(String table_owner, String table_name) {
    // Inserts a just-created table into the table category only if that category was already
    // loaded; otherwise the next expansion reads it from the catalog anyway. Returns early when
    // nothing is selected.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (node == null) return;

    if (isTableLoaded) {
      TableTreeNode tbnode = new TableTreeNode(table_owner, table_name, "TABLE");
      tbnode.add(new DummyTreeNode());
      // The new node gets a placeholder so it can expand into its sub-categories. insertNodeInto
      // appends it at the end and fires the insertion event, so it appears last rather than in
      // catalog order.
      this.treeModel.insertNodeInto(tbnode, this.tableNode, this.tableNode.getChildCount());
    }
    // Type 1 is the code the table category was built with, so a selected table list is
    // redisplayed. Passing null skips the previous-view cleanup in tree_valueChanged.
    if (node instanceof DatabaseTreeNode)
      if (((DatabaseTreeNode) node).getType() == 1) {
        tree_valueChanged(null);
        return;
      }
  }

  //添加一个表空间到dba树
  public void addTablespace(String tsname) {
    // Same pattern as addTable, for tablespaces and type 0. There is no early return when nothing
    // is selected; the instanceof test is simply false for null.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (isTablespaceLoaded) {
      this.treeModel.insertNodeInto(new TableSpaceTreeNode(tsname), this.tableSpaceNode, this.tableSpaceNode.getChildCount());
    }
    if (node instanceof DatabaseTreeNode)
      if (((DatabaseTreeNode) node).getType() == 0) {
        tree_valueChanged(null);
        return;
      }
  }

  /**
   * Same pattern as addTablespace, for views and type 2.
   */
  public void addView(String view_owner, String view_name) {
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
    if (isViewLoaded) {
      this.treeModel.insertNodeInto(new ViewTreeNode(view_owner, view_name), this.viewNode, this.viewNode.getChildCount());
    }
    if (node instanceof DatabaseTreeNode)
      if (((DatabaseTreeNode) node).getType() == 2) {
        tree_valueChanged(null);
        return;
      }
  }

  /**
   * Removes every child of a category or table node and ignores null, which matters because
   * getTreeNode can return null. The removal fires no model event, so callers follow with
   * nodeStructureChanged. It then asks the JVM for a garbage collection.
   */
  private void cleanTree(DefaultMutableTreeNode curNode) {
    if (curNode != null)
      curNode.removeAllChildren();
    System.gc();
  }

  /**
   * Disables the tree and sets the freeze mark on every node, walking depth first from the root.
   * Called with true before the tablespace move dialog and with false after it.
   */
  public void freezeTreeSelection(boolean isFreeze) {
    tree.setEnabled(!isFreeze);
    freezeTreeNode((DBATreeNode) treeModel.getRoot(), isFreeze);
  }

  private void freezeTreeNode(DBATreeNode node, boolean isFreeze) {
    node.setFreeze(isFreeze);
    if (node.getChildCount() > 0) {
      DBATreeNode child = (DBATreeNode) node.getFirstChild();
      while (child != null) {
        freezeTreeNode(child, isFreeze);
        child = (DBATreeNode) child.getNextSibling();
      }
    }
  }

  /**
   * Scans only the direct children of parent and returns the first one whose isFound accepts the
   * three keys. Returns null when parent is null, has no children or nothing matches. Table
   * sub-categories are found by passing their type number as a string in the owner slot.
   */
  private DBATreeNode getTreeNode(DBATreeNode parent, String owner, String name, String extra) {
    DBATreeNode dtnode = null;
    if (parent != null && parent.getChildCount() > 0) {
      DBATreeNode child = (DBATreeNode) parent.getFirstChild();
      while (child != null) {
        if (child.isFound(owner, name, extra)) {
          dtnode = child;
          break;
        }
        child = (DBATreeNode) child.getNextSibling();
      }
    }

    return dtnode;
  }

  /**
   * makeVisible expands the ancestors. Setting the selection then fires the selection listener,
   * which displays the object unless a drag is in progress.
   */
  private void openSelectedTreeNode(DBATreeNode selected) {
    TreePath path = new TreePath(selected.getPath());
    tree.makeVisible(path);
    tree.scrollPathToVisible(path);
    tree.setSelectionPath(path);
  }

  /**
   * Falls back to the parent category when no child matches, so the user lands on the list that
   * would hold the object.
   */
  public void openTreeNode(DBATreeNode parent, String owner, String name, String extra) {
    DBATreeNode selected = getTreeNode(parent, owner, name, extra);
    if (selected == null)
      selected = parent;

    openSelectedTreeNode(selected);
  }

  /**
   * Each open* method first loads its category if that has never happened, so openTreeNode
   * searches real children rather than the placeholder. It then selects the match under the wait
   * cursor.
   */
  public void openTablespaceTree(String ts_name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isTablespaceLoaded)
      refreshTableSpaceTree();

    openTreeNode(tableSpaceNode, ts_name, null, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openTableTree(String table_owner, String table_name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isTableLoaded)
      refreshTableTree();

    openTreeNode(tableNode, table_owner, table_name, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openViewTree(String view_owner, String view_name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isViewLoaded)
      refreshViewTree();

    openTreeNode(viewNode, view_owner, view_name, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openTriggerTree(String table_owner, String table_name, String trigger_name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isTriggerLoaded)
      refreshTriggerTree();

    openTreeNode(triggerNode, table_owner, table_name, trigger_name);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openScheduleTree(String dbname) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isScheduleLoaded)
      refreshScheduleTree();

    openTreeNode(scheduleNode, dbname, null, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openReplicationTree(String table_owner, String table_name, String name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isReplicationLoaded)
      refreshReplicationTree(replicationNode);

    openTreeNode(replicationNode, table_owner, table_name, name);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Rebuilds the named table's sub-tree from the catalog before searching it, so the returned
   * sub-category holds current rows. Returns null if the table is not among the loaded table
   * nodes.
   */
  private DBATreeNode getTableSubTreeNode(String table_owner, String table_name, String type) {
    DBATreeNode p = getTreeNode(tableNode, table_owner, table_name, null);
    if (p != null) {
      refreshTableSubTree((TableTreeNode) p);
      return getTreeNode(p, type, null, null);
    }

    return null;
  }

  /**
   * Unlike the other open methods, this neither loads the table list nor rebuilds the table's
   * sub-tree. type is the sub-category number, e.g. 3 for triggers and 4 for replications.
   */
  public void openTableObjectTree(String table_owner, String table_name, String object_name, int type) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    DBATreeNode dtnode = getTreeNode(tableNode, table_owner, table_name, null);
    if (dtnode != null) {
      DBATreeNode rpnode = getTreeNode(dtnode, Integer.toString(type), null, null);
      openTreeNode(rpnode, table_owner, table_name, object_name);
    }
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * The module, owner and name are passed to the procedure node's isFound in that order.
   */
  public void openProcedureTree(String module, String owner, String name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isProcedureLoaded)
      refreshProcedureTree();

    openTreeNode(procNode, module, owner, name);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openTaskTree(String owner, String name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isTaskLoaded)
      refreshTaskTree();

    openTreeNode(taskNode, owner, name, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openCommandTree(String owner, String name) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isCommandLoaded)
      refreshCommandTree();

    openTreeNode(commandNode, owner, name, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openUserTree(String user) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isUserLoaded)
      refreshUserTree();

    openTreeNode(userNode, user, null, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  public void openGroupTree(String group) {
    DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if (!isGroupLoaded)
      refreshGroupTree();

    openTreeNode(groupNode, group, null, null);
    DbFrame.frame.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Selects the root, which redisplays the database object through the selection listener.
   */
  public void openDatabaseNode() {
    openSelectedTreeNode(databaseNode);
  }

  /**
   * Refreshes the categories a create operation affects, then reselects the node that was selected
   * before. choice has its own numbering, not the category type codes: views are 6 here but 2 in
   * afterDropObject. Codes 5, 12 and 13 also reload the table list. Codes not listed only
   * reselect.
   */
  public void refreshAfterCreation(int choice) {
    DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
    switch (choice) {
      case 0:
        refreshTableSpaceTree();
        break;
      case 1:
        refreshTableTree();
        break;
      case 5:
        refreshTableTree();
        refreshTriggerTree();
        break;
      case 6:
        refreshViewTree();
        break;
      case 7:
        refreshUserTree();
        break;
      case 8:
        refreshGroupTree();
        break;
      case 11:
        refreshScheduleTree();
        break;
      case 12:
        refreshTableTree();
        refreshReplicationTree();
        break;
      case 13:
        refreshTableTree();
        refreshReplicationTree();
        break;
      case 14:
        refreshCommandTree();
        break;
      case 15:
        refreshProcedureTree();
        break;
      case 23:
        refreshTaskTree();
        break;
      default:
        ;
    }
    // The refresh replaces child node objects, so the old node is found again by its identifiers
    // instead of being reselected directly.
    select(node);
  }

  private void select(DBATreeNode node) {
    select(node, null);
  }

  /**
   * Reopens a node according to its class, passing the identifiers the old node still holds to the
   * matching open method. parent tells whether a trigger or replication sat under a table's
   * sub-category or in the global list, so it reappears in the same place. A category node
   * survives refreshes and is only redisplayed.
   */
  private void select(DBATreeNode node, DBATreeNode parent) {
    if (node instanceof TableSpaceTreeNode) {
      openTablespaceTree(((TableSpaceTreeNode) node).getTableSpaceName());
    } else if (node instanceof TableTreeNode) {
      openTableTree(((TableTreeNode) node).getTableOwner(),
                    ((TableTreeNode) node).getTableName());
    } else if (node instanceof TableSubTreeNode) {
      // A table sub-category is reached through its table. The table's sub-tree is rebuilt and the
      // sub-category with the same number is selected; if the table is gone, the table list is
      // selected.
      DBATreeNode p = getTreeNode(tableNode, ((TableSubTreeNode) node).getTableOwner(), ((TableSubTreeNode) node).getTableName(), null);
      if (p != null) {
        refreshTableSubTree((TableTreeNode) p);
        openTreeNode(p, Integer.toString(((TableSubTreeNode) node).getType()), null, null);
      }
      else
        openSelectedTreeNode(tableNode);
    } else if (node instanceof ViewTreeNode) {
      openViewTree(((ViewTreeNode) node).getViewOwner(),
                   ((ViewTreeNode) node).getViewName());
    } else if (node instanceof TriggerTreeNode) {
      if (parent != null && parent instanceof TableSubTreeNode) {
        // 3 is the trigger sub-category number, matching fillTriggerTree.
        DBATreeNode subParent = getTableSubTreeNode(((TriggerTreeNode) node).getTableOwner(),
                ((TriggerTreeNode) node).getTableName(), Integer.toString(3));
        openTreeNode(subParent, ((TriggerTreeNode) node).getTableOwner(), ((TriggerTreeNode) node).getTableName(),
                ((TriggerTreeNode) node).getTriggerName());
      } else
        openTriggerTree( ((TriggerTreeNode) node).getTableOwner(), ((TriggerTreeNode) node).getTableName(),
              ((TriggerTreeNode) node).getTriggerName());
    } else if (node instanceof CommandTreeNode) {
      openCommandTree(((CommandTreeNode) node).getOwner(),
                      ((CommandTreeNode) node).getName());
    } else if (node instanceof ProcedureTreeNode) {
      openProcedureTree(((ProcedureTreeNode) node).getModuleName(),
                        ((ProcedureTreeNode) node).getProcOwner(),
                        ((ProcedureTreeNode) node).getProcName());
    } else if (node instanceof ScheduleTreeNode) {
      openScheduleTree(((ScheduleTreeNode) node).getRemoteDB());
    } else if (node instanceof ReplicationTreeNode) {
      if (parent != null && parent instanceof TableSubTreeNode) {
        // 4 is the replication sub-category number, matching fillReplicationTree.
        DBATreeNode subParent = getTableSubTreeNode(((ReplicationTreeNode) node).getTableOwner(),
                ((ReplicationTreeNode) node).getTableName(), Integer.toString(4));
        openTreeNode(subParent, ((ReplicationTreeNode) node).getTableOwner(), ((ReplicationTreeNode) node).getTableName(),
                ((ReplicationTreeNode) node).getReplicationName());
      } else
        openReplicationTree(((ReplicationTreeNode) node).getTableOwner(), ((ReplicationTreeNode) node).getTableName(),
                ((ReplicationTreeNode) node).getReplicationName());
    } else if (node instanceof UserTreeNode) {
      openUserTree(((UserTreeNode) node).getName());
    } else if (node instanceof GroupTreeNode) {
      openGroupTree(((GroupTreeNode) node).getName());
    } else if (node instanceof TaskTreeNode) {
      openTaskTree(((TaskTreeNode) node).getTaskOwner(), ((TaskTreeNode) node).getTaskName());
    } else if (node instanceof DatabaseTreeNode) {
      tree_valueChanged(null);
    }
  }

  /**
   * Reloads every lazily loaded category whatever its loaded flag says, then reselects the
   * previous node. Tablespaces, schedules and groups are reloaded only for users above DBA level.
   * Does nothing without a connection, and an OutOfMemoryError during the reload is shown in a
   * dialog instead of being thrown.
   */
  public void refreshTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
      // The parent is read before the reload because clearing a category detaches its old
      // children, leaving them with no parent.
      DBATreeNode parent = (DBATreeNode) node.getParent();
      if (authority.isAboveDba()) {
        refreshTableSpaceTree();
        refreshScheduleTree();
        refreshGroupTree();
      }
      refreshTableTree();
      refreshViewTree();
      refreshCommandTree();
      refreshProcedureTree();
      // Passing the root rather than a table node takes the global branch of
      // refreshReplicationTree.
      refreshReplicationTree(databaseNode);
      refreshTriggerTree();
      refreshUserTree();
      refreshTaskTree();

      select(node, parent);
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * Rebuilds a table's children. fillTableSubTree must run first, because the trigger and
   * replication fills look up their sub-category among the nodes it adds. SYSTEM-owned tables,
   * compared without regard to case, get no trigger or replication rows.
   */
  public void refreshTableSubTree(TableTreeNode parent_node) {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      cleanTree(parent_node);
      fillTableSubTree(parent_node);
      if (!parent_node.getTableOwner().equalsIgnoreCase("SYSTEM")) {
        fillTriggerTree(parent_node);
        fillReplicationTree(parent_node);
      }
      // Children were added to the nodes directly, so the model must be told the structure changed
      // before the tree redraws them.
      treeModel.nodeStructureChanged(parent_node);
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * The same clear, fill, notify and mark steps as the other category refreshes. The flag is set
   * even when the fill reported an SQL error, so later expansions do not retry unless the refresh
   * preference is on.
   */
  public void refreshCommandTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;
      cleanTree(commandNode);
      fillCommandTree();
      treeModel.nodeStructureChanged(commandNode);
      isCommandLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  public void refreshProcedureTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;
      cleanTree(procNode);
      fillProcedureTree();
      treeModel.nodeStructureChanged(procNode);
      isProcedureLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * type uses the category type codes set in initDatabaseTree, e.g. 1 for tables and 27 for tasks.
   * The refreshed category no longer holds the dropped object, so select ends at its category
   * through the fallback in openTreeNode.
   */
  public void afterDropObject(int type) {
    DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
    switch (type) {
      case 0:
        refreshTableSpaceTree();
        break;
      case 1:
        refreshTableTree();
        break;
      case 2:
        refreshViewTree();
        break;
      case 8:
        refreshUserTree();
        break;
      case 9:
        refreshGroupTree();
        break;
      case 16:
        refreshCommandTree();
        break;
      case 17:
        refreshProcedureTree();
        break;
      case 19:
        refreshScheduleTree();
        break;
      case 27:
        refreshTaskTree();
        break;
      default:
        ;
    }
    select(node);
  }

  /**
   * Refreshes both places a trigger can appear: the global trigger list and the owning table's
   * trigger sub-category. getTableSubTreeNode already rebuilds that table's sub-tree and returns
   * null when the table is not loaded, hence the check.
   */
  public void afterDropTrigger(String owner, String name) {
    DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
    DBATreeNode parent = (DBATreeNode) node.getParent();
    refreshTriggerTree();
    DBATreeNode p = getTableSubTreeNode(owner, name, Integer.toString(3));
    if (p != null)
      refreshTriggerTree(p);
    select(node, parent);
  }

  /**
   * Counterpart of afterDropTrigger for replications, using sub-category 4.
   */
  public void afterDropReplication(String owner, String name) {
    DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
    DBATreeNode parent = (DBATreeNode) node.getParent();
    refreshReplicationTree();
    DBATreeNode p = getTableSubTreeNode(owner, name, Integer.toString(4));
    refreshReplicationTree(p);
    select(node, parent);
  }

  /**
   * Reloads the global replication category from SYSPUBLISH and marks it loaded.
   */
  public void refreshReplicationTree() {
    cleanTree(replicationNode);
    fillReplicationTree();
    this.treeModel.nodeStructureChanged(replicationNode);
    isReplicationLoaded = true;
  }

  /**
   * A TableTreeNode argument reloads only that table's replication sub-category (number 4). Any
   * other node, including the root or the replication category itself, reloads the global list.
   */
  public void refreshReplicationTree(DefaultMutableTreeNode parent_node) {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      if (parent_node instanceof TableTreeNode) {
        DBATreeNode node = getTreeNode((TableTreeNode) parent_node, Integer.toString(4), null, null);
        cleanTree(node);
        fillReplicationTree((TableTreeNode) parent_node);
        treeModel.nodeStructureChanged(node);

      } else {
        refreshReplicationTree();
      }
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  public void refreshGroupTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      cleanTree(groupNode);
      fillGroupTree();
      treeModel.nodeStructureChanged(groupNode);
      isGroupLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  public void refreshScheduleTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      cleanTree(scheduleNode);
      fillScheduleTree();
      treeModel.nodeStructureChanged(scheduleNode);
      isScheduleLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * Rows are queried only for users above DBA level. For a user with resource rights only, the
   * category is cleared, left empty and still marked loaded.
   */
  public void refreshTableSpaceTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cleanTree(tableSpaceNode);
      if (authority.isAboveDba())
        fillTableSpaceTree();
      treeModel.nodeStructureChanged(tableSpaceNode);
      setCursor(Cursor.getDefaultCursor());
      isTablespaceLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * The owner and name filter kept on the table category node is applied inside fillTableTree.
   */
  public void refreshTableTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      cleanTree(tableNode);
      fillTableTree();
      this.treeModel.nodeStructureChanged(tableNode);
      setCursor(Cursor.getDefaultCursor());
      isTableLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * Reloads the global trigger list and marks it loaded.
   */
  public void refreshTriggerTree() {
    cleanTree(triggerNode);
    fillTriggerTree();
    this.treeModel.nodeStructureChanged(triggerNode);
    isTriggerLoaded = true;
  }

  /**
   * A table node reloads only its trigger sub-category (number 3); anything else reloads the
   * global trigger list.
   */
  public void refreshTriggerTree(DefaultMutableTreeNode parent_node) {
    if (DbFrame.conn_DatabaseConnection == null) return;

    try {
      if (parent_node instanceof TableTreeNode) {
        DBATreeNode node = getTreeNode((TableTreeNode) parent_node, Integer.toString(3), null, null);
        cleanTree(node);
        fillTriggerTree((TableTreeNode) parent_node);
        treeModel.nodeStructureChanged(node);

      } else {
        refreshTriggerTree();
      }
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  public void refreshTaskTree() {
    cleanTree(this.taskNode);
    fillTaskTree();
    this.treeModel.nodeStructureChanged(this.taskNode);
    isTaskLoaded = true;
  }

  public void refreshUserTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      cleanTree(userNode);
      fillUserTree();
      treeModel.nodeStructureChanged(userNode);
      isUserLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  public void refreshViewTree() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      cleanTree(viewNode);
      fillViewTree();
      treeModel.nodeStructureChanged(viewNode);
      isViewLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  // doubles single quotes so a value can sit inside a SQL string literal
  private static String escapeSql(String value) {
    return value == null ? null : value.replace("'", "''");
  }

  /**
   * Each fill method appends one node per catalog row to its category, in query order, without
   * clearing first, so callers clear beforehand. On SQLException the result set and statement are
   * closed through DbaObject and the error is shown; rows added before the failure stay in the
   * tree.
   */
  private void fillGroupTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select GROUP_NAME from SYSAUTHGROUP order by GROUP_NAME";
      rs = stmt.executeQuery(query);
      while (rs.next())
        groupNode.add(new GroupTreeNode(rs.getString(1)));
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillUserTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      String query = "select USER_NAME, DBA from SYSAUTHUSER order by USER_NAME";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        // The DBA column is read as a short, and only the value 2 sets the node's sysdba flag.
        boolean isSysdba = rs.getShort(2) == 2;
        userNode.add(new UserTreeNode(rs.getString(1), isSysdba));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillScheduleTree() {
    Statement stmt = null;
    ResultSet rs = null;

    try {
      // One schedule node is created per server name in SYSTRPDEST.
      String query = "select SVRNAME from SYSTEM.SYSTRPDEST order by SVRNAME";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = stmt.executeQuery(query);
      while (rs.next())
        scheduleNode.add(new ScheduleTreeNode(rs.getString(1)));
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillCommandTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // Only commands with a non-zero STATUS and CMDTYPE 0 are listed. Owner and name are
      // right-trimmed, while the module name and parameter count are stored as read.
      String query = "select MODULENAME, CMDOWNER, CMDNAME, NUM_PARM from SYSTEM.SYSCMDINFO " +
                     "where STATUS != 0 and CMDTYPE = 0 order by MODULENAME, CMDOWNER, CMDNAME";

      rs = stmt.executeQuery(query);
      while (rs.next())
        commandNode.add(new CommandTreeNode(rs.getString(1), (String) GuiUt.rightTrim(rs.getString(2)), (String) GuiUt.rightTrim(rs.getString(3)), rs.getInt(4)));
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillProcedureTree() {
    Statement stmt = null;
    ResultSet rs = null;

    try {
      // Rows of module FUNCPROC are excluded, and all three columns are right-trimmed before the
      // node is built.
      String query = "select MODULENAME, PROC_OWNER, PROC_NAME from SYSTEM.SYSPROCINFO " +
                     "Where MODULENAME!='FUNCPROC' order by PROC_OWNER, PROC_NAME";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        procNode.add(new ProcedureTreeNode((String) GuiUt.rightTrim(rs.getString(1)),
                                           (String) GuiUt.rightTrim(rs.getString(2)),
                                           (String) GuiUt.rightTrim(rs.getString(3))));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  /**
   * Adds the fixed sub-categories in display order 0, 1, 5, 2, 3, 4; a SYSTEM-owned table gets
   * only sub-category 0. Later lookups find them by number, e.g. 3 for triggers and 4 for
   * replications.
   */
  private void fillTableSubTree(TableTreeNode parent_node) {
    parent_node.add(new TableSubTreeNode(0, parent_node));
    if (parent_node.getTableOwner().equalsIgnoreCase("SYSTEM"))
      return;

    parent_node.add(new TableSubTreeNode(1, parent_node));
    parent_node.add(new TableSubTreeNode(5, parent_node));
    parent_node.add(new TableSubTreeNode(2, parent_node));
    parent_node.add(new TableSubTreeNode(3, parent_node));
    parent_node.add(new TableSubTreeNode(4, parent_node));
  }

  private void fillTableTree() {
    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // With the system-table preference on, SYSTEM TABLE rows are included and the result is
      // grouped by type before owner and name.
      boolean insystbl = getOption("INSYSTBL");
      // Each optional filter ends with "and", and the TABLE_TYPE condition always closes the where
      // clause. Example: owner filter X and no name filter give where TABLE_OWNER like '%X%' and
      // TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME.
      String query = "select TABLE_OWNER,TABLE_NAME, TABLE_TYPE from SYSTEM.SYSTABLE where ";
      if (tableNode.owner != null)
        query += "TABLE_OWNER like '%" + escapeSql(tableNode.owner) + "%' and ";
      if (tableNode.name != null)
        query += "TABLE_NAME like '%" + escapeSql(tableNode.name) + "%' and ";
      if (!insystbl)
        query += "TABLE_TYPE = 'TABLE' ORDER BY TABLE_OWNER, TABLE_NAME";
      else /* get all tables */
        query += " TABLE_TYPE in ('TABLE','SYSTEM TABLE') ORDER BY TABLE_TYPE, TABLE_OWNER, TABLE_NAME";

      rs = stmt.executeQuery(query);
      DefaultMutableTreeNode newNode = null;
      String table_owner = null;
      String table_name = null;
      String table_type = null;
      while (rs.next()) {
        table_owner = rs.getString(1);
        table_name = rs.getString(2);
        // The type column is trimmed before it is stored. Each table node gets a placeholder child
        // so tree_treeWillExpand can build its sub-categories on first expansion.
        table_type = rs.getString(3).trim();
        newNode = new TableTreeNode(table_owner, table_name, table_type);
        newNode.add(new DummyTreeNode());
        tableNode.add(newNode);
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillViewTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      boolean insystbl = getOption("INSYSTBL");
      // There are four query variants. The system-table preference adds SYSTEM VIEW rows. Unless
      // the show-all-views preference is on, views are joined to SYSVIEWDATA and kept only where
      // its STATUS is non-zero.
      boolean showAllViews = DbFrame.frame.px.getShowAllViews();
      String query = "";
      if (!insystbl) {
        if (showAllViews)
          query = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb where " +
                  "tb.TABLE_TYPE = 'VIEW' ORDER BY tb.TABLE_OWNER, tb.TABLE_NAME";
        else
          query = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v where " +
                  "v.STATUS != 0 and tb.TABLE_TYPE = 'VIEW' and tb.TABLE_NAME = v.VIEW_NAME and tb.TABLE_OWNER = v.VIEW_OWNER " +
                  "ORDER BY tb.TABLE_OWNER, tb.TABLE_NAME";
      } else { /* get all views */
        if (showAllViews)
          query = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb where " +
                  "tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') ORDER BY tb.TABLE_OWNER, tb.TABLE_NAME";
        else
          query = "select tb.TABLE_OWNER, tb.TABLE_NAME from SYSTEM.SYSTABLE tb, SYSTEM.SYSVIEWDATA v where " +
                  "v.STATUS != 0 and tb.TABLE_TYPE in ('VIEW','SYSTEM VIEW') and tb.TABLE_NAME = v.VIEW_NAME and " +
                  "tb.TABLE_OWNER = v.VIEW_OWNER ORDER BY tb.TABLE_OWNER, tb.TABLE_NAME";
      }

      rs = stmt.executeQuery(query);
      while (rs.next()) {
        viewNode.add(new ViewTreeNode((String) GuiUt.rightTrim(rs.getString(1)), (String) GuiUt.rightTrim(rs.getString(2))));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillTableSpaceTree() {
    Statement stmt = null;
    ResultSet rs = null;

    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      // There is no ORDER BY, so tablespaces appear in whatever order the catalog returns them.
      String query = "select TS_NAME from SYSTEM.SYSTABLESPACE";
      rs = stmt.executeQuery(query);
      while (rs.next())
        tableSpaceNode.add(new TableSpaceTreeNode(rs.getString(1)));
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  /**
   * Adds the table's triggers under its sub-category 3, which fillTableSubTree must already have
   * created. As in the global list, only triggers with a non-zero MODE and a RESERVE1 other than 1
   * are listed.
   */
  private void fillTriggerTree(TableTreeNode table_node) {
    TableSubTreeNode trigger_node = (TableSubTreeNode) getTreeNode(table_node, Integer.toString(3), null, null);
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select TRIGNAME from SYSTEM.SYSTRIGGER " +
                     "where MODE != 0 and RESERVE1 != 1 and " +
                     "TBOWNER = '" + escapeSql(table_node.getTableOwner()) + "' and TBNAME = '" + escapeSql(table_node.getTableName()) +
                     "' order by TRIGNAME";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        trigger_node.add(new TriggerTreeNode(rs.getString(1), table_node));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  /**
   * Lists every qualifying trigger across all tables, ordered by trigger name only, so triggers of
   * different tables are interleaved.
   */
  private void fillTriggerTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select TBOWNER, TBNAME, TRIGNAME from SYSTEM.SYSTRIGGER " +
                     "where MODE != 0 and RESERVE1 != 1 order by TRIGNAME";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        triggerNode.add(new TriggerTreeNode(rs.getString(1), rs.getString(2), rs.getString(3)));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillTaskTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select TASK_OWNER, TASK_NAME from SYSTEM.SYSTASK ";
      // SYSTEM-owned tasks are filtered out unless the show-system-table preference is on.
      boolean insystbl = DbFrame.frame.treePanel.getOption("INSYSTBL");
      if (!insystbl) {
        query += "where TASK_OWNER != 'SYSTEM' ";
      }
      query += "order by TASK_OWNER, TASK_NAME";

      rs = stmt.executeQuery(query);
      while (rs.next()) {
        // Both columns are fully trimmed here, whereas the other fills right-trim or keep raw
        // values.
        taskNode.add(new TaskTreeNode(rs.getString(1).trim(),
                                      rs.getString(2).trim()));
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  /**
   * Adds the table's publications under its sub-category 4. Each node receives the owning table
   * node and the PROJECT text as read.
   */
  private void fillReplicationTree(TableTreeNode table_node) {
    TableSubTreeNode replication_node = (TableSubTreeNode) getTreeNode(table_node, Integer.toString(4), null, null);
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT from SYSTEM.SYSPUBLISH " +
                     "where TABLE_OWNER = '" + escapeSql(table_node.getTableOwner()) + "' " +
                     "and TABLE_NAME = '" + escapeSql(table_node.getTableName()) + "' " +
                     "order by REPLICATION_NAME";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        String proj = rs.getString(5);
        String newStr = "";
        if (proj != null && proj.length() > 0) {
          int len = proj.length(), i = 0;
          while (i < len) {
            String sub = proj.substring(i, 128 + i).trim();
            i += 128;
            String mark = "";
            if (i == len / 128 * 128)
              mark = "";
            else
              mark = ", ";
            newStr += sub + mark;
          }
        }
        replication_node.add(new ReplicationTreeNode(GuiUt.rightTrim(rs.getString(1)),
                                                     GuiUt.rightTrim(rs.getString(3)),
                                                     GuiUt.rightTrim(rs.getString(4)), rs.getString(2),
                                                     rs.getString(5), table_node)
                             );
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  private void fillReplicationTree() {
    Statement stmt = null;
    ResultSet rs = null;
    try {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
      String query = "select REPLICATION_NAME, TYPE, TABLE_OWNER, TABLE_NAME, PROJECT from SYSTEM.SYSPUBLISH " +
                     "order by REPLICATION_NAME";
      rs = stmt.executeQuery(query);
      while (rs.next()) {
        String proj = rs.getString(5);
        String newStr = "";
        if (proj != null && proj.length() > 0) {
          int len = proj.length(), i = 0;
          // PROJECT is read as consecutive 128-character pieces; each piece is trimmed and the
          // pieces are joined with ", ". Example: a 256-character value gives i=128, which is not
          // 256, so ", " follows the first piece; then i=256 equals 256 and the second piece ends
          // the string.
          while (i < len) {
            String sub = proj.substring(i, 128 + i).trim();
            i += 128;
            String mark = "";
            if (i == len / 128 * 128)
              mark = "";
            else
              mark = ", ";
            newStr += sub + mark;
          }
        }
        // The global list passes the joined PROJECT text and replicationNode as the parent
        // argument, whereas the per-table fill passes the table node.
        replicationNode.add(new ReplicationTreeNode((String) GuiUt.rightTrim(rs.getString(1)),
                                                    (String) GuiUt.rightTrim(rs.getString(3)),
                                                    (String) GuiUt.rightTrim(rs.getString(4)), rs.getString(2),
                                                    newStr, replicationNode)
                            );
      }
      rs.close();
      stmt.close();
      rs = null;
      stmt = null;
    } catch (SQLException sqle) {
      DbaObject.close(rs);
      DbaObject.close(stmt);
      GuiUt.showSQLException(this, null, sqle);
    }
  }

  /**
   * Called by the selection listener, and directly with null to redisplay the current node. A
   * disabled, frozen tree has its selection cleared first. When an event is given and the
   * previously selected node was a view, that view's data panel closes its result set before the
   * new node is shown. The node then sets the help ID and displays itself.
   */
  public void tree_valueChanged(TreeSelectionEvent e) {
    try {
      if (!tree.isEnabled()) {
        tree.getSelectionModel().clearSelection();
      }
      DbFrame.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      DBATreeNode node = (DBATreeNode) tree.getLastSelectedPathComponent();
      System.out.println("node="+node);
      if (e != null) {
        TreePath prePath = e.getOldLeadSelectionPath();
        if (prePath != null) {
          DBATreeNode preNode = (DBATreeNode) prePath.getLastPathComponent();
          if (preNode instanceof ViewTreeNode) {
            ViewTreeNode vN = (ViewTreeNode) preNode;
            ViewInfo vInfo = vN.getContentPanel();
            if (vInfo != null) {
              ViewDataPanel vP = vInfo.getViewDataPanel();
              if (vP != null) {
                vP.closeResultSet();
              }
            }
          }
        }
      }

      if (node == null) {
        return;
      }
      DbFrame.frame.setStatusDisc("  ");
      DbFrame.frame.setHelpID(this, node.getHelpID());
      node.displayObject();
      DbFrame.frame.setCursor(Cursor.getDefaultCursor());
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * Runs before a node opens and never vetoes it. A table node whose only child is the placeholder
   * gets its sub-categories built. For a category, the matching refresh runs unless it is already
   * loaded and the tree-view refresh preference is off, and the status bar then shows the new
   * child count. Other categories expand without database work.
   */
  void tree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    try {
      DBAResourceBundle res = DbFrame.frame.res;
      TreePath path = e.getPath();
      DBATreeNode node = (DBATreeNode) path.getLastPathComponent();

      if (node == null) return;
      // A SYSTEM-owned table still has a single child after refreshTableSubTree, so it is rebuilt
      // each time it is expanded.
      if (node instanceof TableTreeNode && node.getChildCount() == 1) {
        refreshTableSubTree((TableTreeNode) node);
        return;

      }
      if (!(node instanceof DatabaseTreeNode))
        return;

      int type = ((DatabaseTreeNode) node).getType();
      String s = null;
      if (type == 1) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isTableLoaded) return;
        refreshTableTree();
        s = res.getString("Tables_in_the_tree");
      } else if (type == 2) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isViewLoaded) return;
        refreshViewTree();
        s = res.getString("Views_in_the_tree");
      } else if (type == 0) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isTablespaceLoaded) return;
        refreshTableSpaceTree();
        s = res.getString("Tablespaces_in_the_tree");
      } else if (type == 15) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isTriggerLoaded) return;
        refreshTriggerTree();
        s = res.getString("Triggers_in_the_tree");
      } else if (type == 17) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isProcedureLoaded) return;
        refreshProcedureTree();
        s = res.getString("Stored_procedures_in_the_tree");
      } else if (type == 20) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isReplicationLoaded) return;
        // Passing the category node rather than a table node takes the global branch.
        refreshReplicationTree(node);
        s = res.getString("Replications_in_the_tree");
      } else if (type == 19) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isScheduleLoaded) return;
        refreshScheduleTree();
        s = res.getString("Schedule_in_the_tree");
      } else if (type == 16) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isCommandLoaded) return;
        refreshCommandTree();
        s = res.getString("Stored_commands_in_the_tree");
      } else if (type == 27) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isTaskLoaded) return;
        refreshTaskTree();
        s = res.getString("Task_in_the_tree");
      } else if (type == 8) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isUserLoaded) return;
        refreshUserTree();
        s = res.getString("Users_in_the_tree");
      } else if (type == 9) {
        if (!DbFrame.frame.px.getTreeviewRefresh() && isGroupLoaded) return;
        refreshGroupTree();
        s = res.getString("Groups_in_the_tree");
      }

      if (s != null) {
        // The child count is substituted into the localized text, e.g. 12 loaded tables give the
        // tables message with 12 in it.
        s = GuiUt.mapStringForProperty(s, Integer.toString(node.getChildCount()));
        //Displays the number of items beneath the expanded node.
        DbFrame.frame.setStatusDisc(s);
      }

      return;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
      return;
    }
  }

  /**
   * Ignored while the tree is frozen. The modifier test requires exactly the right-button mask, so
   * a right press with Shift held does nothing. The row under the pointer is selected before its
   * menu is shown, so menu actions see it as the current node. A press on empty space does
   * nothing.
   */
  void tree_mousePressed(MouseEvent e) {
    if (!tree.isEnabled()) return;
    try {
      if (e.getModifiers() != InputEvent.BUTTON3_MASK)
        return;

      TreePath path = tree.getPathForLocation(e.getX(), e.getY());
      if (path != null) {
        DBATreeNode node = (DBATreeNode) path.getLastPathComponent();
        if (node != null) {
          tree.setSelectionPath(path);
          node.displayMenu(e);
        }
      }
      return;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
      return;
    }
  }

  /**
   * Detaches the tree from the viewport and from locale-change notification, removes the listeners
   * held in fields, drops the references to the tree, model and category nodes, and clears the
   * loaded flags it lists. Methods that read tree fail after this until initDatabaseTree runs
   * again.
   */
  public void removeTree() {
    getViewport().removeAll();
    if (tree != null) {
      Enumeration listeners = LocaleManager.getLocaleManager().getLocaleChangedListener().elements();
      LocaleChangeListener listener = null;
      while (listeners.hasMoreElements()) {
        listener = (LocaleChangeListener) listeners.nextElement();
        // Only listeners that are the tree or one of its nodes are removed; other locale listeners
        // stay registered.
        if (listener instanceof DbaTree || listener instanceof DBATreeNode)
          LocaleManager.getLocaleManager().removeLocaleChangeListener(listener);
      }
      tree.removeTreeSelectionListener(tslistener);
      tree.removeMouseListener(treeMouseAdapter);
      tree.removeTreeWillExpandListener(twelistener);
      tree.removeAll();

      tree = null;
      treeModel = null;
      tslistener = null;
      twelistener = null;
      treeMouseAdapter = null;
      databaseNode = null;
      tableSpaceNode = null;
      tableNode = null;
      viewNode = null;
      domainNode = null;
      userNode = null;
      groupNode = null;
      synonymNode = null;
      commandNode = null;
      procNode = null;
      dbmonitorNode = null;
      dblinkNode = null;
      scheduleNode = null;
      replicationNode = null;
      indexNode = null;
      tindexNode = null;
      foreignkeyNode = null;
      triggerNode = null;
      ivftindexNode = null;
      schemaNode = null;
      aclNode = null;

      isTablespaceLoaded = false;
      isTableLoaded = false;
      isViewLoaded = false;
      isTriggerLoaded = false;
      isProcedureLoaded = false;
      isCommandLoaded = false;
      isReplicationLoaded = false;
      isScheduleLoaded = false;
      isUserLoaded = false;
      isGroupLoaded = false;
    }
  }

  /**
   * Fills the lazily loaded categories in one pass, notifies the model and marks them loaded; the
   * tablespace, schedule and group categories are filled only for users above DBA level. The
   * categories must be empty beforehand, since nothing is cleared except the replication list,
   * which goes through its own refresh.
   */
  private void laodAllNodes() {
    try {
      if (DbFrame.conn_DatabaseConnection == null) return;

      if (authority.isAboveDba()) {
        fillTableSpaceTree();
        fillScheduleTree();
        fillGroupTree();
        treeModel.nodeStructureChanged(tableSpaceNode);
        treeModel.nodeStructureChanged(scheduleNode);
        treeModel.nodeStructureChanged(groupNode);
        isTablespaceLoaded = true;
        isScheduleLoaded = true;
        isGroupLoaded = true;
      }
      fillTableTree();
      fillViewTree();
      fillCommandTree();
      fillProcedureTree();
      refreshReplicationTree(databaseNode);
      fillTriggerTree();
      fillUserTree();
      fillTaskTree();
      treeModel.nodeStructureChanged(tableNode);
      treeModel.nodeStructureChanged(viewNode);
      treeModel.nodeStructureChanged(commandNode);
      treeModel.nodeStructureChanged(procNode);
      treeModel.nodeStructureChanged(triggerNode);
      treeModel.nodeStructureChanged(userNode);

      isTableLoaded = true;
      isViewLoaded = true;
      isCommandLoaded = true;
      isProcedureLoaded = true;
      isTriggerLoaded = true;
      isUserLoaded = true;
    } catch (OutOfMemoryError oome) {
      GuiUt.showOutOfMemoryErrorDlg(oome);
    }
  }

  /**
   * Only the keyword INSYSTBL is recognised, and it maps to the show-system-table preference. Any
   * other keyword yields false.
   */
  public boolean getOption(String option_keyword) {
    if (option_keyword.equals("INSYSTBL")) {
      return DbFrame.frame.px.getShowSystemTable();
    }
    return false;
  }

  /**
   * Drag-and-drop handler for moving table rows between tablespaces. oldPath holds the selection
   * at the start of a drag, the source tablespace, and currentSpaceName holds its label; both are
   * handed to the move dialog on drop.
   */
  private class Transfer extends TransferHandler {

    private TreePath oldPath = null;
    private String currentSpaceName;

    public Transfer() {
      super();
    }

    public void setPath(TreePath oldPath) {
      this.oldPath = oldPath;
    }

    @Override
    public boolean canImport(TransferHandler.TransferSupport support) {
      // Raising the move flag stops the selection listener from displaying each node the drag
      // passes over.
      DbFrame.frame.treePanel.setMoveTableFlag(true);
      boolean isTargetNode = false;
      DbaTree tree = (DbaTree) support.getComponent();

      // Captured once per drag. It is cleared by the dragExit listener and after the move dialog,
      // so the next drag records a new source.
      if (oldPath == null) oldPath = tree.getSelectionPath();

      // The current selection is read as the node under the drag.
      String currentPathName = tree.getSelectionPath().getLastPathComponent().toString();
      currentSpaceName = oldPath.getLastPathComponent().toString();

      // Valid targets are tablespace nodes other than SYSTABLESPACE, TMPTABLESPACE and the source.
      // Example: dragging from TS_A over TS_B returns true; over TS_A or TMPTABLESPACE it returns
      // false.
      if (tree.getLastSelectedPathComponent() instanceof TableSpaceTreeNode) {
        if (!currentPathName.equals("SYSTABLESPACE") &&
            !currentPathName.equals("TMPTABLESPACE") &&
            !currentPathName.equals(currentSpaceName)) {
          isTargetNode = true;
        } else {
          isTargetNode = false;
        }
      } else {
        isTargetNode = false;
      }

      support.setShowDropLocation(true);
      return isTargetNode;
    }

    @Override
    public boolean importData(final JComponent comp, Transferable t) {
      // The drop ends the drag, so the move flag is lowered. The payload is read from the first
      // offered flavor as a list of string arrays, and any failure there aborts the import with
      // false.
      DbFrame.frame.treePanel.setMoveTableFlag(false);
      final TreePath path = ((DbaTree) comp).getSelectionPath();
      DataFlavor[] df = t.getTransferDataFlavors();
      ArrayList<String[]> data = null;
      try {
        data = (ArrayList<String[]>) t.getTransferData(df[0]);
      } catch (Exception e) {
        e.printStackTrace();
        return false;
      }
      final ArrayList<String[]> data1 = data;
      // The tree is frozen before the dialog thread starts and unfrozen by that thread, so no
      // other node can be selected while the move runs. importData returns true at once without
      // waiting for the move.
      DbaTreePane.this.freezeTreeSelection(true);
      new Thread() {
        public void run() {
          // When tab index 2 of the content panel is selected, the dialog's isIndex argument is
          // true. The selected tab is restored afterwards.
          int selectedIndex = ((DbaTabbedPane) DbFrame.frame.getContentPanel()).getSelectedIndex();
          boolean isIndex = false;
          if (selectedIndex == 2) isIndex = true;

          // Once the dialog constructor returns, the source tablespace is reselected and the tab
          // restored; then the tree is unfrozen and oldPath cleared.
          new MoveTableSpaceDialog(DbFrame.frame, currentSpaceName, data1, path.getLastPathComponent().toString(), isIndex);
          ((DbaTree) comp).setSelectionPath(oldPath);
          ((DbaTabbedPane) DbFrame.frame.getContentPanel()).setSelectedIndex(selectedIndex);
          freezeTreeSelection(false);
          oldPath = null;
        }
      }.start();

      return true;
    }
  }
}
