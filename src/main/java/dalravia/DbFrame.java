/*
 * Main window of the DBA tool: it builds the menu bar, tool bar, object tree, a split pane whose
 * right side holds the page of the selected object, and a status line. The window and the one open
 * connection live in static fields, so other classes reach them as DbFrame.frame and
 * DbFrame.conn_DatabaseConnection. A session starts through the login dialog or autoConnect,
 * passes initPrivilege, and then initConnectedDatabase builds the tree and enables the menus;
 * Disconnect undoes all of this. Pages are swapped with setContentPanel, locale changes reload the
 * texts and the help set, and closing the window goes through exitApplication.
 */
package dalravia;

import com.dravaza.dm.dba.sca.DbaAuthority;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.MenuObject.CreateObjectPopupMenu;
import dalravia.Preferences.PreferencesXml;
import dalravia.Table.TableInfo;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.privilege.UserPrivilege;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.sql.CallableStatement;
import java.sql.SQLException;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import queryAnalyzer.QueryFrame;

/**
 * The main window of the DBA tool: menu bar, tool bar, the object tree on the left,
 * the page of the selected object on the right and a status line.
 */
public class DbFrame extends JFrame implements LocaleChangeListener
{
	private static final String RESOURCE = "lannovia.dalravia.DBFrameRes";

	/**
	 * Set by the constructor; other classes use it, for example, as the parent of their error
	 * dialogs.
	 */
	public static DbFrame frame = null;
	/**
	 * The single open session; it is null whenever nothing is connected, and every database action
	 * here returns early in that case.
	 */
	public static DatabaseConnection conn_DatabaseConnection = null;
	public static HelpResourceBundle helpres = new HelpResourceBundle("lannovia.help");
	/**
	 * True when the file separator is a backslash; it picks which LoginDlg constructor Connect
	 * uses.
	 */
	public static boolean isWindows = System.getProperty("file.separator").equals("\\");
	/**
	 * The query panel is kept across tool bar Query clicks and is dropped on Disconnect, so the
	 * next session gets a new one.
	 */
	public static QueryFrame jsqlFrame = null;

	public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(RESOURCE, LocaleManager.getLocale());
	public PreferencesXml px = PreferencesXml.getPreferencesXml();
	public DbaMenuBar menubar = null;
	public DalraViaBar toolbar = null;
	public DbaTreePane treePanel = null;
	public HelpSet mainHS = null;
	public DefaultHelpBroker mainHB = null;
	/**
	 * Holds the outcome of the last connect attempt; Connect reads it after the login dialog
	 * closes.
	 */
	public boolean isConnect = false;
	public boolean isLocalHost = false;
	public boolean isFromRefreshFeature = false;

	private UserPrivilege userPrivilege = null;
	private JSplitPane splitPane = new JSplitPane();
	private JLabel statusLabel = new JLabel("  ");
	private JPanel emptyPanel = new JPanel();
	/**
	 * The page on the right; null means emptyPanel is shown.
	 */
	private Component contentPanel = null;
	private Point defaultCenterLocation = new Point(0, 0);

	public DbFrame()
	{
		// Assigned before jbInit, so the static field already points at this window while its
		// children are built.
		frame = this;
		// Window events must be enabled for processWindowEvent to receive WINDOW_CLOSING even when
		// no listener is registered.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			jbInit();
		}
		catch (Exception e) {
			// A failure is only printed, so the window can exist with part of its components
			// missing.
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setName("DbFrame");
		setIconImage(DBAImageResource.getResource(getClass(), "/jdbaimages/logo16.gif").getImage());
		initHelpSet();

		menubar = new DbaMenuBar();
		toolbar = new DalraViaBar();
		treePanel = new DbaTreePane();
		setJMenuBar(menubar);

		statusLabel.setName("StatusLabel");
		statusLabel.setBorder(BorderFactory.createLoweredBevelBorder());
		splitPane.setBorder(null);
		splitPane.setLeftComponent(treePanel);
		splitPane.setRightComponent(emptyPanel);
		// The divider position, like the frame size, comes from the saved preferences.
		splitPane.setDividerLocation(px.getDividerLocation());

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolbar, BorderLayout.NORTH);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(statusLabel, BorderLayout.SOUTH);

