/*
 * Wizard page that lets the user rename the XML root element, the row element and each column's
 * element, and then runs the XML export. jbInit reads the dialog's shared state on exx (database
 * name, row tag name, column list objA, flow1) to fill the two tag fields and the rename table.
 * The Execute handler writes the chosen names back into that state and builds the option string.
 * When flow1 is set, it also builds a select with column aliases, then calls dttlib.utDmXmlExport.
 * On failure it restores the option string and reopens the connection so the page can be run
 * again.
 */
package dorviria.exportXML;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;
import datatransfer.XmlFormat;
import datatransfer.dttlib;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;

import dorviria.importODBC.LogDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;

public class ReplaceTag extends AbstractWizardPanel {	
	
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportXmlRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_CustomizedElementName");
	private ExXmlDialog exx = null;
	private AbstractWizardPanel next1 = null;
	private AbstractWizardPanel previous = null;
	/**
	 * Both tag fields cap input at 128 characters, which is why jbInit cuts the initial row tag
	 * name to that length.
	 */
	private CharField costomizedRootTagName_TextField = new CharField(128);
	private CharField costomizedTableTagName_TextField = new CharField(128);
	private String[] header = {res.getString("Source_Column"), res.getString("Replace_Tag_Name")};
	/**
	 * Column 0 holds each source column name and column 1 the replacement tag the user types; an
	 * empty column 1 means the source name is kept.
	 */
	private ReplaceTagModel replaceTagTableModel = new ReplaceTagModel(header);
	private JTable jtable = new JTable(replaceTagTableModel);

