/*
 * Helpers for GUI tests of the configuration tool, driven through FEST fixtures, plus direct edits
 * of dmconfig.ini through JdmConfig. insertNewSection adds a section for a database and points its
 * DB_DBDIR at the test home held by SystemUt, so that home must be set first. The tree path
 * constants select nodes in DmConfigTree, and the tab index constants pick a tab in the detail
 * pane through activePanel. Every method is static synchronized, so calls from different threads
 * run one at a time on the class lock.
 */
package framework.jconfig;

import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import framework.SystemUt;

import org.fest.swing.fixture.DialogFixture;
import org.fest.swing.fixture.FrameFixture;
import org.fest.swing.fixture.JButtonFixture;
import org.fest.swing.fixture.JPanelFixture;
import org.fest.swing.fixture.JTabbedPaneFixture;

public class DmconfigUt {
	public static final String dbdir =  "." + SystemUt.getFileSeparator() + "db";
	public static final String dbName = "DMCONFIGDB";
	public static final String userName = "SYSADM";
	public static final String password = "";
	
	/*
	 * tabbed pane
	 */
	public static final int CONNECTION				= 0;
	public static final int DMSERVER				= 1;
	public static final int DATA_MANIPULATION		= 2;
	public static final int SQL_ATTRIBUTES			= 3;
	public static final int DDB_ENVIRONMENT			= 4;
	public static final int GROUP_COMMITTED			= 5;
	public static final int STORAGE1				= 6;
	public static final int STORAGE2				= 7;
	public static final int CACHE_CONTROL			= 8;
	public static final int BACKUP					= 9;
	public static final int REPLICATION				= 10;
	public static final int START_DB				= 11;	
	public static final int CREATE_DB				= 12;
	public static final int USER_FILES				= 13;
	public static final int LOG_SYSTEM				= 14;
	public static final int CHARSET_ENCODING		= 15;	
	public static final int STATISTICS				= 16;	
	
	public static final String config         =   "dmconfig.ini";
	
	public static final String rootPath        = "dmconfig.ini";
	/**
	 * Tree path of the DMCONFIGDB node under the root file node. activePanel selects this node
	 * before it chooses a tab.
	 */
	public static final String defaultPath    =  "dmconfig.ini" + "/" + "DMCONFIGDB";
	
	/**
	 * Insert a new section in config file.
	 */
	public static synchronized void insertNewSection(String dbName) {
		String testHome = SystemUt.getTestDBHome();
		
		int rc = 0;
		JdmConfig config = new JdmConfig ();
		String filePath = config.filePath(DmconfigUt.config);
		System.out.println(filePath);
		// A nonzero code means the section was not created, so nothing is written to the file.
		rc = config.create(DmconfigUt.config,dbName);

		if(rc!=0){
			System.out.println("create new section " + dbName +
					" failed in file " + filePath+ " !");
			return;
		}
		
		rc = config.fileOpen(DmconfigUt.config,dbName,"r+");
		
		// This runs only after the new section is opened for read-write, so DB_DBDIR goes into
		// that section.
		rc = config.insertPara("DB_DBDIR",testHome,4096);
		
		config.fileClose();
	}
	
	public static synchronized void init() {
		CorePreferences cp = CorePreferences.getCorePreferences();
		LocaleManager.getLocaleManager(cp.getLanguageChoice());
		GuiUt.initFont();		Preferences.initialPrefereces();
	}
	
	public static synchronized void activeRootPanel(FrameFixture frame) {
		
		frame.tree("DmConfigTree").selectPath(DmconfigUt.rootPath);
		
	}
	
	public static synchronized void activePanel(FrameFixture frame, int index) {
		
		frame.tree("DmConfigTree").selectPath(DmconfigUt.defaultPath);

		JTabbedPaneFixture tabbedPane = frame.tabbedPane("DetailInfoTabbedPane");
		tabbedPane.requireVisible();
		tabbedPane.requireEnabled();
		tabbedPane.selectTab(index);
		
	}
	
	public static synchronized void save(FrameFixture frame) {
		JPanelFixture dpp = frame.panel("DetailParentPanel");
		JButtonFixture b = dpp.button("SaveButton");
		b.requireEnabled();
		b.click();
		
		// confirm
		DialogFixture df = frame.dialog("ShowInformationDialog");
		// Saving is expected to show ShowInformationDialog. requireVisible fails the test if it
		// does not appear, and OK then dismisses it.
		df.requireVisible();
		df.button("OKButton").requireEnabled();
		df.button("OKButton").click();
		
	}
	
	public static synchronized void reset(FrameFixture frame) {
		JPanelFixture dpp = frame.panel("DetailParentPanel");
		JButtonFixture b = dpp.button("ResetButton");
		b.requireEnabled();
		b.click();
		
		// confirm
		DialogFixture df = frame.dialog("ShowInformationDialog");
		df.requireVisible();
		df.button("OKButton").requireEnabled();
		df.button("OKButton").click();
		
	}
}
