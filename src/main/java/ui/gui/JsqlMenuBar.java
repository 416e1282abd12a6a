/*
 * Builds the application's menu bar and turns each menu choice into a command-line action. Every
 * item gets a ReflectionAction naming one of the public handler methods below. Most handlers build
 * a command string, place it on the simulator's command line, echo it through the reporter as
 * "jsql> ...", record it in a numbered status slot on gui, add it to the history lists, and finish
 * with cmdLineKeyPressed(null). State shared across calls is the gui reference, two flags that
 * remember the last committed radio choice, and a help broker built on first use. The constructor
 * must set gui before init() runs, because the selections and labels are filled in from gui's
 * status slots.
 */
package ui.gui;

import zenvedex.AboutBox;
import zenvedex.GuiUt;
import zenvedex.JdmConfig;
import zenvedex.ShowIntegerInputDlg;
import zenvedex.ShowSimpleInputDlg;
import zenvedex.comp.DbaFileFilter;
import zenvedex.comp.DbaJCheckBoxMenuItem;
import zenvedex.comp.DbaJRadioButtonMenuItem;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.ReflectionAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.JFileChooser;
import javax.swing.JMenuBar;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.undo.UndoManager;
import javax.help.HelpBroker;
import javax.help.HelpSet;

import ui.ConnectionStatus;
import ui.IsqlStatus;
import ui.Jsql2Preferences;

/**
 * This component represente the menu bar for the application.
 */
public class JsqlMenuBar extends JMenuBar {

	/**
	 * Assigned in the constructor, like the three help items. It must exist before init(), because
	 * initGUI adds it to the bar.
	 */
	private DbaMenu helpMenu;

	/**
	 * Cut-off length used by getFormatText. Info of 20 or more characters keeps only its first 20
	 * and gets "..." appended, so labels such as Work Dir and the print-to Other item stay short.
	 */
	private static final int MAX_LEN = 20;

	/**
	 * Points to the ConnectionStatus array itself; it is not a copy. The input date items below
	 * use indices 0 to 12, so the array needs at least 13 entries, and the handlers map a selected
	 * item's position back to this same index.
	 */
	private static final String[] DATE_FORMAT = ConnectionStatus.DATE_FORMAT;
	/**
	 * Same arrangement as DATE_FORMAT, for the time items: indices 0 to 12 are used, and positions
	 * map back to the same index.
	 */
	private static final String[] TIME_FORMAT = ConnectionStatus.TIME_FORMAT;
	/**
	 * The encoding items are built from indices 0 to 10. initIsqlValue and the encoding handlers
	 * use those same indices, so the array needs at least 11 entries.
	 */
	private static final String[] LCODE = IsqlStatus.LCODE;

	// Database Menu
	private DbaMenu databaseMenu = new DbaMenu("Database", 'D');

	/**
	 * Each item pairs a label, a mnemonic and a ReflectionAction holding this bar and a handler
	 * name. The string matches a public method below and is the only link to it, so a renamed
	 * handler needs the string changed as well.
	 */
	private DbaMenuItem databaseConnectMenuItem = new DbaMenuItem("Connect",
			'C', new ReflectionAction(this, "databaseConnectActionPerformed"));

	/**
	 * Starts disabled through setConPropCompsEnabled(false) in init. It is switched together with
	 * the other connection-dependent items whenever that method is called.
	 */
	private DbaMenuItem databaseDisconnectMenuItem = new DbaMenuItem(
			"Disconnect", 'D', new ReflectionAction(this,
					"databaseDisconnectActionPerformed"));

	/**
	 * The handler string, capital C included, must match databaseDisConnectAllActionPerformed
	 * exactly.
	 */
	private DbaMenuItem databaseDisconnectAllMenuItem = new DbaMenuItem(
			"Disconnect All", 'A', new ReflectionAction(this,
					"databaseDisConnectAllActionPerformed"));

	private DbaMenuItem databaseShowConsMenuItem = new DbaMenuItem(
			"Show Connections", 'o', new ReflectionAction(this,
					"databaseShowConsActionPerformed"));

	/**
	 * The handler opens a file chooser in the directory held in status slot 6 and runs the chosen
	 * file.
	 */
	private DbaMenuItem databaseRunScriptMenuItem = new DbaMenuItem(
			"Run Script", 'S', new ReflectionAction(this,
					"databaseRunScriptActionPerformed"));

	/**
	 * Commit and Roll Back take their enabled state from setConPropCompsEnabled.
	 */
	private DbaMenuItem databaseCommitMenuItem = new DbaMenuItem("Commit", 'm',
			new ReflectionAction(this, "databaseCommitActionPerformed"));

	private DbaMenuItem databaseRollBackMenuItem = new DbaMenuItem("Roll Back",
			'R', new ReflectionAction(this, "databaseRollBackActionPerformed"));

	/**
	 * Bound to Alt+F4. Its handler closes every open connection before hiding and disposing of the
	 * frame.
	 */
	private DbaMenuItem databaseExitMenuItem = new DbaMenuItem("Exit", 'X',
			new ReflectionAction(this, "databaseExitActionPerformed"),
			KeyStroke.getKeyStroke(KeyEvent.VK_F4, KeyEvent.ALT_MASK));

	//============================================================================
	// Edit Menu

	private DbaMenu editMenu = new DbaMenu("Edit", 'E');

	/**
	 * Ctrl+Z. Works on the UndoManager that the simulator supplies.
	 */
	private DbaMenuItem editUndoMenuItem = new DbaMenuItem("Undo", 'U',
			new ReflectionAction(this, "editUndoActionPerformed"), KeyStroke
					.getKeyStroke(KeyEvent.VK_Z, KeyEvent.CTRL_MASK));

	/**
	 * Cut, Paste, Delete and Select All act only on the command-line text field. Copy is handed to
	 * the simulator's copyAction instead.
	 */
	private DbaMenuItem editCutMenuItem = new DbaMenuItem("Cut", 't',
			new ReflectionAction(this, "editCutActionPerformed"), KeyStroke
					.getKeyStroke(KeyEvent.VK_X, KeyEvent.CTRL_MASK));

