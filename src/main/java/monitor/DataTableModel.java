/*
 * Presents the DataSet as a four-column Swing table: the item itself, its scale, its localized
 * name and its newest value. Rows are read live from the dataset, so the row count follows the
 * set. The model registers as a locale listener. On a locale change it reloads the bundle,
 * rebuilds the headers, fires a structure change, and then restores the column widths and the
 * renderer of column 0.
 */
package monitor;

import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

public
class DataTableModel extends AbstractTableModel implements LocaleChangeListener {

    private DBAResourceBundle res =DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", 
    							LocaleManager.getLocale());
    private String []columnNames = {res.getString("TableModel_Line"),
    								res.getString("TableModel_Scale"), 
    								res.getString("TableModel_Name"),
    								res.getString("TableModel_Value")};
    private DataSet dataset=null;
    private TablePanel tablepanel;

    public
    DataTableModel(DataSet dataset){
	this.dataset=dataset;
	LocaleManager.getLocaleManager().addLocaleChangeListener(this);
    }


    public int
	    getColumnCount(){
	return columnNames.length;
    }

    public int
	    getRowCount(){
	return dataset.getItemCount();
    }

    public String
	getColumnName(int col){
	return columnNames[col];
    }

    public Object
	getValueAt(int row,int col){
	DataObject obj=dataset.getItem(row);
        // Index of the newest sample. When linepos is 0 it is 59. When linepos is 60 or more it
        // goes negative, and column 3 then shows an empty string.
        int last=60-dataset.linepos-1;
        long []lastvalue=obj.getData();
	switch(col){
	    case 0:
		return obj;
	    case 1:
		return obj.proportion.toString();
	    case 2:
		return res.getString(obj.key);
	    case 3:
		if (last<0) return new String();
		// Keys 31 to 33 are the memory and swap entries in DbmainDef. They show their raw value
		// even when negative, while every other key shows N/A for a negative value.
		if (obj.keyindex==31 || obj.keyindex==32 || obj.keyindex==33)
		    return new Long(lastvalue[last]).toString();
		else
		if (lastvalue[last]<0) return new String("N/A");
		else return new Long(lastvalue[last]).toString();
	    default:
		return null;
	}
    }

    public Class
	getColumnClass(int c){
	// Takes the class from row 0, so it needs at least one item in the dataset.
	return getValueAt(0,c).getClass();
    }


    //----- implement LocaleChangeListener interface -----//
    /* (non-Javadoc)
     * @see zenvedex.locale.LocaleChangeListener#localeChanged(zenvedex.locale.LocaleChangeEvent)
     */
    public void localeChanged(LocaleChangeEvent e) {
    	// A null event falls back to the locale currently held by LocaleManager.
    	if(e == null)
    		res = 
    			DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", 
    												LocaleManager.getLocale());
    	else
    		res = 
			DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",
												e.getLocale());
    	columnNames= new String[]{	res.getString("TableModel_Line"),
									res.getString("TableModel_Scale"), 
									res.getString("TableModel_Name"),
									res.getString("TableModel_Value")};

        // fireTableStructureChanged makes a JTable that builds its columns from the model recreate
        // them, and that drops widths and renderers. So they are saved here first and put back
        // afterwards.
        TableCellRenderer tcr = tablepanel.table.getColumnModel().getColumn(0).getCellRenderer();
        int wid0 = tablepanel.table.getColumnModel().getColumn(0).getWidth();
        int wid1 = tablepanel.table.getColumnModel().getColumn(1).getWidth();
        int wid2 = tablepanel.table.getColumnModel().getColumn(2).getWidth();
        int wid3 = tablepanel.table.getColumnModel().getColumn(3).getWidth();
		fireTableStructureChanged();
        tablepanel.table.getColumnModel().getColumn(0).setPreferredWidth(wid0);
        tablepanel.table.getColumnModel().getColumn(1).setPreferredWidth(wid1);
        tablepanel.table.getColumnModel().getColumn(2).setPreferredWidth(wid2);
        tablepanel.table.getColumnModel().getColumn(3).setPreferredWidth(wid3);
        tablepanel.table.getColumnModel().getColumn(0).setCellRenderer(tcr);
    }
}
