/*
 * Dumps a fixed list of resource bundles, loaded for the US locale, into text files of key=value
 * lines sorted by key. The two arrays are matched by index, so the nth bundle name is written to
 * the nth output path. insert builds the sorted key order, and escape turns embedded newlines into
 * a backslash-n pair so each entry stays on one line.
 */
import zenvedex.resource.DBAResourceBundle;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

public class helpid {
	public static void main(String[] args) {
		String[] infiles = new String[] {
				"dttproperties.Export.dtt_ExportXmlRes",
				"dttproperties.Export.dtt_ExportTextRes",
				"dttproperties.Import.dtt_ImportOdbcRes",
				"dttproperties.Import.dtt_ImportXmlRes",
				"dttproperties.Import.dtt_ImportTextRes",
				"dbautproperties.zenvedex.Res",
				"configproperties.NorviRixRes",
				"lannovia.dalravia.ToolRes",
				"lannovia.dalravia.TableRes",
				"lannovia.dalravia.ScheduleRes",
				"lannovia.dalravia.MonitorRes",
				"lannovia.dalravia.BlobDlgRes",
				"lannovia.wizard.ResWizard",
				"svrmgrproperties.svrmgr.StartDBRes",
				"svrmgrproperties.svrmgr.ElreMexRes",
				"svrmgrproperties.svrmgr.ResWizard",
				"svrmgrproperties.svrmgr.ReNameDBRes",
				"svrmgrproperties.svrmgr.DiagnoseRes",
				"svrmgrproperties.svrmgr.CreateDBRes",
				"Monitorproperties.Monitor.MonitorRes"
		};
		
		String[] outfiles = new String[] {
				"d:\\temp\\jtools_properties\\english\\datatransfer\\export\\dtt_ExportXmlRes.ascii",
				"d:\\temp\\jtools_properties\\english\\datatransfer\\export\\dtt_ExportTextRes.ascii",
				"d:\\temp\\jtools_properties\\english\\datatransfer\\import\\dtt_ImportOdbcRes.ascii",
				"d:\\temp\\jtools_properties\\english\\datatransfer\\import\\dtt_ImportXmlRes.ascii",
				"d:\\temp\\jtools_properties\\english\\datatransfer\\import\\dtt_ImportTextRes.ascii",
				"d:\\temp\\jtools_properties\\english\\dbaut\\Res.ascii",
				"d:\\temp\\jtools_properties\\english\\dmconfig\\NorviRixRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\dbatool\\ToolRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\dbatool\\TableRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\dbatool\\ScheduleRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\dbatool\\MonitorRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\dbatool\\BlobDlgRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jdba\\wizard\\ResWizard.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\StartDBRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\ElreMexRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\ResWizard.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\ReNameDBRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\DiagnoseRes.ascii",
				"d:\\temp\\jtools_properties\\english\\jsvrmgr\\CreateDBRes.ascii",
				"d:\\temp\\jtools_properties\\english\\monitor\\MonitorRes.ascii"
		};
		
		// An IOException while writing one file abandons that file, and the loop moves on to the
		// next bundle.
		for(int i = 0; i < infiles.length; i ++ ) {
			DBAResourceBundle b = (DBAResourceBundle) DBAResourceBundle.getDBAResourceBundle(infiles[i],Locale.US);
			Enumeration e = b.res.getKeys();
			Object obj = null; String s = null;
			try { 
				FileWriter writer = new FileWriter(outfiles[i]);
				Vector v = new Vector();
				// Each key is placed by insertion, so v is sorted once the enumeration is
				// exhausted; n keys cost up to about n²/2 string comparisons.
				while ( e.hasMoreElements() ) {
					obj = e.nextElement();
					insert( v,obj.toString() );
				}
				int size = v.size();
				String t = null;
				for (int j = 0; j < size; j ++) {
					t = (String) v.elementAt(j);
					s = escape( (String) b.getString( t ) );
					// Lines end in CR LF on every platform, and text goes through FileWriter's
					// default character encoding.
					writer.write( t + "=" + s + "\r\n");
				}
				writer.close();
			} catch ( IOException e1 ) {
				
			}
		}
		

	
	}
	
	// Inserts s into v keeping the vector sorted
	private static void insert( Vector v, String s) {
		// Stops at the first element greater than s, so equal strings land after existing ones:
		// inserting "b" into [a, b, c] stops at index 2 and gives [a, b, b, c]. When nothing is
		// greater, index ends at size and s is appended.
		int index = 0;
		int size = v.size();
		String t = null;
		for (; index < size; index ++) {
			t = (String) v.elementAt(index);
			if ( t.compareTo(s) > 0) {
				break;
			}			
		}
		v.insertElementAt(s,index);
	}
	
	// Replaces each newline with a literal "\n"
	private static String escape( String inStr) {
		String resultStr = null; 
		int pos = 0;
		int start = 0;
		resultStr = "";
		// Each pass copies the text from start up to the next newline, appends backslash-n, then
		// moves both past it. For "a\nb" this yields "a" plus backslash-n, and the tail "b" is
		// added after the loop. An empty input skips the loop and gives an empty result.
		while( pos <  inStr.length() ) {
			pos = inStr.indexOf('\n', pos );
			if (pos < 0 ) break;
			resultStr = resultStr + inStr.substring(start,pos) + "\\n";
			start = ++ pos;			
		}
		resultStr = resultStr + inStr.substring(start);
		return resultStr;
	}
	
}
