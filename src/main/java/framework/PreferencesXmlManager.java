/*
 * Deletes the tool's preferences file beside dmconfig.ini and sets two preference entries to "0"
 * through one PreferencesXml instance fetched when the class loads.
 */
package framework;

import ElreMex.PreferencesXml;

import java.io.File;

import startup.ToolInfo;

/**
 * 该类主要完成对工具配置文件的操作
 */
public class PreferencesXmlManager {
	private static final PreferencesXml px = PreferencesXml.getPreferencesXml();

	public static void cleanPreferencesXmlFile() {
		// getDBHome returns a path ending in a separator, so the tool config name is appended
		// directly.
		String path = DMConfigManager.getDBHome() + ToolInfo.getToolConfigName();
		File file = new File(path);
		if (file.exists()) {
			boolean isDel = file.delete();
			System.out.println("Del " + file.getAbsolutePath() + " file " + isDel);
		}
	}

	/**
	 * 设置创建数据库对话框的选项值为"0"
	 */
	public static void setCreateDBOptionDialogAsk(){
		px.updateVariables(3, "0");
	}
	
	/**
	 * 设置启动数据库对话框的选项值为"0"
	 */
	public static void setStartDBOptionDialogAsk(){
		px.updateVariables(1, "0");
	}
}
