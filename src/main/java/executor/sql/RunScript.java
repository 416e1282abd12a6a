package executor.sql;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

import javax.swing.SwingUtilities;

import ui.IsqlStatus;
import ui.JsqlUI;
import ui.gui.JsqlGUI;

/**
 * run 'file': runs the commands of a script file (read in the input encoding; a relative name is
 * taken in the work directory). From the GUI's event thread the script runs on its own thread,
 * since the script processing updates the GUI's prompt and waits for it.
 */
public class RunScript extends SqlCommand {
	private JsqlUI ui = null;
	private String fileName = null;

	public RunScript(JsqlUI ui, String fileName) {
		this.ui = ui;
		this.fileName = fileName;
	}

	@Override
	public void execute() {
		File f = new File(fileName);
		if (!f.isAbsolute())
			f = new File(ui.getIsqlStatus(IsqlStatus.WORK_DIR), fileName);
		if (!f.isFile()) {
			ui.getUIManager().getReporter().error(f.getAbsolutePath() + " does not exist!");
			return;
		}
		final Reader reader;
		try {
			reader = new InputStreamReader(new FileInputStream(f), ui.getIsqlStatus(IsqlStatus.IENC));
		} catch (IOException e) {
			ui.getUIManager().getReporter().error(e.getMessage());
			return;
		}
		// from the GUI's event thread the script runs on its own thread
		if (ui instanceof JsqlGUI && SwingUtilities.isEventDispatchThread()) {
			((JsqlGUI) ui).runScript(reader);
			return;
		}
		ui.getUIManager().process(reader);
		try {
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
