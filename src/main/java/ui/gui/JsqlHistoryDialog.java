/*
 * Shows the earlier commands of the UI's history, newest first, in a modal dialog owned by the
 * main frame. The list is filled once in jbInit. OK, or a double click that calls the same
 * handler, copies the selected command into the console through inputCmd and disposes the dialog,
 * while Cancel only disposes it.
 */
package ui.gui;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The dialog listing all previous commands, the latest first; OK (or a double click) puts the
 * chosen one into the command line.
 */
public class JsqlHistoryDialog extends JDialog
{
	private JsqlGUI ui = null;
	private JList cmdList = new JList();
	private DbaButton okButton = new DbaButton(new Dimension(80, 24), "OK", 'O',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"),
			new ReflectionAction(this, "okButtonActionPerformed"));
	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), "Cancel", 'C',
			DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"),
			new ReflectionAction(this, "cancelButtonActionPerformed"));

	public JsqlHistoryDialog(JsqlGUI ui)
	{
		super(ui.getFrame(), "History", true);
		this.ui = ui;
		jbInit();
		pack();
	}

	private void jbInit()
	{
		setName("HistoryDialog");
		cmdList.setName("HistoryList");
		okButton.setName("OKButton");
		cancelButton.setName("CancelButton");

		// the last entry of the history is the place of the command being typed
		ArrayList<String> cmds = ui.getCmdLists();
		Vector<String> items = new Vector<String>();
		// Starts at size-2 to skip that last slot and walks backwards, so [a, b, c, typing] lists
		// c, b, a; an empty or one-entry history yields an empty list with nothing selected.
		for (int i = cmds.size() - 2; i >= 0; i--)
			items.add(cmds.get(i));
		cmdList.setListData(items);
		cmdList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The newest command is preselected so OK works at once.
		if (items.size() > 0)
			cmdList.setSelectedIndex(0);
		cmdList.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				if (e.getClickCount() == 2)
					okButtonActionPerformed(null);
			}
		});

		JScrollPane scroll = new JScrollPane(cmdList);
		scroll.setPreferredSize(new Dimension(420, 240));
		scroll.setBorder(BorderFactory.createTitledBorder("Previous commands"));
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		getContentPane().add(scroll, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
	}

	public void okButtonActionPerformed(ActionEvent e)
	{
		Object cmd = cmdList.getSelectedValue();
		// With nothing selected, OK just closes the dialog.
		if (cmd != null)
			ui.getFrame().getSimulator().inputCmd((String) cmd);
		setVisible(false);
		dispose();
	}

	public void cancelButtonActionPerformed(ActionEvent e)
	{
		setVisible(false);
		dispose();
	}
}
