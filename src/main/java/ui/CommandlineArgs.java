package ui;

/**
 * Recognized option flags. Arguments come as flag/value pairs, so every flag is followed by
 * exactly one value.
 */
public class CommandlineArgs {

	/**
	 * command line arguments
	 */	
    public static final String INPUT = "-i";
    public static final String IENC = "-ienc";
    public static final String OUTPUT = "-o";
    public static final String OENC = "-oenc";
    
	/**
	 * check if command line arguments are legal
	 * @param args command line arguments
	 * @return boolean
	 */
	public static boolean isLegalArgs(String[] args) {
		
	    //the number of command line arguments should be even
		if(args.length % 2 != 0)
			return false;
		String name = null;
		String value = null;
		
		//check each command line argument
		for(int i=0 ; i<args.length ; i+=2) {
			// Only even positions are checked as flags. Odd positions are values and accept any
			// text, so {"-i", "a.sql", "-o", "out"} passes.
			name = args[i];
			value = args[i+1];			
			if(!name.equals(INPUT) && !name.equals(OUTPUT) && !name.equals(IENC) && !name.equals(OENC))
				return false;
		}//end of for(int i=0 ; i<args.length ; i+=2)
		return true;
	}

	/**
	 * get illegal command line arguments
	 * @param args command line arguments
	 * @return string that represents illegal command line argument
	 */
	public static String getIllegalArg(String[] args) {
		String arg = null;
		//the number of command line arguments should be even
		if(args.length % 2 != 0)
			return null;
		String name = null;
		String value = null;
		
		//get illegal args
		for(int i=0 ; i<args.length ; i+=2) {
			name = args[i];
			value = args[i+1];
			// Each unknown flag overwrites the previous one, so with several unknown flags the
			// last one is returned. The result is null when all flags are known or the count is
			// odd.
			if(!name.equals(INPUT) && !name.equals(OUTPUT) && !name.equals(IENC) && !name.equals(OENC))
				arg = name;
		}
		return arg;
	}
}
