package wizard.idx;

import dalravia.DbFrame;
import dalravia.HelpButton;
import dalravia.TableNameObject;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import wizard.AbstractWizardPanel;

/**
 * This Wizard is really simple, it need some TableNames to create index, and it
 * will return a string which containing user's selection. <br>
 * 
 */
public class Wizard_idx extends JDialog {
    private static final long serialVersionUID = -4887492105106822437L;
    /**
     * Must stay above the buttons, because field initializers run in textual order and the buttons
     * read res.
     */
    DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "lannovia.wizard.ResWizard", LocaleManager.getLocale());
    JPanel jPanel1 = new JPanel(new BorderLayout());
    DbaButton Cancel_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Cancel"), 'C', DBAImageResource.getResource(getClass(),
                    "/jdbaimages/cancelwizard.gif"), new ReflectionAction(this,
                            "Cancel_Button_actionPerformed"));
    DbaButton Next_Button = new DbaButton(new Dimension(100, 24), false,
            res.getString("Next_"), 'N', DBAImageResource.getResource(getClass(),
                    "/jdbaimages/next.gif"), new ReflectionAction(this,
                            "Next_Button_actionPerformed"));
    DbaButton Previous_Button = new DbaButton(
            new Dimension(100, 24), false, res
            .getString("_Previous"), 'P',
            DBAImageResource.getResource(getClass(), "/jdbaimages/previous.gif"),
            new ReflectionAction(this, "Previous_Button_actionPerformed"));
    private HelpButton help_Button = new HelpButton();
    private String ownerName = ""; //which owner's table
    private String tableName = ""; //which table we're going to create index on

    TableNameObject tnObj = null; //tnObj
    boolean isXmlIndex = false; //xmlindex or not
    boolean isUnique = false; // uniqueness
    boolean isDisable = false; //disable
    boolean isAuto = false; //auto
    String indexName = null; //index name
    String indexColumns = null; //index columns
    String tsName = null; //which tablespace this index is in
    String indexWhere = null;
    Integer fillfactor = null; //fillfactor
    boolean rebuild = false; //rebuild

    /**
     * constructs a Wizard_idx instance
     *
     * @param frame
     *            the parent frame the dialog is associated with
     * @param title
     *            dialog title
     * @param modal
     *            modality, true means it will be a modal dialog
     * @param owner
     *            owner of the table
     * @param name
     *            name of the table
     */
    public Wizard_idx(Frame frame, String title, boolean modal,
            String owner, String name) {
        super(frame, title, modal);

        try {
            // Owner and table name are set before jbInit, which builds the first panel from them.
            this.ownerName = owner;
            this.tableName = name;
            jbInit();
            // pack() runs after jbInit so the 640x480 preferred size of jPanel1 sets the dialog
            // size.
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * constructs a Wizard_idx instance
     *
     * @param frame
     *            the parent frame the dialog is associated with
     * @param owner
     *            owner of the table
     * @param name
     *            name of the table
     */
    public Wizard_idx(Frame frame, String owner, String name) {
        super(frame);

        try {
            this.ownerName = owner;
            this.tableName = name;
            jbInit();
            pack();
            setResizable(false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * constructs a Wizard_idx instance
     *
     * @param frame
     *            the parent frame the dialog is associated with
     */
    public Wizard_idx(Frame frame) {
        // Starts with an empty owner and table name.
        this(frame, "", "");
    }

    /**
     * combine all the information together
     *
     * @return sql string
     */
    public String combineSqlString() {
        // Example: isUnique, indexName IX, table S.T, indexColumns extract(DOC, '/a', NULL),
        // tsName TS and fillfactor 80 give create unique index IX on S.T (extract(DOC, '/a',
        // NULL))  IN TS fillfactor 80, with identifiers passed through GuiUt.getIDString. unique
        // wins over auto, and tnObj must be non-null.
        String sqlString = "create ";

        // unique
        if (isUnique) {
            sqlString += "unique ";
        } else if (isAuto) {
            sqlString += "auto ";
        }

        sqlString += "index ";

        sqlString += GuiUt.getIDString(indexName) + " on "
                + GuiUt.getIDString(tnObj.owner) + "."
                + GuiUt.getIDString(tnObj.name) + " (";

        sqlString += indexColumns;
        sqlString += ") ";

        if ((indexWhere != null) && (indexWhere.length() > 0)) {
            sqlString += "where " + indexWhere;
        }

        sqlString += " IN " + tsName;

        // fillfactor
        if (fillfactor != null) {
            sqlString += " fillfactor " + fillfactor.intValue();
        }

        // disable
        if (isDisable) {
            sqlString += " disable";
        }

        return sqlString;
    }

    /**
     * set help id
     *
     * @param id
     */
    void setHelpId(String id) {
        DbFrame.frame.enableDialogHelp(this.getRootPane(), help_Button, id, null);
    }

    //Component initialization
    void jbInit() throws Exception {
        this.setName("IndexDialogWizard");
        Cancel_Button.setName("CancelButton");
        jPanel1.setPreferredSize(new Dimension(640, 480));
        Next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        help_Button
        .setIcon(DBAImageResource.getResource(getClass(),
                "/jdbaimages/help.gif"));

        final JPanel bottomPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        bottomPanel.add(Previous_Button);
        bottomPanel.add(Next_Button);
        bottomPanel.add(Cancel_Button);
        bottomPanel.add(help_Button);
        jPanel1.add(bottomPanel, BorderLayout.SOUTH);

        // current panel
        next(); //to init current

        // content
        this.getContentPane().setLayout(new BorderLayout());
        this.getContentPane().add(jPanel1, BorderLayout.CENTER);
    }

    private AbstractWizardPanel current = null;

    /**
     * set panel
     * @param p
     */
    private void setPanel(AbstractWizardPanel p) {
        if (p != null) {
            // Adding to CENTER does not remove the old panel from jPanel1, which is why next() and
            // the Previous handler remove it first.
            jPanel1.add(p, BorderLayout.CENTER);
            setHelpId(p.getHelpId());
            setTitle(p.getTitle());

            // validation
            jPanel1.revalidate();
            jPanel1.repaint();

            // previous
            Previous_Button.setEnabled(p.previous() != null);
        }
    }

    /**
     * @return next panel
     */
    private AbstractWizardPanel next() {
        if (current == null) {
            current = new Panel_idx1(this, tableName, ownerName);
        } else {
            jPanel1.remove(current);
            // A null result ends the wizard; setPanel ignores it.
            current = current.next();
        }

        setPanel(current);
        return current;
    }

    public void Next_Button_actionPerformed(ActionEvent e) {
        // check() gates every step, and Panel_xml.next() depends on it having passed.
        if (!current.check()) {
            return;
        }

        // Execution goes on after dispose, and current is then null, hence the null guard below.
        if (next() == null) {
            // no more panels, close the wizard
            this.setVisible(false);
            this.dispose();
        }

        if ((current != null) && current.isFinal()) {
            Next_Button.setText(res.getString("Finish"));
            Next_Button.setName("FinishButton");
            Next_Button.setIcon(DBAImageResource.getResource(getClass(),
                    "/dbautimages/finish.gif"));
            Next_Button.setMnemonic('F');
        }
    }

    public void Previous_Button_actionPerformed(ActionEvent e) {
        // Going back always re-enables Next.
        Next_Button.setEnabled(true);

        if (current == null) {
            return;
        }

        // revert button state
        if (current.isFinal()) {
            Next_Button.setMnemonic('N');
            Next_Button.setText(res.getString("Next_"));
            Next_Button.setName("NextButton");
            Next_Button.setIcon(DBAImageResource.getResource(getClass(),
                    "/jdbaimages/next.gif"));
        }

        jPanel1.remove(current);
        setPanel(current = current.previous());
    }

    public void Cancel_Button_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        this.dispose();
    }
}
