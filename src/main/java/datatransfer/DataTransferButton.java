/*
 * A label that behaves as a button: on hover it swaps its icon and text color, and clicks are
 * forwarded to registered listeners. Mouse handling is set up once in jbInit, and each click calls
 * actionPerformed with a null event, which passes it to every listener in the order they were
 * added.
 */
package datatransfer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class DataTransferButton
    extends JLabel
    implements ActionListener {

  public DataTransferButton(ImageIcon in, ImageIcon out, String txt) {
    try {
      // The icons are stored before jbInit because the initial icon and the hover handlers use
      // them.
      this.in = in;
      this.out = out;
      text=txt;
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void jbInit() throws Exception {
	  
    Font font=this.getFont();
    this.setFont(new Font(font.getName(),Font.BOLD,16));
    this.setText(text);
    this.setIcon(out);
    this.setBorder(null);
    this.setBackground(Color.white);
    this.setForeground(Color.decode("#6699CC"));
    this.setHorizontalAlignment(SwingConstants.LEFT);
    addMouseListener(new MouseAdapter(){
    	 public void mouseEntered(MouseEvent evt){
    		 DataTransferButton.this.setForeground(Color.decode("#99CCFF"));
    		 DataTransferButton.this.setIcon(in);
    	 }
    	 public void mouseExited(MouseEvent evt){
    		 DataTransferButton.this.setForeground(Color.decode("#6699CC"));
    		 DataTransferButton.this.setIcon(out);
    	 }
    	 public void mouseClicked(MouseEvent evt){
    		 // Listeners receive a null event, so they must not read it.
    		 DataTransferButton.this.actionPerformed(null);
    	 }
     } );
  }
  
  Vector<ActionListener> listeners = new Vector<ActionListener>();

  public void addActionListener(ActionListener l) {
    listeners.add(l);
  }

  /**
   * Can also be called directly; it passes the given event to each registered listener in the
   * order they were added.
   */
  public void actionPerformed(java.awt.event.ActionEvent e) {
    Iterator<ActionListener> it = listeners.iterator();
    while (it.hasNext()) {
      it.next().actionPerformed(e);
    }
  }
  private ImageIcon in;
  private ImageIcon out;
  private String text;

  private static final   long serialVersionUID = 4837115737308594459L;
}
