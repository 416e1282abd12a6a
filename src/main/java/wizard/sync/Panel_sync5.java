/*
 * Wizard page that lists the destination column settings in a DbaTable backed by a SyncTableCols
 * model. Add opens the modal Wizard_syncdest dialog, built from the parent wizard's panels, to
 * define entries. Remove deletes the selected row. Row and column selection changes keep Remove
 * enabled only while something is selected, and open the selected cell for editing.
 */
package wizard.sync;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaTable;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.TableColumnSelectionListener;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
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

public class Panel_sync5 extends WizardPanel
{
	private static final long serialVersionUID = 5572304231024489519L;

    //变量定义
    SyncTableCols jSyncTableCols = new SyncTableCols();
    /**
     * The table shows jSyncTableCols, so removeValue on the model changes the visible rows.
     */
    DbaTable jTable1 = new DbaTable(jSyncTableCols);

    /**
     * Opens the destination dialog; Remove_Button starts disabled until a cell is selected.
     */
    private JButton Add_Button  = new JButton();

    JButton Remove_Button = new JButton();
    private Wizard_sync parentWizard = null;


    public Panel_sync5(Wizard_sync paraWizard)
    {
        super(0);
        try {
            parentWizard = paraWizard;
            jbInit();

        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }

        //===============================================================
        //      Component initialization
        //===============================================================

    private void jbInit() throws Exception
    {
        setName("SelectDesColumnPanel");
        Add_Button.setName("AddButton");
		setTextPanel(new WizardTextPane(20,14,Color.WHITE,parentWizard.res.getString("Select_Destination_Columns_Press_add_button_to_set_the_destination_columns_It_can")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();

        Add_Button.setText(parentWizard.res.getString("Add"));
        Add_Button.addActionListener(new ReflectionAction(this,"Add_Button_actionPerformed"));

        Remove_Button.setText(parentWizard.res.getString("Remove"));
        Remove_Button.addActionListener(new ReflectionAction(this,"Remove_Button_actionPerformed"));
        Remove_Button.setEnabled(false);

        jScrollPane2.getViewport().add(jTable1, null);
		jTable1.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        JPanel    panel0 = createContentPanel();
        JPanel    panel1 = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		panel0.add(jScrollPane2, BorderLayout.CENTER);
        panel0.add(panel1, BorderLayout.SOUTH);

        panel1.add(Add_Button);
        panel1.add(Remove_Button);
		DefaultListModel dataModel = new DefaultListModel();
        // The model must expose at least five columns, because TableColumnModel.getColumn throws
        // for an index it does not have.
        initColumnSizes(jTable1);

        jTable1.addColumnSelectionListener(new TableColumnSelectionListener(){
			public void columnSelectionChanged(ListSelectionEvent e){
				// Events still adjusting are skipped, so the handler runs once a selection change
				// is complete.
				if(e.getValueIsAdjusting() == false) {
					TableSelectionChanged(e);
				}
			}
		});

		jTable1.addRowSelectionListener(new ListSelectionListener(){
			public void valueChanged(ListSelectionEvent e){
				if(e.getValueIsAdjusting() == false) {
					TableSelectionChanged(e);
				}
			}
		});

        if(jSyncTableCols.getRowCount() == 0)
        {
            Remove_Button.setEnabled(false);
        }
    }

    //===============================================================
    // 打开选择目标列的向导
    //===============================================================
    public void Add_Button_actionPerformed(ActionEvent e)
    {
        // Commits any cell still being edited into the model before the dialog opens.
        jTable1.editingStopped(null);

		Wizard_syncdest dlg = null;

        if(DbFrame.isWindows)
		{
			dlg = new Wizard_syncdest(DbFrame.frame, parentWizard.panels);
		}
		else
		{
		    dlg = new Wizard_syncdest(DbFrame.frame, parentWizard.panels);
        }

		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		// Being modal, setVisible blocks until the dialog is closed.
		dlg.setModal(true);
		dlg.setVisible(true);
    }

    //===============================================================
    // 删除选中的行
    //===============================================================
    public void Remove_Button_actionPerformed(ActionEvent e)
    {
        jTable1.editingStopped(null);
		// getSelectedRow gives the first selected row, or -1 when none is selected, which the
		// bounds check filters out.
		int row = jTable1.getSelectedRow();

		if (row >= 0 && row < jTable1.getRowCount())
			jSyncTableCols.removeValue(row);
		// Clearing the selection before setRemoveButton means Remove ends up disabled after each
		// delete.
		jTable1.clearSelection();
        setRemoveButton();
    }

	void setRemoveButton()
	{
		Remove_Button.setEnabled(!(jTable1.getSelectionModel().isSelectionEmpty()));
	}

	/**
	 * Starts editing the selected cell, so one click on a cell opens its editor. It does nothing
	 * when either the row or the column index is out of range.
	 */
	void TableSelectionChanged(ListSelectionEvent e)
	{
		setRemoveButton();

		if(jTable1.getSelectionModel().isSelectionEmpty())
			return;

		int row = jTable1.getSelectedRow();
		int col = jTable1.getSelectedColumn();

		if(row >= 0 && col >= 0) {
			if(row < jTable1.getRowCount() && col < jTable1.getColumnCount())
				jTable1.editCellAt(row, col);
		}
	}

    void initColumnSizes(JTable jTable1) {
		TableColumn      column = null;
		// Preferred widths in pixels for columns 0 to 4, in order.
		int[] width = {130, 120, 120, 160, 100};

		for (int i = 0; i < width.length; i++) {
			column = jTable1.getColumnModel().getColumn(i);
			column.setPreferredWidth(width[i]);
		}
	}


}
