package zenvedex.comp;

import java.io.File;
import java.io.IOException;

/**
 * File chooser that cannot leave its start directory (the one given to the constructor or to
 * {@link #setCurrentDirectory(String)}): it may go down into its subdirectories but not above it.
 * Used for files that must lie under the install directory (codeorder, stopword).
 */
public class LockedJFileChooser extends DbaFileChooser {

	private File lockedDir;

	public LockedJFileChooser(String path) {
		super(path);
		if (path != null) {
			lockedDir = canonical(getCurrentDirectory());
		}
	}

	public LockedJFileChooser() {
		super();
	}

	public void setCurrentDirectory(String path) {
		lockedDir = null;
		super.setCurrentDirectory(path);
		lockedDir = canonical(getCurrentDirectory());
	}

	public void setCurrentDirectory(File dir) {
		if (lockedDir != null && (dir == null || !isInside(canonical(dir)))) {
			dir = lockedDir;
		}
		super.setCurrentDirectory(dir);
	}

	private boolean isInside(File dir) {
		for (File f = dir; f != null; f = f.getParentFile()) {
			if (f.equals(lockedDir)) {
				return true;
			}
		}
		return false;
	}

	private static File canonical(File f) {
		if (f == null) {
			return null;
		}
		try {
			return f.getCanonicalFile();
		} catch (IOException e) {
			return f.getAbsoluteFile();
		}
	}
}
