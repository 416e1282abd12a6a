/*
 * Wizard page that lists the foreign keys found in the source, with a checkbox on each row for
 * choosing which to create. Ticking a row writes straight into that ForeignKeyInfo's create flag
 * and re-evaluates whether Execute is enabled. The "All" checkbox sets every row at once. Execute
 * copies the ticked entries, in list order, into a new list and hands it to a new
 * ForeignKeyProcess page, with this page as its previous page. Because the entries are shared
 * objects, the flags survive a trip back through Previous.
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

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ForeignKeyView extends AbstractWizardPanel
{
    private static final long serialVersionUID = -4652003406815582612L;
    private DBAResourceBundle res=
        DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",LocaleManager.getLocale());
    private String title = res.getString("Page_title_foreignkeyview");
    private odbcDialog odbcdlg=null;
    /**
     * A new process page is created on every Execute and stored here.
     */
    private AbstractWizardPanel next=null;
    /**
     * Execute button, disabled again at the end of jbInit and enabled only while at least one row
     * is ticked.
     */
    private DbaButton next_Button=new DbaButton(new Dimension(80, 24),false,res.getString("Execute"),'E',
    		DBAImageResource.getResource(getClass(),"/dbautimages/execute.gif"),
    		new ReflectionAction(this,"next_Button_actionPerformed"));
    private ForeignKeyTableModel tableModel=new ForeignKeyTableModel();
    JTable viewTable=new JTable(tableModel);
    /**
     * Applies its own state to every row through checkAll().
     */
    JCheckBox checkAll= new JCheckBox(res.getString("All"));
    /**
     * Rows of the table, in display order. The same objects go on to the process page, which
     * writes their results.
     */
    private ArrayList<ForeignKeyInfo> fkList=null;
    
    public ForeignKeyView(odbcDialog activator,ArrayList<ForeignKeyInfo> fkList)
    {
        try
        {
            odbcdlg=activator;
            this.fkList=fkList;
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
  
    void jbInit() throws Exception
    {
        DbaButton cancel_Button=new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this,"cancel_Button_actionPerformed"));
        HelpButton help_Button=new HelpButton();
          
          //***********************初始化操作界面*************************************
        checkAll.setMnemonic('A');
        // An ItemListener fires on both select and deselect, so unticking "All" also clears every
        // row.
        checkAll.addItemListener(new ItemListener(){
                 public void itemStateChanged(ItemEvent e)
                 {
                	 checkAll();
                 }})
               ;
        WizardTextArea area1 =new WizardTextArea(title, res.getString("Please_select_foreignkeyview"));
        JScrollPane jscroll2=new JScrollPane(viewTable);

          //******************初始化组件-------------------------*
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
        jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        viewTable.setBorder(BorderFactory.createLoweredBevelBorder());
        viewTable.setRowHeight(24);
          //*********************面板操作------------------------*
        JPanel panel4=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        
        JPanel panel10=new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel10.add(checkAll);
        
        JPanel panel6=new JPanel(new BorderLayout());
        panel6.add(jscroll2,BorderLayout.CENTER);
        panel6.add(panel10,BorderLayout.SOUTH);
       
        
          //***********************设置主界面*************************************
        this.setImage(DBAImageResource.getResource(getClass(),"/dttimages/ImportODBC.jpg"));
        this.setButtonBar(panel4);
        this.setTextArea(area1);
        this.setContent(panel6);

          //***********************加载帮助文件*************************************
        {
    	   	DataTransferFrame frame = DataTransferFrame.frame;
    	   	DataTransferFrame.enableDialogHelp(this,help_Button,"wizard_ImportODBC_from_tables",null);
        }
         //-----------------For setting table information-----------------------
        TableColumnModel tcsourceTableModel=viewTable.getColumnModel();
        // Column 0 is narrow because it holds only the checkbox. The JTable draws it as a checkbox
        // because getColumnClass reports Boolean.
        TableColumn col=tcsourceTableModel.getColumn(0);
        col.setPreferredWidth(30);
        col=tcsourceTableModel.getColumn(1);
        col.setPreferredWidth(200);
        col=tcsourceTableModel.getColumn(2);
        col.setPreferredWidth(100);
        col=tcsourceTableModel.getColumn(3);
        col.setPreferredWidth(200);

        // Starts disabled without scanning the rows, so any flags already set only take effect
        // after the next edit.
        next_Button.setEnabled(false);
    }

    /**
     * Scans column 0 until the first true and enables Execute only if one is found, returning the
     * same answer. For example, flags [false, true, false] stop at row 1 and return true. An empty
     * list returns false.
     */
    public boolean checkButtonStatus()
    {
        int rcount=tableModel.getRowCount();
        boolean status=false;
        Boolean value=null;
        for(int i=0;i<rcount;i++)
        {
        	// The cast holds because ForeignKeyInfo.get(0) returns the autoboxed create flag.
        	value=(Boolean)tableModel.getValueAt(i, 0);
            if(value)
            {
                status=true;
                break;
            }
            else if(i==(rcount-1))
                status=false;
        }
        if(!status)
        {
            next_Button.setEnabled(false);
        }
        else
        {
            next_Button.setEnabled(true);
        }
        return status;
    }
    public void next_Button_actionPerformed(ActionEvent e)
    {
        // Commits a checkbox edit still in progress, so its setValueAt runs before the selection
        // is checked.
        viewTable.editingStopped(null);
        if(!checkButtonStatus())
        {
            GuiUt.showWarningDlg(odbcdlg,res.getString("Warning"), res.getString("Please_select_sometable"));
            return;
        }

    	this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Keeps the fkList order and the same objects, so results written on the next page land on
        // these entries.
        ArrayList<ForeignKeyInfo> list=new ArrayList<ForeignKeyInfo>();
        for(ForeignKeyInfo fk:fkList)
	    {
	    	if (fk.create)
	    	{
	    		list.add(fk);
	    	}
	    }
    	// The constructor of the new page arms its timer, and that timer starts the statements.
    	next=new ForeignKeyProcess(odbcdlg,this,list);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        odbcdlg.Next(next);
    }
    
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        odbcdlg.dispose();
    }
    
    /**
     * Calls setValueAt on every row, which also recomputes the button state each time. A single
     * full change event then repaints the table, because setValueAt fires no event itself.
     */
    private void checkAll()
    {
        boolean value=checkAll.isSelected();
        int rcount=tableModel.getRowCount();
        for(int i=0;i<rcount;i++)
        {
            tableModel.setValueAt(value, i, 0);
        }
        tableModel.fireTableChanged(new TableModelEvent(tableModel));
    }
    
    public String getTitle()
    {
        return title;
    } 
     
    class ForeignKeyTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1850631574004449498L;
        private String[] header=new String[]{"",
                                             res.getString("Table_Name"),
                                             res.getString("FK_Name"),
                                             res.getString("Referenced_Table"),
                                             res.getString("Referenced_Column"),
                                             res.getString("Update_Rule"),
                                             res.getString("Delete_Rule")
                                            };
        
        public ForeignKeyTableModel()
        {
        }
        
        public String getColumnName(int col)
        {
            return header[col];
        }
        
        /**
         * Only the checkbox column can be edited; the descriptive columns are read-only.
         */
        public boolean isCellEditable(int row, int col)
        {
            if (col==0) return true;
            else return false;
        }
        /**
         * Only column 0 changes the entry, but the button state is recomputed on any call.
         */
        public void setValueAt(Object value, int row, int col) 
        {
            ForeignKeyInfo info=(ForeignKeyInfo)fkList.get(row);
             if (col==0) 
                 info.create=(Boolean)value;
            checkButtonStatus();
        }
          
        public int getColumnCount()
        {
            return header.length;
        }
        
        public int getRowCount() 
        {
            return fkList.size();
        }
        
        public Object getValueAt(int row,int col) 
        {
            ForeignKeyInfo info=(ForeignKeyInfo)fkList.get(row);
            return info.get(col);
        }
        
		/**
		 * Takes each column's class from row 0. Column 0 gives Boolean, which lets JTable use its
		 * checkbox renderer and editor.
		 */
		public Class<?> getColumnClass(int col)
        {
            return getValueAt(0,col).getClass();
        }   
    }   
}
