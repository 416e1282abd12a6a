/*
 * Lets the user pick members for the new group from two lists. The left list is loaded from the
 * database with group names followed by user names, each wrapped in a GroupMember tagged "Group"
 * or "User"; the right list starts empty and holds the chosen members. Buttons, double clicks and
 * the select-all variants move items through addListToOtherList and removeOtherListToList. Both of
 * those end by clearing the selections and calling setButtonStatus.
 */
package wizard.group;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.comp.WizardTextPane;
import zenvedex.resource.DBAImageResource;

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

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;

import wizard.WizardPanel;

/**
 * <p>Title: Panel_group3</p>
 * <p>Description: this is the third panel of Group Wizard</p>
 */

public class Panel_group3 extends WizardPanel
{
    /**
     * Candidate members, loaded once by getDBGroupUserName. Moved items are removed from here, so
     * each entry sits in only one of the two lists.
     */
    private JList jList1 = new JList();
    private DbaButton addButton = new DbaButton(new Dimension(90,24),false);
    private DbaButton removeButton = new DbaButton(new Dimension(90,24),false);
    private DbaButton addAllButton = new DbaButton(new Dimension(90,24),false);
    private DbaButton removeAllButton = new DbaButton(new Dimension(90,24),false);
    /**
     * Chosen members; package-private, unlike the source list, so it is reachable from elsewhere
     * in wizard.group.
     */
    JList jList2 = new JList();
    private Wizard_group parentWizard = null;

    public Panel_group3(Wizard_group paraWizard) {
      super(0); // full panel
      try {
         parentWizard = paraWizard;
         jbInit();
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
    }

    /**
     * Runs two queries on one Statement, groups first and then users, each ordered by name, so
     * every group appears before every user. On SQLException the error is shown against the wizard
     * and both resources are closed. Rows added before the failure still go into the model, which
     * may be empty.
     */
    private void getDBGroupUserName()
    {
      DefaultListModel listModel = new DefaultListModel();
      Statement stmt = null;
      ResultSet rs = null;

      try
      {
         stmt = DbFrame.conn_DatabaseConnection.getDbConnection()
                .createStatement();
         rs = stmt.executeQuery(
            "select GROUP_NAME from SYSTEM.SYSAUTHGROUP order by GROUP_NAME");
         while(rs.next())
         {
             listModel.addElement(new GroupMember(rs.getString(1), "Group"));
         }
         rs.close();
         rs = stmt.executeQuery(
            "select USER_NAME from SYSAUTHUSER order by USER_NAME");
         while(rs.next())
             listModel.addElement(new GroupMember(rs.getString(1), "User"));
         rs.close();
         stmt.close();

      }
      catch(SQLException que)
      {
         // Reached only on failure; on success rs and stmt were already closed inline above.
         GuiUt.showSQLException(parentWizard, null, que);
         DbaObject.close(stmt);
         DbaObject.close(rs);

      }

      jList1.setModel(listModel);
    }
    /**
     * Add all and Remove all depend only on list size, and Add and Remove only on a selection in
     * their own list. For example, an empty jList2 disables Remove all even while jList1 has a
     * selection.
     */
    private void setButtonStatus()
    {
        addAllButton.setEnabled(jList1.getModel().getSize()>0);
        removeAllButton.setEnabled(jList2.getModel().getSize()>0);
        addButton.setEnabled( ! jList1.getSelectionModel().isSelectionEmpty() );
        removeButton.setEnabled( ! jList2.getSelectionModel().isSelectionEmpty() );
    }

    private void jbInit() throws Exception {
      this.setName("AddGroupMemberPanel");

      this.setTextPanel(new WizardTextPane(18, 14, java.awt.Color.WHITE, 
        parentWizard.res.getString("You_can_be_added")));
      this.setImage(new JLabel(DBAImageResource.getResource(
         this.getClass(),"/jdbaimages/groupwizard-2.gif")));
/////////////////////////////////////////////////
      JScrollPane jScrollPane2 = new JScrollPane();
      JScrollPane jScrollPane3 = new JScrollPane();

      jScrollPane2.setAutoscrolls(true);
      jScrollPane3.setAutoscrolls(true);
      jScrollPane3.setBorder(BorderFactory.createEtchedBorder());

      // Each handler is passed to ReflectionAction only as a name string matching a public method
      // below, so renaming one of those methods also means changing its string.
      addButton.setText(parentWizard.res.getString("add_"));
      addButton.addActionListener(
         new ReflectionAction(this,"Add_Button_actionPerformed"));


      removeButton.setText(parentWizard.res.getString("_remove"));
      removeButton.addActionListener(
         new ReflectionAction(this,"Remove_Button_actionPerformed"));

      addAllButton.setText(parentWizard.res.getString("add_all_"));
      addAllButton.addActionListener(
         new ReflectionAction(this,"Add_All_Button_actionPerformed"));

      removeAllButton.setText(parentWizard.res.getString("_remove_all"));
      removeAllButton.addActionListener(
         new ReflectionAction(this,"Remove_All_Button_actionPerformed"));

      jList1.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) 
         {
            jList1_mouseClicked(e);
         }
      });

      jList2.addMouseListener(new MouseAdapter() {
         public void mouseClicked(MouseEvent e) 
         {
            jList2_mouseClicked(e);
         }
      });
