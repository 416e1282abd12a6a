/*
 * Shows a modal list of two creation options and records which one the user accepts, so the caller
 * can read it through getChoice once the dialog is closed. Every constructor fills the list and
 * lays out the buttons through jbInit before packing. OK, a double click on a row, or Cancel then
 * stores the result and disposes the dialog. The stored value stays -1 unless an enabled entry is
 * accepted.
 */
package dalravia.MenuObject;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.listCell.DBAListCellRenderer;
import zenvedex.listCell.DBAListNode;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class CreateReplicationDlg extends JDialog {

	private JList OptionList = new JList();

	private int choice = -1;

	private String table_owner = null;
	private String table_name = null;

	/**
	 * Passes the title and modality to JDialog, although jbInit then replaces the title with the
	 * localized one.
	 */
	public CreateReplicationDlg(Frame frame, String title, boolean modal) {
		this(frame, title, modal, null, null);
	}

	public CreateReplicationDlg(Frame frame, String title, boolean modal,
			String tbowner, String tbname) {
		super(frame, title, modal);
		table_owner = tbowner;
		table_name = tbname;
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor for the CreateReplicationDlg object
	 * 
	 * @param frame
	 *            parent frame
	 */
	public CreateReplicationDlg(Frame frame) {
		this(frame, null, null);
	}

	/**
	 * Unlike the four-argument form, this one is always modal and the title comes only from
	 * jbInit; if jbInit throws, the trace is printed and the dialog is left partly built.
	 */
	public CreateReplicationDlg(Frame frame, String tbowner, String tbname) {
		super(frame);
		setModal(true);
		table_owner = tbowner;
		table_name = tbname;
		try {
			jbInit();
			pack();
			setResizable(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Runs after the default window handling so the focus request comes once the window is open;
	 * OK_Button already exists here because field initializers run before any constructor body.
	 */
	public void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);

		// Window opened event
		if (e.getID() == WindowEvent.WINDOW_OPENED) {

			// Set focus on first component
			OK_Button.requestFocus();
		}
	}
	/**
	 * The string passed to ReflectionAction matches the public handler OK_Button_actionPerformed
	 * below, so the two names must be kept in step.
	 */
	private DbaButton OK_Button = new DbaButton(new Dimension(80, 24), // size
			DbFrame.frame.res.getString("OK"), // title
			'O', // shortcut
			DBAImageResource.getResource(this.getClass(),
					"/dbautimages/ok.gif"), new ReflectionAction(this,
					"OK_Button_actionPerformed"));

	private void jbInit() throws Exception {

		// Name components
		setName("CreateRepDialog");
		OptionList.setName("OptionList");

		HelpButton Help_Button = new HelpButton();
		JPanel panel1 = new JPanel();
		JScrollPane jScrollPane1 = new JScrollPane();
		JPanel jPanel1 = new JPanel();

		// Set title
		setTitle(DbFrame.frame.res.getString("Create_Replication"));

		panel1.setLayout(new BorderLayout(5, 5));
		panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24), // size
				DbFrame.frame.res.getString("Cancel"), // title
				'C', // shortcut
				DBAImageResource.getResource(this.getClass(),
						"/dbautimages/cancel.gif"), new ReflectionAction(this,
						"Cancel_Button_actionPerformed"));

		// Set up list
		OptionList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		OptionList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				OptionList_mouseClicked(e);
			}
		});

		DbFrame.frame.enableDialogHelp(getRootPane(), Help_Button,
				"replication.create", null);

		panel1.setPreferredSize(new Dimension(280, 350));

		// add components

		this.getContentPane().add(panel1);

		OK_Button.setName("OKButton");
		Cancel_Button.setName("CancelButton");

		jPanel1.add(OK_Button, null);
		jPanel1.add(Cancel_Button, null);
		jPanel1.add(Help_Button, null);

		// Fills the list model before the renderer and scroll pane are attached.
		getListNode();
		DBAListCellRenderer renderer = new DBAListCellRenderer();
		OptionList.setCellRenderer(renderer);

		jScrollPane1.getViewport().add(OptionList, null);
		panel1.add(jScrollPane1, BorderLayout.CENTER);
		panel1.add(jPanel1, BorderLayout.SOUTH);

	}

	private void getListNode() {
		DefaultListModel model = new DefaultListModel();
		model.addElement(new CreateObjectListNode(13));
		model.addElement(new CreateObjectListNode(12));

		OptionList.setModel(model);
		// Preselects the first row so OK has a value to act on without any click.
		OptionList.setSelectedIndex(0);
	}

	/**
	 * Returns the accepted node's value, or -1 after Cancel or after the window is closed another
	 * way, since only OK_Button_actionPerformed sets a different value.
	 */
	public int getChoice() {
		return choice;
	}

	public void OK_Button_actionPerformed(ActionEvent e) {

		Object object = OptionList.getSelectedValue();
		if (object instanceof DBAListNode) {
			DBAListNode node = (DBAListNode) object;
			// A disabled entry shows an error and returns without closing, so the user can pick
			// another row.
			if (!node.isEnable()) {
				GuiUt.showErrorDlg(this, node.toString() + " is not enable.",
						null);
				return;
			}
		}

		choice = ((CreateObjectListNode) object).choice;
		setVisible(false);
		dispose();
	}

	public void Cancel_Button_actionPerformed(ActionEvent e) {
		choice = -1;
		setVisible(false);
		dispose();
	}

	private void OptionList_mouseClicked(MouseEvent e) {
		// Only a double click accepts; it reuses the OK path, which does not read its event, so
		// null is passed.
		if (e.getClickCount() == 2)
			OK_Button_actionPerformed(null);
	}
}
