package zallalix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Drives the server manager's wizards in tests: components by name or type, and the message dialogs they show. */
public final class WizardTestUt {

    private WizardTestUt() {
    }

    /**
     * Depth-first in component order; returns the first component with that name, or null when
     * there is none.
     */
    public static Component find(Container c, String name) {
        for (Component child : c.getComponents()) {
            if (name.equals(child.getName()))
                return child;
            if (child instanceof Container) {
                Component found = find((Container) child, name);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /**
     * A match that is itself a container is searched as well, so nested matches follow their
     * parent in the list.
     */
    public static <T> List<T> findAll(Container c, Class<T> type) {
        List<T> list = new ArrayList<T>();
        for (Component child : c.getComponents()) {
            if (type.isInstance(child))
                list.add(type.cast(child));
            if (child instanceof Container)
                list.addAll(findAll((Container) child, type));
        }
        return list;
    }

    /** Clicks the button of the given name in c, on the event thread, without waiting (it may open a modal dialog). */
    public static void clickLater(final Container c, final String name) {
        // invokeLater, because a modal dialog opened by the click would keep invokeAndWait from
        // returning.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ((AbstractButton) find(c, name)).doClick();
            }
        });
    }

    /** Clicks the button of the given name in c and waits until the click is handled. */
    public static void click(final Container c, final String name) throws Exception {
        // If the click opens a modal dialog, this blocks until that dialog closes; use clickLater
        // then.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                ((AbstractButton) find(c, name)).doClick();
            }
        });
    }

    /** Waits (up to seconds) for a showing dialog of that name; null when none showed. */
    public static Dialog waitForDialog(String name, int seconds) throws InterruptedException {
        // Polls every 100 ms: 5 seconds is 50 polls. 0 seconds returns null without looking.
        for (int i = 0; i < seconds * 10; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing() && name.equals(w.getName()))
                    return (Dialog) w;
            Thread.sleep(100);
        }
        return null;
    }

    /** Waits (up to seconds) for a GuiUt information, success or error message; null when none showed. */
    public static Dialog waitForMessage(int seconds) throws InterruptedException {
        for (int i = 0; i < seconds * 10; i++) {
            for (Window w : Window.getWindows())
                if (w instanceof Dialog && w.isShowing()
                        && ("ShowInformationDialog".equals(w.getName()) || "ShowSuccessDialog".equals(w.getName())
                            || "ShowErrorDialog".equals(w.getName())))
                    return (Dialog) w;
            Thread.sleep(100);
        }
        return null;
    }

    /** The message of a GuiUt message dialog, and closes it with its OK button. */
    public static String closeMessage(Dialog dlg) throws Exception {
        // The text is read before OK closes the dialog.
        String text = ((JTextComponent) find(dlg, "MessageTextArea")).getText();
        click(dlg, "OKButton");
        return text;
    }
}
