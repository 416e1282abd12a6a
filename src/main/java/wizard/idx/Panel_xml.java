package wizard.idx;

import com.dravaza.tree.DmTree;
import com.dravaza.ut.textField.FilePathField;
import com.dravaza.xml.node.AbstractXmlMutableTreeNode;
import com.dravaza.xml.treeBuilder.DTDHandler;
import com.dravaza.xml.treeBuilder.XSDParser;
import com.dravaza.xml.treeBuilder.XmlTreeBuilder;

import dalravia.DbFrame;
import dalravia.TableNameObject;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.GridLayout2;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import wizard.AbstractWizardPanel;

/**
 * xml panel to accept user's selection. Builds the xml index expression
 * for its parent wizard.<BR>
 * 
 */
public class Panel_xml extends AbstractWizardPanel {
  private static final long serialVersionUID = 8139608917559453858L;

  //combo box for xml table columns
  private JComboBox columnComboBox = null;

  //text field in which user can input, and to point to a file
  private FilePathField xmlField = null;

  //xml User Defined Function name
  private JComboBox udfComboBox = new JComboBox(new String[] { "extract",
                                      "extractValue" });

  //a reference to actual wizard dialog
  private Wizard_idx parentWizard = null;

  //contains reference to jtree
  private JScrollPane treePanel = new JScrollPane();

  //contains schema of xml
  private DmTree tree = null;

  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  /**
   * create a new Panel_xml instance
   * @param parent a reference to parent wizard
   * @param previous the panel shown before this one
   */
  public Panel_xml(Wizard_idx parent, AbstractWizardPanel previous) {
    super(1);
    try {
      this.parentWizard = parent;
      this.previous = previous;
      jbInit();
    } catch (Exception ex) {
      // Init errors are only printed, so the panel can be left half built.
      ex.printStackTrace();
    }
  }

  public Panel_xml(Wizard_idx paraWizard) {
    this(paraWizard, null);
  }

