/*
 * Dialog that lets the user pick one monitor item from DbmainDef.keys, together with a line width,
 * a color and a scale. jbInit builds the layout and fills the line combo with four DataObject
 * samples of widths 1 to 4. Choosing a color recolors all four samples. The OK button is enabled
 * only while the selected list entry has its isEnable flag set. OK fills in the selected sample
 * and hides the dialog, leaving that sample in result; Cancel hides the dialog and sets result to
 * null.
 */
package monitor;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.listCell.DBAListCellRenderer;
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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;

public class AddItemDialog  extends JDialog{
	/**
	 * Declared before OK_Button and proportionCombo because their initializers call res.getString.
	 * Field initializers run in textual order, so moving this below them would leave res null at
	 * that point.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",
		LocaleManager.getLocale());
	private DefaultComboBoxModel lineDefaultComboBoxModel = new DefaultComboBoxModel();
	private JComboBox line_ComboBox = new JComboBox();

	/**
	 * The handler is named here by a string, so that string must stay equal to the public
	 * OK_Button_actionPerformed method below.
	 */
	private DbaButton OK_Button = new DbaButton(res.getString("OK"),'O',
		new ReflectionAction(this,"OK_Button_actionPerformed"));

	/**
	 * Shows DbmainDef.keys directly, so a list index is also an index into that array, which OK
	 * relies on.
	 */
	private JList list = new JList(DbmainDef.keys);
	private Color color = null;

	/**
	 * Null until OK is pressed, set to the chosen sample line by OK, and reset to null by Cancel.
	 */
	DataObject result = null;

	/**
	 * init_colorComboDefaultItem scans these colors from the last entry backwards, so later
	 * entries are preferred as the default.
	 */
	private JComboBox colorCombo = new JComboBox(new Object[] { Color.gray,
		Color.darkGray, Color.pink, Color.white, Color.orange, Color.red,
		Color.blue, Color.yellow, Color.magenta, Color.black, Color.green,
		Color.cyan, Color.lightGray, new Color(170, 170, 0),
		new Color(54, 133, 54), new Color(170, 0, 170) });

