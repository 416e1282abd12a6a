/*
 * A dialog that hosts an ODBC import wizard, showing one wizard panel at a time in the centre of a
 * BorderLayout panel and swapping panels through Next. The wizard state lives in its fields:
 * source and destination names, credentials, connections, flow type, schema names and the database
 * list loaded from dmconfig.ini. The brand set with setOdbcSource decides the identifier quote
 * character. dispose closes any still-connected source or destination connection before the window
 * is released.
 */
package dorviria.importODBC;

import datatransfer.XmlFile;

import zenvedex.CommonDatabaseConnectionInterface;
import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class odbcDialog extends JDialog{
	
	private static final long serialVersionUID = 8733498668694350594L;
	/**
	 * Only MYSQL changes the quote character, and only DBMAKER makes isDBMaker return true;
	 * ORACLE, SQLSERVER and OTHER act the same in this code.
	 */
	public enum Brand {
  		DBMAKER,
  		ORACLE,
  		SQLSERVER,
  		MYSQL,
  		OTHER
	}
	
	public void setOdbcSource(Brand brand) {
		this.brand = brand; 
	}
	
	/**
	 * Stays DBMAKER until setOdbcSource is called, so the default quote character is a double
	 * quote.
	 */
	public Brand brand = Brand.DBMAKER;
    
	public boolean isDBMaker() {
		return brand == Brand.DBMAKER;  
	}
	
	/**
	 * MYSQL gets a backtick and every other brand, OTHER included, gets a double quote.
	 */
	public char getQuoteIdChar() {
		char c;
		if(brand == Brand.MYSQL) {
			c = '`';
		} else {
			c = '"';
		}
		return c;
	}
	
	
	
	
    private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
    private JPanel master=new JPanel(new BorderLayout());
    private AbstractWizardPanel current=null;
    
    //key variable
    String sourceDbName ="";
    String sourceUserID = "";
    String sourcePasswd = "";
    String destinationDbName ="";
    String destinationUserID = "";
    String destinationPasswd = "";
    String batchFileName = "";
    CommonDatabaseConnectionInterface sourceConnection = null;
    public DravazaCommonDatabaseConnection destinationConnection = null;
    Vector<String> dataSource = new Vector<String>();

    /**
     * Values for flowType; TABLE_TYPE is the starting value.
     */
    static final int TABLE_TYPE = 0;
    static final int QUERY_TYPE = 1;
    static final int BATCH_TYPE = 2;
    int flowType = TABLE_TYPE;
    boolean isTableView = true;
    boolean isLoadSuccess = true;
    boolean isVFPDriver = false;
    boolean isExcelDriver = false;
    XmlFile xmlFile = null;
    public String sourceSchema = null;
    public String destSchema = null;



  //Construct the frame
  public odbcDialog(Frame parent, boolean modal) {
    super ( parent, modal ) ;
    setSize ( 640,480 ) ;
    // The wizard always opens on Introduction, and the window title joins the frame title and the
    // panel title with " - ".
    current=new Introduction(this);
    setTitle(res.getString("Frame_title") + " - " + current.getTitle());
    getContentPane().add(master);
    master.add(current,BorderLayout.CENTER);
    dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
    // A two-space entry is put at index 0, so the database list starts with a blank choice ahead
    // of the configured names.
    dataSource.insertElementAt(new String("  "),0);

  }

  //Go to next panel
  public void Next(AbstractWizardPanel panel)
   {
    // The old panel is removed first so the centre holds only one panel, and revalidate and
    // repaint are needed because the content changes while the dialog is showing.
    master.removeAll();
    current=panel;
    setTitle(res.getString("Frame_title") + " - " + panel.getTitle());
    master.add(current,BorderLayout.CENTER);
    current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    master.revalidate();
    master.repaint();
    current.grabFocus();
   }

  /**
   * Write to file with spacing
   */
  public void WriteFileContent(FileWriter fw,int spaceNumber,String inStr)
  {
    // Writes spaceNumber spaces and then inStr with no line end; zero writes nothing before inStr,
    // and a negative count throws NegativeArraySizeException.
    char[] spaceCharArray = new char[spaceNumber] ;
    //get spaces which are about to be written into file
    for(int i = 0;i < spaceNumber;i ++)
    {
      spaceCharArray[i] = ' ';
    }

    try{
      fw.write(spaceCharArray);
      //no newline after this line
      fw.write(inStr);
    }catch(IOException ioe){
      // Write errors are shown in a dialog and are not rethrown, so the caller carries on writing.
      GuiUt.showErrorDlg(this,ioe.getMessage(),null);
    }
  }



  /**
   * Overriding to clean up immediately.
   */
  public void dispose() 
  {
    // Each connection is disconnected only if it is connected and is then set to null, so a second
    // dispose does not disconnect it again.
    if (sourceConnection != null && sourceConnection.isConnected()) {
      sourceConnection.disconnect();
      sourceConnection = null;
    }
    if (destinationConnection != null && destinationConnection.isConnected()) {
      destinationConnection.disconnect();
      destinationConnection = null;
    }

    super.dispose();
  }

}
