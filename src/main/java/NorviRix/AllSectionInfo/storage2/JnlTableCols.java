/*
 * Table model for a one-column list of file paths, starting with eight blank rows held as
 * JnlRowInfo objects. Edits go through setValueAt, which rejects a path already in another row.
 * Before comparing, each path is trimmed and one trailing separator is removed. The comparison
 * ignores case when the platform separator is a backslash. A rejected edit shows an error dialog
 * and keeps the old value. The model also reloads its resource bundle when the locale changes.
 */
package NorviRix.AllSectionInfo.storage2;

import NorviRix.AllSectionInfo.DetailInfo;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class JnlTableCols extends AbstractTableModel implements LocaleChangeListener{
    /**
     * Must stay declared before columnNames, whose initializer reads it; field initializers run in
     * textual order.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    public String[] columnNames = {res.getString("Journal_File")};
    private Vector data = new Vector(8);
    /**
     * Stays true until setTableHeader is called; it picks the duplicate-journal message instead of
     * the duplicate-temp-file message.
     */
    private boolean flag = true;
    /**
     * Decides whether setValueAt compares paths case-insensitively; set from the file separator in
     * the constructor.
     */
    private boolean isWindow = true;

    public JnlTableCols() {
        // Registers with the shared LocaleManager so localeChanged reloads res on a locale switch.
        LocaleManager.getLocaleManager().addLocaleChangeListener(this);
        JnlRowInfo newRow1 = new JnlRowInfo("");
        data.addElement(newRow1);

        JnlRowInfo newRow2 = new JnlRowInfo("");
        data.addElement(newRow2);

        JnlRowInfo newRow3 = new JnlRowInfo("");
        data.addElement(newRow3);

        JnlRowInfo newRow4 = new JnlRowInfo("");
        data.addElement(newRow4);

        JnlRowInfo newRow5 = new JnlRowInfo("");
        data.addElement(newRow5);

        JnlRowInfo newRow6 = new JnlRowInfo("");
        data.addElement(newRow6);

        JnlRowInfo newRow7 = new JnlRowInfo("");
        data.addElement(newRow7);

        JnlRowInfo newRow8 = new JnlRowInfo("");
        data.addElement(newRow8);
        
        // A backslash separator is taken as Windows-style paths, so duplicates are matched
        // ignoring case.
        String fileseparator = System.getProperty("file.separator");
		if(fileseparator.equals("\\")) this.isWindow = true;
		else this.isWindow = false;
    }

    public JnlTableCols(String header) {
        this();
        setTableHeader(header);
    }

    public void setTableHeader(String colNameONE) {
        columnNames[0] = colNameONE;
        flag = false;
    }

    public int getColumnCount() {
        return columnNames.length;
    }

    public int getRowCount() {
        return data.size();
    }

    /**
     * Always returns an empty string, so the header cell stays blank whatever columnNames holds.
     */
    public String getColumnName(int col) {
        return "";
    }

    public Object getValueAt(int row, int col) {
        JnlRowInfo rowData = (JnlRowInfo) data.elementAt(row);
        return rowData.getValueAt(col);
    }

    /**
     * Reads the class from row 0, so at least one row must exist with a non-null value in column
     * c; for the initial blank rows this is String.
     */
    public Class getColumnClass(int c) {
        JnlRowInfo rowData = (JnlRowInfo) data.elementAt(0);
        return rowData.getValueAt(c).getClass();
    }

    public void addValue(JnlRowInfo newData) {
        data.addElement(newData);
    }

    public void removeValue(int x) {
        data.remove(x);
    }

    public void removeAll() {
        data.removeAllElements();
    }

    public boolean isCellEditable(int row, int col) {
        return true;
    }

    public void setValueAt(Object value, int row, int col) {
        // A null value is dropped and the cell keeps its old content.
        if (value == null) return;
		String inputStr = filterSeparator(value.toString());
        JnlRowInfo tmpJnlRowInfo = null;
        boolean isSame = false;
        // Empty or whitespace-only input skips the duplicate check, so any number of rows can stay
        // blank.
        if(inputStr.length() > 0)
        {
			for (int i = 0; i < data.size(); i++) {
			    // The row being edited is skipped, so re-entering a row's own value is not a
			    // duplicate.
			    if(i != row)
			    {
					tmpJnlRowInfo = (JnlRowInfo) data.elementAt(i);
					// Compares against column 0 of every other row, normalized the same way as the
					// input.
					String existedStr = filterSeparator(tmpJnlRowInfo.getValueAt(0).toString());
					if(isWindow) {
						// Example on Windows: "C:\Tmp\" and "c:\tmp" both become lower-case-equal
						// after filtering, so the edit is rejected.
						if(inputStr.equalsIgnoreCase(existedStr)) {
							isSame = true;
							break;
						}
						else isSame = false;
					}
					else {
						if(inputStr.equals(existedStr)) {
							isSame = true;
							break;
						}
						else isSame = false;
					}
			    }
			}

			// On a duplicate the dialog names the normalized input and the method returns before
			// storing anything.
			if(isSame)
			{
			    if(flag) GuiUt.showErrorDlg(DetailInfo.comp, res.getString("Duplicate_journal") + " " + inputStr, null);
			    else GuiUt.showErrorDlg(DetailInfo.comp, res.getString("Duplicate_temp_file") + " " + inputStr, null);
			    return;
			}
        }
        JnlRowInfo rowData = (JnlRowInfo) data.elementAt(row);
        // Stores the value as given, not the trimmed and filtered string used for comparison.
        rowData.setValueAt(value, col);
    }
    
   /**
    * Trims the path and removes at most one trailing separator, e.g. " /data/jnl/ " gives
    * "/data/jnl"; null gives "".
    */
   private String filterSeparator(String filePath)
   {
   	String result = "";
   	if(filePath != null)
   	{
   		String file = filePath.trim();
   		String fileSeparator = System.getProperty("file.separator");
   		if(file.endsWith(fileSeparator))
   			result = file.substring(0, file.length() - 1);
   		else 
   			result = file;
   	}
   	return result;
   }
   
    public void localeChanged(LocaleChangeEvent e) {
        // A null event falls back to the manager's current locale.
        if(e == null) res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        else res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
    }
}
