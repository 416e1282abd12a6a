/*
 * Horizontal, fixed toolbar of paging and save buttons serving one AsQueryPane. Each button
 * forwards its click to a named method on that pane, so the toolbar keeps no paging state of its
 * own. Every button starts disabled until callers switch them through setToolbarStatus, and
 * localeChanged reloads the resource bundle and the tooltips.
 */
package queryAnalyzer;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;

import javax.swing.JToolBar;

public class TableToolBar extends JToolBar implements LocaleChangeListener
{
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
    private DbaButton pageUpDbaButton = new DbaButton(new Dimension(20, 24));
    private DbaButton pageDownDbaButton = new DbaButton(new Dimension(20, 24));
    private DbaButton firstPageDbaButton = new DbaButton(new Dimension(20, 24));
    private DbaButton lastPageDbaButton = new DbaButton(new Dimension(20, 24));
    private DbaButton saveTableDbaButton = new DbaButton(new Dimension(20, 24));
    private DbaButton saveAllDbaButton = new DbaButton(new Dimension(20, 24));
    /**
     * The pane that receives every button action; set once in the constructor.
     */
    private AsQueryPane targetPanel = null;

    public TableToolBar(AsQueryPane targetPanel)
    {
        this.targetPanel = targetPanel;
        // 0 is SwingConstants.HORIZONTAL.
        this.setOrientation(0);
        this.setFloatable(false);
        pageUpDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/previous.png"));
        // The string must match a public method name on AsQueryPane; the binding is by name, so
        // renaming that method would not be caught when compiling this class.
        pageUpDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "pageUp_actionPerformed"));
        pageUpDbaButton.setToolTipText(res.getString("Page_Up"));
        pageDownDbaButton.setToolTipText(res.getString("Page_Down"));
        pageDownDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/next.png"));
        pageDownDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "pageDown_actionPerformed"));
        firstPageDbaButton.setToolTipText(res.getString("First_Page"));
        firstPageDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/first.png"));
        firstPageDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "firstPage_actionPerformed"));
        lastPageDbaButton.setToolTipText(res.getString("Last_Page"));
        lastPageDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/last.png"));
        lastPageDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "lastPage_actionPerformed"));
        saveTableDbaButton.setToolTipText(res.getString("Save_Table"));
        saveTableDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/save.png"));
        saveTableDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "saveTable_actionPerformed"));
        saveAllDbaButton.setToolTipText(res.getString("Save_All"));
        saveAllDbaButton.setIcon(DBAImageResource.getResource(getClass(), "/images/saveall.png"));
        saveAllDbaButton.addActionListener(new ReflectionAction(this.targetPanel, "saveAll_actionPerformed"));
        // All buttons start disabled and stay so until setToolbarStatus is first called.
        pageDownDbaButton.setEnabled(false);
        pageUpDbaButton.setEnabled(false);
        lastPageDbaButton.setEnabled(false);
        firstPageDbaButton.setEnabled(false);
        saveTableDbaButton.setEnabled(false);
        saveAllDbaButton.setEnabled(false);
        // Display order is first, previous, next, last, save, save all, which differs from the
        // order of the status array in setToolbarStatus.
        this.add(firstPageDbaButton, null);
        this.add(pageUpDbaButton, null);
        this.add(pageDownDbaButton, null);
        this.add(lastPageDbaButton, null);
        this.add(saveTableDbaButton, null);
        this.add(saveAllDbaButton, null);
    }

    /**
     * Expects at least five entries: 0 first page, 1 page up, 2 last page, 3 page down, 4 both
     * save buttons together; a shorter array throws ArrayIndexOutOfBoundsException part way,
     * leaving earlier buttons already changed. For example {true, true, false, false, true}
     * enables first, previous and both saves, and disables last and next.
     */
    public void setToolbarStatus(boolean[] status)
    {
        firstPageDbaButton.setEnabled(status[0]);
        pageUpDbaButton.setEnabled(status[1]);
        lastPageDbaButton.setEnabled(status[2]);
        pageDownDbaButton.setEnabled(status[3]);
        saveTableDbaButton.setEnabled(status[4]);
        saveAllDbaButton.setEnabled(status[4]);
    }

    public void localeChanged(LocaleChangeEvent event)
    {
        // A null event falls back to the locale LocaleManager reports, so a caller can force a
        // refresh without building an event.
        if (event == null)
        {
            res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", LocaleManager.getLocale());
        }
        else
        {
            res = DBAResourceBundle.getDBAResourceBundle("resource.jsqltool", event.getLocale());
        }
        // Only the tooltips carry text here; the icons are left as they are.
        pageUpDbaButton.setToolTipText(res.getString("Page_Up"));
        pageDownDbaButton.setToolTipText(res.getString("Page_Down"));
        firstPageDbaButton.setToolTipText(res.getString("First_Page"));
        lastPageDbaButton.setToolTipText(res.getString("Last_Page"));
        saveTableDbaButton.setToolTipText(res.getString("Save_Table"));
        saveAllDbaButton.setToolTipText(res.getString("Save_All"));
    }
}
