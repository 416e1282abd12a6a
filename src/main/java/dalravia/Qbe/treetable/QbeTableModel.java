/*
 * Adapts a tree of DefaultMutableTreeNode objects to a two-column TreeTableModel whose headers
 * come from a resource bundle. Tree navigation goes through getChildren, which copies a node's
 * children into an array. Cell values are the alias names of TableInfo or ColumnInfo nodes, and
 * edits in column 1 write the alias back to those nodes.
 */
package dalravia.Qbe.treetable;

import dalravia.Qbe.ColumnInfo;
import dalravia.Qbe.TableInfo;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

public class QbeTableModel extends AbstractTreeTableModel implements TreeTableModel {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());
	/**
	 * cNames and cTypes are parallel arrays indexed by column, and getColumnCount uses
	 * cNames.length, so both must keep the same length.
	 */
	protected String[] cNames = { res.getString("Table_column"), res.getString("Alias") };
	protected Class[] cTypes = { TreeTableModel.class, String.class };

	private DefaultMutableTreeNode node = null;

	public QbeTableModel(DefaultMutableTreeNode node) {
		super(node);
		this.node = node;
	}

	/**
	 * The array is rebuilt on every call, so getChildCount and getChild each walk all children; a
	 * leaf yields an empty array.
	 */
	protected Object[] getChildren(Object node) {
		DefaultMutableTreeNode tNode = (DefaultMutableTreeNode) node;
		Enumeration children = tNode.children();
		Vector childList = new Vector();
		while (true) {
			if (children.hasMoreElements()) {
				childList.add(children.nextElement());
			} else {
				break;
			}
		}
		Object[] childArray = new Object[childList.size()];
		for (int i = 0; i < childList.size(); i++) {
			childArray[i] = childList.elementAt(i);
		}
		return childArray;
	}

	public int getChildCount(Object node) {
		Object[] children = getChildren(node);
		return (children == null) ? 0 : children.length;
	}

	public Object getChild(Object node, int i) {
		return getChildren(node)[i];
	}

	public boolean isLeaf(Object node) {
		return ((DefaultMutableTreeNode) node).isLeaf();
	}

	public int getColumnCount() {
		return cNames.length;
	}

	public String getColumnName(int column) {
		return cNames[column];
	}

	public Class getColumnClass(int column) {
		return cTypes[column];
	}

	public Object getValueAt(Object node, int row, int column) {
		switch (column) {
			case 0:
			case 1:
				TableInfo ti;
				ColumnInfo ci;
				// Any node that is not a TableInfo is cast to ColumnInfo, so another node type
				// throws ClassCastException; columns 0 and 1 return the same alias.
				if (node instanceof TableInfo) {
					ti = (TableInfo) node;
					return ti.getTableAliasName();
				} else {
					ci = (ColumnInfo) node;
					return ci.getAliasName();
				}
		}
		return null;
	}

	public void setValueAt(Object value, Object node, int column) {
		if (column == 1) {
			TableInfo ti;
			ColumnInfo ci;
			if (node instanceof TableInfo) {
				ti = (TableInfo) node;
				// Null or blank input is ignored and the old alias kept; otherwise the untrimmed
				// text is stored.
				if (value != null && value.toString().trim().length() > 0) {
					ti.setTableAliasName(value.toString());
				}
			} else {
				ci = (ColumnInfo) node;
				if (value != null && value.toString().trim().length() > 0) {
					ci.setAliasName(value.toString());
				}
			}
		}
	}
}
