/*
 * Button shown in a table cell for large-object columns. Its label comes from the BlobCellObject
 * set by the editor, and a click pops up a view menu whose items call back into this class. The
 * text viewer moves the cell's ResultSet to the stored row, streams the CLOB, NCLOB or BLOB column
 * into a string and shows it in a modal dialog, adding a JSON tab when the text parses as JSON.
 * The image viewer decodes the same bytes with JAI in the chosen format. Both viewers put the
 * ResultSet back on its first row afterwards.
 */
package tableCell;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.media.jai.codec.ByteArraySeekableStream;

import dalravia.DbFrame;
import dalravia.tableCell.JSONJTextPane;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextArea;
import dorvalix.util.JdbcUtil;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.media.jai.JAI;
import javax.media.jai.RenderedOp;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;

public class BlobEditorButton extends JButton implements BlobEditorButtonInterface
{
	/**
	 * Localized messages for the error and warning dialogs, looked up once per button for the
	 * current locale.
	 */
	private DBAResourceBundle res =
	  DBAResourceBundle.getDBAResourceBundle("resource.jsqltool",
	                                         LocaleManager.getLocale());
	/**
	 * Cell currently being edited, replaced on each setValue; the text and image viewers return
	 * early when it is null.
	 */
	private BlobCellObject object = null;
	private BlobEditor editor = null;
	private JTable table = null;
	private AsTableModel model = null;
	
	private static int displayClobMaxSize = 10240;	
	/**
	 * Chunk size used when copying the ASCII or binary stream into memory in the text viewer.
	 */
	private static int bufferSize = 1024;	
	/**
	 * Upper bound in bytes for the image viewer; a stream reporting more available bytes gets a
	 * warning instead of being decoded.
	 */
	private static int displayBlobMaxSize = 3145728;	
	
	// Image types: bmp, jpg, gif, tif.
    // Each entry: key, menu item label, JAI image format.
	private Object images[] = {
			new String[] { "BMP", "bmp image",   "BMP" },
            new String[] { "JPG", "jpg image",   "JPEG" },
            new String[] { "GIF", "gif image",   "GIF" },
            new String[] { "TIF", "tif image",   "TIFF" },
		};

    // Temp file viewers.
    //
    // Each entry: menu item label, menu item short cut key, file extension.
    private Object tmpfiles[] = {
	            new String[] { "html", "H", "html" },
                new String[] { "word document", "W", "DOC" },
                new String[] { "pdf document",  "P", "PDF" },
                new String[] { "rtf document",  "R", "RTF" },
	            new String[] { "wav audio", "U", "WAV" },
	            new String[] { "avi vedio", "V", "AVI" },
	    };
	
    /**
     * An exception from jbInit is only printed, and the button is still created.
     */
    public BlobEditorButton() {
    	try {
    		jbInit();
    	} catch(Exception e) {
    		e.printStackTrace();
    	}
    }

	public void setTableAndModel(JTable table, AsTableModel model)
	{
	    this.table = table;
	    this.model = model;
	}

	public void setEditor( BlobEditor editor )
	{
		this.editor = editor;
	}

	public BlobCellObject getValue()
	{
		return object;
	}

	/**
	 * Labels the button with the cell's toString, e.g. a FILE column of 2048 bytes shows "<FILE>
	 * 2048" and a null cell shows an empty label; a null object leaves the old label in place.
	 */
	public void setValue( BlobCellObject object )
	{
		this.object = object;
		
		if ( object != null ) setText(object.toString());
	}

	private void jbInit() throws Exception {
		this.setBorder(null);
        // The click position from this listener is where the popup menu opens.
        addMouseListener(new MouseAdapter() {
        	public void mouseClicked( MouseEvent e )
            {
        		this_mouseClicked( e );
            }});
 	}
	
