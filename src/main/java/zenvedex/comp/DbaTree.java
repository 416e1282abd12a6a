package zenvedex.comp;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;

/**
 * Tree class of the tools; the DBA tool's object tree (dalravia.DbaTree) builds on it.
 */
public class DbaTree extends JTree {

	public DbaTree(TreeModel model) {
		super(model);
	}
}
