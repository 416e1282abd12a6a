package dalravia.tableModel;

/**
 * Lets the sort routines swap two rows of a model in place, by row index.
 */
public interface ColumnSorting {


	public void switchOrder(int row1, int row2);
}
