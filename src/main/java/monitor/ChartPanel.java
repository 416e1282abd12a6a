/*
 * Paints a scrolling line chart of every DataObject in a shared DataSet. Horizontal grid lines
 * split the height into eleven bands. Vertical lines lie gridwidth pixels apart, counted from the
 * right edge. Each item's samples are drawn right to left, one gridwidth per sample. A click sets
 * dataset.linepos to a step count from the right, and paintComponent draws a marker line there.
 */
package monitor;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class ChartPanel extends JPanel{

	private DataSet dataset=null;
	private Stroke normalstroke=null;

	public ChartPanel(DataSet dataset){
		super();
		this.dataset=dataset;
		setBackground(dataset.background);
		setBorder(BorderFactory.createLineBorder(Color.darkGray,1));
		addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				this_mouseClicked(e);
			}
		});
	}
	public void paintComponent(Graphics g){
		super.paintComponent(g);
		// The background is reapplied on each paint so that a changed dataset.background shows up.
		setBackground(dataset.background);
		Insets insets = getInsets();
		int currentWidth = getWidth() - insets.left - insets.right;
		int currentHeight = getHeight() - insets.top - insets.bottom+2;
		Graphics2D g2=(Graphics2D)g;
		if (normalstroke==null)
			normalstroke=g2.getStroke();
		g2.setColor(dataset.gridline);
		int w=(dataset.rangehi-dataset.rangelow)/10 ;
		// Example: currentHeight 222 gives offset 20, and the loop draws at 222, 202 and so on
		// down to 2. The offset > 0 test stops the loop from running forever when the height is
		// under 11.
		int offset=currentHeight/11;
		g2.setColor(dataset.gridline);
		for (int i=currentHeight; (offset > 0) && (i > 0); i -= offset) {
			g2.drawLine(0+insets.left, i, currentWidth+insets.left, i);
		}
		for (int i=currentWidth; i > 0; i -= dataset.gridwidth) {
			g2.drawLine(i, insets.top, i, currentHeight+insets.bottom);
		}
		//paint lines
		int size=dataset.getItemCount();
		int ar_size=0;
		int count=0;
		DataObject obj=null;
		long[] array=null;
		double pos_y1=0,pos_y2=0;
		int i=0,j=0,h,b;
		int x1=0;
		//rangehi-rangelow==currentHeight-offset
		h=offset*10;
		b=dataset.rangehi-dataset.rangelow;//height of range

		int b2=currentHeight+insets.bottom;

		for (count=0; count<size; count++) {
			obj=dataset.getItem(count);
			array=obj.t;
			ar_size=array.length;
			g2.setColor(obj.color);
			g2.setStroke(new BasicStroke(obj.linewidth,
				BasicStroke.CAP_ROUND,BasicStroke.JOIN_ROUND));

			i=currentWidth;

			x1=i;
			for (j=ar_size-1; (x1>0)&&(j>0); j--) {
				// Scales a sample by the item's proportion, then by h/b pixels per range unit,
				// measured up from b2. Example: h 200, b 100, proportion 1 and value 50 give b2
				// minus 100.
				pos_y1=b2-array[j]*obj.proportion.d*h/b;
				pos_y2=b2-array[j-1]*obj.proportion.d*h/b;
				// A segment lying wholly above the top or wholly below the bottom is pinned to
				// that edge; a segment that crosses an edge is drawn as is.
				if ((pos_y1<0)&&(pos_y2<0)){
					pos_y1=insets.top;pos_y2=insets.top;
				}else if ((pos_y1>currentHeight)&&(pos_y2>currentHeight)){
					pos_y1=currentHeight;pos_y2=currentHeight;
				}
				g2.drawLine(x1, (int)pos_y1, x1-dataset.gridwidth, (int)pos_y2);
				x1=x1-dataset.gridwidth;
			}
		}

		// The marker is green unless the grid already uses green or the dark green, in which case
		// it is white, so it stays visible.
		if ((!dataset.gridline.equals(Color.green))&&
			(!dataset.gridline.equals(new Color(54,133,54))))
			g2.setColor(Color.green);
		else
			g2.setColor(Color.white);
		g2.drawLine(currentWidth-dataset.linepos*dataset.gridwidth, insets.top,
			currentWidth-dataset.linepos*dataset.gridwidth, currentHeight+insets.bottom);

		if (normalstroke!=null)
			g2.setStroke(normalstroke);
	}
	void this_mouseClicked(MouseEvent e) {
		if (dataset.getItemCount()>0){
			int xPos=e.getX();
			Insets insets = getInsets();
			int currentWidth = getWidth() - insets.left - insets.right;
			// Example: with gridwidth 10, a click 23 pixels left of the right edge gives j 2 and i
			// 3, so linepos is 2. At 27 pixels, i is 7 and rounds j up to 3.
			int i=(currentWidth-xPos)%dataset.gridwidth;
			int j=(currentWidth-xPos)/dataset.gridwidth;
			if (i>=5)
				j++;
			dataset.linepos=j;
			monitor.MonitorFrame.frame.repaint();
		}
	}
}
