/*
 * Lets the user pick which CPUs a database connection may run on and sends that choice to the
 * server as a string of 0 and 1 flags. The constructor builds one check box per CPU, ticks them
 * from the incoming mask, then shows the modal dialog, so it returns only after the dialog is
 * closed. OK rebuilds the mask from the boxes and issues a SETAFFINITY call. Cancel and the window
 * close button both just dispose.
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

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Dialog that is used to setting the affinity.
 * 
 */
@SuppressWarnings("serial")
public class AffinitySettingDlg extends JDialog {

	private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), res
			.getString("OK"), 'O', DBAImageResource.getResource(this
			.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
			"okButtonActionPerformed"));

	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), res
			.getString("Cancel"), 'C', DBAImageResource.getResource(this
			.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this,
			"cancelButtonActionPerformed"));

	private HelpButton helpButton = new HelpButton();

	private Frame frame = null;
	private String connectionID = null;
	/**
	 * Number of check boxes built; the incoming mask must be non-null and no longer than this,
	 * since each of its characters indexes cpuList.
	 */
	private int cpunumbers = 1;
	private String affinityMask = null;

	/**
	 * Holds the boxes in CPU order, so index i is cpu i, which both the mask reader and the mask
	 * writer rely on.
	 */
	private ArrayList<JCheckBox> cpuList = new ArrayList<JCheckBox>();

	public AffinitySettingDlg(Frame frame, String connectionID,
			int cpunumbers, String affinityMask) {
		super(frame, true);
		this.frame = frame;
		this.connectionID = connectionID;
		this.cpunumbers = cpunumbers;
		this.affinityMask = affinityMask;

		init();
		setPreferredSize(new Dimension(400, 200));
		pack();
		GuiUt.setCenterLocation(frame, this);

		// Because the dialog is modal, this call blocks until OK or Cancel disposes it.
		this.setVisible(true);
	}

	public void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);

		// Window opened event
		if (e.getID() == WindowEvent.WINDOW_OPENED) {

			// Set focus on first component
			okButton.requestFocus();
		}
	}

	private void init() {

		setName("AffinitySettingDialog");
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");

		// Set title
		this.setTitle(res.getString("Affinity_Setting"));
		// Closing the window is routed to the Cancel handler instead of the default hiding.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		WindowAdapter closeListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButtonActionPerformed(null);
			}
		};
		addWindowListener(closeListener);

		// Enable F1 help and help button
		DbFrame.frame.enableDialogHelp(this.getRootPane(), helpButton,
				"AffinitySettingDialog", null);

		JPanel contentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		contentPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(BorderFactory
						.createLineBorder(Color.LIGHT_GRAY, 1, true), "",
						TitledBorder.LEFT,
						TitledBorder.TOP), BorderFactory
				.createEmptyBorder(5, 10, 5, 10)));

		JCheckBox cpuCheckBox = null;

		for (int i = 0; i < cpunumbers; i++) {
			cpuCheckBox = new JCheckBox("cpu" + i);
			cpuCheckBox.setName("CPU" + i);
			cpuCheckBox.setSelected(false);
			contentPanel.add(cpuCheckBox);
			cpuList.add(cpuCheckBox);
		}

		Container container = getContentPane();
		container.add(contentPanel);

		JPanel buttonPanel = new JPanel(new FlowLayout());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(helpButton);
		container.add(buttonPanel, "South");

		initAffinityMask();
	}

	// The mask is read from its last character, which belongs to cpu0
	private void initAffinityMask() {
		String mask = this.affinityMask;
		int maskLen = mask.length();
		int len = maskLen;
		String flag = null;
		JCheckBox cpuCheckBox = null;

		// Each pass takes the current last character as the flag for cpu i and trims it off, so
		// mask "0101" with four CPUs ticks cpu0 and cpu2 and clears cpu1 and cpu3. CPUs beyond the
		// mask's length keep the unticked state set when their boxes were created.
		for (int i = 0; i < maskLen; i++) {
			flag = mask.substring(len - 1);
			mask = mask.substring(0, len - 1);
			len--;

			cpuCheckBox = cpuList.get(i);

			// Any character other than "1" counts as not selected.
			if (flag.equals("1")) {
				cpuCheckBox.setSelected(true);
			} else {
				cpuCheckBox.setSelected(false);
			}
		}
	}

	public void okButtonActionPerformed(ActionEvent e) {

		String mask = null;
		boolean isOK = false;
		StringBuffer buf = new StringBuffer();

		// Walks from the highest CPU down so cpu0 ends up as the last character, mirroring
		// initAffinityMask; with four CPUs and cpu0 and cpu2 ticked the mask is "0101".
		for (int i = this.cpunumbers - 1; i >= 0; i--) {
			if (cpuList.get(i).isSelected()) {
				buf.append("1");
			} else {
				buf.append("0");
			}
		}

		mask = buf.toString();
		// The connection ID goes into the call unquoted and the mask as a string literal, for
		// example call SETAFFINITY(7, '0101').
		String sql = "call SETAFFINITY(" + connectionID + ", '" + mask + "')";

		isOK = DatabaseConnection.executeSQL(DbFrame.frame, sql);

		// The success message appears only when executeSQL returns true; the dialog closes whether
		// or not the call succeeded.
		if (isOK) {
			GuiUt.showSuccessDlg(this, res
					.getString("Set_CPU_affinity_successfully"), null);
		}

		setVisible(false);
		dispose();
	}


	public void cancelButtonActionPerformed(ActionEvent e) {
		setVisible(false);
		dispose();
	}

}
