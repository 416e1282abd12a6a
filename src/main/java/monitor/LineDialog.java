/*
 * A modal dialog for editing a chart line's width, color and scale. It starts from the current
 * DataObject and shows four sample lines in its color. Picking a color recolors all the samples.
 * OK stores the chosen sample, with the selected scale and color, in result and hides the dialog.
 * Cancel hides it and leaves result null. The caller reads result after the dialog closes.
 */
package monitor;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class LineDialog extends JDialog{
    
    private DBAResourceBundle res =  DBAResourceBundle.getDBAResourceBundle(
    								"Monitorproperties.Monitor.MonitorRes", 
    								LocaleManager.getLocale());
  
    private DefaultComboBoxModel model2 = new DefaultComboBoxModel();
    private Color color=Color.red;
    /**
     * Null until OK is pressed. On OK it holds one of the samples built here, not current.
     */
    DataObject result = null;
    DataObject current = null;

    private JComboBox line_ComboBox = new JComboBox();
    /**
     * Color.equals compares RGB values, so the current color is preselected when it equals one of
     * these entries.
     */
    private JComboBox colorCombo = new JComboBox(new Object[]{
	Color.gray,
	Color.darkGray,
	Color.pink,
	Color.white,
	Color.orange,
	Color.red,
	Color.blue,
	Color.yellow,
 	Color.magenta,
	Color.black,
	Color.green,
	Color.cyan,
	Color.lightGray,
	new Color(170,170,0),
	new Color(54,133,54),
	new Color(170,0,170)});
    
    /**
     * Order matters: jbInit selects by current.proportion.getValueIndex(). The localized "auto"
     * entry is index 9, with value 5.
     */
    private JComboBox proportionCombo = new JComboBox(new Object[]{
	new ProportionObject(" 1 : 0.0001 ",0.0001),
	new ProportionObject(" 1 : 0.001 ",0.001),
	new ProportionObject(" 1 : 0.01 ",0.01),
	new ProportionObject(" 1 : 0.1 ",0.1),
	new ProportionObject(" 1 : 1 ",1),
	new ProportionObject(" 1 : 10 ",10),
	new ProportionObject(" 1 : 100 ",100),
	new ProportionObject(" 1 : 1000 ",1000),
	new ProportionObject(" 1 : 10000 ",10000),
	new ProportionObject(res.getString("auto"),5)});
    
    public
    LineDialog(Frame frame, String title,boolean modal,DataObject obj){
	super(frame,title,modal);
	current = obj;
	// If jbInit throws, the trace is printed, pack and setResizable are skipped, and the dialog is
	// still created.
	try{
	    jbInit();
	    pack();
	    setResizable(false);
	}catch(Exception ex){
	    ex.printStackTrace();
	}
    }

    public
    LineDialog(Frame frame, DataObject obj){
	super(frame);
	setModal(true);
	current = obj;
	try{
	    jbInit();
	    pack();
	    setResizable(false);
	}catch(Exception ex){
	    ex.printStackTrace();
	}
    }
    
    void
    jbInit()throws Exception{
	
	//creating dialog objects
	HelpButton Help_Button = new HelpButton();
	DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"),
											'C',
											new ReflectionAction(this, "Cancel_Button_actionPerformed"));
	DbaButton OK_Button = new DbaButton(res.getString("OK"),
										'O',
										new ReflectionAction(this, "OK_Button_actionPerformed"));

	JPanel panel1 = new JPanel();
	JPanel jPanel4 = new JPanel();
	JPanel jPanel2 = new JPanel();
	
	//here is dialog-layout
	panel1.setLayout(new BorderLayout());
	this.setTitle(res.getString("Line_Style"));

	// Registers help for this dialog under the key monitor_LineDialog.
	MonitorFrame.frame.enableHelpAction(getRootPane(),
										Help_Button,
										"monitor_LineDialog",
										null);

	OK_Button.setIcon(DBAImageResource.getResource(
							this.getClass(),"/dbautimages/ok.gif"));
	Cancel_Button.setIcon(DBAImageResource.getResource(
								this.getClass(),"/dbautimages/cancel.gif"));

	panel1.setPreferredSize(new Dimension(300,150));

	jPanel2.setLayout(new GridLayout(3,2,10,3));	
	jPanel2.setBorder(BorderFactory.createEmptyBorder(5, 5, 0, 5));
	
	//creating combobox
	colorCombo.addActionListener(new ReflectionAction(this, "colorCombo_actionPerformed"));

	line_ComboBox.setPreferredSize(new Dimension(80,23));
	line_ComboBox.setRenderer(new LineRenderer());
	line_ComboBox.setModel(model2);

	//adding objects to the panels
	getContentPane().add(panel1); 
	panel1.add(jPanel4,BorderLayout.SOUTH);
	jPanel4.add(OK_Button,null); 
	jPanel4.add(Cancel_Button, null);
	jPanel4.add(Help_Button, null);

	panel1.add(jPanel2, BorderLayout.NORTH);
	jPanel2.add(new JLabel(res.getString("LineDlg_Line")));
	jPanel2.add(line_ComboBox);
	jPanel2.add(new JLabel(res.getString("LineDlg_Color")));
	jPanel2.add(colorCombo);
	jPanel2.add(new JLabel(res.getString("LineDlg_Scale")));
	jPanel2.add(proportionCombo);
	
	//implementing Comboboxes
	color = current.color;
	model2.addElement(new DataObject(0,color,1));
	model2.addElement(new DataObject(0,color,2));
	model2.addElement(new DataObject(0,color,3));
	model2.addElement(new DataObject(0,color,4));

	colorCombo.setRenderer(new ColorRenderer());
	// The four samples sit in order, so index linewidth-1 picks the match. For example, width 3
	// selects the third sample, and linewidth must be 1 to 4.
	line_ComboBox.setSelectedIndex(current.linewidth-1);
	colorCombo.setSelectedItem(color);
	proportionCombo.setSelectedIndex(current.proportion.getValueIndex());
    }

    public void
    OK_Button_actionPerformed(ActionEvent e){
	result = (DataObject)model2.getSelectedItem();
	// Scale and color are copied onto the chosen sample so that result carries all three settings.
	result.proportion= (ProportionObject)proportionCombo.getSelectedItem();
	result.color= (Color)colorCombo.getSelectedItem();
	setVisible(false);
    }
    
    public void
    Cancel_Button_actionPerformed(ActionEvent e){
	setVisible(false);
	// Ensures the caller sees no result after a cancel.
	result = null;
    }

    public void 
    colorCombo_actionPerformed(ActionEvent e){
	color =(Color)colorCombo.getSelectedItem();
	int size = model2.getSize();
	DataObject obj = null;
	// Every sample is recolored so that the line list draws in the chosen color.
	for(int i=0;i<size;i++){
	    obj =(DataObject)model2.getElementAt(i);
	    obj.color =color;
	}
	// The model sends no change event when the samples' fields change, so the combo box is
	// repainted by hand.
	line_ComboBox.repaint();
    }
}
