package zenvedex.resource;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Loads the tools' images from the class path (paths like "/dbautimages/ok.gif").
 * An image that is not there gives a blank 16x16 placeholder icon, never null.
 */
public class DBAImageResource
{
    public static ImageIcon getResource(Class<?> c, String path)
    {
        URL url = (c == null || path == null) ? null : c.getResource(path);
        if (url != null)
            return new ImageIcon(url);
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
