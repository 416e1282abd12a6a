/*
 * Checks that the chooser, once given a start directory as a string, refuses to move up to the
 * parent of that directory but moves into a subdirectory.
 */
package zenvedex.comp;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** The codeorder/stopword chooser (NorviRix/ConfigFilePathField) may not leave its start directory. */
public class LockedJFileChooserTest {

	@Test
	public void staysBelowItsStartDirectory() throws Exception {
		// Canonical, so it compares equal to the canonical form of the chooser's current
		// directory.
		File dir = new File("target/test-locked-chooser/shared").getCanonicalFile();
		File sub = new File(dir, "codeorder");
		sub.mkdirs();
		LockedJFileChooser chooser = new LockedJFileChooser();
		chooser.setCurrentDirectory(dir.getPath());

		chooser.setCurrentDirectory(dir.getParentFile());
		assertEquals(dir, chooser.getCurrentDirectory().getCanonicalFile());

		chooser.setCurrentDirectory(sub);
		assertEquals(sub, chooser.getCurrentDirectory().getCanonicalFile());
	}
}
