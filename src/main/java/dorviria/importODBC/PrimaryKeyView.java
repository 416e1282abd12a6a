/*
 * Presents a wizard page that lists primary keys and indexes as one table of checkable rows, and
 * passes the checked ones to the next step. The inner table model reads and writes directly on the
 * pkList and indexList given to the constructor. Rows 0 to pkList.size()-1 map to primary keys and
 * the remaining rows map to indexes. Column 0 toggles each entry's create flag. Every write
 * through the model re-runs checkButtonStatus, so the Execute button follows the selection.
 * Execute copies the checked entries into new lists and opens a PrimaryKeyProcess page with them
 * and the foreign key list.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Wizard page to select the primary keys and indexes to create
 */
public class PrimaryKeyView extends AbstractWizardPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * i18n resources
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
	    "dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());

	
	/**
	 * Title of current page
	 */
	private String 		title = res.getString("Page_title_primarykeyview");

	/**
	 * parent dialog
	 */
	private odbcDialog odbcdlg = null;

	/**
	 * next panel
	 */
	private AbstractWizardPanel next = null;

	/**
	 *  next button
	 */
	private DbaButton             next_Button   = 
		new DbaButton(
				new Dimension(80, 24),
				false,
				res.getString("Execute"),
				'E',
				DBAImageResource.getResource(this.getClass(), "/dbautimages/execute.gif"),
				new ReflectionAction(this, "next_Button_actionPerformed")	);

	/**
	 * pk table model
	 */
	private PrimaryKeyTableModel pkTableModel = new PrimaryKeyTableModel();
	
	/**
	 * table that shows the  result
	 */
	JTable       pkViewTable = new JTable(pkTableModel);

	/*
	 * check all checkBox
	 */	
	JCheckBox    checkAll = new JCheckBox(res.getString("All")); 
	
	/** list that for show pk*/
	private ArrayList<PrimaryKeyInfo> pkList = null;
	/** list that for show index*/
	private ArrayList<IndexInfo> indexList = null;
	/** list of all foreign key*/
	private ArrayList<ForeignKeyInfo> fkList = null;
	
	
	/**
	 * constructor
	 * @param                 parent dialog window
	 */
	public PrimaryKeyView(
		odbcDialog odbcdlg,
		ArrayList<PrimaryKeyInfo> pkList,
		ArrayList<IndexInfo> indexList,
		ArrayList<ForeignKeyInfo> fkList			)	
	{
		// The lists are stored before jbInit because the table model reads pkList and indexList
		// for every row count and cell value the table asks for.
		try 
		{
			this.odbcdlg = odbcdlg;
			this.pkList = pkList;
			this.indexList = indexList;
			this.fkList = fkList;
			jbInit();
		}

		catch (Exception e) 
		{
			// A failure during initialisation is only printed, so the page is still constructed,
			// possibly without all its components.
			e.printStackTrace();
		}
	}
	
	/**
	 * graphic components initialisation
	 * @exception Exception
	 */
	void jbInit() throws Exception 
	{
		// The button is bound to its handler by method name through ReflectionAction, so renaming
		// cancel_Button_actionPerformed would disconnect it.
		DbaButton   				cancel_Button = new DbaButton(res.getString("Cancel"), 'C',
				new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton  				help_Button   = new HelpButton();

		checkAll.setMnemonic('A');
		// Any change of the All box, checked or unchecked, overwrites the flag of every row with
		// the box's new state.
		checkAll.addItemListener(
			new ItemListener() 
			{
				public void itemStateChanged(ItemEvent e) 
				{
					checkAll();
				}
			}
		);
		
		WizardTextArea   area1             = new WizardTextArea(this.title, 
				res.getString("Please_select_primarykeyview"));
		JScrollPane      jscroll2          = new JScrollPane(pkViewTable);
		cancel_Button	 .setIcon(DBAImageResource.getResource(this.getClass(),
		"/dbautimages/cancel.gif"));

		jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		pkViewTable              .setBorder(BorderFactory    .createLoweredBevelBorder());
		pkViewTable              .setRowHeight(24);

		JPanel panel4  = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel6  = new JPanel(new BorderLayout());

		panel4.add(next_Button);
		panel4.add(new EmptyPanel());
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		
		panel10.add(checkAll);
		
		panel6.add(jscroll2, BorderLayout.CENTER);
		panel6.add(panel10, BorderLayout.SOUTH);

		this.setImage(DBAImageResource.getResource(this.getClass(),
			"/dttimages/ImportODBC.jpg"));
		this.setButtonBar(panel4);
		this.setTextArea(area1);
		this.setContent(panel6);

		// help on JFrame
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_from_tables", null );

		// Column 0 holds the checkbox and is kept narrow, the table and index name columns get 200
		// pixels each, and the columns column keeps its default width.
		TableColumn        col;
		TableColumnModel   tcsourceTableModel = pkViewTable.getColumnModel();
		col = tcsourceTableModel.getColumn(0);
		col.setPreferredWidth(30);
		col = tcsourceTableModel.getColumn(1);
		col.setPreferredWidth(200);
		col = tcsourceTableModel.getColumn(2);
		col.setPreferredWidth(200);

		// Execute starts disabled and is only enabled by checkButtonStatus, which runs after an
		// edit through the model or the All box.
		next_Button.setEnabled(false);
	}

	/**
	 * 
	 * @return boolean is some tables selected to create PK ?	
	 */
	public boolean checkButtonStatus()
	{
		// Scans column 0 and stops at the first true flag. With zero rows the loop never runs and
		// the result is false. For example, flags false, true, false stop at row 1 and enable the
		// button.
		int rowCount = pkTableModel.getRowCount();
		boolean status = false;
		Boolean b = null;
		for (int ii = 0; ii < rowCount; ii++)
		{
			b = (Boolean) pkTableModel.getValueAt(ii, 0);
			if (b)
			{
				status = true;
				break;
			}
			if (ii == rowCount - 1) status = false;
		}

		if (!status)
		{
			next_Button.setEnabled(false);
		}
		else
		{
			next_Button.setEnabled(true);
		}
		return status;
	}
	
	
	/**
	 * handler on next button
	 * @param  e
	 */
	public void next_Button_actionPerformed(
			ActionEvent      e          )
	{
		// Commits a checkbox edit still open in the table, so its value reaches the model's create
		// flag before the flags are scanned.
		pkViewTable.editingStopped(null);
		boolean status = this.checkButtonStatus();
		
		
		if (!status)
		{
			GuiUt.showWarningDlg(odbcdlg, res.getString("Warning"),
					res.getString("Please_select_sometable"));
			return;
		}

		
		// The wait cursor covers building the next page and is reset just before the page is
		// shown.
		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		PrimaryKeyInfo pki = null;
		ArrayList<PrimaryKeyInfo> fpki = new ArrayList<PrimaryKeyInfo>();
		// Only entries whose create flag is true are copied, in their original order. The lists
		// shown in the table are left unchanged.
		Iterator<PrimaryKeyInfo> it1 = pkList.iterator();		
		while(it1.hasNext())
		{
			pki = (PrimaryKeyInfo) it1.next();
			if (pki.create == true)
				fpki.add(pki);
		}
		
		IndexInfo ii = null;
		ArrayList<IndexInfo> fii = new ArrayList<IndexInfo>();
		Iterator<IndexInfo> it2 = indexList.iterator();		
		while(it2.hasNext())
		{
			ii = (IndexInfo) it2.next();
			if (ii.create == true)
				fii.add(ii);
		}
		
		
		// The new page gets this view as well as the filtered lists. fkList is passed as received,
		// without filtering.
		next = new PrimaryKeyProcess(this.odbcdlg, this, fpki, fii, fkList);
		
		this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		odbcdlg.Next(next);
	}

	/**
	 * handler on cancel button
	 */
	public void cancel_Button_actionPerformed(
			ActionEvent       e              )
	{
		// Cancel closes the whole parent dialog, ending the wizard from this page.
		odbcdlg.dispose();
	}

	/**
	 * all table checked/unchecked
	 */
	private void checkAll()
	{
		// Each setValueAt call below also calls checkButtonStatus, so the button ends in the state
		// matching the box. The final fireTableChanged repaints all rows at once.
		boolean value = this.checkAll.isSelected();

		
		int rowCount = this.pkTableModel.getRowCount();
		for (int ii = 0; ii < rowCount; ii++)
		{
			this.pkTableModel.setValueAt(Boolean.valueOf(value), ii, 0);
		}
		this.pkTableModel.fireTableChanged(new TableModelEvent(this.pkTableModel));
		
	}
	
	/**
	 * for redragn title
	 */
	public String getTitle()
	{
		return title;	
	}

	
	
	/**
	 * table model
	 *
	 */
	class PrimaryKeyTableModel extends AbstractTableModel
	{
		private static final long serialVersionUID = 1L;

		/**
		 * The column count is taken from this array's length, so the four headers define the four
		 * columns.
		 */
		private String[] header = new String[4];

		public PrimaryKeyTableModel()
		{
			// The first header is blank because that column only shows the create checkbox.
			String[]         header = {"", 
					                   res.getString("Table"),
					                   res.getString("IndexName"),
					                   res.getString("Columns")                 };
			this.header = header;
		}

		public String getColumnName(int col)
		{
			return header[col];
		}

		public boolean isCellEditable(int row, int col)
		{
			// Only the checkbox column is editable; names and columns are display only.
			if (col == 0) return true; 
			return false;
		}
		
		public void setValueAt(Object value, int row, int col)
		{
			PrimaryKeyInfo pki = null;
			IndexInfo ii = null;
			// Rows past the primary keys map into indexList by subtracting pkList.size(). For
			// example, with 2 keys and 3 indexes, row 3 maps to indexList.get(1). Writes to
			// columns other than 0 change nothing but still re-run the check.
			if (row < pkList.size())
			{
				pki = pkList.get(row);
				if (col == 0)   pki.create  = ((Boolean) value).booleanValue();
			}
				
			else
			{
				ii = indexList.get(row - pkList.size());
				if (col == 0)   ii.create = ((Boolean) value).booleanValue();
			}
			// Re-checking after every write keeps the Execute button in step with the checked
			// rows.
			checkButtonStatus();
		}

		public int getColumnCount()
		{
			return header.length;
		}

		public int getRowCount()
		{
			// Primary keys are listed first, followed by all indexes.
			int size = pkList.size() + indexList.size();
			return size;
		}
		
		public Object getValueAt(int row, int col)
		{			
			PrimaryKeyInfo pki = null;
			IndexInfo ii = null;
			if (row < pkList.size())
			{
				pki = pkList.get(row);
				switch (col)
				{
				case 0: return pki.create;
				case 1: return pki.getTableName();
				// Primary key rows have no index name, so this column shows fixed text instead.
				case 2: return "Primary Key";
				case 3: return pki.getColumns();
				default:
					return null;
				}
			}
				
			else
			{
				ii = indexList.get(row - pkList.size());
				switch (col)
				{
				case 0: return ii.create;
				case 1: return ii.getTableName();
				case 2: return ii.getIndexName();
				case 3: return ii.getColumns();
				default:
					return null;
				}
			}
		}

		public Class<?> getColumnClass(int col)
		{
			// The class is taken from the value in row 0. A Boolean in column 0 makes the JTable
			// render and edit that column as a checkbox.
			return getValueAt(0, col).getClass();
		}
	}
}
