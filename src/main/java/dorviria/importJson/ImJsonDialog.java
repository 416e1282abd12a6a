package dorviria.importJson;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The skeleton of the ImJsonDialog implementation. The actual content
 * is shown in the big panel by functions like Next vs.
 */
public class ImJsonDialog extends JDialog
{
    static final int COLDELIMITER = 0;
    static final int FIXEDFIELD = 1;

    /**
     * Holds exactly one wizard panel at a time.
     */
    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    int nextStep = 0;
    int separateGapNumber = 3;//Min space between separators

    public DataFileTableModel model = null;
    public DravazaCommonDatabaseConnection connection = null;
    String dbName = "";
    String userID = "";
    String passwd = "";
    String sourceFileName = null;
    String binaryQualifier = null;
    String tableName = "";
    StringBuffer infoMsg = null;
    
    String tbowner = null, tbname = null;


    /**
     * Opened for a given target table with a connection from the caller: it skips the
     * introduction, and dispose leaves that connection open.
     */
    public ImJsonDialog(Frame parent, boolean modal, String tbowner, String tbname, DravazaCommonDatabaseConnection connection)
    {
        super(parent, modal);
        this.tbowner = tbowner;
        this.tbname = tbname;
        this.connection = connection;
        setSize(700, 540);

        getContentPane().add(self);
        Next(new SourceTextName(this, null));
    }

    /**
     * Starts at the introduction; the wizard opens its own connection, which dispose closes.
     */
    public ImJsonDialog(Frame parent, boolean modal)
    {
        super(parent, modal);
        setSize(700, 540);

        getContentPane().add(self);
        Next(new Introduction(this));
    }

    /*
     * The connection is only closed here when no target table was given,
     * i.e. when this dialog opened the connection itself.
     */
    public void dispose()
    {
        if(connection != null)
        {
            if(tbowner == null || tbname == null)
            {
                connection.disconnect();
                connection = null;
            }
        }
        super.dispose();
    }

    /**
     * Show the next panel from the wizard.
     *
     * This should be the only interface available to the other
     * Panels in the dialog to make the transition from one to the other.
     *
     * @param aPanel the next wizardPanel.
     */
    public void Next(AbstractWizardPanel aPanel)
    {
        DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes",LocaleManager.getLocale());
        // The old panel is removed, but callers keep their panel instances, so going back shows
        // the same panel with its entries.
        self.removeAll();
        current = aPanel;

        setTitle(res.getString("Json_dialog_title") + " - " + aPanel.getTitle());

        self.add(current, java.awt.BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        // Both calls are needed for the swapped panel to lay out and draw in an already visible
        // dialog.
        self.revalidate();
        self.repaint();
	    Component comp = current.getFocusComponent();
		if(comp != null)
	        comp.requestFocus();
		else
        	current.grabFocus();
    }
    
}
