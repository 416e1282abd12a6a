package ui.gui;

import zenvedex.GuiUt;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

/**
 * Class for the tool bar in the JSQL main window.
 * 
 */
public class JsqlToolBar extends JToolBar
{
	// the maximum length of string to display in history panel.
	private static final int MAX_LEN = 50;
	
	/*
	 * objects for costructing UI.
	 */
	private JsqlGUI ui = null;
	
	private JButton connectButton = new JButton(); // button for connect to database
	private JButton disConnectButton = new JButton(); // button for disconnect the connected database
	private JButton abortCMDButton = new JButton(); // button for abort the current command running
	private JButton abortFetchButton = new JButton(); // button for abort the fetching rows (result)
	private JButton historyButton = new JButton(); // button to open the dialog showing previous exectued commnads
	private JButton historyListButton = new JButton(); // button to open the popup list of previous exectued commnads
	private JComboBox consList = new JComboBox(); // combobox to set the active connection

	// previous command list
	private ArrayList<String> cmds = null;
	
	/**
	 * Class constructor.
	 * @param ui the UI that conatins this toolbar.
	 */
	public JsqlToolBar(JsqlGUI ui)
	{		
		this.ui = ui;
		init();
	}
	
	/*
	 * initialize this toolbar.
	 */
	private void init()
	{
	
		// use FlowLayout to let the buttons be in one row.
		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
	
		// no change on the tool bar location.
		setFloatable(false);
		setBorder(BorderFactory.createEtchedBorder());
	
		// add buttons into toolbar
		add(connectButton);
		add(disConnectButton);
		add(abortCMDButton);
		add(abortFetchButton);
		add(historyButton);
		add(historyListButton);
	
		// add connections list
		consList.setPreferredSize(new Dimension(160, 24));
		// Eight fixed slots. A slot's index is the connection id passed to
		// ui.setCurrentConnectionID, and setConnectionsListItem rewrites slots by this index.
		for (int i = 0; i < 8; i++)
		{
			consList.addItem((i + 1) + ": not connected yet");
		}
		// The listener is added after the items are filled, so auto-selecting item 0 does not call
		// the UI. A change fires deselect and select events, and both run the handler with the
		// same selected index.
		consList.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				consListItemChanged(e);
			}
		});
		add(consList);
	
		// set button texts and actions
		setButtonTexts();
		setNames();
	
		// Each string must match a public handler name in this class.
		connectButton.addActionListener(new ReflectionAction(this, "connectButtonActionPerformed"));
	
		disConnectButton.addActionListener(new ReflectionAction(this, "disConnectButtonActionPerformed"));
	
		abortCMDButton.addActionListener(new ReflectionAction(this, "abortCMDButtonActionPerformed"));
	
		abortFetchButton.addActionListener(new ReflectionAction(this, "abortFetchButtonActionPerformed"));
	
		historyButton.addActionListener(new ReflectionAction(this, "historyButtonActionPerformed"));
	
		historyListButton.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/down.gif"));
		historyListButton.setPreferredSize(new Dimension(15, 27));
		// A mouse listener is used because the popup is placed relative to the press point.
		historyListButton.addMouseListener(new MouseAdapter()
		{
			public void mousePressed(MouseEvent e)
			{
				historyListButtonPerformed(e);
			}
		});
	
		// This override sets only the child components, not the toolbar itself. It must run after
		// every add, because it walks the current children.
		setFocusable(false);
		disConnectButton.setEnabled(false);
		setAbortFetchEnabled(false);
	}

	/**
	 * Set the focusability of all components in this toolbar.
	 * 
	 * @param isFocusAble
	 *            true if the components are focusable.
	 */
	public void setFocusable(boolean isFocusAble)
	{
		Component[] components = getComponents();
	
		for (int i = 0; i < components.length; i++)
		{
			components[i].setFocusable(isFocusAble);
		}
	}

	/**
	 * Set the text of the buttons.
	 * */
	private void setButtonTexts()
	{
		connectButton.setText("Connect");
		disConnectButton.setText("Disconnect");
		abortCMDButton.setText("Abort Command");
		abortFetchButton.setText("Abort Fetch");
		historyButton.setText("History");
	}

	/**
	 * Set the names of the components.
	 */
	private void setNames()
	{
		this.setName("JsqlToolBar");
		connectButton.setName("ConnectButton");
		disConnectButton.setName("DisconnectButton");
		abortCMDButton.setName("AbortCMDButton");
		abortFetchButton.setName("AbortFetchButton");
		historyButton.setName("HistoryButton");
		historyListButton.setName("HistoryListButton");
		consList.setName("ConnectionsList");
	}

	/**
	 * Called when user change the connection selection.
	 */
	private void consListItemChanged(ItemEvent e)
	{
		// The connection id must be set before the connected state is queried, because that query
		// uses the current id.
		ui.setCurrentConnectionID(consList.getSelectedIndex());
		if (ui.isCurrentConnectionConnected())
		{
			ui.getFrame().getJMenuBar().initConPropComps();
			ui.getFrame().getJMenuBar().setConPropCompsEnabled(true);
			setToolBarStatus(true);
		}
		else
		{
			ui.getFrame().getJMenuBar().setConPropCompsEnabled(false);
			setToolBarStatus(false);
		}
	}

	/*
	 * set the disconnect button status: enabled if the current connection is connected.
	 */
	private void setToolBarStatus(boolean enabled)
	{
		disConnectButton.setEnabled(enabled);
	}

	/**
	 * set the toolbar connection item.
	 * 
	 * @param index
	 *            the index
	 * @param value
	 *            the connection name
	 */
	public void setConnectionsListItem(int index, String value)
	{
		// The default JComboBox constructor supplies a DefaultComboBoxModel. The index must be 0
		// to 7. The select call after the replace fires consListItemChanged for that slot.
		DefaultComboBoxModel m = (DefaultComboBoxModel) consList.getModel();
		m.removeElementAt(index);
		m.insertElementAt(value, index);
		consList.setSelectedIndex(index);
	}

	/**
	 * Return the current selected connection's index.
	 */
	public int getConnectionListIndex()
	{
		return consList.getSelectedIndex();
	}

	/**
	 * Enable or disable the abort fetch button.
	 * 
	 * @param isEnabled
	 *            , true if this button is enable.
	 * */
	public void setAbortFetchEnabled(boolean isEnabled)
	{
		abortFetchButton.setEnabled(isEnabled);
	}

	/**
	 * Called when user click connect button.
	 */
	public void connectButtonActionPerformed(ActionEvent e)
	{
		ui.getFrame().getJMenuBar().databaseConnectActionPerformed(null);
	}

	/**
	 * Called when user click disConnect button.
	 */
	public void disConnectButtonActionPerformed(ActionEvent e)
	{
		ui.getFrame().getJMenuBar().databaseDisconnectActionPerformed(null);
	}
	
	/**
	 * Called when user click abort CMD button
	 */
	public void abortCMDButtonActionPerformed(ActionEvent e)
	{
		ui.getFrame().getJMenuBar().cmdAbortCMDActionPerformed(null);
	}

	/**
	 * Called when user click abort fetch button
	 */
	public void abortFetchButtonActionPerformed(ActionEvent e)
	{
		ui.getFrame().getJMenuBar().cmdAbortFetchActionPerformed(null);
	}
	
	/**
	 * Called when user click history button.
	 */
	public void historyButtonActionPerformed(ActionEvent e)
	{
		JsqlHistoryDialog dlg = new JsqlHistoryDialog(ui);
		GuiUt.setCenterLocation(ui.getFrame(), dlg);
		dlg.setVisible(true);
	}
	
	/**
	 * Called when user click dropdown button.
	 * @param e the mouse event
	 */
	public void historyListButtonPerformed(MouseEvent e)
	{
		JMenuItem item = null;
		JPopupMenu pop = new JPopupMenu();
		// The newest entry is left out and items run newest first from size-2. With 5 entries the
		// popup shows indices 3, 2, 1, 0; with 14 entries it shows 12 down to 3.
		cmds = ui.getCmdLists();
		int size = cmds.size();
		// With fewer than two entries no popup is shown.
		if (size < 2) return;
		// This branch shows at most nine items (size 10 shows 9); the other branch always shows
		// ten.
		if (size <= 10) // avoid index -1
		{
			for (int i = size - 2; i >= 0; i--)
			{
				// A final copy is needed for the listener to capture.
				final String cmd = (String) cmds.get(i);
				String shownCmd = cmd;
				
				//to Max len the display of cmd
				if (shownCmd.length() > MAX_LEN)
				{	
					// A 60-character command is shown as its first 50 characters plus "...". The
					// menu item still inserts the full command.
					shownCmd = shownCmd.substring(0, MAX_LEN) + "...";
				}
				item = new JMenuItem(shownCmd);
				// Item names come from the shown text, so identical or same-prefix commands share
				// a name.
				item.setName(shownCmd);
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ui.getFrame().getSimulator().inputCmd(cmd);
					}
				});
				pop.add(item);
			}
		}
		else
		{
			for (int i = 0; i < 10; i++)
			{
				final String cmd = (String) cmds.get(size - 2 - i);
				String shownCmd = cmd;
				
				//to Max len the display of cmd
				if (shownCmd.length() > MAX_LEN)
				{	
					shownCmd = shownCmd.substring(0, MAX_LEN) + "...";
				}
				item = new JMenuItem(shownCmd);
				item.setName(shownCmd);
				item.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						ui.getFrame().getSimulator().inputCmd(cmd);
					}
				});
				pop.add(item);
			}
		}
		// The popup opens 10 pixels below the press point on the dropdown button.
		pop.show(historyListButton, e.getX(), e.getY() + 10);
	}
}
