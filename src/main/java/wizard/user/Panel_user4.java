/*
 * Wizard page for choosing groups for the new user, using two lists. The left list (jList1) is
 * filled once at construction from SYSAUTHGROUP group names, and the right list (jList2) holds the
 * chosen entries. The Add and Remove buttons, their "all" variants, and double-clicks all move the
 * selected entries between the two DefaultListModels through addListToOtherList or
 * removeOtherListToList. After each move and each selection change, buttonRule recomputes which
 * buttons are enabled. Buttons and selection listeners reach the public handlers by method name
 * through ReflectionAction and ReflectionListSelection, so renaming a handler requires changing
 * its string too.
 */
package wizard.user;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

public class Panel_user4 extends WizardPanel
{
    
    /**
     * Source list of groups not yet chosen; its model is replaced by getDBGroupName at the end of
     * jbInit.
     */
    private JList jList1 = new JList();
    private Wizard_user parentWizard = null;

    private DbaButton addButton = new DbaButton(new Dimension(90, 24), false);
    private DbaButton removeButton = new DbaButton(new Dimension(90, 24), false);
    private DbaButton addAllButton = new DbaButton(new Dimension(90, 24), false);
    private DbaButton removeAllButton = new DbaButton(new Dimension(90, 24), false);
    
    /**
     * Chosen entries, package-visible. Each entry is a plain String that still carries the "(
     * Group ) " prefix, since moves only trim surrounding whitespace.
     */
    JList jList2 = new JList();
      
