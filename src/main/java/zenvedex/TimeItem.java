/*
 * Holds an hour, minute and second parsed from a colon-separated string such as "08:30:00", with
 * setters for each part.
 */
package zenvedex;

public class TimeItem{
	
	private int hour = 0;
	private int min = 0;
	private int sed = 0;
	
	public TimeItem( String strTime ) throws Exception{
		if(strTime == null || strTime.trim().length() == 0){
			throw new NullPointerException();
		}
		
		String[] arrTime = strTime.split(":");
		// A null or blank string throws NullPointerException. A string without exactly three
		// parts, such as "08:30", leaves all fields 0, and a non-numeric part throws
		// NumberFormatException.
		if (arrTime.length == 3) {
			try{
				this.hour = Integer.parseInt(arrTime[0]);
				this.min = Integer.parseInt(arrTime[1]);
				this.sed = Integer.parseInt(arrTime[2]);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	public int getHour() {
		return hour;
	}

	public void setHour(int hour) {
		this.hour = hour;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public int getSed() {
		return sed;
	}

	public void setSed(int sed) {
		this.sed = sed;
	}
	
}
