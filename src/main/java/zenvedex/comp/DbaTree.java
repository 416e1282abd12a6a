package zenvedex.comp;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;

/**
 * Tree class of the tools; the DBA tool's object tree (dalravia.DbaTree) builds on it.
 */
public class DbaTree extends JTree implements LocaleChangeListener {

	public DbaTree(TreeModel model) {
		super(model);
	}

	/** passes the new language on to every node that shows translated text, and redraws them */
	public void localeChanged(LocaleChangeEvent e) {
		Object root = getModel().getRoot();
		if (!(root instanceof DefaultMutableTreeNode))
			return;
		Enumeration<?> nodes = ((DefaultMutableTreeNode) root).breadthFirstEnumeration();
		while (nodes.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) nodes.nextElement();
			if (node instanceof LocaleChangeListener)
				((LocaleChangeListener) node).localeChanged(e);
			if (getModel() instanceof DefaultTreeModel)
				((DefaultTreeModel) getModel()).nodeChanged(node);
		}
	}
}
