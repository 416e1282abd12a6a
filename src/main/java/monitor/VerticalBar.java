/*
 * Paints numeric axis labels for a DataSet, starting at rangehi and stepping downward, spaced
 * evenly over the panel's inner height.
 */
package monitor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

public class VerticalBar extends JPanel
{
  DataSet dataset=null;

  public VerticalBar(DataSet dataset)
  {
        this.dataset = dataset;
        setSize(new Dimension(100,100));

  }


  public void paintComponent(Graphics g)
  {

    super.paintComponent(g);
    Insets insets = getInsets();

    int currentWidth = getWidth() - insets.left - insets.right;
    int currentHeight = getHeight() - insets.top - insets.bottom;

    // Integer division: rangehi 100 and rangelow 0 give w 10 and the labels 100, 90 and so on down
    // to 0. A span not divisible by 10 is truncated.
    int w = (dataset.rangehi-dataset.rangelow)/10;

    int offset = currentHeight/11;

    // too small to place the labels
    if (offset <= 0)
      return;

    int j  = dataset.rangehi;

    g.setColor(Color.darkGray);

    // offset is the height divided by 11, which usually gives eleven labels. A height of 21 gives
    // offset 1 and therefore 21 labels, continuing below rangelow.
    for(int i = offset; i <= currentHeight; i+= offset)
    {
        g.drawString(Integer.toString(j),0,i);
        j-=w;
    }

  }

}
