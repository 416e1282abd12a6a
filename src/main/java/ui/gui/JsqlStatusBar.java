package ui.gui;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import ui.JsqlUI;

/**
 * Class for the window ui status bar.
 * 
 */
public class JsqlStatusBar extends JPanel
{
	/**
	 * READY is also the label's initial text.
	 */
	public static final String READY = "Ready"; // the ready status
	public static final String RUNNING = "Command executing now..."; // the running status

	/*
	 * objects for constructing UI.
	 */
	private JLabel statusLabel = new JLabel(READY); // label for show the status

	private JsqlUI ui = null; // UI

	/**
	 * Class constructor.
	 */
	public JsqlStatusBar(JsqlUI ui)
	{
		this.ui = ui;
		setLayout(new FlowLayout(FlowLayout.LEFT));
		// Not focusable, so keyboard traversal skips the status text.
		statusLabel.setFocusable(false);
		add(statusLabel);
	}

	/**
	 * Return the status of this bar.
	 */
	public String getStatus()
	{
		return statusLabel.getText();
	}

	/**
	 * Set the status ready.
	 */
	public void setReadyStatus()
	{
		statusLabel.setText(READY);
		// Revalidate so the layout adjusts to the width of the new text.
		this.validate();
	}

	/**
	 * Set the status running.
	 */
	public void setRunningStatus()
	{
		statusLabel.setText(RUNNING);
		this.validate();
	}

	/**
	 * Set the status as given status.
	 * 
	 * @param status
	 *            the new status
	 */
	public void setStatus(String status)
	{
		statusLabel.setText(status);
		this.validate();
	}
}
