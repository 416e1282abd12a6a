/*
 * Shows the destination columns of an asynchronous setup as an editable table and lets the user
 * add or remove them. The table is built over a single ASyncTableCols model. Add first commits any
 * open cell edit, then opens a modal Wizard_asyncdest dialog over the main frame, passing the
 * parent wizard's panels. Remove deletes the selected row from that model. Row and column
 * selection listeners share one handler, which keeps the Remove button in step with the selection
 * and starts editing the selected cell.
 */
package wizard.async;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import wizard.WizardPanel;

public class Panel_async5 extends WizardPanel
{
    /**
     * Rows shown by jTable1 live here, so removing a value from this model is how a row is deleted
     * from the table.
     */
    ASyncTableCols jASyncTableCols = new ASyncTableCols();    
    DbaTable jTable1 = new DbaTable(jASyncTableCols);
    JButton addButton = new JButton();
    JButton removeButton = new JButton();  
    private Wizard_async parentWizard = null; 
  
    public Panel_async5(Wizard_async paraWizard)
    {
        super(0);
        try
        {
            // Must be assigned before jbInit, which reads the resource bundle through it; if
            // jbInit throws, the trace is printed and the panel stays partly built.
            parentWizard = paraWizard;
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setName("SelectDesColumnPanel");               
        addButton.setName("AddButton");         
        setTextPanel(new WizardTextPane(20, 14,
        Color.WHITE, parentWizard.res.getString("Select_Destination_Columns_Press_add_button_to_set_the_destination_columns")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/asyncwizard-2.gif")));   
        JScrollPane jScrollPane2 = new JScrollPane();
        jScrollPane2.setAutoscrolls(true);
        jScrollPane2.getViewport().add(jTable1, null);

        JPanel panel0 = createContentPanel();
        JPanel panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));        
        panel0.add(jScrollPane2, BorderLayout.CENTER);
        panel0.add(panel1,BorderLayout.SOUTH);
        panel1.add(addButton);
        panel1.add(removeButton);
        addButton.setText(parentWizard.res.getString("Add"));
        addButton.addActionListener(new ReflectionAction(this,"addButton_actionPerformed"));
        removeButton.setText(parentWizard.res.getString("Remove"));
        removeButton.addActionListener(new ReflectionAction(this,"removeButton_actionPerformed"));
        // Starts disabled because nothing is selected yet; setRemoveButton re-evaluates it after
        // each selection change or removal.
        removeButton.setEnabled(false);     
        jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        DefaultListModel columnModel = new DefaultListModel();  
        // Sets preferred widths for the first five columns, so the table model must expose at
        // least that many.
        initColumnSizes(jTable1);
        // Row and column changes both go to TableSelectionChanged, so moving to another column of
        // the same row also starts an edit; adjusting events are skipped so the handler runs once
        // per finished gesture.
        jTable1.addRowSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {               
                if(!e.getValueIsAdjusting())
                    Panel_async5.this.TableSelectionChanged(e);                   
            }
        });
            jTable1.addColumnSelectionListener(new TableColumnSelectionListener()
            {
                public void columnSelectionChanged(ListSelectionEvent e)
                {
                    if(!e.getValueIsAdjusting())
                        Panel_async5.this.TableSelectionChanged(e);                 
                }
            });
    }
	  
    public void addButton_actionPerformed(ActionEvent e)
    {
        Wizard_asyncdest dlg = null;
        // Commits a cell still being edited so its value is stored before the dialog opens.
        jTable1.editingStopped(null);           
		if(DbFrame.isWindows)
            dlg = new Wizard_asyncdest(DbFrame.frame,parentWizard.panels);
        else
            dlg = new Wizard_asyncdest(DbFrame.frame,parentWizard.panels);      
        GuiUt.setCenterLocation(DbFrame.frame, dlg);
        // Being modal, show blocks until the dialog is closed.
        dlg.setModal(true);
        dlg.show();        
    }

    public void removeButton_actionPerformed(ActionEvent e)
    {      
        // Commits the open edit before the row is removed so the editor value is not written into
        // a row that has shifted.
        jTable1.editingStopped(null);
        // Remove is enabled only while the selection is non-empty, so this is normally a valid row
        // index.
        int row = jTable1.getSelectedRow();
        jASyncTableCols.removeValue(row);
        // With the selection cleared, setRemoveButton disables Remove again until a new row is
        // picked.
        jTable1.clearSelection();
        setRemoveButton();
    }
    
    void setRemoveButton()
    {
        removeButton.setEnabled(!jTable1.getSelectionModel().isSelectionEmpty());
    }

    /**
     * Refreshes Remove, then opens the selected cell for editing only if a row and column are
     * selected and still lie within the table; for example, with row 3 selected in a table now
     * holding 3 rows, row >= getRowCount and no edit starts.
     */
    void TableSelectionChanged(ListSelectionEvent e)
    {
        setRemoveButton();
        if(jTable1.getSelectionModel().isSelectionEmpty()) return;
        int row = jTable1.getSelectedRow();
        int col = jTable1.getSelectedColumn();
        if(row < 0 || col < 0) return;
        if(row >= jTable1.getRowCount()|| col >= jTable1.getColumnCount()) return;
        jTable1.editCellAt(row,col);
    }
    
    /**
     * Widths are in pixels for columns 0 to 4 in order; with AUTO_RESIZE_ALL_COLUMNS they act as
     * starting proportions that Swing stretches or shrinks to fit the viewport.
     */
    void initColumnSizes(JTable jTable1)
    {
        TableColumn column = null;
        Component comp = null;
        int[] sizes = { 130,120,120,160,100,};
        for (int i = 0; i < sizes.length; i++)
        {
            column = jTable1.getColumnModel().getColumn(i);
            column.setPreferredWidth(sizes[i]);
        }
    }	 
}
