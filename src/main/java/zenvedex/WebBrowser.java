package zenvedex;

import java.awt.Component;
import java.awt.Desktop;
import java.io.File;
import java.net.URI;

/**
 * Shows a web address in the desktop's browser, or a file in the viewer the desktop has for it.
 */
public class WebBrowser
{
    /**
     * @param parent the window an error is shown over
     * @param url a web address ("http://...", "mailto:...") or the path of a file
     */
    public static void displayURL(Component parent, String url)
    {
        boolean isAddress = url.matches("^[a-zA-Z][a-zA-Z0-9+.-]+:.*") && !new File(url).exists();
        try
        {
            if (Desktop.isDesktopSupported())
            {
                Desktop desktop = Desktop.getDesktop();
                if (isAddress && desktop.isSupported(Desktop.Action.BROWSE))
                {
                    desktop.browse(new URI(url));
                    return;
                }
                if (!isAddress && desktop.isSupported(Desktop.Action.OPEN))
                {
                    desktop.open(new File(url));
                    return;
                }
            }
            if (isWindowsPlatform())
                Runtime.getRuntime().exec(new String[] {"rundll32", "url.dll,FileProtocolHandler", url});
            else
                Runtime.getRuntime().exec(new String[] {"xdg-open", url});
        }
        catch (Exception e)
        {
            GuiUt.showErrorDlg(parent, e.getMessage(), url);
        }
    }

    /** True when the tools run on Windows. */
    public static boolean isWindowsPlatform()
    {
        String os = System.getProperty("os.name");
        return os != null && os.startsWith("Windows");
    }
}