		menubar.setHelpButton(true);
		toolbar.setHelpButton(true);
		// Database items and tool bar buttons stay disabled until initConnectedDatabase enables
		// them.
		menubar.setDatabaseMenuitemEnable(false);
		toolbar.setToolBarButtonEnable(false);

		LocaleManager.getLocaleManager().addLocaleChangeListener(this);
		setSize(px.getFrameWidth(), px.getFrameHeight());
		setTitle(res.getString("JDBA_Tool"));
	}

	private void initHelpSet()
	{
		// Both fields are cleared first, so if loading fails the help methods see a null broker
		// and do nothing.
		mainHS = null;
		mainHB = null;
		String hs = "JDBA.hs";
		try {
			helpres = new HelpResourceBundle("lannovia.help");
			ClassLoader cl = DbFrame.class.getClassLoader();
			URL url = HelpSet.findHelpSet(cl, hs);
			mainHS = new HelpSet(cl, url);
			mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
			mainHB.enableHelpKey(getRootPane(), helpres.getString("home"), null);
		}
		catch (Exception ex) {
			System.out.println("Help Set " + hs + " not found");
			ex.printStackTrace();
			mainHB = null;
		}
		catch (ExceptionInInitializerError ex) {
			System.err.println("initialization error:");
			ex.getException().printStackTrace();
			mainHB = null;
		}
	}

	public static boolean isWindows()
	{
		return isWindows;
	}

	public DBAResourceBundle getResourceBundle()
	{
		return res;
	}

	public void setStatusDisc(String text)
	{
		statusLabel.setText(text);
	}

	public void setContentPanel(Component panel)
	{
		// The divider position is saved and restored because replacing the right component can
		// move it.
		int divider = splitPane.getDividerLocation();
		// A TableInfo page is cleaned only when a different component replaces it; setting the
		// same page again leaves it intact.
		if (contentPanel instanceof TableInfo && contentPanel != panel)
			((TableInfo) contentPanel).clean();
		contentPanel = panel;
		splitPane.setRightComponent(panel != null ? panel : emptyPanel);
		splitPane.setDividerLocation(divider);
		splitPane.validate();
		splitPane.repaint();
	}

	public Component getContentPanel()
	{
		return contentPanel;
	}

	public int getDividerLocation()
	{
		return splitPane.getDividerLocation();
	}

	public void setDefaultCenterLocation(Point p)
	{
		defaultCenterLocation = p;
	}

	public Point getDefaultCenterLocation()
	{
		return defaultCenterLocation;
	}

	public UserPrivilege getUserPrivilege()
	{
		return userPrivilege;
	}

	/**
	 * Reads the roles of the user just connected. Returns false if the connection failed.
	 */
	public boolean initPrivilege(DatabaseConnection conn, String userName, Component comp)
	{
		// Returns false without touching the stored privilege when there is no live connection.
		if (conn == null || !conn.isConnected)
			return false;
		if (conn.isIDCAP())
			userName = userName.toUpperCase();
		try {
			// On success the privilege is stored both here and on the connection; on an
			// SQLException the error is shown and the privilege is cleared.
			userPrivilege = new UserPrivilege(conn.getDbConnection(), userName, comp);
			conn.userPrivilege = userPrivilege;
		}
		catch (SQLException sqle) {
			sqle.printStackTrace();
			GuiUt.showSQLException(comp, null, sqle);
			userPrivilege = null;
			return false;
		}
		return true;
	}

	public void setHelpMenuitem(String helpid)
	{
		if (mainHB == null)
			return;
		mainHB.enableHelp(menubar.Help_Menuitem, helpid, null);
	}

	public void setHelpID(Component comp, String id)
	{
		if (mainHB == null)
			return;
		// The id is a key into helpres, not a help id; it also rebinds the Help menu item's help
		// key to this topic, and errors are only printed.
		String helpid = helpres.getString(id);
		try {
			CSH.setHelpIDString(comp, helpid);
			mainHB.enableHelpKey(menubar.Help_Menuitem, helpid, null);
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * enable the help for a dialog component and its help button
	 */
	public void enableDialogHelp(Component comp, JButton button, String id, HelpSet hs)
	{
		// Without a help broker the dialog's help button is disabled instead of left dead.
		if (mainHB == null) {
			if (button != null)
				button.setEnabled(false);
			return;
		}
		String helpid = helpres.getString(id);
		if (button != null)
			mainHB.enableHelpOnButton(button, helpid, hs);
		if (comp != null)
			mainHB.enableHelpKey(comp, helpid, hs);
	}

	public void freezeTreeSelection(boolean freeze)
	{
		// The tree, the menu bar and the tool bar are frozen or released together.
		treePanel.freezeTreeSelection(freeze);
		menubar.freezeMenuitem(freeze);
		toolbar.freezeMenuitem(freeze);
		treePanel.repaint();
	}

	/** Database | Connect: the login dialog connects; then the tree is built. */
	public void Connect_MenuItem_actionPerformed(ActionEvent e)
	{
		try {
			LoginDlg dlg;
			if (isWindows)
				dlg = new LoginDlg(this);
			else
				dlg = new LoginDlg(this, "", true);
			GuiUt.setCenterLocation(this, dlg);
			dlg.setVisible(true);
			dlg.dispose();

			// If the tree and a connection already exist after the dialog, the dialog was
			// cancelled over an open session: that session is kept and isConnect is forced back to
			// true.
			if (treePanel.tree != null && conn_DatabaseConnection != null) {
				// cancelled: the open session stays
				isConnect = true;
				return;
			}
			// Otherwise the isConnect value left by the dialog decides whether the tree is built
			// or the half-open connection is dropped.
			if (isConnect)
				initConnectedDatabase();
			else
				dropFailedConnection();
		}
		catch (OutOfMemoryError oome) {
			// On OutOfMemoryError a dialog is shown and the wait cursor is reset.
			GuiUt.showOutOfMemoryErrorDlg(oome);
			setCursor(Cursor.getDefaultCursor());
		}
	}

	/** jdba -d db -u user -p password: connect without the dialog; falls back to it on failure. */
	public void autoConnect(String dbname, String username, String password)
	{
		// Any open session is closed first; the LoginDlg statics are set so that, if this attempt
		// fails, the fallback dialog opens with these values.
		Disconnect_MenuItem_actionPerformed(null);
		LoginDlg.selectedDBName = dbname;
		LoginDlg.loginUserName = username;
		LoginDlg.loginPassword = password;

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		conn_DatabaseConnection = new DatabaseConnection(dbname, username, password, this);
		// initPrivilege returns false both for a connection that did not open and for a failed
		// privilege read.
		isConnect = initPrivilege(conn_DatabaseConnection, username, this);
		setCursor(Cursor.getDefaultCursor());

		if (!isConnect) {
			dropFailedConnection();
			Connect_MenuItem_actionPerformed(null);
			return;
		}
		isLocalHost = LoginDlg.isLocalHost(dbname);
		// On an IDCAP database the stored login name is upper-cased, matching the case
		// initPrivilege used.
		if (conn_DatabaseConnection.isIDCAP())
			LoginDlg.loginUserName = username.toUpperCase();
		initConnectedDatabase();
	}

	private void dropFailedConnection()
	{
		// The connection is disconnected only if it actually opened; the static field and the
		// privilege are cleared either way.
		if (conn_DatabaseConnection != null && conn_DatabaseConnection.isConnected)
			conn_DatabaseConnection.disconnect();
		conn_DatabaseConnection = null;
		userPrivilege = null;
		isConnect = false;
	}

	private void initConnectedDatabase()
	{
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		treePanel.initDatabaseTree();
		DbaAuthority authority = DbaAuthorityFactory.create(null);
		// The blanket enable comes before checkUserPrivilege, so whatever the authority check sets
		// is the final state.
		menubar.setDatabaseMenuitemEnable(true);
		toolbar.setToolBarButtonEnable(true);
		menubar.checkUserPrivilege(authority);
		toolbar.checkUserPrivilege(authority);
		// TDE items are added or removed on every connect, so a session on a non-TDE database does
		// not keep a previous session's items.
		if (conn_DatabaseConnection.isDBTDE()) {
			menubar.addTDEMenuitem();
			toolbar.addTDEButton();
		}
		else {
			menubar.removeTDEMenuitem();
			toolbar.removeTDEButton();
		}
		// The tool bar is revalidated because its set of buttons may have changed.
		toolbar.revalidate();
		toolbar.repaint();
		setTitle(res.getString("JDBA_Tool") + " - " + conn_DatabaseConnection.dbname + " : "
				+ conn_DatabaseConnection.username);
		setCursor(Cursor.getDefaultCursor());
	}

	/** Database | Disconnect; safe to call when nothing is connected. */
	public void Disconnect_MenuItem_actionPerformed(ActionEvent e)
	{
		// A null connection is tolerated, so exit and autoConnect can call this at any time.
		if (conn_DatabaseConnection != null) {
			conn_DatabaseConnection.disconnect();
			conn_DatabaseConnection = null;
		}
		isConnect = false;
		userPrivilege = null;
		jsqlFrame = null;
		treePanel.removeTree();
		treePanel.repaint();
		// Passing null shows the empty page and lets setContentPanel clean a TableInfo page.
		setContentPanel(null);
		menubar.setDatabaseMenuitemEnable(false);
		toolbar.setToolBarButtonEnable(false);
		setStatusDisc("  ");
		setTitle(res.getString("JDBA_Tool"));
		repaint();
	}

	/** Option | Refresh (F5): reload the tree and the page shown. */
	public void Refresh_menuitem_actionPerformed(ActionEvent e)
	{
		// Does nothing without a connection or a tree.
		if (conn_DatabaseConnection == null || treePanel.tree == null)
			return;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		treePanel.refreshTree();
		// Runs the tree's selection handler again with no event, after the tree has been reloaded.
		treePanel.tree_valueChanged(null);
		setCursor(Cursor.getDefaultCursor());
	}

	/** Statistics | Update Statistics: statistics of the whole database. */
	public void Update_Statistics_MenuItem_actionPerformed(ActionEvent e)
	{
		if (conn_DatabaseConnection == null)
			return;
		int reply = GuiUt.showOptionDlg(this, res.getString("Update_Statistics"),
				res.getString("Do_you_want_to_update_statistics"));
		// Anything but YES cancels; the status line shows progress and is cleared if executeSQL
		// reports failure.
		if (reply != JOptionPane.YES_OPTION)
			return;
		setStatusDisc(res.getString("Updating_statistics_"));
		if (DatabaseConnection.executeSQL("UPDATE STATISTICS")) {
			GuiUt.showInformationDlg(this, res.getString("Updated_statistics"));
			setStatusDisc(res.getString("Updated_statistics"));
		}
		else
			setStatusDisc("  ");
	}

	/** Auto Index | Sync Auto Index: ask the auto index server to build the pending indexes now. */
	public void Sync_Auto_Index_Menuitem_actionPerformed(ActionEvent e)
	{
		if (conn_DatabaseConnection == null)
			return;
		// The sync request is sent only when the auto index server runs.
		if (!conn_DatabaseConnection.isIdexSvrOn()) {
			GuiUt.showInformationDlg(this, res.getString("Auto_index_server_is_not_started"));
			return;
		}
		int reply = GuiUt.showOptionDlg(this, res.getString("Sync_Auto_Index"),
				res.getString("Do_you_want_to_sync_auto_index"));
		if (reply != JOptionPane.YES_OPTION)
			return;
		CallableStatement cstmt = null;
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		try {
			// Sets the system option IDXSYNC to 1; on SQLException the statement is closed and the
			// cursor reset before the error dialog.
			cstmt = conn_DatabaseConnection.getDbConnection().prepareCall("call SETSYSTEMOPTION('IDXSYNC', '1')");
			cstmt.execute();
			cstmt.close();
			setCursor(Cursor.getDefaultCursor());
			GuiUt.showInformationDlg(this, res.getString("Auto_index_synchronized"));
			setStatusDisc(res.getString("Auto_index_synchronized"));
		}
		catch (SQLException sqle) {
			DbaObject.close(cstmt);
			setCursor(Cursor.getDefaultCursor());
			GuiUt.showSQLException(this, null, sqle);
		}
	}

	/** Tool bar Query: the SQL query panel, as a tab of the page shown. */
	public void createJsqlQuery_actionPerformed(ActionEvent e)
	{
		if (conn_DatabaseConnection == null)
			return;
		if (jsqlFrame == null)
			jsqlFrame = new QueryFrame();
		// The shared QueryFrame static is pointed at the reused panel on every call.
		QueryFrame.frame = jsqlFrame;
		// On a tabbed page the query panel becomes a tab, added once: for a page with 3 tabs and
		// none for the query, it goes in at index 3 and is selected; any other page is replaced by
		// the panel.
		if (contentPanel instanceof JTabbedPane) {
			JTabbedPane page = (JTabbedPane) contentPanel;
			int index = page.indexOfComponent(jsqlFrame);
			if (index < 0) {
				page.addTab(res.getString("query"), jsqlFrame);
				index = page.getTabCount() - 1;
			}
			page.setSelectedIndex(index);
		}
		else
			setContentPanel(jsqlFrame);
	}

	/** Tool bar Create: the menu of object kinds under the button. */
	public void createObjectButton_mouseReleased(MouseEvent e)
	{
		CreateObjectPopupMenu popup = new CreateObjectPopupMenu();
		// The y offset equals the button height, so the menu opens just below the button.
		popup.show(e.getComponent(), 0, e.getComponent().getHeight());
	}

	public void renameTable(ActionEvent e)
	{
		// Ignored unless a table page is shown; defTable follows the same rule.
		if (contentPanel instanceof TableInfo)
			((TableInfo) contentPanel).rename(e);
	}

	public void defTable(ActionEvent e)
	{
		if (contentPanel instanceof TableInfo)
			((TableInfo) contentPanel).defTable(e);
	}

	/** Database | Exit: keep the window and the preferences, close the session. */
	public void exitApplication()
	{
		try {
			// Preferences are saved only while the window is showing, and a save failure does not
			// stop the exit.
			if (isShowing())
				px.save();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
		Disconnect_MenuItem_actionPerformed(null);
		setVisible(false);
		dispose();
		System.exit(0);
	}

	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// Closing is routed to exitApplication and not passed to the superclass.
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			exitApplication();
			return;
		}
		super.processWindowEvent(e);
	}

	@Override
	public void localeChanged(LocaleChangeEvent e)
	{
		// A null event falls back to the locale the LocaleManager holds.
		res = DBAResourceBundle.getDBAResourceBundle(RESOURCE, e != null ? e.getLocale() : LocaleManager.getLocale());
		initHelpSet();
		menubar.localeChanged(e);
		toolbar.localeChanged(e);
		menubar.setHelpButton(false);
		toolbar.setHelpButton(false);
		// The title is rebuilt with the database and user only while a session is open.
		if (conn_DatabaseConnection != null)
			setTitle(res.getString("JDBA_Tool") + " - " + conn_DatabaseConnection.dbname + " : "
					+ conn_DatabaseConnection.username);
		else
			setTitle(res.getString("JDBA_Tool"));
	}
}
