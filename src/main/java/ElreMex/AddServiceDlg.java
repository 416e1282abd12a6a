/*
 * Dialog that lets the user pick a database listed in dmconfig.ini and register it through
 * winlib.installService with an automatic or on-demand start type. Both constructors run jbInit,
 * which builds the controls and fills the combo box once. The OK handler reads the combo selection
 * and the Auto_Start button. On a nonzero return code it shows an error and leaves the dialog
 * open; it closes the dialog only on zero. Cancel just hides and disposes it.
 */
package ElreMex;

import com.borland.jbcl.control.GroupBox;
import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.resource.DBAImageResource;
import zenvedex.winlib;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class AddServiceDlg extends JDialog {

	/**
	 * Its model is set at the end of jbInit from the database names that JdmConfig reads from
	 * dmconfig.ini.
	 */
	private SteppedComboBox Database_Name = new SteppedComboBox();

	/**
	 * Kept as a field, unlike Demand_Start, because the OK handler reads it to choose the start
	 * type; Demand_Start is unselected through the shared ButtonGroup.
	 */
	private JRadioButton Auto_Start = new JRadioButton(SmFrame.frame.res.getString("Auto_Started"));

	public AddServiceDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// If jbInit throws, the trace is printed and pack and setResizable are skipped, so the
		// dialog can still be shown half built.
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	public AddServiceDlg(Frame frame) {
		super(frame);
		// This constructor forces modality, while the other one lets the caller choose.
		setModal(true);
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}


	void jbInit() throws Exception {
		/* ********** *
		 *  HELP      *
		 * ********** */

		SmHelpButton help_Button = new SmHelpButton();
		SmFrame.frame.enableDialogHelp(getRootPane(),help_Button, "AddServiceDlgHelpIDInformation",null);

		setTitle(SmFrame.frame.res.getString("Add_NT_Service"));
		JRadioButton Demand_Start = new JRadioButton(SmFrame.frame.res.getString("Demand_Started"));
		// The handler is bound by its method name as a string, so renaming
		// Cancel_Button_actionPerformed or OK_Button_actionPerformed means changing these strings
		// too.
		DbaButton Cancel_Button = new DbaButton(SmFrame.frame.res.getString("Cancel"),
				'C',
				new ReflectionAction (this, "Cancel_Button_actionPerformed"));
		DbaButton OK_Button = new DbaButton(SmFrame.frame.res.getString("OK"),
				'O',
				new ReflectionAction (this, "OK_Button_actionPerformed"));

		OK_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"));
		Cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"));

		JPanel panel1 = new JPanel(new VerticalFlowLayout());
		// With the row count fixed at 2, GridLayout ignores the column count, so the two
		// components added below give one column: the label above the combo box.
		JPanel jPanel1 = new JPanel(new GridLayout(2, 2, 10, 5));
		JLabel jLabel1 = new JLabel(SmFrame.frame.res.getString("Database_to_be_started_as_NT_service"));
		GroupBox jPanel2 = new GroupBox(SmFrame.frame.res.getString("Start_Mode"));
		jPanel2.setLayout(new GridLayout());
		JPanel jPanel3 = new JPanel(new FlowLayout());

		panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		panel1.setPreferredSize(new Dimension(500, 180));
		Database_Name.setPreferredSize(new Dimension(128, 24));
		Database_Name.setMaximumRowCount(5);
		Demand_Start.setPreferredSize(new Dimension(103, 24));
		Auto_Start.setPreferredSize(new Dimension(103, 24));
		// Automatic start is the default choice when the dialog opens.
		Auto_Start.setSelected(true);

		this.getContentPane().add(panel1);

		ButtonGroup bg=new ButtonGroup();
		bg.add(Auto_Start);
		bg.add(Demand_Start);


		jPanel2.add(Auto_Start, null);
		jPanel2.add(Demand_Start, null);
		jPanel1.add(jLabel1, null);
		jPanel1.add(Database_Name, null);
		jPanel3.add(OK_Button, null);
		jPanel3.add(Cancel_Button, null);
		jPanel3.add(help_Button, null);
		panel1.add(jPanel1, null);
		panel1.add(jPanel2, null);
		panel1.add(jPanel3, null);

		// Runs once, so databases added to the file while the dialog is open do not appear.
		Vector v = JdmConfig.getDatabaseNames("dmconfig.ini",true);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(v);
		Database_Name.setModel(comboModel);

		setName("AddServiceDialog");
		Database_Name.setName("DatabaseNameComboBox");
		OK_Button.setName("OKButton");
	}



	public void Cancel_Button_actionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

	public void OK_Button_actionPerformed(ActionEvent e) {

		// The result is null when the combo box is empty, and the cast assumes the model holds
		// Strings.
		String dbname = (String) Database_Name.getSelectedItem();
		if (dbname == null) {
			GuiUt.showErrorDlg(this,
					SmFrame.frame.res.getString("Database_name_is_required_for_service_installation"),
					null);
			return;
		}

		winlib w = new winlib();

		// start type: 2 = automatic, 3 = on demand
		int rc = w.installService(dbname, "", Auto_Start.isSelected()
		                                      ? 2 : 3);

		if (rc != 0) {

			String str1 = SmFrame.frame.res.getString("Error_installed_NT_service_for");
			// Combines the localized failure message with the chosen database name before showing
			// it.
			String str2 = GuiUt.mapStringForProperty(str1,dbname);
			GuiUt.showErrorDlg(this, str2,"");
			return;
		}
		setVisible(false);
		dispose();
	}

}