    public Panel_user4(Wizard_user paraWizard)
    {
        super(0);
        
        try
        {
            parentWizard = paraWizard;
            
            jbInit();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Loads every group name in ascending order into a fresh model and installs it on jList1.
     * setModel runs after the catch, so on an SQLException the list gets whatever rows were read
     * before the failure, possibly none, after the error is shown.
     */
    private void getDBGroupName()
    {
    	final DefaultListModel listModel = new DefaultListModel();
    
        Statement stmt = null;
        ResultSet rs = null;

        try
        {
        	// Uses the shared connection held by DbFrame.conn_DatabaseConnection rather than
        	// opening one.
        	stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

            rs = stmt.executeQuery("select GROUP_NAME from SYSAUTHGROUP order by GROUP_NAME");

            while (rs.next())
            {
            	// Surrounding spaces are trimmed from the name, and a fixed label is prepended so
            	// the list entry is not the bare group name.
            	listModel.addElement("( Group ) " + rs.getString(1).trim());
            }

            rs.close();
            stmt.close();
        }
        catch (SQLException que)
        {
            GuiUt.showSQLException(parentWizard, null, que);
            DbaObject.close(rs);
            DbaObject.close(stmt);
        }
        
        jList1.setModel(listModel);
    }
    
    private void jbInit() throws Exception
    {
        this.setName("AddUserToGroupPanel");
        
        setTextPanel(new WizardTextPane(20, 14, Color.WHITE, parentWizard.res.getString("add_user_to_group")));
        
        setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/userwizard-2.gif")));
               
        final JScrollPane jScrollPane2 = new JScrollPane();
        final JScrollPane jScrollPane3 = new JScrollPane();
        
        jScrollPane2.setAutoscrolls(true);
        jScrollPane3.setAutoscrolls(true);
        
        jScrollPane3.setBorder(BorderFactory.createEtchedBorder());
    	
    	addButton.setText(parentWizard.res.getString("add_"));
    	addButton.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));
    	
    	removeButton.setText(parentWizard.res.getString("_remove"));
    	removeButton.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
		
    	addAllButton.setText(parentWizard.res.getString("add_all_"));
    	addAllButton.addActionListener(new ReflectionAction(this, "Add_All_Button_actionPerformed"));
    	
    	removeAllButton.setText(parentWizard.res.getString("_remove_all"));
    	removeAllButton.addActionListener(new ReflectionAction(this, "Remove_All_Button_actionPerformed"));
        
    	jList1.addMouseListener(new MouseAdapter()
                	    	    {
        							public void mouseClicked(MouseEvent e)
        							{
        								jList1_mouseClicked(e);
        							}
                	    	    }
                	    	);
    
    	jList2.addMouseListener(new MouseAdapter()
    							{
    								public void mouseClicked(MouseEvent e)
    								{
    									jList2_mouseClicked(e);
    								}
    							}
    						);
    
    
    	final JPanel centerPanel = new JPanel(new GridLayout(1, 3, 4, 4));
    
    
    	jScrollPane2.getViewport().add(jList1, null);
    
    	jScrollPane3.getViewport().add(jList2, null);
    
    	final JPanel buttonPanel = new JPanel(new GridBagLayout());

    	buttonPanel.add(addButton,
    					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
    										 , GridBagConstraints.CENTER
    										 , GridBagConstraints.NONE, new Insets(15, 15, 15, 15)
    										 , 50, 0));
    	buttonPanel.add(removeButton,
    					new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
    										 , GridBagConstraints.CENTER
    										 , GridBagConstraints.NONE, new Insets(15, 15, 15, 15)
    										 , 50, 0));
    	buttonPanel.add(addAllButton,
    					new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
    										 , GridBagConstraints.CENTER
    										 , GridBagConstraints.NONE, new Insets(15, 15, 15, 15)
    										 , 50, 0));
    	buttonPanel.add(removeAllButton,
    					new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
    										 , GridBagConstraints.CENTER
    										 , GridBagConstraints.NONE, new Insets(15, 15, 15, 15)
    										 , 50, 0));

    	centerPanel.add(jScrollPane2);
    	centerPanel.add(buttonPanel);
    	centerPanel.add(jScrollPane3);
    	
    	add(centerPanel, BorderLayout.CENTER);
    
    	jList1.addListSelectionListener(new ReflectionListSelection(this,"jList1_valueChanged"));
    
    	jList2.addListSelectionListener(new ReflectionListSelection(this, "jList2_valueChanged"));
        
    	// Both move methods cast each list's model to DefaultListModel. jList2 must therefore get
    	// one here, and replacing either model with another ListModel type would make them throw
    	// ClassCastException.
    	final DefaultListModel model = new DefaultListModel();
    	
		jList2.setModel(model);
    
    	getDBGroupName();
    }
 
    /**
     * getSelectedIndices is ascending, so walking it backwards removes from the bottom up and
     * keeps the indices still to be processed valid. For example, with [A,B,C,D] and {1,3}
     * selected, D is removed first, then B, giving v=[D,B]. The second loop walks v backwards and
     * appends B then D, preserving their top-to-bottom order. With no selection nothing moves, but
     * the lists are still refreshed and buttonRule still runs.
     */
    private void addListToOtherList()
    {
    	final int[] selected = jList1.getSelectedIndices();
        
    	final DefaultListModel model = (DefaultListModel)jList1.getModel();

		final DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
            
		final Vector v = new Vector();

		for (int i = selected.length - 1; i >= 0; --i)
		{
		    v.addElement(model.elementAt(selected[i]).toString().trim());
		    model.removeElementAt(selected[i]);
		}
		
		for (int i = v.size() - 1; i>=0; --i)
		{
			otherModel.addElement(v.elementAt(i).toString());
		}
		
		jList2.setModel(otherModel);
		jList2.revalidate();
		jList2.repaint();
		
		jList1.setModel(model);
		jList1.revalidate();
		jList1.repaint(); // repaint to make list change at once
		
		// Clearing both selections after the move leaves Add and Remove disabled until the user
		// selects again.
		jList1.clearSelection();
		jList2.clearSelection();
		
		buttonRule();
    }
    
    /**
     * Mirror of addListToOtherList for the other direction. Returned entries are appended at the
     * end of jList1, so they lose their alphabetical place from the original query.
     */
    private void removeOtherListToList()
    {
    	final int[] selected = jList2.getSelectedIndices();
        
		final DefaultListModel otherModel = (DefaultListModel)jList2.getModel();

    	final DefaultListModel model = (DefaultListModel)jList1.getModel();
  
		final Vector v = new Vector();

		for (int i = selected.length - 1; i >= 0; --i)
		{
			v.addElement(otherModel.elementAt(selected[i]).toString().trim());
		    otherModel.removeElementAt(selected[i]);
		}
		
		for (int i = v.size() - 1; i>=0; --i)
		{
			model.addElement(v.elementAt(i).toString());
		}
		
		jList1.setModel(model);
		jList1.revalidate();
		jList1.repaint();
		
		jList2.setModel(otherModel);
		jList2.revalidate();
		jList2.repaint();
		
		jList2.clearSelection();
		jList1.clearSelection();
		
		buttonRule();
    }
    
    public void Add_Button_actionPerformed(ActionEvent e)
    {
    	addListToOtherList();
    }
    
    public void Remove_Button_actionPerformed(ActionEvent e)
    {
    	removeOtherListToList();
    }

    /**
     * Selects every row and then moves them all. On an empty list the interval is (0, -1), and
     * buttonRule keeps this button disabled in that case after its first run.
     */
    public void Add_All_Button_actionPerformed(ActionEvent e)
    {
        jList1.setSelectionInterval(0, jList1.getModel().getSize() - 1);
        
        addListToOtherList();
    }
    
    public void Remove_All_Button_actionPerformed(ActionEvent e)
    {
        jList2.setSelectionInterval(0, jList2.getModel().getSize() - 1);
        
        removeOtherListToList();
    }

    /**
     * By the second click the first one has already selected the row, so the double-click moves
     * that selection.
     */
    void jList1_mouseClicked(MouseEvent e)
    {
		if (e.getClickCount() == 2)
		{
		    addListToOtherList();
		}
    }
    
    void jList2_mouseClicked(MouseEvent e)
    {
		if (e.getClickCount() == 2)
		{
		    removeOtherListToList();
		}
    }

    // ========= Rule for Button status =====
    
    public void jList1_valueChanged(ListSelectionEvent e)
    {
		buttonRule();
    }
    
    public void jList2_valueChanged(ListSelectionEvent e)
    {
		buttonRule();
    }
    
    /**
     * Add and Remove need a selection in their own source list, and the "all" buttons need that
     * list to be non-empty. For example, right after Add All, jList1 is empty and both selections
     * are cleared, so only Remove All stays enabled.
     */
    private void buttonRule()
    {
		addButton.setEnabled(     ! jList1.getSelectionModel().isSelectionEmpty() );
		removeButton.setEnabled(  ! jList2.getSelectionModel().isSelectionEmpty() );
		addAllButton.setEnabled(    jList1.getModel().getSize() > 0              );
		removeAllButton.setEnabled( jList2.getModel().getSize() > 0              );
    }
    
}
