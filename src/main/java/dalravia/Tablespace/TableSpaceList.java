/*
 * Shows the tablespace rows of the SYSTEM.SYSTABLESPACE catalog in a single-selection table, with
 * buttons to create and drop tablespaces. The constructor reads the page size, frame size and a
 * layout index from the shared connection before jbInit builds the table, loads the rows and sizes
 * the columns. Those values turn page and frame counts into byte sizes. Selection changes call
 * authority.authorise, and isAuthorised refuses the system and default tablespaces; grant switches
 * Drop and grantOnce switches Create. Double-clicking a row opens that tablespace in the tree
 * panel.
 */
package dalravia.Tablespace;

import com.dravaza.dm.dba.sca.ComponentPrivilege;
import com.dravaza.dm.dba.sca.ComponentRole;
import com.dravaza.dm.dba.sca.DbaAuthorityFactory;

import dalravia.DbFrame;
import dalravia.DbaTabbedPane;
import dalravia.tableModel.DBARowInfo;
import dalravia.tableModel.DalraViaAbstractTableModel;
import dalravia.tableModel.DbaTableModel;
import dalravia.tableModel.FileSize;

import zenvedex.DbaObject;
import zenvedex.ZenveDexDef;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaPanel;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;

public class TableSpaceList extends DbaTabbedPane implements ComponentPrivilege, ComponentRole {

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private DbaTableModel model1 = null;
    private DalraViaAbstractTableModel absModel = null;
	private JTable table1 = null;

	/**
	 * The method name passed to ReflectionAction matches Tablespace_Create_Button_actionPerformed
	 * below, so the two must be renamed together; the same holds for the Drop button.
	 */
	private DbaButton Tablespace_Create_Button = new DbaButton(new Dimension(100, 24),
												res.getString("Create"), 'C',
												DBAImageResource.getResource(
									    getClass(), "/jdbaimages/create.gif"),
												new ReflectionAction(this,
									    "Tablespace_Create_Button_actionPerformed"));
	private DbaButton Tablespace_Drop_Button = new DbaButton(new Dimension(100, 24),
												res.getString("Drop"), 'D',
												DBAImageResource.getResource(
									    getClass(), "/jdbaimages/drop.gif"),
												new ReflectionAction(this,
									    "Tablespace_Drop_Button_actionPerformed"));
	public static final String DEFAULT_TS = "DEFTABLESPACE";

    public static final String SYSTEM_TS  = "SYSTABLESPACE";

    public static final String TEMP_TS	  = "TMPTABLESPACE";

    /**
     * Bytes per page and per frame, used to turn page and frame counts into FileSize byte values.
     */
    private int byteperpage;

    private int byteperframe;

    /**
     * Index into ZenveDexDef.PE_PER_BE and PG_PER_PE for the frame byte calculation in getRowInfo.
     */
    private int bepeIndex;

    /**
     * Column positions in the row array built by getRowInfo; set in the constructor and kept in
     * the same order as columnNames in jbInit.
     */
    private int NAME ;

    private int TYPE ;

    private int READ_ONLY_MODE ;

    private int NUM_OF_FILES ;

    private int TOTAL_PAGES ;

    private int FREE_PAGES ;

    private int TOTAL_FRAMES ;

    private int FREE_FRAMES ;

    private int CREATE_TIME ;

