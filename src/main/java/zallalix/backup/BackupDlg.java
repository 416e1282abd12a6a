/*
 * A modal, fixed-size wizard dialog that shows one AbstractWizardPanel at a time inside an inner
 * BorderLayout panel. The constructor starts with a LoginDatabasePanel that is given this dialog.
 * next swaps in any panel it is passed, replacing the shown one and retitling the dialog. A
 * window-closing event is passed to whichever panel is current.
 */
package zallalix.backup;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class BackupDlg extends JDialog {
	private static final long serialVersionUID = 1769362940044347464L;

	private DBAResourceBundle res =DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.BackupRes",LocaleManager.getLocale());
	/**
	 * This holds the panel shown now. next sets it before the constructor returns, so the closing
	 * handler always finds a panel to call.
	 */
	private AbstractWizardPanel current =null;
	
	private JPanel				self				=new JPanel(new BorderLayout());

	public static final int NULL_BACKUP								= -1;
	
	public static final int ONLINE_BACKUP							= 1;
	public static final int OFFLINE_BACKUP							= 2;
	
	public static final int ONLINE_FULL_BACKUP_BY_BACKUP_SERVER					= 3;
	public static final int ONLINE_FULL_BACKUP_INTERACTIVE							= 4;
	public static final int ONLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE					= 5;
	
	public static final int ONLINE_DIFFERENTIAL_BACKUP_BY_BACKUP_SERVER				= 6;
	public static final int ONLINE_DIFFERENTIAL_BACKUP_INTERACTIVE					= 7;
	
	public static final int ONLINE_INCREMENTAL_BACKUP_BY_BACKUP_SERVER				= 8;
	public static final int ONLINE_INCREMENTAL_BACKUP_INTERACTIVE					= 9;
	public static final int ONLINE_INCREMENTAL_BACKUP_TO_CURRENT_INTERACTIVE		= 10;
	
	public static final int OFFLINE_FULL_BACKUP_INTERACTIVE							= 11;
	public static final int OFFLINE_DIFFERENTIAL_BACKUP_INTERACTIVE					= 12;	
	public static final int OFFLINE_FULL_BACKUP_TO_TAPE_INTERACTIVE					= 13;
	
	public BackupDlg(Frame frame){
		super(frame);
		
        setName("BackupDatabaseDialog");
		setModal(true);
		setSize(640,480);
		setResizable(false);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e){
				current.windowClosing();
			}
		});
		
		next(new LoginDatabasePanel(this));
		
		getContentPane().add(self);
	}

	public void next(AbstractWizardPanel panel)	{
		// The old panel is removed first, so the inner panel only ever holds one wizard step.
		self.removeAll();
		
		current =panel;
		// The title joins two localized strings with " -- " between them: the bundle's
		// Backup_Database text, then the text for the key that the panel returns from getTitle.
		setTitle(res.getString("Backup_Database")+ " -- "+res.getString(panel.getTitle()));	
		self.add(current, BorderLayout.CENTER);
		
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// revalidate and repaint make the swapped component appear, because the component tree
		// changed after layout.
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
}
