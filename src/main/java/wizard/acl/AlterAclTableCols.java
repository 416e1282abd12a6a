package wizard.acl;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.ListModel;
import javax.swing.event.ListDataListener;
import javax.swing.table.AbstractTableModel;

/**
 * Table model for the ACL order wizard. Each row is an AlterAclRowInfo, and the columns are User,
 * Allow and Block.
 */
public class AlterAclTableCols
        extends AbstractTableModel
        implements
            ListModel
{
    /** The i18n language resources */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "lannovia.wizard.ResWizard", //$NON-NLS-1$
            LocaleManager.getLocale());
    /**
     * These localized names also serve as the column identifiers that AlterAclWizardPanel2 looks
     * columns up by, so both must use the same resource keys.
     */
    private final String[] columnNames = {res.getString("User"), //$NON-NLS-1$
        res.getString("Allow"), //$NON-NLS-1$
        res.getString("Block") //$NON-NLS-1$
    };
    private Vector data = new Vector();

    /**
     * Gets the columnCount attribute of the AlterAclTableCols object
     * 
     * @return The columnCount value
     */
    public int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Gets the rowCount attribute of the AlterAclTableCols object
     * 
     * @return The rowCount value
     */
    public int getRowCount()
    {
        return data.size();
    }

    /**
     * Gets the columnName attribute of the AlterAclTableCols object
     * 
     * @return The columnName value
     */
    public String getColumnName(
        final int col)
    {
        return columnNames[col].toString().trim();
    }

    /**
     * Gets the valueAt attribute of the AlterAclTableCols object
     * 
     * @return The valueAt value
     */
    @Override
    public Object getValueAt(
        final int row,
        final int col)
    {
        AlterAclRowInfo rowData = (AlterAclRowInfo) ((AlterAclRowInfo) data
                .elementAt(row));

        return rowData.getValueAt(col);
    }

    /**
     * Gets the columnClass attribute of the AlterAclTableCols object
     * 
     * @return The columnClass value
     */
    @Override
    @SuppressWarnings("unchecked")
    public Class getColumnClass(
        final int c)
    {
        // Column classes come from row 0, so at least one row must exist before the table asks for
        // them. The Boolean flags then render as checkboxes.
        AlterAclRowInfo rowData = (AlterAclRowInfo) ((AlterAclRowInfo) data
                .elementAt(0));

        return rowData.getValueAt(c).getClass();
    }

    /**
     * Adds a feature to the Value attribute of the AlterAclTableCols object
     * 
     * @param newData
     *            The feature to be added to the Value attribute
     */
    public void addValue(
        final AlterAclRowInfo newData)
    {
        this.data.addElement(newData);
    }

    /**
     * Removes the row at index x; later rows shift down by one.
     */
    public void removeValue(
        final int x)
    {
        this.data.remove(x);
    }

    public void removeAll()
    {
        this.data.removeAllElements();
    }

    /**
     * Gets the cellEditable attribute of the AlterAclTableCols object
     * 
     * @return The cellEditable value
     */
    @Override
    public boolean isCellEditable(
        final int row,
        final int col)
    {
        // Only the user name column is read-only.
        if (col == 0)
        {
            return false;
        }

        return true;
    }

    /**
     * Sets the valueAt attribute of the AlterAclTableCols object
     * 
     * @param value
     *            The new valueAt value
     * @param row
     *            The new valueAt value
     * @param col
     *            The new valueAt value
     */
    @Override
    public void setValueAt(
        final Object value,
        final int row,
        final int col)
    {
        AlterAclRowInfo rowData = (AlterAclRowInfo) data.elementAt(row);

        // The new value is stored first, then the opposite flag is cleared.
        rowData.setValueAt(value, col);

        // Allow and Block can't be true at one time
        if ((col == 1) && (value == Boolean.TRUE))
        {
            // Checking Allow clears Block and notifies the table so the cleared box repaints.
            // Unchecking a box changes no other cell.
            rowData.setValueAt(Boolean.FALSE, 2);
            this.fireTableCellUpdated(row, 2);
        }
        else if ((col == 2) && (value == Boolean.TRUE))
        {
            // Same rule the other way: checking Block clears Allow.
            rowData.setValueAt(Boolean.FALSE, 1);
            this.fireTableCellUpdated(row, 1);
        }
    }

    /**
     * Adds a feature to the ListDataListener attribute of the
     * AlterAclTableCols object
     * 
     * @param l
     *            The feature to be added to the ListDataListener attribute
     */
    public void addListDataListener(
        final ListDataListener l)
    {
    }

    /**
     * Removes the feature from the ListDataListener attribute of the
     * AlterAclTableCols object
     */
    public void removeListDataListener(
        final ListDataListener l)
    {
    }

    /**
     * Gets the size attribute of the AlterAclTableCols object
     * 
     * @return The size value
     */
    public int getSize()
    {
        return getRowCount();
    }

    /**
     * Gets the elementAt attribute of the AlterAclTableCols object
     * 
     * @return The elementAt value
     */
    public Object getElementAt(
        final int index)
    {
        // As a list, each element is the row's user name.
        return getValueAt(index, 0);
    }
}
