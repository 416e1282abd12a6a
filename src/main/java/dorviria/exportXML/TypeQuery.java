/*
 * Wizard page where the user types a SQL query to export; Next is enabled only while the text pane
 * is non-empty. On Next the query is run inside a transaction that is then rolled back, only to
 * read the result metadata. The column names go into exx.objA and the distinct table names, joined
 * with '_', into exx.rowTagName. The next page is built from that and cached, and it is reused as
 * long as the query text is unchanged.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import dorvalix.util.PlatformUtil;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

public class TypeQuery extends AbstractWizardPanel {	
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_TypeQuery");
	private ExXmlDialog exx = null;
	private AbstractWizardPanel next1 = null;
	private AbstractWizardPanel previous = null;
	private SQLTextPane sql_TextPane = new SQLTextPane();
    /**
     * Kept as a field because the key listener enables and disables it.
     */
    private DbaButton next_Button = new DbaButton(res.getString("Next"),'N', new ReflectionAction(this, "next_Button_actionPerformed"));

	public TypeQuery(ExXmlDialog exx,AbstractWizardPanel previous) {
		 try {
			 this.exx =exx;
			 this.previous =previous;
			 jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	void jbInit() throws Exception {
		DbaButton back_Button = new DbaButton(res.getString("Previous"),'P', new ReflectionAction(this,"back_Button_actionPerformed"));
		DbaButton cancel_Button = new DbaButton(res.getString("Cancel"),'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout()); 
		JPanel panel7 = new JPanel();
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		WizardTextArea area1 = new WizardTextArea(title,res.getString("Youcan_write_a_SQLquery"));
		JLabel jlabel3 = new JLabel(res.getString("SQL_query"));
        // button present
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
		// panel present
		panel7.setPreferredSize(new Dimension(80,0));
		panel7.setBorder(null);
		sql_TextPane.setPreferredSize(new Dimension(0,250));
		sql_TextPane.setBorder(BorderFactory.createLoweredBevelBorder());
		// keyReleased always updates Next; keyTyped does so only where PlatformUtil enables it.
		sql_TextPane.addKeyListener(new KeyAdapter(){
			public void keyTyped(KeyEvent e) {
				if(PlatformUtil.isKeyTypedEnabled())
					sql_TextPane_keyReleased(e);
			}			
			public void keyReleased(KeyEvent e) {
				sql_TextPane_keyReleased(e);
			}
		});
		//set page in wizard
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel8.add(jlabel3);
		JScrollPane scroll = new JScrollPane();
		scroll.getViewport().add(sql_TextPane);
		panel6.add(panel8);
		panel6.add(scroll);
		setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);
		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_TypeQuery", null);
		// Starts disabled because the text pane starts empty.
		next_Button.setEnabled(false);	
	}	
     public void next_Button_actionPerformed(ActionEvent e) {
    	 // A first or changed query drops the cached next page so the metadata is read again.
    	 if(exx.queryStr == null || !exx.queryStr.equals(sql_TextPane.getText().trim()) )
    		 next1 = null;
    	 
    	if(next1 == null){
    		PreparedStatement pstmt = null;
    		ResultSet rs = null;
    		ResultSetMetaData rsmd = null;
    		int col_count = 0;
    		String ss =null;
    		try{
    			String s = sql_TextPane.getText().trim();			
    			pstmt=exx.connection.getDbConnection().prepareStatement(s);
    			// Autocommit is off while the query runs so the rollback afterwards undoes
    			// anything it changed.
    			exx.connection.setAutoCommit(false);
    			rs = pstmt.executeQuery();
    			if(rs!=null){
    				rsmd = rs.getMetaData();
    				col_count = rsmd.getColumnCount();
    				String[] sA = new String[col_count];
    				for(int i=1;i<=col_count;i++){
    					sA[i-1]=rsmd.getTableName(i);
    				}
    				// row tag name joins the distinct table names with '_'
    				Vector v= new Vector();
    				v.add(sA[0]);
    				ss = sA[0];
    				for(int i=1;i<col_count;i++){
    					if(v.indexOf(sA[i])==-1){
    						ss = ss+"_"+sA[i];
    					    v.add(sA[i]);
    					}
    				}
    				// A leading or trailing '_' left by the join is removed.
    				if(ss.startsWith("_")) ss=ss.substring(1,ss.length());
    				if(ss.endsWith("_")) ss=ss.substring(0,ss.length()-1);
    				exx.rowTagName=ss;
    				// objA is replaced by the query's column names in result order; ReplaceTag
    				// lists these as its source columns.
    				exx.objA=null;
    				exx.objA= new Object[col_count];
    				for(int i=1;i<=col_count;i++){
    					exx.objA[i-1]=rsmd.getColumnName(i);
    				}
    				rs.close();
    			}
    			
    			pstmt.close();
	    		exx.connection.getDbConnection().rollback();
    			exx.connection.setAutoCommit(true);
    		}catch(SQLException sqle){
    			GuiUt.showErrorDlg(exx, sqle.getMessage(), null);
    			DbaObject.close(pstmt);
    			DbaObject.rollback(exx.connection.getDbConnection());
    			DbaObject.setAutoCommit(exx.connection.getDbConnection(), true);			
    			return;
    		}
    		// Reached only when the metadata was read, so a failing query never advances the
    		// wizard.
    		next1 = new XmlName(exx,this,"query.xml");
    	}
    	// Stored even when the cached page is reused, since the cache check compares against this
    	// value.
    	exx.queryStr = sql_TextPane.getText().trim();
		exx.Next(next1); 
	 }
	 public void cancel_Button_actionPerformed(ActionEvent e) {
		exx.dispose();
	}
	public void back_Button_actionPerformed(ActionEvent e) {		 		
			exx.Next(previous);
    }
	 public String getTitle(){
	 	 	return title ;
    }
	 /**
	  * The length check counts whitespace, so blank text still enables Next even though the
	  * handler trims it.
	  */
	 void sql_TextPane_keyReleased(KeyEvent e) {
		if(sql_TextPane.getText().length()>0){
			next_Button.setEnabled(true);
		}else{
			next_Button.setEnabled(false);
		}
	 }
}
