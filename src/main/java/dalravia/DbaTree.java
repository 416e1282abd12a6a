/*
 * Extends the shared DbaTree with mouse, keyboard and type-ahead behavior. A press outside a row's
 * bounds still selects the nearest row, and a double-click there toggles expansion. The Delete key
 * drops the selected table through the current database connection and refreshes the tree panel.
 * getNextMatch replaces JTree's prefix search with a case-insensitive substring search whose scope
 * depends on the selected node: that node's children, its siblings, or all visible rows.
 * lastSearch is the only state kept between searches.
 */
package dalravia;

import dalravia.TreeNode.DBATreeNode;
import dalravia.TreeNode.DatabaseTreeNode;
import dalravia.TreeNode.TableTreeNode;

import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Enumeration;

import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * 한 프로젝트 혹은 접속된 정보에 따른 DBMS의 계층트리를 생성하는 것이다.
 * @see dalravia.DbFrame
 */
public class DbaTree extends zenvedex.comp.DbaTree 
{
	private static final long serialVersionUID = -4774351499468741339L;

	public DbaTree(DefaultTreeModel model)
	{
		super(model);
		    
	    MouseListener ml = new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				// Returns the nearest row even when the press lands beside a row's label, so the
				// row bounds are checked below to tell the two cases apart.
				int selRow = DbaTree.this.getClosestRowForLocation(e.getX(), e.getY());
				
				// -1 is returned only when the tree has no rows.
				if(selRow != -1)
				{
					Rectangle r = DbaTree.this.getRowBounds(selRow);
					// Outside means the point lies left, right, above or below the row's bounds.
					// JTree's own handling does not select the row in that case, so it is selected
					// here.
					boolean outside = (e.getX() < r.x || e.getX() > r.x + r.width
									|| e.getY() < r.y || e.getY() >= r.y + r.height);
					
					if(outside)
					{
				        DbaTree.this.setSelectionRow(selRow);
				        System.out.println("manual selection: "+selRow);
				        
				        // Double-clicking beside the label toggles the row. JTree's own
				        // double-click handling covers clicks on the label itself.
				        if(e.getClickCount() == 2)
				        {
				            if(DbaTree.this.isCollapsed(selRow))
				            	DbaTree.this.expandRow(selRow);
				            else if(DbaTree.this.isExpanded(selRow))
				            	DbaTree.this.collapseRow(selRow);
				        }
					}
					else
						System.out.println("auto selection: "+selRow);
					
				}
			}
		};
		
	    addMouseListener(ml);
		
		// 트리에 키보드 이벤트를 추가하는 부분임. Delete 키로 선택된 테이블을 삭제한다.
		addKeyListener(new KeyAdapter()
            {
                public void keyPressed(KeyEvent evt)                                    
                {                                                                          
                	// Only table nodes react. On a successful drop, the tree panel is told to
                	// update with the argument 1.
                	if(evt.getKeyCode() == KeyEvent.VK_DELETE)
                	{
                		Object	obj = getLastSelectedPathComponent();              
                		
                		if(obj instanceof TableTreeNode)                                   
                		{
    						if(DbFrame.conn_DatabaseConnection.dropTable((TableTreeNode)obj))
    							DbFrame.frame.treePanel.afterDropObject(1);
                		}
                	}
                }
            });

	} 
	
	/**
	 * The last prefix that matched in the sibling search. It decides whether a longer, typed-on
	 * prefix starts from the current node again.
	 */
	private String	lastSearch = "";

	/**
	 * Overrides JTree's type-ahead lookup. Both the prefix and the node text are upper-cased, so
	 * matching ignores case, and it matches any part of the text, not just the start.
	 */
	public TreePath getNextMatch(String prefix, int startingRow, Position.Bias bias)
    {                                                                                                                                                                                      
		int			max = getRowCount();                                                                                                                                                       
		int			row;                                                                                                                                                                   
			                                                                                                                                                                                   
		if (prefix == null) 
		{                                                                                                                                                                 
			throw new IllegalArgumentException();                                                                                                                                          
		}                                                                                                                                                                                  
		                                                                                                                                                                                   
		// Follows JTree's contract for getNextMatch: a null prefix or a start row outside 0 to row
		// count minus 1 is rejected.
		if (startingRow < 0 || startingRow >= max) 
		{                                                                                                                                                              
			throw new IllegalArgumentException();                                                                                                                                          
		}                                                                                                                                                                                  
		
		prefix = prefix.toUpperCase();                                                                                                                                                     
    
		// Forward bias steps down the rows and any other bias steps up. Only the row-wide search
		// at the end uses this.
		int		increment = (bias == Position.Bias.Forward) ? 1 : -1;                                                                                                                                 
		int		start = startingRow;                                                                                                                                                        
		row = start;                                                                                                                                                                       
		
		Object	obj = getLastSelectedPathComponent();              
		
		if(obj instanceof DatabaseTreeNode)                                   
		{
			// With a database node selected, only its direct children are searched, in order, and
			// the first child whose text contains the prefix is returned. The child is not
			// expanded and lastSearch is not updated.
			Enumeration<DefaultMutableTreeNode>	enumObj = ((DatabaseTreeNode)obj).children();
			DefaultMutableTreeNode				dbaObj  = null;                                              
			String								text;                                          
			
			while(enumObj.hasMoreElements())                                  
			{                                                                                                                                                                              
				dbaObj = (DefaultMutableTreeNode)enumObj.nextElement();                                                                                                                
				// The selection and expansion flags come from startingRow, not from the child, and
				// only affect how the text is rendered.
				text = convertValueToText(dbaObj, isRowSelected(row),isExpanded(row),true, row, false);                                                                                             
				
				if(text.toUpperCase().contains(prefix))                                       
					return new TreePath(dbaObj.getPath());                                                                                                                            					
			}                                                                                                                                                                              
		}                                                                                                                                                                                  
		else if(obj instanceof DBATreeNode)                                   
		{                                                                                                                                                                                  
			DefaultMutableTreeNode next=null;                                                                                                                                                      
	                                                                                                                                                                                   
			// 이전 검색어를 이어서 입력한 경우에는 현재 노드부터 다시 검사한다.
			if(prefix.contains(lastSearch) && prefix.compareTo(lastSearch) > 0)                                                                                                                    
				next = (DBATreeNode)obj;                                                                                                                                                           
			else
				next = ((DBATreeNode)obj).getNextSibling();                                                                                                                                        
	
			boolean	startover = false;                                                                                                                                 
		
			// 형제 노드를 끝까지 검사한 뒤 첫 형제부터 선택 노드까지 다시 검사한다.
			for(; !startover || next != obj; next = ((DBATreeNode)next).getNextSibling())                      
			{
				// When the end of the siblings is reached, the search restarts at the parent's
				// first child. If that child is the selected node, there is nothing left to check.
				if(!startover && next == null)                                                                                                                                              
				{                                                                                                                                                                          
					startover = true;                                                                                                                                                          
					next = (DefaultMutableTreeNode)((DBATreeNode)obj).getParent().getChildAt(0);                                                                                           
					
					if(next == obj)
						break;
				}                                                                                                                                                                           
				
				String text = convertValueToText(next,isRowSelected(row),isExpanded(row),true, row, false);
				
				if(text.toUpperCase().contains(prefix))                                                                                                                                     
				{                                                                                                                                                                          
					// lastSearch changes only on a match, so a prefix that fails leaves the
					// previous one in place for the next keystroke.
					lastSearch = prefix;                                                                                                                                                       
					return new TreePath(next.getPath());                                                                                                                                       
				}                                                                                                                                                                           
			}                                                                                                                                                                              
			return null;                                                                                                                                                                   
		}                                                                                                                                                                                      
		else                                                                                                                                                                                   
		{                                                                                                                                                                              
			do 
			{                                                                                                                                                                             
				// Any other selection, or no selection, walks the visible rows from startingRow
				// and wraps around at either end.
				TreePath path = getPathForRow(row);                                                                                                                                        
				String text = convertValueToText(path.getLastPathComponent(),isRowSelected(row),isExpanded(row),true, row, false);
				
				if(text.toUpperCase().contains(prefix))                                                                                                                                     
				{                                                                                                                                                                              
					 return path;                                                                                                                                                           
				}                                                                                                                                                                              
				// Adding max keeps the modulo from going negative. With 10 rows, stepping back
				// from row 0 gives (0 - 1 + 10) % 10 = 9. The loop stops after returning to start,
				// and null then means no row matched.
				row = (row + increment + max) % max;                                                                                                                                           
			} while (row != start);                                                                                                                                                            
		}                                                                                                                                                                                  
			                                                                                                                                                                                   
		return null;                                                                                                                                                                       
	}
}
