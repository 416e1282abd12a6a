/*
 * main picks a language from the first recognised argument, and the constructor initialises look
 * and feel, preferences, boundary values, locale and the tool's own preferences. It then shows a
 * splash window while MainFrame is built, fits the frame to the screen, centres it, removes the
 * splash and shows the frame.
 */
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.SplashWindow;
import zenvedex.boundaryValue.BoundaryManager;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleManager;
import zenvedex.preference.CorePreferences;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Start class of the dmconfig.ini configuration tool (JConfiguration Tool).
 * Other tools start it with GuiUt.startTool("norvirix").
 */
public class norvirix {
	public boolean packFrame = false;
	private SplashWindow sw;

	//Construct the application
	public norvirix() {
		System.out.println("start at " + new java.util.Date());
		GuiUt.initLookAndFeel();

		CorePreferences cp = CorePreferences.getCorePreferences();

		BoundaryManager.getInstance().init();
		LocaleManager lm = LocaleManager.getLocaleManager(cp.getLanguageChoice());
		lm.localeChanged(new LocaleChangeEvent(this, LocaleManager.getLocale()));
		// The tool's preferences are initialised before MainFrame is built.
		Preferences.initialPrefereces();

		sw = new SplashWindow(2);
		MainFrame frame = new MainFrame();

		if (packFrame) {
			frame.pack();
			frame.setResizable(false);
		} else {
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
		// The clamped size is applied to the frame itself, e.g. a 1100 x 700 frame on a 1024 x 768
		// screen becomes 1024 x 700 at (0, 34).
		frame.setSize(frameSize);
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
		new norvirix();
	}
}
