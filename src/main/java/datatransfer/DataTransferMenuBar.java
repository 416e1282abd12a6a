/*
 * Builds the data transfer window's menu bar: a transfer menu whose items open modal import and
 * export dialogs, an option menu holding a language submenu, and a help menu. Each item's action
 * is bound by method name through ReflectionAction, so the public handler methods below must keep
 * their exact names and signatures. Labels come from one resource bundle, loaded at construction
 * and reloaded by localeChanged, which relabels every menu after the bar registers itself with the
 * locale manager. Dialogs are parented on and centered over DataTransferFrame.frame, and help is
 * wired only when the frame's help broker exists.
 */
package datatransfer;

import zenvedex.AboutBox;
import zenvedex.GuiUt;
import zenvedex.WebBrowser;
import zenvedex.comp.DbaMenu;
import zenvedex.comp.DbaMenuItem;
import zenvedex.comp.LocaleRadioMenuItem;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleDisplayObject;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;

import dorviria.exportJson.ExtDialog;
import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;
import dorviria.importJson.ImJsonDialog;
import dorviria.importODBC.odbcDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.help.CSH;
import javax.swing.JMenuBar;
import javax.swing.KeyStroke;

public class DataTransferMenuBar extends JMenuBar implements LocaleChangeListener{
	private static final long serialVersionUID = -48911303839853140L;
	/**
	 * Declared before the menu fields because field initializers run in textual order and every
	 * label below reads this bundle; localeChanged later replaces it.
	 */
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());
	private HelpResourceBundle helpres = new HelpResourceBundle("lannovia.help");
	
	private DbaMenu Transfer_Menu = new DbaMenu(res.getString("Transfer"), 'T');
	/**
	 * ReflectionAction calls the named method on this bar by reflection, so renaming a handler
	 * without updating this string silently breaks the item; the accelerator here is Ctrl+T.
	 */
	private DbaMenuItem Import_Text_Menuitem =  new DbaMenuItem(res.getString("Import_from_text"), 'T', 
			new ReflectionAction(this, "Import_Text_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_T,KeyEvent.CTRL_MASK));
	private DbaMenuItem Import_JSON_Menuitem =  new DbaMenuItem(res.getString("Import_from_JSON"), 'J', 
			new ReflectionAction(this,"Import_JSON_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_J,KeyEvent.CTRL_MASK));
	private DbaMenuItem Import_Xml_Menuitem =  new DbaMenuItem(res.getString("Import_from_XML"), 'M',
			new ReflectionAction(this,"Import_Xml_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_M,KeyEvent.CTRL_MASK));
	private DbaMenuItem Export_Text_Menuitem = new DbaMenuItem(res.getString("Export_to_text"), 'R',
			new ReflectionAction(this,"Export_Text_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
	private DbaMenuItem Export_JSON_Menuitem = new DbaMenuItem(res.getString("Export_to_JSON"), 'R',
			new ReflectionAction(this,"Export_JSON_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK));
	private DbaMenuItem Export_Xml_Menuitem = new DbaMenuItem(res.getString("Export_to_XML"), 'P',
			new ReflectionAction(this,"Export_Xml_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.CTRL_MASK));
	private DbaMenuItem Import_ODBC_Menuitem = new DbaMenuItem(res.getString("Import_from_ODBC"), 'O',
			new ReflectionAction(this,"Import_ODBC_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK));
	private DbaMenuItem Exit_Menuitem = new DbaMenuItem(res.getString("Exit"), 'X',
			new ReflectionAction(this,"Exit_Menuitem_actionPerformed"), KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.ALT_MASK));

	private DbaMenu Help_Menu = new DbaMenu(res.getString("Help"), 'H');
	/**
	 * Gets no action here: jbInit and localeChanged attach a help listener only when a help broker
	 * exists, otherwise the item is disabled. The accelerator is built by turning F1's key text
	 * back into a keystroke.
	 */
	DbaMenuItem Help_Menuitem = new DbaMenuItem(res.getString("Help"), 'H',
			KeyStroke.getKeyStroke(KeyEvent.getKeyText(KeyEvent.VK_F1)));
	private DbaMenuItem About_Menuitem = new DbaMenuItem(res.getString("About"), 'A',
			new ReflectionAction(this,"About_Menuitem_actionPerformed")); 
	
	private DbaMenu Option_Menu = new DbaMenu(res.getString("Option"), 'O');

	/**
	 * Although it is named as an item, this is a submenu that jbInit fills with the locale radio
	 * items.
	 */
	private DbaMenu Language_Menuitem = new DbaMenu(res.getString("Language"), 'L');
	private DbaMenuItem DBMakerHomePage_Menuitem = new DbaMenuItem(res.getString("DBMaker_Home_Page"), 'D',
			new ReflectionAction(this,"DBMakerHomePage_Menuitem_actionPerformed"));
	
	/**
	 * Kept so localeChanged can remove the current help listener before adding a new one; it stays
	 * null when no help broker exists.
	 */
	private ActionListener cshListener = null;

	public DataTransferMenuBar() {
		try {
			// Any setup failure is shown in an error dialog instead of being thrown, which can
			// leave the bar partly built.
			jbInit();
		} catch (Exception e) {
			GuiUt.showErrorDlg(DataTransferFrame.frame, e.getMessage(), null);
		}
	}

	private void jbInit() throws Exception {
		if (DataTransferFrame.mainHB != null) {
			Help_Menuitem.setEnabled(true);
			// Attaches the help ID to the item so the DisplayHelpFromSource listener added next
			// opens that help page when the item fires.
			DataTransferFrame.frame.mainHB.enableHelp(Help_Menuitem, helpres.getString("home_Datatransfer"), null);
			cshListener = new CSH.DisplayHelpFromSource(DataTransferFrame.frame.mainHB);
			Help_Menuitem.addActionListener(cshListener);
		}
		else
			Help_Menuitem.setEnabled(false);

		// Initialize and set the text of all UI Objects
		Transfer_Menu.add(Import_Text_Menuitem);
		Transfer_Menu.add(Import_Xml_Menuitem);
		Transfer_Menu.add(Import_JSON_Menuitem);
		Transfer_Menu.add(Import_ODBC_Menuitem);
		Transfer_Menu.add(Export_Text_Menuitem);
		Transfer_Menu.add(Export_Xml_Menuitem);
		Transfer_Menu.add(Export_JSON_Menuitem);
		Transfer_Menu.addSeparator();
		Transfer_Menu.add(Exit_Menuitem);

		Help_Menu.add(Help_Menuitem);
		Help_Menu.addSeparator();
		Help_Menu.add(DBMakerHomePage_Menuitem);
		Help_Menu.addSeparator();
		Help_Menu.add(About_Menuitem);
		
		// Top-level menus appear left to right in this add order.
		add(Transfer_Menu);
		add(Option_Menu);
		add(Help_Menu);

		Option_Menu.add(Language_Menuitem);
		
		int size = LocaleDisplayObject.getLocaleRadioMenuItems().length;
		LocaleRadioMenuItem[] items = LocaleDisplayObject.getLocaleRadioMenuItems();
		for(int i=0; i<size; i++)
			Language_Menuitem.add(items[i]);

		// From here on localeChanged runs on each locale change, and the locale manager keeps a
		// reference to this bar.
		LocaleManager.getLocaleManager().addLocaleChangeListener(this);
	}		// End jbInit

	public void About_Menuitem_actionPerformed(ActionEvent e) {
		AboutBox dlg = null;
		// The About box uses a different constructor on Windows than on other platforms.
		if (DataTransferFrame.isWindows())
			dlg = new AboutBox(DataTransferFrame.frame, 3);
		else
			dlg = new AboutBox(DataTransferFrame.frame, "", true, 3);
		// Modal, so setVisible below blocks until the box is closed.
		dlg.setModal(true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, dlg);
		dlg.setVisible(true);
	}

	/**
	 * Each dialog handler follows the same steps: create a modal dialog owned by the frame, center
	 * it, fix its size, then show it, with setVisible blocking until the user closes it.
	 */
	public void Import_Text_Menuitem_actionPerformed(ActionEvent e) {
		ImTextDialog imt = new ImTextDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, imt);
		imt.setResizable(false);
		imt.setVisible(true);
	}

	public void Import_JSON_Menuitem_actionPerformed(ActionEvent e) {
		ImJsonDialog imt = new ImJsonDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, imt);
		imt.setResizable(false);
		imt.setVisible(true);
	}

	public void Import_Xml_Menuitem_actionPerformed(ActionEvent e) {
		ImXmlDialog imx = new ImXmlDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, imx);
		imx.setResizable(false);
		imx.setVisible(true);
	}

	public void Export_Text_Menuitem_actionPerformed(ActionEvent e) {
		ExTextDialog ext = new ExTextDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, ext);
		ext.setResizable(false);
		ext.setVisible(true);
	}

	public void Export_JSON_Menuitem_actionPerformed(ActionEvent e) {
		ExtDialog ext = new ExtDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, ext);
		ext.setResizable(false);
		ext.setVisible(true);
	}

	public void Export_Xml_Menuitem_actionPerformed(ActionEvent e) {
		ExXmlDialog exx = new ExXmlDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, exx);
		exx.setResizable(false);
		exx.setVisible(true);
	}

	public void Import_ODBC_Menuitem_actionPerformed(ActionEvent e) {
		odbcDialog odbcdlg = new odbcDialog(DataTransferFrame.frame, true);
		GuiUt.setCenterLocation(DataTransferFrame.frame, odbcdlg);
		odbcdlg.setResizable(false);
		odbcdlg.setVisible(true);
	}

	/**
	 * Exit goes through the frame's own exit handler, so closing from this menu follows the same
	 * path as the frame's exit.
	 */
	public void Exit_Menuitem_actionPerformed(ActionEvent e) {
		DataTransferFrame.frame.fileExit_actionPerformed(e);
	}

	public void Editor_Menuitem_actionPerformed(ActionEvent e) {

	}

	/**
	 * A null event falls back to the locale manager's current locale, so the labels can be
	 * refreshed without a real change event.
	 */
	public void localeChanged(LocaleChangeEvent e) {
		if (e != null)
			res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", e.getLocale());
		else
			res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Export.dtt_ExportTextRes", LocaleManager.getLocale());

		// Update all UI Objects
		Transfer_Menu.setText(res.getString("Transfer"));
		Import_Text_Menuitem.setText(res.getString("Import_from_text"));
		Import_Xml_Menuitem.setText(res.getString("Import_from_XML"));
		Export_Text_Menuitem.setText(res.getString("Export_to_text"));
		Export_Xml_Menuitem.setText(res.getString("Export_to_XML"));
		Import_ODBC_Menuitem.setText(res.getString("Import_from_ODBC"));
		Import_JSON_Menuitem.setText(res.getString("Import_from_JSON"));
		Export_JSON_Menuitem.setText(res.getString("Export_to_JSON"));
		Exit_Menuitem.setText(res.getString("Exit"));

		Help_Menu.setText(res.getString("Help"));
		About_Menuitem.setText(res.getString("About"));
		Help_Menuitem.setText(res.getString("Help"));

		DBMakerHomePage_Menuitem.setText(res.getString("DBMaker_Home_Page"));
		
		Option_Menu.setText(res.getString("Option"));
		Language_Menuitem.setText(res.getString("Language"));
		
		// Help is wired again after relabeling; the old listener is removed first so one
		// activation opens help only once.
		if (DataTransferFrame.mainHB == null)
			Help_Menuitem.setEnabled(false);
		else {
			Help_Menuitem.setEnabled(true);
			DataTransferFrame.frame.mainHB.enableHelp(Help_Menuitem, helpres.getString("home_Datatransfer"), null);
			Help_Menuitem.removeActionListener(cshListener);
			cshListener = new CSH.DisplayHelpFromSource(DataTransferFrame.frame.mainHB);
			Help_Menuitem.addActionListener(cshListener);
		}
	}		// End localeChanged

	public void DBMakerHomePage_Menuitem_actionPerformed(ActionEvent e) {
		// The address depends on the language choice: 1 picks the first address, 0 or 3 the
		// second, 2 the third, and any other value opens nothing.
		if (LocaleManager.getLanguageChoice() == 1)
			WebBrowser.displayURL(DataTransferFrame.frame, "http://tw.vendor.example");
		else {
			if (LocaleManager.getLanguageChoice() == 0 || LocaleManager.getLanguageChoice() == 3)
				WebBrowser.displayURL(DataTransferFrame.frame, "http://www.vendor.example");
			else
				if (LocaleManager.getLanguageChoice() == 2)
					WebBrowser.displayURL(DataTransferFrame.frame, "http://jp.vendor.example");
		}
	}

}		// End DataTransferMenuBar
