// Stand-in for JAI's javax.media.jai.widget.ScrollingImagePanel: shows an image in a scroll pane of the given
// viewport size.
package javax.media.jai.widget;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

/**
 * A Swing JScrollPane in this stub, unlike JAI, whose ScrollingImagePanel extends the AWT
 * ScrollPane.
 */
public class ScrollingImagePanel extends JScrollPane {
  public ScrollingImagePanel(RenderedImage im, int width, int height) {
    super(new JLabel(new ImageIcon(toBuffered(im))));
    setPreferredSize(new Dimension(width, height));
  }

  private static BufferedImage toBuffered(RenderedImage im) {
    if (im instanceof BufferedImage) {
      return (BufferedImage) im;
    }
    BufferedImage b = new BufferedImage(im.getColorModel(), im.copyData(null),
        im.getColorModel().isAlphaPremultiplied(), null);
    return b;
  }
}
