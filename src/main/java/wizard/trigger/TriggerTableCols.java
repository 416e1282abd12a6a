/*
 * Table model with one row per column name: a read-only name column and an editable Boolean check
 * column. Rows are TriggerRowInfo objects added with addValue and cleared with removeAll. Every
 * edit made through setValueAt rescans all rows and enables the owning wizard's Next button only
 * while at least one row is checked. addValue, removeAll and setValueAt fire no table-model
 * events, so a view sees changes only when it is refreshed some other way.
 */
package wizard.trigger;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class TriggerTableCols extends AbstractTableModel
{
	/**
	 * The bundle is loaded per instance with the locale current at construction, so the headers do
	 * not change if the locale changes later.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle( "lannovia.wizard.ResWizard" , LocaleManager.getLocale());
    private final String columnNames[] = {res.getString("Column_Name"),res.getString("Column_Constraint")};

    private Vector data = new Vector();

    private Wizard_trg parentWizard = null;
    
    public TriggerTableCols(Wizard_trg paraWizard)
    {
    	parentWizard = paraWizard;
    }

    public int getColumnCount()
    {
        return this.columnNames.length;
    }

    public int getRowCount()
    {
        return this.data.size();
    }

    public String getColumnName( int col )
    {
        return this.columnNames[col].toString().trim();
    }

    public Object getValueAt( int row, int col )
    {
        TriggerRowInfo rowData = ( TriggerRowInfo )( TriggerRowInfo )this.data.elementAt( row );
        return rowData.getValueAt(col);
    }

    public Class getColumnClass( int c )
    {
        // The class comes from row 0: String for names and Boolean for the flag, which lets a
        // JTable draw the flag as a checkbox. With no rows, elementAt(0) throws
        // ArrayIndexOutOfBoundsException.
        TriggerRowInfo rowData = ( TriggerRowInfo )( TriggerRowInfo )this.data.elementAt( 0 );
        return rowData.getValueAt(c).getClass();
    }

    public void addValue( TriggerRowInfo newData )
    {
        this.data.addElement( newData );
    }

    public boolean isCellEditable( int row, int col )
    {
        // Names are fixed; only the check column can be edited.
        if (col == 0) {
            return false;
        }
        else
        {
            return true;
        }
    }

    public void setValueAt( Object value, int row, int col )
    {
        TriggerRowInfo rowData = ( TriggerRowInfo )this.data.elementAt( row );
        rowData.setValueAt( value, col );

        // Next is enabled only while at least one row is checked
        int rowCount = this.getRowCount();
        Boolean objB = null;
        boolean b = false;
        // Example: with three rows where only row 1 was checked, unchecking row 1 makes the scan
        // find no true value, so b stays false and Next is disabled. Each flag must be a Boolean,
        // or the cast fails.
        for ( int i = 0; i < rowCount; i++ )
        {
            objB = (Boolean)this.getValueAt( i, 1 );
            if (objB.booleanValue())
            {
                b = true;
                break;
            }
        }
        // Requires a non-null parentWizard; a model built with null throws here on the first edit.
        parentWizard.Next_Button.setEnabled(b);
    }
    
    public void removeAll(){
    	this.data.removeAllElements();
    }
}
