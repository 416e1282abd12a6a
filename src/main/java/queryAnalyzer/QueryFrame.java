/*
 * Builds a Swing panel where the user types SQL, runs it on the connection taken from DbFrame, and
 * reads the output in a bottom tabbed pane whose first tab is always the plain-text result area. A
 * run goes through ExecuteCommand or executeBatch, which hand the text to AsJsql writing into that
 * area. After that, depending on the plan toggle and a preference, ExecuteCommand adds a plan tab
 * or a scrollable AsQueryPane tab for each statement. Statements that AsJsql reports as valid are
 * pushed into a size-limited history combo box. The static frame field points at the latest
 * instance, and field initializers read DbFrame.frame and its connection, so both must exist
 * before construction.
 */
package queryAnalyzer;

import dalravia.DbFrame;
import dalravia.Preferences.PreferencesXml;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.DbaToggleButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.text.TextArea;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableColumn;
import javax.swing.text.JTextComponent;

import tableCell.BlobEditor;
import tableCell.BlobEditorButton;
import tableCell.BlobEditorButtonInterface;
import tableCell.BlobEditorNoJAIButton;

public class QueryFrame extends JPanel
{

	private static final long serialVersionUID = -6893123559927482741L;

	/**
	 * Static pointer to the most recently constructed frame, set early in the constructor;
	 * mySetCursor, ExecuteCommand and executeBatch call through it, so it must be non-null before
	 * any of them runs.
	 */
	public static QueryFrame frame=null;

	private JSplitPane containPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	// popup menu shown on the tabbed pane
	private TabbedPanePopupMenu popupMenu = null;

	/**
	 * Read during field initialization, before the constructor body, so DbFrame.frame must already
	 * be set; it supplies history size, stored history, divider location, page size and the
	 * display-table flag.
	 */
	public PreferencesXml px = DbFrame.frame.px;

	/**
	 * dbname and user together select which stored history list is loaded into historyComboBox.
	 */
	private String dbname = DbFrame.conn_DatabaseConnection.dbname;

	private String user = DbFrame.conn_DatabaseConnection.username;

	public DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

	public boolean isWindows = true;

	public JTabbedPane tabbedPane = null;

	public SQLAutoCompletionTextPane sqlTextArea = null;

	/**
	 * When selected, ExecuteCommand opens a plan tab for each statement not typed OTHER instead of
	 * result tabs; clicking it runs executionPlan_checkBox_action.
	 */
	DbaToggleButton showPlan = new DbaToggleButton(res.getString("Show_plan"), DBAImageResource.getResource(getClass(), "/images/dumpplan.png"), false);

	/**
	 * The limit applies only to later additions through the array add; the stored history is
	 * appended in its stored order without trimming.
	 */
	public SteppedComboBox historyComboBox = new SteppedComboBox(new LimitedComboBoxModel(px.getNumHistoryCmd(), px.getHistory(dbname, user)));

	/**
	 * When checked, ExecuteCommand passes the SQL to AsJsql as one string instead of as a UTF-8
	 * reader.
	 */
	public JCheckBox asOneSqlCheckbox = new JCheckBox(res.getString("Execute_as_one_SQL"));

	public static HelpResourceBundle helpres = null;

	private JLabel messageLabel = new JLabel();

	private JLabel dbLabel = new JLabel();

	private JLabel queryTimeLabel = new JLabel();

	private JLabel rowPositionLabel = new JLabel();

	private JLabel systemTimeLabel = new JLabel();

	/**
	 * Read-only output area shown in tab 0, fed by AsOutputStream; each run clears it first.
	 */
	private JTextArea nonQueryTextArea = new TextArea();

	private String helpsetName = "JSQL.hs";

	public QueryToolBar queryToolbar = new QueryToolBar();

	/**
	 * Holds the most recent AsJsql run; its validStatement map drives both the history update and
	 * the per-statement tabs.
	 */
	static AsJsql asJSql = null;

