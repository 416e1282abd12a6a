/*
 * Holds one monitored item's display settings and its latest history samples. update queries
 * SysInfoHistory, or SysInfoHistory2 when the database file version is 5.3 or higher, through
 * MonitorFrame.frame's connection. It passes a value read from the returned bytes to setServerTime
 * and decodes 60 samples into t. SQL errors are shown in a dialog and reported by returning false,
 * leaving t unchanged.
 */
package monitor;

import zenvedex.DbaObject;
import zenvedex.GuiUt;

import java.awt.Color;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DataObject {

	static final short SEC5=0;
	static final short MIN2=1;
	static final short HOUR1=2;
	static final short DAY1=3;

	int keyindex=0;
	String key=null;
	int linewidth=0;
	Color color=null;
	ProportionObject proportion=null;
	private byte[] dataByteArray=null;
	long[] t=null;

	public DataObject(int keyindex,Color color,int linewidth){
		this.keyindex=keyindex;
		this.key=DbmainDef.keys[keyindex].key;
		this.color=color;
		this.linewidth=linewidth;
	}

	public long[] getData(){
		return t;
	}
	/**
	 * t is set by the first successful update, so clear needs update to have run first.
	 */
	public void clear(){
		for (int i=0;i<t.length;i++)
			t[i]=0;
	}
	public boolean update(){
		Statement stmt = null;
		ResultSet rs =null;
		String timee=null;
		float fileVersion = MonitorFrame.frame.conn_DatabaseConnection.getDBFileVersion();
		try{
			stmt=MonitorFrame.frame.conn_DatabaseConnection.getConnection().createStatement();
			String s = "";
			if( fileVersion < 5.3 )
				s = "select SysInfoHistory('"+MonitorFrame.frame.firstArgument+"','"+DbmainDef.keys[keyindex].getSecondArgumentString()+"')";
			else
				s = "select SysInfoHistory2('"+MonitorFrame.frame.firstArgument+"','"+DbmainDef.keys[keyindex].getSecondArgumentString()+"')";
			rs=stmt.executeQuery(s);
			// Only the first column of the first row is used.
			rs.next();
			dataByteArray=rs.getBytes(1);
			
			DbaObject.close(rs);
			DbaObject.close(stmt);

		}catch(SQLException sqle){
			System.out.println("server down = " + sqle.getErrorCode());
			GuiUt.showSQLException(MonitorFrame.frame,sqle.getMessage(),sqle);
			DbaObject.close(rs);
			DbaObject.close(stmt);
			return false;
		}
		int time= MonitorFrame.byteArrayToInteger(dataByteArray,12,4,MonitorFrame.frame.isHigh);
		GuiUt.convertStrToTime( timee);
		MonitorFrame.frame.setServerTime(time);
		// t is replaced on every update, with a length read from the reply.
		this.t=new long[MonitorFrame.byteArrayToInteger(dataByteArray,60,4,MonitorFrame.frame.isHigh)];
		//items 31, 32 and 33 are scaled down by 1024; other negative values become -1
		if( fileVersion < 5.3 ){
			int j=0;
			if ((keyindex==31)||(keyindex==32)||(keyindex==33)){
				// Reads from offset 76 up to 316 in steps of 4, which is 60 samples.
				for(int i=76; i < 316; i+=4)
					t[j++]=MonitorFrame.byteArrayToInteger(dataByteArray,i,4,MonitorFrame.frame.isHigh)/1024;
			}else{
				int x=0;
				for(int i=76; i < 316; i+=4){
					x = MonitorFrame.byteArrayToInteger(dataByteArray,i,4,MonitorFrame.frame.isHigh);
					if (x<0)
						t[j++]=-1;
					else
						t[j++]=x;
				}
			}
		}else{
			int j=0;
			if ((keyindex==31)||(keyindex==32)||(keyindex==33)){
				// The newer format holds eight-byte values from offset 76 up to 556, which is
				// again 60 samples.
				for(int i=76; i < 556; i+=8)
					t[j++]=MonitorFrame.byteArrayToLong(dataByteArray,i,8,MonitorFrame.frame.isHigh)/1024;
			}else{
				long x=0;
				for(int i=76; i < 556; i+=8){
					x = MonitorFrame.byteArrayToLong(dataByteArray,i,8,MonitorFrame.frame.isHigh);
					if (x<0)
						t[j++]=-1;
					else
						t[j++]=x;
				}
			}
		}
		return true;
	}
}