	// click to show up editting menu
	void this_mouseClicked( MouseEvent e )
	{
        // A fresh menu is built on every click; the method names given to ReflectionAction as
        // strings must match the public methods below when either side is renamed.
        JPopupMenu menu = new JPopupMenu();        

        DbaMenu viewer_menu = new DbaMenu("view", 'v');
        DbaMenuItem text = new DbaMenuItem("text", 't',
                                new ReflectionAction(this, "text_actionPerformed"));
        DbaMenuItem tmp  = null;
        String[] t = null;
        for (int i=0; i<images.length; i++) {
            t = (String[])images[i];
            // Image items use the label from the second entry as text and its first letter as
            // mnemonic; image_actionPerformed compares the action command with this same label to
            // find the JAI format.
            viewer_menu.add(new DbaMenuItem(t[1], t[1].charAt(0),
                                            new ReflectionAction(this, "image_actionPerformed")));
        }
        viewer_menu.addSeparator();
        viewer_menu.add(text);

        DbFrame frame = DbFrame.frame;
        if (frame.isWindows) {
            // Temp file viewers are added only when the frame reports Windows; their text is the
            // first entry and the mnemonic comes from the second.
            for (int i=0; i<tmpfiles.length; i++) {
                t = (String[])tmpfiles[i];
                viewer_menu.add(new DbaMenuItem(t[0], t[1].charAt(0),
                                            new ReflectionAction(this, "tmpfile_actionPerformed")));
           }
        }

        // For a null cell the whole view menu is disabled, so no viewer can be chosen from it.
        if (!object.isNull) viewer_menu.setEnabled(true);
        else viewer_menu.setEnabled(false);

        menu.add(viewer_menu);
        menu.show(e.getComponent(), e.getX(), e.getY());
	}