////////////////////////////////////////////
      JPanel panel0 = new JPanel(new GridLayout(1,3,4,4));
      jScrollPane2.getViewport().add(jList1, null);
      jScrollPane3.getViewport().add(jList2, null);
      ////////////////////////
      JPanel panel2 = new JPanel( new GridBagLayout() );
        
      panel2.add( addButton, new GridBagConstraints(0,0,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.NONE, 
            new Insets(15,15,15,15),50,0) );
      panel2.add( removeButton, new GridBagConstraints(0,1,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.NONE, 
            new Insets(15,15,15,15),50,0) );
      panel2.add( addAllButton, new GridBagConstraints(0,2,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.NONE, 
            new Insets(15,15,15,15),50,0) );
      panel2.add( removeAllButton, new GridBagConstraints(0,3,1,1,0.0,0.0
            ,GridBagConstraints.CENTER,GridBagConstraints.NONE, 
            new Insets(15,15,15,15),50,0) );
      //////////////////////////////////////
      panel0.add(jScrollPane2); 
      panel0.add(panel2);
      panel0.add(jScrollPane3);
      this.setContent( panel0 );
      //////////////////////////////
       jList1.addListSelectionListener(
         new ReflectionListSelection(this,"jList1_valueChanged"));
       jList2.addListSelectionListener(
         new ReflectionListSelection(this,"jList2_valueChanged"));
      //////////////////////////////
      DefaultListModel model = new DefaultListModel();
      jList2.setModel( model );
      getDBGroupUserName();
      setButtonStatus();
   }

   /**
    * Appends the selected jList1 items to jList2 in ascending index order, because
    * getSelectedIndices returns sorted indices. It then deletes them from jList1 from the highest
    * index down. With selection {1,3}, deleting 3 and then 1 keeps both indices valid; deleting 1
    * first would shift the old item 3 to index 2 and remove the wrong element. With no selection
    * nothing moves.
    */
   private void addListToOtherList()
   {
        int[] selected = jList1.getSelectedIndices();
        DefaultListModel model = (DefaultListModel)jList1.getModel();
        DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
        // first add
        for( int i = 0; i < selected.length; i++ )
            otherModel.addElement( model.elementAt( selected[i] ) );
        // last remove
        for( int i = selected.length - 1; i >= 0; i-- )
            model.removeElementAt( selected[i] );
        jList2.setModel( otherModel );
        jList2.revalidate();
        jList2.repaint();
        jList1.setModel( model );
        jList1.revalidate();
        jList1.repaint();
        // With both selections cleared, setButtonStatus disables Add and Remove until the user
        // picks again.
        jList1.clearSelection();
        jList2.clearSelection();
        setButtonStatus();
   }

   /**
    * Mirror of addListToOtherList: returned items go to the end of jList1, not back to their
    * sorted place.
    */
   public void removeOtherListToList()
   {
        int[] selected = jList2.getSelectedIndices();
        DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
        DefaultListModel model = (DefaultListModel)jList1.getModel();
        // first add
        for( int i = 0; i < selected.length; i++ )
            model.addElement( otherModel.elementAt( selected[i] ) );
        // last remove
        for( int i = selected.length - 1; i >= 0; i-- )
            otherModel.removeElementAt( selected[i] );
        jList1.setModel( model );
        jList1.revalidate();
        jList1.repaint();
        jList2.setModel( otherModel );
        jList2.revalidate();
        jList2.repaint();
        jList2.clearSelection();
        jList1.clearSelection();
        setButtonStatus();
   }

   public void Add_Button_actionPerformed(ActionEvent e)
   {
        addListToOtherList();
   }
   
   public void Remove_Button_actionPerformed(ActionEvent e)
   {
        removeOtherListToList();
   }
 
   public void Add_All_Button_actionPerformed(ActionEvent e)
   {
       // Selects every jList1 row and reuses addListToOtherList; with range 3 the interval is
       // 0..2. setButtonStatus keeps this button disabled while jList1 is empty, which is the only
       // case where the interval would be 0..-1.
       int range = 0; 
        // the first list(jList1) addAll button is clicked
       DefaultListModel model = (DefaultListModel)jList1.getModel();
       range = model.size();
       jList2.clearSelection();
       jList1.setSelectionInterval(0, range - 1);
       addListToOtherList();
       jList1.clearSelection();
   }
   
   public void Remove_All_Button_actionPerformed(ActionEvent e)
   {
       // Same pattern as Add all in reverse: every jList2 row is selected and moved back to the
       // end of jList1.
       int range = 0;
      // the second list (jList2) removeAll button is clicked
       DefaultListModel otherModel = (DefaultListModel)jList2.getModel();
      //        remove jList2 item to jList1  
       range = otherModel.size();
       jList1.clearSelection();
       jList2.setSelectionInterval(0, range - 1);
       removeOtherListToList();
       jList2.clearSelection();
   }
 
   /**
    * Swing updates the selection on the press before mouseClicked runs, so the double-clicked row
    * is already selected when it is moved.
    */
   void jList1_mouseClicked(MouseEvent e) 
   {
      // when the listitem has double clicked
       if( e.getClickCount() == 2 )
            addListToOtherList();
   }
   
   void jList2_mouseClicked(MouseEvent e) 
   {
      // when the second listitem has double clicked
       if( e.getClickCount() == 2 )
            removeOtherListToList();
   }

   /**
    * Runs on each selection change in jList1, including changes made by the move methods. Clearing
    * jList2 stops the Remove button from reflecting an older pick in the other list.
    */
   public void jList1_valueChanged(ListSelectionEvent e)
   {  
       jList2.clearSelection();
       setButtonStatus();
   }
   
   public void jList2_valueChanged(ListSelectionEvent e)
   {
       jList1.clearSelection();
       setButtonStatus();
   }
}
