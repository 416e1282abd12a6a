/*
 * Abstract base for a model that serves both a tree and a table: it keeps the root and the tree
 * model listeners and gives defaults for subclasses. isLeaf and getIndexOfChild are built only on
 * the subclass's getChildCount and getChild. Only a structure-changed event is fired here, and
 * value edits are accepted and ignored by default.
 */
package dalravia.Qbe.treetable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Base of a tree-table model (the well-known Swing "JTreeTable" pattern): the root, the tree model listeners and
 * their events; the tree column (class TreeTableModel) and the other columns are editable by default.
 */
public abstract class AbstractTreeTableModel implements TreeTableModel {
	protected Object root;
	protected EventListenerList listenerList = new EventListenerList();

	public AbstractTreeTableModel(Object root) {
		this.root = root;
	}

	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		// A node with no children counts as a leaf, so an empty folder node also shows as one.
		return getChildCount(node) == 0;
	}

	public void valueForPathChanged(TreePath path, Object newValue) {
	}

	/**
	 * Linear search with equals; it returns -1 when the child is not found under parent.
	 */
	public int getIndexOfChild(Object parent, Object child) {
		for (int i = 0; i < getChildCount(parent); i++)
			if (getChild(parent, i).equals(child))
				return i;
		return -1;
	}

	public void addTreeModelListener(TreeModelListener l) {
		listenerList.add(TreeModelListener.class, l);
	}

	public void removeTreeModelListener(TreeModelListener l) {
		listenerList.remove(TreeModelListener.class, l);
	}

	protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
		Object[] listeners = listenerList.getListenerList();
		TreeModelEvent e = null;
		// The list holds class/listener pairs, so the loop steps by two from the end and notifies
		// the most recently added listener first; one event is built lazily and shared by all
		// listeners.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TreeModelListener.class) {
				if (e == null)
					e = new TreeModelEvent(source, path, childIndices, children);
				((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
			}
		}
	}

	public Class getColumnClass(int column) {
		return Object.class;
	}

	public boolean isCellEditable(Object node, int column) {
		return true;
	}

	public void setValueAt(Object aValue, Object node, int column) {
	}
}
