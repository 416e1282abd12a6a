/*
 * A dialog that runs the import wizard. It shows one AbstractWizardPanel at a time and holds, in
 * package fields, the settings that the pages write. Next replaces the shown page, and pages keep
 * references to their neighbours so that going back reuses them. The constructor that takes a
 * table owner and name starts at SourceTextName; the other starts at Introduction.
 */
package dorviria.importText;

import datatransfer.TextFormat;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class ImTextDialog
    extends JDialog {
    //界面参数
    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    //分隔类型：分隔符和字段宽度
    static final int COLDELIMITER = 0;
    /**
     * Values for nextStep, set by FileFormat to record the chosen mode.
     */
    static final int FIXEDFIELD = 1;
    int nextStep = COLDELIMITER;
    /**
     * Default fixed width, matching the value FileFormat puts in its width field.
     */
    int separateGapNumber = 3;

    //连接
    public DravazaCommonDatabaseConnection connection = null;
    String dbName = "";
    String userID = "";
    String passwd = "";

    //文件名
    String sourceFileName= null;

    //二进制类型
    String binaryQualifier = null;

    //文本类型
    String textQualifier = null;

    //行分隔符
    String rowDelimiter = "\r\n";
    //列分隔符
    String columnDelimiter = null;
    //二进制填充
    String binaryPadding = null;

    //字符格式
    int ncharFormat = 0;

    //导入参数
    //包含列名
    boolean includeColumnName = false;
    //包含表格结构
    boolean includeTableSchema = false;
    //映射转义
    boolean mapEscape = true;
    //创建中转文件
    boolean createTempFile = true;
    //保持NULL值
    boolean printNull = true;

    //格式
    TextFormat format = new TextFormat();
    //列结构
    TextColumnSchema schema = new TextColumnSchema();

    /**
     * When both are set, dispose leaves the connection open.
     */
    String tbowner = null;
    String tbname = null;

    public ImTextDialog(Frame parent,boolean modal,String tbowner,String tbname,
    					DravazaCommonDatabaseConnection connection) {
        super(parent, modal);
        this.tbowner = tbowner;
        this.tbname = tbname;
        this.connection = connection;
        // Same size as the other constructor, so both entry points give the pages the same room.
        this.setSize(740, 540);
        this.getContentPane().add(self);
        // Null previous page: this entry point has no Introduction to go back to.
        this.Next(new SourceTextName(this, null));
    }

    public ImTextDialog(Frame parent, boolean modal) {
        super(parent, modal);
        this.setSize(740,540);
        this.getContentPane().add(self);
        this.Next(new Introduction(this));
    }

    /**
     * Removing all children first keeps exactly one page in the content panel. Because children of
     * a container that is already showing are changed, revalidate and repaint are needed for the
     * new page to appear.
     */
    public void Next(AbstractWizardPanel panel) {
        DBAResourceBundle res 
        = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",LocaleManager.getLocale());

        this.self.removeAll();
        this.current = panel;
        // For example, the dialog title text followed by " - " and the page's own title.
        this.setTitle(res.getString("Dialog_title") + " - " + panel.getTitle());
        this.self.add(this.current, BorderLayout.CENTER);
        this.current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        this.self.revalidate();
        this.self.repaint();
        this.current.grabFocus();
    }
    
    @Override
	public void dispose(){
        // Disconnects only a connected connection, and only when tbowner or tbname is null; a
        // connection passed in with both table names is left open.
        if (this.connection!=null){
	        if (this.connection.isConnected){
	        	if (this.tbowner==null||this.tbname==null)
	        		this.connection.disconnect();
	        }
        }
        super.dispose();
    }
}
