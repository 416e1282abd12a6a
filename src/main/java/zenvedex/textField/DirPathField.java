package zenvedex.textField;

import java.awt.Component;

import javax.swing.filechooser.FileFilter;

/**
 * A FilePathField for a directory (the IVF text index's physical path cells).
 */
public class DirPathField extends FilePathField {

	private static final long serialVersionUID = 1L;

	public DirPathField(Component comp, String default_dir, String buttonText, boolean isDirectoryOnly,
			boolean islocked, FileFilter filter) {
		super(comp, default_dir, buttonText, isDirectoryOnly, islocked, filter);
	}
}
