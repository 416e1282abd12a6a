/*
 * Lets the user choose which columns of the table picked on the earlier page take part in the
 * sync, by moving entries between a source list and a target list. While it is built,
 * getColumnName reads that table's primary key columns into pkInfoVector. It then queries the
 * table's columns in their stored order and fills the source list with ShowPKImage entries flagged
 * for key columns. Four buttons, double clicks and selection listeners move the selected entries
 * through addListToOtherList and removeOtherListToList. Each handler then works out again which
 * buttons are enabled from the sizes of the two lists.
 */
package wizard.sync;

import dalravia.DbFrame;
import dalravia.Index.IndexList;
import dalravia.Table.PrimaryKeyVector;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_sync3 extends WizardPanel
{
	private static final long serialVersionUID = 7566485922057362838L;

    //变量定义
    private JList source_List  = new JList();
    /**
     * addButton and removeButton move only the selected entries, while addAllButton and
     * removeAllButton move the whole list; all four start disabled.
     */
    private JButton addButton  = new JButton();
    private JButton removeButton = new JButton();
    private JButton addAllButton = new JButton();
    private JButton removeAllButton = new JButton();
	/**
	 * Holds the chosen columns. jbInit gives it a DefaultListModel, which both move helpers cast
	 * its model to.
	 */
	JList target_List = new JList();
    /**
     * The selected index of its table_ComboBox picks the table, used as an index into the owner
     * and name vectors of parentWizard.
     */
    private Panel_sync2 sync2 = null;
    private Wizard_sync parentWizard = null;

    // 主键信息
    PrimaryKeyVector pkInfoVector = new PrimaryKeyVector();


    /**
     * The fields must be assigned before jbInit, because getColumnName reads sync2 and
     * parentWizard. Any exception is only printed, which can leave the page partly built.
     */
    public Panel_sync3(Wizard_sync paraWizard,Panel_sync2 parasync2)
    {
        super(0);
        try {
            parentWizard = paraWizard;
            sync2 = parasync2;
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
        setName("SelectSrcColumnPanel");
        addAllButton.setName("AddAllButton");
        setTextPanel(new WizardTextPane(20,14,Color.white,parentWizard.res.getString("Select_Source_Columns_Projected_columns_for_every_table_must_contain_its_primary_key_columns")));
        setImage(new JLabel(DBAImageResource.getResource(this.getClass(),"/jdbaimages/syncwizard-2.gif")));

        JScrollPane jScrollPane2 = new JScrollPane();
        JScrollPane jScrollPane3 = new JScrollPane();
        // Three equal cells side by side: source list, column of buttons, target list.
        JPanel    panel0 = new JPanel(new GridLayout(1, 3, 4, 4) );
        jScrollPane2.getViewport().add(source_List, null);
        jScrollPane3.getViewport().add(target_List, null);
        JPanel    panel2 = new JPanel(new GridBagLayout());
        // Anchor 10 is GridBagConstraints.CENTER. Each button gets 15-pixel insets on every side
        // and 50 extra pixels of internal width, stacked in rows 0 to 3.
        panel2.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            ,10, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
            ,10, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(addAllButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
            ,10, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));
        panel2.add(removeAllButton, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
            ,10, GridBagConstraints.NONE, new Insets(15, 15, 15, 15), 50, 0));

        panel0.add(jScrollPane2);
        panel0.add(panel2);
        panel0.add(jScrollPane3);

        setContent(panel0);

        jScrollPane2.setAutoscrolls(true);
        jScrollPane3.setAutoscrolls(true);

        // Add and Remove stay off until a selection event turns them on.
        addButton.setEnabled(false);
        addButton.setText(parentWizard.res.getString("add_"));
        addButton.addActionListener(new ReflectionAction(this,"add_Button_actionPerformed"));

        removeButton.setText(parentWizard.res.getString("_remove"));
        removeButton.addActionListener(new ReflectionAction(this,"remove_Button_actionPerformed"));
        removeButton.setEnabled(false);

        addAllButton.setEnabled(false);
        addAllButton.setText(parentWizard.res.getString("add_all_"));
        addAllButton.addActionListener(new ReflectionAction(this,"addAll_Button_actionPerformed"));

        removeAllButton.setText(parentWizard.res.getString("_remove_all"));
        removeAllButton.addActionListener(new ReflectionAction(this,"removeAll_Button_actionPerformed"));
        removeAllButton.setEnabled(false);

        // Only a double click moves entries here; the selection change from a single click is
        // handled by the selection listeners.
        source_List.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                source_List_mouseClicked(e);
            }
        });

        target_List.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                target_List_mouseClicked(e);
            }
        });

        source_List.addListSelectionListener(
                new ReflectionListSelection(this,"source_List_valueChanged"));
        target_List.addListSelectionListener(
                new ReflectionListSelection(this,"target_List_valueChanged"));

        // The target starts empty, with the model type that the move helpers expect.
        DefaultListModel model = new DefaultListModel();
        target_List.setModel(model);

        // Must run before the size check below, so that Add All is enabled only when at least one
        // column was loaded.
        getColumnName();
        if(source_List.getModel().getSize() > 0)
        {
            addAllButton.setEnabled(true);
        }

        // One renderer instance draws the ShowPKImage entries of both lists.
        DBAListCellRenderer renderer = new DBAListCellRenderer();
        source_List.setCellRenderer(renderer);
        target_List.setCellRenderer(renderer);
    }


    //===============================================================
    // 读取所选表的列名，主键列带标记
    //===============================================================
    private void getColumnName()
    {

			// Built fresh on each call and installed at the end even when the query fails, so a
			// failed read leaves only the rows gathered before the error.
			DefaultListModel listModel = new DefaultListModel();
            PreparedStatement  stmt = null;
            ResultSet          rs = null;

			try
			{
                // Both vectors are indexed by the same combo position, so they must stay parallel,
                // with owner and name of one table at the same index.
                String tb_owner = parentWizard.thisDBTableOwnerVector.elementAt(sync2.table_ComboBox.getSelectedIndex());
                String tb_name = parentWizard.thisDBTableNameVector.elementAt(sync2.table_ComboBox.getSelectedIndex());

                 // 主键信息
                 IndexList.getIndexKeys(DbFrame.conn_DatabaseConnection.getDbConnection()
                                        ,pkInfoVector
                                        ,tb_owner
                                        ,tb_name);

				// Placeholder 1 is bound to the table name and 2 to the owner. Ordering by
				// COLUMN_ORDER shows the columns in table order.
				String s = "select COLUMN_NAME from SYSTEM.SYSCOLUMN where TABLE_NAME = ? "
				                + "and TABLE_OWNER = ?" + " order by COLUMN_ORDER";
				stmt = DbFrame.conn_DatabaseConnection.getDbConnection().prepareStatement(s);
				stmt.setString(1, tb_name);
				stmt.setString(2, tb_owner);
				rs = stmt.executeQuery();
				String colname = null;
				while (rs.next() )
				{
					// Trailing blanks are trimmed before the name is looked up in pkInfoVector.
					colname = GuiUt.rightTrim(rs.getString(1) );
                         // For example, if the key vector holds ID, the row ID becomes
                         // ShowPKImage("ID", true) and NAME becomes ShowPKImage("NAME", false).
                         boolean b = (pkInfoVector.indexOf(colname) >= 0);
                        listModel.addElement(new ShowPKImage(colname,b));
				}

				 rs.close();
                stmt.close();
			} catch (SQLException qce) {
                // Closes whatever was opened. The error is not shown, and rows already added stay
                // in listModel.
                DbaObject.close(rs);
                DbaObject.close(stmt);
			}
			source_List.setModel(listModel);
 	}


    //===============================================================
    // 把源列表中选中的项移到目标列表
    //===============================================================
    private void addListToOtherList()
    {

			// JList returns the selected indices in ascending order.
			int[] selected = source_List.getSelectedIndices();

			DefaultListModel       model = (DefaultListModel)source_List.getModel();
			DefaultListModel otherModel   = (DefaultListModel)target_List.getModel();

			Vector                  v = new Vector();
			// Removing from the highest index down keeps the lower indices valid. For example,
			// with {1,3} selected, index 3 is removed and then index 1. Removing 1 first would
			// shift the old item 3 to 2, so the wrong item would go. v collects the items in
			// reverse order.
			for (int i = selected.length - 1; i >= 0; i--)
			{
				v.addElement(model.elementAt(selected[i] ) );
				model.removeElementAt(selected[i] );
			}

			// Walking v backwards restores the original order. For v = [D, B], B is appended
			// before D, at the end of the target.
			for (int i = v.size() - 1; i >= 0; i--)
			{
				otherModel.addElement(v.elementAt(i) );


			}
			// 更新
			target_List.setModel(otherModel);
			target_List.revalidate();
			target_List.repaint();
			source_List.setModel(model);
			source_List.revalidate();
			source_List.repaint();

			// Clearing the selections fires the selection listeners. The two setEnabled calls
			// after them therefore override whatever the listeners switched on.
			source_List.clearSelection();
			target_List.clearSelection();
			removeButton.setEnabled(false);
			addButton.setEnabled(false);
    }


    //===============================================================
    // 把目标列表中选中的项移回源列表
    //===============================================================
    private void removeOtherListToList()
    {
			// Same reverse-index removal as addListToOtherList. Returned items are appended to the
			// end of the source list, not put back at their first position.
			int[] selected = target_List.getSelectedIndices();

			DefaultListModel otherModel = (DefaultListModel)target_List.getModel();
			DefaultListModel       model = (DefaultListModel)source_List.getModel();

			Vector                  v = new Vector();
			for (int i = selected.length - 1; i >= 0; i--)
			{
				v.addElement(otherModel.elementAt(selected[i] ) );

				otherModel.removeElementAt(selected[i] );
			}

			// Reverse walk over v, so the items keep their relative order from the target list.
			for (int i = v.size() - 1; i >= 0; i--)
			{
				model.addElement(v.elementAt(i) );
			}

			//更新
			source_List.setModel(model);
			source_List.revalidate();
			source_List.repaint();
			target_List.setModel(otherModel);
			target_List.revalidate();
			target_List.repaint();

			target_List.clearSelection();
			source_List.clearSelection();
			addButton.setEnabled(false);
			removeButton.setEnabled(false);
	}


    /**
     * After the move, Add All stays on only if source entries remain. Remove All is turned on
     * without checking the target size.
     */
    public void add_Button_actionPerformed(ActionEvent e)
    {
        addListToOtherList();
        if(source_List.getModel().getSize() > 0)
        {
            addAllButton.setEnabled(true);
        }
        removeAllButton.setEnabled(true);

    }

    /**
     * Mirror of add_Button_actionPerformed: Remove All stays on only while target entries remain,
     * and Add All is turned on unconditionally.
     */
    public void remove_Button_actionPerformed(ActionEvent e)
    {
        removeOtherListToList();
        if(target_List.getModel().getSize() > 0)
        {
            removeAllButton.setEnabled(true);
        }
        addAllButton.setEnabled(true);

    }

    /**
     * Selects every source index so that the shared helper moves them all, then clears the
     * selection it made.
     */
    public void addAll_Button_actionPerformed(ActionEvent e)
    {
        target_List.clearSelection();
        source_List.setSelectionInterval(0, source_List.getModel().getSize()-1);
        addListToOtherList();
        source_List.clearSelection();

        // All four buttons are switched off to cancel what the selection listeners enabled during
        // the move. Only Remove All comes back, when the target is not empty.
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeAllButton.setEnabled(false);

        if(target_List.getModel().getSize() > 0)
        {
            removeAllButton.setEnabled(true);
        }

    }

    /**
     * Same as Add All in reverse: select all target entries, move them back, and leave only Add
     * All on when the source is not empty.
     */
    public void removeAll_Button_actionPerformed(ActionEvent e)
    {
        source_List.clearSelection();
        target_List.setSelectionInterval(0, target_List.getModel().getSize()-1);
        removeOtherListToList();
        target_List.clearSelection();
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        addAllButton.setEnabled(false);
        removeAllButton.setEnabled(false);

        if(source_List.getModel().getSize() > 0)
        {
            addAllButton.setEnabled(true);
        }

    }

    /**
     * A double click moves the current selection. The buttons are left as the helper sets them,
     * with Add and Remove off.
     */
    void source_List_mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2)
        {
            addListToOtherList();
        }
    }

    void target_List_mouseClicked(MouseEvent e)
    {
        if(e.getClickCount() == 2)
        {
            removeOtherListToList();
        }

    }

    /**
     * Clears the other list so that only one list holds a selection at a time. Add is tied to the
     * source being non-empty rather than to the selection size.
     */
    public void source_List_valueChanged(ListSelectionEvent e)
	{
        target_List.clearSelection();
        if(source_List.getModel().getSize() > 0)
        {
            addButton.setEnabled(true);
            addAllButton.setEnabled(true);

            if(target_List.getModel().getSize() > 0)
            {
                removeAllButton.setEnabled(true);
                removeButton.setEnabled(false);
            }

        }
        else
        {
            addButton.setEnabled(false);
            addAllButton.setEnabled(false);
		    if(target_List.getModel().getSize() > 0)
            {
                removeButton.setEnabled(false);
                removeAllButton.setEnabled(true);
            }
        }

	}


    /**
     * Mirror of source_List_valueChanged: Remove and Remove All follow the target size, and Add is
     * forced off whenever the source still has entries.
     */
    public void target_List_valueChanged(ListSelectionEvent e)
	{
        source_List.clearSelection();
        if(target_List.getModel().getSize() > 0)
        {
            removeButton.setEnabled(true);
            removeAllButton.setEnabled(true);

            if(source_List.getModel().getSize() > 0)
            {
                addAllButton.setEnabled(true);
                addButton.setEnabled(false);
            }

        }
        else
        {
            removeButton.setEnabled(false);
            removeAllButton.setEnabled(false);
		    if(source_List.getModel().getSize() > 0)
            {
                addButton.setEnabled(false);
                addAllButton.setEnabled(true);
            }
        }
    }

}
