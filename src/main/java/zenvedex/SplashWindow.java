/*
 * Builds a bordered panel with an optional picture above a bold name-and-version label, then packs
 * it, centres it on the screen and shows it, all from the constructor. NAMES and IMAGES are read
 * with the same tool number.
 */
package zenvedex;

import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;

/**
 * The window shown while a tool starts (tool ids as ZenveDexDef.ABOUTBOX_*): the tool's picture,
 * its name and version. It shows itself when made; the tool hides and disposes it once its frame is up.
 */
public class SplashWindow extends JWindow
{
    private static final String[] NAMES = {"JDBATool", "JServer Manager", "JConfiguration Tool",
        "Data Transfer Tool", "Data Monitor", "Jsql2"};
    private static final String[] IMAGES = {"JDBATool_about.jpg", "JServer_Manager_about.jpg",
        "JConfiguration_Tool_about.jpg", "Data_Transfer_Tool_about.jpg", "Database_Monitor_about.jpg", null};

    public SplashWindow(int tool)
    {
        // An unknown tool number falls back to 0, so tool 9 shows the JDBATool entry.
        if (tool < 0 || tool >= NAMES.length)
            tool = 0;
        // A failure while building is printed and ignored, so the window is still packed and
        // shown, possibly empty.
        try
        {
            jbInit(tool);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        pack();
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension size = getSize();
        // Centres by halving the free space: a 400 by 300 window on a 1920 by 1080 screen goes to
        // (760, 390).
        setLocation((screen.width - size.width) / 2, (screen.height - size.height) / 2);
        setVisible(true);
    }

    private void jbInit(int tool) throws Exception
    {
        JPanel panel1 = new JPanel(new BorderLayout(5, 5));
        panel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
            BorderFactory.createEmptyBorder(10, 10, 10, 10)));
        // The last tool has no picture, so its window shows the label alone.
        if (IMAGES[tool] != null)
            panel1.add(new JLabel(DBAImageResource.getResource(getClass(), "/dbautimages/" + IMAGES[tool])), BorderLayout.NORTH);
        JLabel label1 = new JLabel(NAMES[tool] + " " + VersionManager.getVersion(), SwingConstants.CENTER);
        label1.setFont(label1.getFont().deriveFont(Font.BOLD, 16f));
        label1.setPreferredSize(new Dimension(320, 60));
        panel1.add(label1, BorderLayout.CENTER);
        getContentPane().add(panel1);
    }
}
