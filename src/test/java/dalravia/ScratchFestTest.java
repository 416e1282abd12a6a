package dalravia;

import java.io.File;
import java.awt.*;
import javax.swing.*;
import org.fest.swing.core.BasicRobot;
import org.fest.swing.fixture.*;
import org.junit.Test;
import framework.*;

public class ScratchFestTest {
	@Test
	public void t() throws Exception {
		final DbFrame[] f = new DbFrame[1];
		SwingUtilities.invokeAndWait(() -> { f[0] = new DbFrame(); f[0].setVisible(true); });
		FrameFixture frame = new FrameFixture(BasicRobot.robotWithCurrentAwtHierarchy(), f[0]);
		int bad = 0;
		for (int i = 0; i < 8; i++) {
			if (i % 2 == 0) frame.menuItem("ConnectDatabaseMenuItem").click();
			else SwingUtilities.invokeLater(() -> ((AbstractButton) frame.menuItem("ConnectDatabaseMenuItem").component()).doClick());
			DialogFixture dialog = frame.dialog("LoginDialog");
			Thread.sleep(1000);
			Point p = dialog.component().getLocationOnScreen();
			System.out.println("XX " + i + " " + p);
			if (p.x == 0) bad++;
			SwingUtilities.invokeLater(() -> ((AbstractButton) dialog.button("CancelButton").component()).doClick());
			Thread.sleep(500);
		}
		System.out.println("XX bad " + bad);
	}
}
