package executor.isql;

import java.io.File;
import java.nio.charset.Charset;

import ui.IsqlStatus;
import ui.JsqlUI;

/**
 * set showtime / linewidth / printto / workdir / login timeout / blobshow / blobpref / blobwidth /
 * output encoding: changes one ISQL setting (the parser has checked the form of the value).
 */
public class SetOption extends IsqlCommand {

	private JsqlUI ui = null;
	private int key = 0;
	private String value = null;
	private String error = null;

	public SetOption(JsqlUI ui, int key, String value) {
		this.ui = ui;
		this.key = key;
		this.value = value;
	}

	public void execute() {
		switch (key) {
			case IsqlStatus.WORK_DIR :
				File dir = new File(value);
				if (!dir.isDirectory()) {
					error = "Path does not exist!";
					break;
				}
				ui.setIsqlStatus(key, dir.getAbsolutePath());
				break;
			case IsqlStatus.PRINTTO :
				// the old writer is closed unless it is stdout/the console
				if (!ui.getIsqlStatus(IsqlStatus.PRINTTO).equalsIgnoreCase("off"))
					ui.closeWriter();
				ui.setIsqlStatus(key, value);
				ui.openWriter();
				break;
			case IsqlStatus.OENC :
				if (!isCharset(value)) {
					error = "Unsupported encoding: " + value;
					break;
				}
				new SetOutputEncode().setOutputEncoding(ui, value);
				break;
			default :
				ui.setIsqlStatus(key, value);
		}
		isSuccessful = error == null;
		if (!isSuccessful)
			ui.getUIManager().getReporter().error(error);
	}

	private boolean isCharset(String name) {
		try {
			return Charset.isSupported(name);
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	public String getMessage() {
		return error;
	}
}
