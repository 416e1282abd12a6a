/*
 * Builds the tabbed configuration editor. Nineteen section panels are created as fields, added as
 * tabs in a fixed order, and all handed one shared AllSectionInfo that holds the values of every
 * section. The constructor stores the calling window and the menu mode in statics, then
 * initExistDetailInfo loads every panel through initConfigDetailInfo and enables or selects tabs
 * by mode. Saving, change checks and the changed-key list go through that shared AllSectionInfo
 * together with the connection, backup and user-files panels. Locale changes re-read the resource
 * bundle and retitle tabs by index, so the indices in localeChanged must match the add order in
 * jbInit.
 */
package NorviRix.AllSectionInfo;

import NorviRix.AllSectionInfo.autoindex.AutoIndexPanel;
import NorviRix.AllSectionInfo.backup.BackupPanel;
import NorviRix.AllSectionInfo.cacheandcontrol.CacheControlPanel;
import NorviRix.AllSectionInfo.charset.CharSetEncodingPanel;
import NorviRix.AllSectionInfo.connection.ConnectionPanel;
import NorviRix.AllSectionInfo.createdb.CreateDBPanel;
import NorviRix.AllSectionInfo.datamanipulation.DataManipulationPanel;
import NorviRix.AllSectionInfo.ddbenvironment.DdbEnvPanel;
import NorviRix.AllSectionInfo.dmserver.DmserverPanel;
import NorviRix.AllSectionInfo.groupcommit.GroupCommitPanel;
import NorviRix.AllSectionInfo.logsystem.NewLogSystemPanel;
import NorviRix.AllSectionInfo.replication.ReplicationPanel;
import NorviRix.AllSectionInfo.scheduledaemon.ScheduleDaemonPanel;
import NorviRix.AllSectionInfo.sqlatrributes.SqlAttributesPanel;
import NorviRix.AllSectionInfo.startdb.StartDBPanel;
import NorviRix.AllSectionInfo.statistics.StatisticsPanel;
import NorviRix.AllSectionInfo.storage1.Storage1Panel;
import NorviRix.AllSectionInfo.storage2.Storage2Panel;
import NorviRix.AllSectionInfo.userfiles.UserFilesPanel;
import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Font;
import java.util.ArrayList;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * DMConfigurationTool配置界面  细节 功能界面主类
 */
public class DetailInfo extends JTabbedPane implements LocaleChangeListener {

  //File separator of the platform
  public static String fileseparator = System.getProperty("file.separator");
  //读取多语言文件 用于display
  private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
  //Tab panels, one per configuration section

  private ConnectionPanel connectionPane = new ConnectionPanel(Preferences.helpres,"jconfigurationtool.connection");
  private DmserverPanel dmserverPane = new DmserverPanel(Preferences.helpres,"jconfigurationtool.dmserver");
  private DataManipulationPanel dataManipulationPane = new DataManipulationPanel(Preferences.helpres,"jconfigurationtool.datamanipulation");
  private SqlAttributesPanel sqlPane = new SqlAttributesPanel(Preferences.helpres,"jconfigurationtool.sql");
  private DdbEnvPanel ddbPane= new DdbEnvPanel(Preferences.helpres,"jconfigurationtool.ddb");
  private GroupCommitPanel groupCommitPane = new GroupCommitPanel(Preferences.helpres,"jconfigurationtool.groupcommit");
  private Storage1Panel storage1Pane = new Storage1Panel(Preferences.helpres,"jconfigurationtool.storage1");
  private Storage2Panel storage2Pane = new Storage2Panel(Preferences.helpres,"jconfigurationtool.storage2");
  private CacheControlPanel cacheControlPane = new CacheControlPanel(Preferences.helpres,"jconfigurationtool.system");
  private ReplicationPanel replicationPane = new ReplicationPanel(Preferences.helpres,"jconfigurationtool.replication");
  private CreateDBPanel createDBPane = new CreateDBPanel(Preferences.helpres,"jconfigurationtool.create");
  private BackupPanel backupPane = new BackupPanel(Preferences.helpres,"jconfigurationtool.backup");
  private UserFilesPanel userFilesPane = new UserFilesPanel(Preferences.helpres,"jconfigurationtool.userfiles");
  private StartDBPanel startDBPane = new StartDBPanel(Preferences.helpres,"jconfigurationtool.start");
  private NewLogSystemPanel logSystemPane = new NewLogSystemPanel(Preferences.helpres,"jconfigurationtool.logSystem");
  private CharSetEncodingPanel charSetEncodingPanel=new CharSetEncodingPanel(Preferences.helpres,"jconfigurationtool.charsetencoding");
  private StatisticsPanel statisticsPanel  = new StatisticsPanel(Preferences.helpres,"jconfigurationtool.statistics");
  private AutoIndexPanel autoIndexPanel = new AutoIndexPanel(Preferences.helpres,"jconfigurationtool.autoindex");
  private ScheduleDaemonPanel scheduleDaemonPanel=new ScheduleDaemonPanel(Preferences.helpres,"jconfigurationtool.scheduledaemon");

