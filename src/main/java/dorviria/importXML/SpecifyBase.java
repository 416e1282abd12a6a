/*
 * Third wizard page: it parses the chosen file into an element tree and lets the user pick one
 * element as the import base, with an option to treat columns as attributes. Parsing runs in
 * initTree during construction, and its outcome is left in initTreeResult for the page that built
 * this one to check. The tree is filled one level at a time: each element with children gets one
 * empty placeholder child so it shows an expand handle, and the will-expand listener replaces that
 * placeholder with the real children. Next checks the selection, writes the base element path, the
 * selected name and the attribute flag to the shared dialog, and goes to TransferSetting when a
 * table owner and name are already set, else to DestinationDataSource.
 */
package dorviria.importXML;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * <p>Description: Allow user to select a base element from the tree
 * of elements found in the source XML file.
 */

public class SpecifyBase extends AbstractWizardPanel {

  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportXmlRes",
      LocaleManager.getLocale());
  private String title = res.getString("Page_title_specifybase");

  private ImXmlDialog imx = null;
  private AbstractWizardPanel previous = null;
  private AbstractWizardPanel next = null;

  private JTree tree = null;
  private JCheckBox columnAsAttribute_CheckBox = new JCheckBox(res.getString("Column_as_attribute"), false);
  /**
   * Working nodes used by initTree and the expand handler; tmpNode is overwritten by both and
   * holds no lasting value.
   */
  private DefaultMutableTreeNode rootNode = null;
  private DefaultMutableTreeNode leafNode = null;
  private DefaultMutableTreeNode tmpNode = null;
  private DefaultTreeModel treeModel = null;

  private DefaultTreeSelectionModel tsmodel = new DefaultTreeSelectionModel();
  /**
   * Package-visible result of initTree, read by the page that constructs this one to decide
   * whether to move on.
   */
  boolean initTreeResult = true;

  private JScrollPane scrollPane = new JScrollPane();

  /**
   * Construct the base element page.
   */
  public SpecifyBase(ImXmlDialog imx, AbstractWizardPanel previous) {
    try {
      this.imx = imx;
      this.previous = previous;

      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Initialize the base element page.
   */
  void jbInit() throws Exception {
    DbaButton next_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Next"),
        'N',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"),
        new ReflectionAction(this, "next_Button_actionPerformed")
        );
    DbaButton back_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Previous"),
        'P',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"),
        new ReflectionAction(this, "back_Button_actionPerformed")
        );
    DbaButton cancel_Button = new DbaButton(new Dimension(80, 24),
        false,
        res.getString("Cancel"),
        'C',
        DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
        new ReflectionAction(this, "cancel_Button_actionPerformed")
        );
    HelpButton help_Button = new HelpButton();

    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    JPanel contentPanel = new JPanel(new BorderLayout());
    JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    JPanel spacerPanel = new JPanel();

    WizardTextArea textArea = new WizardTextArea(title,res.getString("Xml_file_has"));

    next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    spacerPanel.setPreferredSize(new Dimension(80, 0));
    spacerPanel.setBorder(null);

    scrollPane.setAutoscrolls(true);

    // Parsing happens here, inside construction, so a failed parse still yields a page object;
    // callers must check initTreeResult before showing it.
    initTreeResult = initTree();
    scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

    buttonPanel.add(back_Button);
    buttonPanel.add(next_Button);
    buttonPanel.add(spacerPanel);
    buttonPanel.add(cancel_Button);
    buttonPanel.add(help_Button);

    contentPanel.add(columnAsAttribute_CheckBox, BorderLayout.NORTH);
    contentPanel.add(scrollPane, BorderLayout.CENTER);

    setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportXML.jpg"));
    setButtonBar(buttonPanel);
    setTextArea(textArea);
    setContent(contentPanel);

    DataTransferFrame.enableDialogHelp(this, help_Button,"wizard_ImportXml_SpecifyBase",null);

  }

  public void back_Button_actionPerformed(ActionEvent e) {
    imx.Next(previous);
  }

  public void next_Button_actionPerformed(ActionEvent e) {
    TreePath tp = tree.getSelectionPath();
    // With nothing selected, Next does nothing.
    if (tp == null)
      return;
    DefaultMutableTreeNode dmtn = (DefaultMutableTreeNode)tp.getLastPathComponent();
    // The top node of the tree cannot be the base element.
    if (dmtn.isRoot()) {
      GuiUt.showErrorDlg(imx, res.getString("The_base_element") + " " + dmtn.toString() + " " + res.getString("Is_a_root"), null);
      return;
    }

    // Nodes whose element has children still hold a placeholder until expanded, so they are not
    // leaves; only elements without child elements are refused here, and only when columns are not
    // attributes.
    if (dmtn.isLeaf() && (!columnAsAttribute_CheckBox.isSelected())) {
      GuiUt.showErrorDlg(imx, res.getString("The_base_element") + " " + dmtn.toString() + " " + res.getString("Is_a_leaf"), null);
      return;
    }

    // selectedBaseElement holds the text of the last chosen node; a node with different text drops
    // the cached page. The match is on text alone, so same-named elements at different depths
    // count as the same choice.
    if (!dmtn.toString().equals(imx.selectedBaseElement)) {
      next = null;
      imx.baseElement = "";
      imx.selectedBaseElement = dmtn.toString();
    }
    else {
      imx.baseElement = "";
      setBaseElement(tp.toString());
    }

    if (columnAsAttribute_CheckBox.isSelected() != imx.asAttribute)
      next = null; //if 'columns as attributes' option changed

    // A new following page is needed for a first visit, a new element or a changed attribute
    // option.
    if (next == null) {
      setBaseElement(tp.toString());
      // An open connection is disconnected when the table owner or name is not yet set, before the
      // destination page is built.
      if ( (imx.connection != null) && imx.connection.isConnected) {
        if ( (imx.tbowner == null) || (imx.tbname == null))
          imx.connection.disconnect();
      }
      // With both owner and table name already on the dialog, the destination step is skipped.
      if ( (imx.tbowner != null) && (imx.tbname != null)) {
        next = new TransferSetting(imx, this);
      }
      else {
        next = new DestinationDataSource(imx, this);
      }
    }
    // Saved after the comparison above, so the next press compares against the option this page
    // was built for.
    if (columnAsAttribute_CheckBox.isSelected())
      imx.asAttribute = true;
    else
      imx.asAttribute = false;
    imx.Next(next);
  }

  /**
   * Turns TreePath text into a space-separated path: the brackets are cut off, each part before a
   * comma is trimmed and followed by one space, and the remainder is appended untrimmed. For
   * [root, order, item] the loop yields root order and a space, and then the remainder, with its
   * leading space, adds item, giving two spaces before item.
   */
  void setBaseElement(String s) {
    imx.baseElement = "";
    s = s.substring(1, s.length() - 1);
    int index = 0;
    while ( (index = s.indexOf(",")) > 0) {
      imx.baseElement += s.substring(0, index).trim();
      imx.baseElement += " ";
      s = s.substring(index + 1, s.length());
    }
    imx.baseElement += s;
  }

  /**
   * This method is called when the Cancel button is clicked
   */
  public void cancel_Button_actionPerformed(ActionEvent e) {
    imx.dispose();
  }

  public String getTitle() {
    return title;
  }

  /**
   * Parses sourceFileName into a new XmlDTD on the dialog. On a nonzero result it shows an error
   * and returns false; otherwise it builds the root and its first level, installs the tree in the
   * scroll pane, expands and selects the root, and returns true.
   */
  public boolean initTree() {
    imx.dtd = new XmlDTD();
    int result = 0;

      result =  imx.dtd.getSchema(imx.sourceFileName);

    if (result != 0) {
      GuiUt.showErrorDlg(imx,
                         res.getString("Xml_parser_connot") + " " + imx.sourceFileName + " " +
                         res.getString("Please_check_your"), null);
      return false;
    }
    // The root node wraps the registered element whose name matches the name the parser stored for
    // the DTD.
    XmlElement ele = imx.dtd.searchElement(imx.dtd.name);
    rootNode = new DefaultMutableTreeNode(ele);
    XmlElement ele2 = null;
    XmlElement ele3 = null;
    for (int i = 0; i < ele.child.size(); ++i) {
      ele2 = (XmlElement) ele.child.elementAt(i);
      leafNode = new DefaultMutableTreeNode(ele2, true);
      rootNode.add(leafNode);
      // An element with children gets one empty-string placeholder so the tree draws an expand
      // handle; tree_treeWillExpand replaces it with the real children.
      if (ele2.child.size() > 0) {
        tmpNode = new DefaultMutableTreeNode("", true);
        leafNode.add(tmpNode);
      }
    }

    treeModel = new DefaultTreeModel(rootNode);
    tree = new JTree(treeModel);

    // Use custom expand and collapse icons under the Metal look and feel
    TreeUI treeUI = tree.getUI();
    if (treeUI instanceof MetalTreeUI) {
      MetalTreeUI mTreeUI = (MetalTreeUI) treeUI;
      ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/configimages/minus.gif");
      mTreeUI.setExpandedIcon(icon);
      icon = DBAImageResource.getResource(this.getClass(), "/configimages/plus.gif");
      mTreeUI.setCollapsedIcon(icon);
    }
    Object lineStyle = tree.getClientProperty("JTree.lineStyle");
    // Angled is a client property of the Metal look and feel that draws lines between nodes; other
    // looks ignore it.
    tree.putClientProperty("JTree.lineStyle", "Angled");
    ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/dttimages/tree.gif");
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    // The same icon is used for closed, open and leaf nodes.
    renderer.setClosedIcon(icon);
    renderer.setOpenIcon(icon);
    renderer.setLeafIcon(icon);

    tree.setCellRenderer(renderer);
    tree.setShowsRootHandles(true);

    tree.addTreeWillExpandListener(new TreeWillExpandListener() {

      public void treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
        tree_treeWillExpand(e);
      }

      public void treeWillCollapse(TreeExpansionEvent e) {

      }
    });
    scrollPane.getViewport().add(tree, null);
    // Single selection means the Next handler works with exactly one path.
    tsmodel.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
    tree.setSelectionModel(tsmodel);
    // Row 0 is the root. Expanding it fires the will-expand listener, which rebuilds the first
    // level the same way as the loop above.
    TreePath aTreePath = tree.getPathForRow(0);
    tree.expandPath(aTreePath);
    tree.setSelectionPath(aTreePath);
    // Strips the brackets from the root's path text, for example [root] gives root, which matches
    // the root node's own text as compared in the Next handler.
    imx.selectedBaseElement = aTreePath.toString().substring(1, aTreePath.toString().length() - 1);
    return true;
  }

  /**
   * Runs before every expansion, including a second expansion of a node already filled: it drops
   * the node's children and rebuilds one level from the element's child list, giving each child
   * with children of its own a new placeholder.
   */
  void tree_treeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    TreePath path = e.getPath();
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
    if (node == null) {
      return;
    }
    // Replace the placeholder child with the element's real children
    node.removeAllChildren();
    // Placeholder nodes hold a String but have no children, so they are never expanded and never
    // reach this cast.
    XmlElement firstObj = (XmlElement) node.getUserObject();
    XmlElement secondObj = null;
    XmlElement ele3 = null;
    for (int i = 0; i < firstObj.child.size(); ++i) {
      secondObj = (XmlElement) firstObj.child.elementAt(i);
      tmpNode = new DefaultMutableTreeNode(secondObj, true);
      node.add(tmpNode);
      if (secondObj.child.size() > 0) {
        tmpNode.add(new DefaultMutableTreeNode("", true));
      }
    }
    // The children were changed directly on the nodes rather than through the model, so the tree
    // is asked to lay out and repaint again.
    tree.revalidate();
    tree.repaint();
  }
}
