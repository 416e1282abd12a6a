/*
 * Main window of a configuration tool for one ini file that holds a section per database, shown as
 * a tree whose root is the file and whose leaves are the names returned by
 * JdmConfig.getAllDBNames. The tree's selection model drives tree_valueChanged, which swaps the
 * right side of the split pane between a background image (root selected) and a DetailInfo panel
 * wrapped in DetailParent (a database selected), offering to save pending edits first. State is
 * shared through the static frame field and the static Preferences fields selectedSection, mainHS,
 * mainHB and helpres. Window closing goes through checkBeforeExit, and the menu handlers delete a
 * section or write every section to another file.
 */
package NorviRix;

import NorviRix.AllSectionInfo.DetailInfo;
import NorviRix.AllSectionInfo.DetailParent;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Jconfig 配置工具主窗口。
 */

public class MainFrame extends JFrame   implements LocaleChangeListener
{
   
   /**
    * Loaded with the locale current at construction and replaced in localeChanged, so titles and
    * dialog texts follow a language switch.
    */
   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
   private JScrollPane jScrollPane1 = new JScrollPane();
   public  JScrollPane jScrollPane2 = new JScrollPane();
   public  JTree tree = null;
   /**
    * Set to the most recently constructed window; checkBeforeExit and tree_valueChanged reach the
    * window through it.
    */
   public  static MainFrame frame = null;
   /**
    * Tree root whose user object is "dmconfig.ini"; its children are the database names and are
    * rebuilt by refreshTree.
    */
   public  DefaultMutableTreeNode dmconfigNode = null; 
   private DefaultMutableTreeNode sectionNode = null; 
   public  DefaultTreeModel treeModel = null;
   private Vector dataSource = new Vector();
   private DmConfigMenuBar menubar = null;
   private JPanel imagePanel;
   /**
    * Created only on the first selection of a database node and reused afterwards; while it is
    * null, checkBeforeExit and scanChanged treat the window as having nothing to save.
    */
   public  DetailInfo detailInfo = null;
   public  DetailParent detailParent = null;
   private DefaultMutableTreeNode curNode = null;
   /**
    * Gets its listener in jbInit before initTree installs it on the tree, so the first selection
    * made by initTree already reaches tree_valueChanged.
    */
   private DefaultTreeSelectionModel tsmodel = new DefaultTreeSelectionModel();
   private JSplitPane jSplitPane1 = new JSplitPane();
  

