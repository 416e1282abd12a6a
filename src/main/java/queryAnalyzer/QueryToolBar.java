/*
 * Builds a fixed tool bar of six 24x24 buttons: run, load, save and clear for the SQL text, then
 * undo and redo. Each click is routed to a public handler. Most handlers act on the single
 * QueryFrame.frame and its sqlTextArea, so that frame must exist before a button is used; the save
 * handler instead opens a dialog owned by DbFrame.frame. Tool tips come from the jsqltool resource
 * bundle and are reloaded when the locale changes.
 */
package queryAnalyzer;

import dalravia.DbFrame;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.DbaFileChooser;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.JFileChooser;
import javax.swing.JToolBar;

/**
 * Tool bar of the query analyzer: run, load, save and clear the SQL text, undo and redo.
 */
public class QueryToolBar extends JToolBar implements LocaleChangeListener
{
    /**
     * Replaced by localeChanged. Field initializers run before the constructor body, so the bundle
     * is ready when jbInit sets the tool tips.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());

    public DbaButton runCommandButton = new DbaButton(new Dimension(24, 24), true);
    public DbaButton loadCommandButton = new DbaButton(new Dimension(24, 24), true);
    public DbaButton saveCommandButton = new DbaButton(new Dimension(24, 24), true);
    public DbaButton clearCommandButton = new DbaButton(new Dimension(24, 24), true);
    public DbaButton undoButton = new DbaButton(new Dimension(24, 24), true);
    public DbaButton redoButton = new DbaButton(new Dimension(24, 24), true);

    public QueryToolBar()
    {
        jbInit();
    }

    private void jbInit()
    {
        setFloatable(false);
        setName("QueryToolBar");
        runCommandButton.setName("RunCommandButton");
        loadCommandButton.setName("LoadCommandButton");
        saveCommandButton.setName("SaveCommandButton");
        clearCommandButton.setName("ClearCommandButton");
        undoButton.setName("UndoButton");
        redoButton.setName("RedoButton");
        runCommandButton.setIcon(DBAImageResource.getResource(getClass(), "/images/run.png"));
        loadCommandButton.setIcon(DBAImageResource.getResource(getClass(), "/images/open.png"));
        saveCommandButton.setIcon(DBAImageResource.getResource(getClass(), "/images/save.png"));
        clearCommandButton.setIcon(DBAImageResource.getResource(getClass(), "/images/clear.png"));
        undoButton.setIcon(DBAImageResource.getResource(getClass(), "/images/undo.png"));
        redoButton.setIcon(DBAImageResource.getResource(getClass(), "/images/redo.png"));
        // Each listener is given its handler's name as a string, so renaming a handler means
        // changing the string here too.
        runCommandButton.addActionListener(new ReflectionAction(this, "runCommandButton_actionPerformed"));
        loadCommandButton.addActionListener(new ReflectionAction(this, "loadCommandButton_actionPerformed"));
        saveCommandButton.addActionListener(new ReflectionAction(this, "saveCommandButton_actionPerformed"));
        clearCommandButton.addActionListener(new ReflectionAction(this, "clearCommandButton_actionPerformed"));
        undoButton.addActionListener(new ReflectionAction(this, "undoButton_actionPerformed"));
        redoButton.addActionListener(new ReflectionAction(this, "redoButton_actionPerformed"));
        setToolTips();
        add(runCommandButton);
        add(loadCommandButton);
        add(saveCommandButton);
        add(clearCommandButton);
        addSeparator();
        add(undoButton);
        add(redoButton);
        addSeparator();
    }

    private void setToolTips()
    {
        runCommandButton.setToolTipText(res.getString("Run_Command"));
        loadCommandButton.setToolTipText(res.getString("Load_Command"));
        saveCommandButton.setToolTipText(res.getString("Save_Command"));
        clearCommandButton.setToolTipText(res.getString("Clear_Command"));
        undoButton.setToolTipText(res.getString("Undo"));
        redoButton.setToolTipText(res.getString("Redo"));
    }

    public void runCommandButton_actionPerformed(ActionEvent e)
    {
        // Run passes straight to the frame's ExecuteCommand.
        QueryFrame.frame.ExecuteCommand();
    }

    /** Loads a command file into the SQL editor. */
    public void loadCommandButton_actionPerformed(ActionEvent e)
    {
        // The chooser opens in the working directory, parented on the query frame.
        DbaFileChooser chooser = new DbaFileChooser(System.getProperty("user.dir"));
        if (chooser.showOpenDialog(QueryFrame.frame) != JFileChooser.APPROVE_OPTION)
            return;
        File file = chooser.getSelectedFile();
        StringBuilder sb = new StringBuilder();
        try
        {
            // Reads with the platform default charset in 4096-char chunks. On an IOException the
            // error is shown and the editor is left unchanged.
            Reader in = new InputStreamReader(new FileInputStream(file));
            char[] buf = new char[4096];
            for (int n = in.read(buf); n >= 0; n = in.read(buf))
                sb.append(buf, 0, n);
            in.close();
        }
        catch (IOException ex)
        {
            GuiUt.showErrorDlg(QueryFrame.frame, ex.getMessage(), "");
            return;
        }
        // Replaces the whole editor text, shows the path in the message field, and enables clear
        // only when the file had content.
        QueryFrame.frame.sqlTextArea.setText(sb.toString());
        QueryFrame.frame.setMessageField(res.getString("Load_Command") + " " + file.getPath());
        clearCommandButton.setEnabled(sb.length() > 0);
    }

    public void saveCommandButton_actionPerformed(ActionEvent e)
    {
        new SaveCommandDlg(DbFrame.frame, true);
    }

    public void clearCommandButton_actionPerformed(ActionEvent e)
    {
        // Clear disables itself, and loading a non-empty file enables it again.
        QueryFrame.frame.clearQueryPane();
        clearCommandButton.setEnabled(false);
    }

    public void undoButton_actionPerformed(ActionEvent e)
    {
        // After an undo, both buttons are set from the text area's canUndo and canRedo, so each
        // one turns off once its history is used up.
        QueryFrame.frame.sqlTextArea.undo();
        undoButton.setEnabled(QueryFrame.frame.sqlTextArea.canUndo());
        redoButton.setEnabled(QueryFrame.frame.sqlTextArea.canRedo());
    }

    public void redoButton_actionPerformed(ActionEvent e)
    {
        QueryFrame.frame.sqlTextArea.redo();
        undoButton.setEnabled(QueryFrame.frame.sqlTextArea.canUndo());
        redoButton.setEnabled(QueryFrame.frame.sqlTextArea.canRedo());
    }

    public void localeChanged(LocaleChangeEvent e)
    {
        // A null event, as from a direct call, reloads the bundle for the current LocaleManager
        // locale; otherwise the event's locale is used. The tool tips are then reset from the new
        // bundle.
        if (e == null)
            res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
        else
            res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", e.getLocale());
        setToolTips();
    }
}