  //全てセクションの情報を保存するclass
  private AllSectionInfo allSectionInfo = new AllSectionInfo();
  //The current component information comes from the main window or the main Adjunct window
  public static Component comp = null;
  //DetailParent To judge when setting window content exception
  public boolean isError = false;

  /**
   * 构造函数 有参数的
   * @param paracomp comp 从主窗口或主附加窗口中带来的当前Componentの情報
   * @param paraString String menu操作
   */
  public DetailInfo(Component paracomp, String paraString) {
    try {
      // Both statics are set before jbInit. The tab adds can fire the change listener, which reads
      // comp to pick the window for help keys, and initExistDetailInfo reads Preferences.behavior
      // to choose which tabs to enable. Any exception is printed and the pane is left as far as
      // construction got.
      Preferences.behavior = paraString;
      comp = paracomp;

      jbInit();
      initExistDetailInfo();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  //グラフィックスの表示を初期化
  private void jbInit() throws Exception {
    setName("DetailInfoTabbedPane");

    //LocaleManagerにLocaleChangeListenerを設定する
    LocaleManager.getLocaleManager().addLocaleChangeListener(this);

    // Tab captions use the preference font one point smaller, so a fontSize of 12 gives 11.
    Font font = new Font(Preferences.font.getName(),
                         Preferences.font.getStyle(),
                         Preferences.fontSize - 1);

    this.setFont(font);

    // The listener is registered before any tab is added, so a selection change fired while tabs
    // are being added also reaches this_stateChanged and binds that tab's help key.
    this.addChangeListener(new javax.swing.event.ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        this_stateChanged(e);
      }
    });

    // Tab indices come from this add order, from 0 Connection to 18 Schedule_Daemon. It differs
    // from the field order: backup comes before replication, and start comes before create. The
    // enable rules in initExistDetailInfo and the titles in localeChanged refer to tabs by these
    // numbers.
    this.add(connectionPane, res.getString("Connection"));
    this.add(dmserverPane, res.getString("DmServer"));
    this.add(dataManipulationPane, res.getString("Data_Manipulation"));
    this.add(sqlPane, res.getString("SQL_Attributes"));
    this.add(ddbPane, res.getString("DDB_Environment"));
    this.add(groupCommitPane, res.getString("Group_committed"));
    this.add(storage1Pane, res.getString("Storage"));
    this.add(storage2Pane, res.getString("Storage2"));
    this.add(cacheControlPane, res.getString("Cache_and_Control"));
    this.add(backupPane, res.getString("Backup"));
    this.add(replicationPane, res.getString("Replication"));
    this.add(startDBPane, res.getString("Start_Database"));
    this.add(createDBPane, res.getString("Create_Database"));
    this.add(userFilesPane, res.getString("User_Files"));
    this.add(logSystemPane,res.getString("Log_System"));
    this.add(charSetEncodingPanel,res.getString("CharSetEncoding"));
    this.add(statisticsPanel,res.getString("Statistics"));
    this.add(autoIndexPanel,res.getString("Auto_Index"));
    this.add(scheduleDaemonPanel,res.getString("Schedule_Daemon"));

    //设置各界面的AllSectionInfo
    connectionPane.setSectionInfo(allSectionInfo);
    // All panels share the one instance held in allSectionInfo, and saveChange, isChanged and
    // isChangedSide read that same object.
    dmserverPane.setSectionInfo(allSectionInfo);
    dataManipulationPane.setSectionInfo(allSectionInfo);
    sqlPane.setSectionInfo(allSectionInfo);
    ddbPane.setSectionInfo(allSectionInfo);
    groupCommitPane.setSectionInfo(allSectionInfo);
    storage1Pane.setSectionInfo(allSectionInfo);
    storage2Pane.setSectionInfo(allSectionInfo);
    cacheControlPane.setSectionInfo(allSectionInfo);
    backupPane.setSectionInfo(allSectionInfo);
    replicationPane.setSectionInfo(allSectionInfo);
    startDBPane.setSectionInfo(allSectionInfo);
    createDBPane.setSectionInfo(allSectionInfo);
    userFilesPane.setSectionInfo(allSectionInfo);
    logSystemPane.setSectionInfo(allSectionInfo);
    charSetEncodingPanel.setSectionInfo(allSectionInfo);
    statisticsPanel.setSectionInfo(allSectionInfo);
    autoIndexPanel.setSectionInfo(allSectionInfo);
    scheduleDaemonPanel.setSectionInfo(allSectionInfo);
  }

