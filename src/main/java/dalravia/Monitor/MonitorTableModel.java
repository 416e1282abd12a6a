package dalravia.Monitor;

/**
 * Tables managed by monitor should implement the follow interface
 */
public interface MonitorTableModel {
	/**
	 * True when the cell differs from its value at the previous refresh.
	 */
	public boolean isUpdated(int row, int column);
}
