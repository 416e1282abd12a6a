/*
 * Checked exception for a failed file deletion; its message is built from localized text around
 * the description given to the constructor.
 */
package zallalix.backup.exception;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

/**
 * Exception type of Delete File.
 */
public class DeleteFileFailedException extends Exception
{
	private static final long serialVersionUID = -8317885813584852418L;
	private String des = null;
	private DBAResourceBundle res=DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes", LocaleManager.getLocale());

	public DeleteFileFailedException(String des)
	{
		this.des = des;
	}
	
	public String getMessage()
	{
		// The description is joined by plain concatenation, so a null description shows as the
		// text null.
		return res.getString("Delete_File")+des+" "+res.getString("Failed");
	}
}
