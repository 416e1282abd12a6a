/*
 * Paints the labels of the chart's time axis, from the right edge toward the left.
 */
package monitor;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPanel;

public
class HorizontalBar extends JPanel{

    private DataSet dataset=null;

    public
	HorizontalBar(DataSet dataset){
	super();
	this.dataset=dataset;
    }

   public void
    paintComponent(Graphics g){
	super.paintComponent(g);

	Insets insets=getInsets();
	int currentWidth=getWidth()-insets.left-insets.right;
	int currentHeight=getHeight()-insets.top-insets.bottom;

	g.setColor(Color.darkGray);
	int i, j;
	// Example: with gridwidth 10 and range 0, labels fall every 50 pixels and read 0, -25, -50 and
	// so on, until x reaches 0.
	for( i=currentWidth, j=0; i>0; i -= (dataset.gridwidth)*5, j += 5*dataset.getAscNumber() ){
	    // Only the "0" label is shifted 6 pixels left. Every label is drawn on baseline 15.
	    if(j == 0) g.drawString( (Integer.toString(j)), i-6, 15 );
	    else       g.drawString( ("-"+Integer.toString(j)), i, 15 );
	}
    }
}
