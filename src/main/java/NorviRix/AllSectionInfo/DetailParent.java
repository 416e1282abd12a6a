/*
 * Provides the button bar under the configuration tabs and runs Save, Reset, Cancel and Help
 * against the DetailInfo passed in by the caller. Save commits pending edits, gathers change
 * information in normal mode, writes through DetailInfo, reloads every panel and reports the
 * result. Reset reloads the panels and enables Save only when that reload raised no exception. The
 * static userFilePaneChange flag is set by DetailInfo.isChanged and cleared here after each save,
 * and the host window type decides whether Cancel is shown and what closing does.
 */
package NorviRix.AllSectionInfo;

import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.help.CSH;
import javax.swing.JPanel;

/**
 * function tab界面 下 save reset cancel help四个按钮
 */
public class DetailParent extends JPanel implements  LocaleChangeListener{
   private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",LocaleManager.getLocale());
   //save button
   public DbaButton saveButton = new DbaButton( new Dimension(100, 22), false );
   //reset button
   private DbaButton resetButton = new DbaButton( new Dimension(100, 22), false );
   //DetailInfo类型变量
   private DetailInfo myDetailInfo = null;
   //cancel button
   private DbaButton cancelButton = new DbaButton( new Dimension(100, 22), false );
   //主窗口或编辑窗口
   private Component comp = null;
   //help button
   private DbaButton helpButton = new DbaButton( new Dimension(100, 22), false );
   //标志，userFile有变更时为true
   static boolean userFilePaneChange = false;
   //Context-sensitive help listener
   ActionListener cshListener = null;

