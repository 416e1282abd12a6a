/*
 * Starts the monitor window. Console output goes to a temporary log, the Metal look and feel is
 * installed with a few UIManager overrides, and preferences, locale and fonts are loaded. A
 * MonitorFrame is then built under a splash window, centred and shown. Connection details come
 * from positional arguments; without them the frame asks for a connection after it is shown.
 */
import zenvedex.GuiUt;
import zenvedex.SplashWindow;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import monitor.MonitorFrame;

public class jmonitor {
  public boolean packFrame = false;
  private SplashWindow sw;

  //Construct the application
  public jmonitor() {
    this(null,null,null);
  }
  //Construct the application
  public jmonitor(String dbName, String userID, String password) {
    // Redirect output streams to a temp log file
    try {
      PrintStream logPS = new PrintStream(new FileOutputStream(File.createTempFile("javatool",".log")));
      System.setOut(logPS);
      System.setErr(logPS);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }

	try { 
	  	// Metal is set before GuiUt.initLookAndFeel. The toolbar and toggle-button entries are put
	  	// afterwards, so they are the last values stored for those keys.
	  	UIManager.setLookAndFeel(new MetalLookAndFeel()); 
	} catch (UnsupportedLookAndFeelException ule) { 
	  	ule.printStackTrace(); 
	}
	GuiUt.initLookAndFeel();
	UIManager.put("ToolBarUI", "zenvedex.lookandfeel.DmxttToolBarUI");
	UIManager.put("ToggleButton.select", new Color(220,220,220));

    CorePreferences cp = CorePreferences.getCorePreferences();
    LocaleManager lm = LocaleManager.getLocaleManager(cp.getLanguageChoice());
    cp = null;
	GuiUt.initFont();
	
	MonitorFrame frame = null;
	sw = new SplashWindow(4);
    // With a database name, the frame is built with the credentials and connect_DB is skipped
    // below.
    if (dbName!=null)
        frame = new MonitorFrame(dbName,userID,password);
    else
    	frame = new MonitorFrame();
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g., from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
    sw.setVisible(false);
    sw.dispose();
    
    frame.setVisible(true);
    if (dbName == null)
    	frame.connect_DB();
    frame.validate();
    frame.repaint();
  }

  //Main method
  public static void main(String[] args) {
	String dbName = "";
	String userID = "";
	String password = "";
    String arg = "";
    // The first argument is the database and the second the user. Every later one overwrites
    // password, so the last argument wins: "db u p x" gives password "x".
    for (int i=0; i < args.length; i++) {
    	if (i==0)
    		dbName = args[i];
    	else if (i==1)
    		userID = args[i];
    	else
    		password = args[i];		
    }
	// Any argument at all uses the three-value constructor, even when some values stay empty.
	if(args.length == 0)
		new jmonitor();
	else
		new jmonitor(dbName,userID,password);
  }
}
