/*
 * Shows one page of a scrollable result set in a grid and lets the user page through it. The
 * constructor keeps the caller's info and enable arrays, and this pane writes into them: info
 * holds page size, total rows and first shown row, and enable holds the tool bar button states.
 * showPage moves the cursor with absolute() for each row, converts the row through readRow, then
 * pushes the new state to the tool bar and the frame's row field via buttonAction. Saving re-reads
 * rows the same way, so the result set must stay open until closeResultSet.
 */
package queryAnalyzer;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.DbaTable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * A result tab of the query analyzer: one page of the rows of a SELECT in a grid, with a tool bar to page through
 * the (scrollable) result set and to save the page or all rows to a text file.
 */
public class AsQueryPane extends JPanel
{
    private Statement stmt = null;
    private ResultSet rs = null;
    private Connection conn = null;
    /** {rows per page, total rows, first row of the page (0-based)} */
    private int[] info = null;
    /** {first, page up, last, page down, save} */
    private boolean[] enable = null;
    private String sql = null;
    private AsTableModel tableModel = null;
    private DbaTable table = null;
    private ArrayList<String> names = null;
    private ArrayList<String> types = null;
    private TableToolBar toolBar = null;

    public AsQueryPane(Statement stmt, ResultSet rs, Connection conn, int[] info, boolean[] enable, String sql,
                       AsTableModel tableModel, DbaTable table, ArrayList<String> names, ArrayList<String> types)
    {
        this.stmt = stmt;
        this.rs = rs;
        this.conn = conn;
        this.info = info;
        this.enable = enable;
        this.sql = sql;
        this.tableModel = tableModel;
        this.table = table;
        this.names = names;
        this.types = types;
        // A page size of zero or less falls back to 100, which also keeps showPage from dividing
        // by zero.
        if (this.info[0] <= 0)
            this.info[0] = 100;
        setName("QueryResultPane");
        table.setName("QueryResultTable");
        setLayout(new BorderLayout());
        toolBar = new TableToolBar(this);
        add(toolBar, BorderLayout.NORTH);
        add(new JScrollPane(table), BorderLayout.CENTER);
        showPage(0);
    }

    /** Fills the grid with the page starting at row start (0-based). */
    private void showPage(int start)
    {
        int jump = info[0];
        int total = info[1];
        // A start past the end snaps to the first row of the last page: with total 250 and jump
        // 100, (249/100)*100 gives 200. With total 0 it gives 0, and lastPage passes
        // Integer.MAX_VALUE to land here.
        if (start >= total)
            start = Math.max(0, ((total - 1) / jump) * jump);
        // Page up from the first page passes 0 - 100, which is clamped to 0.
        if (start < 0)
            start = 0;
        info[2] = start;
        tableModel.removeAll();
        try
        {
            int end = Math.min(total, start + jump);
            for (int row = start; row < end; row++)
            {
                // JDBC rows are 1-based. The loop stops early if the cursor cannot reach a row,
                // for example when the result holds fewer rows than info[1] says.
                if (!rs.absolute(row + 1))
                    break;
                tableModel.addValue(readRow(row + 1));
            }
        }
        catch (SQLException e)
        {
            GuiUt.showSQLException(this, null, e);
        }
        tableModel.fireTableDataChanged();
        // First and page up are on when rows lie before the page, and last and page down when rows
        // lie after it. With start 200, jump 100 and total 250, only the first two are on.
        enable[0] = start > 0;
        enable[1] = start > 0;
        enable[2] = start + jump < total;
        enable[3] = start + jump < total;
        enable[4] = total > 0;
        buttonAction(null);
    }