  /**
   * 初始化所有的详细情报
   * 重置AllSectionInfo后 调用每个界面的initComponents方法
   * 最后调用allSectionInfo.initComponents()和startDBPane.setTestButtonStatus()
   */
  public void initConfigDetailInfo() {

    // The selected tab is recorded before reloading so that initExistDetailInfo can compare it
    // with initStateValue and put the user back on the same tab afterwards.
    Preferences.stateValue = this.getSelectedIndex();
    // resetValues runs before any panel reads into allSectionInfo, so every reload starts from a
    // reset record.
    allSectionInfo.resetValues();

    //Reset error flag
    isError = false;
    // Panels load in tab order. The first exception skips the remaining panels and the two final
    // steps, and sets isError, which DetailParent uses to disable Save after a reset.
    try {
      connectionPane.initComponents(allSectionInfo);
      dmserverPane.initComponents(allSectionInfo);
      dataManipulationPane.initComponents(allSectionInfo);
      sqlPane.initComponents(allSectionInfo);
      ddbPane.initComponents(allSectionInfo);
      groupCommitPane.initComponents(allSectionInfo);
      storage1Pane.initComponents(allSectionInfo);
      storage2Pane.initComponents(allSectionInfo);
      cacheControlPane.initComponents(allSectionInfo);
      backupPane.initComponents(allSectionInfo);
      replicationPane.initComponents(allSectionInfo);
      startDBPane.initComponents(allSectionInfo);
      createDBPane.initComponents(allSectionInfo);
      userFilesPane.initComponents(allSectionInfo);
      logSystemPane.initComponents(allSectionInfo);
      charSetEncodingPanel.initComponents(allSectionInfo);
      statisticsPanel.initComponents(allSectionInfo);
      autoIndexPanel.initComponents(allSectionInfo);
      scheduleDaemonPanel.initComponents(allSectionInfo);

      // These two steps run only after every panel has loaded without an exception.
      allSectionInfo.initComponents();
      startDBPane.setTestButtonStatus();
    }
    catch (Exception e) {
      isError = true;
      e.printStackTrace();
    }

  }

