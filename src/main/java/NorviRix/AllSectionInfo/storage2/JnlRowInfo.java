/*
 * Holds one table row as a single-slot Object array whose slot 0 starts as the caption; index 1 or
 * higher throws ArrayIndexOutOfBoundsException.
 */
package NorviRix.AllSectionInfo.storage2;

public class JnlRowInfo {
    Object[] data = new Object[1];
    
    public JnlRowInfo(String caption) {
        data[0] = caption;
    }
    
    public Object getValueAt(int index) {
        return data[index];
    }
    
    public void setValueAt(Object value, int index) {
        data[index] = value;
    }    
}
