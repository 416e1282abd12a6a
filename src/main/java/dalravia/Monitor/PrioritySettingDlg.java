/*
 * Modal dialog that sets a connection's priority level. The constructor builds the dialog, packs
 * and centres it, then shows it. Because the dialog is modal, the constructor returns only after
 * OK or Cancel has closed it. A combo box offers levels 1 to 3; OK runs the SETPRIORITY call with
 * the chosen level, shows a success message if the call reports success, and disposes the dialog
 * either way.
 */
package dalravia.Monitor;

import dalravia.DatabaseConnection;
import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Sets the priority level of a connection (session page): call SETPRIORITY(connection id, level), the twin of the
 * affinity dialog's SETAFFINITY. Levels: 1 low, 2 normal, 3 high.
 */
public class PrioritySettingDlg extends JDialog {
	/**
	 * Field initialisers run before the constructor body and read DbFrame.frame, so the main frame
	 * must exist before this dialog is created.
	 */
	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
					"okButtonActionPerformed"));
	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), res.getString("Cancel"), 'C',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
					"cancelButtonActionPerformed"));
	private HelpButton helpButton = new HelpButton();
	private JComboBox levelBox = new JComboBox();
	/**
	 * Inserted into the SQL text exactly as given.
	 */
	private String connectionID = null;

	public PrioritySettingDlg(Frame frame, String connectionID, int priorityLevel) {
		// true makes the dialog modal, which is why setVisible(true) below blocks.
		super(frame, true);
		this.connectionID = connectionID;
		init(priorityLevel);
		pack();
		GuiUt.setCenterLocation(frame, this);
		setVisible(true);
	}

	private void init(int priorityLevel) {
		setName("PrioritySettingDialog");
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");
		levelBox.setName("PriorityComboBox");
		setTitle(res.getString("Priority_Setting"));
		// The window's close box does nothing by itself; the listener below routes it to the
		// Cancel handler, so closing always disposes.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButtonActionPerformed(null);
			}
		});
		DbFrame.frame.enableDialogHelp(this.getRootPane(), helpButton, "PrioritySettingDialog", null);
		levelBox.addItem("1 " + res.getString("Low"));
		levelBox.addItem("2 " + res.getString("Normal"));
		levelBox.addItem("3 " + res.getString("High"));
		// Combo index is level minus 1, so level 3 selects High; any value outside 1 to 3, such as
		// 0 or 5, falls back to index 1, Normal.
		if (priorityLevel >= 1 && priorityLevel <= 3)
			levelBox.setSelectedIndex(priorityLevel - 1);
		else
			levelBox.setSelectedIndex(1);
		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 10, 15));
		contentPanel.add(new JLabel(res.getString("Priority_Level")));
		contentPanel.add(levelBox);
		Container container = getContentPane();
		container.add(contentPanel);
		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		container.add(buttonPanel, "South");
	}

	public void okButtonActionPerformed(ActionEvent e) {
		// Index plus 1 gives back the level: for connection 17 with High chosen the text is "call
		// SETPRIORITY(17, 3)".
		String sql = "call SETPRIORITY(" + connectionID + ", " + (levelBox.getSelectedIndex() + 1) + ")";
		// The success message appears only when executeSQL returns true; the dialog closes
		// whatever the result.
		if (DatabaseConnection.executeSQL(DbFrame.frame, sql))
			GuiUt.showSuccessDlg(this, res.getString("Set_priority_successfully"), null);
		setVisible(false);
		dispose();
	}

	/**
	 * Also called with a null event from windowClosing, so the event must not be used here.
	 */
	public void cancelButtonActionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}
}
