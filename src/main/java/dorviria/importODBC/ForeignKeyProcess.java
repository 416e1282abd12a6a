/*
 * Wizard page that creates the selected foreign keys on the destination connection and shows each
 * outcome. jbInit builds the page and ends by arming an Alarm with this page as its Sleeper. The
 * wakeUp callback cancels the alarm and runs doJob. doJob builds one ALTER TABLE statement per
 * entry and runs it through a single Statement. It records success or failure in that entry's
 * result and refreshes the table after each one. The Done button stays disabled until the run
 * ends; Done and Cancel then dispose the dialog, and Previous returns to the page passed in.
 */
package dorviria.importODBC;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.CheckingStatusRenderer;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import dalravia.Alarm.Alarm;
import dalravia.Alarm.Sleeper;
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
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ForeignKeyProcess extends AbstractWizardPanel implements Sleeper
{
    private static final long serialVersionUID = 4647430821231493167L;
    private DBAResourceBundle res=
        DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes",LocaleManager.getLocale());
    private String title = res.getString("Page_title_foreignkeyprocess");
    /**
     * Dialog that supplies the source and destination connections and the Next and dispose
     * navigation.
     */
    private odbcDialog odbcdlg=null;
    /**
     * Page shown again when Previous is pressed.
     */
    private AbstractWizardPanel previous=null;
    /**
     * Labelled Done. It is disabled at the end of jbInit and enabled only when doJob finishes,
     * whether or not the statements succeeded.
     */
    private DbaButton next_Button=new DbaButton(res.getString("Done"),'D',new ReflectionAction(this,"next_Button_actionPerformed"));
    /**
     * The model reads list only when queried, and the constructor assigns list before jbInit lays
     * out the table.
     */
    private ForeignKeyTableModel tableModel=new ForeignKeyTableModel();
    JTable viewTable=new JTable(tableModel);
    ArrayList<ForeignKeyInfo> list=null;
    
    /**
     * Used to start the job from the Sleeper callback rather than inside the constructor.
     */
    private Alarm clock=null;
    
    /**
     * The list holds only the entries chosen on the previous page. If jbInit throws, the exception
     * is printed and the page is left partly built with no timer set.
     */
    public ForeignKeyProcess(odbcDialog activator,AbstractWizardPanel prev,ArrayList<ForeignKeyInfo> list)
    {
        try
        {
            odbcdlg=activator;
            previous=prev;
            this.list=list;
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }
  
    /**
     * Builds the button bar in the order Previous, Done, spacer, Cancel, Help. Column 0 gets
     * CheckingStatusRenderer because get2 returns a result Value there, not a Boolean.
     */
    void jbInit() throws Exception
    {
        DbaButton back_Button=new DbaButton(res.getString("Previous"),'P',new ReflectionAction(this,"back_Button_actionPerformed"));
        DbaButton cancel_Button=new DbaButton(res.getString("Cancel"),'C',new ReflectionAction(this,"cancel_Button_actionPerformed"));
        HelpButton help_Button=new HelpButton();
          
          //***********************初始化操作界面*************************************
        WizardTextArea area1=new WizardTextArea(title,res.getString(""));
        JScrollPane jscroll2=new JScrollPane(viewTable);

          //***********************初始化组件*************************************
        back_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/previous.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
        jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        viewTable.setBorder(BorderFactory.createLoweredBevelBorder());
        viewTable.setRowHeight(24);
          //***********************面板操作*************************************
        JPanel panel4=new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(new EmptyPanel());
        panel4.add(cancel_Button);
        panel4.add(help_Button);
        
        JPanel panel10=new JPanel(new FlowLayout(FlowLayout.LEFT));
        panel10.add(new EmptyPanel(new Dimension(160,0)));
        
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
    	   	DataTransferFrame frame=DataTransferFrame.frame;
    	   	DataTransferFrame.enableDialogHelp(this,help_Button,"wizard_ImportODBC_from_tables",null);
        }
         //-----------------For setting table information-----------------------
        TableColumnModel tcsourceTableModel=viewTable.getColumnModel();
        // Only the first four columns get preferred widths; the rule columns keep the JTable
        // default.
        TableColumn col=tcsourceTableModel.getColumn(0);
        col.setPreferredWidth(50);
        col.setCellRenderer(new CheckingStatusRenderer()); 
        col=tcsourceTableModel.getColumn(1);
        col.setPreferredWidth(200);
        col=tcsourceTableModel.getColumn(2);
        col.setPreferredWidth(100);
        col=tcsourceTableModel.getColumn(3);
        col.setPreferredWidth(200);

          //-------------------------Timer-----------------------
        clock=new Alarm();
        // The timer is armed last, so tableModel and next_Button already exist when doJob uses
        // them.
        this.setTimer();
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        next_Button.setEnabled(false);
    }
    
    /**
     * Cancels any alarm already set for this page before setting a new one with argument 1L.
     */
    public void setTimer() 
    {
        clock.cancelAlarm(this);
        clock.setAlarm(this,  1L);
    }
    
    /**
     * Done only closes the dialog, because the statements have already run by the time this button
     * is enabled.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        odbcdlg.dispose();
    }
    
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        odbcdlg.dispose();
    }
    
    /**
     * Hands back the same page object, so the checkbox choices made there are still shown.
     */
    public void back_Button_actionPerformed(ActionEvent e)
    {
        odbcdlg.Next(previous);
    }
    
    public String getTitle()
    {
        return title;
    } 
    
    /**
     * For each entry, builds for example "alter table S.T foreign key F(dept_id) references
     * S.P(id) on update NO ACTION  on delete CASCADE ", where S, T, F and P are the
     * GuiUt.getIDString forms of the schema, tables and key name. Column names are appended as
     * they are.
     */
    private void doJob()
    {
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
     
        // The connection is not closed here; wakeUp decides whether to disconnect.
        Connection conn=odbcdlg.destinationConnection.getDbConnection();
        try
        {
            // One Statement serves every entry. An exception outside the per-statement catch skips
            // the remaining entries and is printed by the outer catch, but the Done button is
            // still enabled afterwards.
            Statement stmt = conn.createStatement();
            for(ForeignKeyInfo info:list)
            {
                StringBuffer sql=new StringBuffer();
                sql.append("alter table ");
                  //----------------------------------------------
                if (info.fkTable_Schema!=null)
                    sql.append(GuiUt.getIDString(info.fkTable_Schema)+".");
                sql.append(GuiUt.getIDString(info.fkTable_Name));
                  //----------------------------------------------
                sql.append(" foreign key ");
                  //----------------------------------------------
                sql.append(GuiUt.getIDString(info.fkName));
                  //----------------------------------------------
                sql.append("(");
                  //----------------------------------------------
                boolean isFirst=true;
                // Columns are joined in list order with commas, matching the referenced columns
                // position by position.
                for(String column:info.fkTable_Columns)
                {
                    if (isFirst)
                    {
                        sql.append(column);
                        isFirst=false;
                    }
                    else
                        sql.append((","+column));
                }
                  //----------------------------------------------
                sql.append(")");
                sql.append(" references ");
                  //----------------------------------------------
                if (info.pkTable_Schema!=null)
                    sql.append(GuiUt.getIDString(info.pkTable_Schema)+".");
                sql.append(GuiUt.getIDString(info.pkTable_Name));
                  //----------------------------------------------
                sql.append("(");
                  //----------------------------------------------
                isFirst=true;
                for(String column:info.pkTable_Columns)
                {
                    if (isFirst)
                    {
                        sql.append(column);
                        isFirst=false;
                    }
                    else
                        sql.append((","+column));
                }
                  //----------------------------------------------
                sql.append(")");
                  //----------------------------------------------
                switch(info.updateRule)
                { 
                // Maps the rule the same way as rule2Str: any unlisted value, including restrict,
                // becomes NO ACTION. Each clause carries its own leading and trailing space.
                case DatabaseMetaData.importedKeyCascade:
                    sql.append(" on update CASCADE ");
                    break;
               case DatabaseMetaData.importedKeySetNull:
                    sql.append(" on update SET NULL ");
                    break;
               case DatabaseMetaData.importedKeySetDefault:
                    sql.append(" on update SET DEFAULT ");
                    break;
              default:
               case DatabaseMetaData.importedKeyNoAction:
                    sql.append(" on update NO ACTION ");
                    break;
               }
                // The delete clause is always appended after the update clause, so every statement
                // states both rules explicitly.
                switch(info.deleteRule)
                {
               case DatabaseMetaData.importedKeyCascade:
                    sql.append(" on delete CASCADE ");
                    break;
               case DatabaseMetaData.importedKeySetNull:
                    sql.append(" on delete SET NULL ");
                    break;
               case DatabaseMetaData.importedKeySetDefault:
                    sql.append(" on delete SET DEFAULT ");
                    break;
              default:
               case DatabaseMetaData.importedKeyNoAction:
                    sql.append(" on delete NO ACTION ");
                    break;
                }
                // Each statement has its own catch, so a failed key is recorded and the loop moves
                // on to the next one.
                try
                {
                	stmt.executeUpdate(sql.toString());
                    // 2 marks this entry's status as succeeded for the status column.
                    info.result.value=2;
                }
                catch(SQLException e)
                {
                    // 4 marks failure. The message is the SQL text followed directly by the driver
                    // message, with no separator, and it is also printed to standard output.
                    info.result.value=4;
                    info.result.message=sql+e.getMessage();
                    System.out.println(info.result.message);
                }
                // A full table change after each entry makes column 0 reread get2, so the new
                // status appears in the view.
                tableModel.fireTableChanged(new TableModelEvent(tableModel));
            }
            stmt.close();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        next_Button.setEnabled(true);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
    /**
     * Runs doJob once and then closes both connections and sets them to null, but only when the
     * list is empty. With a non-empty list the connections stay open on the dialog.
     */
    public synchronized void wakeUp()
    {
        clock.cancelAlarm(this);
        doJob();
        if(list.size()<=0)
        {
            if(odbcdlg.sourceConnection!=null && odbcdlg.sourceConnection.isConnected())
            {
                odbcdlg.sourceConnection.disconnect();
            }
            if(odbcdlg.destinationConnection!=null && odbcdlg.destinationConnection.isConnected())
            {
                  odbcdlg.destinationConnection.disconnect();
            }
                odbcdlg.sourceConnection =null;
                odbcdlg.destinationConnection=null;
        }
    }
     
    /**
     * Same columns as the selection page, but rows come from get2, and AbstractTableModel's
     * default keeps every cell read-only.
     */
    class ForeignKeyTableModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 4663280698331513717L;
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
        
        public int getColumnCount()
        {
            return header.length;
        }
        
        public int getRowCount() 
        {
            return list.size();
        }
        
        public Object getValueAt(int row,int col) 
        {
            ForeignKeyInfo info=(ForeignKeyInfo)list.get(row);
            return info.get2(col);
        }
        
		/**
		 * Takes each column's class from row 0, so column 0 reports the result Value class.
		 */
		public Class<?> getColumnClass(int col)
        {
            return getValueAt(0,col).getClass();
        }   
    }   
}