  /**
   * 构造器初始化。
   */
  public MainFrame() {
    // Needed so processWindowEvent receives window events, including WINDOW_CLOSING.
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
	  // Assigned before jbInit so code reached during initialization that goes through frame finds
	  // this window.
	  frame = this;
      jbInit();
     }
    catch (Exception e) {
       // Failures while building the window are only printed; the constructor still returns a
       // possibly half-built frame.
       e.printStackTrace();
      }
   }

    /**
     * 初始化配置工具主窗口帮助集合。
     */
   public void   initHelpSet()
   {
   	String helpsetName = null;
       try {
    	   // Cleared first so that a failed lookup leaves them null; every later help call checks
    	   // mainHB for null before use.
    	   Preferences.mainHS = null;
    	   Preferences.mainHB = null;
    	   Preferences.helpres = new HelpResourceBundle("configproperties.help");
    	   ClassLoader cl = MainFrame.class.getClassLoader();
           helpsetName = Preferences.getHelpSetName();
           URL url = HelpSet.findHelpSet(cl,helpsetName);	     	   
	       Preferences.mainHS = new HelpSet(cl, url);
	       Preferences.mainHB = (DefaultHelpBroker)Preferences.mainHS.createHelpBroker();
	       // Binds the JavaHelp help key on the root pane to the topic stored under "home" in the
	       // help resource bundle.
	       Preferences.mainHB.enableHelpKey(this.getRootPane(),Preferences.helpres.getString("home"),null);        
      }
      /** 
       * 指定基本配置文件目标无法加载帮助集。
       */
      catch (Exception ex)
		{ 
			// helpsetName is still null here if getHelpSetName itself threw.
			System.out.println("Help Set " + helpsetName + " not found");
			ex.printStackTrace();
      	}
		catch(ExceptionInInitializerError ex)
		{
			System.err.println("initialization error:");
		    // getException gives the exception thrown inside the failing static initializer.
		    ex.getException().printStackTrace();
      	}
   }
  /**
   * 初始化配置工具主窗口。
   */
   private void jbInit() throws Exception {   	
   	 this.setName("DmconfigFrame");
   	 // Registers this window so localeChanged is called when the application language changes.
   	 LocaleManager.getLocaleManager().addLocaleChangeListener(this);
   	 URL url = getClass().getResource("/configimages/logo16.gif");
   	 if (url != null)
          this.setIconImage(this.getToolkit().getImage(url));    
        this.initHelpSet();
        // The menu bar must exist before initTree runs, because the selection made there calls
        // tree_valueChanged, which enables and disables its items.
        menubar = new DmConfigMenuBar();
        this.setJMenuBar(menubar);
   	 
      getContentPane().setLayout( new BorderLayout());
      this.setTitle(res.getString("JConfiguration_Tool"));
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      jSplitPane1.setBorder(null);
      jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());
      jScrollPane1.setAutoscrolls(true);
      jScrollPane2.setBorder(BorderFactory.createLoweredBevelBorder());
      jScrollPane2.setAutoscrolls(true);
      final ImageIcon imgIcon = DBAImageResource.getResource(this.getClass(), "/configimages/JConfiguration_Tool.jpg");
      // Paints the image stretched to the panel's current width and height on every repaint.
      imagePanel = new JPanel(){
       	 protected void paintComponent(Graphics g){
   	     super.paintComponent(g);
   	     g.drawImage(imgIcon.getImage(), 0, 0, this.getWidth(), this.getHeight(), null);  	 
       }
      };
      imagePanel.setLayout(new BorderLayout());
	  tsmodel.addTreeSelectionListener(new TreeSelectionListener(){
	   	 public void valueChanged(TreeSelectionEvent e){
	   	 	// Shows a wait cursor while the selection handler loads or saves section data.
	   	 	MainFrame.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
	   	 	tree_valueChanged(e);
	   	 	MainFrame.this.setCursor(Cursor.getDefaultCursor());
	    }
	  });
      // initTree also needs imagePanel, created above, since selecting the root puts it on the
      // right side.
      initTree();
      // Only a screen exactly 640 pixels wide gets the narrow sizes (tree 122, image 480); any
      // other width uses 172 and 900.
      if (screenSize.getWidth() == 640)
	  {	  	  	
		  jScrollPane1.setPreferredSize(new Dimension(122,570));
	      imagePanel.setPreferredSize(new Dimension(480,570));
	  }
	  else
	  {
		   imagePanel.setPreferredSize(new Dimension(900,640));
	       jScrollPane1.setPreferredSize(new Dimension(172,570));
   	  }	
      // The image is shown until a database node is selected, when jScrollPane2 replaces it.
      jSplitPane1.setRightComponent(imagePanel);
      jSplitPane1.setLeftComponent(jScrollPane1);      
      jScrollPane2.revalidate();
      jScrollPane2.repaint();
      getContentPane().add(jSplitPane1,BorderLayout.CENTER);
      this.pack();
   }
   /**
    * 关闭主窗口之前对各选项配置数据合法性进行检测。
    */
   public void   checkBeforeExit()
   {
	 try{
	    // exitApplication ends the JVM, so each later step runs only if the earlier checks did not
	    // exit; with no detail panel yet the tool exits at once.
	    if (frame.detailInfo == null)
	        frame.exitApplication();
	    if (!frame.scanChanged(frame.detailInfo))
	        frame.exitApplication();      		
	    // YES saves and exits, NO exits without saving, and any other answer, such as cancel,
	    // returns and leaves the window open.
	    int result = GuiUt.showOption3Dlg(frame, res.getString("Question"),res.getString("Are_you_want_to_save"));
	  	if(result == JOptionPane.YES_OPTION)
	  	{
	      frame.detailParent.saveChange();
	      frame.exitApplication();
		}	
	    else if(result == JOptionPane.NO_OPTION)
		{        
	      frame.exitApplication();
 	    }	    	
      }
      catch(Exception ex){
        System.out.println(ex.getMessage());
   	    ex.printStackTrace();
   	    }
   }
   /**
    * 配置工具主窗口事件处理。
    * @param e 窗口事件。
    */
	public void processWindowEvent(WindowEvent e)
   {
  	 // JFrame's own processWindowEvent is not called, so the default close operation does not
  	 // apply and closing is decided only by checkBeforeExit.
  	 if (e.getID() == WindowEvent.WINDOW_CLOSING)
  	 {
 	   this.checkBeforeExit();
  	 }
   }
