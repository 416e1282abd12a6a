/*
 * Tree view with a custom cell renderer, angled lines, plus and minus handle icons under the Metal
 * look and feel, and tooltips taken from each node's text. When built as a drag source, it starts
 * copy-or-move drags of the whole selection. Its own drag source context switches the cursor
 * between move-drop and move-no-drop. Registered TransferableUpdateListeners receive the dragged
 * items once the drag starts and null when it ends, so they hold the payload only while the drag
 * lasts.
 */
package com.dravaza.tree;

import zenvedex.resource.DBAImageResource;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DragSourceContext;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceDropEvent;
import java.awt.dnd.DragSourceEvent;
import java.awt.dnd.DragSourceListener;
import java.awt.dnd.InvalidDnDOperationException;
import java.awt.dnd.peer.DragSourceContextPeer;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.plaf.TreeUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class DmTree extends JTree {

  public DmTree(TreeModel model) {
    super(model);
    init();
  }
  
  public DmTree(TreeNode node) {
    // Drag support stays off for this form and for the model constructor.
    this(node, false);
  }
  
  public DmTree(TreeNode node, boolean isDragSource) {
    super(node);
    // Must be set before init, which reads it to decide whether to install drag support.
    this.isDragSource = isDragSource;
    init();
  }

  private void init() {
    setCellRenderer(new DmTreeCellRenderer());
    initTreeUI();
    // A non-null tooltip registers the tree with Swing's tooltip manager, so
    // getToolTipText(MouseEvent) is consulted on each hover.
    setToolTipText("");
    
    if (this.isDragSource == false) return;
    
    this.dragSource = new eDragSource();
    this.dgListener = new DGListener();
    this.dsListener = new DSListener();
    // The recognizer turns mouse gestures on this tree into calls to
    // dgListener.dragGestureRecognized.
    this.dragSource.createDefaultDragGestureRecognizer(this, DnDConstants.ACTION_COPY_OR_MOVE, 
                                                       this.dgListener);
  }

  public void addTransferableUpdateListener(TransferableUpdateListener listener) {
    this.tuListeners.add(listener);
  }
  public void removeTransferableUpdateListener(TransferableUpdateListener listener) {
    this.tuListeners.remove(listener);
  }
  

  public String getToolTipText(MouseEvent evt) {
    // Returning null outside any row suppresses the tooltip; every node under the pointer must be
    // an AbstractDmMutableTreeNode or the cast fails.
    if (getRowForLocation(evt.getX(), evt.getY()) == -1) {
      return null;
    }
    TreePath curPath  = getPathForLocation(evt.getX(), evt.getY());
    return (((AbstractDmMutableTreeNode)curPath.getLastPathComponent()).getText());
  }
  

  private void initTreeUI() {
    putClientProperty("JTree.lineStyle", "Angled");
    setShowsRootHandles(true);
    
    TreeUI treeUI = this.getUI();
    // Other look-and-feel UIs keep their own handle icons.
    if (treeUI instanceof MetalTreeUI) {
      MetalTreeUI mTreeUI = (MetalTreeUI)treeUI;
      ImageIcon icon = DBAImageResource.getResource(this.getClass(), "/images/tree/minus.gif");
      mTreeUI.setExpandedIcon(icon);
      icon = DBAImageResource.getResource(this.getClass(), "/images/tree/plus.gif");
      mTreeUI.setCollapsedIcon(icon);
    }
  }
  
  
  class DGListener implements DragGestureListener 
  {
    public void dragGestureRecognized(DragGestureEvent e)
    {
      TreePath[] ps = getSelectionPaths();
      if (ps == null || ps.length == 0) {
	return;
      }

      Object obj = null;
      MultipleTransferableItems v = new MultipleTransferableItems();
      // One non-transferable node cancels the whole drag, so either every selected node is sent or
      // none is; items keep selection order.
      for (int i = 0; i < ps.length; i++) {
	obj = ps[i].getLastPathComponent();
	if (!(obj instanceof Transferable)) {
	  return;
	}
	// Relies on every Transferable node here being an AbstractDmTransferableTreeNode.
	if (((AbstractDmTransferableTreeNode)obj).isTransferable() == false) {
	  return;
	}
	v.add(obj);
      }

        try
        {
            // Start with a no-drop cursor; the drag source context
            // updates it as drop targets accept or reject the drop.
            e.startDrag( DragSource.DefaultCopyNoDrop,
			 v,
                         dsListener);
	    
	    // update the TransferableUpdateListeners
	    int size = tuListeners.size();
	    // Listeners are told only after startDrag returns normally, so a failed start leaves them
	    // untouched.
	    for (int i = 0; i < size; i++) {
	      ((TransferableUpdateListener)tuListeners.elementAt(i)).setTransferable(v);
	    }
	    
        } catch ( InvalidDnDOperationException idoe )
        {
            // The failure is only printed, so the gesture ends without a drag.
            System.err.println( idoe );
        } //end try catch

        return;
    }//end dragGestureRecognized

  }



  class DSListener implements DragSourceListener
    {
        // Drag Source Listener interface methods

        public void dragEnter(DragSourceDragEvent dsde){}
        public void dragOver(DragSourceDragEvent dsde){}
        public void dragExit(DragSourceEvent dse){}

        /**
         * Runs whether the drop succeeded or not, clearing the payload set when the drag began.
         */
        public void dragDropEnd( DragSourceDropEvent dsde )
        {
	  // reset the TransferableUpdateListeners
	  int size = tuListeners.size();
	  for (int i = 0; i < size; i++) {
	    ((TransferableUpdateListener)tuListeners.elementAt(i)).setTransferable(null);
	  }
        }//end dragDropEnd
        public void dropActionChanged( DragSourceDragEvent dsde ){}
    }//end class DSListener 
    
  
    /**
     * DragSource calls this factory while starting a drag, so overriding it makes every drag from
     * this tree use eDragSourceContext.
     */
    class eDragSource extends DragSource{
         public DragSourceContext createDragSourceContext(DragSourceContextPeer dscp,
                                                          DragGestureEvent dgl,
                                                          Cursor myCursor,
                                                          Image img,
                                                          Point offset,
                                                          Transferable t,
                                                          DragSourceListener dsl)
        {
            return new eDragSourceContext(dscp,dgl,myCursor, img, offset, t ,dsl);
        }
        
        
    }
  
    class eDragSourceContext extends DragSourceContext{
        public
        eDragSourceContext(DragSourceContextPeer dscp,DragGestureEvent dge,
                            Cursor dragCursor,Image dragImage,Point imageOffset,
                            Transferable t,DragSourceListener dsL)
        {
            super(dscp,dge,dragCursor,dragImage,imageOffset,t,dsL);
        }
        
        /**
         * Chooses only between the two move cursors, even for copy operations.
         */
        protected void updateCurrentCursor(int dropOp,int targetAct,int status)
        {
            Cursor c = null;
            switch(status) {
            case ENTER:
            case OVER:
            case CHANGED:
                break;
            // Exit and other statuses count as no accepted action, forcing the no-drop cursor.
            default:
                targetAct = DnDConstants.ACTION_NONE;
                break;
            }
        
            // For example, drop action MOVE (2) with target actions COPY_OR_MOVE (3) gives 2 and
            // the move-drop cursor, while MOVE with COPY (1) gives 0 and no-drop.
            int ra = dropOp & targetAct;
            if (ra == DnDConstants.ACTION_NONE) {
                c = DragSource.DefaultMoveNoDrop;
            }
            else {
                 c = DragSource.DefaultMoveDrop;

            }
        
            // Tell the DragSourceContextPeer to change the cursor. 
            setCursor(c);
        }
        
    
    }//end class eDragSourceContext




/* start of variable declarations */
    private boolean isDragSource = false;
    private DragSource dragSource;
    private DragGestureListener dgListener;
    private DragSourceListener dsListener;
    /**
     * Raw list of TransferableUpdateListener objects, set by DGListener at drag start and cleared
     * by DSListener at drop end.
     */
    private Vector tuListeners = new Vector();
}