    private Object[] readRow(int rowNum) throws SQLException
    {
        int n = names.size();
        Object[] data = new Object[n];
        for (int col = 0; col < n; col++)
        {
            String type = types.get(col);
            // Columns the frame treats as blobs become BlobCellObject cells that carry the result
            // set, the 1-based row and column, and a size. The size is the blob, clob or byte
            // length, or the string length of any other object; a null value gets size 0 and the
            // null flag.
            if (QueryFrame.frame != null && QueryFrame.frame.isBlobType(type))
            {
                Object o = rs.getObject(col + 1);
                long size = 0;
                if (o instanceof Blob)
                    size = ((Blob) o).length();
                else if (o instanceof Clob)
                    size = ((Clob) o).length();
                else if (o instanceof byte[])
                    size = ((byte[]) o).length;
                else if (o != null)
                    size = o.toString().length();
                data[col] = new tableCell.BlobCellObject(rs, rowNum, col + 1, names.get(col), type, size, o == null);
            }
            else
            {
                String s = rs.getString(col + 1);
                // SQL NULL shows as an empty string.
                data[col] = (s == null) ? "" : s;
            }
        }
        return data;
    }

    /** Shows the tool bar state and the row position of this tab (also called when the tab is selected). */
    public void buttonAction(ActionEvent e)
    {
        toolBar.setToolbarStatus(enable);
        if (QueryFrame.frame != null)
        {
            int start = info[2];
            int end = Math.min(info[1], start + info[0]);
            // The field shows rows start+1 to end of total, and an empty result reports 0 as its
            // first row.
            QueryFrame.frame.setRowField(String.valueOf(info[1]), info[1] == 0 ? 0 : start + 1, end, info[1]);
        }
    }

    public void firstPage_actionPerformed(ActionEvent e)
    {
        showPage(0);
    }

    public void pageUp_actionPerformed(ActionEvent e)
    {
        showPage(info[2] - info[0]);
    }

    public void pageDown_actionPerformed(ActionEvent e)
    {
        showPage(info[2] + info[0]);
    }

    public void lastPage_actionPerformed(ActionEvent e)
    {
        showPage(Integer.MAX_VALUE);
    }

    /** Saves the rows of the current page. */
    public void saveTable_actionPerformed(ActionEvent e)
    {
        save(info[2], Math.min(info[1], info[2] + info[0]));
    }

    /** Saves all rows of the result. */
    public void saveAll_actionPerformed(ActionEvent e)
    {
        save(0, info[1]);
    }

    private void save(int from, int to)
    {
        // The chooser starts in the frame's blob path, or in the working directory when no frame
        // exists.
        DbaFileChooser chooser = new DbaFileChooser(QueryFrame.frame == null ? System.getProperty("user.dir")
                : QueryFrame.frame.px.getBlobFilePath());
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        try
        {
            Writer out = new FileWriter(file);
            writeRows(out, from, to);
            out.close();
            GuiUt.showInformationDlg(this, QueryFrame.frame.res.getString("Save_table_successful"));
        }
        catch (IOException ex)
        {
            GuiUt.showErrorDlg(this, ex.getMessage(), "");
        }
        catch (SQLException ex)
        {
            GuiUt.showSQLException(this, null, ex);
        }
    }

    /** Writes the column names and the rows from..to-1 (0-based), tab separated, one row a line. */
    void writeRows(Writer out, int from, int to) throws IOException, SQLException
    {
        // Writes a header line of names, then each row as readRow builds it; cells are joined by
        // string concatenation, so each cell's toString is written. Writing stops at the first row
        // that absolute() cannot reach.
        String nl = System.getProperty("line.separator");
        for (int col = 0; col < names.size(); col++)
            out.write((col > 0 ? "\t" : "") + names.get(col));
        out.write(nl);
        for (int row = from; row < to; row++)
        {
            if (!rs.absolute(row + 1))
                break;
            Object[] data = readRow(row + 1);
            for (int col = 0; col < data.length; col++)
                out.write((col > 0 ? "\t" : "") + data[col]);
            out.write(nl);
        }
    }

    public String getSQL()
    {
        return sql;
    }

    /**
     * Closes the result set before its statement and drops both references, so paging or saving
     * must not follow, since both read rs.
     */
    public void closeResultSet()
    {
        DbaObject.close(rs);
        DbaObject.close(stmt);
        rs = null;
        stmt = null;
    }
}
