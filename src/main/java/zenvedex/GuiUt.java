/*
 * Static helpers for a Swing database tool: modal message, warning, option and input dialogs,
 * Nimbus look-and-feel setup, window centring, SQL identifier quoting, placeholder substitution in
 * message text, and time conversions that go through the dbalib class. Most dialog helpers pick a
 * constructor from the kind of component given (Frame, JDialog or none). On Windows they use the
 * shorter constructor, and the option dialogs then call setTitle. Elsewhere they use a longer
 * constructor that takes a title string and true. They then centre the dialog with
 * setCenterLocation and show it. The only mutable shared state is the out-of-memory dialog, so
 * initOutOfMemoryErrorDlg must run before showOutOfMemoryErrorDlg can show anything.
 */
package zenvedex;

import dalravia.DbFrame;
import dalravia.ShowSQLDlg;

import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.nimbus.TabbedPaneTabAreaPainter;
import zenvedex.nimbus.TabbedPaneTabPainter;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.sql.SQLException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextArea;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;

import wizard.WizardPanel;

public final class GuiUt
{
    /**
     * Holds the one out-of-memory dialog built ahead of time by initOutOfMemoryErrorDlg. It stays
     * null until that call, and each later call replaces it.
     */
    static private ShowSimpleErrorDlg dlg = null;

    /**
     * Cache for the java.version system property. getJavaVersion fills it on its first call.
     */
    private static String javaversion = null;

    // 为了支持jdk 1.3，采用Class.forName()的方式动态加载Class
    public static String JDK13 = "1.3";
    
