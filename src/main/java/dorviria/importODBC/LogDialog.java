/*
 * This dialog shows one error-log page, and the log it shows depends on the type of wizard dialog
 * that opened it. The constructor maps each known parent type to a log file name, such as
 * DTTERROR.LOG for odbcDialog, and passes that name to a ViewLogFile page. Next repeats the same
 * type test to choose the title prefix resource. It then swaps the single page held in master and
 * refreshes the layout. Next runs before master is added to the content pane, so the first page is
 * already in place when the dialog is assembled.
 */
package dorviria.importODBC;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import dorviria.exportText.ExTextDialog;
import dorviria.exportXML.ExXmlDialog;
import dorviria.importText.ImTextDialog;
import dorviria.importXML.ImXmlDialog;
import dorviria.importJson.ImJsonDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class LogDialog extends JDialog {
	private JPanel master = new JPanel(new BorderLayout());
	private AbstractWizardPanel current = null;
	/**
	 * The parent is kept so that Next can pick the title prefix from its type.
	 */
	JDialog parent = null;

	public LogDialog(JDialog parent, boolean modal)
	{
		super(parent, modal);
		this.parent = parent;
		setSize(640,480);
		
		// The checks run in order and the first match wins; a parent matching none of them gets no
		// page from the constructor.
		if(parent instanceof odbcDialog)
			Next(new ViewLogFile(this, "DTTERROR.LOG"));
		else if(parent instanceof ExTextDialog)
			Next(new ViewLogFile(this, "ErrExportText.Log"));
		else if(parent instanceof ExXmlDialog)
			Next(new ViewLogFile(this, "ErrExportXml.Log"));
		else if(parent instanceof ImTextDialog)
			Next(new ViewLogFile(this, "ErrImportText.Log"));
		else if(parent instanceof ImXmlDialog)
			Next(new ViewLogFile(this, "ErrImportXml.Log"));
		else if(parent instanceof ImJsonDialog)
			Next(new ViewLogFile(this, "ErrImportJson.Log"));
		
		getContentPane().add(master);
		// Next has already placed current in master, so this repeats that add for the same
		// component.
		master.add(current, BorderLayout.CENTER);
		setResizable(false);
	}

	public void Next(AbstractWizardPanel panel)
	{
		// The bundle is looked up on every call, so titles follow the locale in effect at that
		// moment.
		DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	
	    // Clearing master first makes it hold only the page being shown, because BorderLayout
	    // keeps one component per region.
	    master.removeAll();
	
	    current = panel;
		// The title is the parent-specific prefix, then " - ", then the page's own title, so a
		// page titled T under odbcDialog shows as Frame_title + " - " + T.
		if(parent instanceof odbcDialog)
			setTitle(res.getString("Frame_title") + " - " + panel.getTitle());
		else if(parent instanceof ExTextDialog)
			setTitle(res.getString("Frame_title_ext") + " - " + panel.getTitle());
		else if(parent instanceof ExXmlDialog)
			setTitle(res.getString("Frame_title_exx") + " - " + panel.getTitle());
		else if(parent instanceof ImTextDialog)
			setTitle(res.getString("Frame_title_imt") + " - " + panel.getTitle());
		else if(parent instanceof ImXmlDialog)
			setTitle(res.getString("Frame_title_imx") + " - " + panel.getTitle());
		else if(parent instanceof ImJsonDialog)
			setTitle(res.getString("Frame_title_imj") + " - " + panel.getTitle());
		
	    master.add(current, BorderLayout.CENTER);
	    // The new page's cursor is reset, so a wait cursor set on it earlier does not stay
	    // visible.
	    current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	    // The children change after the dialog may already be visible, so the layout must be
	    // redone and repainted for the swap to appear.
	    master.revalidate();
	    master.repaint();
	    
	}
}
