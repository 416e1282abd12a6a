/*
 * Draws two horizontal usage gauges side by side, one for pages and one for frames, each filled in
 * proportion to the used share of its total. The constructor stores the four counts and fixes the
 * panel size. For each gauge, paint computes the used percentage, picks a color band, fills the
 * outline and prints the rounded value below it.
 */
package dalravia.Tablespace;

import dalravia.DbFrame;

import zenvedex.resource.DBAResourceBundle;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;

import javax.swing.JPanel;

public class PercentPanel extends JPanel  {

    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
    /**
     * Stored as float so the used/total division in paint gives a fraction instead of an integer
     * quotient.
     */
    private float dataTotal = 0, blobTotal = 0;
    private float dataFree = 0, blobFree = 0;
    /**
     * Gauge outline width in pixels; a 100% ratio fills it fully, less the one pixel the fill
     * gives up to the border.
     */
    private final int DEFAULT_WIDTH = 150;
    private final int DEFAULT_HEIGTH = 20;

    public PercentPanel(int dataTotal, int dataFree, int blobTotal, int blobFree) {

    	this.dataTotal = dataTotal;
        this.dataFree = dataFree;
        this.blobTotal = blobTotal;
        this.blobFree = blobFree;
        setMaximumSize(new Dimension(480, 200));
        setPreferredSize(new Dimension(480, 160));
    }

    @Override
    public void paint(Graphics g) {
        int space = 90;//space between two rectangles
        Point origin = new Point(20, 20);//start point

        g.setFont(new Font("Dialog", Font.BOLD, 15));
        g.drawString(res.getString("Pages_Graphic"), origin.x, origin.y);
        g.drawString(res.getString(
                "Frames_Graphic"), origin.x + DEFAULT_WIDTH + space, origin.y);

        // Outlines start 5 pixels below the caption baseline; fills are inset by one pixel so the
        // black border stays visible around them.
        g.drawRect(origin.x, origin.y + 5, DEFAULT_WIDTH, DEFAULT_HEIGTH);
        g.drawRect(origin.x + DEFAULT_WIDTH + space, origin.y + 5,
                   DEFAULT_WIDTH, DEFAULT_HEIGTH);

// 80% or more: paint the pattern red
// 60%-80%: paint the pattern orange
// above 0%: paint the pattern green, otherwise black
        //paint page rectangle
        float dataRatio = ( (dataTotal - dataFree) / (dataTotal)) * 100;
        Color col = null;
        if (dataRatio >= 80) {
            col = Color.RED;
        } else if (dataRatio >= 60) {
            col = Color.ORANGE;
        } else if (0 < dataRatio && dataRatio < 60) {
            col = Color.GREEN;
        } else {
            col = Color.BLACK;
        }
        g.setColor(col);
        // Example: total 1000 and free 250 give (1000-250)/1000*100 = 75, so the fill is orange
        // and (int)(75*150/100)-1 = 111 pixels wide.
        g.fillRect(origin.x + 1, origin.y + 1 + 5,
                   (int) (dataRatio * DEFAULT_WIDTH / 100) - 1,
                   DEFAULT_HEIGTH - 1);
        g.setColor(Color.BLACK);
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        // Rounds to two decimals: 33.3333 becomes 3333 hundredths, then 33.33.
        float f1 = Math.round(dataRatio * 100) / 100.0F;
        g.drawString(res.getString("Used") + ":" + f1 + "%", origin.x,
                     origin.y + 38);

        //paint frame rectangle
        float blobRatio = ( (blobTotal - blobFree) / (blobTotal)) * 100;
        // Same bands as the page gauge; col is reused from it.
        if (blobRatio >= 80) {
            col = Color.RED;
        } else if (blobRatio >= 60) {
            col = Color.ORANGE;
        } else if (0 < blobRatio && blobRatio < 60) {
            col = Color.GREEN;
        } else {
            col = Color.BLACK;
        }
        g.setColor(col);
        g.fillRect(origin.x + DEFAULT_WIDTH + space + 1, origin.y + 1 + 5,
                   (int) (blobRatio * DEFAULT_WIDTH / 100) - 1,
                   DEFAULT_HEIGTH - 1);
        g.setColor(Color.BLACK);
        g.setFont(new Font("Dialog", Font.PLAIN, 12));
        float f = Math.round(blobRatio * 100) / 100.0F;
        g.drawString(res.getString("Used") + ":" + f + "%",
                     origin.x + DEFAULT_WIDTH + space, origin.y + 38);

    }

}
