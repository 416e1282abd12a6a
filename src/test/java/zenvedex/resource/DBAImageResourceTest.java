package zenvedex.resource;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;

import org.junit.Test;

/** No image ships with the tools: every icon the screens ask for must still be a usable icon. */
public class DBAImageResourceTest {

	@Test
	public void missingImageGivesBlankIcon() {
		ImageIcon icon = DBAImageResource.getResource(getClass(), "/dbautimages/no_such_image.gif");
		assertNotNull(icon);
		assertNotNull(icon.getImage());
		// A zero-sized icon would pass both null checks above.
		assertTrue(icon.getIconWidth() > 0 && icon.getIconHeight() > 0);
	}
}
