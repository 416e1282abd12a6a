/*
 * Splits and normalizes short text values: numbers to and from long, key=value pairs, dates with a
 * two-digit year, and date/time strings that are reparsed into fixed yyyy/MM/dd and HH:mm:ss
 * forms. parseString and parseSpaceString do not return their results but leave them in the lStr
 * and rStr fields, so a caller reads those fields after the call. The other methods return their
 * result and do not touch the fields.
 */
package zenvedex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class JdmConfigUt {
	/**
	 * Left and right results of the last parseString or parseSpaceString call; both keep their old
	 * values when parseSpaceString cannot parse a date.
	 */
	private String lStr;
	private String rStr;
	private String lSpaceStr;
	private String rSpaceStr;
	
	public JdmConfigUt() {
		
	}
	
	public long stringToLongInt(String inputStr) {
		// Throws NumberFormatException when the text is not a plain decimal long; for example, "
		// 12" with a leading space is rejected.
		Long objectLong = new Long(inputStr);
		long lint = objectLong.longValue();
		return lint;
	}
	
	public String longIntToString(long inputLong) {
		Long objectLong = new Long(inputLong);
		String s = (objectLong.toString()).trim();
		return s;
	}
	
	public Vector parseEqualString(String inStr) {
		Vector strVector = new Vector(2);
		int equalPos = 0;
		
		// Splits at the first '=' only, so "a=b=c" gives ["a", "b=c"]; an empty key or value
		// becomes an empty string.
		equalPos = inStr.indexOf("=");
		strVector.addElement(inStr.substring(0, equalPos));
		strVector.addElement(inStr.substring(equalPos+1, inStr.length()));
		
		return strVector;
	}

	public String parseSlashString(String inStr) {
		String otherStr = "";
		
		inStr = inStr.trim();
		int slashPos = 0;
		
		slashPos = inStr.indexOf("/");
		// A slash at index 1 or 2 marks a one- or two-digit year: below 70 gets "20", otherwise
		// "19", so "05/12/31" becomes "2005/12/31" and "99/1/2" becomes "1999/1/2". A four-digit
		// year (slash at index 4) is only trimmed.
		if (slashPos <= 2) {
			otherStr = new String(inStr.substring(slashPos));
			inStr = new String(inStr.substring(0, slashPos));
			if (Integer.parseInt(inStr) < 70) {
				inStr = "20"+inStr+otherStr;
			}
			else {
				inStr = "19"+inStr+otherStr;
			}
		}
		
		return inStr;
	}
	
	public void parseString(String inStr) {
		int spacePos = 0;
		
		spacePos = inStr.indexOf("-");

		// Splits at the first '-'; the left part goes through an int to drop leading zeros, so
		// "007-abc" sets lStr "7" and rStr "abc", while an empty left part stays empty.
		lStr = new String(inStr.substring(0, spacePos));
		rStr = new String(inStr.substring(spacePos+1, inStr.length()));
		
		if (lStr.length()>0) {
			int i = Integer.parseInt(lStr);
			lStr = Integer.toString(i);
		}
		
	}

	public boolean isSpaceInString(String inStr) {
		
		// Trimming first means only inner spaces count: " ab " gives false, "a b" gives true.
		inStr = inStr.trim();
		
		int index = inStr.indexOf(" ");
		if (index < 0)
			return false;
		else
			return true;
	}
	
	public String removeSpaceBeforeSlashAndColon(String inStr) {
		int slashPos = 0;
		int colonPos = 0;

		while (true) {

			slashPos = inStr.indexOf(" /");
			// Each pass deletes the space in one " /" until none is left; an index of 0 also ends
			// the loop, so a leading " /" keeps its space. Example: "12 /05 /2003 10 :20" becomes
			// "12/05/2003 10:20" after both loops.
			if (slashPos <= 0) {
				break;
			}

			inStr = inStr.substring(0, slashPos) + inStr.substring(slashPos + 1);
		}

		while (true) {

			colonPos = inStr.indexOf(" :");
			if (colonPos <= 0) {
				break;
			}

			inStr = inStr.substring(0, colonPos) + inStr.substring(colonPos + 1);
		}

		return inStr;
	}
	
	public void parseSpaceString(String inStr) {
		String dateStr;
		String timeStr;
		SimpleDateFormat dsdf;
		SimpleDateFormat tsdf;
		
		inStr = inStr.trim();
		
		if (inStr.startsWith("\"")) {
			inStr = inStr.substring(1, inStr.length());
		}
		
		if (inStr.endsWith("\"")) {
			inStr = inStr.substring(0, inStr.length()-1);
		}
		
		inStr = removeSpaceBeforeSlashAndColon(inStr);
		
		Date dateTime;
		// The unquoted, space-collapsed text goes to the legacy Date(String) parser; on a parse
		// error the message is printed and lStr and rStr keep their previous values.
		try {
			dateTime = new Date(inStr);
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			return;
		}
		
		dsdf = new SimpleDateFormat("yyyy/MM/dd");
		tsdf = new SimpleDateFormat("HH:mm:ss");
		
		// Both parts come from one Date in the default time zone: lStr gets yyyy/MM/dd and rStr
		// gets 24-hour HH:mm:ss.
		dateStr = dsdf.format(dateTime);
		timeStr = tsdf.format(dateTime);
		
		lStr = dateStr;
		rStr = timeStr;
	}
	
	public String tolenizerSlash(String inStr) {
		int slashPos = 0;
		String [] s = new String[3];
		
		// Splits on the first two slashes and pads any part whose trimmed length is 1 with a
		// leading space, so "1/2/2003" becomes " 1/ 2/2003"; any text after the second slash stays
		// in the third part.
		slashPos = inStr.indexOf("/");
		s[0] = inStr.substring(0, slashPos);
		
		inStr = inStr.substring(slashPos+1);
		slashPos = inStr.indexOf("/");
		s[1] = inStr.substring(0, slashPos);
		s[2] = inStr.substring(slashPos+1);
		
		if (s[0].trim().length()==1) s[0] = " "+s[0];
		if (s[1].trim().length()==1) s[1] = " "+s[1];
		if (s[2].trim().length()==1) s[2] = " "+s[2];
		
		return s[0]+"/"+s[1]+"/"+s[2];
	}
	
	public String tokenizer(String inStr) {
		int pos = 0;
		String [] s = new String[3];
		
		// Same padding on colons: "9:5:30" becomes " 9: 5:30".
		pos = inStr.indexOf(":");
		s[0] = inStr.substring(0, pos);
		
		inStr = inStr.substring(pos+1);
		pos = inStr.indexOf(":");
		s[1] = inStr.substring(0, pos);
		s[2] = inStr.substring(pos+1);
		
		if (s[0].trim().length()==1) s[0] = " "+s[0];
		if (s[1].trim().length()==1) s[1] = " "+s[1];
		if (s[2].trim().length()==1) s[2] = " "+s[2];
		
		return s[0]+":"+s[1]+":"+s[2];
	}
	
	/**
	 * Removes at most one double quote from each end; a lone quote becomes empty after the first
	 * step and is returned as "".
	 */
	public static String removeQutoeString(String inStr){
		
		if (inStr.startsWith("\"")) {
			inStr = inStr.substring(1, inStr.length());
		}
		
		if (inStr.endsWith("\"")) {
			inStr = inStr.substring(0, inStr.length()-1);
		}
		
		return inStr;
	}	
}
