/*
 * A table-cell button that shows a large-object cell's label and, when clicked, opens a popup
 * menu. From that menu the user can import a file into the cell, export the stored bytes to a
 * file, mark the cell null, or view the content as text or in an external viewer chosen by file
 * type. The cell state lives in the BlobCellObject passed to setValue, and import and set-null
 * only change that object. Content comes from one of three places: a local file already named in
 * the object, a fresh query on the object's table keyed by its OID, or, for views, the object's
 * own result set at its stored row and column. setTableAndModel must be called before the first
 * click, because the menu reads the model's editable flag and import uses the table's editing
 * cell.
 */
package dalravia.tableCell;

import dalravia.DbFrame;
import dalravia.Table.DataTableModel;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.BackupFile;
import zenvedex.text.TextArea;
import dorvalix.util.JdbcUtil;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * This class represents a button.  It presents a BLOB data type column in an
 * SQL Table.  The BLOB can be a file object.  A popup menu is shown
 * when the user clicks the button.
 */
public class BlobEditorNoJAIButton
	extends JButton
	implements BlobEditorButtonInterface
{
	/**
	 * Supplies the localized texts of the warning and error dialogs shown below.
	 */
	private DBAResourceBundle res =
		DBAResourceBundle.getDBAResourceBundle(
			"lannovia.dalravia.ToolRes",
			LocaleManager.getLocale());
	private BlobCellObject object = null;
	private BlobEditor editor = null;

	private JTable table = null;
	private DataTableModel model = null;

	/**
	 * Cap for the text viewer: 10 * 1024 = 10240 bytes, or 10240 characters for NCLOB columns;
	 * longer content is cut to this size after a warning.
	 */
	private static int displayClobMaxSize = 10 * 1024;
	/**
	 * Chunk size in bytes for each Blob.getBytes call in copyfile.
	 */
	private static int bufferSize = 1024;
	private static int displayBlobMaxSize = 3 * 1024 * 1024;

	/**
	 * Each entry is {menu label, mnemonic, extension}. tmpfile_actionPerformed matches the label,
	 * auto_actionPerformed matches the extension, and showTempFile uses the extension as the
	 * temp-file suffix.
	 */
	private Object[] tmpfiles =
		new Object[] {
			new String[] { "html", "H", "html" },
			new String[] { "word document", "H", "DOC" },
			new String[] { "pdf document", "P", "PDF" },
			new String[] { "rtf document", "R", "RTF" },
			new String[] { "wav audio", "U", "WAV" },
			new String[] { "avi video", "V", "AVI" },
			new String[] { "ppt document", "T", "PPT" }};

	public BlobEditorNoJAIButton()
	{
		// A failure in jbInit is only printed, so the button is still built, but without its click
		// listener.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Set up the table and data model.
	 * @param table JTable containing the edited cell
	 * @param model DataTableModel of the table
	 */
	public void setTableAndModel(JTable table, DataTableModel model)
	{
		this.table = table;
		this.model = model;
	}

	/**
	 * Set the BlobEditor that is using this object.
	 * @param editor BlobEditor
	 */
	public void setEditor(BlobEditor editor)
	{
		this.editor = editor;
	}

	/**
	 * Get the value of this blob object.
	 * @return BlobCellObject
	 */
	public BlobCellObject getValue()
	{
		return object;
	}

    /**
     * Set the value of this blob object.
     * @param object BlobCellObject
     */
	public void setValue(BlobCellObject object)
	{
		this.object = object;

		// A null value is stored but leaves the previous button text in place.
		if (object != null)
		{
		    setText( object.toString() );
		}
	}

	private void jbInit() throws Exception
	{
		setBorder(null);

		// Any mouse click on the button opens the popup; the mouse button is not checked.
		this.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent e)
				{
					this_mouseClicked(e);
				}
			});
	}

	/**
	 * Show the popup menu.
	 * @param e MouseEvent
	 */
	void this_mouseClicked(MouseEvent e)
	{
		JPopupMenu menu = new JPopupMenu();

		// The object and its type must be non-null here. FILE columns get two import modes:
		// storing the content (asSystemFileObject true) or storing only the file name (false).
		if (object.type.equalsIgnoreCase("FILE"))
		{
			DbaMenu importblob = new DbaMenu("import", 'i');

			importblob.add(
				new DbaMenuItem(
					"store content",
					'C',
					new ReflectionAction(this, "systemfo_actionPerformed")));

			importblob.add(
				new DbaMenuItem(
					"store file name",
					'F',
					new ReflectionAction(this, "userfo_actionPerformed")));

			menu.add(importblob);
			importblob.setEnabled(model.isEditable);
		}
		else
		{
			DbaMenuItem importblob =
				new DbaMenuItem(
					"import",
					'i',
					new ReflectionAction(this, "systemfo_actionPerformed"));

			menu.add(importblob);
		}

		DbaMenuItem exportblob =
			new DbaMenuItem(
				"export",
				'e',
				new ReflectionAction(this, "exportblob_actionPerformed"));

		DbaMenuItem setnull =
			new DbaMenuItem(
				"set null",
				'u',
				new ReflectionAction(this, "setnull_actionPerformed"));

		menu.add(exportblob);
		menu.add(setnull);

		menu.addSeparator();

		DbaMenu viewer_menu = new DbaMenu("View", 'v');

		DbaMenuItem auto =
			new DbaMenuItem(
				"auto",
				'a',
				new ReflectionAction(this, "auto_actionPerformed"));

		DbaMenuItem text =
			new DbaMenuItem(
				"text",
				't',
				new ReflectionAction(this, "text_actionPerformed"));

		viewer_menu.add(auto);
		viewer_menu.addSeparator();
		viewer_menu.add(text);

		DbaMenuItem tmp = null;

		String[] t = null;

		viewer_menu.addSeparator();

		DbFrame frame = DbFrame.frame;

		// Per-type viewer entries are offered only when the main frame reports a Windows platform.
		if (frame.isWindows)
		{
			for (int i = 0; i < tmpfiles.length; i++)
			{
				t = (String[]) tmpfiles[i];

				viewer_menu.add(
					new DbaMenuItem(
						t[0],
						t[1].charAt(0),
						new ReflectionAction(this, "tmpfile_actionPerformed")));
			}
		}

		// A chosen but not yet stored local file enables export and viewing. Otherwise a non-empty
		// OID on a non-null cell is required. Set null also follows the model's editable flag.
		if ((object.filename != null) && (object.filename.length() > 0))
		{
			exportblob.setEnabled(true);
			viewer_menu.setEnabled(true);
			setnull.setEnabled(model.isEditable);
		}
		else
		{
			if ((object.oid == null) || (object.oid.length() <= 0)
				|| (object.isNull))
			{
				exportblob.setEnabled(false);
				viewer_menu.setEnabled(false);
				setnull.setEnabled(false);
			}
			else
			{
				exportblob.setEnabled(true);
				viewer_menu.setEnabled(true);
				setnull.setEnabled(model.isEditable);
			}
		}

		menu.add(viewer_menu);
		menu.show(e.getComponent(), e.getX(), e.getY());
	}

	public void systemfo_actionPerformed(ActionEvent e)
	{
		importblob_actionPerformed(true);
	}

	public void userfo_actionPerformed(ActionEvent e)
	{
		importblob_actionPerformed(false);
	}

	/**
	 * Records the chosen path and import mode on the cell object, then ends and restarts editing
	 * of the same cell so the table takes the changed value. Row and column are read first because
	 * ending the edit resets the table's editing row and column.
	 */
	public void importblob_actionPerformed(boolean asSystemFileObject)
	{
		DbaFileChooser chooser = new DbaFileChooser();

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);

		int state = chooser.showOpenDialog(this);

		if (state == JFileChooser.APPROVE_OPTION)
		{
			object.filename = chooser.getSelectedFile().getPath();
			object.asSystemFileObject = asSystemFileObject;

			int row = table.getEditingRow();
			int col = table.getEditingColumn();

			// JTable.editingStopped commits the editor's current value to the model and removes
			// the editor.
			table.editingStopped(null);
			table.editCellAt(row, col);
		}
	}

	public void setnull_actionPerformed(ActionEvent e)
	{
		// Only marks the cell object; nothing is sent to the database here.
		object.isNull = true;
	}

	private void copyfile(String dest)
	{
		copyfile(new File(dest));
	}

	/**
	 * Writes the cell's stored Blob to dest. For tables it queries the column by OID, and for
	 * views it positions the object's result set with absolute(rowNum). When no Blob is found,
	 * dest is not written. Errors are shown in a dialog and the method returns normally.
	 */
	private void copyfile(File dest)
	{
		Statement      stmt = null;
		ResultSet      rs = null;
		OutputStream   out = null;
		long           len = 0L;
		Blob           b = null;

		try
		{
			if (!object.isView)
			{
				stmt =
					DbFrame.conn_DatabaseConnection.getDbConnection()
						.createStatement();

				String query =
					"SELECT "
						+ GuiUt.getIDString(object.column_name)
						+ " FROM \""
						+ object.table_owner
						+ "\".\""
						+ object.table_name
						+ "\" WHERE OID = '"
						+ object.oid
						+ "'x";

				rs = stmt.executeQuery(query);

				if (rs.next())
				{
					b = rs.getBlob(1); 
				}
			}

			if (object.isView)
			{
				ResultSet vResultSet = object.getResultSet();
				int       rowNum = object.getRowNum();
				int       colNum = object.getColNum();

				if ((vResultSet != null) && vResultSet.absolute(rowNum))
				{
					b = vResultSet.getBlob(colNum); 
				}
			}

			if (b != null)
			{
				out = new FileOutputStream(dest);
				len = b.length();
				byte[] buffer = null;

				// JDBC Blob positions start at 1. For example, with len 2500 the reads are pos 1
				// for 1024 bytes, pos 1025 for 1024 bytes, and pos 2049 for offset 2500+1-2049 =
				// 452 bytes, 2500 bytes in all.
				for (long pos = 1; pos < len + 1; pos += bufferSize)
				{
					// Blobs shorter than 1023 bytes are read whole on the first pass, and pos then
					// jumps past len+1 so the loop ends.
					if ((len + 1) < bufferSize)
					{
						buffer= b.getBytes(pos, (int)len);
					}
					else
					{
						long offset = len + 1 - pos;

						if (offset < bufferSize)
						{
							buffer =
								b.getBytes(pos, (int) offset);
						}
						else
						{
							buffer =
								b.getBytes(pos, bufferSize);
						}
					}

					out.write(buffer);
				}

				out.flush();
				out.close();
				// Releases the Blob's resources once its bytes have been written.
				JdbcUtil.free(b);
			}
		}
		catch (SQLException sqle)
		{
			sqle.printStackTrace();
			GuiUt.showSQLException(this, null, sqle);

			return;
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
			GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);

			return;
		}
		finally
		{
			// Runs on every exit path, including the early returns in the catch blocks.
			DbaObject.close(out);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Exports either the chosen local file, copied by BackupFile.copy, or the stored Blob,
	 * streamed by copyfile. With neither present, nothing happens.
	 */
	public void exportblob_actionPerformed(ActionEvent e)
	{
		DbaFileChooser chooser = new DbaFileChooser();

		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setMultiSelectionEnabled(false);

		DBAResourceBundle res1 =
			DBAResourceBundle.getDBAResourceBundle(
				"lannovia.dalravia.BlobDlgRes",
				LocaleManager.getLocale());

		int state = chooser.showDialog(this, res1.getString("Save"));

		if (state == JFileChooser.APPROVE_OPTION)
		{

			if ((object.filename != null) && (object.filename.length() > 0))
			{

				if (
					!BackupFile.copy(
						object.filename,
						chooser.getSelectedFile().getPath()))
				{
					// The message template is filled with the source and destination paths, in
					// that order.
					String s = res.getString("Cannot_export_object_filename");
					String[] sa =
						new String[] {
							object.filename,
							chooser.getSelectedFile().getPath()
						};

					s = GuiUt.mapStringForProperty(s, sa);

					GuiUt.showErrorDlg(DbFrame.frame, s, null);

					return;
				}

			}

			else if (
				(object.oid != null) && (object.oid.length() > 0))
			{
				copyfile(chooser.getSelectedFile());
			}

		}

	}

	/**
	 * Asks the database function GETEXTNAME for the stored extension and opens the first tmpfiles
	 * entry whose extension matches. If nothing matches, including a null result, it shows an
	 * error instead.
	 */
	public void auto_actionPerformed(ActionEvent e)
	{
		Statement      stmt = null;
		ResultSet      rs = null;
		String         ext = null;

		try
		{
			stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();

			String query =
				"SELECT GETEXTNAME("
					+ object.column_name
					+ ") FROM \""
					+ object.table_owner
					+ "\".\""
					+ object.table_name
					+ "\" WHERE OID = '"
					+ object.oid
					+ "'x";
			rs = stmt.executeQuery(query);

			if (rs.next())
			{
				ext = rs.getString(1);
			}

			rs.close();
			stmt.close();
		}
		catch (SQLException sqle)
		{
			// On failure both resources are closed here, because the success path closes them
			// directly.
			DbaObject.close(rs);
			DbaObject.close(stmt);

			GuiUt.showSQLException(this, null, sqle);

			return;
		}

		String[] s = null;

		for (int i = 0; i < tmpfiles.length; i++)
		{
			s = (String[]) tmpfiles[i];

			// The match ignores case and surrounding spaces, so a result of " pdf " selects the
			// PDF entry.
			if ((ext != null) && ext.trim().equalsIgnoreCase(s[2]))
			{
				showTempFile(s[2]);

				return;
			}
		}

		GuiUt.showErrorDlg(
			DbFrame.frame,
			res.getString("Cannot_find_proper_application_to_view_the_data"),
			null);
	}

	/**
	 * Builds a string from a local file, an ASCII or binary stream, or an NCLOB character reader,
	 * and shows it in a read-only, non-modal dialog. When no content is found, total stays null
	 * and no dialog appears.
	 */
	public void text_actionPerformed(ActionEvent e)
	{
		String         title = null;
		InputStream    in = null;
		Statement      stmt = null;
		ResultSet      rs = null;
		byte[]         ba = null;
		String         total = null;
		Reader         reader = null;
		long           len = -1;

		try
		{
			if ((object.filename != null) && (object.filename.length() > 0))
			{
				title = object.filename;
				in = new FileInputStream(object.filename);
				ba = new byte[in.available()];
				in.read(ba);
				total = new String(ba).trim();
			}
			else if (
				(object.oid != null) && (object.oid.length() > 0))
			{
				title = object.column_name;

				if (!object.isView)
				{
					stmt =
						DbFrame.conn_DatabaseConnection.getDbConnection()
							.createStatement();

					String query =
						"SELECT "
							+ GuiUt.getIDString(object.column_name)
							+ " FROM \""
							+ object.table_owner
							+ "\".\""
							+ object.table_name
							+ "\" WHERE OID = '"
							+ object.oid
							+ "'x";

					rs = stmt.executeQuery(query);

					if (rs.next())
					{
						// Character types are read as ASCII bytes, NCLOB as characters with its
						// length taken from the Clob first, and every other type as raw binary.
						if (
								   object.type.equalsIgnoreCase("long varchar")
								|| object.type.equalsIgnoreCase("clob")
								|| object.type.equalsIgnoreCase("longvarchar"))
						{
							in = rs.getAsciiStream(1);
						}
						else if (object.type.equalsIgnoreCase("nclob"))
						{
							Clob c = rs.getClob(1);
							len = c.length();
							reader = rs.getCharacterStream(1);
							JdbcUtil.free(c);
						}
						else
						{
							in = rs.getBinaryStream(1);
						}
					}
				}

				if (object.isView)
				{
					ResultSet vResultSet = object.getResultSet();
					int       rowNum = object.getRowNum();
					int       colNum = object.getColNum();

					if ((vResultSet != null) && vResultSet.absolute(rowNum))
					{
						if (
							   object.type.equalsIgnoreCase("long varchar")
							|| object.type.equalsIgnoreCase("clob")
							|| object.type.equalsIgnoreCase("longvarchar"))
						{
    						// In the view branch len is set for every type, so the too-big warning
    						// can report the real size.
    						Clob c = vResultSet.getClob(colNum); 
    						len = c.length();
							in = vResultSet.getAsciiStream(colNum);
							JdbcUtil.free(c);
						}
						else if (object.type.equalsIgnoreCase("nclob"))
    					{
    						Clob c = vResultSet.getClob(colNum); 
    						len = c.length();
    						reader = vResultSet.getCharacterStream(colNum);
    						JdbcUtil.free(c);
    					}
						else
						{
    						Blob b = vResultSet.getBlob(colNum); 
    						len = b.length();
							in = vResultSet.getBinaryStream(colNum);
							JdbcUtil.free(b);
						}
					}
				}

				/*
				 * 'in' stays null when no stream was read.
				 */
				if (in != null)
				{
					// The available count is used only as a size hint in the too-big warning.
					int i = in.available();
					int n = 0;
					int r;

					ba = new byte[displayClobMaxSize];

					// read may return fewer bytes than asked for, so the loop fills the buffer
					// until it holds 10240 bytes or the stream ends.
					while ((n < ba.length) && ((r = in.read(ba, n, ba.length - n)) != -1))
					{
						n += r;
					}

					// One extra read tells a stream of exactly 10240 bytes from a longer one. The
					// reported size is the largest of len, available and n+1; for example, with
					// len -1 and available 0 it shows 10241.
					if ((n == ba.length) && (in.read() != -1))
					{
						String s1 = res.getString("Blob_lenght_is_too_big");
						String s2 =
							GuiUt.mapStringForProperty(s1, Long.toString(Math.max(len, Math.max(i, n + 1))));

						GuiUt.showWarningDlg(
							DbFrame.frame,
							res.getString("Warning"),
							s2);

					}

					// Drops the unused tail of the buffer, then decodes with the platform charset
					// and trims whitespace.
					ba = Arrays.copyOf(ba, n);
					total = new String(ba).trim();
				}

				/*
				 * 'reader' is only set for NCLOB columns.
				 */
				if (reader != null)
				{
					// For example, an NCLOB of 50000 characters gives a warning showing 50000, and
					// only the first 10240 characters are read.
					if (len > displayClobMaxSize)
					{
						String s1 = res.getString("Blob_lenght_is_too_big");
						String s2 =
							GuiUt.mapStringForProperty(
								s1,
								Long.toString(len));

						GuiUt.showWarningDlg(
							DbFrame.frame,
							res.getString("Warning"),
							s2);
						
						len = displayClobMaxSize;
					}

					// Here len is at least 0, because reader is only set together with a Clob
					// length.
					char[] cbuf = new char[(int)len];
					int n = 0;
					int r;

					while ((n < cbuf.length) && ((r = reader.read(cbuf, n, cbuf.length - n)) != -1))
					{
						n += r;
					}

					total = new String(cbuf, 0, n);
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();

			GuiUt.showErrorDlg(DbFrame.frame, ex.getMessage(), null);
		}
		finally
		{
			DbaObject.close(in);
			DbaObject.close(reader);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}

		// total is null when there was no file, no OID, no matching row, or an exception before
		// any text was built.
		if (total == null)
		{
			return;
		}

		JScrollPane panel = new JScrollPane();
		panel.setName("TextContentsPanel");

		// Data that is not empty but trims to nothing cannot be shown as text
		if ((total.length() == 0) && (ba != null) && (ba.length > 0))
		{
			String s1 = res.getString("Cannot_show_as_text_file_format");
			String s2 = GuiUt.mapStringForProperty(s1, title);

			GuiUt.showErrorDlg(DbFrame.frame, s2, null);
			return;
		}

		JTextArea area = new TextArea(total);
		area.setName("TextAreaContents");
		area.setEditable(false);
		panel.getViewport().add(area);

		JDialog dlg = null;

		// When set, object.comp must be a JDialog, because the text dialog is owned by it.
		if (object.comp != null)
		{
			dlg = new JDialog((JDialog) object.comp, title, false);
		}
		else
		{
			dlg = new JDialog(DbFrame.frame, title, false);
		}

		dlg.setName("TextContentsDialog");
		dlg.getContentPane().add(panel);
		// The dialog is 400 by 300 pixels, centred on the main frame whatever its owner is.
		dlg.setSize(400, 300);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setVisible(true);
	}

	public void tmpfile_actionPerformed(ActionEvent e)
	{
		// The clicked item's action command is compared with each label in tmpfiles.
		String cmd = e.getActionCommand();
		String[] t = null;

		for (int i = 0; i < tmpfiles.length; i++)
		{
			t = (String[]) tmpfiles[i];

			if (cmd.equals(t[0]))
			{
				showTempFile(t[2]);

				return;
			}
		}
	}

	/**
	 * A chosen local file is opened directly, whatever ext is. Otherwise the stored Blob is copied
	 * into a temp file named from the column and OID with suffix "." + ext, and that file is
	 * opened. Null cells and cells without an OID do nothing.
	 */
	private void showTempFile(String ext)
	{
		if ((object.filename != null) && (object.filename.length() > 0))
		{
			WebBrowser.displayURL(DbFrame.frame, object.filename);

			return;
		}

		if (
			(object.oid == null)
				|| (object.oid.length() <= 0)
				|| (object.isNull))
		{
			return;
		}

		try
		{
			// File.createTempFile requires a prefix of at least three characters and throws
			// IllegalArgumentException otherwise.
			File f =
				File.createTempFile(object.column_name + object.oid, "." + ext);

			copyfile(f);
			WebBrowser.displayURL(DbFrame.frame,f.getPath());
		}
		catch (IOException ioe)
		{
			GuiUt.showErrorDlg(DbFrame.frame, ioe.getMessage(), null);
			return;
		}
	}
}
