/*
 * File chooser given the component name "DbaFileChooser" by both constructors, with a setter that
 * takes the current directory as a path string.
 */
package zenvedex.comp;

import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * File Chooser Dialog class
 */
public class DbaFileChooser extends JFileChooser {
    public DbaFileChooser(String path) {
        super(path);
        this.setName("DbaFileChooser");
    }

    public DbaFileChooser() {
        this.setName("DbaFileChooser");
    }

    /**
     * Wraps the path string in a File before passing it on.
     */
    public void setCurrentDirectory(String path) {
        File f = new File(path);
        super.setCurrentDirectory(f);
    }

    public void setFileFilter(FileFilter filter) {
        super.setFileFilter(filter);
    }
}