  /**
   * 初始化运行当前函数界面
   * 根据菜单命令的不同 决定哪个界面可用
   */
  public void initExistDetailInfo() {
    // initStateValue is set to 0 and compared with stateValue, which initConfigDetailInfo sets to
    // the selected index. When they match, the mode's default tab is chosen; otherwise the earlier
    // tab is reselected. In create mode, for example, a first load (index 0) selects tab 6, while
    // a reset from tab 8 reselects tab 8.
    Preferences.initStateValue = 0;

    // Panels get fresh values before tab states are set. The mode string is then compared ignoring
    // case, and a mode matching none of the four branches leaves tab states and selection
    // unchanged.
    initConfigDetailInfo();


    //create: tabs 0, 2, 5, 10, 11, 13 disabled, default tab 6
    if (Preferences.behavior.equalsIgnoreCase("create")) {
      for (int x = 0; x < 14; x++) {
        if ( (x != 0 && x != 2 && x != 5 && x != 10 && x != 11 && x != 13)) {
          this.setEnabledAt(x, true);
        } else {
          this.setEnabledAt(x, false);
        }
      }
      // A match means either a first load or the user was on tab 0. Tab 0 is disabled in this
      // mode, so tab 6 becomes the default and both state values are set to 6 for later
      // comparisons.
      if (Preferences.initStateValue == Preferences.stateValue) {
        this.setSelectedIndex(6);
        Preferences.initStateValue = 6;
        Preferences.stateValue = 6;
      } else {
        this.setSelectedIndex(Preferences.stateValue);
      }
    } else if (Preferences.behavior.equalsIgnoreCase("start")) {

      for (int x = 0; x < 14; x++) {
        //start: tabs 0, 2, 12 disabled, default tab 1
        if ( (x != 12 && x != 0 && x != 2)) {
          this.setEnabledAt(x, true);
        } else {
          this.setEnabledAt(x, false);
        }
      }
      if (Preferences.initStateValue == Preferences.stateValue) {
        this.setSelectedIndex(1);
        Preferences.initStateValue = 1;
        Preferences.stateValue = 1;
        // Radio button 3 of the start panel is disabled in start mode, whichever tab ends up
        // selected.
        startDBPane.setDBSmodeRadioButton3Enabled(false);
      } else {
        this.setSelectedIndex(Preferences.stateValue);
        startDBPane.setDBSmodeRadioButton3Enabled(false);
      }
    }
    else if (Preferences.behavior.equalsIgnoreCase("connection")) {
      // Connection mode enables tabs 0 to 3 and disables the server-side tabs around the charset
      // tab.
      for (int m = 0; m < 4; m++) {
        this.setEnabledAt(m, true);
      }
      for (int n = 4; n < 15; n++) {
        this.setEnabledAt(n, false);
      }
      //tab 15 (CharSet) holds client keywords; the tabs after it set server daemons
      for (int n = 16; n < this.getTabCount(); n++) {
        this.setEnabledAt(n, false);
      }
      if (Preferences.initStateValue == Preferences.stateValue) {
        this.setSelectedIndex(0);
        Preferences.initStateValue = 0;
        Preferences.stateValue = 0;
      } else {
        this.setSelectedIndex(Preferences.stateValue);
      }
    }
    else if (Preferences.behavior.equalsIgnoreCase("normal")) {
      // Normal mode enables tabs 0 to 13 and falls back to tab 0 on a first load.
      for (int x = 0; x < 14; x++) {
        //allTab
        this.setEnabledAt(x, true);
      }
      if (Preferences.initStateValue == Preferences.stateValue) {
        this.setSelectedIndex(0);
        Preferences.initStateValue = 0;
        Preferences.stateValue = 0;
      } else {
        this.setSelectedIndex(Preferences.stateValue);
      }
    }

  }

  public UserFilesPanel getUserFilesPanel() {
    return userFilesPane;
  }

  /**
   * 保存当前设定到dmconfig.ini
   */
  public void saveChange() {
    // Opens dmconfig.ini in "r+" mode on the section named by Preferences.selectedSection. All
    // four writers below use this one handle, and it is closed only after they have all run.
    JdmConfig config = new JdmConfig();
    config.fileOpen("dmconfig.ini", Preferences.selectedSection, "r+");
    // AllSectionInfo writes first, followed by the connection, backup and user-files panels.
    // Backup and user files always write, while the connection panel writes only when isChanged
    // reports a difference against the shared record.
    this.allSectionInfo.saveChange(config);
    //Only save connection settings when they changed
    if (connectionPane.isChanged(this.allSectionInfo)) {
      connectionPane.saveChanges(config);
    }
    backupPane.saveChanges(this.allSectionInfo, config);
    userFilesPane.saveChanges(config);

    config.fileClose();
  }

  /**
   * Stops cell editing in the storage2 and userfiles panels,
   * so pending edits are taken before saving.
   */
  public void editingStopped() {
    storage2Pane.editingStopped();
    userFilesPane.editingStopped();

  }

  /**
   * saveする前にchangeがあったかどうか判断する
   * @return boolean
   */
  public boolean isChanged() {
    // Pending table edits are committed first so the checks below see them. The checks stop at the
    // first hit, so when allSectionInfo or the connection panel already reports a change, the
    // user-files panel is not checked and DetailParent.userFilePaneChange keeps its old value.
    editingStopped();
    if (this.allSectionInfo.isChanged())
      return true;
    if (connectionPane.isChanged(this.allSectionInfo))
      return true;

    else if (this.userFilesPane.isChanged(this.allSectionInfo)) {
      // This static flag makes DetailParent's save handler show the restart notice; that handler
      // clears it after each save.
      DetailParent.userFilePaneChange = true;
      return true;
    }
    return false;
  }

