/*
 * Gives the BLOB cell button a picture view: its automatic view first tries to decode the cell's
 * bytes with JAI and show them in a modal scrolling dialog, and otherwise uses the parent's
 * handling. readData takes the bytes from the first source that applies: a local file named by the
 * cell object, a view row's result set, or a query by OID on the table.
 */
package dalravia.tableCell;

import com.sun.media.jai.codec.ByteArraySeekableStream;

import dalravia.DbFrame;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.awt.event.ActionEvent;
import java.awt.image.RenderedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.media.jai.JAI;
import javax.media.jai.widget.ScrollingImagePanel;
import javax.swing.JDialog;

/**
 * The BLOB cell button used when JAI is present: as BlobEditorNoJAIButton, and View > auto shows the data
 * as a picture when it is one (BMP, JPEG, GIF, PNG, TIFF ...), else opens it as before.
 */
public class BlobEditorButton extends BlobEditorNoJAIButton {

	/**
	 * Any false from showImage (no value, no data, a read or decoding error) falls through to the
	 * parent's view.
	 */
	public void auto_actionPerformed(ActionEvent e) {
		if (!showImage()) {
			super.auto_actionPerformed(e);
		}
	}

	private byte[] readData(BlobCellObject object) throws Exception {
		InputStream in = null;
		Statement stmt = null;
		ResultSet rs = null;
		try {
			if (object.filename != null && object.filename.length() > 0) {
				in = new FileInputStream(object.filename);
			} else if (object.isView) {
				rs = object.getResultSet();
				if (rs != null && rs.absolute(object.getRowNum())) {
					in = rs.getBinaryStream(object.getColNum());
				}
				// Cleared so the finally block leaves the cell object's result set open; only the
				// column stream is closed.
				rs = null;
			} else if (object.oid != null && object.oid.length() > 0 && !object.isNull) {
				stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement();
				rs = stmt.executeQuery("SELECT " + GuiUt.getIDString(object.column_name) + " FROM \""
						+ object.table_owner + "\".\"" + object.table_name + "\" WHERE OID = '"
						+ object.oid + "'x");
				if (rs.next()) {
					in = rs.getBinaryStream(1);
				}
			}
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			// Copies the whole value into memory in 8 KB chunks until read returns 0 or -1.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			DbaObject.close(in);
			DbaObject.close(rs);
			DbaObject.close(stmt);
		}
	}

	/**
	 * Shows the cell's data as a picture; false when it is not one.
	 */
	private boolean showImage() {
		BlobCellObject object = getValue();
		if (object == null) {
			return false;
		}
		RenderedImage image = null;
		try {
			byte[] ba = readData(object);
			if (ba == null || ba.length == 0) {
				return false;
			}
			// Exceptions from reading or creating the image are caught below and report the data
			// as not a picture.
			image = JAI.create("stream", new ByteArraySeekableStream(ba));
		} catch (Exception ex) {
			return false;
		}
		JDialog dlg = new JDialog(DbFrame.frame, object.column_name, true);
		dlg.setName("ImageContentsDialog");
		dlg.getContentPane().add(new ScrollingImagePanel(image, 400, 300));
		dlg.setSize(400, 300);
		GuiUt.setCenterLocation(DbFrame.frame, dlg);
		dlg.setVisible(true);
		// setVisible blocks on the modal dialog until it is closed; dispose then frees it.
		dlg.dispose();
		return true;
	}
}
