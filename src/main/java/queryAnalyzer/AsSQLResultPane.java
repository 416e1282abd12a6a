/*
 * Scrolls a text area, supplied by the caller, that holds statement output, and offers a popup
 * menu with a single save item. The popup is checked on both press and release because platforms
 * differ in which event is the popup trigger, and it appears only when the area has text. Saving
 * writes the whole text to the chosen file, and the chooser starts in the working directory.
 */
package queryAnalyzer;

import zenvedex.GuiUt;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The first tab of the query analyzer: the text output of the executed statements. A right click offers to save
 * the output to a file.
 */
public class AsSQLResultPane extends JScrollPane
{
    private JTextArea textArea = null;
    private JPopupMenu popup = new JPopupMenu();

    public AsSQLResultPane(JTextArea textArea)
    {
        super(textArea);
        this.textArea = textArea;
        setName("SQLResultPane");
        // Uses a fixed label when no query frame exists.
        JMenuItem save = new JMenuItem(QueryFrame.frame == null ? "Save" : QueryFrame.frame.res.getString("save_as"));
        save.addActionListener(new ReflectionAction(this, "save_actionPerformed"));
        popup.add(save);
        textArea.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e)
            {
                showPopup(e);
            }
        });
    }

    private void showPopup(MouseEvent e)
    {
        if (e.isPopupTrigger() && textArea.getText().length() > 0)
            popup.show(e.getComponent(), e.getX(), e.getY());
    }

    /** Saves the text output to a file chosen by the user. */
    public void save_actionPerformed(ActionEvent e)
    {
        DbaFileChooser chooser = new DbaFileChooser(System.getProperty("user.dir"));
        if (chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        try
        {
            // FileWriter uses the platform default encoding. An IOException from opening or
            // writing is shown in an error dialog.
            FileWriter out = new FileWriter(chooser.getSelectedFile());
            out.write(textArea.getText());
            out.close();
        }
        catch (IOException ex)
        {
            GuiUt.showErrorDlg(this, ex.getMessage(), "");
        }
    }
}
