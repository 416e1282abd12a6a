// Stand-in for JAI's javax.media.jai.RenderedOp: the image that JAI.create decoded (a BufferedImage over the
// decoded pixels, so it is a RenderedImage as JAI's is).
package javax.media.jai;

import java.awt.image.BufferedImage;

public class RenderedOp extends BufferedImage {
  RenderedOp(BufferedImage img) {
    super(img.getColorModel(), img.getRaster(), img.isAlphaPremultiplied(), null);
  }
}
