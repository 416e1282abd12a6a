package NorviRix;

import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.LockedJFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.dbalib;
import zenvedex.io.FileOperation;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;

/**
 * This class provides a Field for Path-String
 * 
 *
 */
public class ConfigFilePathField extends JPanel implements ConfigComponent {
  private DBAResourceBundle res = 
      DBAResourceBundle.
      getDBAResourceBundle("configproperties.NorviRixRes", 
                           LocaleManager.getLocale());  
  /**
   * The text field and the button are created with the panel; setFilePath later replaces only this
   * reference, not the component added in jbInit.
   */
  CharField File_Path = new CharField(255, true);
  JButton Browse_Button = new JButton();
  boolean isDirectorlyOnly = false;
  public String initStr = null;
  String orderStr = "";
  String shareddir = "";
  String fileseparator = System.getProperty("file.separator");

  /**
   * Constructor with 2 parametes
   * 
   * @param isDirectoryOnly    show only directories
   * @param inStr   order keyword ("db_order" or "db_stpwd") or empty
   */
  public ConfigFilePathField(boolean isDirectoryOnly, String inStr) {
    super();
    isDirectorlyOnly = isDirectoryOnly;
    orderStr = inStr;
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Constructor with 1 parametes
   * 
   * @param isDirectoryOnly    show only directories
   */
  public ConfigFilePathField(boolean isDirectoryOnly) {
    this(isDirectoryOnly, "");
  }

  private void jbInit() throws Exception {
    setLayout(new BorderLayout());
    Browse_Button.setBorder(BorderFactory.createRaisedBevelBorder());
    Browse_Button.setMargin(new Insets(2, 2, 2, 2));
    Browse_Button.setText("...");
    // The handler is named by a string, so Browse_Button_actionPerformed must stay public and keep
    // this exact name.
    Browse_Button.addActionListener(new ReflectionAction(this, "Browse_Button_actionPerformed"));
    add(File_Path, BorderLayout.CENTER);
    add(Browse_Button, BorderLayout.EAST);
    // With an order keyword, browsing starts under the install dir's shared folder, so the button
    // is hidden and disabled when that dir cannot be read.
    if ((orderStr.length() != 0) && (getInstDir() == null)) {
      Browse_Button.setEnabled(false);
      Browse_Button.setVisible(false);
    }
    File_Path.setName("FilePathTextField");
    File_Path.addKeyListener(new KeyAdapter() {

        public void keyTyped(KeyEvent e) {
          // Typed events are passed on only where the platform enables them; released events are
          // always passed on.
          if(PlatformUtil.isKeyTypedEnabled()) {
            File_PathKeyReleased(e);
          }
        }

        public void keyReleased(KeyEvent e) {
          File_PathKeyReleased(e);
        }
        
        private void File_PathKeyReleased(KeyEvent e) {
          // Enter, like focus loss, runs saveFiledText, which clears the field and shows an error
          // if the path is not valid.
          if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            saveFiledText();
          }
        }

    });
    File_Path.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          saveFiledText();
        }
      });
  }

  /**
   * Set text in File_Path field
   * 
   * @see #File_Path
   */
  public void setText(String text) {
    File_Path.setText(text);
  }

  /**
   * Check if text in File_Path field is empty
   * 
   * @return true if text in File_Path field is empty
   */
  public boolean isEmpty() {
    String txt = File_Path.getText();
    // Null or whitespace-only text counts as empty.
    return (txt == null || txt.trim().length() == 0);
  }

  /**
   * Set KedLisrener to File_Path field
   * 
   * @param listener
   * @see #File_Path
   */
  public void addKeyListener(KeyListener listener) {
    File_Path.addKeyListener(listener);
  }

  /**
   * Set MouseLisrener to File_Path field
   * 
   * @param listener
   * @see #File_Path
   */
  public void addMouseListener(MouseListener listener) {
    File_Path.addMouseListener(listener);
  }  

  /**
   * Get text of File_Path field
   * 
   * @return content of File_Path field
   * @see #File_Path
   */
  public String getText() {
    String textContent = File_Path.getText();
    // A path with a space is wrapped in double quotes unless it already starts or ends with one,
    // e.g. C:\My Dir becomes "C:\My Dir".
    if (textContent.indexOf(' ') >= 0
        && (!textContent.startsWith("\"") && !textContent.endsWith("\""))) {
      textContent = "\"" + textContent + "\"";
    }
    return textContent;
  }

  /**
   * Set the ConfigFilePathField enabled/disabled
   * 
   * @param enable true -> enabled|false -> disabled
   */
  public void setEnabled(boolean enable) {
    super.setEnabled(enable);
    File_Path.setEnabled(enable);
    Browse_Button.setEnabled(enable);
  }
  
  /**
   * Set initial text to File_Path field
   * 
   * @see #File_Path
   * @see #initStr
   */
  public void setInitValue(Object value) {
    if (value != null) {
      // Stored trimmed so isChanged, which trims the current text, ignores surrounding blanks.
      initStr = ((String)value).trim();  
      File_Path.setText((String)value);
    }
  }

  /**
   * Save content of File_Path field in config attached to keyword
   * 
   * @param config The JdmConfig Object 
   * @param keyword          
   * @return returncode of save function
   * @see JdmConfig#insertPara(String , String ,int)   
   */
  public int save(JdmConfig config, String keyword) {
    int rc = 0;
    // Goes through getText, so the stored value keeps any added quotes; an empty value deletes the
    // keyword instead of storing an empty string.
    String txt = getText().trim();
    if (txt.length() == 0) {
      rc = config.procDelete(keyword, 0);
    } else {
      rc = config.insertPara(keyword, txt, 4096);
    }
    return rc;
  }

  /**
   * Check if the contain of text in File_Path field are changed
   * 
   * @return true -> changed
   */
  public boolean isChanged() {
    // Compares the unquoted text; while setInitValue has not been called, initStr is null and any
    // text counts as changed.
    String curStr = File_Path.getText().trim();
    if (curStr == null)
      return false;
    if (curStr.equals(initStr))
      return false;
    
    return true;
  }
  
  /**
   * Get the content the string in installation dir in analyze
   * 
   * @return content of the installation dir
   */
  public String getInstDir() {
    dbalib lib = new dbalib();
    // utInstDir fills a 255-byte buffer; trim drops the trailing blanks and NUL bytes, and a
    // nonzero rc gives null.
    byte[] ba = new byte[255];
    int rc = lib.utInstDir(ba);
    boolean b = (rc == 0);
    if (b)
      return new String(ba).trim();
    else
      return null;
  }

  /**
   * Open File Dialog if pressed 'Browse_Button'
   * and show the Path or File 
   * 
   * @param e
   * @see #File_Path
   */
  public void Browse_Button_actionPerformed(ActionEvent e) {
    DBAResourceBundle res =
        DBAResourceBundle.
        getDBAResourceBundle("configproperties.NorviRixRes",
                             LocaleManager.getLocale());    
    // curDir is only used when orderStr is empty, so the chain in effect is the selected section's
    // DB dir, then the install dir, then user.dir.
    String curDir = orderStr;
    if ((curDir == null) || (curDir.length() == 0)) {
      curDir = JdmConfig.getDBDir(Preferences.selectedSection);
    }
    if ((curDir == null) || (curDir.length() == 0)){
      curDir = getInstDir();
    }
    if ((curDir == null) || (curDir.length() == 0)){
      curDir = System.getProperty("user.dir");
    }
    if (orderStr.length() != 0) {
      String s = null;
      if (orderStr.equalsIgnoreCase("db_order")){
        // The install dir is joined straight to "shared", so the value from utInstDir must end in
        // a separator; other keywords leave s null.
        s = getInstDir() + "shared"+fileseparator+"codeorder";  
      }else if (orderStr.equalsIgnoreCase("db_stpwd")){
        s = getInstDir() + "shared"+fileseparator+"stopword";  
      }
      // In keyword mode the dialog always starts in the shared folder, whatever the field holds.
      LockedJFileChooser chooser = new LockedJFileChooser();
      chooser.setCurrentDirectory(s);      
      chooser.setMultiSelectionEnabled(false);
      chooser.setFileHidingEnabled(false);
      int state;
      if (isDirectorlyOnly) {
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        state = chooser.showDialog(this, res.getString("Select_Path"));
      } else {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        state = chooser.showDialog(this, res.getString("Select_File"));
      }
      if (state == JFileChooser.APPROVE_OPTION) {
        File f = chooser.getSelectedFile();
        if (f != null) {
          File_Path.setText(f.getPath());
        }
      }
    }else{
      DbaFileChooser chooser = new DbaFileChooser();
      String path = File_Path.getText();
      // Without a keyword, the current field text is the start point, else the fallback directory.
      if (path != null && path.length()>0){
        chooser.setCurrentDirectory(path);
      }
      else{
        chooser.setCurrentDirectory(curDir);
      }
      chooser.setMultiSelectionEnabled(false);
      chooser.setFileHidingEnabled(false);
      int state;
      if (isDirectorlyOnly) {
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        File file = chooser.getCurrentDirectory();
        // In directory mode a start path that names a file is replaced by its parent, so the
        // dialog opens in a folder.
        if(!file.isDirectory()){
          file = file.getParentFile();
        }
        chooser.setCurrentDirectory(file);
        state = chooser.showDialog(this, res.getString("Select_Path"));
      } else {
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        state = chooser.showDialog(this, res.getString("Select_File"));
      }
      if (state == JFileChooser.APPROVE_OPTION) {
        File f = chooser.getSelectedFile();
        if (f != null) {
          File_Path.setText(f.getPath());
        }
      }
    }    
  }

  /**
   * Set the tool tip string
   * 
   * @param str - String to show as tool tip
   * @see #setToolTipText(String)
   * @see #File_Path
   */
  public void setToolTipText(String str) {
    super.setToolTipText(str);
    File_Path.setToolTipText(str);
  }
  
  /**
   * Check if content of textfield is a valid path or file
   * otherwise show a error dialog
   */
  public void saveFiledText(){
    String path = File_Path.getText();
    FileOperation.getInstance();      
    boolean x_ret = FileOperation.isFilePath(path, isDirectorlyOnly);
    if(! x_ret){
      // A null text clears the field.
      setText(null);
      GuiUt.showErrorDlg(MainFrame.frame, 
          res.getString("Error_with_file_path_from_textfield"),
          null);
    }
  }
  /**
   * Get the Field to Path or File
   * 
   * @return File_Path
   */
  public CharField getFilePath() {
    return File_Path;
  }
  
  /**
   * Set the Field to Path or File
   * 
   * @param file_Path
   */
  public void setFilePath(CharField file_Path) {
    File_Path = file_Path;
  }
}