  /**
   * init UI components
   * @throws Exception
   */
  private void jbInit() throws Exception {
    // parentWizard must already be set, as this reads its res and, through getColumnName, its
    // tnObj.
    final DBAResourceBundle res = parentWizard.res;
    this.setTextPanel(new WizardTextPane(20, 14, Color.WHITE, res
        .getString("create_xml_index_desc")));
    this.setImage(new JLabel(DBAImageResource.getResource(getClass(),
        "/jdbaimages/idxwizard-2.gif")));

    // init columnComboBox with the xml columns of the table
    final Vector columnNames = getColumnName();
    columnComboBox = new JComboBox(columnNames);

    // init xmlField
    FileFilter dtd = new DbaFileFilter("dtd", res.getString("DTD_Document_dtd_"));
    FileFilter xsd = new DbaFileFilter("xsd", res.getString("XSD_Document_xsd_"));
    FileFilter xml = new DbaFileFilter("xml", res.getString("XML_Document_Type"));
    FileFilter[] filters = new FileFilter[]{xml, dtd, xsd};

    xmlField = new FilePathField(this, null, filters);
    xmlField.setPreferredSize(new Dimension(200, 22));
    xmlField.addActionListener(new ReflectionAction(this,
        "xmlField_actionPerformed"));

    // actual panel
    final JPanel content = new JPanel(new BorderLayout());
    // Three label/field rows; the add order below fills them row by row.
    final JPanel top = new JPanel(new GridLayout2(3, 2, 5, 5));
    top.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
    top.add(new JLabel(res.getString("xml_column")));
    top.add(columnComboBox);
    top.add(new JLabel(res.getString("schema_dtd_xml")));
    top.add(xmlField);
    top.add(new JLabel(res.getString("xml_udf")));
    top.add(udfComboBox);

    content.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10)); //empty border
    content.add(top, BorderLayout.NORTH);
    content.add(treePanel, BorderLayout.CENTER);

    this.add(content, BorderLayout.CENTER);
  }

  /**
   * get xml table column[s] of a table from SYSTEM.SYSCOLUMN
   * 
   * @return a vector contains all xml table column names
   */
  private Vector<String> getColumnName() {
    final Vector<String> v = new Vector<String>();
    final TableNameObject tnObj = parentWizard.tnObj;
    PreparedStatement stmt = null;
    ResultSet rs = null;

    try {
      // Lists only the XMLTYPE and XMLFILETYPE columns of this owner's table, in column order; the
      // names are trimmed below.
      String queryStr = "select COLUMN_NAME from SYSTEM.SYSCOLUMN  where TABLE_NAME = ?"
          + " and TABLE_OWNER = ?"
          + " and (TYPE_NAME = 'XMLTYPE' or TYPE_NAME = 'XMLFILETYPE' )"
          + " order by COLUMN_ORDER";
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
          .prepareStatement(queryStr);
      stmt.setString(1, tnObj.name);
      stmt.setString(2, tnObj.owner);
      rs = stmt.executeQuery();
      while (rs.next()) {
        v.addElement(rs.getString(1).trim());
      }
      rs.close();
      stmt.close();
    } catch (SQLException qtne) {
      // On failure the names read so far are returned, possibly none, which leaves the column
      // combo empty.
      GuiUt.showSQLException(this, null, qtne);
      System.out.println(qtne.getMessage());
      DbaObject.close(rs);
      DbaObject.close(stmt);
    }
    return v;
  }

  /**
   * return the panel shown before this one<BR>
   *
   */
  public AbstractWizardPanel previous() {
    return previous;
  }

  /**
   * build the xml index expression, store it in the parent wizard and
   * return the next panel<BR>
   */
  public AbstractWizardPanel next() {
    // generate xml function
    String txt = null;
    // Relies on check() having returned true, so tree and its selection path are non-null here;
    // otherwise this throws NullPointerException.
    TreePath ps = tree.getSelectionPath();

    // function name
    txt = (String) udfComboBox.getSelectedItem();

    // '('
    txt = txt + "(";

    // column name
    txt = txt + (String) columnComboBox.getSelectedItem();

    // ", '"
    txt = txt + ", '";

    // xpath string
    txt = txt + ((AbstractXmlMutableTreeNode) ps.getLastPathComponent()).getXPath();

    // "', "
    txt = txt + "', ";

    // namespace string
    final Hashtable ns = ((AbstractXmlMutableTreeNode) ps.getLastPathComponent()).getNamespaces();

    // Builds e.g. extractValue(DOC, '/a/b', NULL) with no namespaces, or extractValue(DOC, '/a/b',
    // 'p="urn:x" ') when the table maps "urn:x" to "p". Keys are namespaces and values are
    // prefixes. Each pair keeps a trailing space, and an empty table gives ''.
    if (ns == null) {
      // null namespace
      txt = txt + "NULL";
    } else {
      // iterate across ht
      txt = txt + "'";
      Enumeration e = ns.keys();
      String prefix = null;
      String namespace = null;

      // Hashtable enumeration order is unspecified, so with several namespaces the pair order in
      // the expression can vary between runs.
      while (e.hasMoreElements()) {
        namespace = (String) e.nextElement();
        prefix = (String) ns.get(namespace);
        txt = txt + prefix + "=\"" + namespace + "\" ";
      }

      txt = txt + "'";
    }

    // ")"
    txt = txt + ")";
    // update parent indexColumns
    parentWizard.indexColumns = txt;

    // The next panel is built once and reused, so its state survives going back and forth. Index 0
    // means "extract" only because of the order of the udfComboBox items; for it the unique box is
    // cleared and disabled.
    if (next == null) {
      next = new Panel_idx5(parentWizard, this);
    }

    // unique is not offered for extract
    if (udfComboBox.getSelectedIndex() == 0) {
      // extract
      ((Panel_idx5) next).unique_CheckBox.setEnabled(false);
      ((Panel_idx5) next).unique_CheckBox.setSelected(false);
    } else {
      // extractValue
      ((Panel_idx5) next).unique_CheckBox.setEnabled(true);
    }

    return next;
  }

  /**
   * return title
   *
   * @return title of xml dialog
   */
  public String getTitle() {
    return parentWizard.res.getString("XML_index");
  }

  /**
   * return helpId
   * @return helpId
   */
  public String getHelpId() {
    return "Wizard_idx_xmlHelpIDInformation";
  }

  /**
   * check that a schema is loaded and a node is selected.
   *
   * @return true if the user may go on
   */
  public boolean check() {
    if (tree == null) {
      GuiUt.showWarningDlg(parentWizard, parentWizard.res
          .getString("Warning"), parentWizard.res
          .getString("Please_xml_schema"));

      return false;
    }

    if (tree.getSelectionPath() == null) {
      GuiUt.showWarningDlg(parentWizard, parentWizard.res
          .getString("Warning"), parentWizard.res
          .getString("Please_select_node"));

      return false;
    }

    return true;
  }

  // /////////////////////////////////////////////
  // Callbacks
  public void xmlField_actionPerformed(ActionEvent e) {
    // An empty field is ignored, and the tree loaded before stays in place.
    if (xmlField.isEmpty()) {
      return;
    }

    // A failed load sets tree to null, so check() refuses to go on until a file parses.
    tree = buildTree(xmlField.getText().trim());
    if (tree == null) {
      return;
    }

    // Integer.MAX_VALUE as max means expand until no new rows appear, so the tree opens fully.
    expandTree(tree, Integer.MAX_VALUE, 1);
    tree.getSelectionModel().setSelectionMode(
        TreeSelectionModel.SINGLE_TREE_SELECTION);
    // JViewport.add replaces the current view, so a newly loaded file swaps out the old tree.
    treePanel.getViewport().add(tree);
  }

  // /////////////////////////////////////////////
  // Utility
  /**
   * using strategy pattern, if filename ends with "dtd" use dtdparser if
   * filename ends with "xsd" use xsdparser, otherwise build from xml
   *
   * @param filename
   * @return tree
   */
  private DmTree buildTree(String filename) {
    DmTree t = null;
    AbstractXmlMutableTreeNode node = null;
    final String temp = filename.toLowerCase();

    try {
      // The parser is chosen by the lower-cased file suffix. DTD and XSD trees hide their root; an
      // XML instance tree shows it.
      if (temp.endsWith("dtd")) {
        node = DTDHandler.getTree(filename);
        t = new DmTree(node);
        t.setRootVisible(false);
      } else if (temp.endsWith("xsd")) {
        node = XSDParser.getTree(filename);
        t = new DmTree(node);
        t.setRootVisible(false);
      } else {
        node = XmlTreeBuilder.getTree(filename);
        t = new DmTree(node);
      }
      return t;
    } catch (Exception e1) {
      System.out.println(e1.getMessage());
      e1.printStackTrace();
      // Any parse failure is only printed and returns null; the user gets no dialog.
      return null;
    }
  }

  /**
   * expand tree util
   *
   * @param tree
   * @param max
   * @param cur
   */
  private void expandTree(JTree tree, int max, int cur) {
    // Each pass expands every visible row, and expanded rows reveal their children, so it repeats
    // while the row count grows. cur counts passes from 1, and the recursion depth equals the
    // number of tree levels.
    if (cur >= max) {
      return;
    }

    int count = tree.getRowCount();

    for (int i = 0; i < count; i++) {
      tree.expandRow(i);
    }

    if (tree.getRowCount() != count) {
      expandTree(tree, max, cur + 1);
    }
  }
}
