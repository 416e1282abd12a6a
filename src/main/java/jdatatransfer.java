/*
 * main picks a language from the first recognised argument and then runs the constructor, which
 * redirects the standard streams to a temporary log and initialises look and feel, preferences,
 * boundary values and locale. It shows a splash window while DataTransferFrame is built, places
 * the frame either at its saved location or centred, removes the splash and only then shows the
 * frame.
 */
import datatransfer.DataTransferFrame;

import zenvedex.GuiUt;
import zenvedex.SplashWindow;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class jdatatransfer {
	public boolean packFrame = false;
	private SplashWindow sw;

	//Construct the application
	public jdatatransfer() {
		// Redirect output streams to a temp log file
		try {
			// Each start creates a new temporary file, and if that fails the output stays on the
			// console.
			PrintStream logPS = new PrintStream(new FileOutputStream(File.createTempFile("javatool", ".log")));
			System.setOut(logPS);
			System.setErr(logPS);
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}

		System.out.println("start at " + new java.util.Date());
		GuiUt.initLookAndFeel();

		CorePreferences cp = CorePreferences.getCorePreferences();

		BoundaryManager.getInstance().init();
		LocaleManager lm = LocaleManager.getLocaleManager(cp.getLanguageChoice());
		// The locale event is fired before the frame is built, so the frame is built in the chosen
		// locale.
		lm.localeChanged(new LocaleChangeEvent(this, LocaleManager.getLocale()));

		sw = new SplashWindow(3);
		DataTransferFrame frame = new DataTransferFrame();

		if (packFrame) {
			frame.pack();
			frame.setResizable(false);
		} else {
			frame.validate();
		}
		//Center the window, or put it where it was last time
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// The size is clamped only for the centring arithmetic and is not applied to the frame,
		// e.g. on a 1280-pixel screen a 1400-pixel frame gets x = (1280 - 1280) / 2 = 0.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		// A saved location of (0, 0) counts as none, and the frame is centred.
		if (frame.px.getLocation().getX() != 0 || frame.px.getLocation().getY() != 0)
			frame.setLocation(frame.px.getLocation());
		else
			frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		// The splash is removed before the frame appears.
		sw.setVisible(false);
		sw.dispose();

		frame.setVisible(true);
		System.out.println("finish at " + new java.util.Date());
	}

	//Main method
	public static void main(String[] args) {
		// The first recognised argument wins: english gives 0, chinese 1, japanese 2, and other
		// arguments are ignored.
		for (int i = 0; i < args.length; i++) {
			if (args[i].equalsIgnoreCase("english")) {
				LocaleManager.getLocaleManager((short) 0);
				break;
			} else if (args[i].equalsIgnoreCase("chinese")) {
				LocaleManager.getLocaleManager((short) 1);
				break;
			} else if (args[i].equalsIgnoreCase("japanese")) {
				LocaleManager.getLocaleManager((short) 2);
				break;
			}
		}
		new jdatatransfer();
	}
}
