package dalravia.Task;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

public class Scheduler {
	
	/**
	 * Minutes, hours, months and weekdays use bits from 0, while days of month use bits 1 to 31.
	 */
	private BitSet minutes = new BitSet(60);
    private BitSet hours = new BitSet(24);
    private BitSet daysOfMonth = new BitSet(31);
    private BitSet months = new BitSet(12);
    private BitSet daysOfWeek = new BitSet(7);
    /**
     * Names map to zero-based indexes, JAN to 0 and SUN to 0, matching the numeric ranges used for
     * months and weekdays.
     */
    private Map<String, Integer> monthMap;
    private Map<String, Integer> dayOfWeekMap;
 
    public Scheduler() {
        initializeMaps();
    }

    /**
     * Initialize the mapping of month and day of the week.
     */
    private void initializeMaps() {
        monthMap = new HashMap<>();
        dayOfWeekMap = new HashMap<>();
        String[] months = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};
        for (int i = 0; i < months.length; i++) {
            monthMap.put(months[i], i);
        }
        String[] days = {"SUN", "MON", "TUE", "WED", "THU", "FRI", "SAT"};
        for (int i = 0; i < days.length; i++) {
            dayOfWeekMap.put(days[i], i);
        }
    }

    
    /**
     * Method for initializing timetable.
     * @param timeTable
     * @throws IllegalArgumentException
     */
    public void initTimetable(String timeTable) throws IllegalArgumentException {
    	// Upper-casing lets lowercase names and keywords match, so "@monthly" becomes "@MONTHLY".
    	// Splitting on runs of whitespace accepts several spaces between fields.
    	String[] parts = timeTable.toUpperCase().trim().split("\\s+");
    	// A lone token must be an @ keyword, so input such as "*" on its own is rejected by
    	// handleSpecialSchedules.
    	if (parts.length == 1) {
            handleSpecialSchedules(parts[0]);
            return;
        }
        if (parts.length != 5) {
            throw new IllegalArgumentException("Invalid format");
        }
    	// Each field is assigned as soon as it is parsed, so if a later field throws, the earlier
    	// sets already hold their new values.
    	minutes = parseTimeField(parts[0], 0, 59);
        hours = parseTimeField(parts[1], 0, 23);
        daysOfMonth = parseTimeField(parts[2], 1, 31);
        months = parseTimeField(parts[3], 0, 11, monthMap);
        daysOfWeek = parseTimeField(parts[4], 0, 6, dayOfWeekMap);
    }

    /**
     * To parse a specific field of timing expression.
     * @param field
     * @param low
     * @param high
     * @return
     */
    private BitSet parseTimeField(String field, int low, int high) {
        return parseTimeField(field, low, high, null);
    }
    
    private BitSet parseTimeField(String field, int low, int high, Map<String, Integer> nameMap) {
        BitSet bits = new BitSet(high - low + 1);
        if (field.equals("*")) {
            // The range is inclusive, so days of month get 1 to 31.
            bits.set(low, high + 1);
        } else {
            String[] parts = field.split(",");
            for (String part : parts) {
            	if (part.contains("/")) {
                    String[] stepParts = part.split("/");
                    if (!stepParts[0].equals("*")) {
                        throw new IllegalArgumentException("Step interval can only follow an asterisk: " + part);
                    }
                    int step = Integer.parseInt(stepParts[1]);
                    for (int i = low; i <= high; i += step) {
                        bits.set(i);
                    }
            } else if (part.contains("-")) {
                    String[] rangeParts = part.split("-");
                    // Both ends pass through parsePart, so names work in ranges: "MON-FRI" gives 1
                    // to 5. A reversed range such as "FRI-MON" is rejected.
                    int start = parsePart(rangeParts[0], low, high, nameMap);
                    int end = parsePart(rangeParts[1], low, high, nameMap);
                    if (start > end) {
                        throw new IllegalArgumentException("Invalid range: " + part);
                    }
                    bits.set(start, end + 1);
                } else {
                    // Comma-separated values accumulate in the same set, so "1,15" sets bits 1 and
                    // 15.
                    int value = parsePart(part, low, high, nameMap);
                    bits.set(value);
                }
            }
        }
        return bits;
    }

    private int parsePart(String part, int low, int high, Map<String, Integer> nameMap) {
        // A mapped name is returned without the bounds check. Numbers are checked against low and
        // high, so "60" fails for minutes.
        if (nameMap != null && nameMap.containsKey(part)) {
        	return nameMap.get(part);
        }
        try {
            int value = Integer.parseInt(part);
            if (value < low || value > high) {
                throw new IllegalArgumentException("Value out of bounds: " + value);
            }
            return value;
        } catch (NumberFormatException e) {
            // Text that is neither a known name nor a number, such as "JANUARY", becomes an
            // IllegalArgumentException carrying the parse error as its cause.
            throw new IllegalArgumentException("Invalid format for part: " + part, e);
        }
    }
    
    private void handleSpecialSchedules(String schedule) {
        switch (schedule) {
            case "@ONCE":
                // Leaves the current schedule unchanged
                break;
            case "@YEARLY":
            case "@ANNUALLY":
                setSchedule(0, 0, 1, 0, 0); // Midnight, on the 1st of January and day 0 of the week
                break;
            case "@MONTHLY":
                setSchedule(0, 0, 1, -1, -1); // Midnight, on the 1st day of the month
                break;
            case "@WEEKLY":
                setSchedule(0, 0, -1, -1, 2); // Midnight, on day 2 of the week (Tuesday)
                break;
            case "@DAILY":
            case "@MIDNIGHT":
                setSchedule(0, 0, -1, -1, -1); // Midnight
                break;
            case "@HOURLY":
                setSchedule(0, -1, -1, -1, -1); // Minute 0 of the hour
                break;
            default:
                throw new IllegalArgumentException("Unsupported schedule expression: " + schedule);
        }
    }

    private void setSchedule(int minute, int hour, int dom, int month, int dow) {
        // The sets still hold any earlier timetable, so they are cleared first. A -1 argument then
        // fills the field's whole range, with days of month filled from 1 to 31.
        minutes.clear();
        hours.clear();
        daysOfMonth.clear();
        months.clear();
        daysOfWeek.clear();
        if (minute != -1) minutes.set(minute); else minutes.set(0, 60);
        if (hour != -1) hours.set(hour); else hours.set(0, 24);
        if (dom != -1) daysOfMonth.set(dom); else daysOfMonth.set(1, 32);
        if (month != -1) months.set(month); else months.set(0, 12);
        if (dow != -1) daysOfWeek.set(dow); else daysOfWeek.set(0, 7);
    }
    
	/**
	 * Main method
	 * @param args
	 */
	public static void main(String[] args) {
		// One instance is reused for every expression. The first four and the sixth print true,
		// while "60 * * * *" fails on bounds and "0/5 * * * MON-FRI" fails on the step prefix.
		Scheduler scheduler = new Scheduler();
		String[] testExpressions = {
				"@monthly",
				"0 0 1 JAN *",
				"*/5 * * * MON-FRI",
	            "* * * JAN-DEC SUN-SAT",
	            "60 * * * *",
	            "* * * * SUN-MON",
	            "0/5 * * * MON-FRI"
	            };
		for (String expr : testExpressions) {
			System.out.print("Cron '" + expr + "' is valid: ");
			try {
                scheduler.initTimetable(expr);
                System.out.println("true");
            } catch (IllegalArgumentException e) {
                System.out.println("false");
            }
		}
	}
}
