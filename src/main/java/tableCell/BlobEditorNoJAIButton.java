/*
 * Shows a large-object table cell as a button, and a click on it opens a View popup menu. Choosing
 * text re-reads the column from the cell's result set and shows it in a read-only modal dialog. On
 * Windows, further items create a temp file with a chosen extension and pass its path to the web
 * browser helper. setValue must run before any click, because the menu handler reads the held cell
 * object's null flag.
 */
package tableCell;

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

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import queryAnalyzer.AsTableModel;
import queryAnalyzer.QueryFrame;

public class BlobEditorNoJAIButton extends JButton implements BlobEditorButtonInterface {
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool",
            LocaleManager.getLocale());

    /**
     * The cell being shown; setValue sets it, and every menu handler reads its result set, row,
     * column, type and null flag.
     */
    private BlobCellObject object = null;
    private BlobEditor editor = null;
    private JTable table = null;
    private AsTableModel model = null;

    /**
     * Cap in bytes or chars for the text view: 10 * 1024 = 10240, so a value of length 50000 gives
     * a warning and only its first 10240 units are shown.
     */
    private static int displayClobMaxSize = 10 * 1024;
    private static int bufferSize = 1024;
    private static int displayBlobMaxSize = 3 * 1024 * 1024;

    // each entry: menu label, mnemonic, temp file extension
    private Object[] tmpfiles = {
            new String[]{"html", "H", "html"},
            new String[]{"word document", "H", "DOC"},
            new String[]{"pdf document", "P", "PDF"},
            new String[]{"rtf document", "R", "RTF"},
            new String[]{"wav audio", "U", "WAV"},
            new String[]{"avi vedio", "V", "AVI"}
    };


    public void setTableAndModel(JTable table, AsTableModel model) {
        this.table = table;
        this.model = model;
    }

    public void setEditor(BlobEditor editor) {
        this.editor = editor;
    }

    public BlobCellObject getValue() {
        return object;
    }

    /**
     * The button label follows the cell's toString; a null value keeps the previous label.
     */
    public void setValue(BlobCellObject object) {
        this.object = object;
        if (object != null)
            setText(object.toString());
    }


    public BlobEditorNoJAIButton() {
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setBorder(null);
        this.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                this_mouseClicked(e);
            }
        });
    }

    /**
     * A fresh popup is built on every click. The text item is always present, the temp file items
     * are added only when the frame reports Windows, and the whole View submenu is disabled for a
     * SQL-null cell.
     */
    void this_mouseClicked(MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        DbaMenu viewer_menu = new DbaMenu("View", 'v');
        DbaMenuItem text = new DbaMenuItem("text", 't', new ReflectionAction(this, "text_actionPerformed"));
        viewer_menu.add(text);

        String[] t = null;
        if (QueryFrame.frame.isWindows)
            for (int i = 0; i < tmpfiles.length; i++) {
                t = (String[]) tmpfiles[i];
                // tmpfile_actionPerformed finds the chosen entry by comparing the action command
                // with this label, and the mnemonic is the first character of the second entry.
                viewer_menu.add(new DbaMenuItem(t[0], t[1].charAt(0),
                        new ReflectionAction(this, "tmpfile_actionPerformed")));
            }


        if (!object.isNull)
            viewer_menu.setEnabled(true);
        else
            viewer_menu.setEnabled(false);
        menu.add(viewer_menu);

        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Reads the cell's value again through a stream, capped at displayClobMaxSize, and opens a
     * modal read-only text dialog with it.
     */
    public void text_actionPerformed(ActionEvent e) {
        if (object == null)
            return;
        String title = object.column_name;
        InputStream in = null;
        Statement stmt = null;
        ResultSet rs = null;
        byte[] ba = null;
        String total = null;

        Reader reader = null;
        long len = -1;

        try {
            ResultSet vResultSet = object.getResultSet();
            int rowNum = object.getRowNum();
            int colNum = object.getColNum();
            System.out.println("get blob data, row: " + rowNum + " col: " + colNum);

            // absolute moves to the cell's row; if there is no result set or the row cannot be
            // reached, both streams stay null, total stays null, and the method returns without
            // showing anything.
            if (vResultSet != null && vResultSet.absolute(rowNum)) {
                // Text types such as clob and long varchar are read as an ASCII byte stream, nclob
                // as a character reader, and every other type as a binary byte stream.
                if (object.type.equalsIgnoreCase("long varchar") || object.type.equalsIgnoreCase("clob") ||
                        object.type.equalsIgnoreCase("longvarchar")) {
                    Clob c = vResultSet.getClob(colNum);
                    // The length is taken from the LOB object, which is then freed before a stream
                    // is opened on the same column.
                    len = c.length();
                    JdbcUtil.free(c);
                    in = vResultSet.getAsciiStream(colNum);
                } else {
                    if (object.type.equalsIgnoreCase("nclob")) {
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


            // Byte path: len sizes the array, cut to 10240 after the warning. A len of 0 gives an
            // empty array and an empty string.
            if (in != null) {
                long i = len;
                if (i > displayClobMaxSize) {
                    String s1 = res.getString("Blob_lenght_is_too_big");
                    String s2 = GuiUt.mapStringForProperty(s1, Long.toString(i));
                    GuiUt.showWarningDlg(QueryFrame.frame, res.getString("Warning"), s2);
                    i = displayClobMaxSize;
                }
                ba = new byte[(int) i];
                int n = 0;
                int r;
                // read can return fewer bytes than asked for, so the loop keeps filling until the
                // array is full or the stream returns no more.
                while (n < ba.length && (r = in.read(ba, n, ba.length - n)) > 0)
                    n += r;
                // The bytes are decoded with the platform default charset, and trim drops leading
                // and trailing characters at or below space. Binary data made only of zero bytes
                // therefore becomes an empty string.
                total = new String(ba, 0, n).trim();
            }
            // Character path for nclob: the same cap applies, counted in chars, and the text is
            // not trimmed.
            if (reader != null) {
                if (len > displayClobMaxSize) {
                    String s1 = res.getString("Blob_lenght_is_too_big");
                    String s2 = GuiUt.mapStringForProperty(s1, Long.toString(len));
                    GuiUt.showWarningDlg(QueryFrame.frame, res.getString("Warning"), s2);
                    len = displayClobMaxSize;
                }
                char[] cbuf = new char[(int) len];
                int n = 0;
                int r;
                while (n < cbuf.length && (r = reader.read(cbuf, n, cbuf.length - n)) > 0)
                    n += r;
                total = new String(cbuf, 0, n);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            GuiUt.showErrorDlg(QueryFrame.frame, ex.getMessage(), null);
        } finally {
            // Both streams are closed whether reading succeeded or not.
            DbaObject.close(in);
            DbaObject.close(reader);
        }

        if (total == null)
            return;

        JScrollPane panel = new JScrollPane();
        panel.setName("TextContentsPanel");
        // Bytes were read but nothing was left after the trim, so an error is shown in place of an
        // empty dialog. A zero-length value has ba.length 0 and still opens an empty dialog.
        if (total.length() == 0 && ba != null && ba.length > 0) {
            String s1 = res.getString("Cannot_show_as_text_file_format");
            String s2 = GuiUt.mapStringForProperty(s1, title);
            GuiUt.showErrorDlg(QueryFrame.frame, s2, null);
            return;
        }
        JTextArea area = new TextArea(total);
        area.setName("TextAreaContents");
        area.setEditable(false);
        panel.getViewport().add(area);

        JDialog dlg = new JDialog();
        dlg.setName("TextContentsDialog");
        dlg.getContentPane().add(panel);
        dlg.setSize(400, 300);
        GuiUt.setCenterLocation(QueryFrame.frame, dlg);
        // Because the dialog is modal, setVisible blocks until the user closes it; dispose then
        // releases the window.
        dlg.setModal(true);
        dlg.setVisible(true);
        dlg.dispose();
    }


    /**
     * Finds the tmpfiles entry whose label equals the action command and opens a temp file with
     * that entry's extension; an unmatched command does nothing.
     */
    public void tmpfile_actionPerformed(ActionEvent e) {
        String s = e.getActionCommand();
        String[] t = null;
        for (int i = 0; i < tmpfiles.length; i++) {
            t = (String[]) tmpfiles[i];
            if (s.equals(t[0])) {
                showTempFile(t[2]);
                return;
            }
        }
    }

    /**
     * For a non-null cell, creates a temp file named from the column name plus "_temp" with the
     * given extension, and hands its path to WebBrowser.displayURL; any exception is shown in an
     * error dialog.
     */
    private void showTempFile(String ext) {
        if (!object.isNull) {
            try {
                File f = File.createTempFile(object.column_name + "_temp", "." + ext);
                System.out.println("save as temp file " + f.getPath());
                WebBrowser.displayURL(QueryFrame.frame, f.getPath());

            } catch (Exception e) {
                GuiUt.showErrorDlg(QueryFrame.frame, e.getMessage(), null);
            }
        }
    }
}
