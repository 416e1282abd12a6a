/*
 * Shows a modal dialog with a two-column table of backup directories, each with an integer beside
 * it, loaded from either a String_array or a single runtime string. initTableContent parses the
 * source into (path, integer) pairs through filterEmptyInteger, and the user edits the cells. On
 * OK the pending edit is committed, getBackUpPath joins the rows into one space-separated string,
 * and JdmConfig.isLegalBkdir checks it; only a legal string closes the dialog with result true.
 * The caller then reads result and collects the rows through getBackUpPath or getContent4SA.
 */
package NorviRix.AllSectionInfo.backup;

import NorviRix.Preferences.Preferences;

import ElreMex.IntegerFieldEditor;
import ElreMex.IntegerFieldRenderer;
import ElreMex.SmFrame;

import dalravia.DbFrame;
import dalravia.tableCell.PhysicalEditor;
import dalravia.tableCell.PhysicalRenderer;

import zenvedex.CommonUt.DbaBkTableModel;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.String_array;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.util.JavaTypeUtil;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class BkDirDlg extends JDialog {
    /**
     * Set true only by a successful OK; the caller reads it after the modal dialog returns.
     */
    public boolean result = false;
    public static final int DB_BKDIR = 0;
    public static final int DB_BKODR = 1;

    private int option = -1;  // DB_BKDIR 或 DB_BKODR
    /**
     * Declared before the buttons because their initializers read labels from it, and field
     * initializers run in source order.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
        "dbautproperties.zenvedex.Res",
        LocaleManager.getLocale());

    private String_array saBkdir = null;     // 子BackupPara 对话框使用,原始备份目录
    private String strBkdir = null;          // 子runtime 对话框使用,原始备份目录
    private DbaBkTableModel model = new DbaBkTableModel(); // 窗口的数据模型
    private JTable table = new JTable(model);
    /**
     * Fallback base directory for the path column when saBkdir has no non-empty first entry.
     */
    private String default_dir = System.getProperty("user.dir");
    /**
     * The action receives this dialog and the method name as a string, so
     * OK_Button_actionPerformed and this string must stay in step.
     */
    private DbaButton OK_Button = new DbaButton(
        new Dimension(80, 20),
        res.getString("OK"),
        'O',
        DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"),
        new ReflectionAction(this, "OK_Button_actionPerformed"));
    /**
     * Built with no action; a help listener is attached in jbInit only when mainHB is set.
     */
    private DbaButton helpButton=
        new DbaButton(
            new Dimension(80, 20),
            res.getString("Help"),
            'H',
            DBAImageResource.getResource(getClass(), "/dbautimages/help.gif"), null);
    /**
     * Set only by the two String_array constructors; the runtime constructor leaves it null and
     * wires help through a main frame instead.
     */
    private DefaultHelpBroker mainHB = null;

    /**  BackupPara 备份目录设置,构造函数 */
    public BkDirDlg(Frame frame, String_array sa, int option) {
        super(frame);

        this.saBkdir = sa;
        this.option = option;

        try {
            // for help from JConfigurationTool
            mainHB = Preferences.mainHB;
            // Without a help broker or a help bundle, the Help button is disabled.
            if (mainHB != null && Preferences.helpres != null) {
                 mainHB.enableHelpKey(getRootPane(),
                     Preferences.helpres.getString(
                         "jconfigurationtool.backup"),
                     null);
             } else {
                 helpButton.setEnabled(false);
             }
            jbInit();
            pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**  BackupPara 备份目录设置,构造函数 */
  public BkDirDlg(Dialog dlg, String_array sa, int option) {
      super(dlg);

      this.saBkdir = sa;
      this.option = option;

      try {
            // for help from JConfigurationTool
            mainHB = Preferences.mainHB;
            if (mainHB != null && Preferences.helpres != null) {
                 mainHB.enableHelpKey(getRootPane(),
                     Preferences.helpres.getString(
                         "jconfigurationtool.backup"),
                     null);
             } else {
                 helpButton.setEnabled(false);
             }

          jbInit();
          pack();
      }
      catch (Exception ex) {
          ex.printStackTrace();
      }
  }

  /**  Runtime 备份目录设置,构造函数 */
  public BkDirDlg(Dialog dlg, String bkdir, int option) {
        super(dlg);

        this.strBkdir=bkdir;
        this.option = option;

        // Help is wired through whichever main frame exists, SmFrame first; if neither exists, no
        // help is attached here.
        try {
            // help
          if (SmFrame.frame != null)
              SmFrame.frame.enableDialogHelp(getRootPane(), helpButton,
                                "Runtime_Setting_Backup", null);
              else
              if (DbFrame.frame != null)
              DbFrame.frame.enableDialogHelp(getRootPane(), helpButton,
                                "Runtime_Setting_Backup", null);
          jbInit();
          pack();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
  }

  private void jbInit() throws Exception {
        this.setModal(true);
        this.setSize(new Dimension(350, 450));
        switch (option) {
            case DB_BKDIR:
                this.setTitle(res.getString("Backup_Directory_Setting"));
                break;

            case DB_BKODR:
                this.setTitle(res.getString("Previous_Backup_Directory_Setting"));
                break;
        }
        JPanel bottomPanel = new JPanel();
        DbaButton Cancel_Button = new DbaButton(
            new Dimension(80, 20),
            res.getString("Cancel"),
            'C',
            DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"),
            new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        bottomPanel.add(OK_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(helpButton);
        JScrollPane scroll = new JScrollPane();
        scroll.getViewport().add(table);
        getContentPane().add(scroll, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);

        // 点击表头时结束单元格编辑
        table.getTableHeader().addMouseListener(new MouseAdapter() {
            // Pressing a header while a cell is being edited commits that edit to the model. With
            // no editing row or column (either is -1), nothing happens.
            public void mousePressed(MouseEvent e) {
                if (table.getEditingColumn() < 0
                    || table.getEditingRow() < 0)
                    return;

                if (null != table.getCellEditor(table.getEditingRow(),
                                                table.getEditingColumn()))
                    table.getCellEditor().stopCellEditing();
            }
        });

        if (mainHB != null) {
             helpButton.addActionListener(new CSH.DisplayHelpFromSource(mainHB));
         }

        // Renderers and editors are installed before initTableContent writes the rows.
        setUpColumns();
        initColumnSizes();
        initTableContent();

        setName("BkDirDlg");
        table.setName("BkDirDlgTable");
        OK_Button.setName("OKButton");
        Cancel_Button.setName("CancelButton");
    }

  /**
   * Gives the path column a preferred width of 300 pixels and the integer column 40.
   */
  private void initColumnSizes() {
        TableColumn column=null;
        TableColumnModel columnModel=table.getColumnModel();

        column = columnModel.getColumn(0);
        column.setPreferredWidth(300);

        columnModel=table.getColumnModel();
        column = columnModel.getColumn(1);
        column.setPreferredWidth(40);
  }

/**
 *  将原始备份目录及其整数值填入表格
 */
  private void initTableContent() {
        // The String_array is used when both sources are set; if the chosen source yields null,
        // the table stays empty.
        String[] strArrayBkdir=null;
        if(saBkdir!=null){
          strArrayBkdir = saBkdir.content;
          }
          else if(strBkdir!=null){
          strArrayBkdir= JdmConfig.getBkdirStringArray(strBkdir);
          }
        if (strArrayBkdir == null) {
           return;
        }

        List<String> tempList = Arrays.asList(strArrayBkdir);
        List<String> stringList = filterEmptyInteger(tempList);
        if (stringList == null || stringList.size() == 0) {
           return;
        }
        String path = "";

      // filterEmptyInteger yields pairs, so entry i is a path and i+1 its integer text, placed in
      // row i/2. For ["/a", "3", "/b"] the pairs are (/a, 3) and (/b, ""): row 0 gets /a and 3,
      // and row 1 gets /b, whose empty integer fails to parse and so becomes "".
      for(int i = 0; i < stringList.size(); i += 2)
        {
          path = (String)stringList.get(i);
          if( path.length() != 0 )
          {
              model.setValueAt(path, i/2, 0);
            try{
                    int size = Integer.parseInt((String)stringList.get(i+1));
                        model.setValueAt(size, i/2, 1);
             }catch(Exception e){
                  model.setValueAt("", i/2, 1);
             }
          }
        }
  }

/**
     * 过滤空字符串,将目录与其后的整数组成(目录, 整数)对;无整数时以空串补位
     *
     * @param strArray   - 原始备份目录
     * @return List - (目录, 整数)对
     */
  private List<String> filterEmptyInteger(List<String> strArray) {
        List<String> list = new ArrayList<String>();
        if(strArray != null && strArray.size() > 0) {
            for(int i = 0; i < strArray.size(); i++) {
                if(strArray.get(i).length() == 0) {  //空字符串
                    continue;
                }
                // A non-integer entry opens a pair with a "" placeholder, and an integer replaces
                // the last element of the list. So two integers in a row keep only the second:
                // ["/a", "3", "4"] gives ["/a", "4"].
                boolean bool = JavaTypeUtil.isInteger(strArray.get(i));
                if(bool) {
                    list.remove(list.size() - 1);
                    list.add(strArray.get(i));
                }else{
                    list.add(strArray.get(i));
                    list.add("");  // BackupPath,No Integer
                }
            }
        }
        return list;
  }

  /**
     * This function returns the backup path
     *
     * @return the backup path
     *
     */
  public String getBackUpPath()
  {
      String bk_dir = "";
        String s1 = "";
        String s2 = "";
        // Reads the first 32 rows of the model and skips rows whose path and integer are both
        // blank. A path containing a space is wrapped in double quotes unless it already begins or
        // ends with one, so rows (C:\my bk, 5) and (/d, "") become "C:\my bk" 5 /d once the
        // trailing spaces are trimmed.
        for (int i = 0; i < 32; i++) {
            s1 = model.getValueAt(i, 0).toString().trim();
            s2 = model.getValueAt(i, 1).toString().trim();
            if(s1.length() > 0 || s2.length() > 0) {
             if(s1.indexOf(' ') >= 0 && !s1.startsWith("\"") && !s1.endsWith("\"")) {
                    s1 = "\"" + s1 + "\"";
           }
          bk_dir += s1 + " " + s2 + " ";
        }

        }
        bk_dir = bk_dir.trim();
        return bk_dir;
  }

  /**
     * 获取Table中的内容将内容(BackuPath, Id)保存为String[]
     *
     * @return String[]   .
     */
  public String[] getContent4SA() {
      Vector v = new Vector();
      String s1 = "";
      String s2 = "";
      // Collects the same 32 rows without quoting: a non-blank row adds its path if present, then
      // its integer text even when empty, so row (/d, "") contributes "/d" and "".
      for (int i = 0; i < 32; i++) {
          s1 = model.getValueAt(i, 0).toString().trim();
          s2 = model.getValueAt(i, 1).toString().trim();
          if (s1.length() > 0 || s2.length() > 0) {
              if (s1.length() > 0) {
                  v.add(s1);
              }
              if (s2.length() >= 0) {
                  v.add(s2);
              }
          }
      }
      // Copies the vector into an array, trimming each entry.
      String[] sa = new String[v.size()];
      int size = v.size();
      for (int i = 0; i < size; i++) {
          sa[i] = v.elementAt(i).toString().trim();
      }
      return sa;
  }

  private void setUpColumns() {
        String fileName = "dmBackup.his";
        TableColumnModel columnModel = table.getColumnModel();
        TableColumn column = columnModel.getColumn(0);
        TableCellRenderer renderer = null;
        TableCellEditor editor = null;
        // Computed as 255 minus the 12 characters of dmBackup.his, giving 243, and passed to both
        // the path renderer and the path editor.
        int dmBackupLen = 255 - fileName.length();

        // A non-empty first entry of the String_array becomes the base directory. Otherwise
        // user.dir is used, which is always the case with the runtime constructor, where saBkdir
        // is null.
        if(saBkdir != null && saBkdir.content != null && saBkdir.content.length > 0
        && saBkdir.content[0] != null && saBkdir.content[0].length() > 0) {
          renderer = new PhysicalRenderer(this, saBkdir.content[0], dmBackupLen);
          editor = new PhysicalEditor(this, saBkdir.content[0], dmBackupLen);
        } else {
          renderer = new PhysicalRenderer(this, default_dir, dmBackupLen);
          editor = new PhysicalEditor(this, default_dir, dmBackupLen);
        }
        column.setCellRenderer(renderer);
        column.setCellEditor(editor);

        columnModel = table.getColumnModel();
        column = columnModel.getColumn(1);
        // The second column uses integer renderer and editor classes.
        renderer = new IntegerFieldRenderer();
        editor = new IntegerFieldEditor();
        column.setCellRenderer(renderer);
        column.setCellEditor(editor);
  }

  public void OK_Button_actionPerformed(ActionEvent e) {
        // Commits any cell still being edited so getBackUpPath reads the typed value from the
        // model.
        table.editingStopped(null);

        String newBkdir = getBackUpPath();
        // An illegal string keeps the dialog open with an error message and leaves result
        // unchanged.
        if (JdmConfig.isLegalBkdir(newBkdir))
        {
            result = true;
            setVisible(false);
        } else {
            System.out.println("illegal backup path: " + newBkdir);
            GuiUt.showErrorDlg(this, res.getString("Please_input_correct_backup_directory_format"),null);
        }
  }

  /**
   * Hides the dialog with result false; the table keeps whatever was edited.
   */
  public void Cancel_Button_actionPerformed(ActionEvent e) {
        result = false;
        this.setVisible(false);
  }
}
