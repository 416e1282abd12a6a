package wizard.idx;

/**
 * represent a record used in jlist and jtable<br>
 * 
 */
public class RowInfo_idx {

  //data representation
  Object[] data = new Object[3];

  /**
   * Constructs a new instance.
   * 
   * @param columnName
   */
  public RowInfo_idx(String columnName) {
    // Slot 0 holds the column name, slot 1 the desc flag and slot 2 the empty-line flag; indices
    // outside 0 to 2 throw.
    data[0] = columnName; //column name
    data[1] = Boolean.FALSE; //desc
    data[2] = Boolean.FALSE; //empty line flag
  }

  /**
   * empty line<br>
   * 
   */
  public RowInfo_idx() {
    data[0] = new String();
    data[1] = Boolean.FALSE;
    data[2] = Boolean.TRUE; //empty line flag
  }

  /**
   *
   * @param index
   * @return object at index
   */
  public Object getValueAt(int index) { //get at value

    return data[index];
  }

  /**
   *
   * @param value
   * @param index
   */
  public void setValueAt(Object value, int index) { //set at

    data[index] = value;
  }
}
