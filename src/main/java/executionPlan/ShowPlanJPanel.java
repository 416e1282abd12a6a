/*
 * Renders a query execution plan from a JSON string: the constructor parses it with Gson and, with
 * absolute positioning, hands the root and the fixed origin (30,30) to
 * SingleExecutePlanPanel.create with this panel as container. Plan panels added through the typed
 * add overload are remembered so getPreferredSize can size the panel to cover them all. The static
 * helpers read values and entries out of Gson objects by key.
 */
package executionPlan;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.JPanel;

/**
 * draw the showplan panel,by JSON string
 *
 */
public class ShowPlanJPanel extends JPanel {

	private static final long serialVersionUID = -2886063773445184178L;

	private static final Point origin = new Point(30, 30);// start point of
															// panel
	private ArrayList<SingleExecutePlanPanel> allPanel = new ArrayList<SingleExecutePlanPanel>();

	/**
	 * store the original json string
	 */
	private String originJsonStr;

	/**
	 * 
	 * @param json
	 *            json string of the plan
	 */
	public ShowPlanJPanel(String json) {
		this.setName("showplan");
		originJsonStr = json;

		analyseDataModel(true);
	}

	/**
	 * Overloads Component add; only panels added through this overload are counted by
	 * getPreferredSize.
	 */
	public Component add(SingleExecutePlanPanel comp) {
		super.add(comp);
		allPanel.add(comp);
		return comp;
	}

	/**
	 * Returns null when the key is absent; elm must be a JSON object.
	 */
	private static String getChildValue(JsonElement elm, String key) {
		JsonElement obj = (elm.getAsJsonObject()).get(key);
		if (obj != null)
			return obj.getAsString();
		else
			return null;
	}

	/**
	 * Returns -1 when the key is absent, so an absent key cannot be told apart from a stored -1.
	 */
	private static int getChildValueInt(JsonElement elm, String key) {
		JsonElement obj = (elm.getAsJsonObject()).get(key);
		if (obj != null)
			return obj.getAsInt();
		else
			return -1;

	}

	/**
	 * Returns the first entry whose key equals key exactly; arrays and primitives give null.
	 */
	private static Map.Entry<String, JsonElement> getChildValueEntry(JsonElement elm,
			String key) {
		Map.Entry<String, JsonElement> result = null;
		if (elm.isJsonArray()) {

		} else if (elm.isJsonObject()) {
			Set<Map.Entry<String, JsonElement>> set = elm.getAsJsonObject()
					.entrySet();
			Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator
						.next();
				String entryKey = entry.getKey();
				JsonElement value = entry.getValue();

				if (entryKey.compareTo(key) == 0) {
					result = entry;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Same as getChildValueEntry but matches any key containing key, e.g. "Cost" matches "Cost
	 * Info".
	 */
	private static Map.Entry<String, JsonElement> getChildValueEntry0(JsonElement elm,
			String key) {
		Map.Entry<String, JsonElement> result = null;
		if (elm.isJsonArray()) {

		} else if (elm.isJsonObject()) {
			Set<Map.Entry<String, JsonElement>> set = elm.getAsJsonObject()
					.entrySet();
			Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator
						.next();
				String entryKey = entry.getKey();
				JsonElement value = entry.getValue();

				if (entryKey.contains(key)) {
					result = entry;
					break;
				}

			}
		}
		return result;
	}

	/**
	 * Returns the "PL Block" entry whose Method equals type ignoring case, provided no key
	 * containing "ON Block" follows it in iteration order; object keys are unique, so at most one
	 * entry is named exactly "PL Block".
	 */
	private static Map.Entry<String, JsonElement> getSameMethodPLBlock(JsonElement elm,
			String type) {
		Map.Entry<String, JsonElement> result = null;
		type = type.toLowerCase();
		if (elm.isJsonArray()) {

		} else if (elm.isJsonObject()) {
			Set<Map.Entry<String, JsonElement>> set = elm.getAsJsonObject()
					.entrySet();
			Iterator<Map.Entry<String, JsonElement>> iterator = set.iterator();

			while (iterator.hasNext()) {
				Map.Entry<String, JsonElement> entry = (Map.Entry<String, JsonElement>) iterator
						.next();
				String entryKey = entry.getKey();
				JsonElement value = entry.getValue();

				if (result != null && entryKey.contains("ON Block")) {
					result = null;
				}

				if (entryKey.compareTo("PL Block") == 0) {
					String method = getChildValue(value, "Method")
							.toLowerCase();
					if (method.compareTo(type) == 0) {
						result = entry;
					}
				}
			}
		}
		return result;
	}

	/**
	 * parse the json string and lay out the plan panels from the origin point
	 * 
	 * @param simplified
	 */
	private void analyseDataModel(boolean simplified) {
		JsonElement root = new JsonParser().parse(originJsonStr);
		// With no layout manager, each child shows only where its own bounds place it.
		this.setLayout(null);
		SingleExecutePlanPanel.create(this, null, origin, root);

	}

	@Override
	public void paint(Graphics g) {
		super.paint(g);

	}

	/**
	 * Takes the furthest right and bottom edges of the recorded panels plus a 50-pixel margin;
	 * e.g. panels at (30,30) 200x100 and (300,30) 200x100 give 550x180. With no recorded panels
	 * the result is 50x50.
	 */
	@Override
	public Dimension getPreferredSize() {
		int width = 0;
		int height = 0;
		for (SingleExecutePlanPanel panel : allPanel) {
			width = panel.getX() + panel.getWidth() > width ? panel.getX()
					+ panel.getWidth() : width;
			height = panel.getY() + panel.getHeight() > height ? panel.getY()
					+ panel.getHeight() : height;
		}

		return new Dimension(width + 50, height + 50);
	}

}
