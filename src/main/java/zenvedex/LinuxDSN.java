/*
 * Holds a DSN name with its driver and database; equality and display go by the DSN name.
 */
package zenvedex;

public class LinuxDSN {
	private String dsnName = null;
	private String driver = null;
	private String database = null;
	
	public LinuxDSN(String dsnName, String driver, String database) {
		super();
		this.dsnName = dsnName;
		this.driver = driver;
		this.database = database;
	}
	

	/**
	 * 获取数据库名称.
	 * @return Returns the database.
	 */
	public String getDatabase() {
		return database;
	}
	
	/**
	 * 获取驱动名称
	 * @return Returns the driver.
	 */
	public String getDriver() {
		return driver;
	}
	
	/**
	 * 获取DSN名称
	 * @return Returns the dsnName.
	 */
	public String getDsnName() {
		return dsnName;
	}
	
	@Override
	public boolean equals(Object obj) {
		if(obj == null)
			return false;
		//非LinuxDSN对象返回false
		if(!(obj instanceof LinuxDSN))
			return false;
		if(this == obj)
			return true;
		// Two instances with the same dsnName are equal even if their driver or database differ;
		// otherwise the result falls back to Object identity.
		if (dsnName.equals(((LinuxDSN)obj).dsnName))
			return true;
		return super.equals(obj);		
	}
	
	@Override
	public String toString() {
		// A null or empty name falls back to Object.toString.
		if (dsnName!=null&&dsnName.length()>0)
			return dsnName;
		return super.toString();
	}
}
