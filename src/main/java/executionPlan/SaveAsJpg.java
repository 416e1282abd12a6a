/*
 * Renders a component into an RGB image on a white background and writes it with ImageIO; a write
 * failure is only printed.
 */
package executionPlan;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Saves a component (the graphic execution plan) as a picture: PNG when the path ends with ".png", else JPEG.
 */
public class SaveAsJpg {

	public static void componentToImage(Component comp, String path) {
		Dimension size = comp.getSize();
		if (size.width <= 0 || size.height <= 0)
			size = comp.getPreferredSize();
		// An unsized component falls back to its preferred size, and each side is kept at least 1
		// because a BufferedImage cannot have a zero side.
		int w = Math.max(1, size.width);
		int h = Math.max(1, size.height);
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, w, h);
		// A component that was never laid out would paint nothing, so it is sized and laid out
		// first.
		if (comp.getWidth() <= 0 || comp.getHeight() <= 0) {
			comp.setSize(w, h);
			comp.doLayout();
		}
		comp.paintAll(g);
		g.dispose();
		// Any other ending, such as ".jpeg" or none at all, gets JPEG output.
		String format = path.toLowerCase().endsWith(".png") ? "png" : "jpg";
		try {
			ImageIO.write(image, format, new File(path));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
}