  /**
   * function tab界面 下 save reset cancel help四个按钮
   * @param componentParam Component
   * @param detailInfoParam DetailInfo
   */
  public DetailParent(Component componentParam, DetailInfo detailInfoParam) {
    try {
      comp = componentParam;
      myDetailInfo = detailInfoParam;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
    //LocaleManagerにLocaleChangeListenerを設定する
    LocaleManager.getLocaleManager().addLocaleChangeListener(this);

    JPanel jPanel1 = new JPanel();
   //Initialize layout and buttons
   this.setPreferredSize(new Dimension( 600, 550) );
   this.setLayout(new BorderLayout());
   // The buttons sit right-aligned with 3-pixel gaps in a 30-pixel-high strip at the bottom of the
   // BorderLayout.
   jPanel1.setPreferredSize(new Dimension(10, 30));
   jPanel1.setLayout(new FlowLayout(FlowLayout.RIGHT,3,3));
   saveButton.setMargin(new Insets(0,0,0,0));
   saveButton.setMnemonic('S');
   saveButton.setText(res.getString("Save"));
   // The handler is passed by its method name as a string, so renaming a handler method below also
   // means changing this string.
   saveButton.addActionListener(new ReflectionAction(this,"saveButton_actionPerformed"));

   resetButton.setMargin(new Insets(0,0,0,0));
   resetButton.setMnemonic('T');
   resetButton.setText(res.getString("Reset"));
   resetButton.addActionListener(new ReflectionAction(this,"resetButton_actionPerformed"));

   cancelButton.setMnemonic('C');
   cancelButton.setText(res.getString("Cancel"));
   cancelButton.addActionListener(new ReflectionAction(this,"cancelButton_actionPerformed"));

   helpButton.setText(res.getString("Help"));
   helpButton.setMnemonic('E');

   saveButton.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/save.gif"));
   resetButton.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/done.gif"));
   cancelButton.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
   helpButton.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/help.gif"));

   helpButton.setMargin(new Insets(0,0,0,0));
   //HelpButton helpbrokerがあるかどうかによって、ボタンをenabled/disabled状態に設置。
    if (Preferences.mainHB ==  null)
        helpButton.setEnabled(false);
     else {
        // CSH.DisplayHelpFromSource shows the help topic of the component the event came from. The
        // listener is kept in cshListener so that localeChanged can replace it.
        cshListener = new CSH.DisplayHelpFromSource(Preferences.mainHB);
        helpButton.addActionListener(cshListener); // display help
      }
   this.add(jPanel1, BorderLayout.SOUTH);
   // Cancel is added only when the host is a MainDlg, so under the main frame the bar holds just
   // Save, Reset and Help.
   jPanel1.add(saveButton, null );
   jPanel1.add(resetButton, null );
   if (comp instanceof MainDlg )
    jPanel1.add( cancelButton, null );
   jPanel1.add( helpButton, null );
   this.setName("DetailParentPanel");
   saveButton.setName("SaveButton");
   resetButton.setName("ResetButton");
   cancelButton.setName("CancelButton");
   helpButton.setName("HelpButton");
  }

  /**  save dmconfig.ini 設定の情報
   */
  public void saveChange(){
    // Delegates to DetailInfo.saveChange, which writes all sections to dmconfig.ini.
    myDetailInfo.saveChange();
  }

  /**
   * save buttonのActionPerformedイベントメソッド、実装は新規保存
   * @param e ActionEvent
   */
  public void saveButton_actionPerformed(ActionEvent e) {
    String behavior = Preferences.behavior;
    boolean isChange = false;
    ArrayList side = null;
    // Pending cell edits are committed before anything is compared or saved.
    myDetailInfo.editingStopped();

    // Change detection runs only in normal mode and must come before saving, because the save and
    // reload below replace the state being compared. In other modes side stays null and is never
    // read.
    if ( behavior.equals("normal") ) {
      //Preferenceの情報をdmconfig.iniと比較して、不一致を見つける
      isChange = myDetailInfo.isChanged();
      side = myDetailInfo.isChangedSide();
    }
    //保存
    this.saveChange();

    //保存した設定を再読み込み
   myDetailInfo.initConfigDetailInfo();
   // In normal mode, a user-files change always adds the restart notice. Otherwise the notice and
   // the changed list appear only when isChange is true and side is not empty. For example, a
   // change found only by the connection panel, with an empty side list, gets the plain message.
   if (behavior.equals("normal")){
     //编辑 saved successfully
     if ( userFilePaneChange )
       GuiUt.showInformationDlg(comp, res.getString("Config_key_word_setting_saved_successfully") +"\n" + res.getString("You_need_to_restart"));
     else {
       if (isChange&&side.size()>0){
         GuiUt.showInformationDlg(comp,res.getString("Config_key_word_setting_saved_successfully")+"\n" + res.getString("You_need_to_restart")+"\n" + side.toString());
       }
       else
         //编辑 saved successfully!
         GuiUt.showInformationDlg(comp, res.getString("Config_key_word_setting_saved_successfully"));
     }
   }
   else{
    //创建窗口、开始窗口 saved successfully!
    GuiUt.showInformationDlg(comp, res.getString("Config_key_word_setting_saved_successfully"));
   }
    //dialogの場合は閉じる
    if ( comp instanceof MainDlg ){
      // A dialog host is hidden and disposed after the message, while a main-frame host stays
      // open.
      MainDlg dlg = (MainDlg)comp;
      dlg.setVisible(false);
      dlg.dispose();
    }
    // The flag is cleared so the next save does not show a stale restart notice.
    userFilePaneChange = false;
  }

  /**
   * reset buttonのActionPerformedイベントメソッド、実装は保存された設定に戻す
   * @param e ActionEvent
   */
  public void resetButton_actionPerformed(ActionEvent e) {
    // Pending cell edits are ended before the panels are reloaded.
    myDetailInfo.editingStopped();

    // The current tab is recorded so initExistDetailInfo reselects it instead of jumping to the
    // mode's default tab, unless it is tab 0.
    Preferences.stateValue = myDetailInfo.getSelectedIndex();
    myDetailInfo.initExistDetailInfo();

    //If set window content is extremely false saveButton is unable to be clicked
    if(myDetailInfo.isError){
      // isError was set by the reload inside initExistDetailInfo. Save stays disabled until a
      // later reset loads without an exception.
      saveButton.setEnabled(false);
    }
    else{
      saveButton.setEnabled(true);
    }

    revalidate(); // Re-layout
    repaint(); // repaint
    GuiUt.showInformationDlg(comp, res.getString("Config_key_word_setting_reset_successfully"));
  }

  /** 放弃现有窗口
   * @param e ActionEvent
   */
  public void cancelButton_actionPerformed(ActionEvent e) {
    //dialogの場合は閉じる
    if ( comp instanceof MainDlg ){
      // A dialog host is closed and a MainFrame host exits the whole application; any other host
      // type is left as it is.
      MainDlg dlg = (MainDlg)comp;
      dlg.setVisible(false);
      dlg.dispose();
    }
    if (comp instanceof MainFrame){
      MainFrame frame = (MainFrame)comp;
      frame.exitApplication();
    }
  }

  /**
   * Get the state of language switching
   * @param e LocaleChangeEvent
   */
  public void localeChanged(LocaleChangeEvent e) {
    // A null event falls back to the locale currently held by LocaleManager.
    if (e == null) {
    	res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",
                                    LocaleManager.getLocale());
    } else {
    	res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes",
                                    e.getLocale());
    }

    saveButton.setText(res.getString("Save"));
    resetButton.setText(res.getString("Reset"));
    cancelButton.setText(res.getString("Cancel"));
    helpButton.setText(res.getString("Help"));
    if (Preferences.mainHB ==  null)
        helpButton.setEnabled(false);
    else {
       // The old help listener is removed before the new one is added, so one press shows help
       // once. The new listener is built from the current Preferences.mainHB.
       helpButton.removeActionListener(cshListener); // remove old listener
       cshListener = new CSH.DisplayHelpFromSource(Preferences.mainHB);
       helpButton.addActionListener(cshListener);
    }
  }
}
