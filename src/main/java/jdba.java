/*
 * Launches the database administration frame. Console output goes to a temporary log file, then
 * look and feel, preferences and locale are set up, and a splash window is shown while the frame
 * is built. The frame is then placed and shown, and it either opens the connect dialog or connects
 * directly with credentials from the command line.
 */
import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.SplashWindow;
import zenvedex.Stopwatch;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;

public class jdba
{
  /**
   * The constructor reads this before any caller can change it, so construction takes the validate
   * branch.
   */
  public boolean packFrame = false;
  private SplashWindow sw;
  //Construct the application
  public jdba()
  {
    this(null,null,null);
  }
  //Construct the application
  public jdba(String dbname, String usrname, String password)
  {
    // Redirect output streams to a temp log file
    try {
      // Every later println, including the timing lines below, goes to this file. If the temp file
      // cannot be created, the original streams stay in place.
      PrintStream logPS = new PrintStream(new FileOutputStream(File.createTempFile("javatool",".log")));
      System.setOut(logPS);
      System.setErr(logPS);
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
    
    System.out.println("init * -> "+new java.util.Date());
    GuiUt.initLookAndFeel();
    Stopwatch watch = new Stopwatch();
    watch.reset().start();
    // 初始化PROFILE
    CorePreferences cp = CorePreferences.getCorePreferences();
    LocaleManager lm = LocaleManager.getLocaleManager(cp.getLanguageChoice());
    lm.localeChanged(new LocaleChangeEvent(this, LocaleManager.getLocale()));
    System.out.println("jdba Preferences.initialPreferences() = "+watch.stop().getElapsedTime());
    watch.reset().start();
    System.out.println("initFont() = "+watch.stop().getElapsedTime());
    //Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    watch.reset().start();
    sw = new SplashWindow(0);
    DbFrame frame = new DbFrame();
    //Validate frames that have preset sizes
    //Pack frames that have useful preferred size info, e.g., from their layout
    if (packFrame) {
      frame.pack();
    }
    else {
      frame.validate();
    }
    //Center the window
    Dimension frameSize = frame.getSize();
    // Clamping keeps the centring offsets non-negative: on a 1024x768 screen a 1200x600 frame
    // counts as 1024 wide, giving a default location of (0, 84).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setDefaultCenterLocation(
    	new Point(
    		(screenSize.width - frameSize.width) / 2, 
    		(screenSize.height - frameSize.height) / 2));
    // A non-origin location stored on frame.px wins over the centred default.
    if (frame.px.getLocation().getX()!=0 || frame.px.getLocation().getY()!=0)
    	frame.setLocation(frame.px.getLocation());    
    else
    	frame.setLocation(frame.getDefaultCenterLocation());
    sw.setVisible(false);
    sw.dispose();
    frame.setVisible(true);
    System.out.println("finish * -> "+new java.util.Date());
    System.out.println("DbFrame() = "+watch.stop().getElapsedTime());
    // A null dbname, as passed by the no-argument constructor, opens the connect dialog; otherwise
    // the frame connects with the given user and password.
    if (dbname==null)
    	frame.Connect_MenuItem_actionPerformed(null);
    else
    	frame.autoConnect(dbname,usrname,password);
    frame.validate();
    frame.repaint();
  }
  //Main method
  public static void main(String[] args) {
    //Split arguments for jdba, like "-d <db> -u <user> -p <password>"
    String dbname = "";
    String usrname = "";
    String password = "";
    try {
	    // Options count only at fixed positions, compared case-insensitively: -d first, -u third,
	    // -p fifth. For example, "-u sa -d db" sets nothing. An option in last place makes
	    // args[i+1] throw, and the Exception handler prints it.
	    for (int i=0; i < args.length; i++) {
	    	if (i==0 && args[i].equalsIgnoreCase("-d"))
	    		dbname = args[i+1];
	    	if (i==2 && args[i].equalsIgnoreCase("-u"))
	    		usrname = args[i+1];
	    	if (i==4 && args[i].equalsIgnoreCase("-p"))
	    		password = args[i+1];
	    }
	    
	    if (dbname.length()>0)
	      new jdba(dbname,usrname,password);
	    else
	      new jdba();
    }catch(OutOfMemoryError oome) {
    	oome.printStackTrace();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }
}
