/*
 * Picks the front end from the arguments and standard input: a command-line UI that runs a script
 * from piped input or a file, or the graphical UI when there is nothing to read. Arguments are
 * checked first, then stored as option/value pairs and handed to whichever UI is built, which is
 * kept in a static field for getUI.
 */
import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import ui.CommandlineArgs;
import ui.JsqlUI;
import ui.cmdui.JsqlCMDUI;
import ui.gui.JsqlGUI;

public class Jsql2 {

	private static JsqlUI ui = null;
	public static void main(String[] args) {

		if (args==null || args.length<=0){		
			try {
				// available() only counts bytes already waiting, so piped or redirected input
				// selects the script runner, while an idle console opens the GUI.
				if (System.in.available() > 0){					
					ui = new JsqlCMDUI(System.in);
					ui.callUIManagerToProcess();
					ui.closeWriter();
				}else
					ui = new JsqlGUI();
			} catch (IOException e) {
				e.printStackTrace();
			}			
		} else {
			if (!CommandlineArgs.isLegalArgs(args)){
				
				String arg = CommandlineArgs.getIllegalArg(args);
				if (arg != null) {
					System.out.format("%s", "Unrecognized option: " + arg + "\n");
					System.out.format("%s", "Could not run Jsql2 " + "\n");
				}
				
				System.out.format("%s", "Usage: Jsql2 [-options] " + "\n");
				System.out.format("%s", "where options include: " + "\n");
				System.out.format("%s", "\t-i\tspecify a input script file " + "\n");
				System.out.format("%s", "\t-ienc\tspecify input script file encoding " + "\n");
				System.out.format("%s", "\t-o\tspecify a output file " + "\n");
				System.out.format("%s", "\t-oenc\tspecify output file encoding " + "\n");			
				
			} else{
				HashMap<String, String> paras = new HashMap<String, String>();
				String key = null, value = null;				
				
				// Arguments are read two at a time, e.g. "-i a.sql -o out.txt" gives {-i=a.sql,
				// -o=out.txt}; a repeated option keeps its last value.
				for (int i=0;i<args.length; i=i+2){
					key = args[i];
					value = args[i+1];
					paras.put(key, value);
				}
				
				String inputFile = (String)paras.get("-i");
				try {
					// A non-empty -i takes precedence over piped input.
					if ((inputFile == null || inputFile.length() == 0) && System.in.available() > 0){
						ui = new JsqlCMDUI(System.in, paras);
						ui.callUIManagerToProcess();
						ui.closeWriter();
					}else if (inputFile!=null && inputFile.length()>0){					
						File f = new File(inputFile);
						if (f.exists()){					
							ui = new JsqlCMDUI(f, paras);
							ui.callUIManagerToProcess();
							ui.closeWriter();
						}else
							System.out.println(f.getAbsolutePath()+" does not exist!");
					}else
						ui = new JsqlGUI(paras);
				} catch (IOException e) {
					e.printStackTrace();
				}	
				
			}
		}
	}
	
	public static JsqlUI getUI(){
		return ui;
	}
}
