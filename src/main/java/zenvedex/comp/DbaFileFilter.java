/*
 * Accepts every directory, so the chooser stays browsable, and each file whose name ends with a
 * dot and the extension, ignoring case.
 */
package zenvedex.comp;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing directories and the files with one extension.
 */
public class DbaFileFilter extends FileFilter {

	private String extension;
	private String description;

	public DbaFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public DbaFileFilter(String extension) {
		// The extension "sql" gives the description "*.sql".
		this(extension, "*." + extension);
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
