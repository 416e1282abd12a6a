/*
 * Hosts the IVF text index wizard by swapping one step panel at a time into a single content
 * panel. Step panels write the user's choices into this dialog's package fields (chosen table,
 * index name, selected columns), which later steps read. Next is the only way steps are switched,
 * both forward and back.
 */
package wizard.ivftidx;

import dalravia.TableNameObject;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;
import wizard.tidx.ColumnObject;

public class IVFTidxWizardDlg extends JDialog  {

	private static final long serialVersionUID = -2564685921743094173L;

	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"lannovia.wizard.ResWizard", LocaleManager.getLocale());

	/**
	 * The old value holds the table that was chosen the last time step two moved forward. Step two
	 * compares it with the current choice to decide whether the column list must be reloaded.
	 */
	TableNameObject selectedTableNameObject = null, 
			oldSelectedTableNameObject = null;	

	AbstractWizardPanel2 current = null;

	JPanel self = new JPanel(new BorderLayout(10, 0));

	Object[] selected_columns = null;

	int totalTextSize = 500;

	// Order_Spec fields
	boolean isOrder = false;

	boolean isAscending = true;

	ColumnObject orderColumnObject = null;

	// Storage Clause Fields
	String logName = null, phyName = null;

	String indexName = null, table_owner = null, table_name = null;

	public IVFTidxWizardDlg(Frame parent, boolean modal, String table_owner,
							String table_name) {
		super(parent, modal);

		this.table_name = table_name;
		this.table_owner = table_owner;

		setSize(640, 510);
		setName("IVFTextIndexDialogWizard");
		// The first step must be built after the table owner and name are stored, because it
		// passes them on to step two.
		Next(new IVFTidxWizardPanel1(this, table_owner, table_name));
		getContentPane().add(self);

		self.add(current, BorderLayout.CENTER);
	}

	public IVFTidxWizardDlg(Frame parent, boolean modal) {
		this(parent, modal, "", "");
	}

	/**
	 * Clears the content panel before adding the new step, so only one step is ever shown. The
	 * title joins the wizard title with the step's own title, for example the wizard title plus "
	 * " plus the step title. Revalidate and repaint are needed because the component tree changed
	 * after the dialog was shown.
	 */
	public void Next(AbstractWizardPanel2 panel) {
		self.removeAll();
		current = panel;
		setTitle(res.getString("Create_IVF_Text_Index_Wizard") + " "
				+ panel.getTitle());
		self.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
		current.grabFocus();
	}
}
