package dalravia.Qbe;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * The query-by-example wizard: choose tables (step 1), their columns (2), the join and filter conditions (3), the
 * GROUP BY columns, the HAVING conditions when grouping, and the ORDER BY columns (5); the last step previews the
 * query's rows and saves the query as a view or a stored command.
 */
public class QbeContainerDlg extends JDialog {
	DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard",
			LocaleManager.getLocale());

	/** UDF definitions by name (UdfFunctionsBuilder). */
	public Hashtable udf_ht = new Hashtable();
	/** The chosen GROUP BY columns (ColumnInfo). */
	public Object[] group_by_columns = new Object[0];
	/** All columns (ColumnInfo) of the chosen tables. */
	public Vector allColumnVector = new Vector();
	/** The chosen tables and views (TableInfo). */
	Vector tables = new Vector();
	/** The chosen select-list columns (ColumnInfo). */
	Object[] select_columns = new Object[0];
	/** The WHERE conditions (ConditionInfoObject), joined with AND. */
	Vector conditions = new Vector();
	/** The HAVING conditions (text), joined with AND. */
	Vector having_conditions = new Vector();

	AbstractWizardPanel current = null;
	JPanel self = new JPanel(new BorderLayout(10, 0));

	public QbeContainerDlg(Frame parent, boolean modal) {
		super(parent, modal);
		setSize(660, 540);
		setName("QBEDialogWizard");
		getContentPane().add(self);
		Next(new QbeInterfaceWizardPanel1(this));
	}

	public void Next(AbstractWizardPanel panel) {
		self.removeAll();
		current = panel;
		setTitle(res.getString("Create_Qbe_Wizard") + " -- " + panel.getTitle());
		self.add(current, BorderLayout.CENTER);
		current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		self.revalidate();
		self.repaint();
	}

	/** The query built from the choices so far, ordered by the given columns. */
	public String getSQL(Object[] orderBy, boolean descending) {
		StringBuffer sb = new StringBuffer("SELECT ");
		for (int i = 0; i < select_columns.length; i++)
			sb.append(i > 0 ? ", " : "").append(((ColumnInfo) select_columns[i]).getSelectItem());
		sb.append(" FROM ");
		for (int i = 0; i < tables.size(); i++) {
			TableInfo ti = (TableInfo) tables.elementAt(i);
			sb.append(i > 0 ? ", " : "").append(ti.getSchemaName()).append('.').append(ti.getTableName());
			if (ti.isHaveTableAliasName())
				sb.append(' ').append(ti.getTableAliasName());
		}
		for (int i = 0; i < conditions.size(); i++) {
			ConditionInfoObject c = (ConditionInfoObject) conditions.elementAt(i);
			c.toString();
			sb.append(i > 0 ? " AND " : " WHERE ").append(c.getWhereClause());
		}
		for (int i = 0; i < group_by_columns.length; i++)
			sb.append(i > 0 ? ", " : " GROUP BY ").append(group_by_columns[i]);
		if (group_by_columns.length > 0)
			for (int i = 0; i < having_conditions.size(); i++)
				sb.append(i > 0 ? " AND " : " HAVING ").append(having_conditions.elementAt(i));
		for (int i = 0; orderBy != null && i < orderBy.length; i++)
			sb.append(i > 0 ? ", " : " ORDER BY ").append(orderBy[i]).append(descending ? " DESC" : "");
		return sb.toString();
	}

	/** The wizard's button bar: Previous / Next (when given) / Cancel / Help, bound to the panel's methods. */
	JPanel buttonBar(AbstractWizardPanel panel, boolean previous, boolean next) {
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (previous) {
			DbaButton b = new DbaButton(res.getString("_Previous"), 'P', new ReflectionAction(panel,
					"previous_Button_actionPerformed"));
			b.setName("PreviousButton");
			b.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"));
			bar.add(b);
		}
		if (next) {
			DbaButton b = new DbaButton(res.getString("Next_"), 'N', new ReflectionAction(panel,
					"next_Button_actionPerformed"));
			b.setName("NextButton");
			b.setHorizontalTextPosition(SwingConstants.LEFT);
			b.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/next.gif"));
			bar.add(b);
		}
		DbaButton cancel = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,
				"cancel_Button_actionPerformed"));
		cancel.setName("CancelButton");
		cancel.setIcon(DBAImageResource.getResource(getClass(), "/jdbaimages/cancelwizard.gif"));
		bar.add(cancel);
		HelpButton help = new HelpButton();
		DbFrame.frame.enableDialogHelp(panel, help, "qbe.wizard", null);
		bar.add(help);
		return bar;
	}

	public void cancel_Button_actionPerformed(java.awt.event.ActionEvent e) {
		dispose();
	}
}