	/**
	 * Reads the whole column value at the stored row into one string and shows it read-only. The
	 * length from the Clob or Blob handle is taken before the handle is freed and the stream is
	 * opened; only the NCLOB path uses it, to size its char buffer.
	 */
	public void text_actionPerformed(ActionEvent e)
	{
	       if( object == null ) return;

	       String title = object.column_name;
	       InputStream in = null;
	       byte[] ba = null;
	       String total = null;

	       Reader reader = null;
	       long len = -1;
	       ResultSet vResultSet = null;
	       
	       try {
	    	   vResultSet = object.getResultSet();
	    	   int rowNum = object.getRowNum();
	    	   int colNum = object.getColNum();
	    	   if (vResultSet != null) {
	    		   // If absolute returns false no stream is opened, total stays null and the
	    		   // method returns without showing anything.
	    		   if( vResultSet.absolute(rowNum) ) {
	    			   // Three spellings of character columns are read as ASCII bytes, "nclob"
	    			   // goes through a character Reader, and every other type is read as binary.
	    			   if (object.type.equalsIgnoreCase("long varchar") || 
	    					   object.type.equalsIgnoreCase("clob") || 
	    					   object.type.equalsIgnoreCase("longvarchar") ) {
	    				   Clob c = vResultSet.getClob(colNum);
	    				   len = c.length();
   					       JdbcUtil.free(c);

	    				   in = vResultSet.getAsciiStream(colNum);
	    			   } else if (object.type.equalsIgnoreCase("nclob") ) {
	    				   Clob c = vResultSet.getClob(colNum);
	    				   len = c.length();

	    				   JdbcUtil.free(c);
	    				   reader = vResultSet.getCharacterStream(colNum);
	    			   } else {
    				       Blob b = vResultSet.getBlob(colNum);
    				       len = b.length();
    					   JdbcUtil.free(b);

    					   in = vResultSet.getBinaryStream(colNum);
	    			   }
	    		   }
	    	   }
	    	   
		       // Copies in bufferSize chunks until read returns -1, then decodes with the platform
		       // default charset and trims; e.g. 2500 bytes take reads of 1024, 1024 and 452.
		       if (in != null) {
		    	   ByteArrayOutputStream bos = new ByteArrayOutputStream();
		    	   byte[] buf = new byte[bufferSize];
		    	   int i;
		    	   while ((i = in.read(buf)) != -1) bos.write(buf, 0, i);
		    	   ba = bos.toByteArray();
		    	   total = new String(ba).trim();
		       }
		       // Loops because one read may return fewer chars than asked; if the stream ends
		       // early, n holds the count actually read and the string is cut to it.
		       if (reader != null) {
		    	   char[] cbuf = new char[(int) len];
		    	   int n = 0, r;
		    	   while (n < cbuf.length && (r = reader.read(cbuf, n, cbuf.length - n)) != -1) n += r;
		    	   total = new String(cbuf, 0, n);
		       }
	       } catch(Exception ex) {
	    	   ex.printStackTrace();
	    	   GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), (String) null);
	    	   return;
	       } finally {
	    	   // Runs on every path, including the return from the catch: both streams are closed
	    	   // and the cursor is left on the first row.
	    	   DbaObject.close(in);
	    	   DbaObject.close(reader);
	    	   try {
	    		   if (vResultSet != null) vResultSet.first();
	    	   } catch(SQLException e1) {
	    		   e1.printStackTrace();
	    	   }
	       }	

	       // Null total means no stream was opened. An empty total with non-empty bytes means
	       // every byte was trimmed away as a space or control character, which is reported as not
	       // showable as text for this column.
	       if (total == null) return;
	       if (total.length() == 0 && ba != null && ba.length > 0)  {
	    	   String s1 = res.getString("Cannot_show_as_text_file_format");
	    	   String s2 = GuiUt.mapStringForProperty(s1, title);
	    	   GuiUt.showErrorDlg(DbFrame.frame, s2, (String)null);
	    	   return;
	       }

	       // jsonCols object
	       JComponent panel0 = null;
	       JComponent jsoncolsPanel = null;
	       
	       // Only text wrapped in {} or [] is handed to Gson; a parse failure is swallowed and
	       // just leaves the JSON tab out.
	       if ((total.startsWith("{") && total.endsWith("}"))
	    		   || (total.startsWith("[") && total.endsWith("]"))) {
	    	   // source is string
	    	   try {
	    		   JsonElement root = new JsonParser().parse(total);
    		       jsoncolsPanel = new JScrollPane( new JSONJTextPane( root ) );
	    	   }
		       catch(Exception e1) {	    		   
	    	   }
	       }

           JScrollPane textPanel = new JScrollPane();
	       JTextArea area = new TextArea(total);
	       area.setName("TextAreaContents");
	       area.setEditable(false);
	       textPanel.getViewport().add(area);
		
	       // With a JSON view the dialog gets Text and Json tabs; otherwise it holds the scrolling
	       // text area alone.
	       if (jsoncolsPanel != null) {
		        JTabbedPane tabbedPanel = new JTabbedPane();
		        tabbedPanel.addTab("Text", textPanel);
		        tabbedPanel.addTab("Json", jsoncolsPanel);

		        panel0 = tabbedPanel;
	       }
	       else {
 	    	    panel0 = textPanel;
	       }
	
	       final JDialog dlg = new JDialog();
	       dlg.setName("TextContentsDialog");
	       dlg.getContentPane().add(panel0);
	       dlg.setPreferredSize(new Dimension(400, 300));
	       dlg.setSize(400, 300);
	       dlg.setModal(true);
	       GuiUt.setCenterLocation(DbFrame.frame, dlg);
	       // The dialog is modal, so this call blocks until the user closes it and dispose runs
	       // afterwards.
	       dlg.setVisible(true);	    
	       dlg.dispose();
	}

	// get types
	public void image_actionPerformed(ActionEvent e)
	{
	       // Maps the chosen menu label to its JAI format name, e.g. "jpg image" gives "JPEG"; an
	       // unmatched command does nothing.
	       String s = e.getActionCommand();
	       String[] t = null;
	       for (int i=0; i<images.length; i++) {
	    	    t = (String[])images[i];
	            if (s.equals(t[1])) {
	            	showImage(t[2]);
	            	return;
	            }
	       }
	}
	
	/**
	 * Reads the column as a binary stream at the stored row, decodes it with JAI.create in the
	 * given format and shows it in a 400 by 300 scrolling panel inside a modal dialog.
	 */
	private void showImage(String type)
	{
	    if( object == null ) return;
	    
	    String title = object.column_name;
		RenderedOp  op = null;
		InputStream in = null;
		
		ResultSet vResultSet = null;
		
		try {
		    vResultSet = object.getResultSet();
		    int rowNum = object.getRowNum();
		    int colNum = object.getColNum();
			if (vResultSet != null) {
				if (vResultSet.absolute(rowNum)) {
					in = vResultSet.getBinaryStream(colNum);
				}
			}

			if (in != null) {
				// The count from available() is taken as the whole size; above displayBlobMaxSize
				// a warning suggests exporting and nothing is decoded.
				int len = in.available();
				if (len > displayBlobMaxSize) { 
					String s1  = res.getString("The_length_of_blob");
					String s2  = res.getString("bytes");
					String s3  = res.getString("Suggest_to_export");
					String str = s1 + len + s2 + s3;
					GuiUt.showWarningDlg(DbFrame.frame, res.getString("Warning"), str);
				} else {
					byte[] ba = new byte[in.available()]; 
					in.mark(ba.length);
					in.read(ba);
					// JAI reads from a seekable stream, so the bytes are wrapped in memory; reset
					// is attempted only when the stream supports mark.
					ByteArraySeekableStream bass = new ByteArraySeekableStream(ba);
					op = JAI.create(type, bass);
					if (in.markSupported()) in.reset();
				}
			}

			// op stays null when the row could not be reached or the size warning was shown.
			if( op == null ) return;

			ScrollingImagePanel display = new ScrollingImagePanel((RenderedImage) op, 400, 300 );
			final JDialog dlg = new JDialog();
				
			// Closing the window disposes the dialog and asks for garbage collection to release
			// the decoded image.
			dlg.addWindowListener(new WindowAdapter() {
					public void windowClosing(WindowEvent e) {
    				    dlg.dispose();
	    				System.gc();
	    				return;
	    			}});
			dlg.getContentPane().add(display);
			dlg.setSize(400, 300);
			dlg.setModal(true);
			GuiUt.setCenterLocation(DbFrame.frame, dlg);
			dlg.setVisible(true);
			dlg.dispose();
			
		} catch (Exception e) {
            // show error message
			e.printStackTrace();
            // Any failure while reading or decoding, e.g. bytes that are not in the chosen format,
            // shows a message built from the bundle text around the format name.
            String s1 = res.getString("Fail_to_show_as");
            String s2 = res.getString("Fail_image");
            String s  = s1 + " " + type + " " + s2;
			GuiUt.showErrorDlg(DbFrame.frame, s, (String) null);
		} finally {
			// Same cleanup as the text viewer: the stream is closed and the cursor goes back to
			// the first row on every path.
			DbaObject.close(in);
			try {
		    	if (vResultSet != null) vResultSet.first();
		    } catch(SQLException e1) {
		    	e1.printStackTrace();
		    }
		} 
	}

	// get tmpfiles
	public void tmpfile_actionPerformed(ActionEvent e)
	{
	       // Finds the entry whose label equals the action command and passes its extension, e.g.
	       // "pdf document" gives "PDF".
	       String s = e.getActionCommand();
	       String[] t = null;
	       for (int i=0; i<tmpfiles.length; i++) {
	    	    t = (String[])tmpfiles[i];
	            if (s.equals(t[0])) {
	            	showTempFile(t[2]);
	            	return;
	            }
	       }
	}
	
	/**
	 * Creates a temp file whose name starts with the column name and ends with the chosen
	 * extension, then passes its path to WebBrowser.displayURL. The "_temp" suffix keeps the
	 * prefix at least five characters, above the three createTempFile requires, even for an empty
	 * column name; failures are shown in an error dialog.
	 */
	private void showTempFile(String ext)
	{
	    if(!object.isNull) {
    	    File f = null;
            try {
                f = File.createTempFile(object.column_name+"_temp", "."+ext);

		        System.out.println("save as temp file "+f.getPath());
                WebBrowser.displayURL(DbFrame.frame, f.getPath());
            } catch(Exception e) {
            	GuiUt.showErrorDlg(DbFrame.frame, e.getMessage(), (String) null);
        	}
	    }
	}

}
