// Stand-in for JAI's javax.media.jai.JAI: create(format, stream) decodes an image stream ("BMP", "JPEG", "GIF",
// "TIFF", ...) through ImageIO; an image that can't be decoded throws, as JAI does when it renders it.
package javax.media.jai;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public final class JAI {
  private JAI() {
  }

  public static RenderedOp create(String opName, Object param) {
    try {
      BufferedImage img = ImageIO.read((InputStream) param);
      if (img == null) {
        throw new IllegalArgumentException("Not a decodable " + opName + " image");
      }
      return new RenderedOp(img);
    } catch (IOException e) {
      throw new IllegalArgumentException("Can't decode the " + opName + " image: " + e.getMessage(), e);
    }
  }
}