    /**
     * Builds and stores the out-of-memory dialog without showing it, because
     * showOutOfMemoryErrorDlg only displays an instance built earlier. A Frame or null becomes a
     * Frame owner and an AWT Dialog becomes a Dialog owner. Any other component, such as a panel,
     * gives a dialog with no owner.
     */
    public static void initOutOfMemoryErrorDlg(Component comp, String msg, String moreinfo)
    {
        // The Windows path uses the two-argument constructor. Other platforms pass an empty title
        // and true before the message.
        if (GuiUt.isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowSimpleErrorDlg((Frame)comp, msg);
            }
            else if (comp instanceof Dialog)
            {
                dlg = new ShowSimpleErrorDlg((Dialog)comp, msg);
            }
            else
            {
                dlg = new ShowSimpleErrorDlg((Frame)null, msg);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowSimpleErrorDlg((Frame)comp, "", true, msg);
            }
            else if (comp instanceof Dialog)
            {
                dlg = new ShowSimpleErrorDlg((Dialog)comp, "", true, msg);
            }
            else
            {
                dlg = new ShowSimpleErrorDlg((Frame)null, "", true, msg);
            }
        }
    }

    /**
     * Prints the error's stack trace when one is given, then shows the stored dialog. If
     * initOutOfMemoryErrorDlg never ran, it writes one line to stdout and returns without any
     * dialog.
     */
    public static void showOutOfMemoryErrorDlg(OutOfMemoryError e)
    {
        if (e != null)
        {
            e.printStackTrace();
        }
        if (dlg == null)
        {
            System.out.println("no out of memory error dialog has been created");
            return;
        }
        // There is no component argument here, so centring uses the dialog's own parent. When
        // getParent returns null, setCenterLocation leaves the position unchanged.
        GuiUt.setCenterLocation(dlg.getParent(), dlg);
        dlg.show();
    }

    // 在指定Component中显示错误对话框
    static public void showErrorDlg(Component comp, String msg, String moreinfo)
    {
        // An AWT Dialog that is not a JDialog, or any other component, gets a dialog with no
        // owner. Centring at the end still uses comp, so the dialog appears over that component
        // without being owned by it.
        ShowErrorDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || !(comp instanceof Frame || comp instanceof JDialog))
            {
                dlg = new ShowErrorDlg((Frame)null, msg, moreinfo);
            }
            else if (comp instanceof Frame)
            {
                dlg = new ShowErrorDlg((Frame)comp, msg, moreinfo);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowErrorDlg((JDialog)comp, msg, moreinfo);
            }
        }
        else
        {
            if (comp == null || !(comp instanceof Frame || comp instanceof JDialog))
            {
                dlg = new ShowErrorDlg((Frame)null, "", true, msg, moreinfo);
            }
            else if (comp instanceof Frame)
            {
                dlg = new ShowErrorDlg((Frame)comp, "", true, msg, moreinfo);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowErrorDlg((JDialog)comp, "", true, msg, moreinfo);
            }
        }
        if (dlg == null)
        {
            return;
        }
        // A null comp makes setCenterLocation do nothing, so the dialog keeps its default
        // position.
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
    }

    // 在指定Component中显示成功对话框
    public static void showSuccessDlg(Component comp, String msg, String moreinfo)
    {
        // Unlike showErrorDlg, a non-null component that is neither a Frame nor a JDialog leaves
        // dlg null. In that case nothing is shown and the call returns without notice.
        ShowSuccessDlg dlg = null;
        if (isWindows())
        {
            if (comp == null)
            {
                dlg = new ShowSuccessDlg((Frame)null, msg, moreinfo);
            }
            else if (comp instanceof Frame)
            {
                dlg = new ShowSuccessDlg((Frame)comp, msg, moreinfo);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowSuccessDlg((JDialog)comp, msg, moreinfo);
            }
        }
        else
        {
            if (comp == null)
            {
                dlg = new ShowSuccessDlg((Frame)null, "", true, msg, moreinfo);
            }
            else if (comp instanceof Frame)
            {
                dlg = new ShowSuccessDlg((Frame)comp, "", true, msg, moreinfo);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowSuccessDlg((JDialog)comp, "", true, msg, moreinfo);
            }
        }
        if (dlg == null)
        {
            return;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
    }

    /**
     * 显示SQLExeption
     * 
     * @param comp
     *            在该Component中显示
     * @param msg
     *            主要信息
     * @param e
     *            需要显示的异常
     **/
    static public void showSQLException(Component comp, String msg, SQLException e)
    {
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res", LocaleManager.getLocale());
        Component mycomp = comp;
        String mainmsg = null;
        String moremsg = "";
        SQLException sqle = e;
        // Walks the getNextException chain and appends each message plus a newline. For chained
        // exceptions with messages "A" then "B", moremsg becomes "A\nB\n". A null e leaves it as
        // "".
        while (sqle != null)
        {
            moremsg = moremsg + sqle.getMessage() + "\n";
            // 取下一个SQLException
            sqle = sqle.getNextException();
        }
        // With no caller message, the chain text becomes the main message and the detail is set to
        // null, so the same text is not passed to the dialog twice.
        if (msg == null || msg.length() == 0)
        {
            // 若无提示信息,则主要信息为SQL异常信息
            mainmsg = moremsg;
            moremsg = null;
        }
        else
        {
            mainmsg = msg;
        }
        showErrorDlg(comp, mainmsg, moremsg);
    }

    // 在指定component中显示
    static public void showInformationDlg(Component comp, String msg)
    {
        // Same owner rules as showErrorDlg: null, or a component that is neither a Frame nor a
        // JDialog, gives a dialog with no owner. Only a Frame or JDialog goes to the later
        // branches.
        ShowInformationDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || !(comp instanceof Frame || comp instanceof JDialog))
            {
                dlg = new ShowInformationDlg((Frame)null, msg);
            }
            if (comp instanceof Frame)
            {
                dlg = new ShowInformationDlg((Frame)comp, msg);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowInformationDlg((JDialog)comp, msg);
            }
        }
        else
        {
            if (comp == null || !(comp instanceof Frame || comp instanceof JDialog))
            {
                dlg = new ShowInformationDlg((Frame)null, "", true, msg);
            }
            if (comp instanceof Frame)
            {
                dlg = new ShowInformationDlg((Frame)comp, "", true, msg);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowInformationDlg((JDialog)comp, "", true, msg);
            }
        }
        if (dlg == null)
        {
            return;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
    }

    // 在指定component中显示
    public static ShowSimpleInputDlg showSimpleInputDlg(Component comp, String title, String msg)
    {
        // There is no platform split here, and the title is always passed. The dialog is returned
        // after setVisible(true), not disposed, so the caller can read the entry from it. The
        // result is null when comp is a component other than a Frame or JDialog, so callers must
        // check for null.
        ShowSimpleInputDlg dlg = null;
        if (comp == null)
        {
            dlg = new ShowSimpleInputDlg((Frame)null, title, msg);
        }
        else if (comp instanceof Frame)
        {
            dlg = new ShowSimpleInputDlg((Frame)comp, title, msg);
        }
        else if (comp instanceof JDialog)
        {
            dlg = new ShowSimpleInputDlg((JDialog)comp, title, msg);
        }
        if (dlg == null)
        {
            return null;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.setVisible(true);
        return dlg;
    }

    /**
     * Same owner selection and return rules as showSimpleInputDlg, applied to the integer input
     * dialog.
     */
    public static ShowIntegerInputDlg showIntegerInputDlg(Component comp, String title, String msg)
    {
        ShowIntegerInputDlg dlg = null;
        if (comp == null)
        {
            dlg = new ShowIntegerInputDlg((Frame)null, title, msg);
        }
        else if (comp instanceof Frame)
        {
            dlg = new ShowIntegerInputDlg((Frame)comp, title, msg);
        }
        else if (comp instanceof JDialog)
        {
            dlg = new ShowIntegerInputDlg((JDialog)comp, title, msg);
        }
        if (dlg == null)
        {
            return null;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.setVisible(true);
        return dlg;
    }

    // 在指定component中显示
    static public int showDropOptionsDlg(Component comp, String title, String msg, int[] option)
    {
        // option must have at least one element, because the dialog's getOption value comes back
        // through option[0] beside the returned result. When comp is a non-null component other
        // than a Frame or JDialog, the method returns 1 without showing anything and leaves option
        // untouched.
        ShowDropOptionsDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowDropOptionsDlg((Frame)comp, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowDropOptionsDlg((JDialog)comp, msg, 0);
            }
            if (dlg != null && title != null)
            {
                dlg.setTitle(title);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowDropOptionsDlg((Frame)comp, title, true, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowDropOptionsDlg((JDialog)comp, title, true, msg, 0);
            }
        }
        if (dlg == null)
        {
            return 1;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
        // The result field and getOption are read after show returns and before dispose. The
        // caller gets only these values, never the dialog.
        int result = dlg.result;
        option[0] = dlg.getOption();
        dlg.dispose();
        return result;
    }

    // 在指定component中显示
    public static int showOptionDlg(Component comp, String title, String msg)
    {
        // Returns the dialog's result field, or 1 when no owner type matched. It differs from
        // showOption3Dlg only in passing 0 instead of 1 as the last constructor argument.
        ShowOptionsDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowOptionsDlg((Frame)comp, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowOptionsDlg((JDialog)comp, msg, 0);
            }
            if (dlg != null && title != null)
            {
                dlg.setTitle(title);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowOptionsDlg((Frame)comp, title, true, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowOptionsDlg((JDialog)comp, title, true, msg, 0);
            }
        }
        if (dlg == null)
        {
            return 1;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
        int result = dlg.result;
        dlg.dispose();
        return result;
    }

    // 在指定component中显示
    public static int showOption3Dlg(Component comp, String title, String msg)
    {
        // Same flow as showOptionDlg, except that the last constructor argument is 1.
        ShowOptionsDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowOptionsDlg((Frame)comp, msg, 1);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowOptionsDlg((JDialog)comp, msg, 1);
            }

            if (dlg != null && title != null)
            {
                dlg.setTitle(title);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowOptionsDlg((Frame)comp, title, true, msg, 1);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowOptionsDlg((JDialog)comp, title, true, msg, 1);
            }
        }
        if (dlg == null)
        {
            return 1;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
        int result = dlg.result;
        dlg.dispose();
        return result;
    }

    // 在指定component中显示
    public static int showWarningDlg(Component comp, String title, String msg)
    {
        // Same owner selection, result handling and fallback of 1 as showOptionDlg, applied to the
        // warning dialog.
        ShowWarningDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowWarningDlg((Frame)comp, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowWarningDlg((JDialog)comp, msg, 0);
            }
            if (dlg != null && title != null)
            {
                dlg.setTitle(title);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowWarningDlg((Frame)comp, title, true, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowWarningDlg((JDialog)comp, title, true, msg, 0);
            }
        }
        if (dlg == null)
        {
            return 1;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
        int result = dlg.result;
        dlg.dispose();
        return result;
    }

    /** * 显示SQL脚本对话框 * */
    public static boolean showSqlScript(String query)
    {
        // DbFrame.frame must be set before this runs, since it is dereferenced without a check.
        // When the frame's setting turns the preview off, the method returns true without showing
        // a dialog.
        if (DbFrame.frame.px.getShowSqlScript())
        {
            ShowSQLDlg dlg = ShowSQLDlg.createDlg(query);
            dlg.show();
            int result = dlg.getResult();
            query = dlg.getSQLText();
            dlg.dispose();
            // A dialog result of 0 gives true and 2 gives false. Any other result falls through to
            // the final true.
            if (result == 0)
            {
                return true;
            }
            else if (result == 2)
            {
                return false;
            }
        }
        return true;
    }

    static public int showRetryOptionsDlg(Component comp, String title, String msg)
    {
        // Same shape as showOptionDlg for the retry dialog. It returns dlg.result, or 1 when comp
        // is a non-null component other than a Frame or JDialog.
        ShowRetryOptionsDlg dlg = null;
        if (isWindows())
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowRetryOptionsDlg((Frame)comp, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowRetryOptionsDlg((JDialog)comp, msg, 0);
            }
            if (dlg != null && title != null)
            {
                dlg.setTitle(title);
            }
        }
        else
        {
            if (comp == null || comp instanceof Frame)
            {
                dlg = new ShowRetryOptionsDlg((Frame)comp, title, true, msg, 0);
            }
            else if (comp instanceof JDialog)
            {
                dlg = new ShowRetryOptionsDlg((JDialog)comp, title, true, msg, 0);
            }
        }
        if (dlg == null)
        {
            return 1;
        }
        GuiUt.setCenterLocation(comp, dlg);
        dlg.show();
        int result = dlg.result;
        dlg.dispose();
        return result;
    }

    // 将窗口调为居中显示
    static public void setCenterLocation(Component parent, Component child)
    {
        // With a null parent the child is not moved at all. Otherwise the child is centred on the
        // parent's bounds and then pushed back inside the screen.
        if (parent != null)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension scnSize = toolkit.getScreenSize();
            // a dialog sized with setSize (the wizards) is centred by that size, else by its preferred size
            Dimension childSize = child.getWidth() > 0 && child.getHeight() > 0 ? child.getSize() : child.getPreferredSize();
            Dimension parentSize = parent.getSize();
            Point loc = parent.getLocation();
            // 横坐标
            int x = (parentSize.width - childSize.width) / 2 + loc.x;
            if (x + childSize.width > scnSize.width)
            {
                x = scnSize.width - childSize.width;
            }
            // The left clamp runs after the right clamp, so a child wider than the screen ends up
            // pinned at x 0.
            if (x < 0)
            {
                x = 0;
            }
            // 纵坐标
            int y = (parentSize.height - childSize.height) / 2 + loc.y;
            if (y + childSize.height > scnSize.height)
            {
                y = scnSize.height - childSize.height;
            }
            if (y < 0)
            {
                y = 0;
            }
            child.setLocation(x, y);
        }
    }

    public static Font getDefaultFont()
    {
        // Reads Label.font from the current UIManager defaults, so the result depends on which
        // look-and-feel and font setup ran before this call.
        return (Font)UIManager.get("Label.font");
    }

    public static FontMetrics getFontMetrics()
    {
        // A throwaway JFrame supplies getFontMetrics. The method returns null when the defaults
        // hold no Label.font.
        JFrame jfm = new JFrame();
        Font defaultFont = (Font)UIManager.get("Label.font");
        if (defaultFont == null)
        {
            return null;
        }
        else
        {
            return jfm.getFontMetrics(defaultFont);
        }
    }

    /** * 显示文本的时候，每个字的高度 * */
    public static final int TEXT_HEIGHT = 24;

    /**
     * If installing Nimbus fails, the exception is only printed. The overrides below are still
     * applied to whatever look and feel remains.
     */
    public static void initLookAndFeel()
    {
        try
        {
            UIManager.setLookAndFeel(new NimbusLookAndFeel());
        }
        catch (UnsupportedLookAndFeelException ue)
        {
            ue.printStackTrace();
        }

        // Values set through UIManager.put take precedence over the installed look and feel's own
        // defaults.
        UIManager.put("control", Color.decode("#f3f3fa"));
        UIManager.put("ComboBox.padding", new InsetsUIResource(0, 0, 0, 0));
        UIManager.put("ComboBox.popupInsets", new InsetsUIResource(-2, 0, 0, 0));
        // Swing finds the toolbar's UI delegate by the class name stored under ToolBarUI, so every
        // toolbar created afterwards uses the named class.
        UIManager.put("ToolBarUI", "zenvedex.lookandfeel.DmxttToolBarUI");
        //所有表格，树的行高
        UIManager.put("Table.rowHeight", 24);
        UIManager.put("Tree.rowHeight", 28);

        //显示表格线
        UIManager.put("Table.showGrid",true);
        //设置表格线的颜色
        UIManager.put("Table.gridColor",Color.LIGHT_GRAY);
        
        UIManager.put("defaultFont", new Font("SansSerif", Font.PLAIN, 14));
        UIManager.put("TitledBorder.font", new Font("SansSerif", Font.PLAIN, 14));

        // The look-and-feel defaults are fetched after setLookAndFeel, so these entries go into
        // the Nimbus table just installed. Row heights and defaultFont are written to both tables.
        UIDefaults uids = UIManager.getLookAndFeelDefaults();
        uids.put("Table.rowHeight", 24);
        uids.put("Tree.rowHeight", 28);
        uids.put("defaultFont", new Font("SansSerif", Font.PLAIN, 14));

        // tab标签使用自定义的背景绘制器
        uids.put("TabbedPane:TabbedPaneTabArea[Enabled].backgroundPainter", new TabbedPaneTabAreaPainter(null, 1));
        uids.put("TabbedPane:TabbedPaneTabArea[Enabled+MouseOver].backgroundPainter", new TabbedPaneTabAreaPainter(null, 3));

        uids.put("TabbedPane:TabbedPaneTab[Enabled].backgroundPainter", new TabbedPaneTabPainter(null, 1));
        uids.put("TabbedPane:TabbedPaneTab[Enabled+MouseOver].backgroundPainter", new TabbedPaneTabPainter(null, 2));
        uids.put("TabbedPane:TabbedPaneTab[Enabled+Pressed].backgroundPainter", new TabbedPaneTabPainter(null, 3));
        uids.put("TabbedPane:TabbedPaneTab[Disabled].backgroundPainter", new TabbedPaneTabPainter(null, 4));
        uids.put("TabbedPane:TabbedPaneTab[Disabled+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 5));
        uids.put("TabbedPane:TabbedPaneTab[Selected].backgroundPainter", new TabbedPaneTabPainter(null, 6));
        uids.put("TabbedPane:TabbedPaneTab[MouseOver+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 7));
        uids.put("TabbedPane:TabbedPaneTab[Pressed+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 8));
        uids.put("TabbedPane:TabbedPaneTab[Focused+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 9));
        uids.put("TabbedPane:TabbedPaneTab[Focused+MouseOver+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 10));
        uids.put("TabbedPane:TabbedPaneTab[Focused+Pressed+Selected].backgroundPainter", new TabbedPaneTabPainter(null, 11));

    }

    public static void initFont()
    {
    }

    /**
     * Puts one shared plain 14-point "Dialog" FontUIResource under the font key of each listed
     * component type in the given table. Wrapping the font as a UIResource marks it as a default,
     * which Swing replaces when a component's UI is updated, while fonts set directly on
     * components are kept.
     */
    public static void initFont(UIDefaults uids)
    {
        // 强制设置一下Label.foreground
        UIManager.put("Label.foreground", Color.black);

        Font defaultFont = new Font("Dialog", Font.PLAIN, 14);

        // An instance is needed only to call getFontMetrics. MyComponent is used because Component
        // itself is abstract.
        Component cmp = new MyComponent();
        FontMetrics fm = cmp.getFontMetrics(defaultFont);

        // 这段代码用来进行调试
        char[] checkstr = new char[52];
        for (int i = 0; i < 26; i++)
        {
            checkstr[i] = (char)(i + 65);
            checkstr[i + 26] = (char)(i + 97);
        }

        System.out.println("defaultFont=" + defaultFont);

        FontUIResource fontUIRes = new FontUIResource(defaultFont);
        uids.put("Text.font", fontUIRes);
        uids.put("TextField.font", fontUIRes);
        uids.put("TextArea.font", fontUIRes);
        uids.put("TextPane.font", fontUIRes);
        uids.put("List.font", fontUIRes);
        uids.put("Table.font", fontUIRes);
        uids.put("ComboBox.font", fontUIRes);
        uids.put("CheckBox.font", fontUIRes);
        uids.put("Tree.font", fontUIRes);
        uids.put("RadioButton.font", fontUIRes);
        uids.put("Button.font", fontUIRes);
        uids.put("Label.font", fontUIRes);
        uids.put("MenuComponent.font", fontUIRes);
        uids.put("Menu.font", fontUIRes);
        uids.put("MenuBar.font", fontUIRes);
        uids.put("MenuItem.font", fontUIRes);
        uids.put("CheckBoxMenuItem.font", fontUIRes);
        uids.put("RadioButtonMenuItem.font", fontUIRes);
        uids.put("ToolTip.font", fontUIRes);
        uids.put("ToggleButton.font", fontUIRes);
        uids.put("TitledBorder.font", fontUIRes);
        uids.put("PopupMenu.font", fontUIRes);
        uids.put("TableHeader.font", fontUIRes);
        uids.put("PasswordField.font", fontUIRes);
        uids.put("ToolBar.font", fontUIRes);
        uids.put("MenuBar.font", fontUIRes);
        uids.put("Panel.font", fontUIRes);
        uids.put("ProgressBar.font", fontUIRes);
        uids.put("TextPane.font", fontUIRes);
        uids.put("OptionPane.font", fontUIRes);
        uids.put("ScrollPane.font", fontUIRes);
        uids.put("EditorPane.font", fontUIRes);
        uids.put("ColorChooser.font", fontUIRes);
        uids.put("TabbedPane.font", fontUIRes);
    }

    /**
     * Empty concrete subclass of the abstract AWT Component. It exists so that initFont can create
     * an instance and ask it for font metrics.
     */
    private static class MyComponent extends Component
    {
    }

    /**
     * 将byte数组类型转换成INt类型（基于平台依赖）
     */
    public static int convertByteArrayToInt(byte[] bytearray)
    {
        // dbalib writes the converted value into intarray[0]. The one-element array is how the int
        // comes back.
        dbalib lib = new dbalib();
        int[] intarray = new int[1];
        lib.ByteArrayToInt(intarray, bytearray);
        return intarray[0];
    }

    /**
     * 将自1970年以来的秒数换成时间字符串
     */
    public static String utTimeToStr(int second)
    {
        dbalib lib = new dbalib();
        // dbalib writes the text into this 100-byte buffer, and a return code of 0 is treated as
        // success. new String decodes all 100 bytes with the platform charset, and trim then drops
        // the trailing zero bytes, since it removes every char at or below the space character.
        byte[] buffer = new byte[100];
        int rc = lib.utTimeToStr(second, buffer);
        if (rc == 0)
        {
            return new String(buffer).trim();
        }
        // When the conversion fails, the seconds come back as plain decimal text, so 3600 gives
        // "3600".
        return new String(second + "");
    }

    /**
     * 将秒数换成时间字符串
     */
    public static String convertTimeToStr(int second)
    {
        dbalib lib = new dbalib();
        // Same buffer handling and fallback to decimal text as utTimeToStr, using IntToTimeStr.
        byte[] buffer = new byte[100];
        int rc = lib.IntToTimeStr(second, buffer);
        if (rc == 0)
        {
            return new String(buffer).trim();
        }
        return new String(second + "");
    }

    /**
     * 将时间字符串换成秒数，失败时返回0
     */
    public static int convertStrToTime(String str)
    {
        // 0 is returned for null input, for a failed conversion and for a value that really
        // converts to zero, so the result alone cannot tell these apart. The string reaches dbalib
        // as bytes in the platform charset.
        if (str == null)
        {
            return 0;
        }
        dbalib lib = new dbalib();
        int[] ibuffer = new int[1];
        int rc = lib.TimeStrToInt(ibuffer, str.getBytes());
        if (rc == 0)
        {
            return ibuffer[0];
        }
        return 0;
    }

    /**
     * 将时间间隔秒数换成时间字符串
     */
    public static String convertIntervalToStr(int second)
    {
        dbalib lib = new dbalib();
        // Same buffer handling and fallback to decimal text as utTimeToStr, using
        // IntervalToTimeStr.
        byte[] buffer = new byte[100];
        int rc = lib.IntervalToTimeStr(second, buffer);
        if (rc == 0)
        {
            return new String(buffer).trim();
        }
        return new String(second + "");
    }

    /**
     * 将时间字符串换成时间间隔秒数，失败时返回0
     */
    public static int convertStrToInterval(String str)
    {
        // Returns 0 for null input or a nonzero return code, in the same way as convertStrToTime.
        if (str == null)
        {
            return 0;
        }
        dbalib lib = new dbalib();
        int[] ibuffer = new int[1];
        int rc = lib.TimeStrToInterval(ibuffer, str.getBytes());
        if (rc == 0)
        {
            return ibuffer[0];
        }
        return 0;
    }

	public static boolean isWindows()
	{

		// The platform test is delegated to WebBrowser.isWindowsPlatform, and every dialog helper
		// here branches on it.
		return WebBrowser.isWindowsPlatform();

	}

    public static boolean isWindowNT()
    {
        // Compares os.name exactly, with case, against three names. Any other value returns false.
        String detailOSType = System.getProperty("os.name");
        if (detailOSType.equals("Windows NT") || detailOSType.equals("Windows 2000") || detailOSType.equals("Windows XP"))
        {
            return true;
        }

        return false;
    }

    public static boolean isWindow9X()
    {
        // Only the exact os.name value "Windows 95" returns true.
        String detailOSType = System.getProperty("os.name");
        if (detailOSType.equals("Windows 95"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Applies the elements in order, and each one replaces the first % still left. "Copy % to %"
     * with "a" and "b" gives "Copy  a  to  b ". Elements must be Strings because of the cast. A
     * replacement that itself contains % is the target of the next substitution, and values beyond
     * the number of % signs are appended after a space.
     */
    public static String mapStringForProperty(String sourceStr, Vector v)
    {
        String final_str = sourceStr;
        int size = v.size();
        for ( int i = 0; i < size; i++ )
        {
            final_str = mapStringForProperty(final_str, (String)v.elementAt(i));
        }
        return final_str;
    }

    public static String mapStringForProperty(String sourceStr, String[] v)
    {
        // The array overload works in the same way as the Vector overload, one element per
        // remaining %.
        String final_str = sourceStr;
        int size = v.length;
        for ( int i = 0; i < size; i++ )
        {
            final_str = mapStringForProperty(final_str, v[i]);
        }
        return final_str;
    }

	/**
	 * 将sourceStr中的第一个%替换为replaceStr，替换处两侧加空格；
	 * 若sourceStr中没有%，则在末尾追加空格和replaceStr
	 */
    public static String mapStringForProperty(String sourceStr, String replaceStr)
    {
        return mapStringForProperty(sourceStr, replaceStr, true);
    }

	/**
	 * 将sourceStr中的第一个%替换为replaceStr，addspace为true时替换处两侧加空格；
	 * 若sourceStr中没有%，则在末尾追加空格和replaceStr；sourceStr为null时返回replaceStr
	 */
    public static String mapStringForProperty(String sourceStr, String replaceStr, boolean addspace)
    {
        String returnStr = null;
        if (sourceStr == null)
        {
            return replaceStr;
        }
        // Example: "Delete %?" with "T1" gives "Delete  T1 ?" when addspace is true and "Delete
        // T1?" when it is false. "Done" has no %, so it gives "Done T1".
        int index = sourceStr.indexOf("%");
        if (index < 0)
        {
            returnStr = sourceStr + " " + replaceStr;
        }
        else
        {
            if (addspace)
            {
                returnStr = sourceStr.substring(0, index) + " " + replaceStr + " "
                        + sourceStr.substring(index + 1, sourceStr.length());
            }
            else
            {
                returnStr = sourceStr.substring(0, index) + replaceStr
                        + sourceStr.substring(index + 1, sourceStr.length());
            }
        }
        return returnStr;
    }

    public static String rightTrim(String str)
    {
        // Null or all-blank input is returned unchanged.
        if (str == null || str.trim().length() == 0)
        {
            return str;
        }
        String tmp = str.trim();
        // tmp starts with str's first non-blank character, and every character before it is blank.
        // So indexOf finds tmp exactly at the count of leading blanks. "  ab  " gives ii = 2 and
        // returns "  ab", keeping the leading blanks and dropping the trailing ones.
        int ii = str.indexOf(tmp);
        if (ii == 0)
        {
            // tmp的位置为0
            return tmp;
        }
        else if (ii > 0)
        {
            return str.substring(0, ii + tmp.length());
        }
        else
        {
            return str;
        }
    }

    /**
     * 获取标识符，使用双引号作为引号
     */
    public static String getIDString(String str)
    {
        return getIDString(str, '"');
    }

    /**
     * 获取标识符，含有非标识符字符或为保留字时用quote括起
     */
    public static String getIDString(String str, char quote)
    {
        // str must not be null, because trim is called on it at once. A non-blank name is
        // right-trimmed first, and an all-blank one is kept as given.
        String s = null;
        if (str.trim().length() > 0)
        {
            s = rightTrim(str);
        }
        else
        {
            s = str;
        }
        // A name containing a space is returned in double quotes at once, without the character or
        // keyword checks.
        if (s.indexOf(' ') >= 0)
        {
            return "\"" + s + "\"";
        }
        int size = s.length();
        char[] ar = new char[size];
        s.getChars(0, size, ar, 0);
        for ( int i = 0; i < size; i++ )
        {
            // The test accepts A–Z ('[' comes right after 'Z'), a–z ('{' comes right after 'z'),
            // underscore, and digits except at position 0. The first other character quotes the
            // whole name, so "1abc" and "a-b" are quoted while "ab_1" is not. Non-ASCII letters
            // also cause quoting.
            if ((ar[i] < 'A' || ar[i] >= '[') && (ar[i] < 'a' || ar[i] >= '{') && ar[i] != '_' && (i <= 0 || ar[i] < '0' || ar[i] > '9'))
            {
                s = quote + s + quote;
                break;
            }
        }
		//如果是保留字，则加上quote
		if (SQLTextPane.isKeyword(s))
		{
			return quote + s + quote;
		}
        return s;
    }

	// 对变量中的单引号进行转义处理
	public static String singleQuoteHandle(String varName)
	{
		// 去掉字符串右边的空格
		String tmp = rightTrim(varName);

		// 把字符串转换成byte[]串
		byte[] source = tmp.getBytes();
		// dest is twice the input length so that it fits even when every byte is a quote. j counts
		// the bytes written so far.
		byte[] dest = new byte[source.length * 2];
		int j = 0;
		//替换单引号
		int size = source.length;
		for (int i = 0; i < size; i++ )
		{
			// Byte 39 is the ASCII single quote. Each one is written twice, so "it's" becomes
			// "it''s", after trailing blanks have been trimmed. varName must not be null.
			if (source[i] == 39)
			{
				dest[j++] = 39;
			}
			dest[j++] = source[i];
		}

		// Only the first j bytes are decoded, using the platform charset as getBytes did.
		return new String(dest, 0, j);
	}

    /**
     * Prints "str=" followed by each byte's decimal value with no separators, so "AB" prints
     * "str=6566". Null input prints "str=" with no newline.
     */
    public static void printByte(String str)
    {
        System.out.print("str=");
        if (str == null)
        {
            return;
        }
        byte[] b = str.getBytes();
        int size = b.length;
        for ( int i = 0; i < size; i++ )
        {
            System.out.print(b[i]);
        }
        System.out.println("");
    }
    public static String getJavaVersion()
    {
        // The property is read once and then served from the cache.
        if (javaversion == null)
        {
            javaversion = System.getProperty("java.version");
        }
        return javaversion;
    }
    public static void startTool(String tool)
    {
        try
        {
            System.out.println("tool string is = " + tool);
			String cmd ;
			// On Windows the command runs javaw from java.home. Its classpath is the four jars in
			// user.dir joined with ';' and its endorsed directory is user.dir's endorsed folder,
			// with paths containing spaces wrapped in quotes. Language flags are added only when
			// the default Locale equals Locale.US.
			if (isWindows())
			{             
	            
				String home = System.getProperty("java.home");
				String fileseparator = System.getProperty("file.separator");
				String userdir = System.getProperty("user.dir");
				System.out.println("userdir = " + userdir);
				String exefile=home+fileseparator+"bin"+fileseparator+"javaw";
	            if(exefile.indexOf(' ')>0)
	            {
	                exefile="\""+exefile+"\"";
	            }
				String[] jars=new String[]{"startup.jar","dmjdbc30.jar","jhelp.jar","jtools.jar"};
				String tmp=null;
				String classpath="";
	            int length = jars.length;
	            for ( int i = 0; i < length; i++ )
	            {
	                tmp=userdir+fileseparator+jars[i];
	                if(tmp.indexOf(' ')>=0)
	                tmp="\""+tmp+"\"";
	                if(classpath.length()==0)
	                {
	                    classpath = tmp;
	                }
	                else
	                {
	                    classpath = classpath+";"+tmp;	                    
	                }
	            }
	            String endorsed=userdir+fileseparator+"endorsed";
	            if(endorsed.indexOf(' ')>=0)
	            {
	                endorsed="\""+endorsed+"\"";
	            }
				cmd = exefile+" -classpath "+classpath+" -Djava.endorsed.dirs="+endorsed+" ";
                Locale l = Locale.getDefault();
                if(l.equals(Locale.US))
                {
                    cmd = cmd+"-Duser.language=en -Duser.country=US ";
                }
				cmd = cmd + tool;
                
			}
			else
			{
				// Outside Windows, the tool string is run exactly as given.
				cmd = tool;
			}
			System.out.println(cmd);
			// The process is started but not waited for. An IOException is only logged to stdout.
			Runtime.getRuntime().exec(cmd);
		}
		catch (IOException ex)
		{
			System.out.println("Error start "+tool+": " + ex.getMessage());
		}
    }
    
    /** 采用反射机制动态创建类的实例*/
    public static Object getNewInstance(String clsname,Class[] paramtypes,Object[] paramvalues)
    {
        try{
            // Looks up the public constructor whose parameter types match paramtypes and calls it
            // with paramvalues. Any failure, including a missing class, no such constructor or an
            // exception thrown inside the constructor, is printed and yields null, so callers must
            // check for null.
            Class cls = Class.forName(clsname);
            Constructor ctr = cls.getConstructor(paramtypes);
            return ctr.newInstance(paramvalues);
        }
        catch(ClassNotFoundException cnfe)
        {
            cnfe.printStackTrace();
            System.out.println(cnfe.getMessage());
            return null;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            System.out.println(ex.getMessage());
            return null;
        }
    }
    public static JTextArea getDescriptionJTextArea()
    {
        // Returns a read-only, borderless, line-wrapping text area painted in
        // WizardPanel.sysColor.
        JTextArea text = new JTextArea();
        text.setOpaque(true);
        text.setBackground(WizardPanel.sysColor);
        text.setEditable(false);
        text.setBorder(null);
        text.setLineWrap(true);
        return text;
    }
    public static JTextArea getFixedJTextArea(String content)
    {
        // Same read-only text area in WizardPanel.sysColor, filled with content. Its border and
        // line wrapping are left at the defaults.
        JTextArea text = new JTextArea(content);
        text.setOpaque(true);
        text.setBackground(WizardPanel.sysColor);
        text.setEditable(false);
        return text;
    }
}
