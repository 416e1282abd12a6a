/*
 * Declares procStart, the single method a processing panel must implement.
 */
package zallalix.diagnoseDB;

public interface ProcessPanel
{ 
	public void procStart();
}