/**
 * 初始化配置工具主窗口左侧配置项树节点树。
 */
   public  void initTree()
   {
      String          Roles[] = { "dmconfig.ini"};
   	  
      dmconfigNode = new DefaultMutableTreeNode(Roles[0]);
      treeModel=new DefaultTreeModel(dmconfigNode);
      tree=new JTree(treeModel);
      tree.setName("DmConfigTree");
      TreeUI treeUI = tree.getUI();
      tree.addMouseListener(new MouseAdapter(){
      	public void mousePressed(MouseEvent e)
      	{ 	
      	  tree_mousePressed(e);      
      	}
      });
      // The custom plus and minus icons are set only when the tree uses the Metal UI.
      if(treeUI instanceof MetalTreeUI ){
		    MetalTreeUI mTreeUI=(MetalTreeUI )treeUI;
		    ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/configimages/minus.gif");
		    mTreeUI.setExpandedIcon(icon);
		    icon = DBAImageResource.getResource(this.getClass(), "/configimages/plus.gif");
		    mTreeUI.setCollapsedIcon(icon);
      }
		
		tree.getClientProperty("JTree.lineStyle");
		// Draws angled connecting lines between nodes, a client property the Metal tree UI reads.
		tree.putClientProperty("JTree.lineStyle","Angled");
		// A non-null tooltip text registers the tree with the tooltip manager so tooltips can
		// appear.
		tree.setToolTipText("");
/** 
 * 更换树节点的图标。
 */
		ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/configimages/host.gif");
		ImageIcon iconleaf = DBAImageResource.getResource(this.getClass(), "/configimages/database.gif");
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();	
		// Root and other branch nodes get the host icon whether open or closed; leaves get the
		// database icon.
		renderer.setClosedIcon(icon);
		renderer.setOpenIcon(icon);
		renderer.setLeafIcon(iconleaf);
		tree.setCellRenderer(renderer);
		tree.setShowsRootHandles(true);
		jScrollPane1.getViewport().add(tree);
		
		ArrayList dbNameList = JdmConfig.getAllDBNames();
		
		if(dbNameList != null && !dbNameList.isEmpty()){
			Iterator dbNameIt = dbNameList.iterator();
			while(dbNameIt.hasNext()){
				String dbName = (String)dbNameIt.next();
				// allowsChildren is false, so every database node is a leaf and gets the leaf
				// icon.
				dmconfigNode.add(new DefaultMutableTreeNode(dbName, false));
			}
		}

		// Single selection keeps getLastSelectedPathComponent pointing at the one node the
		// handlers act on.
		tsmodel.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
    	tree.setSelectionModel(tsmodel);
   		// Row 0 is the root; expanding it shows the databases, and selecting it fires
   		// tree_valueChanged, which shows the image panel and enables New Section.
   		TreePath aTreePath = tree.getPathForRow(0);
   		tree.expandPath(aTreePath);
   		tree.setSelectionPath(aTreePath);	
    }
	/**
	 * 检测各选项的配置数据是否有更改。
	 * @param myDetailInfo 配置项各选项的详细信息面板。
	 * @return 配置项各选项的配置数据是否有更改
	 */
	public boolean scanChanged(DetailInfo myDetailInfo)
	{
		// The null check is on the field while isChanged is asked of the parameter; every caller
		// in this class passes the field itself.
		if (detailInfo == null)
		    return false;
		    
		detailInfo.editingStopped();
		return myDetailInfo.isChanged(); 	
	}
  /**
   * 切换选项树节点时执行的动作处理。
   * @param e 树事件。
   */
	void tree_valueChanged(TreeSelectionEvent e) 
	{   
		jScrollPane2.getViewport().setVisible(true);
		
		/** 
		 * 选中树根(dmconfig.ini)。
		 */
	   if (Preferences.selectedSection.equalsIgnoreCase("dmconfig.ini")){
	   	   curNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
	   	   // No node is selected, for example when the selection has been cleared, so there is
	   	   // nothing to show.
	   	   if ((DefaultMutableTreeNode)curNode == null) return;
	   	   // Records the new selection so the next call knows which branch to take.
	   	   Preferences.selectedSection = curNode.toString();
		   if (curNode.isRoot()){
			   menubar.NewSection_Menuitem.setEnabled(true);
			   menubar.DeleteSection_Menuitem.setEnabled(false);
			   jScrollPane2.getViewport().removeAll();
			   jSplitPane1.setRightComponent(imagePanel);
			   if (Preferences.mainHB != null)
			   {
                   Preferences.mainHB.enableHelpKey(this.getRootPane(),Preferences.helpres.getString("home"),null);
                   Preferences.mainHB.enableHelpOnButton(menubar.Help_Menuitem,Preferences.helpres.getString("home"),null);
			   }
		   }
		   else{   
				menubar.NewSection_Menuitem.setEnabled(false);
			    menubar.DeleteSection_Menuitem.setEnabled(true);				
				// The first database selection builds the panels; later selections reuse them by
				// clearing the user files table and reloading through initExistDetailInfo.
				if(detailInfo == null)
				{
				   detailInfo = new DetailInfo(this, Preferences.behavior);
				   detailParent = new DetailParent(this, detailInfo);	
				   // The first tab's component gives the help ID that both the help key and the
				   // Help menu item are pointed at.
				   DbaPanel p = (DbaPanel)detailInfo.getComponentAt(0);
				   if (Preferences.mainHB != null)
				   {
                       Preferences.mainHB.enableHelpKey(frame.getRootPane(),p.getHelpIDString(),null);
				   }
				   frame.setHelpMenuitem(p.getHelpIDString());  
				   // Save stays disabled while the loaded section reports an error.
				   if (detailInfo.isError)
				   {
				      detailParent.saveButton.setEnabled(false);				  
				   }
				   else
				    detailParent.saveButton.setEnabled(true);
				   detailParent.add(detailInfo, BorderLayout.CENTER);
				   // The scroll pane replaces the image panel and is filled with the freshly built
				   // DetailParent.
				   jSplitPane1.setRightComponent(jScrollPane2);
				   jScrollPane2.getViewport().removeAll();
				   jScrollPane2.getViewport().add(detailParent,null);
				   detailInfo.repaint();
				   detailInfo.revalidate();
				   detailParent.repaint();
				   detailParent.revalidate();			   	   
				}
				else
				{
				   DbaPanel p = (DbaPanel)detailInfo.getComponentAt(0);
				   if (Preferences.mainHB != null)
				   {
                      Preferences.mainHB.enableHelpKey(frame.getRootPane(),p.getHelpIDString(),null);
				   }
				   frame.setHelpMenuitem(p.getHelpIDString());  
				   detailInfo.getUserFilesPanel().clearTableContents();
				   detailInfo.initExistDetailInfo();
				   if (detailInfo.isError)
				   {
				     detailParent.saveButton.setEnabled(false);
				   }
				   else
				     detailParent.saveButton.setEnabled(true);					    			
				   jSplitPane1.setRightComponent(jScrollPane2);
				   jScrollPane2.getViewport().removeAll();
				   jScrollPane2.getViewport().add(detailParent,null);
				   detailInfo.repaint();
				   detailInfo.revalidate();
				   detailParent.repaint();
				   detailParent.revalidate();
				}
			}
			jScrollPane2.revalidate();
			jScrollPane2.repaint();
			this.repaint();
		} 
		else{	
				if (scanChanged(detailInfo))
				{	
				   // The prompt comes before curNode and selectedSection are updated to the new
				   // node.
				   int result = GuiUt.showOptionDlg(frame, res.getString("Question"),res.getString("Are_you_want_to_save"));
				   if(result == JOptionPane.YES_OPTION)
				   {
				     detailParent.saveChange();
				   }			
				}
	   	   	   // Only after any save is the newly selected node read and recorded.
	   	   	   curNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
	   	   	   if ((DefaultMutableTreeNode)curNode == null) return;
	   	   	   Preferences.selectedSection = curNode.toString();
			   if (curNode.isRoot())
			   {
				   menubar.NewSection_Menuitem.setEnabled(true);
				   menubar.DeleteSection_Menuitem.setEnabled(false);
				   jScrollPane2.getViewport().removeAll();
				   jSplitPane1.setRightComponent(imagePanel);
				   jScrollPane2.revalidate();
				   jScrollPane2.repaint();
				   if (Preferences.mainHB != null)
				   {
                       Preferences.mainHB.enableHelpKey(this.getRootPane(),Preferences.helpres.getString("home"),null);
                       Preferences.mainHB.enableHelpOnButton(menubar.Help_Menuitem,Preferences.helpres.getString("home"),null);
				   }
				   this.repaint();	
		       }
			   else
			   {                   
			   	   DbaPanel p = (DbaPanel)detailInfo.getComponentAt(0);
			   	   if (Preferences.mainHB != null)
			   	   {
                       Preferences.mainHB.enableHelpKey(frame.getRootPane(),p.getHelpIDString(),null);
			   	   }
				   frame.setHelpMenuitem(p.getHelpIDString());    		
		   	   	 	menubar.NewSection_Menuitem.setEnabled(false);
			    	menubar.DeleteSection_Menuitem.setEnabled(true);
				    detailInfo.getUserFilesPanel().clearTableContents();
				    detailInfo.initExistDetailInfo();			
				    if (detailInfo.isError)
			        {
				      detailParent.saveButton.setEnabled(false);
			       }
			      else
				     detailParent.saveButton.setEnabled(true);		
				     jSplitPane1.setRightComponent(jScrollPane2);
				     jScrollPane2.getViewport().removeAll();
				     jScrollPane2.getViewport().add(detailParent,null);
				     detailInfo.repaint();
					 detailInfo.revalidate();
					 detailParent.repaint();
					 detailParent.revalidate();
 				     jScrollPane2.revalidate();
				     jScrollPane2.repaint();	
				     this.repaint();
			     }
			} 		
	} 
    /**
     * 判断操作系统是否为Windows操作系统。
     * @return true  操作系统为Windows操作系统。
     *         false 操作系统为非Windows操作系统。
     */
	public static boolean isWindows()
	{
		// A backslash file separator is taken to mean Windows, any other separator means not
		// Windows.
		String fileseparator =  System.getProperty("file.separator");        
		if(fileseparator.equals("\\"))
			return true;        
		return false;
	}

	/**
	 * "另存为"重命名配置文件。
	 * @param e 动作事件。
	 */
