package ui.gui;

import controller.UIManager;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.HashMap;

import javax.swing.SwingUtilities;

import ui.IsqlStatus;
import ui.Jsql2Preferences;
import ui.JsqlUI;

/**
 * The window mode of Jsql2: the main frame with its console. Commands typed in the console run
 * through the UIManager; their output goes to the console, or to the print-to file when one is set.
 */
public class JsqlGUI extends JsqlUI
{
	private JsqlFrame frame = null;
	private UIManager uiManager = null;
	private BufferedWriter writer = null; // print-to file, null for the console
	private volatile boolean fetchAborted = false; // Abort Fetch: stop reading the rows of the current query
	private volatile boolean scriptAborted = false; // Abort Script: run no more commands of the script

	public JsqlGUI()
	{
		this(new HashMap<String, String>());
	}

	/**
	 * @param paras command line options: -ienc, -o, -oenc
	 */
	public JsqlGUI(HashMap<String, String> paras)
	{
		// the preferences first: the menu bar reads them through this UI
		Jsql2Preferences pref = Jsql2Preferences.getPreferencesXml(this);
		try
		{
			pref.setPreferences();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		uiManager = new UIManager(this);
		frame = new JsqlFrame(this);
		// the options win over the saved settings (which the menu bar has read again)
		setIsqlStatus(IsqlStatus.IENC, paras.get("-ienc"));
		setIsqlStatus(IsqlStatus.PRINTTO, paras.get("-o"));
		setIsqlStatus(IsqlStatus.OENC, paras.get("-oenc"));
		openWriter();
		frame.setSize(pref.getSize());
		frame.setLocation(pref.getLocation());
		frame.setVisible(true);
		frame.getSimulator().simulatorRequireFocus();
	}

	public JsqlFrame getFrame()
	{
		return frame;
	}

	@Override
	public UIManager getUIManager()
	{
		return uiManager;
	}

	/**
	 * The GUI reads its commands from the console (callUIManagerToProcess(String)).
	 */
	@Override
	public void callUIManagerToProcess()
	{
	}

	/**
	 * Run one command typed in the console.
	 */
	public void callUIManagerToProcess(String cmd)
	{
		frame.getStatusBar().setRunningStatus();
		uiManager.process(cmd);
		frame.getStatusBar().setReadyStatus();
	}

	/**
	 * Runs a script on its own thread (its processing updates the console's prompt and waits for
	 * the event thread); Abort Fetch and Abort Script are enabled while it runs.
	 */
	public void runScript(final Reader reader)
	{
		fetchAborted = false;
		scriptAborted = false;
		setScriptRunning(true);
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					uiManager.process(reader);
					reader.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				finally
				{
					SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							setScriptRunning(false);
						}
					});
				}
			}
		}, "Jsql2 script").start();
	}

	private void setScriptRunning(boolean running)
	{
		frame.getJMenuBar().setAbortFetchEnabled(running);
		frame.getToolBar().setAbortFetchEnabled(running);
		if (running)
			frame.getStatusBar().setRunningStatus();
		else
			frame.getStatusBar().setReadyStatus();
	}

	public void abortFetch()
	{
		fetchAborted = true;
	}

	/** Stops the script after the current command, and the fetch of that command. */
	public void abortScript()
	{
		scriptAborted = true;
		fetchAborted = true;
	}

	public boolean isFetchAborted()
	{
		return fetchAborted;
	}

	public void setFetchAborted(boolean aborted)
	{
		fetchAborted = aborted;
	}

	public boolean isScriptAborted()
	{
		return scriptAborted;
	}

	@Override
	public void openWriter()
	{
		writer = null;
		String printto = getIsqlStatus(IsqlStatus.PRINTTO);
		if (printto.equalsIgnoreCase("off"))
			return;
		try
		{
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(printto),
					getIsqlStatus(IsqlStatus.OENC)));
		}
		catch (IOException e)
		{
			output("Error : " + printto + ": " + e.getMessage() + "\n");
		}
	}

	@Override
	public void output(final String message)
	{
		if (writer != null)
		{
			try
			{
				writer.write(message);
				writer.flush();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			return;
		}
		if (frame == null || frame.getSimulator() == null)
			return;
		if (SwingUtilities.isEventDispatchThread())
			frame.getSimulator().appendMessage(message);
		else
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					frame.getSimulator().appendMessage(message);
				}
			});
	}

	@Override
	public void closeWriter()
	{
		if (writer == null)
			return;
		try
		{
			writer.close();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		writer = null;
	}
}
