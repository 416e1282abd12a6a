/*
 * Frames a chart with a vertical scale bar on its left and a horizontal bar below, all three built
 * from the same DataSet passed to the constructor.
 */
package monitor;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

public class OuterPanel extends JPanel {
    //private instance variable
    private DataSet dataset = null;
    private ChartPanel chartpanel = null;
    private VerticalBar verticalbar = null;
    private HorizontalBar horizontalbar = null;

	public OuterPanel(DataSet dataset) {
	    this.dataset = dataset;
		try {
			jbInit();
    	}
    	catch (Exception e) {
	    	e.printStackTrace();
     	}
	}

	private void jbInit() throws Exception {
        this.setSize(new Dimension(400, 300));
        // A minimum height of 130 leaves room for the 24-pixel bottom bar and the 5-pixel bottom
        // border.
        this.setMinimumSize(new Dimension(400, 130));
	    chartpanel = new ChartPanel(dataset);
	    verticalbar = new VerticalBar(dataset);
	    horizontalbar = new HorizontalBar(dataset);
        this.setLayout(new BorderLayout());
	    this.setBorder(BorderFactory.createEmptyBorder(0,5,5,5));
	    // BorderLayout honours only the width of a WEST component and the height of a SOUTH one,
	    // so the bars become 50 pixels wide and 24 tall and stretch along the other axis.
	    verticalbar.setPreferredSize(new Dimension(50, 10));
	    horizontalbar.setPreferredSize(new Dimension(10, 24));
		this.add(chartpanel,BorderLayout.CENTER);
		this.add(verticalbar,BorderLayout.WEST);
		this.add(horizontalbar,BorderLayout.SOUTH);
	}
}
