/*
 * Walks a Gson tree of a query plan and turns each nested JSON object into a Block, keyed by its
 * layer number concatenated with its position, and records parent-to-child links as strings such
 * as "10-->21", grouped by layer. Object-valued members become child blocks and are queued;
 * primitive members and the members of a "Cost Info" object go into the map of the block one layer
 * up. The layer, counters and queue are fields shared across recursive calls, so an instance
 * parses one tree, in its constructor.
 */
package executionPlan;

import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Vector;

/**
 * use google gson parse json string
 *
 */
public class ParserJsonUseGson {

	private Queue<JsonElement> queue = new LinkedList<JsonElement>();// 队列，用于存储待解析的子节点
	/**
	 * Number of object children found at each layer; used to recognise the last sibling of the
	 * layer above.
	 */
	private Map<Integer, Integer> elementsTimes = new HashMap<Integer, Integer>();// 实体元素统计
	private Map<Integer, Vector<String>> data = new LinkedHashMap<Integer, Vector<String>>();// 保存用于连接父子关系的字符串
	private Map<String, Block> linkMap = new LinkedHashMap<String, Block>();// 按照层次

	/**
	 * layer starts at -1 so the first object becomes layer 0; times is the index of the queued
	 * object being parsed, or -1 when a new level begins.
	 */
	private int layer = -1, times = -1;
	private Vector<String> vec = null;

	public Map<Integer, Vector<String>> getData() {
		return data;
	}

	public Map<String, Block> getLinkMap() {
		return linkMap;
	}

	/**
	 * 
	 * @param root
	 *            json data
	 */
	public ParserJsonUseGson(JsonElement root) {
		parserjson(root);
	}

	/**
	 * 
	 * @param root
	 *            json data
	 */
	private void parserjson(JsonElement root) {
		if (root.isJsonArray()) {
			Iterator<JsonElement> it = root.getAsJsonArray().iterator();
			while (it.hasNext()) {
				JsonElement element = (JsonElement) it.next();
				parserjson(element);
			}
		} else if (root.isJsonObject()) {

			// A new level starts when no queued sibling is in progress, so the layer advances and
			// a fresh link list begins.
			if (times <= 0) {
				layer++;
				vec = new Vector<String>();
			}

			if (times > 0 && vec == null)
				vec = new Vector<String>();

			// sub keeps this object's sibling index so its data and links attach to block id
			// (layer-1)+sub; e.g. layer 2 and sub 1 look up "11".
			int sub = 0;
			if (times >= 0)
				sub = times;

			Integer ct = elementsTimes.get(layer - 1);
			// Once the last sibling of the layer above is reached, times resets so the next object
			// parsed opens a new layer.
			if (ct != null && ct == (times + 1)) {
				times = -1;
			}

			Block bk = new Block();
			int count = 0;

			Set<Map.Entry<String, JsonElement>> set = root.getAsJsonObject()
					.entrySet();
			for (Map.Entry<String, JsonElement> entry : set) {
				String key = entry.getKey();
				JsonElement value = entry.getValue();
				if (key.equalsIgnoreCase("Cost Info")) {
					Set<Map.Entry<String, JsonElement>> st = value
							.getAsJsonObject().entrySet();
					for (Map.Entry<String, JsonElement> en : st) {
						String k = en.getKey();
						JsonElement v = en.getValue();
						Block parent = linkMap.get("" + (layer - 1) + sub);
						if (parent != null)
							parent.getMap().put(k, v.toString());
					}
				} else {
					if (value.isJsonObject()) {// 下一层有object

						if (count > 0) {
							Block bk2 = new Block();
							bk2.setBlockName(key);
							bk2.setBlockID(String.valueOf(count));
							bk2.setID("" + layer + count);
							linkMap.put("" + layer + count, bk2);
						} else {
							bk.setBlockName(key);
							bk.setBlockID(String.valueOf(count));
							// If id layer+"0" is already taken, the first object child moves to
							// position 1.
							if (linkMap.containsKey("" + layer + count)) {

								count++;
							}
							bk.setID("" + layer + count);
							linkMap.put("" + layer + count, bk);
						}
						Block bbkk = linkMap.get("" + (layer - 1) + sub);
						if (bbkk != null) {
							String parentId = bbkk.getID() + "-->" + layer
									+ count;
							vec.addElement(parentId);
							data.put(layer, vec);
						}

						queue.add(value);// 将子节点入队

						count++;
						elementsTimes.put(layer, count);
					} else {// 最后一层
						Block parent = linkMap.get("" + (layer - 1) + sub);
						if (parent != null)
							parent.getMap().put(key, value.toString());
					}
				}
			}
			// The queue is shared, so this loop may also drain children queued by enclosing calls.
			while (!queue.isEmpty()) {
				times++;
				parserjson(queue.poll());// parse queued children
			}
		} else {
			throw new IllegalArgumentException(
					"jsonElement is an unknown element type.");
		}
	}

}
