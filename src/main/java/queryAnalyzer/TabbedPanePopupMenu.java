/*
 * Context menu for the result tabs that offers removing the current tab or all of them, acting
 * through QueryFrame.frame. The constructor sets the item texts, enables the items from the tab
 * count and the clicked component, and pops itself up at the given point on the frame's tabbed
 * pane. Locale changes reset the item texts.
 */
package queryAnalyzer;

import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class TabbedPanePopupMenu extends JPopupMenu implements LocaleChangeListener
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
    private DbaMenuItem removeMenuItem = new DbaMenuItem();
    private JMenuItem removeAllMenuItem = new DbaMenuItem();
    private Point p = null;
    private int count = 1;
    private Component comp = null;

    public TabbedPanePopupMenu(Point point, int count, Component comp)
    {
        p = point;
        this.count = count;
        this.comp = comp;
        removeMenuItem.setText(res.getString("Remove"));
        removeAllMenuItem.setText(res.getString("Remove_all"));
        this.add(removeMenuItem);
        this.addSeparator();
        this.add(removeAllMenuItem);
        // Single remove needs at least two tabs and a clicked AsQueryPane; with a count of 1 both
        // items end up disabled.
        if (count > 1 && (comp instanceof AsQueryPane))
        {
            removeMenuItem.setEnabled(true);
        }
        else
        {
            removeMenuItem.setEnabled(false);
        }
        if (count > 1)
        {
            removeAllMenuItem.setEnabled(true);
        }
        else
        {
            removeAllMenuItem.setEnabled(false);
        }
        pack();
        // The point is taken in the tabbed pane's coordinates, since that pane is passed as the
        // invoker.
        show(QueryFrame.frame.tabbedPane, point.x, point.y);
        // Handlers are bound by method name, so the two public methods below must keep these exact
        // names.
        removeMenuItem.addActionListener(new ReflectionAction(this, "removeMenuItem_actionPerformed"));
        removeAllMenuItem.addActionListener(new ReflectionAction(this, "removeAllMenuItem_actionPerformed"));
    }

    public void removeMenuItem_actionPerformed(ActionEvent e)
    {
        QueryFrame.frame.clearATab();
    }

    public void removeAllMenuItem_actionPerformed(ActionEvent e)
    {
        QueryFrame.frame.clearResultPane();
    }

    /**
     * Re-reads both item texts from the bundle held in res.
     */
    public void localeChanged(LocaleChangeEvent event)
    {
        removeMenuItem.setText(res.getString("Remove"));
        removeAllMenuItem.setText(res.getString("Remove_all"));
    }
}
