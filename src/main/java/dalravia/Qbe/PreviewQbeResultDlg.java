/*
 * Dialog that shows the result of running a query-builder SQL string in a scrollable
 * PreviewQbeResultPanel. createDlg picks the constructor by platform. Both the OK button and the
 * window close box go through cleanUp, which closes the panel's result set before hiding and
 * disposing the dialog. When the window opens, focus moves to OK.
 */
package dalravia.Qbe;

import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.tableModel.DbaTableModel;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;

public class PreviewQbeResultDlg extends JDialog
{
    private DBAResourceBundle res = DbFrame.frame.getResourceBundle();

    private DbaButton OK_Button = new DbaButton(new Dimension(80, 24), res.getString("OK"), 'O',
            DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this,
                    "OK_Button_actionPerformed"));

    PreviewQbeResultPanel rsPanel = null;

    String qbeStr;

    DbaTableModel schemaModel = null;

    /**
     * If no title is given, the default preview title is used.
     */
    public PreviewQbeResultDlg(Frame frame, String title, boolean modal, String inStr, DbaTableModel schemaModel)
    {
        super(frame, title, modal);

        qbeStr = inStr;
        this.schemaModel = schemaModel;

        if (title == null || title.length() == 0)
            setTitle(res.getString("Preview_qbe_result"));

        try
        {
            jbInit();
            pack();
            // Only this constructor fixes the size; the frame-only constructor leaves the dialog
            // resizable.
            setResizable(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public PreviewQbeResultDlg(Frame frame, String inStr, DbaTableModel schemaTableModel)
    {
        // Modal variant built from the frame only; its title always comes from the resource
        // bundle.
        super(frame);
        setModal(true);

        qbeStr = inStr;
        schemaModel = schemaTableModel;
        setTitle(res.getString("Preview_qbe_result"));

        try
        {
            jbInit();
            pack();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public static PreviewQbeResultDlg createDlg(String inStr, DbaTableModel schemaModel)
    {
        // On Windows the frame-only constructor is used, which gives a resizable modal dialog.
        // Elsewhere the full constructor receives an empty title, replaces it with the default
        // preview title, and fixes the size.
        if (DbFrame.isWindows)
            return new PreviewQbeResultDlg(DbFrame.frame, inStr, schemaModel);
        else
            return new PreviewQbeResultDlg(DbFrame.frame, "", true, inStr, schemaModel);
    }

    public void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        // 200 is WindowEvent.WINDOW_OPENED, so focus goes to OK once the dialog first appears.
        if (e.getID() == 200)
            OK_Button.requestFocus();
    }

    void jbInit() throws Exception
    {
        this.setName("PreviewQBEResultDialog");
        OK_Button.setName("OKButton");
        // The close box does nothing by itself, so the listener below can route it through cleanUp
        // and the result set gets closed.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cleanUp();
            }
        });

        HelpButton Help_Button = new HelpButton();

        JPanel panel1 = new JPanel();
        JPanel jPanel1 = new JPanel();
        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel2 = new JPanel();
        JPanel jPanel3 = new JPanel();

        panel1.setLayout(new BorderLayout(5, 5));

        DbFrame.frame.enableDialogHelp(this.getRootPane(), Help_Button, "qbe.wizard", null);

        panel1.setMaximumSize(new Dimension(500, 450));
        panel1.setPreferredSize(new Dimension(500, 450));
        jPanel2.setLayout(new BorderLayout(5, 5));
        jPanel3.setPreferredSize(new Dimension(10, 30));
        jPanel3.setLayout(new XYLayout());
        this.getContentPane().add(panel1);
        panel1.add(jPanel1, BorderLayout.SOUTH);
        jPanel1.add(OK_Button, null);
        jPanel1.add(Help_Button, null);
        panel1.add(jPanel2, BorderLayout.CENTER);
        // The panel is built inside jbInit, so qbeStr and schemaModel must already be set; both
        // constructors assign them before calling jbInit.
        rsPanel = new PreviewQbeResultPanel("showsqldlg", qbeStr, schemaModel, this);
        jScrollPane1.getViewport().add(rsPanel);
        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        // Centers against the main application frame, not against the owner passed to the
        // constructor.
        GuiUt.setCenterLocation(DbFrame.frame, this);
    }

    public void OK_Button_actionPerformed(ActionEvent e)
    {
        cleanUp();
    }

    private void cleanUp()
    {
        // rsPanel stays null if jbInit failed before creating it; the check keeps cleanUp working
        // in that case.
        if (rsPanel != null)
            rsPanel.closeResultSet();
        this.setVisible(false);
        this.dispose();
    }
}
