/*
 * Holds one row of the trigger column table: slot 0 is the column name and slot 1 is a Boolean
 * check flag that starts false.
 */
package wizard.trigger;

public class TriggerRowInfo
{
    private Object data[] = new Object[2]; 
    
    public TriggerRowInfo(String colName)
    {    
        // Column names containing a dot are quoted
        int startdot = 0;
    	startdot = colName.indexOf(".");
        // A dot at index 0 gives 0 and no dot gives -1, so "t1.c1" becomes quoted while ".c1" and
        // "c1" stay unchanged.
        if(startdot >0)
         this.data[0]="\""+colName+"\"";
        else  
          this.data[0]=colName;

        data[1] = Boolean.FALSE;
    }

    public Object getValueAt(int index)
    {
        // Valid indexes are 0 and 1; any other index throws ArrayIndexOutOfBoundsException.
        return this.data[index];
    }

    public void setValueAt(Object value, int index)
    {
        this.data[index] = value;
    }
}
