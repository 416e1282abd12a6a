/*
 * Dialog that collects a logical file name and a physical file path and appends them as a new row
 * to a shared IVFTableCols model. Key handlers on both fields and the browse chooser keep OK
 * enabled only while both fields are non-blank, and Enter can submit. The OK handler validates the
 * text and rejects a name or path already present in any row. It then adds an IVFRowInfo, fires a
 * table change and disposes the dialog. Cancel disposes the dialog without touching the model, and
 * help is wired only when Preferences.mainHB exists.
 */
package NorviRix.AllSectionInfo.userfiles;

import NorviRix.MainDlg;
import NorviRix.MainFrame;
import NorviRix.Preferences.Preferences;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.util.AvailableStrUtil;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.help.CSH;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;

public class IVFDlg extends JDialog
{
    private DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
    private CharField phyName_TextField = new CharField(255, true);
    private JButton ivfBrowseButton = new JButton();
    private DbaButton ok_Button = new DbaButton();
    private DbaButton canecel_Button = new DbaButton();
    private CharField logName_TextField = new CharField(32, true);
    /**
     * Model that the OK handler scans for duplicates and appends to; it must be set before OK is
     * pressed.
     */
    private IVFTableCols parentIVFTableCols = null;
    private JTable parentTable = null;
    private DbaButton helpButton = new DbaButton();
    private Component comp = null;

