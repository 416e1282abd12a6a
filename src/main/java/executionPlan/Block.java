package executionPlan;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One block of an execution plan as ParserJsonUseGson reads it: its name (the JSON key), its number among its
 * siblings, its id (layer + number) and its cost values (key to JSON text).
 */
public class Block {
	private String blockName = null;
	private String blockID = null;
	private String id = null;
	private Map<String, String> map = new LinkedHashMap<String, String>();

	public void setBlockName(String blockName) {
		this.blockName = blockName;
	}

	public String getBlockName() {
		return blockName;
	}

	public void setBlockID(String blockID) {
		this.blockID = blockID;
	}

	public String getBlockID() {
		return blockID;
	}

	public void setID(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public Map<String, String> getMap() {
		return map;
	}

	public String toString() {
		return blockName;
	}
}
