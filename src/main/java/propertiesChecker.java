/*
 * Command-line utility that writes property files from resource bundles. For each position i it
 * reads the keys of infiles[i] in file order, looks each key up in the bundle named
 * infilesbundle[i] for Locale.TAIWAN, escapes the value and writes key=value lines to outfiles[i].
 * The three arrays are parallel: entry i of each must describe the same resource, and the loop
 * runs over infiles.length, so the other two need at least that many entries.
 */
import zenvedex.resource.DBAResourceBundle;
import zenvedex.system.IniFile;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Locale;
import java.util.Vector;

public class propertiesChecker{

	
	public propertiesChecker()
	{
	}
	
	public static void main(String[] args)
	{
		
		// Bundle base names, matched by index to infiles and outfiles; reordering one array
		// requires reordering the others.
		String[] infilesbundle = {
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

	    String[] infiles = {
			"d:\\cvs\\v40\\jtools\\javasource\\datatransfer\\dttproperties\\Export\\dtt_ExportXmlRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\datatransfer\\dttproperties\\Export\\dtt_ExportTextRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\datatransfer\\dttproperties\\Import\\dtt_ImportOdbcRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\datatransfer\\dttproperties\\Import\\dtt_ImportXmlRes_zh_TW.properties",	
			"d:\\cvs\\v40\\jtools\\javasource\\datatransfer\\dttproperties\\Import\\dtt_ImportTextRes_zh_TW.properties",
			
			"d:\\cvs\\v40\\jtools\\javasource\\dbaut\\dbautproperties\\dbaut\\Res_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\dmconfig\\configproperties\\NorviRixRes_zh_TW.properties",
			
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\dbatool\\ToolRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\dbatool\\TableRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\dbatool\\ScheduleRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\dbatool\\MonitorRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\dbatool\\BlobDlgRes_zh_TW.properties",			
			"d:\\cvs\\v40\\jtools\\javasource\\jdba\\jdbaproperties\\wizard\\ResWizard_zh_TW.properties",			
			
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\StartDBRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\ElreMexRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\ResWizard_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\ReNameDBRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\DiagnoseRes_zh_TW.properties",
			"d:\\cvs\\v40\\jtools\\javasource\\jsvrmgr\\svrmgrproperties\\svrmgr\\CreateDBRes_zh_TW.properties",
			
			"d:\\cvs\\v40\\jtools\\javasource\\monitor\\Monitorproperties\\Monitor\\MonitorRes_zh_TW.properties"
		};

	    String[] outfiles = {
			"d:\\bak\\jtools_properties\\big5\\datatransfer\\export\\dtt_ExportXmlRes.big5",
			"d:\\bak\\jtools_properties\\big5\\datatransfer\\export\\dtt_ExportTextRes.big5",
			"d:\\bak\\jtools_properties\\big5\\datatransfer\\import\\dtt_ImportOdbcRes.big5",
			"d:\\bak\\jtools_properties\\big5\\datatransfer\\import\\dtt_ImportXmlRes.big5",	
			"d:\\bak\\jtools_properties\\big5\\datatransfer\\import\\dtt_ImportTextRes.big5",
			
			"d:\\bak\\jtools_properties\\big5\\dbaut\\Res.big5",
			"d:\\bak\\jtools_properties\\big5\\dmconfig\\NorviRixRes.big5",
			
			"d:\\bak\\jtools_properties\\big5\\jdba\\dbatool\\ToolRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jdba\\dbatool\\TableRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jdba\\dbatool\\ScheduleRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jdba\\dbatool\\MonitorRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jdba\\dbatool\\BlobDlgRes.big5",			
			"d:\\bak\\jtools_properties\\big5\\jdba\\wizard\\ResWizard.big5",			
			
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\StartDBRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\ElreMexRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\ResWizard.big5",
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\ReNameDBRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\DiagnoseRes.big5",
			"d:\\bak\\jtools_properties\\big5\\jsvrmgr\\CreateDBRes.big5",
			
			"d:\\bak\\jtools_properties\\big5\\monitor\\MonitorRes.big5"
	    };
		
		
		IniFile iniFile = null;
		Vector myVector = null;
		
		for (int i = 0;i<infiles.length ;i++ )
		{
			// IniFile supplies the raw lines; only the text before the first '=' of each line is
			// used, as the key.
			iniFile = new IniFile(infiles[i], false);
			System.out.println("input file = "+infiles[i]);
			myVector = iniFile.getLines();
			
			Vector keyName = new Vector(myVector.size());

			for (int x = 0;x<myVector.size() ;x++ )
			{				
				String assignment = (myVector.elementAt(x)).toString();
				assignment = assignment.trim();
				
				int index = assignment.indexOf("=");
				// Lines with no '=' are echoed to standard output and contribute no key.
				if (index < 0)
				{
					System.out.println("assignment = "+assignment);
					continue;
				}
				
				String variable = assignment.substring(0,index).trim();

				// Keys stay in file order and duplicates are kept, so a repeated key is written
				// twice.
				keyName.add(variable);			
			}

			// Values come from the bundle rather than the input file, so the output holds what the
			// bundle returns for each key.
			DBAResourceBundle b = DBAResourceBundle.getDBAResourceBundle(infilesbundle[i], Locale.TAIWAN);
			
			int size = 0;
			String s = null, k = null, t = null;
			try 
			{
						
					// FileWriter replaces any existing output file and encodes with the platform
					// default charset.
					FileWriter writer = new FileWriter(outfiles[i]);
							
					size = keyName.size();
					// Backslashes are doubled before newlines become \n; the reverse order would
					// also double the backslash of each inserted \n.
					for (int j = 0;j<size ;j++ )
					{
						t = (String) keyName.elementAt(j);
						// replace backslash:\ --> \\
						s = escape(b.getString(t), 0x005c, "\\\\");
						// replace newline character --> \n
						s = escape(s, 0x000a, "\\n");
						// Each entry ends in CR LF; a value with a newline between ab and c is
						// written as ab\nc, a literal backslash and n.
						writer.write(t+"="+s+"\r\n");
					}
					
					writer.close();
						
				} catch (IOException e) {}					
		}
	}

	private static void insert(Vector v, String s)
	{
		int index = 0;
		int size = v.size();

		String t = null;
		
		for ( ; index < size; index++)
		{
			t = (String) v.elementAt(index);
			if (t.compareTo(s) > 0) {
				System.out.println("duplicate keyName = "+s);
				break;
			}
			
		}
		
		v.insertElementAt(s, index);
		
	}

	/**
	 * Replaces every occurrence of char code ch with replace, copying the text between matches;
	 * with ch 0x5c and two backslashes as replace, a\b becomes a\\b. Empty input or input with no
	 * match comes back unchanged.
	 */
	private static String escape(String inStr, int ch, String replace)
	{
		int pos = 0, start = 0;
		String resultStr = "";

		while (pos < inStr.length())
		{
			// indexOf searches from pos, and pos then moves one past the match so the same
			// character is not found again; start marks where the next copied segment begins.
			pos = inStr.indexOf(ch, pos);
			
			if (pos < 0) break;

			resultStr += inStr.substring(start, pos)+replace;

			pos++;
			start = pos;
		}

		// Appends the tail after the last match, or the whole string when nothing matched.
		resultStr += inStr.substring(start);
 
		return resultStr;
	}
}