    /**
     * IVFDlg
     * 
     * @param frame
     *            MainFrame
     * @param title
     *            String
     * @param modal
     *            boolean
     */
    public IVFDlg(MainFrame frame, String title, boolean modal,
        IVFTableCols paraIVFTableCols, JTable paraTable, Component paracomp)
    {
        // Title and modality are passed through; the constructors without a title force modality
        // on with setModal(true).
        super(frame, title, modal);
        try
        {
            parentIVFTableCols = paraIVFTableCols;
            parentTable = paraTable;
            comp = paracomp;
            // jbInit sets a 500x190 preferred size, which pack then uses; if anything throws, the
            // trace is printed and the dialog keeps whatever was built so far.
            jbInit();

            pack();
            setResizable(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public IVFDlg(MainFrame frame, IVFTableCols paraIVFTableCols, JTable paraTable, Component paracomp)
    {
        // Untitled variant that is always modal; otherwise identical to the titled constructor.
        super(frame);
        this.setModal(true);
        try
        {
            parentIVFTableCols = paraIVFTableCols;
            parentTable = paraTable;
            comp = paracomp;
            jbInit();
            pack();
            setResizable(false); 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * IVFDlg
     * 
     * @param dlg
     *            MainDlg
     * @param title
     *            String
     * @param modal
     *            boolean
     */
    public IVFDlg(MainDlg dlg, String title, boolean modal, IVFTableCols paraIVFTableCols, JTable paraTable, Component paracomp)
    {
        super(dlg, title, modal);
        try
        {
            parentIVFTableCols = paraIVFTableCols;
            parentTable = paraTable;
            comp = paracomp;
            jbInit();
            pack();
            setResizable(false); 
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public IVFDlg(MainDlg dlg, IVFTableCols paraIVFTableCols, JTable paraTable, Component paracomp)
    {
        super(dlg);
        this.setModal(true);
        try
        {
            parentIVFTableCols = paraIVFTableCols;
            parentTable = paraTable;
            comp = paracomp;
            jbInit();
            pack();
            setResizable(false);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * jbInit
     * 
     * @throws Exception
     */
    void jbInit() throws Exception
    {
        
        // Help setup runs first: with a help broker, F1 on the root pane opens the user-files
        // topic; without one, the Help button is disabled. An Exception here makes jbInit return
        // before any component is added. An ExceptionInInitializerError is printed and
        // construction continues.
        try{
            if(Preferences.mainHB!=null)
            {
                Preferences.mainHB.enableHelpKey(getRootPane(),
                                Preferences.helpres.getString("jconfigurationtool.userfiles"), null);
            }
            else
            {
                helpButton.setEnabled(false);
   
            }
        }
        catch (Exception ex ){
            System.out.println("Error Message is : " +ex.getMessage());
            return;
            }
        catch (java.lang.ExceptionInInitializerError ex)
        {
            System.err.println("initialization error:");
            ex.getException().printStackTrace();
        }
        JLabel jLabel2 = new JLabel();
        JPanel panel1 = new JPanel(new BorderLayout());
        JLabel jLabel1 = new JLabel();
        panel1.setBorder(BorderFactory.createRaisedBevelBorder());
        panel1.setMinimumSize(new Dimension(420, 260));
        panel1.setPreferredSize(new Dimension(390, 110));

        jLabel1.setText(res.getString("Logical_File_Name"));
        jLabel2.setText(res.getString("Physical_File_Name"));
        ivfBrowseButton.setBorder(BorderFactory.createRaisedBevelBorder());
        ivfBrowseButton.setText("...");
        // ReflectionAction binds by method name, so these strings must match the public handler
        // names below.
        ivfBrowseButton.addActionListener(new ReflectionAction(this,
            "ivfBrowseButton_actionPerformed"));

        ok_Button.setMnemonic('O');
        ok_Button.setText(res.getString("Ok"));
        ok_Button.addActionListener(new ReflectionAction(this,
            "ok_Button_actionPerformed"));

        canecel_Button.setMnemonic('C');
        canecel_Button.setText(res.getString("Cancel"));
        canecel_Button.addActionListener(new
            ReflectionAction(this, "canecel_Button_actionPerformed"));

        // keyReleased always re-checks both fields, while keyTyped does so only where PlatformUtil
        // enables it; key-typed events carry VK_UNDEFINED as their key code, so only the release
        // of Enter can submit.
        logName_TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
            	if(PlatformUtil.isKeyTypedEnabled())
            		logName_TextField_keyReleased(e);
            }

            public void keyReleased(KeyEvent e)
            {
                logName_TextField_keyReleased(e);
            }

        });

        phyName_TextField.addKeyListener(new KeyAdapter()
        {
            public void keyTyped(KeyEvent e)
            {
            	if(PlatformUtil.isKeyTypedEnabled())
            		phyName_TextField_keyReleased(e);
            }

            public void keyReleased(KeyEvent e)
            {
            	phyName_TextField_keyReleased(e);
            }

        });

        helpButton.setText(res.getString("Help"));
        helpButton.setMnemonic('H');

        ok_Button.setIcon(
            DBAImageResource.getResource(this.getClass(),
                                         "/dbautimages/ok.gif"));
        canecel_Button.setIcon(
            DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
        helpButton.setIcon(
            DBAImageResource.getResource(this.getClass(), "/dbautimages/help.gif"));

        getContentPane().add(panel1);

        // With a broker, the button shows help for its source component; without one, it stays
        // disabled.
        if (Preferences.mainHB == null)
        {
            helpButton.setEnabled(false);
        }
        else
        {
            helpButton.addActionListener(new javax.help.CSH.
                                         DisplayHelpFromSource(Preferences.
                mainHB));
        }

        // Four rows: logical label, logical field, physical label, then the physical field with
        // the browse button to its right.
        JPanel panel0 = new JPanel(new GridLayout(4, 1, 5, 5));
        panel0.add(jLabel1);
        panel0.add(logName_TextField);
        panel0.add(jLabel2);

        JPanel panel4 = new JPanel(new BorderLayout());
        panel4.add(phyName_TextField, BorderLayout.CENTER);
        panel4.add(ivfBrowseButton, BorderLayout.EAST);
        panel0.add(panel4);

        panel1.add(panel0, BorderLayout.CENTER);

        // panel0 is reused for the button column placed on the east side.
        panel0 = new JPanel(new VerticalFlowLayout());

        panel0.add(ok_Button);
        panel0.add(canecel_Button);
        panel0.add(helpButton);

        panel1.add(panel0, BorderLayout.EAST);

        // Replaces the raised bevel border set earlier, leaving only this empty margin.
        panel1.setBorder(BorderFactory.createEmptyBorder(5, 5, 15, 5));

        // OK starts disabled and is enabled only once both trimmed fields hold text.
        ok_Button.setEnabled(false);

        this.setName("IvfDialog");
        ok_Button.setName("OKButton");
        canecel_Button.setName("CancelButton");
        logName_TextField.setName("LogicalNameTextField");
        phyName_TextField.setName("PhysicalNameTextField");
        setPreferredSize(new Dimension(500,190));
    }

    /**
     * Moves focus to the logical name field once the window first opens.
     */
    public void processWindowEvent(WindowEvent e)
    {
        super.processWindowEvent(e);
        if (e.getID() == WindowEvent.WINDOW_OPENED)
        {
            logName_TextField.requestFocus();
        }
    }

    /**
     * canecel_Button_actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void canecel_Button_actionPerformed(ActionEvent e)
    {
        // Closes without changing the model.
        setVisible(false);
        dispose();

    }

    /**
     * Only changes the window title.
     */
    public void setObject(String titleString)
    {
        this.setTitle(titleString);
    }

    /**
     * ivfBrowseButton_actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void ivfBrowseButton_actionPerformed(ActionEvent e)
    {
        // The chooser starts from the path already typed, or from the working directory when the
        // field is blank.
        String curDir = phyName_TextField.getText().trim();

        if ( (curDir == null) || (curDir.length() == 0))
        {
            curDir = System.getProperty("user.dir");
        }

        JFileChooser chooser = new JFileChooser(curDir);
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(false);
        chooser.setFileHidingEnabled(false);
        // Cancelling or closing the chooser leaves both fields and the OK state unchanged.
        if (chooser.showDialog(null, res.getString("Select_Path")) != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        File file = chooser.getSelectedFile();
        if (file != null)
        {
            phyName_TextField.setText(file.getPath());

            // Same enabling rule as the key handlers: the logical field must also be non-blank.
            if (logName_TextField.getText().trim().length() > 0)
            {
                ok_Button.setEnabled(true);
            }
            else
            {
                ok_Button.setEnabled(false);
            }

        }
    }

    /**
     * ok_Button_actionPerformed
     * 
     * @param e
     *            ActionEvent
     */
    public void ok_Button_actionPerformed(ActionEvent e)
    {
        // Raw lengths are checked here, so whitespace-only text gets past this step; when both
        // fields are empty, only the logical field is reported.
        if ( (logName_TextField.getText().length() == 0) ||
            (phyName_TextField.getText().length() == 0))
        {
            if (logName_TextField.getText().length() == 0)
            {

                GuiUt.showInformationDlg(this, 
                    res.getString("Please_enter_the_logical_file_name!"));
                logName_TextField.requestFocus();
            }
            else
            {

                GuiUt.showInformationDlg(this, 
                    res.getString("Please_enter_the_physical_file_name!"));
                phyName_TextField.requestFocus();
            }
        }
        else
        {
        	String logStr = logName_TextField.getText();
        	String phyStr = phyName_TextField.getText();
        	boolean flag = true;
        	// Both fields are tested before returning, so each rejected field is cleared, not only
        	// the first.
        	if(!AvailableStrUtil.isAvailableStr(phyStr)){
        		phyName_TextField.setText("");
        		flag=false;
        	}
        	if(!AvailableStrUtil.isAvailableStr(logStr)){
        		logName_TextField.setText("");
        		flag=false;
        	}
        	if(!flag)
        		return ;
            // Any row whose logical name or physical path equals the entered text exactly (case
            // and spaces count) blocks the add. For example, with row [IN, a.dat], input IN and
            // b.dat fails on the logical check, while in and b.dat passes.
            for (int i = 0; i < parentIVFTableCols.getRowCount(); i++)
            {
                String log = parentIVFTableCols.getValueAt(i, 0).toString();
                String phy = parentIVFTableCols.getValueAt(i, 1).toString();
                if (log.equals(logName_TextField.getText()))
                {
                    GuiUt.showErrorDlg(this,
                                                res.getString(
                        "user_defined_logical_filename"), null);
                    return;
                }
                if (phy.equals(phyName_TextField.getText()))
                {
                    GuiUt.showErrorDlg(this,
                                                res.getString(
                        "user_defined_physical_filename"), null);
                    return;
                }

            }
            // The model's add does not notify listeners, so the change event is fired here to
            // refresh any table bound to it.
            IVFRowInfo newRow = new IVFRowInfo(logName_TextField.getText(),
                phyName_TextField.getText());
            parentIVFTableCols.addValue(newRow);
            parentIVFTableCols.fireTableChanged(new TableModelEvent(parentIVFTableCols));
            setVisible(false);
            dispose();
        }
    }

    /**
     * OK is re-evaluated on each key and enabled only when both trimmed fields are non-empty.
     * Enter with both filled calls the OK handler directly with a null event, which that handler
     * never reads.
     */
    void logName_TextField_keyReleased(KeyEvent e)
    {
        if ( (phyName_TextField.getText().trim().length() > 0) &&
            (logName_TextField.getText().trim().length() > 0))
        {
            ok_Button.setEnabled(true);
            if (
                (e.getKeyCode() == KeyEvent.VK_ENTER) &&
                (phyName_TextField.getText().length() > 0) &&
                (logName_TextField.getText().length() > 0)
                )
            {
            	
                ok_Button_actionPerformed(null);
            }
        }
        else
        {
            ok_Button.setEnabled(false);
        }

    }

    /**
     * Same rule as the logical field handler; the extra length test on Enter is already implied by
     * the trimmed check.
     */
    void phyName_TextField_keyReleased(KeyEvent e)
    {
        if ( (phyName_TextField.getText().trim().length() > 0) &&
            (logName_TextField.getText().trim().length() > 0))
        {
            ok_Button.setEnabled(true);
            if (  (e.getKeyCode() == KeyEvent.VK_ENTER) &&
            	(phyName_TextField.getText().length() > 0))
            {
            	ok_Button_actionPerformed(null);
               
            }
            
        }
        else
        {
            ok_Button.setEnabled(false);
        }
    }
}