void SaveAs_Menuitem_actionPerformed(ActionEvent e) {
    // The dialog starts in the configured config directory, or in the working directory when none
    // is set.
    String curDir = Preferences.dmConfigPath;
    if(curDir == null || curDir.length()== 0)
		curDir = System.getProperty("user.dir");
	JFileChooser chooser = new JFileChooser(curDir);
	chooser.setName("SaveAs");
    int state = chooser.showDialog(this,res.getString("Save_As"));
    chooser.setMultiSelectionEnabled(false);
    chooser.setFileHidingEnabled(false);
    chooser.setEnabled(false);
	File file = chooser.getSelectedFile();
	// unsuccessfully selected
	if(file == null || state != JFileChooser.APPROVE_OPTION) return;
	if(file.exists()){
	  int reply = GuiUt.showOptionDlg(this,res.getString("Warning"), res.getString("File_already")+" "+file+" "+res.getString("Already_exits_overwrite_it"));
	  if(reply !=JOptionPane.YES_OPTION) return;	
	}
	// Pending edits are stored before copying, so the written file includes them.
	if(detailInfo != null)
	{
	    detailInfo.editingStopped();
	    detailParent.saveChange();
    }
    BufferedWriter bw = null;
    try{
    	// PrintWriter opened by file name creates the file or truncates an existing one.
    	bw = new BufferedWriter(new PrintWriter(file.getAbsolutePath()));
    	ArrayList dbNameList = JdmConfig.getAllDBNames();
		if(dbNameList != null && !dbNameList.isEmpty()){
			Iterator dbNameIt = dbNameList.iterator();
			while(dbNameIt.hasNext()){
				String dbName = (String)dbNameIt.next();
				JdmConfig dmConfig = new JdmConfig();
    	        // Each database section is opened read-only; one that fails to open (nonzero rc)
    	        // is skipped and not written.
    	        int rc = dmConfig.fileOpen("dmconfig.ini", dbName, "r");
    	        if(rc != 0)
    	        	continue;
    	        // Each section is written as a header line followed by its lines; a database "A"
    	        // with two lines gives "[A]" and then those two lines.
    	        String sectionHeader = "[" + dbName + "]"; 
    	        bw.write(sectionHeader);
    	        bw.newLine();
    	        ArrayList lines = dmConfig.getExistLines();
    	        Iterator lineIt = lines.iterator();
    	        while(lineIt.hasNext()){
    	        	String line = (String)lineIt.next();
    	        	bw.write(line);
    	        	bw.newLine();
    	        }
			}
		}
	    bw.flush();
	    bw.close();	    
	}
	catch(IOException ioEx){
            System.out.println("dmconfig.ini save as failed: "+ioEx.getMessage());
            ioEx.printStackTrace();
	}
	finally{		
	   try{
		 if(bw != null)
			bw.close();
	   }
	   catch(IOException ex){
         ex.printStackTrace();
       }
	}
  }
	/**
	 * 删除配置数据库名单。
	 * @param e 动作事件。
	 */ 
