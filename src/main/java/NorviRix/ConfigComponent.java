/*
 * Contract for config widgets: load an initial value, then report edits.
 */
package NorviRix;

public interface ConfigComponent {

	void setInitValue(Object obj);
	
	boolean isChanged();		
}
