package dalravia.tableCell;

import com.google.gson.JsonElement;

import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a JSON document shown as a tree (JSONJTreeCellRenderer picks its icon by dataType): an object,
 * an array (their members are the children) or a value.
 */
public class JSONJTreeNode extends DefaultMutableTreeNode {

	public enum DataType { ARRAY, OBJECT, VALUE }

	public DataType dataType;

	public JSONJTreeNode(String fieldName, JsonElement element) {
		if (element.isJsonArray()) {
			dataType = DataType.ARRAY;
			setUserObject(fieldName == null ? "[ ]" : fieldName + " [ ]");
			int i = 0;
			for (JsonElement e : element.getAsJsonArray()) {
				add(new JSONJTreeNode("[" + (i++) + "]", e));
			}
		} else if (element.isJsonObject()) {
			dataType = DataType.OBJECT;
			setUserObject(fieldName == null ? "{ }" : fieldName + " { }");
			for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
				add(new JSONJTreeNode(e.getKey(), e.getValue()));
			}
		} else {
			dataType = DataType.VALUE;
			setUserObject(fieldName == null ? element.toString() : fieldName + " : " + element.toString());
		}
	}
}