	/**
	 * Exceptions while building the page are printed and swallowed, so the panel can be left
	 * partly built.
	 */
	public ReplaceTag(ExXmlDialog exx,AbstractWizardPanel previous) {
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
		DbaButton next_Button = new DbaButton(res.getString("Execute"),'E', new ReflectionAction(this, "next_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout()); 
		JPanel panel7 = new JPanel();
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel10 = new JPanel(new BorderLayout());
		JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		WizardTextArea area1 = new WizardTextArea(title,res.getString("Element_can_change_by"));
		JLabel jlabel3 = new JLabel(res.getString("Root_tag_name"));
		JLabel jlabel4 = new JLabel(res.getString("Table_tag_name"));
		JLabel jlabel5 = new JLabel(res.getString("Column_tag_name"));
		JScrollPane jscroll2 = new JScrollPane(jtable);
		// button present
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
		next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/execute.gif"));
		back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
		cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
		// panel present
		panel7.setPreferredSize(new Dimension(80,0));
		panel7.setBorder(null);
		jscroll2.setBorder(BorderFactory.createLineBorder(null));
		jscroll2.setPreferredSize(new Dimension(0, 150));
		jscroll2.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// label present
		jlabel3.setPreferredSize(new Dimension(160,24));
		jlabel4.setPreferredSize(new Dimension(160,24));
		jlabel5.setPreferredSize(new Dimension(160,24));
		// text present
		costomizedRootTagName_TextField.setPreferredSize(new Dimension(250,24));
		costomizedRootTagName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
		costomizedTableTagName_TextField.setPreferredSize(new Dimension(250,24));
		costomizedTableTagName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
		// table present 
		jtable.setBorder(BorderFactory.createLoweredBevelBorder());
		jtable.setRowHeight(19);
		//set page in wizard
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel8.add(jlabel3);
		panel8.add(costomizedRootTagName_TextField);
		panel9.add(jlabel4);
		panel9.add(costomizedTableTagName_TextField);
		panel6.add(panel8);
		panel6.add(panel9);
		panel6.add(jlabel5);
		panel6.add(jscroll2);
		setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportXML.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);
		DataTransferFrame frame = DataTransferFrame.frame;
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ExportXml_ReplaceTag", null);
		// get the initial root node name and table name
		exx.rootName=exx.dbName.replace('@','_');
		costomizedRootTagName_TextField.setText(exx.rootName);	
		// Keeps only the first 128 characters to match the field's limit; a 130-character name
		// loses its last two.
		if(exx.rowTagName.length() > 128)
			costomizedTableTagName_TextField.setText(exx.rowTagName.substring(0,128));
		else
			costomizedTableTagName_TextField.setText(exx.rowTagName);			
		// Column 1 edits through a 128-character CharField, so replacement names obey the same
		// limit as the tag fields.
		setUpCharEditor(1, new CharField(128 ,true));
		// populate table data
		replaceTagTableModel.removeAll();
		for(int i=0;i < exx.objA.length;i++){
			if(exx.objA[i] instanceof String)
				replaceTagTableModel.addValue(new Object[]{(Object)GuiUt.rightTrim((String)exx.objA[i]),""});
			else
				replaceTagTableModel.addValue(new Object[]{exx.objA[i],""});
		}			
		
		// Column renaming is only allowed when flow1 is set, because only that path builds a
		// select with aliases; otherwise the query is exported as it stands.
		if(!exx.flow1){
			jtable.setEnabled(false);
		}
	}	
     /**
      * Turns the page's inputs into the export arguments held on exx and runs the export with a
      * wait cursor shown.
      */
     public void next_Button_actionPerformed(ActionEvent e) {
     		// A live connection is closed before exporting when no table owner or name is set; the
     		// failure branch reopens it.
     		if(exx.connection != null && (exx.tbowner == null || exx.tbname == null) && exx.connection.isConnected){
     			//disconnect
     			exx.connection.disconnect();     			
     		}     		
			// Commits any cell still being edited so its text is in the model before the names are
			// read.
			jtable.editingStopped(null);
			/* call export method to get data */
			dttlib lib = new dttlib();
			XmlFormat format = new XmlFormat();
			format.flags = 0l;
			// Saved so a failed export can restore optionStr; without this each retry would append
			// the same options again.
			String savedOptionStr = exx.optionStr;
			
			if(!exx.asElement){
				format.flags |= dttlib.DT_COLUMN_AS_ATTRIBUTE;
				exx.optionStr = exx.optionStr + "column_as_attribute;";
			}
			if(exx.createTempFile){
				format.flags |= dttlib.DT_EXPORT_BLOB;
				exx.optionStr = exx.optionStr + "blob_in_separate_file;";
			}	
			if(exx.linkFileNameToFileType){
				format.flags |= dttlib.DT_MAP_FILE_TO_SQL_FO_FILE;
				exx.optionStr = exx.optionStr + "file_type_as_link;";
			}
			if(exx.uppercaseTagName){
				format.flags |= dttlib.DT_UPPERCASE_TAGNAME;
				exx.optionStr = exx.optionStr + "capitalize_tag_name;";
			}
			if(exx.noschemadtd){
				exx.optionStr = exx.optionStr + "no_schema_dtd;";
			}
			// Each option is written with a trailing ';', so the last one is dropped, e.g. if only
			// these two were added, "column_as_attribute;no_schema_dtd;" becomes
			// "column_as_attribute;no_schema_dtd".
			if(exx.optionStr.endsWith(";")){
				exx.optionStr =  exx.optionStr.substring(0,exx.optionStr.length()-1);
			}
			
			System.out.println(" exx.optionStr = " + exx.optionStr); 	
			
			// Empty tag fields fall back to the root name derived from the database name and to
			// the default row tag name.
			exx.rootName=exx.dbName.replace('@','_');
			if(costomizedRootTagName_TextField.getText().trim().length() !=0)
			    format.rowsettag = costomizedRootTagName_TextField.getText().trim().getBytes();
			else
				format.rowsettag = exx.rootName.getBytes();
			
			if(costomizedTableTagName_TextField.getText().trim().length() !=0)
				format.rowtag = costomizedTableTagName_TextField.getText().trim().getBytes();
			else
				format.rowtag = exx.rowTagName.getBytes();

			// Builds a select listing each column, adding " as <replacement>" where one was typed,
			// with identifiers passed through GuiUt.getIDString; columns A and B with B renamed X
			// give select A, B as X from "owner"."table", with names as getIDString returns them.
			if(exx.flow1){				
				exx.queryStr = "select ";
				for(int i=0;i<exx.objA.length;i++){
					// The last column is followed by a space instead of a comma so "from" can
					// follow directly.
					if((i+1)==exx.objA.length){
						if(replaceTagTableModel.getValueAt(i, 1).toString().trim().length()==0){
							exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + " ";
						}else{
							exx.queryStr += GuiUt.getIDString(exx.objA[i].toString().trim()) + " as " + GuiUt.getIDString(replaceTagTableModel.getValueAt(i, 1).toString().trim()) + " ";
						}						
					}else{
						if(replaceTagTableModel.getValueAt(i, 1).toString().trim().length()==0){
							exx.queryStr += (String)GuiUt.getIDString(exx.objA[i].toString().trim()) + ", ";
						}else{
							exx.queryStr +=  GuiUt.getIDString(exx.objA[i].toString().trim()) + " as " + GuiUt.getIDString(replaceTagTableModel.getValueAt(i, 1).toString().trim()) + ", ";
						}						
					}						
				}	
                exx.queryStr = exx.queryStr + "from \"" + exx.flow1_ownerName + "\".\"" + exx.flow1_tableName + "\"";
				exx.objectStr=exx.queryStr;				
			}else{
				// Without flow1 the query entered on an earlier page is exported unchanged.
				exx.objectStr=exx.queryStr;				
			}
			
			// A custom row tag reaches the export by appending '#' and the name to the object
			// string.
			if(costomizedTableTagName_TextField.getText().trim().length()!=0){
				exx.objectStr=exx.objectStr + "#" + costomizedTableTagName_TextField.getText().trim();
			}
			// db_tag keeps its previous value when the root field is empty.
			if(costomizedRootTagName_TextField.getText().trim().length()!=0)
				exx.db_tag = costomizedRootTagName_TextField.getText().trim();
			
			System.out.println(" exx.objectStr = " + exx.objectStr); 	
			
 			// Column tags use the replacement name where one is given, else the source name from
 			// column 0.
 			String[] sa = new String[replaceTagTableModel.getRowCount()];

			format.szcolumntag=(long)replaceTagTableModel.getRowCount();
			for(int i=0;i<(int)replaceTagTableModel.getRowCount();i++){
				if(replaceTagTableModel.getValueAt(i, 1).toString().trim().length()==0)
					sa[i] = replaceTagTableModel.getValueAt(i, 0).toString().trim();
				else
					sa[i] = replaceTagTableModel.getValueAt(i, 1).toString().trim();
			}
			format.columntag = sa;
			Long.toHexString(format.flags); 			

			setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// rc stays 0 only when the export call returns 0; any exception is printed and counted
			// as failure with -1.
			int rc = 0;						
			try {
				// Database name, user, password, header, root tag and object string are encoded in
				// the dialog's charset; file name and options use the platform default encoding,
				// and errors are logged to ErrExportXml.Log.
				String charset = exx.getClilcodeName();
				DravazaCommonDatabaseConnection conn = exx.connection;
				rc = lib.utDmXmlExport(lib.getByteArray(conn.dbname,charset),
						                lib.getByteArray(conn.username,charset),
						                lib.getByteArray(conn.password,charset),
									    exx.fileName.getBytes(),
										lib.getByteArray(exx.xmlHeader, charset),
										lib.getByteArray(exx.db_tag, charset),
										lib.getByteArray(exx.objectStr, charset),
										exx.optionStr.getBytes(),
										new String("ErrExportXml.Log").getBytes());
			} catch (Exception e2) {
				e2.printStackTrace();
				rc = -1 ;
			}
			// set cursor as default			
			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			// The success message names the database only when no specific table was set; the
			// wizard dialog is then closed.
			if (rc==0) {
				if(exx.tbowner != null && exx.tbname != null){
				    GuiUt.showInformationDlg(exx, res.getString("Export_xml_file")+" "+ exx.fileName+" "+res.getString("successfully"));
				}else{
					GuiUt.showInformationDlg(exx, res.getString("Export_xml_file")+" "+ exx.fileName+" "+res.getString("Frmo_database")+" "+exx.dbName+" "+res.getString("successfully"));
				}
				exx.dispose();
			} else {
				// On failure the options are restored, the log is shown in a modal dialog, and the
				// connection is reopened if it is missing or closed so the user can retry.
				exx.optionStr = savedOptionStr;
				LogDialog logdlg = new LogDialog(exx,true);
				logdlg.setVisible(true);
				if (exx.connection == null || !exx.connection.isConnected) {
					exx.connection = new DravazaCommonDatabaseConnection(exx.dbName,exx.userID,exx.passwd,exx);
				}
			}
	 }
	 public void cancel_Button_actionPerformed(ActionEvent e) {
			exx.dispose();
	 }
	 public void back_Button_actionPerformed(ActionEvent e) {		 
			// Commits any pending cell edit so the typed names stay in the model when this page is
			// shown again.
			jtable.editingStopped(null);
			exx.Next(previous);
	 }
		public String getTitle(){
	 	 	return title ;
	 }
		/**
		 * Installs a cell editor on the given column that returns the CharField's getValue()
		 * rather than the editor's default text value.
		 */
		public void setUpCharEditor(int index, final CharField f)
		{
			final CharField field = f;
			DefaultCellEditor editor = new DefaultCellEditor(field)
			{
				public Object getCellEditorValue()
				{
					return field.getValue();
				}
			};
	
			TableColumn column = jtable.getColumnModel().getColumn(index);
			column.setCellEditor(editor);		
		}
}