	private Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);

	private Cursor defCursor = new Cursor(Cursor.DEFAULT_CURSOR);

	public HelpSet mainHS = null;

	public DefaultHelpBroker mainHB = null;

	public Point centerLocation = null;

	public Connection conn=null;

	public boolean isConnect=false;

	public boolean isLocalHost=true;

	public boolean isDBA=true;
	
	public boolean isResource=true;

	public String file_separator = System.getProperty("file.separator");
	/**
	 * Java charset name for the database, default "ASCII"; ExecuteCommand refreshes it through
	 * getDBLCode, and being static it is shared by every instance.
	 */
	public static String db_lcode="ASCII";
	
	public QueryFrame()
	{		     
		// The connection is fetched once here; later runs reuse this reference and test it for
		// null or closed.
		conn=DbFrame.conn_DatabaseConnection.getDbConnection();
		// This is very important
		{
			frame = this;
		}

		JPanel upPane = new JPanel(new BorderLayout());
		JPanel downPane = new JPanel(new BorderLayout());
		tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);
		sqlTextArea = new SQLAutoCompletionTextPane();
		JScrollPane sqlScrollPane = new JScrollPane(sqlTextArea);
		nonQueryTextArea.setEditable(false);
		AsSQLResultPane nonQueryScrollPane = new AsSQLResultPane(
			nonQueryTextArea);
		sqlScrollPane.setPreferredSize(new Dimension(200, 100));
		tabbedPane.setTabLayoutPolicy(JTabbedPane.SCROLL_TAB_LAYOUT);
		initHelpSet(true);
		queryToolbar.setOrientation(SwingConstants.HORIZONTAL);
		historyComboBox.setBackground(Color.white);
		historyComboBox.setPreferredSize(new Dimension(440, 23));
		asOneSqlCheckbox.setToolTipText(res.getString("Execute_as_one_SQL_tooltip"));
		JPanel toolbarPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		showPlan.addActionListener(
				new ReflectionAction(this, "executionPlan_checkBox_action"));
		queryToolbar.add(showPlan);
		toolbarPanel.add(queryToolbar);
		toolbarPanel.add(new JLabel("        "));
		toolbarPanel.add(historyComboBox);
		toolbarPanel.add(asOneSqlCheckbox);
		toolbarPanel.add(new JLabel("        "));
		showPlan.setSelected(false);
		// Added first, so the text result tab sits at index 0; clearResultPane,
		// executionPlan_checkBox_action, localeChanged and the end of ExecuteCommand all rely on
		// that index.
		tabbedPane.add(res.getString("SQL_Result"), nonQueryScrollPane);
		ImageIcon icon = DBAImageResource.getResource(getClass(),
				"/jdbaimages/session.gif");
		tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);
		upPane.add(toolbarPanel, BorderLayout.NORTH);
		upPane.add(sqlScrollPane, BorderLayout.CENTER);
		downPane.add(tabbedPane, BorderLayout.CENTER);
		containPane.add(upPane, JSplitPane.TOP);
		containPane.add(downPane, JSplitPane.BOTTOM);
		// A stored location of 0 is treated as unset and leaves the split pane's default.
		if (px.getDividerLocation() != 0)
			containPane.setDividerLocation(px.getDividerLocation());
		containPane.setDividerSize(5);
		setLayout(new BorderLayout());
		add(containPane, BorderLayout.CENTER);
		isWindows = isWindows();
		historyComboBox.addActionListener(
				new ReflectionAction(this, "historyComboBox_actionPerformed"));
		// keyTyped forwards only when PlatformUtil enables it; typed events carry VK_UNDEFINED as
		// key code, so F12 and F4 act only through keyReleased, while typed events just refresh
		// the buttons.
		sqlTextArea.addKeyListener(new KeyAdapter()
		{
			@Override
		    public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
				{
		        	sqlTextPane_keyRelease(e);		       
				}      
		    }			
			@Override
			public void keyReleased(KeyEvent e)
			{
				sqlTextPane_keyRelease(e);
			}
		});
		// Any document change refreshes undo and redo, so programmatic edits such as loading a
		// history entry or clearing the editor also update the buttons.
		sqlTextArea.getDocument().addDocumentListener(new DocumentListener() {
			
			private void updateUndoRedoButtonStatue(){
				queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
				queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
			}
			
			@Override
			public void changedUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}

			@Override
			public void insertUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}

			@Override
			public void removeUpdate(DocumentEvent arg0) {
				updateUndoRedoButtonStatue();
			}	
			
		});
		
		// popup menu on the tab pane by right click
		tabbedPane.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent me)
			{
				// The selected tab's component gets focus and is also the component handed to the
				// popup menu.
				QueryFrame.this.tabbedPane.getSelectedComponent().requestFocus();	
				Component focusComp = QueryFrame.this.tabbedPane.getSelectedComponent();	
				// popup on mouse right click.
				if (me.getModifiers() == 4)
				{
					// get point where clicked
					Point p = me.getPoint(); 
					// Reached only when the modifiers equal exactly the right-button mask 4; with
					// Shift or Ctrl held the value differs and no popup is built. Each right click
					// replaces the earlier popup reference.
					int count = tabbedPane.getTabCount();
					popupMenu = new TabbedPanePopupMenu(p, count,focusComp);				
					
				}
				// remove popup on mouse left click 
				if (me.getModifiers() == 16 && popupMenu != null)
				{					
					// Only a plain left click (mask 16) with a popup open hides it and drops the
					// reference.
					popupMenu.setVisible(false);
					popupMenu = null;
				}
				
			}
			
		});
		
		// tab selection change event handler.
		tabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				QueryFrame.this.tabbed_actionPerformed(e);

			}

		});
		
		sqlTextArea.setFont(new Font("SansSerif", Font.PLAIN, 14));
		
		
		nonQueryTextArea.setFont(new Font("MonoSpaced", Font.PLAIN, 12));	
	
		// Editor context menu with a single Execute item bound to
		// runCommandButton_actionPerformed, which runs only selected text.
		final JPopupMenu pop = new JPopupMenu();
		JMenuItem execute = new JMenuItem("Execute");	
		
		execute.addActionListener(
				new ReflectionAction(this, "runCommandButton_actionPerformed"));
	
		execute.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0));
		
		pop.add(execute);
		
		
		sqlTextArea.addMouseListener(new MouseAdapter(){
		
			@Override
			public void mousePressed(MouseEvent ev){
				// Both press and release are checked because platforms differ on which one is the
				// popup trigger; isPopupTrigger adds the selection test.
				if(isPopupTrigger(ev)){		
					pop.show(ev.getComponent(), ev.getX(), ev.getY());
					
				}
			}
			@Override
			public void mouseReleased(MouseEvent ev){
				if(isPopupTrigger(ev)){
					
					pop.show(ev.getComponent(), ev.getX(), ev.getY());
				}
			}
		});
		
		// Initial sync, since no document event has fired yet.
		queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
		queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
	}
	
	/**
	 * Returns true only for a platform popup trigger over a non-empty editor that has a selection,
	 * when the click maps to an offset inside it. The selection range is start-inclusive and
	 * end-exclusive: with a selection from 5 to 10, a click at offset 7 gives true, while offset
	 * 10, just after the last selected character, gives false.
	 */
	private boolean isPopupTrigger(MouseEvent ev){		
		if(!ev.isPopupTrigger())
			return false;	
		
		JTextComponent textComp=sqlTextArea;
		int textAreaMouseXLocation=ev.getX();
		int textAreaMouseYLocation=ev.getY();
		boolean isSelected=false;
		if(textComp.getText().isEmpty()){
			
			return false;
			
		}
		if(textComp.getSelectedText()==null){
			
			return false;
		}
	
		Point pt=new Point(textAreaMouseXLocation,textAreaMouseYLocation);
		int pos=textComp.viewToModel(pt);
		int start=textComp.getSelectionStart();
		int end=textComp.getSelectionEnd();
		if(pos>=start && pos<end){		
			
			isSelected=true;
		}
		
		return isSelected;
		
	}
		
	/**
	 * A null selection means nothing is run, so the menu never executes the whole editor text.
	 */
	public void runCommandButton_actionPerformed(ActionEvent e){
		
		if(sqlTextArea.getSelectedText()==null)
			return;
		ExecuteCommand();		
	}
		
	/**
	 * No-op when initHelpSet failed to create the help broker.
	 */
	public void enableHelpKey(Component comp, String id)
	{
		if (mainHB == null)
			return;
		mainHB.enableHelpKey(comp, id, null);
	}

	// set tool tip id
	public void setHelpID(Component comp, String id)
	{
		// The id is mapped through helpres before being stored as the component's
		// context-sensitive help id.
		if (mainHB != null && QueryFrame.helpres != null)
		{
			String mapped = QueryFrame.helpres.getString(id);
			CSH.setHelpIDString(comp, mapped);
		}

	}

	// set dialog's help
	public void enableDialogHelp(Component comp,
	                             JButton button,
	                             String id,
	                             HelpSet hs)
	{
		if (mainHB == null)
			return;
		String helpid = QueryFrame.helpres.getString(id);
		// Each target is optional; a null component or button is simply skipped.
		if (comp != null)
			mainHB.enableHelpKey(comp, helpid, hs);
		if (button != null)
			mainHB.enableHelpOnButton(button, helpid, hs);
	}



	/**
	 * The switch has only a default branch, so the result is "JSQL.hs" whatever the help language.
	 */
	private static String getHelpSetName()
	{
		String s = "JSQL.hs";
		switch (LocaleManager.getHelpFileLanguage())
		{
			default:
				s = "JSQL.hs";
				break;
		}
		return s;
	}

	// initial help set file
	private void initHelpSet(boolean first)
	{
		try
		{
			// Both are cleared first, so a failure before they are assigned leaves them null,
			// which the help methods test before use.
			mainHS = null;
			mainHB = null;
			helpres = DbFrame.helpres;
			ClassLoader cl = QueryFrame.class.getClassLoader();
			helpsetName = getHelpSetName();
			// Any exception while locating the help set, loading it or creating the broker is only
			// printed; initializer errors from the help classes are caught separately.
			URL url = HelpSet.findHelpSet(cl, helpsetName);
			mainHS = new HelpSet(cl, url);
			mainHB = (DefaultHelpBroker) mainHS.createHelpBroker();
			mainHB.enableHelpKey(this, helpres.getString("home"), null);
		}
		catch (Exception ex)
		{
			System.out.println("Help Set " + helpsetName + res.getString("not_found"));
		}
		catch (ExceptionInInitializerError ex)
		{
			System.err.println(res.getString("initialization_error_"));
		}
	}

	/**
	 * Current split position as JSplitPane reports it.
	 */
	public int getDividerLocation()
	{
		return containPane.getDividerLocation();
	}

	// reads the database character set code and maps it to a Java encoding name
	private String getDBLCode(Connection dbconn) throws SQLException{
		// Reads DB_LCODE from sysconfig and uses the trimmed value as an index into languages: " 4
		// " trims to 4 and selects "ISO-8859-1", 0 selects "ASCII", 10 selects "UTF-8". When no
		// row comes back, or the value is SQL NULL, the previous db_lcode is returned unchanged. A
		// non-numeric value throws NumberFormatException from Integer.valueOf.
		Statement stmt2=dbconn.createStatement();
		String tmp;
		ResultSet rs2 = stmt2.executeQuery("select value from sysconfig where keyword = 'DB_LCODE'");
		if (rs2.next())
		{
			tmp = rs2.getString(1);
			if(rs2.wasNull())
				return db_lcode;
			tmp = tmp.trim();
			int value = Integer.valueOf(tmp);	
			//languages[0] = ASCII
			String[] languages = {"ASCII","BIG5", "Shift_JiS","GB2312","ISO-8859-1","ISO-8859-2","ISO-8859-5","ISO-8859-7","EUC_JP","GB18030","UTF-8"};		
			db_lcode = languages[value];
		}
		rs2.close();
		stmt2.close();
		return db_lcode;
	}
	
	// run command method
	public void ExecuteCommand()
	{
	
		// Wait cursor for the whole run; the catch blocks and the end of the method restore it.
		mySetCursor(true);
		try {
			// An SQLException here is only printed, and the previous charset name stays in use.
			db_lcode=getDBLCode(conn);
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		
		
		String s = sqlTextArea.getText().trim();
		// Whitespace-only text counts as empty and produces the error dialog instead of a run.
		if (s.length() == 0)
		{
			GuiUt.showErrorDlg(DbFrame.frame,
			               res.getString("No_SQL_command_"),
			               "");
			mySetCursor(false);
			return;
		}
		// Drops every tab after index 0, closing their result sets, so each run starts with only
		// the text tab.
		clearResultPane();
		messageLabel.setText(res.getString("In_Process"));
		// A selection takes precedence; without one the whole editor text is run.
		String sqlStatement = sqlTextArea.getSelectedText();
		if(sqlStatement==null)
			sqlStatement = sqlTextArea.getText();

		if (sqlStatement.equalsIgnoreCase(""))
			return;		
		try
		{
			nonQueryTextArea.setText("");
			if (asOneSqlCheckbox.isSelected())
				
				asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()),
						sqlStatement, new AsOutputStream(nonQueryTextArea), "UTF8",conn);
			else
			{
				// The text is encoded as UTF-8 and read back through a UTF-8 reader, so AsJsql
				// receives it as a character stream.
				ByteArrayInputStream in = new ByteArrayInputStream(sqlStatement.getBytes("UTF8"));			
				asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()),
						new InputStreamReader(in, "UTF8"),
						new AsOutputStream(nonQueryTextArea),"UTF8", conn);
			}
			// totalTime and validStatement are read straight after construction, so the statements
			// run inside the AsJsql constructor.
			asJSql.displayTime(asJSql.totalTime);
			// The key set of validStatement goes into the history; the array add puts each key on
			// top and trims to the limit.
			convertHistory(asJSql.validStatement.keySet());
			try
			{
				// An open connection re-enables the run, load, save and clear buttons and the
				// editor. A closed one disables them and wipes the editor, output, history and
				// labels. A null connection does the same and shows No_connection.
				if (conn != null) {
					if(!conn.isClosed()){
						queryToolbar.runCommandButton.setEnabled(true);
						queryToolbar.loadCommandButton.setEnabled(true);
						queryToolbar.saveCommandButton.setEnabled(true);
						queryToolbar.clearCommandButton.setEnabled(true);
						frame.sqlTextArea.setEnabled(true);                    
					} else {

						queryToolbar.runCommandButton.setEnabled(false);
						queryToolbar.loadCommandButton.setEnabled(false);
						queryToolbar.saveCommandButton.setEnabled(false);
						queryToolbar.clearCommandButton.setEnabled(false);
						frame.sqlTextArea.setEnabled(false);
						rowPositionLabel.setText("");	
						sqlTextArea.setText("");
						nonQueryTextArea.setText("");
						historyComboBox.removeAllItems();
						queryTimeLabel.setText("");
					}
					messageLabel.setText(res.getString("Process_done"));
				}
				else
				{
					messageLabel.setText(res.getString("No_connection"));
					queryToolbar.runCommandButton.setEnabled(false);
					queryToolbar.loadCommandButton.setEnabled(false);
					queryToolbar.saveCommandButton.setEnabled(false);
					queryToolbar.clearCommandButton.setEnabled(false);
					frame.sqlTextArea.setEnabled(false);
					sqlTextArea.setText("");
					nonQueryTextArea.setText("");
					historyComboBox.removeAllItems();
					rowPositionLabel.setText("");
					queryTimeLabel.setText("");
				}            

				// Per-statement tabs appear only when the plan toggle or the display-table-model
				// preference is on and a connection exists. With the toggle on, every statement
				// not typed OTHER gets a plan tab; otherwise only SELECT statements get a result
				// tab. The counter i numbers entries from 1, so the third entry's plan tab is
				// titled plan text plus "3".
				if ((showPlan.isSelected() ||
					 QueryFrame.frame.px.getDisplayTableModel()) &&
				    (conn != null))
				{
					Map<String, AsJsql.Command> map= asJSql.validStatement;
					int i = 0;
					for (Map.Entry<String,AsJsql.Command> entry : map.entrySet())
					{				
							i++;
							AsJsql.Command cmd = entry.getValue();
							if (cmd.type != AsJsql.SQLTYPE.OTHER &&(showPlan.isSelected()))
								ExecuteSqlForExecutionPlan(cmd.sql, cmd.json, i);
							else
								if(cmd.type==AsJsql.SQLTYPE.SELECT)							
									ExecuteSql(cmd.sql,cmd.tbname);				
					}
				}
			}
			catch (Exception e1)
			{
				// Any failure while building tabs, including an SQLException rethrown by
				// ExecuteSql, stops the remaining statements and is only printed.
				mySetCursor(false);
				e1.printStackTrace();
			}
		}
		catch (IOException e)
		{
			// An IOException from encoding the text or from AsJsql marks the run as Process_fail.
			mySetCursor(false);
			e.printStackTrace();
			messageLabel.setText(res.getString("Process_fail"));
		}

		// On the normal path the cursor is reset here, and tab 0 is brought to the front even when
		// new tabs were added.
		mySetCursor(false);
		// Set the result output tab as the selected tab.
		tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(0));
	}

	/**
	 * Runs no SQL itself: it only adds a tab that shows the plan built from json, numbered by
	 * index.
	 */
	private void ExecuteSqlForExecutionPlan(String sqlStatement, String json,int index)
		
	{
		tabbedPane.add(res.getString("plan") + index,
				new AsShowPlanPane(sqlStatement, json));
		ImageIcon icon = DBAImageResource.getResource(getClass(),
				"/jdbaimages/single_table.gif");
		tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);

	}

	/**
	 * Runs one query on a scroll-insensitive, read-only statement and gives the statement and
	 * result set to a new AsQueryPane tab, which keeps them open. This method closes them only on
	 * SQLException; otherwise they are closed later through closeResultSet.
	 */
	private void ExecuteSql(String sqlStatement,String tableName)
		throws SQLException
	{
		int dataSum = 0;
		int jump = 0;

		ResultSet rs = null;
		Statement stmt = null;

		try
			
		{

			stmt = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,
					ResultSet.CONCUR_READ_ONLY);
			if (stmt == null) {
				System.out
						.println("error, this is happened in jsql QueryFrame.java->ExecuteSal..");
				return;
			}

			rs = stmt.executeQuery(sqlStatement);
			if (rs == null) {
				System.out
						.println("error,rs is null,this is happend in jsql QueryFrame.java->ExecuteSql.");
				return;
			}

			// Counts rows by walking to the end, then rewinds with first(), which needs the
			// scrollable type chosen above; an empty result leaves dataSum at 0.
			while (rs.next())
				dataSum++;
			rs.first();

			ResultSetMetaData meta = rs.getMetaData();
			ArrayList<String> nameRecord = new ArrayList<String>();
			ArrayList<String> dataTypeRecord = new ArrayList<String>();
			final int numOfColumn = meta.getColumnCount();
			for (int i = 0; i < numOfColumn; i++)
			{
				nameRecord.add(meta.getColumnName(i + 1));
				dataTypeRecord.add(meta.getColumnTypeName(i + 1));
			}

			AsTableModel tableModel = new AsTableModel(nameRecord, dataTypeRecord);
			final DbaTable resultTable = new DbaTable(tableModel);
			resultTable.setAutoResizeMode(DbaTable.AUTO_RESIZE_OFF);

			final String ToolTipText = sqlStatement;
			jump = QueryFrame.frame.px.getNumRecord();
			// info holds page size, total rows and 0; the third and fourth enable flags are true
			// when the total reaches the page size. Example: page size 100 with 250 rows gives
			// {100,250,0} and {false,false,true,true,true}, while 40 rows makes both flags false.
			final int[] info = { jump, dataSum, 0 };
			final boolean[] enable = { false, false,
					(dataSum >= jump) ? true : false,
					(dataSum >= jump) ? true : false, true };
			final AsQueryPane resultScrollPane = new AsQueryPane(stmt, rs, conn,
					info, enable, sqlStatement, tableModel,
					resultTable, nameRecord, dataTypeRecord);
			
			
			// Names longer than 32 characters keep their first 31 plus "...", so a 40-character
			// name becomes a 34-character title; an empty name becomes the localized Result, and
			// the full SQL becomes the tooltip.
			if (tableName.length() > 32)
				tableName = tableName.substring(0, 31) + "...";
			
			if (tableName.equals("")) {
				tableName = res.getString("Result");				
			}	
			tabbedPane.add(tableName, resultScrollPane);			
			

			ImageIcon icon = DBAImageResource.getResource(getClass(),
					"/jdbaimages/single_table.gif");
			tabbedPane.setIconAt(tabbedPane.getTabCount() - 1, icon);

			tabbedPane.setToolTipTextAt(tabbedPane.getTabCount() - 1,
					ToolTipText);

			// Columns whose type name isBlobType accepts get a BlobEditor as cell editor.
			for (int col = 0; col < numOfColumn; col++)
				if (isBlobType(dataTypeRecord.get(col).toString()))
					setUpBlobEditor(resultTable, tableModel, col);

			
			if (frame != null)
				frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
		catch (SQLException e)
		{
			// The statement and result set are closed before the exception is rethrown to
			// ExecuteCommand.
			mySetCursor(false);
			DbaObject.close(rs);
			DbaObject.close(stmt);
			throw e;
		}
	}

	/**
	 * Runs a script file through AsJsql in the given encoding, or the platform default when encode
	 * is null. Output goes to tab 0 and, when resultFile is given, also to that file through the
	 * writer. Unlike ExecuteCommand it adds no history and no per-statement tabs, and it does not
	 * clear existing ones. A closed or missing connection disables the controls but wipes no text.
	 */
	public void executeBatch(File batchFile, File resultFile, String encode)
	{
		mySetCursor(true);
		messageLabel.setText(res.getString("Running_batch_file"));
		try
		{
			FileInputStream in = new FileInputStream(batchFile);
			InputStreamReader reader = null;
			if (encode != null)
				reader = new InputStreamReader(in, encode);
			else
				reader = new InputStreamReader(in);
			OutputStreamWriter writer = null;
			if (resultFile != null)
			{
				if (encode != null)
					writer = new OutputStreamWriter(new FileOutputStream(
							resultFile), encode);
				else
					writer = new OutputStreamWriter(new FileOutputStream(
							resultFile));
			}
			nonQueryTextArea.setText("");
			asJSql = new AsJsql(nonQueryTextArea.getFontMetrics(nonQueryTextArea.getFont()),
					reader, new AsOutputStream(nonQueryTextArea, writer), encode, conn);
			tabbedPane.setSelectedComponent(tabbedPane.getComponentAt(0));
			if (conn != null) {
				if(!conn.isClosed()){
					queryToolbar.runCommandButton.setEnabled(true);
					queryToolbar.loadCommandButton.setEnabled(true);
					queryToolbar.saveCommandButton.setEnabled(true);
					queryToolbar.clearCommandButton.setEnabled(true);
					frame.sqlTextArea.setEnabled(true);                    
				} else {
					queryToolbar.runCommandButton.setEnabled(false);
					queryToolbar.loadCommandButton.setEnabled(false);
					queryToolbar.saveCommandButton.setEnabled(false);
					queryToolbar.clearCommandButton.setEnabled(false);
					frame.sqlTextArea.setEnabled(false);
				}               
			}
			else
			{
				queryToolbar.runCommandButton.setEnabled(false);
				queryToolbar.loadCommandButton.setEnabled(false);
				queryToolbar.saveCommandButton.setEnabled(false);
				queryToolbar.clearCommandButton.setEnabled(false);
				frame.sqlTextArea.setEnabled(false);
			}
		}
		catch (SQLException e1)
		{
			mySetCursor(false);
			e1.printStackTrace();
		}
		catch (IOException e2)
		{
			mySetCursor(false);
			e2.printStackTrace();
		}
		mySetCursor(false);
	}

	/**
	 * Selecting an entry replaces the editor text; the tooltip shows the entry only when it is
	 * non-blank. A null selection, as after removeAllItems, changes nothing.
	 */
	public void historyComboBox_actionPerformed(ActionEvent e)
	{
		Object obj = historyComboBox.getSelectedItem();
		if (obj != null)
		{
			sqlTextArea.setText(obj.toString());
			if (obj.toString().trim().length() > 0)
				historyComboBox.setToolTipText(historyComboBox.getSelectedItem()
					.toString());
			else
				historyComboBox.setToolTipText(null);
		}
	}

	/**
	 * Toggling the plan button returns to tab 0 and drops all later tabs.
	 */
	public void executionPlan_checkBox_action(ActionEvent e)
	{
		tabbedPane.setSelectedIndex(0);
		clearResultPane();
	}

	/**
	 * A backslash file separator is taken to mean Windows.
	 */
	public boolean isWindows()
	{
		String fileseparator = System.getProperty("file.separator");
		if (fileseparator.equals("\\"))
			return true;
		return false;
	}
	
	/**
	 * Probes the classpath for the JAI ScrollingImagePanel on every call: when it is absent, the
	 * message is printed and the no-JAI button is used; otherwise BlobEditorButton. index
	 * addresses the table's column model, which matches the model column right after ExecuteSql
	 * builds the table.
	 */
	public void setUpBlobEditor(JTable table, AsTableModel tableModel, int index)
	{
		Class jaicls = null;
		try
		{
			jaicls = Class.forName("javax.media.jai.widget.ScrollingImagePanel");
		}
		catch (ClassNotFoundException cnfe)
		{
			System.out.println(cnfe.getMessage());
		}

		BlobEditorButtonInterface field = null;
		if (jaicls == null)
		{
			field = new BlobEditorNoJAIButton();
		}
		else
		{
			field = new BlobEditorButton();
		}

		BlobEditor editor = new BlobEditor(field, table, tableModel);
		TableColumn column = table.getColumnModel().getColumn(index);
		column.setCellEditor(editor);
	}

	/**
	 * Case-insensitive; both "LONG VARCHAR" and "LONGVARCHAR" spellings match, while types such as
	 * VARCHAR return false.
	 */
	public boolean isBlobType(String type)
	{
		if (type.equalsIgnoreCase("LONGVARBINARY") ||
		    type.equalsIgnoreCase("LONGVARCHAR") ||
		    type.equalsIgnoreCase("FILE") ||
		    type.equalsIgnoreCase("BLOB") ||
		    type.equalsIgnoreCase("CLOB") ||
		    type.equalsIgnoreCase("NCLOB") ||
		    type.equalsIgnoreCase("LONG VARBINARY") ||
		    type.equalsIgnoreCase("LONG VARCHAR"))
			return true;
		return false;
	}

	/**
	 * History model: the array add puts new items on top and trims the tail to limit, while the
	 * list add appends without trimming.
	 */
	class LimitedComboBoxModel extends DefaultComboBoxModel
	{
		private static final long serialVersionUID = 1L;

		int limit = Integer.MAX_VALUE;

		LimitedComboBoxModel(int limit, ArrayList<String> history)
		{
			this.limit = limit;
			if (history != null && history.size() > 0)
				add(history);
		}

		void add(ArrayList<String> strs)
		{
		    for(String s:strs)
		        addElement(s);
		}

		void add(String[] strs)
		{
			getSize();
			for (int i = 0; i < strs.length; i++)
			{
				// Each insert goes to index 0, so the last array element ends on top. Example:
				// limit 3, model [a,b], add [x,y] gives [x,a,b], then [y,x,a,b], and the trim
				// removes index 3, leaving [y,x,a].
				insertElementAt(strs[i], 0);
			}

			// trim if over limit
			int size = getSize();
			if (size > limit)
			{
				for (int i = size - 1; i >= limit; i--)
					removeElementAt(i);
			}
		}
	}

	private void convertHistory(Set<String> v)
	{
	    
		// The cast holds because the constructor installs a LimitedComboBoxModel; array order
		// follows the set's iteration order.
		LimitedComboBoxModel cbm = (LimitedComboBoxModel) historyComboBox.getModel();
		String[] s = new String[v.size()];
		cbm.add((String[]) v.toArray(s));
	}

	public void sqlTextPane_keyRelease(KeyEvent e)
	{
		// Empty text only disables Clear, whatever the key, so F12 on an empty editor runs
		// nothing. F4 empties the editor.
		if (sqlTextArea.getText().equalsIgnoreCase(""))
			queryToolbar.clearCommandButton.setEnabled(false);
		else if (e.getKeyCode() == KeyEvent.VK_F12)
			ExecuteCommand();
		else if (e.getKeyCode() == KeyEvent.VK_F4)
		{
			sqlTextArea.setText("");
			queryToolbar.clearCommandButton.setEnabled(false);
		}
		else
			queryToolbar.clearCommandButton.setEnabled(true);	
		queryToolbar.undoButton.setEnabled(sqlTextArea.canUndo());
		queryToolbar.redoButton.setEnabled(sqlTextArea.canRedo());
	}
	
	// action performed on tab selection change.
	public void tabbed_actionPerformed(ChangeEvent e) {
		// Selecting a tab that holds an AsQueryPane calls its buttonAction with a null event.
		Component comp = tabbedPane.getSelectedComponent();
		if (comp instanceof AsQueryPane) {
			((AsQueryPane) comp).buttonAction(null);
		}

	}

	public void setMessageField(String info)
	{
		messageLabel.setText(info);
		messageLabel.setToolTipText(info);
	}

	public void setDBField(String dbInfo)
	{
		dbLabel.setText(dbInfo);
		dbLabel.setToolTipText(dbInfo);
	}

	public void setQueryTimeField(long time)
	{
		// A negative time blanks the label; 37 shows the Total_ text followed by "37ms".
		if (time >= 0)
		{
			queryTimeLabel.setText(res.getString("Total_") + time + "ms");
			queryTimeLabel.setToolTipText(res.getString("Total_") + time + "ms");
		}
		else
		{
			queryTimeLabel.setText("");
			queryTimeLabel.setToolTipText("");
		}
	}

	public void setRowField(String row, int start, int end, int max)
	{
		// Example: row "5", start 1, end 100, max 500 gives "Row# :5(1 - 100)" with a MAX_Row_
		// tooltip ending in 500; start 0 blanks the text.
		if (max > 0)
			rowPositionLabel.setToolTipText(res.getString("MAX_Row_") + max);
		else
			rowPositionLabel.setToolTipText("");

		if (start != 0)
			rowPositionLabel.setText("Row# :" + row + "(" + start + " - " +
			    end + ")");
		else
			rowPositionLabel.setText("");
	}

	public void clearQueryPane()
	{
	    
		sqlTextArea.setText("");
	}

	public void clearNonQueryPane()
	{
		nonQueryTextArea.setText("");
	}

	public void clearButtonStatus(boolean enable)
	{
		queryToolbar.clearCommandButton.setEnabled(enable);
	}

	private void mySetCursor(boolean b)
	{
		// Applies the same cursor to the static frame and to both text areas, so frame must be
		// set.
		if (b == true)
		{
			frame.setCursor(wait_cursor);
			sqlTextArea.setCursor(wait_cursor);
			nonQueryTextArea.setCursor(wait_cursor);
		}
		else
		{
			frame.setCursor(defCursor);
			sqlTextArea.setCursor(defCursor);
			nonQueryTextArea.setCursor(defCursor);
		}
	}

	public void clearResultPane()
	{
		Component comp = null;
		// i > 1 because the first tab is still the result tab
		for (int i = tabbedPane.getTabCount(); i > 1; i--)
		{
			// Walks down from the last tab to index 1, so each removal leaves the indices still to
			// visit unchanged; query panes close their result set before removal.
			comp = tabbedPane.getComponentAt(i - 1);
			if (comp instanceof AsQueryPane)
			{
				((AsQueryPane) comp).closeResultSet();
			}
			tabbedPane.remove(i - 1);
		}
	}

	public void clearATab()
	{
		((AsQueryPane) tabbedPane.getSelectedComponent()).closeResultSet();
		// The cast just above needs the selected tab to hold an AsQueryPane; on tab 0 it throws
		// ClassCastException before anything is removed.
		tabbedPane.remove(tabbedPane.getSelectedIndex());
	}

	public void killHistory()
	{
		historyComboBox.removeAllItems();
	}

	public void askFocus()
	{
		sqlTextArea.requestFocus();
	}

	public String getSqlText()
	{
		return sqlTextArea.getText();
	}

	public Point getDefaultCenterLocation()
	{
		return centerLocation;
	}

	public void setDefaultCenterLocation(Point p)
	{
		centerLocation = p;
	}

	/**
	 * Copies sFile's bytes into dFile, creating dFile if needed, then deletes sFile and recreates
	 * it empty, so the source ends empty rather than gone; an IOException is shown in an error
	 * dialog.
	 */
	public void copyFile(File sFile, File dFile)
	{
		FileInputStream in = null;
		FileOutputStream out = null;
		try
		{
			dFile.createNewFile();
			in = new FileInputStream(sFile.getAbsolutePath());
			out = new FileOutputStream(dFile.getAbsolutePath());
			byte[] buff = new byte[1024];
			// read returns -1 at end of file, and each write covers only the bytes actually read
			// into the 1024-byte buffer.
			for (int read = in.read(buff); read >= 0; read = in.read(buff))
				out.write(buff, 0, read);
			in.close();
			out.close();
			sFile.delete();
			sFile.createNewFile();
		}
		catch (IOException ioe)
		{
			GuiUt.showErrorDlg(this, ioe.getMessage(), null);
		}
	}

	public void localeChanged(LocaleChangeEvent e)
	{
		// A null event falls back to LocaleManager's current locale; tab 0 and the message label
		// are then retitled, the label according to isConnect.
		if (e == null)
			res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
		else
			res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", e.getLocale());
		queryToolbar.localeChanged(e);
		tabbedPane.setTitleAt(0, res.getString("SQL_Result"));
		if(!isConnect)
		{
    		setMessageField(res.getString("No_connection"));
    	}
    	else
    		setMessageField(res.getString("Database_connected"));
		validate();
	}

	public String getHelpIDString()
	{
		// Resolved through the static helpres, which initHelpSet copies from DbFrame.
		return helpres.getString("jsql_introduction");
	}

}