  //When changing the display language switch DetailInfo中の各Panel change
  public void localeChanged(LocaleChangeEvent e) {
    // A null event falls back to the locale currently held by LocaleManager.
    if (e == null) {
      res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    } else {
      res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
    }

    // Every tab is cast to DbaPanel, so a tab added to this pane must extend it or this loop
    // throws a ClassCastException.
    for (int i = 0; i < this.getComponentCount(); i++) {
      ( (DbaPanel) this.getComponentAt(i)).resetHelpResourceBundle(Preferences.helpres);
    }

    //頁面のcaptionを変わる
    this.setTitleAt(0, res.getString("Connection"));
    // These indices must follow the add order in jbInit; adding, removing or reordering a tab
    // means changing both lists.
    this.setTitleAt(1, res.getString("DmServer"));
    this.setTitleAt(2, res.getString("Data_Manipulation"));
    this.setTitleAt(3, res.getString("SQL_Attributes"));
    this.setTitleAt(4, res.getString("DDB_Environment"));
    this.setTitleAt(5, res.getString("Group_committed"));
    this.setTitleAt(6, res.getString("Storage"));
    this.setTitleAt(7, res.getString("Storage2"));
    this.setTitleAt(8, res.getString("Cache_and_Control"));
    this.setTitleAt(9, res.getString("Backup"));
    this.setTitleAt(10, res.getString("Replication"));
    this.setTitleAt(11, res.getString("Start_Database"));
    this.setTitleAt(12, res.getString("Create_Database"));
    this.setTitleAt(13, res.getString("User_Files"));
    this.setTitleAt(14, res.getString("Log_System"));
    this.setTitleAt(15, res.getString("CharSetEncoding"));
    this.setTitleAt(16, res.getString("Statistics"));
    this.setTitleAt(17, res.getString("Auto_Index"));
    this.setTitleAt(18, res.getString("Schedule_Daemon"));

    // Each panel then updates its own texts from the same event, null included.
    connectionPane.localeChanged(e);
    dmserverPane.localeChanged(e);
    dataManipulationPane.localeChanged(e);
    sqlPane.localeChanged(e);
    ddbPane.localeChanged(e);
    groupCommitPane.localeChanged(e);
    storage1Pane.localeChanged(e);
    storage2Pane.localeChanged(e);
    cacheControlPane.localeChanged(e);
    backupPane.localeChanged(e);
    replicationPane.localeChanged(e);
    startDBPane.localeChanged(e);
    createDBPane.localeChanged(e);
    userFilesPane.localeChanged(e);
    logSystemPane.localeChanged(e);
    charSetEncodingPanel.localeChanged(e);
    statisticsPanel.localeChanged(e);
    autoIndexPanel.localeChanged(e);
    scheduleDaemonPanel.localeChanged(e);


    //change language then refresh the help key of the selected tab
    this_stateChanged(null);
  }

  //Switch items help file corresponding internal switch
  private void this_stateChanged(ChangeEvent e) {
    // getSelectedIndex returns -1 when no tab is selected, so the bounds check returns before the
    // cast.
    int index = this.getSelectedIndex();

    if (index < 0 || index >= this.getComponentCount()) {
      return;
    }

    DbaPanel p = (DbaPanel) this.getComponentAt(index);
    // The help key is bound on the root pane of the window hosting this pane: the dialog when comp
    // is a MainDlg, otherwise the main frame. For the main frame, the help menu item is also
    // pointed at the tab's help ID, even when no help broker exists.
    if (comp instanceof MainDlg) {
      if (Preferences.mainHB != null) {
        Preferences.mainHB.enableHelpKey(MainDlg.maindlg.getRootPane(), p.getHelpIDString(), null);
      }
    } else {

      if (Preferences.mainHB != null) {
        Preferences.mainHB.enableHelpKey(MainFrame.frame.getRootPane(), p.getHelpIDString(), null);
      }
      MainFrame.frame.setHelpMenuitem(p.getHelpIDString());
    }

  }

  /**
   * Commits pending cell edits, then returns the list built by allSectionInfo.isChangedSide.
   * DetailParent shows this list's toString in the restart notice when it is not empty.
   */
  public ArrayList isChangedSide() {
    this.editingStopped();
    ArrayList list2 = this.allSectionInfo.isChangedSide();

    return list2;

  }
}