	public TableSpaceList() {

        // These must be read before jbInit runs, because jbInit loads the rows and getRowInfo
        // multiplies by these sizes.
        this.byteperpage = DbFrame.conn_DatabaseConnection.getDbPageSize();
        this.byteperframe = DbFrame.conn_DatabaseConnection.getBlobFrameSize();
        this.bepeIndex = DbFrame.conn_DatabaseConnection.getBePeIndex();
        NAME = 0;
        TYPE = 1;
        READ_ONLY_MODE = 2;
        NUM_OF_FILES = 3;
        TOTAL_PAGES = 4;
        FREE_PAGES = 5;
        TOTAL_FRAMES = 6;
        FREE_FRAMES = 7;
        CREATE_TIME = 8;

		// A failure during construction is only printed, which leaves the panel partly built.
		try {
			jbInit();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {

		// Nine headers in the order of the NAME to CREATE_TIME indices and of the widths in
		// initColumnSizes.
		String columnNames[] = { res.getString("Name"),
								 res.getString("Type"),
								 res.getString("Read_Only_Mode_a"),
								 res.getString("num_of_files"),
								 res.getString("Total_Pages"),
								 res.getString("Free_Pages"),
								 res.getString("Total_Frames"),
								 res.getString("Free_Frames"),
								 res.getString("Creation_Time")};

		model1 = new DbaTableModel(columnNames);
        // The JTable displays absModel, which wraps model1; rows are added to model1, while
        // selection handling reads values through absModel.
        absModel = new DalraViaAbstractTableModel(model1);
		table1 = new JTable(absModel);
		DbaPanel jPanel1 = new DbaPanel(DbFrame.helpres, "tablespace.list");
		JScrollPane jScrollPane1 = new JScrollPane();
		jScrollPane1.setName("TablespacesTablePanel");
		JPanel jPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		jPanel2.setName("TablespacesButtonPanel");
		model1.setTargetTableValueChanged(this,"table1_valueChanged");

		setPreferredSize(new Dimension(420, 420));
		jPanel1.setLayout(new BorderLayout());
		jScrollPane1.setBorder(BorderFactory.createLoweredBevelBorder());

                absModel.addMouseListenerToHeaderInTable(table1);
                table1.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
                table1.getSelectionModel().addListSelectionListener(new ReflectionListSelection(this,"table1_valueChanged"));
       		table1.addMouseListener(new MouseAdapter() {
           	@Override
           	public void mouseClicked(MouseEvent e) {
           		table1_mouseClicked(e);
           	}
       		});

		add(jPanel1, res.getTitle("Tablespaces"));
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(Tablespace_Create_Button, null);
		jPanel2.add(Tablespace_Drop_Button, null);
		jScrollPane1.getViewport().add(table1, null);

		// Rows are loaded before the columns are sized and before authority is created.
		getTableSpaceList();

		table1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS );

        initColumnSizes(table1);

		authority = DbaAuthorityFactory.create(this);

        // On a local connection authoriseOnce decides the Create button; on a remote one Create is
        // disabled outright.
        if(DbFrame.frame.isLocalHost){
            authority.authoriseOnce();
        }else{
            this.grantOnce(false);
        }

        // Drop starts disabled until a selection is authorised.
        this.grant(false);

		// set component names
		this.setName("TablespacesTabbedPane");
		Tablespace_Drop_Button.setName("DropButton");
		Tablespace_Create_Button.setName("CreateButton");
		table1.setName("TablespacesTable");
	}

    @Override
    public int getComponentType(){
        return 0;
    }

    @Override
    public void grantOnce(boolean grant){
        Tablespace_Create_Button.setEnabled(grant);
    }

    @Override
    public void grant(boolean grant){
        Tablespace_Drop_Button.setEnabled(grant);
    }

    /**
     * Only the system and default tablespaces are refused here; the temporary one passes, although
     * isSystemTS counts it as a system tablespace.
     */
    @Override
    public boolean isAuthorised(){
        // can't drop system tablespace and default tablespace
        int row = this.table1.getSelectedRow();
        String s = this.absModel.getValueAt(row, 0).toString().trim();

	if( s.equals(SYSTEM_TS) || s.equals(DEFAULT_TS) )
                return false;
        return true;

    }

	public void table1_valueChanged(ListSelectionEvent e) {
            // An empty table disables Drop without asking authority.
            if(this.absModel.getRowCount()<=0){
                this.grant(false);
                return;
            }
            this.authority.authorise();

	}

	private void getTableSpaceList() {

		Statement stmt = null;
		ResultSet rs = null;

		try {
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

			String query = "select TS_NAME, TS_TYPE, NUM_FILES, NUM_PAGES, NUM_FREE_PAGES, " +
						   "NUM_FRAMES, NUM_FREE_FRAMES, DWTOSTR(CREATE_TIME) " +
						   "from SYSTEM.SYSTABLESPACE";
			rs = stmt.executeQuery(query);

			while(rs.next()) {
				// Column 2 (TS_TYPE) is passed as both the type and the read-only argument, and
				// getRowInfo decodes both cells from that one code.
				model1.addValue(new DBARowInfo(getRowInfo(rs.getString(1),
												 rs.getShort(2),
												 rs.getShort(2),
												 rs.getInt(3),
												 rs.getInt(4),
												 rs.getInt(5),
                                                                                 rs.getInt(6),
												 rs.getInt(7),
												 rs.getString(8))));
			}

			// On success the resources are closed here; on an SQLException the catch closes what
			// was opened and shows the error dialog instead.
			rs.close();
			stmt.close();
			rs = null;
			stmt = null;

			// The status bar shows the number of rows loaded.
			DbFrame.frame.setStatusDisc(res.getString("Number_of_tablespaces") + " "
									   + model1.getRowCount());
        } catch (SQLException sqle) {
        	DbaObject.close(rs);
        	DbaObject.close(stmt);
        	GuiUt.showSQLException(DbFrame.frame, null, sqle);
        }
	}

	private void initColumnSizes(JTable table) {

		TableColumn column = null;
		Component comp = null;

		// Preferred widths for the nine columns, in column order.
		int[] sizes = new int[] { 120, 80, 100, 60, 80, 80, 80, 80, 100 };

		for(int i = 0; i < 9; i++) {
			column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(sizes[i]);
		}
	}

	private Object[] getRowInfo(String name, short type, short read_only,
								int num_of_files, int total_pages,
								int free_pages, int total_frames,
								int free_frames, String create_time) {

		Object[] data = new Object[9];
		data[NAME] = GuiUt.rightTrim(name);

		// Decodes the type code: 0 is regular read-write, 1 auto-extend read-write, 2 regular
		// read-only and 3 auto-extend read-only; any other value leaves both cells null.
		switch(type) {
			case 0:
				data[TYPE] = new String(res.getString("Regular"));
				data[READ_ONLY_MODE] = new String(res.getString("Read_Write"));
				break;
			case 1:
				data[TYPE] = new String(res.getString("Auto_Extend"));
				data[READ_ONLY_MODE] = new String(res.getString("Read_Write"));
				break;
			case 2:
				data[TYPE] = new String(res.getString("Regular"));
				data[READ_ONLY_MODE] = new String(res.getString("Read_Only"));
				break;
			case 3:
				data[TYPE] = new String(res.getString("Auto_Extend"));
				data[READ_ONLY_MODE] = new String(res.getString("Read_Only"));
				break;
		}

		data[NUM_OF_FILES] = new Integer(num_of_files);
		// FileSize pairs the count with its byte total. The cast to long keeps large products from
		// overflowing int, e.g. 1,000,000 pages × 8192 bytes = 8,192,000,000.
		data[TOTAL_PAGES] = new FileSize(total_pages, ((long)total_pages) * byteperpage);
		data[FREE_PAGES] = new FileSize(free_pages, ((long)free_pages) * byteperpage);
        // usable frame bytes: frames used by BE/PE headers only hold a page each
        long BE=(long)Math.ceil((double)total_frames/(1+ZenveDexDef.PE_PER_BE[bepeIndex]*(ZenveDexDef.PG_PER_PE[bepeIndex]+1)));
        // The remaining frames form groups of PG_PER_PE+1 with one PE header each; continuing the
        // example, PE = ceil(88/4) = 22.
        long PE=(long)Math.ceil((double)(total_frames-BE)/(ZenveDexDef.PG_PER_PE[bepeIndex]+1));
        // Each of the PE+BE header frames is counted at page size, not frame size; in the example
        // that is 100 × frame bytes minus 34 × (frame bytes − page bytes).
        long temp=((long)total_frames)*byteperframe-(byteperframe-byteperpage)*(PE + BE);

		data[TOTAL_FRAMES] = new FileSize(total_frames, temp);
		// Free frames are converted at full frame size, without the header deduction applied to
		// the total.
		data[FREE_FRAMES] = new FileSize(free_frames, ((long)free_frames) * byteperframe);
		data[CREATE_TIME] = create_time;

		return data;
	}

	public void Tablespace_Create_Button_actionPerformed(ActionEvent e) {

		// Opens creation choice 0, then rebuilds the tablespace tree.
		DbFrame.frame.menubar.CreateObjectChoice(0);
        DbFrame.frame.treePanel.refreshTableSpaceTree();
    }

	public void Tablespace_Drop_Button_actionPerformed(ActionEvent e) {

		// Reads the tablespace name from model1 at the selected row; only a successful drop
		// updates the tree for object kind 0.
		int row = table1.getSelectedRow();
		String ts_name = (String) model1.getValueAt(row, NAME);

		if(DbFrame.conn_DatabaseConnection.dropTablespace(ts_name, false)) {
			DbFrame.frame.treePanel.afterDropObject(0);
		}
    }

	void table1_mouseClicked(MouseEvent e) {
          int row;
          String ts_name;
          // Only double clicks act, and a row outside the table, including -1 when nothing is
          // selected, is ignored.
          if(e.getClickCount() >= 2) {
              row = table1.getSelectedRow();

              if(row < 0 || row >= absModel.getRowCount()) {
                  return;
              }

              ts_name = (String)absModel.getValueAt(row, 0);
              DbFrame.frame.treePanel.openTablespaceTree(ts_name);
              return;
          }
	}
        // true for the default, system and temporary tablespaces
        public static boolean isSystemTS(String tsName){
              boolean is=false;
              // The comparison is exact and case-sensitive; a null tsName throws
              // NullPointerException.
              if(tsName.equals(TableSpaceList.DEFAULT_TS)){
                       is=true;
              }else if(tsName.equals(TableSpaceList.SYSTEM_TS)){
                       is=true;
              }else if(tsName.equals(TableSpaceList.TEMP_TS)){
                       is=true;
              }else{
            	   is=false;
              }
              return is;
        }
}
