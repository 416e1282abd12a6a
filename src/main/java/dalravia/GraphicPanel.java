/*
 * Draws a labelled pie chart of a used share against the rest. The constructor turns the
 * percentage into an arc angle once, and paint draws the title, a pink used slice, a gray
 * remaining slice with black outlines, and the total and percentage text at fixed positions.
 */
package dalravia;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Arc2D;

import javax.swing.JPanel;

/**
 * 제목, 전체 크기, 사용 비율을 원형 차트로 보여주는 그래픽 패널이다.
 */
public class GraphicPanel extends JPanel 	// 차트 그래프 만들때 사용
{
  	/**
  	 * Always 0, so the used slice begins at 0 degrees (the 3 o'clock position) and runs
  	 * counter-clockwise.
  	 */
  	private int     		start = 0;        	// start
	private int     		extent  = 0;        // 사용 비율에 해당하는 각도
	private String     		used   = "";        // Percent
	private String     		title  = "";     	// Title
	private String     		total  = "";     	// Total
	
  	public GraphicPanel(String title, String total, String used, float per)
  	{
    	this.title  = title;                   	// Title
  		this.total  = total;                  	// Total_Size
  		this.used   = used; 					// Used
  		
  		// The share is scaled to degrees and then truncated. For example, 25 becomes 90 and 12.75
  		// becomes 45.9, which is stored as 45.
  		Float       temp = new Float((360 * per) / 100);    // 비율을 각도로 변환
  		extent = temp.intValue();
    
    	try 
    	{
      		jbInit();
    	}
    	catch(Exception ex) 
    	{
      		ex.printStackTrace();
     	}
	}				
  	
  	private void jbInit() throws Exception
  	{
      	// The preferred 240 by 160 size fits the 90 px pie at (10, 40) plus the text drawn to its
      	// right at x = 100.
      	setMaximumSize(new Dimension(400, 400));
      	setPreferredSize(new Dimension(240, 160));
      	this.setLayout(new FlowLayout());
  	}

	public void paint(Graphics g)
	{
      	Graphics2D  g2 = (Graphics2D) g;

      	GradientPaint redtowhite = new GradientPaint(10, 75, Color.white, 100, 75, Color.pink);
      	GradientPaint graytowhite = new GradientPaint(10, 75, Color.gray, 100, 75, Color.white);

      	// A share that rounds down to 0 degrees is drawn as 1 degree, so a thin used slice is
      	// still visible. The stored value is changed as well.
      	if (extent==0) extent=1;

      	g.drawString(title, 10,30);
      	g2.setPaint(redtowhite);
      	g2.fill(new Arc2D.Double(10, 40, 90, 90, start, extent, Arc2D.PIE));
      	g2.setPaint(graytowhite);
      	// The remaining slice starts where the used slice ends and covers the rest of the circle,
      	// so both slices together always make 360 degrees.
      	g2.fill(new Arc2D.Double(10, 40, 90, 90, start+extent, 360-extent, Arc2D.PIE));

      	g2.setStroke(new BasicStroke(2));
      	g2.setColor(Color.black);
      	g2.draw(new Arc2D.Double(10, 40, 90, 90, start, extent, Arc2D.PIE));
      	g2.draw(new Arc2D.Double(10, 40, 90, 90, start+extent, 360-extent, Arc2D.PIE));

      	g.drawString(total, 100,65);
      	// Keeps the text up to one digit after the first dot. For example, "45.678" is shown as
      	// "45.6 %".
      	g.drawString(used.substring(0,used.indexOf(".")+2)+" %", 100,85);
    }
}