	private DbaMenuItem editCopyMenuItem = new DbaMenuItem("Copy", 'C',
			new ReflectionAction(this, "editCopyActionPerformed"), KeyStroke
					.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK));

	private DbaMenuItem editPasteMenuItem = new DbaMenuItem("Paste", 'P',
			new ReflectionAction(this, "editPasteActionPerformed"), KeyStroke
					.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK));

	/**
	 * Has no accelerator. Its handler replaces the command line's current selection with empty
	 * text.
	 */
	private DbaMenuItem editDeleteMenuItem = new DbaMenuItem("Delete", 'D',
			new ReflectionAction(this, "editDeleteActionPerformed"));

	private DbaMenuItem editSelectAllMenuItem = new DbaMenuItem("Select All",
			'S', new ReflectionAction(this, "editSelectAllActionPerformed"),
			KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_MASK));

	/**
	 * Clears the simulator's message board. The command line is left as it is.
	 */
	private DbaMenuItem editClearAllMenuItem = new DbaMenuItem("Clear All", 'l',
			new ReflectionAction(this, "editClearAllActionPerformed"));

	//============================================================================

	// Command Menu
	private DbaMenu cmdMenu = new DbaMenu("Command", 'C');

	/**
	 * Ctrl+Y echoes whatever is typed on the command line and then clears it without running it.
	 */
	private DbaMenuItem cmdAbortCMDMenuItem = new DbaMenuItem("Abort Command",
			'C', new ReflectionAction(this, "cmdAbortCMDActionPerformed"),
			KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK));

	/**
	 * Starts disabled in init. setAbortFetchEnabled switches it together with the Abort Script
	 * item.
	 */
	private DbaMenuItem cmdAbortFetchMenuItem = new DbaMenuItem("Abort Fetch",
			'F', new ReflectionAction(this, "cmdAbortFetchActionPerformed"),
			KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SLASH, KeyEvent.CTRL_MASK));

	private DbaMenuItem cmdAbortScriptMenuItem = new DbaMenuItem(
			"Abort Srcipt", 'S', new ReflectionAction(this,
					"cmdAbortScriptActionPerformed"), KeyStroke.getKeyStroke(
					KeyEvent.VK_BACK_SLASH, KeyEvent.CTRL_MASK));

	/**
	 * Needs an open connection, so setConPropCompsEnabled switches it with the other
	 * connection-dependent items.
	 */
	private DbaMenuItem cmdListTablesMenuItem = new DbaMenuItem("List Tables",
			'L', new ReflectionAction(this, "cmdListTablesActionPerformed"));

	//============================================================================

	// Display Menu

	private DbaMenu displayMenu = new DbaMenu("Display", 'p');

	/**
	 * Swing flips a check-box item's selected state before its action fires. Each display handler
	 * therefore reads isSelected() to decide whether to show or hide.
	 */
	private DbaJCheckBoxMenuItem displayFastRetrieveMenuItem = new DbaJCheckBoxMenuItem(
			"Fast Retrieve", 'F', new ReflectionAction(this,
					"displayFastRetrieveActionPerformed"), KeyStroke
					.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK));

	/**
	 * This item and the other three display toggles are set selected in initIsqlValue, whatever
	 * the saved preferences hold.
	 */
	private DbaJCheckBoxMenuItem displayHSBMenuItem = new DbaJCheckBoxMenuItem(
			"Horizontal Scroll Bar", 'H', new ReflectionAction(this,
					"displayHSBActionPerformed"));

	private DbaJCheckBoxMenuItem displayVSBMenuItem = new DbaJCheckBoxMenuItem(
			"Vertical Scroll Bar", 'V', new ReflectionAction(this,
					"displayVSBActionPerformed"));

	private DbaJCheckBoxMenuItem displayToolBarMenuItem = new DbaJCheckBoxMenuItem(
			"Tool Bar", 'T', new ReflectionAction(this,
					"displayToolBarActionPerformed"));

	private DbaJCheckBoxMenuItem displayStatusBarMenuItem = new DbaJCheckBoxMenuItem(
			"Status Bar", 'S', new ReflectionAction(this,
					"displayStatusBarActionPerformed"));

	/**
	 * Opens a JsqlPreferencesDialog centred on the frame.
	 */
	private DbaMenuItem displayPreferencesMenuItem = new DbaMenuItem(
			"Preferences", 'P', new ReflectionAction(this,
					"displayPreferencesActionPerformed"));

	//============================================================================

	// Set Menu

	private DbaMenu setMenu = new DbaMenu("Set", 'S');

	/**
	 * Prints the program's status text and, only when the current handle is connected, the
	 * connection status too.
	 */
	private DbaMenuItem setShowSettingsMenuItem = new DbaMenuItem(
			"Show Settings", 'S', new ReflectionAction(this,
					"setShowSettingsActionPerformed"));

	/**
	 * Saves the preferences. When connected, it also writes the four date and time formats into
	 * dmconfig.ini under the current database name.
	 */
	private DbaMenuItem setSaveSettingsMenuItem = new DbaMenuItem(
			"Save Settings", 'v', new ReflectionAction(this,
					"setSaveSettingsActionPerformed"));

	/**
	 * Hands off to JsqlBlobShowDialog.showDialog with gui.
	 */
	private DbaMenuItem setBlobShowMenuItem = new DbaMenuItem("Blob Show", 'B',
			new ReflectionAction(this, "setBlobShowActionPerformed"));

	/**
	 * Mirrors status slot 1. initIsqlValue checks it when that slot equals "on", ignoring case.
	 */
	private DbaJCheckBoxMenuItem setGetENVMenuItem = new DbaJCheckBoxMenuItem(
			"Get ENV", 'N',
			new ReflectionAction(this, "setGetENVActionPerformed"));

	/**
	 * Submenu with two radio items in one ButtonGroup. "Off" turns the setting off; "Other"
	 * prompts for a number and shows it in its label, e.g. "Other(80)".
	 */
	private DbaMenu setLinewidthMenu = new DbaMenu("LineWidth", 'L');

	/**
	 * Records whether Off was the last committed line-width choice. By the time
	 * setLineWidthActionPerformed runs, the ButtonGroup has already moved the selection to Other,
	 * so on a cancel, a blank entry or an invalid entry this flag decides which item to re-select.
	 */
	private boolean isLineWidthOffMenuSelected = false;
	private DbaJRadioButtonMenuItem setLineWidthOffMenuItem = new DbaJRadioButtonMenuItem(
			"Off", 'f', new ReflectionAction(this,
					"setLineWidthOffActionPerformed"));

	private DbaJRadioButtonMenuItem setLineWidthMenuItem = new DbaJRadioButtonMenuItem(
			"Other", 'O', new ReflectionAction(this,
					"setLineWidthActionPerformed"));

	/**
	 * Off sends command results back to stdout. Other chooses a target file through a save dialog.
	 */
	private DbaMenu setPrinttoMenu = new DbaMenu("Print to", 'P');

	/**
	 * Plays the same role as isLineWidthOffMenuSelected for the print-to pair. Only the two
	 * print-to handlers change it.
	 */
	private boolean isPrinttoOffMenuSelected = true;
	private DbaJRadioButtonMenuItem setPrinttoOffMenuItem = new DbaJRadioButtonMenuItem(
			"Off", 'f', new ReflectionAction(this,
					"setPrinttoOffActionPerformed"));

	private DbaJRadioButtonMenuItem setPrinttoMenuItem = new DbaJRadioButtonMenuItem(
			"Other", 'O', new ReflectionAction(this,
					"setPrinttoActionPerformed"));

	/**
	 * Sends "set showtime on" or "set showtime off" and records the word in status slot 5.
	 */
	private DbaJCheckBoxMenuItem setShowTimeMenuItem = new DbaJCheckBoxMenuItem(
			"Show Time", 'o', new ReflectionAction(this,
					"setShowTimeActionPerformed"));

	/**
	 * Its label is rewritten to "Work Dir(...)" through getFormatText, from status slot 6 at start
	 * and from the user's entry later.
	 */
	private DbaMenuItem setWorkDIRMenuItem = new DbaMenuItem("Work DIR", 'W',
			new ReflectionAction(this, "setWorkDIRActionPerformed"));

	/**
	 * Its label shows the timeout held in status slot 7, e.g. "Login Timeout(30)".
	 */
	private DbaMenuItem setLoginTimeoutMenuItem = new DbaMenuItem(
			"Login Timeout", 'G', new ReflectionAction(this,
					"setLoginTimeoutActionPerformed"));

	/**
	 * A submenu, not a plain item. initGUI fills it with the eleven encoding radio items, a
	 * separator and "More".
	 */
	private DbaMenu setInputEncodingMenuItem = new DbaMenu("Input Encoding", 'I');

	/**
	 * All eleven input-encoding items share one handler. It finds the selected item by testing
	 * each in turn; it does not read the event source.
	 */
	private DbaJRadioButtonMenuItem setInputEncoding0MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[0], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding1MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[1], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding2MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[2], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding3MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[3], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding4MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[4], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding5MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[5], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding6MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[6], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding7MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[7], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding8MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[8], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding9MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[9], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setInputEncoding10MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[10], new ReflectionAction(this,
					"setInputEncodingActionPerformed"));

	/**
	 * In the same ButtonGroup as the eleven items but disabled in initIsqlValue. It is only
	 * selected by code, when status slot 2 names an encoding outside LCODE[0..10].
	 */
	private DbaJRadioButtonMenuItem setInputEncodingMoreMenuItem = new DbaJRadioButtonMenuItem(
			"More",
			new ReflectionAction(this, "setInputEncodingMoreActionPerformed"));

	/**
	 * Position i holds the item labelled LCODE[i]. initGUI adds the items to the submenu in this
	 * order.
	 */
	private DbaJRadioButtonMenuItem[] setInputEncodingMenuItems = {
			setInputEncoding0MenuItem, setInputEncoding1MenuItem,
			setInputEncoding2MenuItem, setInputEncoding3MenuItem,
			setInputEncoding4MenuItem, setInputEncoding5MenuItem,
			setInputEncoding6MenuItem, setInputEncoding7MenuItem,
			setInputEncoding8MenuItem, setInputEncoding9MenuItem,
			setInputEncoding10MenuItem };

	/**
	 * Output counterpart of the input-encoding submenu, with the same structure. It is tied to
	 * status slot 4.
	 */
	private DbaMenu setOutputEncodingMenuItem = new DbaMenu("Output Encoding", 'O');

	private DbaJRadioButtonMenuItem setOutputEncoding0MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[0], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding1MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[1], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding2MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[2], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding3MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[3], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding4MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[4], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding5MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[5], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding6MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[6], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding7MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[7], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding8MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[8], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding9MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[9], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputEncoding10MenuItem = new DbaJRadioButtonMenuItem(
			LCODE[10], new ReflectionAction(this,
					"setOutputEncodingActionPerformed"));

	/**
	 * Disabled like the input "More". It is selected only when status slot 4 matches none of
	 * LCODE[0..10].
	 */
	private DbaJRadioButtonMenuItem setOutputEncodingMoreMenuItem = new DbaJRadioButtonMenuItem(
			"More",
			new ReflectionAction(this, "setOutputEncodingMoreActionPerformed"));

	private DbaJRadioButtonMenuItem[] setOutputEncodingMenuItems = {
			setOutputEncoding0MenuItem, setOutputEncoding1MenuItem,
			setOutputEncoding2MenuItem, setOutputEncoding3MenuItem,
			setOutputEncoding4MenuItem, setOutputEncoding5MenuItem,
			setOutputEncoding6MenuItem, setOutputEncoding7MenuItem,
			setOutputEncoding8MenuItem, setOutputEncoding9MenuItem,
			setOutputEncoding10MenuItem };

	/**
	 * Its enabled state is switched by setConPropCompsEnabled along with the other
	 * connection-dependent items.
	 */
	private DbaMenuItem setExtNameMenuItem = new DbaMenuItem("Extension Name",
			'E', new ReflectionAction(this, "setExtNameActionPerformed"));

	/**
	 * Switched as a whole by setConPropCompsEnabled. It holds the Input Format and Output Format
	 * submenus, so disabling it blocks every date format item beneath it.
	 */
	private DbaMenu setDateFormatMenuItem = new DbaMenu("Date", 'D');

	private DbaMenu setInputDateFormatMenu = new DbaMenu("Input Format", 'I');
	private DbaMenu setOutputDateFormatMenu = new DbaMenu("Output Format", 'O');

	private DbaJRadioButtonMenuItem setInputDateFormat0MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[0], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat1MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[1], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat2MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[2], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat3MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[3], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat4MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[4], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat5MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[5], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat6MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[6], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat7MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[7], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat8MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[8], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat9MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[9], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat10MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[10], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputDateFormat11MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[11], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	/**
	 * The thirteenth input item uses DATE_FORMAT[12]. initGUI puts a separator before it, and the
	 * output list has no item for that index.
	 */
	private DbaJRadioButtonMenuItem setInputDateFormatAllMenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[12], new ReflectionAction(this,
					"setDateInputFormatActionPerformed"));

	/**
	 * Position i holds the item labelled DATE_FORMAT[i]. setDateInputFormatActionPerformed relies
	 * on this to turn the selected position back into a format string, and initGUI relies on the
	 * DATE_FORMAT[12] item being last.
	 */
	private DbaJRadioButtonMenuItem[] setInputDateFormatMenuItems = {
			setInputDateFormat0MenuItem, setInputDateFormat1MenuItem,
			setInputDateFormat2MenuItem, setInputDateFormat3MenuItem,
			setInputDateFormat4MenuItem, setInputDateFormat5MenuItem,
			setInputDateFormat6MenuItem, setInputDateFormat7MenuItem,
			setInputDateFormat8MenuItem, setInputDateFormat9MenuItem,
			setInputDateFormat10MenuItem, setInputDateFormat11MenuItem,
			setInputDateFormatAllMenuItem };

	private DbaJRadioButtonMenuItem setOutputDateFormat0MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[0], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat1MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[1], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat2MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[2], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat3MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[3], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat4MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[4], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat5MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[5], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat6MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[6], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat7MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[7], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat8MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[8], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat9MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[9], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat10MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[10], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputDateFormat11MenuItem = new DbaJRadioButtonMenuItem(
			DATE_FORMAT[11], new ReflectionAction(this,
					"setDateOutputFormatActionPerformed"));

	/**
	 * Twelve items, indices 0 to 11. If the current output format equals DATE_FORMAT[12],
	 * initConPropComps finds no item to select.
	 */
	private DbaJRadioButtonMenuItem[] setOutputDateFormatMenuItems = {
			setOutputDateFormat0MenuItem, setOutputDateFormat1MenuItem,
			setOutputDateFormat2MenuItem, setOutputDateFormat3MenuItem,
			setOutputDateFormat4MenuItem, setOutputDateFormat5MenuItem,
			setOutputDateFormat6MenuItem, setOutputDateFormat7MenuItem,
			setOutputDateFormat8MenuItem, setOutputDateFormat9MenuItem,
			setOutputDateFormat10MenuItem, setOutputDateFormat11MenuItem

	};

	/**
	 * Mirrors the Date submenu using TIME_FORMAT. Its handlers write connection status indices 4
	 * and 5.
	 */
	private DbaMenu setTimeFormatMenuItem = new DbaMenu("Time", 'T');

	private DbaMenu setInputTimeFormatMenu = new DbaMenu("Input Format", 'I');
	private DbaMenu setOutputTimeFormatMenu = new DbaMenu("Output Format", 'O');

	private DbaJRadioButtonMenuItem setInputTimeFormat0MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[0], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat1MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[1], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat2MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[2], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat3MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[3], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat4MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[4], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat5MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[5], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat6MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[6], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat7MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[7], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat8MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[8], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat9MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[9], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat10MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[10], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setInputTimeFormat11MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[11], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	/**
	 * The thirteenth time input item uses TIME_FORMAT[12] and sits after a separator, as in the
	 * date list.
	 */
	private DbaJRadioButtonMenuItem setInputTimeFormatAllMenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[12], new ReflectionAction(this,
					"setTimeInputFormatActionPerformed"));

	/**
	 * Position i holds the item labelled TIME_FORMAT[i]. The time input handler relies on this
	 * alignment.
	 */
	private DbaJRadioButtonMenuItem[] setInputTimeFormatMenuItems = {
			setInputTimeFormat0MenuItem, setInputTimeFormat1MenuItem,
			setInputTimeFormat2MenuItem, setInputTimeFormat3MenuItem,
			setInputTimeFormat4MenuItem, setInputTimeFormat5MenuItem,
			setInputTimeFormat6MenuItem, setInputTimeFormat7MenuItem,
			setInputTimeFormat8MenuItem, setInputTimeFormat9MenuItem,
			setInputTimeFormat10MenuItem, setInputTimeFormat11MenuItem,
			setInputTimeFormatAllMenuItem };

	private DbaJRadioButtonMenuItem setOutputTimeFormat0MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[0], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat1MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[1], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat2MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[2], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat3MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[3], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat4MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[4], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat5MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[5], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat6MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[6], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat7MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[7], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat8MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[8], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat9MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[9], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat10MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[10], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	private DbaJRadioButtonMenuItem setOutputTimeFormat11MenuItem = new DbaJRadioButtonMenuItem(
			TIME_FORMAT[11], new ReflectionAction(this,
					"setTimeOutputFormatActionPerformed"));

	/**
	 * Twelve items, indices 0 to 11, with no TIME_FORMAT[12] entry.
	 */
	private DbaJRadioButtonMenuItem[] setOutputTimeFormatMenuItems = {
			setOutputTimeFormat0MenuItem, setOutputTimeFormat1MenuItem,
			setOutputTimeFormat2MenuItem, setOutputTimeFormat3MenuItem,
			setOutputTimeFormat4MenuItem, setOutputTimeFormat5MenuItem,
			setOutputTimeFormat6MenuItem, setOutputTimeFormat7MenuItem,
			setOutputTimeFormat8MenuItem, setOutputTimeFormat9MenuItem,
			setOutputTimeFormat10MenuItem, setOutputTimeFormat11MenuItem };

	/**
	 * Loaded once in the constructor. setSaveSettingsActionPerformed calls save() on this object,
	 * whereas initIsqlValue fetches the preferences again through getPreferencesXml(gui).
	 */
	private Jsql2Preferences jsql2Pref;

	/**
	 * If building the broker throws, it stays null, so the next help request tries again from
	 * scratch.
	 */
	private HelpBroker helpBroker = null; // of Jsql2.hs, made when help is first asked for

	/**
	 * Created in the constructor; its component name is set in initMenuNames.
	 */
	private DbaMenuItem helpOnlineMenuItem;

	/**
	 * Gives the SQL reference menu item.
	 */
	private DbaMenuItem helpSQLPreferenceMenuItem;

	/**
	 * Gives the about this application menu item.
	 */
	private DbaMenuItem helpAboutMenuItem;

	/**
	 * Every handler reaches the frame, simulator, reporter, status slots and connections through
	 * this reference. It is set before init() because initIsqlValue reads status slots from it.
	 */
	private JsqlGUI gui = null;

	// ========================================================

	/**
	 * The application menu bar constructor.
	 */
	public JsqlMenuBar(JsqlGUI ui) {
		// Loads the preferences object for this GUI before any menu work begins.
		jsql2Pref = Jsql2Preferences.getPreferencesXml(ui);

		// Help Menu
		helpMenu = new DbaMenu("Help", 'H');

		// The help items are created here, before init(), because initGUI adds them to helpMenu
		// and needs them to exist.
		helpOnlineMenuItem = new DbaMenuItem("Online Help", 'O',
				new ReflectionAction(this, "helpOnlineActionPerformed"));

		helpSQLPreferenceMenuItem = new DbaMenuItem("SQL Reference", 'S',
				new ReflectionAction(this, "helpSQLPreferenceActionPerformed"));

		helpAboutMenuItem = new DbaMenuItem("About", 'A', new ReflectionAction(
				this, "helpAboutActionPerformed"));
		// =================================================
		this.gui = null;
		// Must be assigned before init() below, because initIsqlValue calls gui.getIsqlStatus.
		this.gui = ui;

		// init
		init();
	}// end of constructor

	/**
	 * Order matters: menus are built and named, connection items are disabled, focus is turned off
	 * for the menus, and only then are selections set from the status slots.
	 */
	private void init() {
		// Menus are attached to the bar here. setFocusable further down walks the bar's children,
		// so it only reaches menus already added.
		initGUI();
		initMenuNames();

		// No connection exists yet at construction, so every connection-dependent item starts
		// disabled.
		setConPropCompsEnabled(false);
		// Abort Fetch and Abort Script start disabled and are enabled later through
		// setAbortFetchEnabled.
		setAbortFetchEnabled(false);

		// Runs after initGUI, so the overriding loop finds the six top-level menus and makes each
		// one non-focusable.
		setFocusable(false);

		// Runs last. It asks the preferences to apply themselves, then reads the status slots to
		// set selections and labels, which needs every item to exist already.
		initIsqlValue();
	}// end of init()

	private void initGUI() {
		// Database Menu
		databaseMenu.add(databaseConnectMenuItem);
		databaseMenu.add(databaseDisconnectMenuItem);
		databaseMenu.add(databaseDisconnectAllMenuItem);
		// Separators only group items visually; the handlers do not depend on them.
		databaseMenu.addSeparator();
		databaseMenu.add(databaseRunScriptMenuItem);
		databaseMenu.addSeparator();
		databaseMenu.add(databaseExitMenuItem);

		// Edit Menu
		editMenu.add(editUndoMenuItem);
		editMenu.addSeparator();
		editMenu.add(editCutMenuItem);
		editMenu.add(editCopyMenuItem);
		editMenu.add(editPasteMenuItem);
		editMenu.add(editDeleteMenuItem);
		editMenu.addSeparator();
		editMenu.add(editSelectAllMenuItem);
		editMenu.add(editClearAllMenuItem);

		// Command Menu
		cmdMenu.add(cmdAbortCMDMenuItem);
		cmdMenu.add(cmdAbortFetchMenuItem);
		cmdMenu.add(cmdAbortScriptMenuItem);
		cmdMenu.addSeparator();
		cmdMenu.add(cmdListTablesMenuItem);

		// Display Menu
		displayMenu.add(displayHSBMenuItem);
		displayMenu.add(displayVSBMenuItem);
		displayMenu.add(displayToolBarMenuItem);
		displayMenu.add(displayStatusBarMenuItem);
		displayMenu.addSeparator();
		displayMenu.add(displayPreferencesMenuItem);

		// Set Menu

		setMenu.add(setBlobShowMenuItem);

		setMenu.add(setGetENVMenuItem);

		setLinewidthMenu.add(setLineWidthOffMenuItem);
		setLinewidthMenu.add(setLineWidthMenuItem);

		// Makes the two line-width items mutually exclusive. Selecting one by code, as the restore
		// paths do, clears the other.
		ButtonGroup bgLinewidth = new ButtonGroup();
		bgLinewidth.add(setLineWidthOffMenuItem);
		bgLinewidth.add(setLineWidthMenuItem);

		setMenu.add(setLinewidthMenu);

		setPrinttoMenu.add(setPrinttoOffMenuItem);
		setPrinttoMenu.add(setPrinttoMenuItem);
		// Same grouping for the two print-to items.
		ButtonGroup bgPrintto = new ButtonGroup();
		bgPrintto.add(setPrinttoOffMenuItem);
		bgPrintto.add(setPrinttoMenuItem);
		setMenu.add(setPrinttoMenu);

		setMenu.add(setShowTimeMenuItem);

		setMenu.add(setWorkDIRMenuItem);

		setMenu.add(setLoginTimeoutMenuItem);

		// Each encoding item goes into the group and the submenu in array order. More follows a
		// separator and is in the same group, so selecting it by code clears the eleven others.
		ButtonGroup bgInputEncoding = new ButtonGroup();

		for (int i = 0; i < setInputEncodingMenuItems.length; i++) {
			bgInputEncoding.add(setInputEncodingMenuItems[i]);
			setInputEncodingMenuItem.add(setInputEncodingMenuItems[i]);
		}
		bgInputEncoding.add(setInputEncodingMoreMenuItem);
		setInputEncodingMenuItem.addSeparator();
		setInputEncodingMenuItem.add(setInputEncodingMoreMenuItem);
		setMenu.add(setInputEncodingMenuItem);

		// The output-encoding submenu is built the same way as the input one.
		ButtonGroup bgOnputEncoding = new ButtonGroup();

		for (int i = 0; i < setOutputEncodingMenuItems.length; i++) {
			bgOnputEncoding.add(setOutputEncodingMenuItems[i]);
			setOutputEncodingMenuItem.add(setOutputEncodingMenuItems[i]);
		}
		bgOnputEncoding.add(setOutputEncodingMoreMenuItem);
		setOutputEncodingMenuItem.addSeparator();
		setOutputEncodingMenuItem.add(setOutputEncodingMoreMenuItem);
		setMenu.add(setOutputEncodingMenuItem);

		setMenu.addSeparator();

		setDateFormatMenuItem.add(setInputDateFormatMenu);
		ButtonGroup bgInDateFormat = new ButtonGroup();
		for (int i = 0; i < setInputDateFormatMenuItems.length; i++) {
			bgInDateFormat.add(setInputDateFormatMenuItems[i]);
			// Inserts the separator just before the last item, so the DATE_FORMAT[12] entry stands
			// apart from the other twelve. The test assumes that item is last in the array.
			if (i == setInputDateFormatMenuItems.length - 1) {
				setInputDateFormatMenu.addSeparator();
			}
			setInputDateFormatMenu.add(setInputDateFormatMenuItems[i]);
		}
		setDateFormatMenuItem.add(setOutputDateFormatMenu);
		ButtonGroup bgOutDateFormat = new ButtonGroup();
		// The output date list is added without any separator.
		for (int i = 0; i < setOutputDateFormatMenuItems.length; i++) {
			bgOutDateFormat.add(setOutputDateFormatMenuItems[i]);
			setOutputDateFormatMenu.add(setOutputDateFormatMenuItems[i]);
		}
		setMenu.add(setDateFormatMenuItem);

		setTimeFormatMenuItem.add(setInputTimeFormatMenu);
		ButtonGroup bgInTimeFormat = new ButtonGroup();
		for (int i = 0; i < setInputTimeFormatMenuItems.length; i++) {
			bgInTimeFormat.add(setInputTimeFormatMenuItems[i]);
			// Same separator rule for the TIME_FORMAT[12] input item.
			if (i == setInputTimeFormatMenuItems.length - 1) {
				setInputTimeFormatMenu.addSeparator();
			}
			setInputTimeFormatMenu.add(setInputTimeFormatMenuItems[i]);
		}
		setTimeFormatMenuItem.add(setOutputTimeFormatMenu);
		ButtonGroup bgOutTimeFormat = new ButtonGroup();

		// The output time list is added without a separator.
		for (int i = 0; i < setOutputTimeFormatMenuItems.length; i++) {
			bgOutTimeFormat.add(setOutputTimeFormatMenuItems[i]);
			setOutputTimeFormatMenu.add(setOutputTimeFormatMenuItems[i]);
		}

		setMenu.add(setTimeFormatMenuItem);

		setMenu.addSeparator();

		setMenu.add(setShowSettingsMenuItem);
		setMenu.add(setSaveSettingsMenuItem);

		// Help Menu
		helpMenu.add(helpOnlineMenuItem);
		helpMenu.add(helpSQLPreferenceMenuItem);
		helpMenu.addSeparator();
		helpMenu.add(helpAboutMenuItem);

		// These calls fix the left-to-right order on the bar: Database, Edit, Command, Display,
		// Set, Help.
		add(databaseMenu);
		add(editMenu);
		add(cmdMenu);
		add(displayMenu);
		add(setMenu);
		add(helpMenu);
	}// end of initGUI()

	/**
	 * Fills selections and labels from gui's status slots: 1 get env, 2 input encoding, 3 print
	 * to, 4 output encoding, 6 work dir, 7 login timeout, 8 line width.
	 */
	private void initIsqlValue() {
		// set isql properties
		try {

			// A failure here is only printed. The method carries on and sets the items from
			// whatever the status slots hold at that moment.
			Jsql2Preferences.getPreferencesXml(gui).setPreferences();
		} catch (Exception e) {
			System.out.println("Set prefereces value failed!");
			e.printStackTrace();
		}

		// display
		displayHSBMenuItem.setSelected(true);
		displayVSBMenuItem.setSelected(true);
		displayToolBarMenuItem.setSelected(true);
		displayStatusBarMenuItem.setSelected(true);

		// env
		if (gui.getIsqlStatus(1).equalsIgnoreCase("on")) {
			setGetENVMenuItem.setSelected(true);
		} else {
			setGetENVMenuItem.setSelected(false);
		}

		// printto
		if (gui.getIsqlStatus(3).equalsIgnoreCase("off")) {
			setPrinttoOffMenuItem.setSelected(true);
			setPrinttoMenuItem.setText("Other");
		} else {
			setPrinttoMenuItem.setSelected(true);
			setPrinttoMenuItem.setText("Other("
					+ gui.getIsqlStatus(3) + ")");
		}

		// linewidth
		if (gui.getIsqlStatus(8).equalsIgnoreCase("off")) {
			setLineWidthOffMenuItem.setSelected(true);
			setLineWidthMenuItem.setText("Other");
		} else {
			setLineWidthMenuItem.setSelected(true);
			setLineWidthMenuItem.setText("Other("
					+ gui.getIsqlStatus(8) + ")");
		}

		// login timeout
		setLoginTimeoutMenuItem.setText(getFormatText(
				"Login Timeout", gui.getIsqlStatus(7)));

		// work dir
		setWorkDIRMenuItem.setText(getFormatText("Work Dir",
				gui.getIsqlStatus(6)));

		// input encoding
		setInputEncodingMoreMenuItem.setEnabled(false);
		// Slot 2 is compared with each LCODE entry, ignoring case, and the first match wins. With
		// no match, More is selected.
		String ienc = gui.getIsqlStatus(2);
		if (ienc.equalsIgnoreCase(LCODE[0])) {
			setInputEncoding0MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[1])) {
			setInputEncoding1MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[2])) {
			setInputEncoding2MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[3])) {
			setInputEncoding3MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[4])) {
			setInputEncoding4MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[5])) {
			setInputEncoding5MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[6])) {
			setInputEncoding6MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[7])) {
			setInputEncoding7MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[8])) {
			setInputEncoding8MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[9])) {
			setInputEncoding9MenuItem.setSelected(true);
		} else if (ienc.equalsIgnoreCase(LCODE[10])) {
			setInputEncoding10MenuItem.setSelected(true);
		} else {
			setInputEncodingMoreMenuItem.setSelected(true);
		}

		// output encoding
		setOutputEncodingMoreMenuItem.setEnabled(false);
		// Slot 4 is matched the same way for output encoding.
		String oenc = gui.getIsqlStatus(4);
		if (oenc.equalsIgnoreCase(LCODE[0])) {
			setOutputEncoding0MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[1])) {
			setOutputEncoding1MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[2])) {
			setOutputEncoding2MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[3])) {
			setOutputEncoding3MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[4])) {
			setOutputEncoding4MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[5])) {
			setOutputEncoding5MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[6])) {
			setOutputEncoding6MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[7])) {
			setOutputEncoding7MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[8])) {
			setOutputEncoding8MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[9])) {
			setOutputEncoding9MenuItem.setSelected(true);
		} else if (oenc.equalsIgnoreCase(LCODE[10])) {
			setOutputEncoding10MenuItem.setSelected(true);
		} else {
			setOutputEncodingMoreMenuItem.setSelected(true);
		}

	}

	/**
	 * Init connection property item component. if not connect yet, the item has
	 * no selected item.
	 */
	public void initConPropComps() {

		// Reads connection status indices 2 to 5 (date input, date output, time input, time
		// output) and selects the item whose text equals each value. Unlike encoding matching,
		// this comparison is case-sensitive.
		try {
			// input date format
			String dateInputFormat = gui
					.getCurrentConnectionStatus(2);

			// Returns at the first null, leaving that list and every later one unchanged. For
			// example, a null date input format means none of the four lists is updated.
			if (dateInputFormat == null) {
				return;
			}
			// Every item with equal text is selected. Within one ButtonGroup only the last such
			// item stays selected.
			for (int i = 0; i < setInputDateFormatMenuItems.length; i++) {
				if (dateInputFormat.equals(setInputDateFormatMenuItems[i]
						.getText())) {
					setInputDateFormatMenuItems[i].setSelected(true);
				}
			}

			// output date format
			String dateOutputFormat = gui
					.getCurrentConnectionStatus(3);
			// A null here leaves the output date list and both time lists unchanged.
			if (dateOutputFormat == null) {
				return;
			}
			for (int i = 0; i < setOutputDateFormatMenuItems.length; i++) {
				if (dateOutputFormat.equals(setOutputDateFormatMenuItems[i]
						.getText())) {
					setOutputDateFormatMenuItems[i].setSelected(true);
				}
			}

			// input time format
			String timeInputFormat = gui
					.getCurrentConnectionStatus(4);
			// A null here leaves both time lists unchanged.
			if (timeInputFormat == null) {
				return;
			}
			for (int i = 0; i < setInputTimeFormatMenuItems.length; i++) {
				if (timeInputFormat.equals(setInputTimeFormatMenuItems[i]
						.getText())) {
					setInputTimeFormatMenuItems[i].setSelected(true);
				}
			}

			// output time format
			String timeOutputFormat = gui
					.getCurrentConnectionStatus(5);
			if (timeOutputFormat == null) {
				return;
			}
			for (int i = 0; i < setOutputTimeFormatMenuItems.length; i++) {
				if (timeOutputFormat.equals(setOutputTimeFormatMenuItems[i]
						.getText())) {
					setOutputTimeFormatMenuItems[i].setSelected(true);
				}
			}
		} catch (SQLException e) {
			// A SQLException from a status getter is only printed. Lists already updated before
			// the failure keep their new selection.
			e.printStackTrace();
		}

	}// end of initConPropComps()

	/**
	 * Sets the connection property component whether or not this component is
	 * enabled. Connection property components is: <li>database menu disconnect
	 * item(include disconnect All, commit and rollback item)</li>
	 * <li>cmd listTables</li> <li>set extension name menu item</li> <li>set
	 * date format menu</li> <li>set time format menu</li>
	 * 
	 * @param isEnabled
	 */
	public void setConPropCompsEnabled(boolean isEnabled) {
		databaseDisconnectMenuItem.setEnabled(isEnabled);
		databaseDisconnectAllMenuItem.setEnabled(isEnabled);

		databaseCommitMenuItem.setEnabled(isEnabled);
		databaseRollBackMenuItem.setEnabled(isEnabled);

		cmdListTablesMenuItem.setEnabled(isEnabled);

		setExtNameMenuItem.setEnabled(isEnabled);
		// Date and Time are submenus, so one call blocks or allows every format item inside them.
		setDateFormatMenuItem.setEnabled(isEnabled);
		setTimeFormatMenuItem.setEnabled(isEnabled);
	}// end of setConPropCompsEnabled()

	/**
	 * Sets the abort fetch and abort script enabled or disabled.
	 * 
	 * @param isEnabled
	 *            indicated abort fetch and abort script item whether or not is
	 *            enabled
	 */
	public void setAbortFetchEnabled(boolean isEnabled) {
		// Both abort items share this one switch; neither can be enabled separately here.
		cmdAbortFetchMenuItem.setEnabled(isEnabled);
		cmdAbortScriptMenuItem.setEnabled(isEnabled);
	}

	/**
	 * Sets the focusability of every menu directly on this bar.
	 */
	@Override
	public void setFocusable(boolean isFocusAble) {
		// Applies the flag only to the direct children, which are the six menus.
		// super.setFocusable is not called, so the bar's own focusable property is left as it was,
		// and items inside menus are not visited.
		Component[] components = this.getComponents();
		for (int i = 0; i < components.length; i++) {
			components[i].setFocusable(isFocusAble);
		}
	}

	/**
	 * Gives components their names through Component.setName; the visible labels are not affected.
	 * Any lookup by name depends on these exact strings.
	 */
	private void initMenuNames() {

		databaseConnectMenuItem.setName("DatabaseConnectMenuItem");
		databaseDisconnectMenuItem.setName("DatabaseDisconnectMenuItem");
		databaseDisconnectAllMenuItem.setName("DatabaseDisconectAllMenuItem");

		databaseShowConsMenuItem.setName("DatabaseShowConsMenuItem");

		databaseRunScriptMenuItem.setName("DatabaseRunScriptMenuItem");

		databaseCommitMenuItem.setName("DatabaseCommitMenuItem");
		databaseRollBackMenuItem.setName("DatabaseRollBackMenuItem");

		databaseExitMenuItem.setName("DatabaseExitMenuItem");

		editUndoMenuItem.setName("EditUndoMenuItem");
		editCutMenuItem.setName("EditCutMenuItem");
		editCopyMenuItem.setName("EditCopyMenuItem");
		editPasteMenuItem.setName("EditPasteMenuItem");
		editDeleteMenuItem.setName("EditDeleteMenuItem");

		editSelectAllMenuItem.setName("EditSelectAllMenuItem");
		editClearAllMenuItem.setName("EditClearAllMenuItem");

		cmdAbortCMDMenuItem.setName("CMDAbortCMDMenuItem");
		cmdAbortFetchMenuItem.setName("CMDAbortFetchMenuItem");
		cmdAbortScriptMenuItem.setName("CMDAbortScriptMenuItem");
		cmdListTablesMenuItem.setName("CMDListTablesMenuItem");

		displayFastRetrieveMenuItem.setName("DisplayFastRetrieveMenuItem");

		displayHSBMenuItem.setName("DisplayHSBMenuItem");
		displayVSBMenuItem.setName("DisplayVSBMenuItem");
		displayToolBarMenuItem.setName("DisplayToolBarMenuItem");
		displayStatusBarMenuItem.setName("DisplayStatusBarMenuItem");

		displayPreferencesMenuItem.setName("DisplayPreferencesMenuItem");

		setShowSettingsMenuItem.setName("SetShowSettingsMenuItem");
		setSaveSettingsMenuItem.setName("SetSaveSettingsMenuItem");

		setBlobShowMenuItem.setName("SetBlobShowMenuItem");

		setGetENVMenuItem.setName("SetGetENVMeuItem");

		setLineWidthOffMenuItem.setName("SetLineWidthOffMenuItem");
		setLineWidthMenuItem.setName("SetLineWidthMenuItem");

		setPrinttoOffMenuItem.setName("SetPrinttoOffMenuItem");
		setPrinttoMenuItem.setName("SetPrinttoMenuItem");

		setShowTimeMenuItem.setName("SetShowTimeMenuItem");

		setWorkDIRMenuItem.setName("SetWorkDIRMenuItem");

		setLoginTimeoutMenuItem.setName("SetLoginTimeoutMenuItem");

		setInputEncodingMenuItem.setName("SetInputEncodingMenuItem");
		setInputEncoding0MenuItem.setName("SetInputEncoding0MenuItem");
		setInputEncoding1MenuItem.setName("SetInputEncoding1MenuItem");
		setInputEncoding2MenuItem.setName("SetInputEncoding2MenuItem");
		setInputEncoding3MenuItem.setName("SetInputEncoding3MenuItem");
		setInputEncoding4MenuItem.setName("SetInputEncoding4MenuItem");
		setInputEncoding5MenuItem.setName("SetInputEncoding5MenuItem");
		setInputEncoding6MenuItem.setName("SetInputEncoding6MenuItem");
		setInputEncoding7MenuItem.setName("SetInputEncoding7MenuItem");
		setInputEncoding8MenuItem.setName("SetInputEncoding8MenuItem");
		setInputEncoding9MenuItem.setName("SetInputEncoding9MenuItem");
		setInputEncoding10MenuItem.setName("SetInputEncoding10MenuItem");
		setInputEncodingMoreMenuItem.setName("SetInputEncodingMoreMenuItem");

		setOutputEncodingMenuItem.setName("SetOutputEncodingMenuItem");
		setOutputEncoding0MenuItem.setName("SetOutputEncoding0MenuItem");
		setOutputEncoding1MenuItem.setName("SetOutputEncoding1MenuItem");
		setOutputEncoding2MenuItem.setName("SetOutputEncoding2MenuItem");
		setOutputEncoding3MenuItem.setName("SetOutputEncoding3MenuItem");
		setOutputEncoding4MenuItem.setName("SetOutputEncoding4MenuItem");
		setOutputEncoding5MenuItem.setName("SetOutputEncoding5MenuItem");
		setOutputEncoding6MenuItem.setName("SetOutputEncoding6MenuItem");
		setOutputEncoding7MenuItem.setName("SetOutputEncoding7MenuItem");
		setOutputEncoding8MenuItem.setName("SetOutputEncoding8MenuItem");
		setOutputEncoding9MenuItem.setName("SetOutputEncoding9MenuItem");
		setOutputEncoding10MenuItem.setName("SetOutputEncoding10MenuItem");
		setOutputEncodingMoreMenuItem.setName("SetOutputEncodingMoreMenuItem");

		setExtNameMenuItem.setName("SetExtNameMenuItem");

		setDateFormatMenuItem.setName("SetDateFormatMenuItem");

		setInputDateFormat0MenuItem.setName("SetInputDateFormat0MenuItem");
		setInputDateFormat1MenuItem.setName("SetInputDateFormat1MenuItem");
		setInputDateFormat2MenuItem.setName("SetInputDateFormat2MenuItem");
		setInputDateFormat3MenuItem.setName("SetInputDateFormat3MenuItem");
		setInputDateFormat4MenuItem.setName("SetInputDateFormat4MenuItem");
		setInputDateFormat5MenuItem.setName("SetInputDateFormat5MenuItem");
		setInputDateFormat6MenuItem.setName("SetInputDateFormat6MenuItem");
		setInputDateFormat7MenuItem.setName("SetInputDateFormat7MenuItem");
		setInputDateFormat8MenuItem.setName("SetInputDateFormat8MenuItem");
		setInputDateFormat9MenuItem.setName("SetInputDateFormat9MenuItem");
		setInputDateFormat10MenuItem.setName("SetInputDateFormat10MenuItem");
		setInputDateFormat11MenuItem.setName("SetInputDateFormat11MenuItem");
		setInputDateFormatAllMenuItem.setName("SetInputDateFormatAllMenuItem");

		setOutputDateFormat0MenuItem.setName("SetOutputDateFormat0MenuItem");
		setOutputDateFormat1MenuItem.setName("SetOutputDateFormat1MenuItem");
		setOutputDateFormat2MenuItem.setName("SetOutputDateFormat2MenuItem");
		setOutputDateFormat3MenuItem.setName("SetOutputDateFormat3MenuItem");
		setOutputDateFormat4MenuItem.setName("SetOutputDateFormat4MenuItem");
		setOutputDateFormat5MenuItem.setName("SetOutputDateFormat5MenuItem");
		setOutputDateFormat6MenuItem.setName("SetOutputDateFormat6MenuItem");
		setOutputDateFormat7MenuItem.setName("SetOutputDateFormat7MenuItem");
		setOutputDateFormat8MenuItem.setName("SetOutputDateFormat8MenuItem");
		setOutputDateFormat9MenuItem.setName("SetOutputDateFormat9MenuItem");
		setOutputDateFormat10MenuItem.setName("SetOutputDateFormat10MenuItem");
		setOutputDateFormat11MenuItem.setName("SetOutputDateFormat11MenuItem");

		setTimeFormatMenuItem.setName("SetTimeFormatMenuItem");

		setInputTimeFormat0MenuItem.setName("SetInputTimeFormat0MenuItem");
		setInputTimeFormat1MenuItem.setName("SetInputTimeFormat1MenuItem");
		setInputTimeFormat2MenuItem.setName("SetInputTimeFormat2MenuItem");
		setInputTimeFormat3MenuItem.setName("SetInputTimeFormat3MenuItem");
		setInputTimeFormat4MenuItem.setName("SetInputTimeFormat4MenuItem");
		setInputTimeFormat5MenuItem.setName("SetInputTimeFormat5MenuItem");
		setInputTimeFormat6MenuItem.setName("SetInputTimeFormat6MenuItem");
		setInputTimeFormat7MenuItem.setName("SetInputTimeFormat7MenuItem");
		setInputTimeFormat8MenuItem.setName("SetInputTimeFormat8MenuItem");
		setInputTimeFormat9MenuItem.setName("SetInputTimeFormat9MenuItem");
		setInputTimeFormat10MenuItem.setName("SetInputTimeFormat10MenuItem");
		setInputTimeFormat11MenuItem.setName("SetInputTimeFormat11MenuItem");
		setInputTimeFormatAllMenuItem.setName("SetInputTimeFormatAllMenuItem");

		setOutputTimeFormat0MenuItem.setName("SetOutputTimeFormat0MenuItem");
		setOutputTimeFormat1MenuItem.setName("SetOutputTimeFormat1MenuItem");
		setOutputTimeFormat2MenuItem.setName("SetOutputTimeFormat2MenuItem");
		setOutputTimeFormat3MenuItem.setName("SetOutputTimeFormat3MenuItem");
		setOutputTimeFormat4MenuItem.setName("SetOutputTimeFormat4MenuItem");
		setOutputTimeFormat5MenuItem.setName("SetOutputTimeFormat5MenuItem");
		setOutputTimeFormat6MenuItem.setName("SetOutputTimeFormat6MenuItem");
		setOutputTimeFormat7MenuItem.setName("SetOutputTimeFormat7MenuItem");
		setOutputTimeFormat8MenuItem.setName("SetOutputTimeFormat8MenuItem");
		setOutputTimeFormat9MenuItem.setName("SetOutputTimeFormat9MenuItem");
		setOutputTimeFormat10MenuItem.setName("SetOutputTimeFormat10MenuItem");
		setOutputTimeFormat11MenuItem.setName("SetOutputTimeFormat11MenuItem");

		helpOnlineMenuItem.setName("HelpOnlineMenuItem");
		helpSQLPreferenceMenuItem.setName("HelpSQLPreferenceMenuItem");
		helpAboutMenuItem.setName("HelpAboutMenuItem");

	}// end of initMenuNames()

	// =============================
	// Menu Action -- Database menu

	public void databaseConnectActionPerformed(ActionEvent e) {
		// The results are read right after setVisible(true) returns.
		JsqlLoginDialog loginDlg = new JsqlLoginDialog(gui.getFrame());
		loginDlg.setName("LoginDialog");
		GuiUt.setCenterLocation(gui.getFrame(), loginDlg);
		loginDlg.setVisible(true);

		// If the dialog was closed without pressing login, nothing is echoed or changed.
		if (!loginDlg.isLoginButtonPushed()) {
			return;
		}

		String dbName = loginDlg.getDBName();
		String userName = loginDlg.getUserName();
		String password = loginDlg.getPassword();

		// connect to server;
		boolean isConnected = gui.isCurrentConnectionConnected();
		// The echoed command shows eight asterisks in place of the password. The real password
		// goes only to DriverManager.getConnection.
		String cmd = "connect to '" + dbName + "' '" + userName + "' '********"
				+ "';";
		// A handle that is already connected is not replaced. The command is echoed with the error
		// "Connection handle in use", and nothing is opened or added to history.
		if (isConnected) {
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.getUIManager().getReporter().error(
					"Connection handle in use");
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} else {
			Connection connection = null;
			try {
				// Load JDBC:ODBC+ driver.
				Class.forName("dbmaker.sql.JdbcOdbcDriver");

				// display command
				gui.getFrame().getSimulator().inputCmd(cmd);
				// Echoed before the connection attempt, so the command shows even when connecting
				// fails.
				gui.getUIManager().getReporter().reportln("jsql> " + cmd);

				// set login timeout
				DriverManager.setLoginTimeout(new Integer(gui
						.getIsqlStatus(7)));

				// get connection
				connection = DriverManager.getConnection("jdbc:dbmaker:"
						+ dbName, userName, password);
				// The new connection becomes the current handle's. The handle id is read only
				// after this call.
				gui.setCurrentConnection(connection, dbName, userName, password);
				// display tool bar
				int id = gui.getCurrentConnectionID();

				// The tool bar label uses a one-based number. Handle id 0 connected to db "demo"
				// as "admin" shows "1: demo(admin)".
				gui.getFrame().getToolBar().setConnectionsListItem(id,
						(id + 1) + ": " + dbName + "(" + userName + ")");
				// display message and add command to history list
				gui.getUIManager().getReporter()
						.report(
								"USE db #" + (id + 1) + " connected to db:<"
										+ dbName + "> by user:<" + userName
										+ ">\n");
				// The command reaches the history only when the connection succeeds.
				gui.addCmdToHisLists(cmd);

			} catch (ClassNotFoundException e1) {
				// A missing driver class and a failed login print a stack trace and show the same
				// message. The current handle stays unconnected.
				e1.printStackTrace();
				gui.getUIManager().getReporter()
						.error("Can not connect to server");
			} catch (SQLException e2) {
				e2.printStackTrace();
				gui.getUIManager().getReporter()
						.error("Can not connect to server");
			} finally {
				// Runs on both the success path and the failure path.
				gui.getFrame().getSimulator().cmdLineKeyPressed(null);
			}
		}// end of else

	}// end of databaseConnectActionPerformed()

	public void databaseDisconnectActionPerformed(ActionEvent e) {
		Connection connection = null;
		String cmd = "disconnect;";
		try {
			// This handler only runs from the Disconnect item, which init disables until
			// setConPropCompsEnabled(true) is called.
			connection = gui.getCurrentConnection();

			// The id, database name and user name are read before the reset below, which passes
			// null for all of them, because the tool bar label and the report still need them.
			int id = gui.getCurrentConnectionID();
			String dbName = gui.getCurrentDBName();
			String userName = gui.getCurrentUserName();

			// If close throws a SQLException, the catch echoes the command and shows an error. The
			// current status and the tool bar label then stay as they were.
			connection.close();
			gui.setCurrentConnection(null, null, null, null);

			// display at tool bar
			gui.getFrame().getToolBar().setConnectionsListItem(id,
					(id + 1) + ": " + "not connected yet");

			// display command
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			gui.getUIManager().getReporter().report(
					"USE db #" + (id + 1) + " disconnected from db:<" + dbName
							+ "> by user:<" + userName + ">\n");

			// History and cmdLineKeyPressed run only on the success path; the catch branch skips
			// both.
			gui.addCmdToHisLists(cmd);

			gui.getFrame().getSimulator().cmdLineKeyPressed(null);

		} catch (SQLException e2) {
			// display command
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			gui.getUIManager().getReporter().error(
					"Can not disconnect from server");
		}
	}// end of databaseDisconnectActionPerformed()

	public void databaseDisConnectAllActionPerformed(ActionEvent e) {
		// Handed to callUIManagerToProcess as text. This handler does not close connections or
		// update tool bar labels itself.
		String cmd = "disconnect all;";
		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.callUIManagerToProcess(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
	}// end of databaseDisConnectAllActionPerformed()

	public void databaseShowConsActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout and changes no state.
		System.out.println("database->showcons");
	}// end of databaseShowConsActionPerformed()

	/**
	 * select a sql file to run.
	 * 
	 * @param e
	 */
	public void databaseRunScriptActionPerformed(ActionEvent e) {
		System.out.println("database->runscript");

		JFileChooser chooser = new JFileChooser();
		chooser.setName("OpenScriptDialog");
		chooser.setMultiSelectionEnabled(false);

		DbaFileFilter dff = new DbaFileFilter("sql");
		chooser.setFileFilter(dff);

		// The chooser opens in the directory held in status slot 6.
		chooser.setCurrentDirectory(new File(gui
				.getIsqlStatus(6)));
		int ret = chooser.showOpenDialog(gui.getFrame());
		String filePath = null;
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// A file that does not exist is reported only on stdout, and no command is sent.
			if (!file.exists()) {
				System.out
						.println(file.getAbsolutePath() + " file does not exist.");
				return;
			}
			filePath = file.getAbsolutePath();

			// run
			String cmd = "run '" + filePath + "';";
			// The path is wrapped in single quotes, e.g. "run '/home/u/a.sql';".
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.addCmdToHisLists(cmd);
			// Unlike most handlers, this one does not echo through the reporter and uses
			// needCmdLineKeyPressed rather than cmdLineKeyPressed(null).
			gui.getFrame().getSimulator().needCmdLineKeyPressed();
		}

	}// end of databaseRunScriptActionPerformed()

	/**
	 * commit changes to database.
	 * 
	 * @param e
	 */
	public void databaseCommitActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout.
		System.out.println("database->commit");

	}// end of databaseCommitActionPerformed()

	/**
	 * roll back changes.
	 * 
	 * @param e
	 */
	public void databaseRollBackActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout.
		System.out.println("database->rollback");

	}// end of databaseRollBackActionPerformed()

	/**
	 * Action method of exit item.
	 * 
	 * @param e
	 */
	public void databaseExitActionPerformed(ActionEvent e) {
		Connection connection = null;
		String cmd = "disconnect all;";
		try {
			ArrayList<ConnectionStatus> cs = gui.getConnectionStatus();
			ConnectionStatus c = null;
			// Loops over every connection status by index; i is also the tool bar row and, plus
			// one, the number shown in the report.
			for (int i = 0; i < cs.size(); i++) {
				c = cs.get(i);
				// Only connected entries are closed and reset; the others keep their tool bar
				// labels.
				if(c.isConnected()) {
					// If a close throws, the loop stops at that entry and later connections stay
					// open. The catch still hides and disposes of the frame.
					c.getConnection().close();
					c.setConnection(null, null, null, null);
					// display
					gui.getFrame().getToolBar().setConnectionsListItem(i,
							(i + 1) + ": " + "not connected yet");
					gui.getUIManager().getReporter().report(
							"USE db #" + (i + 1) + " disconnected from db:<"
									+ c.getDBName() + "> by user:<"
									+ c.getUserName() + ">\n");
				
				}
				
			}// end of for()

			// display command
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			// The command reaches the history only when every close succeeded.
			gui.addCmdToHisLists(cmd);

			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
			// Hidden first, then disposed, so the window disappears before its resources are
			// released.
			gui.getFrame().setVisible(false);
			gui.getFrame().dispose();

		} catch (SQLException e2) {
			// display command
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			gui.getUIManager().getReporter().error(
					"Can not disconnect all from server");
			// The frame is disposed on the failure path as well, so Exit always closes the window
			// once a SQLException has been handled.
			gui.getFrame().setVisible(false);
			gui.getFrame().dispose();
		}
	}// end of databaseExitActionPerformed()

	// ==========================
	// Menu Action --Edit menu

	public void editUndoActionPerformed(ActionEvent e) {
		UndoManager undo = gui.getFrame().getSimulator().getUndoManager();
		// UndoManager.undo throws CannotUndoException when there is nothing to undo; the canUndo
		// check keeps that from escaping.
		if (undo.canUndo()) {
			undo.undo();
		}
	}// end of editUndoActionPerformed()

	public void editCutActionPerformed(ActionEvent e) {
		JTextField cmdLine = gui.getFrame().getSimulator().getSimulatorCmdLine();
		// JTextComponent.cut moves the selected text to the system clipboard. With no selection,
		// nothing changes.
		cmdLine.cut();
	}// end of editCutActionPerformed()

	public void editCopyActionPerformed(ActionEvent e) {
		// Passes null as the event argument to the simulator's copy action.
		gui.getFrame().getSimulator().copyAction(null);
	}// end of editCopyActionPerformed()

	public void editPasteActionPerformed(ActionEvent e) {
		JTextField cmdLine = gui.getFrame().getSimulator().getSimulatorCmdLine();
		// JTextComponent.paste inserts clipboard text at the caret, replacing any selection.
		cmdLine.paste();
	}// end of editPasteActionPerformed()

	public void editDeleteActionPerformed(ActionEvent e) {
		JTextField cmdLine = gui.getFrame().getSimulator().getSimulatorCmdLine();
		// Replacing the selection with "" deletes the selected text. With no selection, the line
		// stays unchanged.
		cmdLine.replaceSelection("");
	}// end of editDeleteActionPerformed()

	public void editSelectAllActionPerformed(ActionEvent e) {
		JTextField cmdLine = gui.getFrame().getSimulator().getSimulatorCmdLine();
		cmdLine.selectAll();
	}// end of editSelectAllActionPerformed()

	public void editClearAllActionPerformed(ActionEvent e) {
		// Clears the message board only; the command line and history are untouched.
		gui.getFrame().getSimulator().clearSimulatorMsgBoard();
	}// end of editClearAllActionPerformed()

	// ==========================
	// Menu Action --Command menu

	public void cmdAbortCMDActionPerformed(ActionEvent e) {
		// The unfinished text is echoed first, so it stays visible in the output after clearCmd
		// empties the line.
		String cmd = gui.getFrame().getSimulator().getInputCmd();
		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.getFrame().getSimulator().clearCmd();
	}// end of cmdAbortCMDActionPerformed()

	public void cmdAbortFetchActionPerformed(ActionEvent e) {
		// Delegates to gui; the menu item itself is enabled only through setAbortFetchEnabled.
		gui.abortFetch();
	}// end of cmdAbortFetchActionPerformed()

	public void cmdAbortScriptActionPerformed(ActionEvent e) {
		// Delegates to gui; it shares its enabled state with Abort Fetch.
		gui.abortScript();
	}// end of cmdAbortScriptActionPerformed()

	public void cmdListTablesActionPerformed(ActionEvent e) {
		// A fixed query that lists owner and name columns for catalogue rows whose TABLE_TYPE is
		// 'TABLE'.
		String cmd = "select TABLE_OWNER, TABLE_NAME from SYSTEM.SYSTABLE where TABLE_TYPE = 'TABLE';";
		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		// Sent through callUIManagerToProcess instead of inputCmd, and not added to the history
		// lists.
		gui.callUIManagerToProcess(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
	}// end of cmdListTablesActionPerformed()

	// ========================
	// Menu Action --Display menu
	public void displayFastRetrieveActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout.
		System.out.println("display->fast retrieve");
	}// end of displayFastRetrieveActionPerformed()

	public void displayHSBActionPerformed(ActionEvent e) {
		// The check box state has already flipped when this runs, so a checked item means show and
		// an unchecked one means hide.
		if (displayHSBMenuItem.isSelected()) {
			gui.getFrame().getSimulator().showHorizontalScrollBar();
		} else {
			gui.getFrame().getSimulator().hideHorizontalScrollBar();
		}

	}// end of displayHSBActionPerformed()

	public void displayVSBActionPerformed(ActionEvent e) {

		// Same rule for the vertical scroll bar.
		if (displayVSBMenuItem.isSelected()) {
			gui.getFrame().getSimulator().showVerticalScrollBar();
		} else {
			gui.getFrame().getSimulator().hideVerticalScrollBar();
		}
	}// end of displayVSBActionPerformed()

	public void displayToolBarActionPerformed(ActionEvent e) {
		// Shows or hides the frame's tool bar to match the check box.
		if (displayToolBarMenuItem.isSelected()) {
			gui.getFrame().showToolBar();
		} else {
			gui.getFrame().hideToolBar();
		}

	}// end of displayToolBarActionPerformed()

	public void displayStatusBarActionPerformed(ActionEvent e) {

		// Shows or hides the frame's status bar to match the check box.
		if (displayStatusBarMenuItem.isSelected()) {
			gui.getFrame().showStatusBar();
		} else {
			gui.getFrame().hideStatusBar();
		}

	}// end of displayStatusBarActionPerformed()

	public void displayPreferencesActionPerformed(ActionEvent e) {

		// Built fresh on each click and centred on the frame before it is shown.
		JsqlPreferencesDialog dlg = new JsqlPreferencesDialog(gui.getFrame());

		GuiUt.setCenterLocation(gui.getFrame(), dlg);
		dlg.setVisible(true);
	}// end of displayPreferencesActionPerformed();

	// ========================
	// Menu Action --Set menu

	public void setBlobShowActionPerformed(ActionEvent e) {

		// Passes the whole gui so the dialog can reach status and frame itself.
		JsqlBlobShowDialog.showDialog(gui);
	}// end of setBlobShowActionPerformed()

	public void setGetENVActionPerformed(ActionEvent e) {

		// Both branches run the same steps; only the command word and the value stored in slot 1
		// differ. The slot is updated before the echo.
		if (setGetENVMenuItem.isSelected()) {
			// set get env on
			String cmd = "set getenv on;";
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.setIsqlStatus(1, "on");

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} else {
			// set get env off
			String cmd = "set getenv off;";
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.setIsqlStatus(1, "off");

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setGetENVActionPerformed()

	/**
	 * Tells whether the string is a positive integer below Integer.MAX_VALUE.
	 */
	private boolean isValidInteger(String str) {

		// Integer.parseInt does not trim, so " 80" with a leading space fails and returns false.
		try {
			int value = Integer.parseInt(str);

			// Accepts 1 to 2147483646. "0" and "-3" return false, and "2147483648" overflows int,
			// so parseInt throws and the catch returns false.
			if (0 < value && value < Integer.MAX_VALUE) {
				return true;
			} else {
				return false;
			}
		} catch (NumberFormatException e) {
			return false;
		}
	}// end of isValidInteger()

	public void setLineWidthOffActionPerformed(ActionEvent e) {

		// Sends the command, stores "off" in slot 8, resets the Other label to plain "Other", and
		// records Off as the committed choice.
		String cmd = "set linewidth off;";
		gui.getFrame().getSimulator().inputCmd(cmd);

		gui.setIsqlStatus(8, "off");

		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.addCmdToHisLists(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		setLineWidthMenuItem.setText("Other");

		// Lets a later cancelled or invalid Other prompt re-select Off.
		isLineWidthOffMenuSelected = true;
	}// end of setLineWidthOffActionPerformed()

	public void setLineWidthActionPerformed(ActionEvent e) {

		// The ButtonGroup has already moved the selection to Other when this runs, so every path
		// that commits nothing restores the previous item.
		ShowIntegerInputDlg dlg = GuiUt.showIntegerInputDlg(gui.getFrame(),
				"Line width", "Please input line width number:");
		if (dlg.isOKPushed()) {
			// A null or blank entry restores the previous radio item and sends no command.
			if (null == dlg.getInputValue()
					|| dlg.getInputValue().trim().length() <= 0) {
				if (isLineWidthOffMenuSelected) {
					setLineWidthOffMenuItem.setSelected(true);

				} else {
					setLineWidthMenuItem.setSelected(true);
				}
				return;
			}
			String number = dlg.getInputValue();
			// Entry "120" gives "set linewidth 120;", stores "120" in slot 8 and relabels the item
			// "Other(120)". The label is built directly, not through getFormatText.
			if (isValidInteger(number)) {
				int num = Integer.parseInt(number);
				String cmd = "set linewidth " + num + ";";
				gui.getFrame().getSimulator().inputCmd(cmd);

				gui.setIsqlStatus(8, num + "");

				gui.getUIManager().getReporter().reportln("jsql> " + cmd);
				gui.addCmdToHisLists(cmd);
				gui.getFrame().getSimulator().cmdLineKeyPressed(null);
				setLineWidthMenuItem.setText("Other(" + num + ")");

				isLineWidthOffMenuSelected = false;
			} else {
				// display
				String cmd = "set linewidth " + number + ";";
				gui.getUIManager().getReporter().reportln("jsql> " + cmd);
				gui.getUIManager().getReporter().error(
						"Invalid number or out of range");

				if (isLineWidthOffMenuSelected) {
					setLineWidthOffMenuItem.setSelected(true);

				} else {
					setLineWidthMenuItem.setSelected(true);
				}
			}
		} else {
			// Cancel restores the previous radio item without echoing anything.
			if (isLineWidthOffMenuSelected) {
				setLineWidthOffMenuItem.setSelected(true);

			} else {
				setLineWidthMenuItem.setSelected(true);
			}
		}

	}// end of setLineWidthActionPerformed()

	public void setPrinttoOffActionPerformed(ActionEvent e) {

		// Stores "off" in slot 3, reports that output now goes to stdout, and resets the Other
		// label.
		String cmd = "set printto off;";
		gui.getFrame().getSimulator().inputCmd(cmd);

		gui.setIsqlStatus(3, "off");

		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.getUIManager().getReporter().report(
				">>>>Command results redirected into stdout<<<<\n");

		gui.addCmdToHisLists(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		setPrinttoMenuItem.setText("Other");

		// reopen the output writer
		gui.getUIManager().closeWriter();
		// The writer is closed and reopened after slot 3 has changed, so the new writer is opened
		// with the status already updated.
		gui.getUIManager().openWriter();

		// Lets a later cancelled file choice re-select Off.
		isPrinttoOffMenuSelected = true;
	}// end of setPrinttoOffActionPerformed()

	public void setPrinttoActionPerformed(ActionEvent e) {
		JFileChooser chooser = new JFileChooser();
		chooser.setName("SetPrinttoFileChooserDialog");
		// Starts in the process's user.dir, not the work directory in slot 6.
		chooser.setCurrentDirectory(new File(System.getProperty("user.dir")));
		chooser.setMultiSelectionEnabled(false);
		int ret = chooser.showSaveDialog(gui.getFrame());
		String filePath = null;
		if (ret == JFileChooser.APPROVE_OPTION) {
			File file = chooser.getSelectedFile();
			// From a save dialog the file need not exist yet; no existence check is made.
			filePath = file.getAbsolutePath();
			String cmd = "set printto '" + filePath + "';";
			gui.getFrame().getSimulator().inputCmd(cmd);

			// Slot 3 keeps the full path, which initIsqlValue later shows unshortened.
			gui.setIsqlStatus(3, filePath);

			// The echo and the redirect notice are written straight to the simulator's message
			// area through appendMessage, not through the reporter.
			gui.getFrame().getSimulator().appendMessage("\njsql> " + cmd + "\n");
			gui.getFrame().getSimulator().appendMessage(
					">>>>Command results redirected into file: " + filePath
							+ " <<<<\n");

			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);

			// A 30-character path shows as its first 20 characters plus "...", e.g.
			// "Other(/home/u/results/...)".
			setPrinttoMenuItem.setText(getFormatText("Other", filePath));

			// reopen the output writer
			gui.getUIManager().closeWriter();
			gui.getUIManager().openWriter();

			// Records Other as the committed choice, so a later cancel keeps it selected.
			isPrinttoOffMenuSelected = false;
		} else {
			// Cancel restores whichever print-to item was last committed.
			if (isPrinttoOffMenuSelected) {
				setPrinttoOffMenuItem.setSelected(true);
			} else {
				setPrinttoMenuItem.setSelected(true);
			}
		}
	}// end of setPrinttoActionPerformed()

	public void setShowTimeActionPerformed(ActionEvent e) {

		// Both branches run the same steps; only the word and the value stored in slot 5 differ.
		if (setShowTimeMenuItem.isSelected()) {
			// set show time on

			String cmd = "set showtime on;";
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.setIsqlStatus(5, "on");

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} else {
			// set show time off
			String cmd = "set showtime off;";
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.setIsqlStatus(5, "off");

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setShowTimeActionPerformed()

	/**
	 * set work directory
	 * 
	 * @param e
	 */
	public void setWorkDIRActionPerformed(ActionEvent e) {

		// A free-text prompt; the path is not checked until after OK is pressed.
		ShowSimpleInputDlg dlg = GuiUt.showSimpleInputDlg(gui.getFrame(),
				"Input working directory", "Please input working directory:");

		if (dlg.isOKPushed()) {
			// A null or blank entry returns silently, with nothing echoed.
			if (null == dlg.getInputValue()
					|| dlg.getInputValue().trim().length() <= 0) {
				return;
			}
			String workDir = dlg.getInputValue();
			// File.getAbsolutePath resolves a relative entry against the process's user.dir.
			File file = new File(workDir);
			// For a missing path the command is echoed with "Path does not exist!"; the status,
			// history and label are left unchanged.
			if (!file.exists()) {
				String cmd = "set workdir '" + file.getAbsolutePath() + "';";
				gui.getFrame().getSimulator().inputCmd(cmd);
				gui.getUIManager().getReporter().reportln("jsql> " + cmd);
				gui.getFrame().getSimulator().cmdLineKeyPressed(null);
				gui.getUIManager().getReporter().error("Path does not exist!\n");
				return;
			}

			String cmd = "set workdir '" + file.getAbsolutePath() + "';";
			gui.getFrame().getSimulator().inputCmd(cmd);

			// Slot 6 stores the raw entry, while the command shows the absolute path. Entry
			// "scripts" gives "set workdir '/home/u/scripts';" but slot 6 holds "scripts".
			gui.setIsqlStatus(6, workDir);

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);

			// The label uses the raw entry, shortened past 20 characters.
			setWorkDIRMenuItem.setText(getFormatText("Work Dir", workDir));
		}

	}// end of setWorkDIRActionPerformed()

	/**
	 * Builds "main(info)", shortening info to MAX_LEN characters plus "...".
	 */
	private String getFormatText(String main, String info) {
		// A null main gives null, and a null info gives main alone, with no parentheses.
		if (main == null) {
			return null;
		}

		if (info == null) {
			return main;
		}

		String tmp = null;

		// The test is strict. "30" becomes "Login Timeout(30)", and a 25-character path keeps 20
		// characters plus "...". Exactly 20 characters also gets "..." although nothing is cut.
		if (info.length() < MAX_LEN) {
			tmp = info;
		} else {
			tmp = info.substring(0, MAX_LEN) + "...";
		}

		tmp = main + "(" + tmp + ")";
		return tmp;
	}// end of getFormatText()

	public void setLoginTimeoutActionPerformed(ActionEvent e) {
		// Empty entries and invalid numbers are both ignored silently here; the line-width
		// handler, by contrast, reports invalid numbers.
		ShowIntegerInputDlg dlg = GuiUt.showIntegerInputDlg(gui.getFrame(),
				"Login timeout", "Please input login timeout value:");
		if (dlg.isOKPushed()) {
			if (null == dlg.getInputValue()
					|| dlg.getInputValue().trim().length() <= 0) {
				return;
			}

			String number = dlg.getInputValue();
			// An invalid number does nothing: no echo, no error and no status change.
			if (isValidInteger(number)) {
				int num = Integer.parseInt(number);

				String cmd = "set login timeout " + num + ";";
				gui.getFrame().getSimulator().inputCmd(cmd);

				// Slot 7 is later passed to DriverManager.setLoginTimeout, which counts seconds,
				// when Connect is used.
				gui.setIsqlStatus(7, num + "");

				gui.getUIManager().getReporter().reportln("jsql> " + cmd);
				gui.addCmdToHisLists(cmd);
				gui.getFrame().getSimulator().cmdLineKeyPressed(null);

				// A timeout of 30 relabels the item "Login Timeout(30)".
				setLoginTimeoutMenuItem.setText(getFormatText("Login Timeout",
						num + ""));
			}
		}

	}// end of setLoginTimeoutActionPerformed()

	public void setInputEncodingActionPerformed(ActionEvent e) {
		String cmd = "set input encoding ";

		// i starts at 0 and is changed only in the branch whose item is selected. It picks the
		// LCODE entry stored in slot 2.
		int i = 0;
		// The first selected item in index order wins; the ButtonGroup allows at most one.
		if (setInputEncoding0MenuItem.isSelected()) {
			cmd += LCODE[0] + ";";
			i = 0;
		} else if (setInputEncoding1MenuItem.isSelected()) {
			cmd += LCODE[1] + ";";
			i = 1;
		} else if (setInputEncoding2MenuItem.isSelected()) {
			cmd += LCODE[2] + ";";
			i = 2;
		} else if (setInputEncoding3MenuItem.isSelected()) {
			cmd += LCODE[3] + ";";
			i = 3;
		} else if (setInputEncoding4MenuItem.isSelected()) {
			cmd += LCODE[4] + ";";
			i = 4;
		} else if (setInputEncoding5MenuItem.isSelected()) {
			cmd += LCODE[5] + ";";
			i = 5;
		} else if (setInputEncoding6MenuItem.isSelected()) {
			cmd += LCODE[6] + ";";
			i = 6;
		} else if (setInputEncoding7MenuItem.isSelected()) {
			cmd += LCODE[7] + ";";
			i = 7;
		} else if (setInputEncoding8MenuItem.isSelected()) {
			cmd += LCODE[8] + ";";
			i = 8;
		} else if (setInputEncoding9MenuItem.isSelected()) {
			cmd += LCODE[9] + ";";
			i = 9;
		} else if (setInputEncoding10MenuItem.isSelected()) {
			cmd += LCODE[10] + ";";
			i = 10;
		}
		// Choosing the item at index 3 gives "set input encoding " + LCODE[3] + ";" and stores
		// LCODE[3] in slot 2.
		gui.getFrame().getSimulator().inputCmd(cmd);

		gui.setIsqlStatus(2, LCODE[i]);

		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.addCmdToHisLists(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
	}// end of setInputEncodingActionPerformed()

	public void setOutputEncodingActionPerformed(ActionEvent e) {
		String cmd = "set output encoding ";

		// Same scheme as the input handler: i picks the LCODE entry stored in slot 4.
		int i = 0;
		if (setOutputEncoding0MenuItem.isSelected()) {
			cmd += LCODE[0] + ";";
			i = 0;
		} else if (setOutputEncoding1MenuItem.isSelected()) {
			cmd += LCODE[1] + ";";
			i = 1;
		} else if (setOutputEncoding2MenuItem.isSelected()) {
			cmd += LCODE[2] + ";";
			i = 2;
		} else if (setOutputEncoding3MenuItem.isSelected()) {
			cmd += LCODE[3] + ";";
			i = 3;
		} else if (setOutputEncoding4MenuItem.isSelected()) {
			cmd += LCODE[4] + ";";
			i = 4;
		} else if (setOutputEncoding5MenuItem.isSelected()) {
			cmd += LCODE[5] + ";";
			i = 5;
		} else if (setOutputEncoding6MenuItem.isSelected()) {
			cmd += LCODE[6] + ";";
			i = 6;
		} else if (setOutputEncoding7MenuItem.isSelected()) {
			cmd += LCODE[7] + ";";
			i = 7;
		} else if (setOutputEncoding8MenuItem.isSelected()) {
			cmd += LCODE[8] + ";";
			i = 8;
		} else if (setOutputEncoding9MenuItem.isSelected()) {
			cmd += LCODE[9] + ";";
			i = 9;
		} else if (setOutputEncoding10MenuItem.isSelected()) {
			cmd += LCODE[10] + ";";
			i = 10;
		}
		// The command is placed on the command line before slot 4 is updated and echoed.
		gui.getFrame().getSimulator().inputCmd(cmd);

		gui.setIsqlStatus(4, LCODE[i]);

		gui.getUIManager().getReporter().reportln("jsql> " + cmd);
		gui.addCmdToHisLists(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);
	}// end of setOutputEncodingActionPerformed()

	public void setInputEncodingMoreActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout; the More item is disabled in initIsqlValue.
		System.out.println("set->input encoding more format");
	}// end of setInputEncodingMoreActionPerformed()

	public void setOutputEncodingMoreActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout.
		System.out.println("set->output encoding more format");
	}// end of setOutputEncodingMoreActionPerformed()

	public void setExtNameActionPerformed(ActionEvent e) {
		// Only prints a fixed line to stdout.
		System.out.println("set->ext name ");
	}// end of setExtNameActionPerformed()

	public void setDateInputFormatActionPerformed(ActionEvent e) {

		String cmd = "set date input format '";
		// If no item is selected, format stays "" and the command becomes "set date input format
		// '';".
		String format = "";

		for (int i = 0; i < setInputDateFormatMenuItems.length; i++) {
			if (setInputDateFormatMenuItems[i].isSelected()) {
				// Position i equals the DATE_FORMAT index, because the array was built in that
				// order. Selecting position 3 sends DATE_FORMAT[3].
				format = ConnectionStatus.DATE_FORMAT[i];
				break;
			}
		}

		cmd += format + "';";
		try {
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			// Echoed before the status is set, so the command shows even when
			// setCurrentConnectionStatus throws. On failure, history is skipped and "Date format
			// illegal." is shown.
			gui.setCurrentConnectionStatus(2, format);
			gui.addCmdToHisLists(cmd);

			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} catch (SQLException e1) {
			gui.getUIManager().getReporter().error("Date format illegal.");
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setDateInputFormatActionPerformed()

	public void setDateOutputFormatActionPerformed(ActionEvent e) {
		String cmd = "set date output format '";
		// Searches only the twelve output items, so DATE_FORMAT[12] is never sent from here.
		String format = "";
		for (int i = 0; i < setOutputDateFormatMenuItems.length; i++) {
			if (setOutputDateFormatMenuItems[i].isSelected()) {
				format = ConnectionStatus.DATE_FORMAT[i];
				break;
			}
		}

		cmd += format + "';";

		try {
			gui.getFrame().getSimulator().inputCmd(cmd);

			gui.getUIManager().getReporter().reportln("jsql> " + cmd);
			// Connection status index 3 holds the date output format, the same index
			// initConPropComps reads.
			gui.setCurrentConnectionStatus(3, format);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} catch (SQLException e1) {
			gui.getUIManager().getReporter().error("Date format illegal.");
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setDateOutputFormatActionPerformed()

	public void setTimeInputFormatActionPerformed(ActionEvent e) {

		String cmd = "set time input format '";
		// As with dates, no selection leaves format "" and sends "set time input format '';".
		String format = "";
		for (int i = 0; i < setInputTimeFormatMenuItems.length; i++) {
			if (setInputTimeFormatMenuItems[i].isSelected()) {
				format = ConnectionStatus.TIME_FORMAT[i];
				break;
			}
		}

		cmd += format + "';";
		try {
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			// Connection status index 4 holds the time input format; a SQLException skips the
			// history and shows "Time format illegal.".
			gui.setCurrentConnectionStatus(4, format);
			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} catch (SQLException e1) {
			gui.getUIManager().getReporter().error("Time format illegal.");
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setTimeInputFormatActionPerformed()

	public void setTimeOutputFormatActionPerformed(ActionEvent e) {
		String cmd = "set time output format '";
		String format = "";
		// Searches only the twelve output time items, so TIME_FORMAT[12] is never sent from here.
		for (int i = 0; i < setOutputTimeFormatMenuItems.length; i++) {
			if (setOutputTimeFormatMenuItems[i].isSelected()) {
				format = ConnectionStatus.TIME_FORMAT[i];
				break;
			}
		}

		cmd += format + "';";
		try {
			gui.getFrame().getSimulator().inputCmd(cmd);
			gui.getUIManager().getReporter().reportln("jsql> " + cmd);

			// Connection status index 5 holds the time output format.
			gui.setCurrentConnectionStatus(5, format);

			gui.addCmdToHisLists(cmd);
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		} catch (SQLException e1) {
			gui.getUIManager().getReporter().error("Time format illegal.");
			gui.getFrame().getSimulator().cmdLineKeyPressed(null);
		}

	}// end of setTimeOutputFormatActionPerformed()

	public void setShowSettingsActionPerformed(ActionEvent e) {
		// Uses the no-argument getIsqlStatus() and prints that object's toString text as one
		// block.
		String isqlStatus = gui.getIsqlStatus().toString();

		String cmd = "set;";
		gui.getFrame().getSimulator().inputCmd(cmd);
		gui.getUIManager().getReporter().reportln("jsql> " + cmd);

		gui.getUIManager().getReporter().reportln(isqlStatus);
		
		// Connection settings are printed only when the current handle is connected.
		if (gui.getCurrentConnectionStatus().isConnected()) {
			String conStatus = gui.getCurrentConnectionStatus().toString();
			gui.getUIManager().getReporter().reportln(conStatus);
		}
		
		gui.addCmdToHisLists(cmd);
		gui.getFrame().getSimulator().cmdLineKeyPressed(null);

	}// end of setShowSettingsActionPerformed()

	public void setSaveSettingsActionPerformed(ActionEvent e) {
		// store isql status
		jsql2Pref.save();
		
		// store connection properties
		if (gui.getCurrentConnectionStatus().isConnected()) {
			// Runs only when connected. The preferences have already been saved before this point,
			// whatever happens here.
			try {

				// The database name selects which section of dmconfig.ini is opened.
				String dbName = gui.getCurrentDBName();

				String dateInput = gui
						.getCurrentConnectionStatus(2);
				String dateOutput = gui
						.getCurrentConnectionStatus(3);
				String timeInput = gui
						.getCurrentConnectionStatus(4);
				String timeOutput = gui
						.getCurrentConnectionStatus(5);
				JdmConfig config = new JdmConfig();
				// A return code of 0 means the file is open. Any other code prints a message to
				// stdout and writes nothing.
				int rc = config.fileOpen("dmconfig.ini", dbName, "r+");

				if (rc != 0) {
					System.out
							.println("Error open dmconfig.ini via JdmConfig");
				} else {
					// Writes the date input, date output, time input and time output formats, in
					// that order.
					config.insertPara("DB_DAIFM", dateInput,
							4096);
					config.insertPara("DB_DAOFM", dateOutput,
							4096);
					config.insertPara("DB_TMIFM", timeInput,
							4096);
					config.insertPara("DB_TMOFM", timeOutput,
							4096);
					// The file is closed only on the path where it was opened.
					config.fileClose();
				}
			} catch (SQLException e1) {
				
				// A SQLException from the status getters is only printed; nothing is written to
				// dmconfig.ini.
				System.out.println("save connection status failed!");
			}
		}
	}// end of setSaveSettingsActionPerformed()

	// =============================
	// Menu Action -- Help menu

	public void helpOnlineActionPerformed(ActionEvent e) {
		// The id is passed to showHelp, which reports any failure in an error dialog.
		showHelp("home");
	}// end of helpOnlineActionPerformed()

	public void helpSQLPreferenceActionPerformed(ActionEvent e) {
		// Same path as Online Help, with a different topic id.
		showHelp("sql_reference");
	}// end of helpSQLPreferenceActionPerformed()

	/**
	 * Opens the help set Jsql2.hs at the topic id.
	 */
	private void showHelp(String id) {
		try {
			// The broker is built once, on the first request, and reused afterwards.
			if (helpBroker == null) {
				// The same class loader both locates Jsql2.hs and loads the help set.
				ClassLoader cl = JsqlMenuBar.class.getClassLoader();
				HelpSet hs = new HelpSet(cl, HelpSet.findHelpSet(cl, "Jsql2.hs"));
				helpBroker = hs.createHelpBroker();
			}
			// An id the help set does not know makes setCurrentID throw; the catch below reports
			// it.
			helpBroker.setCurrentID(id);
			helpBroker.setDisplayed(true);
		} catch (Exception ex) {
			// Any failure, while building the broker or showing a topic, is shown to the user with
			// the exception text.
			GuiUt.showErrorDlg(gui.getFrame(), "Can not open the help", ex.toString());
		}
	}

	public void helpAboutActionPerformed(ActionEvent e) {
		// Built fresh for each click and centred on the frame before it is shown.
		AboutBox dlg = new AboutBox(gui.getFrame(), 5);

		GuiUt.setCenterLocation(gui.getFrame(), dlg);
		// Set before setVisible, because a modality change on a dialog that is already showing may
		// have no effect until it is shown again.
		dlg.setModal(true);
		dlg.setVisible(true);
	}// end of helpAboutActionPerformed()

}// end of the class
