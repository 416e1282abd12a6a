/*
 * Dialog for editing a DataSet's chart background color, grid line color and vertical range.
 * jbInit builds the layout and copies the current DataSet values into two color combo boxes and
 * two integer fields. Nothing is written back until OK passes its range checks; OK then sets the
 * DataSet fields and hides the dialog. Cancel hides and disposes the dialog without touching the
 * DataSet. Both constructors call jbInit and then pack, and both rely on MonitorFrame.frame for
 * resource strings and help wiring.
 */
package monitor;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.IntegerRangeField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PropertiesDialog extends JDialog {
    private IntegerRangeField rangehi = new IntegerRangeField(9000000,0);
    private IntegerRangeField rangelow = new IntegerRangeField(8999990,0);

    /**
     * Edited in place: OK assigns its background, gridline, rangehi and rangelow fields directly,
     * so the caller sees the changes through its own reference.
     */
    private DataSet dataset = null;
    /**
     * Both combo boxes offer the same sixteen colors. Color equality compares RGB values. A
     * DataSet color not in this list leaves the first entry selected, because setSelectedItem on a
     * non-editable combo ignores unknown items.
     */
    private JComboBox bgColorCombo = new JComboBox(new Object[] {
            Color.gray,Color.darkGray,Color.pink,Color.white,
             Color.orange,Color.red,Color.blue ,Color.yellow,
            Color.magenta, Color.black, Color.green,Color.cyan,
            Color.lightGray, new Color(170,170,0), new Color(54,133,54),
             new Color(170,0,170)});
    private JComboBox lineColorCombo = new JComboBox(new Object[] {
                Color.gray,Color.darkGray,Color.pink,Color.white,
                 Color.orange,Color.red,Color.blue ,Color.yellow,
                Color.magenta, Color.black, Color.green,Color.cyan,
                Color.lightGray, new Color(170,170,0), new Color(54,133,54),
                 new Color(170,0,170)});

    public PropertiesDialog(Frame frame, String title, boolean modal,
      DataSet dataset)
    {
        // jbInit later sets the title from the resource bundle, replacing the one passed here.
        super(frame, title, modal);
        this.dataset = dataset;
        try
        {
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public PropertiesDialog(Frame frame, DataSet dataset) {
        super(frame);
        setModal(true);
        this.dataset = dataset;
        try
        {
            jbInit();
            pack();
            setResizable(false);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        HelpButton Help_Button = new HelpButton();
        // ReflectionAction is given each handler's name as a string. Renaming
        // OK_Button_actionPerformed or Cancel_Button_actionPerformed means changing these strings
        // too.
        DbaButton Cancel_Button = new DbaButton(MonitorFrame.frame.res.getString("Cancel"),
          'C', new ReflectionAction(this, "Cancel_Button_actionPerformed"));
        DbaButton OK_Button = new
          DbaButton(MonitorFrame.frame.res.getString("OK"),
           'O', new ReflectionAction(this, "OK_Button_actionPerformed"));

        GroupBox chartColorGroupBox = new GroupBox(MonitorFrame.frame.res.getString("Chart_Color"));
        GroupBox chartScopeGroupBox = new GroupBox(MonitorFrame.frame.res.getString("Chart_Scope"));
        OK_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/ok.gif"));
        Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
        JPanel panel1 = new JPanel();
        JPanel jPanel4 = new JPanel();
        JPanel jPanel3 = new JPanel(new GridLayout(2, 1, 2, 2));
        JPanel jPanel2 = new JPanel();
        
        
        setSize(340, 300);
        
        
        setTitle(MonitorFrame.frame.res.getString("Properties"));
       
        
        panel1.setLayout(new BorderLayout());
        getContentPane().add(panel1);

        panel1.add(jPanel4, BorderLayout.SOUTH);
        jPanel4.add(OK_Button, null);
        jPanel4.add(Cancel_Button, null);
        jPanel4.add(Help_Button, null);
        panel1.add(jPanel2, BorderLayout.NORTH);
        jPanel2.setLayout(new VerticalFlowLayout());
        jPanel2.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        jPanel2.add(jPanel3, null);
        
        // The fields are loaded from the DataSet each time the dialog is built, so a new dialog
        // shows the values most recently applied.
        bgColorCombo.setSelectedItem(dataset.background);
        lineColorCombo.setSelectedItem(dataset.gridline);
        rangehi.setValue(dataset.rangehi);
        rangelow.setValue(dataset.rangelow);
	    bgColorCombo.setRenderer(new ColorRenderer());
        lineColorCombo.setRenderer(new ColorRenderer());
        
        
        chartColorGroupBox.setLayout(new GridLayout(2,2));
        chartScopeGroupBox.setLayout(new GridLayout(2,2));
        jPanel3.add(chartColorGroupBox);
        jPanel3.add(chartScopeGroupBox);
        chartColorGroupBox.add(new JLabel(MonitorFrame.frame.res.getString("Background_color")));
        chartColorGroupBox.add(bgColorCombo);
        chartColorGroupBox.add(new JLabel(MonitorFrame.frame.res.getString("Grid_line_color")));
        chartColorGroupBox.add(lineColorCombo);
        chartScopeGroupBox.add(new JLabel(MonitorFrame.frame.res.getString("Maximum")));
        chartScopeGroupBox.add(rangehi);
        chartScopeGroupBox.add(new JLabel(MonitorFrame.frame.res.getString("Minimum")));
        chartScopeGroupBox.add(rangelow);	
        // Help is wired to this dialog's root pane and help button under the topic key
        // monitor_PropertiesDialog.
        MonitorFrame.frame.enableHelpAction(getRootPane(),Help_Button,"monitor_PropertiesDialog",null);

    }

    public void OK_Button_actionPerformed(ActionEvent e) {
    	
    	// The checks run in this order: empty maximum, empty minimum, maximum below minimum, equal
    	// values, difference under 10, difference not a multiple of 10. Each failure shows an
    	// error and keeps the dialog open. For example, a maximum of 5 and a minimum of 0 fail the
    	// under-10 check.
    	if(rangehi.getValue()==null){
			GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_maximum_value_empty"),null);
			return;			
		}
		
		if(rangelow.getValue()==null){
			GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_minimum_value_empty"),null);
			return;
		}
		
		if( rangehi.getValue().intValue() - rangelow.getValue().intValue( )< 0){
			GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_maximum_value_less"),null);
			return;
		}
		
		if( (rangehi.getValue().intValue() - rangelow.getValue().intValue()) == 0){
			GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_maximum_value_equal"),null);
			return;
		}
		
		if( rangehi.getValue().intValue()  - rangelow.getValue().intValue()  < 10){
			GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_maximum_value_greater"),null);
			return;
		}
		// Only differences of at least 10 reach here. A remainder of 1 to 4 lowers the maximum to
		// the multiple of 10 below, and a larger remainder raises it. For example, max 103 with
		// min 0 becomes 100, and max 107 with min 0 becomes 110. The adjusted value is shown, but
		// the user must press OK again to apply it.
		if( ((rangehi.getValue().intValue() - rangelow.getValue().intValue())%10) != 0 ){
      GuiUt.showErrorDlg(this,MonitorFrame.frame.res.getString("The_maximum_value_substract"),null);
			// round the maximum to the nearest multiple of 10 above the minimum
			int value = (rangehi.getValue().intValue() - rangelow.getValue().intValue())%10;
			if(value<=4){
				rangehi.setValue(rangehi.getInt()-value);
			}else{
				rangehi.setValue(rangehi.getInt()+(10-value));
			}
			return;
		}
        // Reached only after every check passes, so the DataSet only receives a range whose span
        // is a positive multiple of 10.
        dataset.background = (Color)bgColorCombo.getSelectedItem();
        dataset.gridline = (Color)lineColorCombo.getSelectedItem();

		if(rangehi.getValue()!=null){
			dataset.rangehi  = rangehi.getValue().intValue();
		}
		if(rangelow.getValue()!= null){
			dataset.rangelow = rangelow.getValue().intValue();
		}
        // OK hides the dialog without disposing it, unlike Cancel.
        setVisible(false);
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
    }
}
