/*
 * Fixed pair of logical and physical file names; toString joins them as logical=physical, so IN
 * and a.dat give IN=a.dat.
 */
package NorviRix.AllSectionInfo.userfiles;

public class LogPhyInfoObject
{
	private String logName = null;
	private String phyName = null;
	public LogPhyInfoObject(String logName, String phyName)
	{
		this.logName = logName;
		this.phyName = phyName;
	}
	
	public String getLogName(){
		return this.logName;
	}
	
	public String getPhyName(){
		return this.phyName;
	}
	public String toString()
	{
		return this.logName + "=" + this.phyName;
	}
}
