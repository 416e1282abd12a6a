package dalravia.Monitor;

/**
 * System configuration page of the database monitor: the configuration values the server runs with (SYSTEM.SYSCONFIG: keyword, value).
 */
public class SysConfigInfo extends StatusInfo {

	public SysConfigInfo() {
		super("SysConfigInfo", "sysconfig.info", "SysConfig", "select KEYWORD, VALUE from SYSTEM.SYSCONFIG order by KEYWORD");
	}
}