void DeleteSection_Menu_actionPerformed(ActionEvent e)
{
	// Delete Section is enabled only while a database node is selected, as set in
	// tree_valueChanged.
	DefaultMutableTreeNode myNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();	
	int result = GuiUt.showOptionDlg(frame, res.getString("Question"),res.getString("Are_you_want_to_delete"));
    if(result == JOptionPane.YES_OPTION)
    {
    	JdmConfig dmConfig = new JdmConfig();
    	// Opened read-write for procDelete; a nonzero rc from open, delete or close returns at
    	// once, so the node leaves the tree only after the file was closed successfully.
    	int rc = dmConfig.fileOpen("dmconfig.ini",(String)myNode.getUserObject(), "r+");
    	if (rc != 0) 
    	    return;
        rc = dmConfig.procDelete("", 0);
        if (rc != 0) 
            return;       
        rc = dmConfig.fileClose();
        if (rc != 0) 
            return;       
	    treeModel.removeNodeFromParent(myNode);
	    treeModel.reload(dmconfigNode);
		// Reselecting the root fires the selection listener, which shows the image panel again.
		tree.setSelectionRow(0);
	}
}
/**
 * 退出配置工具。
 */
public  void exitApplication(){
    try {
	    this.setVisible(false);
		this.dispose();
		// Ends the JVM; any exception from hiding or disposing is ignored.
		System.exit(0);
    }
     catch (Exception e) { } 
  }