	/**
	 * Each entry pairs a label with a multiplier. The last entry, at index 9, is selected by
	 * default in jbInit and uses 5.
	 */
	private JComboBox proportionCombo =
		new JComboBox(new Object[] { new ProportionObject(" 1 : 0.0001 ", 0.0001),
		new ProportionObject(" 1 : 0.001 ", 0.001),
		new ProportionObject(" 1 : 0.01 ", 0.01), new ProportionObject(" 1 : 0.1 ",
		0.1),
		new ProportionObject(" 1 : 1 ", 1),
		new ProportionObject(" 1 : 10 ", 10),
		new ProportionObject(" 1 : 100 ", 100),
		new ProportionObject(" 1 : 1000 ", 1000),
		new ProportionObject(" 1 : 10000 ", 10000),
		new ProportionObject(res.getString("auto"), 5) });
	/**Construct the dialog*/
	public AddItemDialog(Frame frame,String title,boolean modal) {
		super(frame,title,modal);
		// Any exception while building the layout is printed, and the dialog is still constructed.
		try {
			jbInit();
			pack();
			this.setResizable(false);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}
 	}
	/**Construct the dialog*/
	public AddItemDialog(Frame frame) {
	        super(frame);
		setModal(true);
	        try {
	                jbInit();
	                pack();
			this.setResizable(false);
	        }
	        catch(Exception ex) {
	                ex.printStackTrace();
	        }
	}
	//Component initialization
	void jbInit() throws Exception  {
	        // Sample lines start red; the default color picked later replaces it through the color
	        // listener.
	        if (color==null)
			color = Color.red;
		HelpButton Help_Button = new HelpButton();
		DbaButton Cancel_Button = new DbaButton(res.getString("Cancel"),'C',
			new ReflectionAction(this,"Cancel_Button_actionPerformed"));

		JPanel panel1 = new JPanel();
		JPanel jPanel1 = new JPanel();
		JPanel scrollParentPanel = new JPanel();
		JScrollPane scrollpanel = new JScrollPane();
		JPanel jPanel2 = new JPanel();
		JPanel jPanel3 = new JPanel();
		JPanel jPanel3_Grid = new JPanel();
		JPanel jPanel4 = new JPanel();

		setTitle(res.getString("Add_Item"));
		panel1.setLayout(new BorderLayout());
		jPanel1.setLayout(new BorderLayout());
		jPanel1.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		jPanel2.setLayout(new VerticalFlowLayout());
		jPanel2.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));

		line_ComboBox.setPreferredSize(new Dimension(80,23));
		OK_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/cancel.gif"));
		list.addListSelectionListener(new ReflectionListSelection(this,
			"list_valueChanged"));
		colorCombo.addActionListener(new ReflectionAction(this,
			"colorCombo_actionPerformed"));
	        colorCombo.setRenderer(new ColorRenderer());

		getContentPane().add(panel1);
		panel1.add(jPanel1, BorderLayout.CENTER);

		scrollParentPanel.setPreferredSize(new Dimension(260, 150));
		jPanel1.add(scrollParentPanel,BorderLayout.WEST);
		scrollParentPanel.setLayout(new BorderLayout());
		scrollParentPanel.add(new JLabel(res.getString("Monitor_Item")), "North");
		scrollParentPanel.add(scrollpanel,BorderLayout.CENTER);
		scrollpanel.getViewport().add(list, null);
		jPanel1.add(jPanel2,BorderLayout.CENTER);

		jPanel3.setLayout(new BorderLayout());
		jPanel3_Grid.setLayout(new GridLayout(3,2,2,2));
		jPanel3.add(jPanel3_Grid,BorderLayout.CENTER);
		jPanel3_Grid.add(new JLabel(res.getString("Line")));
		jPanel3_Grid.add(line_ComboBox);
		jPanel3_Grid.add(new JLabel(res.getString("Color")));
	        jPanel3_Grid.add(colorCombo);
		jPanel3_Grid.add(new JLabel(res.getString("Scale")));
		jPanel3_Grid.add(proportionCombo);

		jPanel2.add(jPanel3, null);

		panel1.add(jPanel4,BorderLayout.SOUTH);
		jPanel4.add(OK_Button, null);
		jPanel4.add(Cancel_Button, null);
		jPanel4.add(Help_Button,null);



		list.setCellRenderer(new DBAListCellRenderer());
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		line_ComboBox.setRenderer(new LineRenderer());
		// Four samples with key index 0 and widths 1 to 4. OK later overwrites key index, key and
		// scale on whichever one is selected, so the returned object is that model entry itself.
		lineDefaultComboBoxModel.addElement(new DataObject(0, color, 1));
		lineDefaultComboBoxModel.addElement(new DataObject(0, color, 2));
		lineDefaultComboBoxModel.addElement(new DataObject(0, color, 3));
		lineDefaultComboBoxModel.addElement(new DataObject(0, color, 4));
		line_ComboBox.setModel(lineDefaultComboBoxModel);

		// Stays disabled until list_valueChanged sees an enabled item.
		OK_Button.setEnabled(false);
		// Runs after the color listener is registered and the samples exist. JComboBox selection
		// fires an action event, so the chosen default also recolors the four samples.
		init_colorComboDefaultItem();
		// Index 9 is the last proportion entry.
		proportionCombo.setSelectedIndex(9);
	    // Index 1 selects the width-2 sample.
	    line_ComboBox.setSelectedIndex(1);
	    // MonitorFrame.frame must already be set when this dialog is built, since this call and
	    // init_colorComboDefaultItem both read it.
	    MonitorFrame.frame.enableHelpAction(getRootPane(), Help_Button,
			"monitor_AddItemDialog", null);
	}
	public void OK_Button_actionPerformed(ActionEvent e) {
		// OK is enabled only while a list item is selected, so getSelectedIndex is not -1 here.
		result=(DataObject)lineDefaultComboBoxModel.getSelectedItem();
		result.keyindex=list.getSelectedIndex();
		result.key=DbmainDef.keys[result.keyindex].key;
		result.proportion=(ProportionObject)proportionCombo.getSelectedItem();

		setVisible(false);
	}
	//Selects the last color not used by the background, grid line or an existing item
	void init_colorComboDefaultItem(){
		int combo_size=colorCombo.getModel().getSize();
		int data_size=MonitorFrame.frame.dataset.getItemCount();
		Color color_obj=null;
		DataObject data_obj=null;
		boolean b=false;
		int i=0,j=0;
		// Walks backwards and stops at the first color that differs from the background, the grid
		// line and every existing item's color. If no color qualifies, the loop ends with i at -1.
		for (i=combo_size-1;i>=0;i--){
			color_obj=(Color)colorCombo.getItemAt(i);
			// Colors are compared by RGB value, so equal colors held in different objects count as
			// the same color.
			if ((color_obj.getRGB()!=MonitorFrame.frame.dataset.background.getRGB())&&
				(color_obj.getRGB()!=MonitorFrame.frame.dataset.gridline.getRGB())){

				if (data_size>0){
					b=false;
					for (j=0;j<data_size;j++){
						data_obj=MonitorFrame.frame.dataset.getItem(j);
						if (color_obj.getRGB()==data_obj.color.getRGB()){
							b=true;
							break;
						}
					}
					if (b==true)
						continue;
				}
				break;
			}
		}
		// Example: if all sixteen colors are taken, i is -1 and red is selected.
		if (i<0)
			colorCombo.setSelectedItem(Color.red);
		else
			colorCombo.setSelectedIndex(i);

	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setVisible(false);
		result=null;
	}

	/**
	 * Recolors every sample in the line model so that the line combo previews the chosen color;
	 * these same instances are what OK returns.
	 */
	public void colorCombo_actionPerformed(ActionEvent e) {
		color=(Color)colorCombo.getSelectedItem();
		int size=lineDefaultComboBoxModel.getSize();
		DataObject obj=null;
		for (int i=0;i<size;i++){
			obj=(DataObject)lineDefaultComboBoxModel.getElementAt(i);
			obj.color=color;
		}
		line_ComboBox.repaint();
	}
	public void list_valueChanged(ListSelectionEvent e) {
		// With the selection cleared there is nothing to add.
		if (list.getSelectedIndex()<0){
			OK_Button.setEnabled(false);
		}
		else{
			// The cast requires DbmainDef.keys to hold KeyObject entries.
			KeyObject obj=(KeyObject)list.getSelectedValue();
			OK_Button.setEnabled(obj.isEnable);
		}
	}
}
