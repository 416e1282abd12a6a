/*
 * Splits a statistics progress string into three parenthesised groups, read as total, table and
 * index lines, and breaks each group into five fields. One shared instance from getParser holds
 * the raw lines and three lists. Each parse call clears and refills them, so callers read results
 * through the getters after parse and before the next parse. List positions follow the index
 * constants: percent, then remaining time, execute time, start time and name, because fields are
 * cut from the end of each line backwards.
 */
package dalravia;

import java.util.ArrayList;

public class StatisticsParser {

	/**
	 * These are positions within each list from getTotalList, getTableList and getIndexList, fixed
	 * by the order in which parse adds fields.
	 */
	public static final int COMPLETE_PERCENT = 0;
	public static final int REMIAN_TIME = 1;
	public static final int EXECUTE_TIME = 2;
	public static final int START_TIME = 3;
	public static final int TYPE_NAME = 4;


	private String totalLine = null;
	private String tableLine = null;
	private String indexLine = null;

	private ArrayList<String> total = new ArrayList<String>();
	private ArrayList<String> table = new ArrayList<String>();
	private ArrayList<String> index  = new ArrayList<String>();
	
	/**
	 * The instance is created eagerly, so getParser hands every caller the same object. Its
	 * getters return the live lists, which the next parse clears.
	 */
	private static StatisticsParser parser = new StatisticsParser();

	private StatisticsParser() {

	}

	public static StatisticsParser getParser() {
		if(parser == null) {
			return new StatisticsParser();
		}
		return parser;
	}

	public String getTotalLine() {
		return totalLine;
	}

	public String getTableLine() {
		return tableLine;
	}

	public String getIndexLine() {
		return indexLine;
	}

	public ArrayList<String> getTotalList() {
		return total;
	}

	public ArrayList<String> getTableList() {
		return table;
	}
	
	public ArrayList<String> getIndexList() {
		return index;
	}

	public void parse(String cmdString) {
		total.clear();
		table.clear();
		index.clear();
		System.out.println("statistics parser string -> " + cmdString);
		// Null or empty input is replaced by a fixed sample command, so the cutting below still
		// finds three groups.
		if(cmdString == null || cmdString.length() < 1) {
			System.out.println("statistics parse empty string.");
			cmdString = "[EXEC] update statistics  // (total, 2010-11-23 03:25:12, 00:37:12, 2:23:21, 23%)  (SYSADM.HUNDRED, 2010-11-23 03:35:12, 00:22:12, 1:11:15, 63%)  (HUNDRED_CODE, 2010-11-23 03:35:12, 00:22:12, 0:52:11, 82%)";
		}
		int sIndex = 0, eIndex = 0;
		// Each search for '(' starts at the previous ')', so groups are taken left to right and
		// any text before the first '(' is skipped.
		sIndex = cmdString.indexOf('(', eIndex);
		eIndex = cmdString.indexOf(')', sIndex);
		totalLine = cmdString.substring(sIndex+1, eIndex).trim();
		sIndex = cmdString.indexOf('(', eIndex);
		eIndex = cmdString.indexOf(')', sIndex);
		tableLine = cmdString.substring(sIndex+1, eIndex).trim();
		sIndex = cmdString.indexOf('(', eIndex);
		eIndex = cmdString.indexOf(')', sIndex);
		indexLine = cmdString.substring(sIndex+1, eIndex).trim();
		
		//parse the total line
		// 아랫부분부터 잘라서 리스트에 넣어준다.
		// complete percent , remain time, execute time, start time ,name
		int cIndex = totalLine.length();
		// Trace for the line "T, S, E, R, 40%": the first cut runs from the last comma to the end,
		// giving 40%. ceIndex then moves to just before that comma, so later cuts use ceIndex+1 as
		// their exclusive end. The list ends as [40%, R, E, S, T].
		int ceIndex = totalLine.length();
		
		// complete percent
		cIndex = totalLine.lastIndexOf(',', ceIndex);
		String percent = totalLine.substring(cIndex+1, ceIndex).trim();
		ceIndex = cIndex - 1;
		total.add(percent);
		// remain time
		cIndex = totalLine.lastIndexOf(',', ceIndex);
		String remainTime = totalLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex - 1;
		total.add(remainTime);
		// execute time 
		cIndex = totalLine.lastIndexOf(',', ceIndex);
		String executeTime = totalLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex - 1;
		total.add(executeTime);
		// start time 
		cIndex = totalLine.lastIndexOf(',', ceIndex);
		String startTime = totalLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex - 1;
		total.add(startTime);
		// typename
		cIndex = totalLine.lastIndexOf(',', ceIndex);
		String typeName = totalLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex - 1;
		total.add(typeName);
		
		//parse the table line
		// 아랫부분부터 잘라서 리스트에 넣어준다.
		// complete percent , remain time, execute time, start time ,name
		cIndex = tableLine.length();
		ceIndex = tableLine.length();
		
		// complete percent
		cIndex = tableLine.lastIndexOf(',', ceIndex);
		String tablePercent = tableLine.substring(cIndex+1, ceIndex).trim();
		ceIndex = cIndex-1;
		table.add(tablePercent);
		// remain time
		cIndex = tableLine.lastIndexOf(',', ceIndex);
		String tableRemainTime = tableLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		table.add(tableRemainTime);
		// execute time 
		cIndex = tableLine.lastIndexOf(',', ceIndex);
		String tableExecuteTime = tableLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		table.add(tableExecuteTime);
		// start time 
		cIndex = tableLine.lastIndexOf(',', ceIndex);
		String tableStartTime = tableLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		table.add(tableStartTime);
		// typename
		cIndex = tableLine.lastIndexOf(',', ceIndex);
		String tableTypeName = tableLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		table.add(tableTypeName);
		
		//parse the index line
		// 아랫부분부터 잘라서 리스트에 넣어준다.
		// complete percent , remain time, execute time, start time ,name
		cIndex = indexLine.length();
		ceIndex = indexLine.length();
		
		// complete percent
		cIndex = indexLine.lastIndexOf(',', ceIndex);
		String indexPercent = indexLine.substring(cIndex+1, ceIndex).trim();
		ceIndex = cIndex-1;
		index.add(indexPercent);
		// remain time
		cIndex = indexLine.lastIndexOf(',', ceIndex);
		String indexRemainTime = indexLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		index.add(indexRemainTime);
		// execute time 
		cIndex = indexLine.lastIndexOf(',', ceIndex);
		String indexExecuteTime = indexLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		index.add(indexExecuteTime);
		// start time 
		cIndex = indexLine.lastIndexOf(',', ceIndex);
		String indexStartTime = indexLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		index.add(indexStartTime);
		// typename
		cIndex = indexLine.lastIndexOf(',', ceIndex);
		String indexTypeName = indexLine.substring(cIndex+1, ceIndex+1).trim();
		ceIndex = cIndex-1;
		index.add(indexTypeName);
		
		
	}
}
