/*
 * Lets a sorter reorder a model's rows by swapping two given row indices.
 */
package tableModel;

public interface ColumnSorting {
    void switchOrder(int godown , int goup);
}