/**
 * 树节点点击事件响应的动作处理。
 * @param e 鼠标点击事件。
 */
void tree_mousePressed(MouseEvent e) {
	// The equality test matches a right-button press only when no modifier key is held.
	if(e.getModifiers() == InputEvent.BUTTON3_MASK){
  		TreePath path = tree.getPathForLocation(e.getX(), e.getY());	
  		if(path==null) return;		
  		DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
  		if (node == null) {
	  		   path = null;
	  		   return;
  		}  		
   		// The node is selected before the popup appears, so the listener has already updated the
   		// right side and the menu.
   		tree.setSelectionPath(path);
   		if(node.isRoot())
   		{
   		   DmConfigPopupMenu popup = new DmConfigPopupMenu();
		   popup.show(e.getComponent(), e.getX(), e.getY());		
   		}
   		else{
   		   DatabasePopupMenu popup = new DatabasePopupMenu();
		   popup.show(e.getComponent(), e.getX(), e.getY());   		   
   		}
   	}
   }

/**
 * 刷新配置工具树。
 */
public  void refreshTree()
  {
  	DefaultMutableTreeNode newNode = null;
    // Changes are made directly on the nodes and fire no model events, so the tree view changes
    // only after the model is reloaded.
    dmconfigNode.removeAllChildren();
	ArrayList dbNameList = JdmConfig.getAllDBNames();
	if(dbNameList != null && !dbNameList.isEmpty()){
		Iterator dbNameIt = dbNameList.iterator();
		while(dbNameIt.hasNext()){
			String dbName = (String)dbNameIt.next();
			dmconfigNode.add(new DefaultMutableTreeNode(dbName, false));
		}
	}
  }
/**
 * 设置帮助菜单项。
 * @param id 配置项的帮助主题。
 */
public void setHelpMenuitem(String id)
{
	// Does nothing when the help set failed to load.
	if(Preferences.mainHB==null) return;
	Preferences.mainHB.enableHelp(menubar.Help_Menuitem,id,null); 
}
/**
 * 切换当前使用的语言环境。
 * @param e 语言环境更改事件。
 */
 public void localeChanged(LocaleChangeEvent e)
 {
  	// A null event falls back to the locale currently held by LocaleManager.
  	if(e == null)
		res = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
	else	
	    res = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());  
	this.setTitle(res.getString("JConfiguration_Tool"));
	// The menu bar gets the same event, including null, and updates its own texts.
	menubar.localeChanged(e);
  }
}
