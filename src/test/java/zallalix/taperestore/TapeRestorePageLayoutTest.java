/*
 * Builds the first tape-restore page on the event thread and checks its layout: a 640-pixel
 * preferred width, with the first two children side by side filling it.
 */
package zallalix.taperestore;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.SwingUtilities;

import org.junit.Test;

/** S11: the tape restore wizard's first page is laid out at its JBuilder XYLayout constraints. */
public class TapeRestorePageLayoutTest {

	@Test
	public void pagePlacesPictureAndTextAtTheirConstraints() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Panel_taperestore1 page = new Panel_taperestore1();
				assertEquals(640, page.getLayout().preferredLayoutSize(page).width);
				// Children only get bounds once the page is sized and doLayout runs; 250 + 390
				// fills the 640 width.
				page.setSize(page.getPreferredSize());
				page.doLayout();
				Component[] c = page.getComponents();
				assertEquals(new Rectangle(0, 0, 250, 440), c[0].getBounds());
				assertEquals(new Rectangle(250, 0, 390, 440), c[1].getBounds());
			}
		});
	}
}
