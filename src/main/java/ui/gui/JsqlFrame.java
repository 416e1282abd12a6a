/*
 * Builds the main window with the menu bar, the tool bar to the north, the command console in the
 * centre and the status bar to the south, each made with the same JsqlGUI, and hands them to that
 * UI through getters.
 */
package ui.gui;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import ui.Jsql2Preferences;

/**
 * The Jsql2 main window: menu bar, tool bar, console and status bar.
 * Closing it saves the preferences and closes all connections (as Database > Exit).
 */
public class JsqlFrame extends JFrame
{
	private JsqlGUI ui = null;
	private JsqlMenuBar menuBar = null;
	private JsqlToolBar toolBar = null;
	private JsqlCmdSimulator simulator = null;
	private JsqlStatusBar statusBar = null;

	public JsqlFrame(JsqlGUI ui)
	{
		this.ui = ui;
		jbInit();
	}

	private void jbInit()
	{
		setTitle("Jsql2");
		setName("JsqlFrame");
		// The frame does not close itself; the listener below saves the preferences and then
		// leaves closing to the menu bar's exit handler.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		menuBar = new JsqlMenuBar(ui);
		toolBar = new JsqlToolBar(ui);
		simulator = new JsqlCmdSimulator(ui);
		simulator.setName("JsqlCmdSimulator");
		statusBar = new JsqlStatusBar(ui);
		setJMenuBar(menuBar);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(simulator, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				Jsql2Preferences.getPreferencesXml(ui).save();
				menuBar.databaseExitActionPerformed(null);
			}
		});
	}

	@Override
	public JsqlMenuBar getJMenuBar()
	{
		// The cast holds because jbInit installs a JsqlMenuBar; any other menu bar set later would
		// make it throw.
		return (JsqlMenuBar) super.getJMenuBar();
	}

	public JsqlToolBar getToolBar()
	{
		return toolBar;
	}

	public JsqlCmdSimulator getSimulator()
	{
		return simulator;
	}

	public JsqlStatusBar getStatusBar()
	{
		return statusBar;
	}

	public void showToolBar()
	{
		toolBar.setVisible(true);
		// validate lays out the BorderLayout again so the console takes or gives back the bar's
		// space; the status bar methods do the same.
		validate();
	}

	public void hideToolBar()
	{
		toolBar.setVisible(false);
		validate();
	}

	public void showStatusBar()
	{
		statusBar.setVisible(true);
		validate();
	}

	public void hideStatusBar()
	{
		statusBar.setVisible(false);
		validate();
	}
}
