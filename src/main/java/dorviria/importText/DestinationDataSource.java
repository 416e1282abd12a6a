/*
 * Destination login page of the import-text wizard: the user picks a database from dmconfig.ini,
 * types a user name and password, and Next connects and opens the TransferSetting page for the
 * import. The connection and the database name, user ID and password it was made with are stored
 * on the shared ImTextDialog. The TransferSetting page is cached in next1 and reused until one of
 * those three values changes, at which point the old connection is disconnected and a fresh login
 * builds a new page; a page that fails to initialise is dropped so the user stays here.
 */
package dorviria.importText;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.JdmConfig;
import zenvedex.DravazaCommonDatabaseConnection;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * To prompt the user for what destination data source the table will be imported into.
 */
public class DestinationDataSource extends AbstractWizardPanel
{
    /**
     * Texts of the import-text wizard in the current locale; the title and all labels come from
     * it.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
    private String title = res.getString("Page_title_ChooseaDestination");
    private ImTextDialog imt = null;
    /**
     * Cached TransferSetting page; null means the next click on Next must connect and build it.
     */
    private AbstractWizardPanel next1 = null;
    private AbstractWizardPanel previous = null;

    private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
    private CharField userName_TextField = new CharField(128);
    private CharPasswordField password_TextField = new CharPasswordField(16);
    /**
     * Built as a field, 80 by 24 with its icon, because the key and combo box handlers enable and
     * disable it.
     */
    private DbaButton next_Button = new DbaButton(new Dimension(80, 24), false, res
            .getString("Next"), 'N', DBAImageResource.getResource(this
            .getClass(), "/dbautimages/next.gif"), new ReflectionAction(this, "next_Button_actionPerformed"));

    /**
     * Gets Focused component object
     *
     * @return the component to be set as the focus of
     * this panel. This value can be null, in which
     * panel itself gets the focus.
     */
    public Component getFocusComponent()
    {
        return databaseName_ComboBox;
    }

    /**
     * @param imt the ImTextDialog wizard.
     * @param previous the previous wizard panel. It will be used if user
     * chooses to go back
     */
    public DestinationDataSource(ImTextDialog imt, AbstractWizardPanel previous)
    {
        // An exception while building the page is only printed, leaving the page as far as jbInit
        // got.
        try
        {
            this.imt = imt;
            this.previous = previous;
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        DbaButton back_Button = new DbaButton(new Dimension(80, 24), false,
                res.getString("Previous"), 'P', DBAImageResource
                .getResource(this.getClass(), "/dbautimages/previous.gif"), new ReflectionAction(this, "back_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension(80, 24), false,
                res.getString("Cancel"), 'C', DBAImageResource
                .getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancel_Button_actionPerformed"));
        HelpButton help_Button = new HelpButton();

        // All panel objects as local variables
        JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // Stacks the database, user name and password rows vertically.
        JPanel panel6 = new JPanel(new VerticalFlowLayout());
        JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JPanel panel10 = new JPanel();

        WizardTextArea area1 = new WizardTextArea(title,
        		res.getString("To_where_do"));
        JLabel label1 = new JLabel();
        JLabel jlabel3 = new JLabel(res.getString("Database"));
        JLabel jlabel4 = new JLabel(res.getString("User_name"));
        JLabel jlabel5 = new JLabel(res.getString("Password"));

        // Set up all GUI objects

        next_Button.setHorizontalTextPosition(SwingConstants.LEFT);

        // Empty 80-pixel spacer that separates Next from Cancel in the button bar.
        panel10.setPreferredSize(new Dimension(80, 0));
        panel10.setBorder(null);

        jlabel3.setPreferredSize(new Dimension(80, 24));
        jlabel4.setPreferredSize(new Dimension(80, 24));
        jlabel5.setPreferredSize(new Dimension(80, 24));

        userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());

        databaseName_ComboBox.setPreferredSize(new Dimension(253, 24));
        userName_TextField.setPreferredSize(new Dimension(253, 24));
        password_TextField.setPreferredSize(new Dimension(253, 24));

        Vector<String> dataSource = JdmConfig.getDatabaseNames("dmconfig.ini",false);
        // A two-space first entry stands for no database; databaseName_ComboBox_actionPerformed
        // compares against that exact string.
        dataSource.insertElementAt(new String("  "), 0);
        DefaultComboBoxModel<String> comboModel = new DefaultComboBoxModel<String>(dataSource);
        databaseName_ComboBox.setModel(comboModel);
        databaseName_ComboBox.setMaximumRowCount(6);
        databaseName_ComboBox.addActionListener(new ReflectionAction(this, "databaseName_ComboBox_actionPerformed"));

        // keyTyped forwards only where PlatformUtil allows it and keyReleased always; Enter is
        // acted on only from keyReleased, because key-typed events carry no key code.
        userName_TextField.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    if (PlatformUtil.isKeyTypedEnabled())
                        userName_TextField_keyReleased(e);
                }
                public void keyReleased(KeyEvent e)
                {
                    userName_TextField_keyReleased(e);
                }
            });
        password_TextField.addKeyListener(new KeyAdapter()
            {
                public void keyTyped(KeyEvent e)
                {
                    if (PlatformUtil.isKeyTypedEnabled())
                        password_TextField_keyReleased(e);
                }
                public void keyReleased(KeyEvent e)
                {
                    password_TextField_keyReleased(e);
                }
            });

        // Adjust each panel so that GUI objects are laid properly

        panel4.add(back_Button);
        panel4.add(next_Button);
        panel4.add(panel10);
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(jlabel3);
        panel7.add(databaseName_ComboBox);

        panel8.add(jlabel4);
        panel8.add(userName_TextField);

        panel9.add(jlabel5);
        panel9.add(password_TextField);

        panel6.add(panel7);
        panel6.add(panel8);
        panel6.add(panel9);

        setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ImportText.jpg"));
        setButtonBar(panel4);
        setTextArea(area1);
        setContent(panel6);
        DataTransferFrame.frame.enableDialogHelp(this, help_Button,
          "wizard_ImportText_DestinationDataSource", null);
          // Next starts disabled until a user name is typed or a database with a stored user is
          // chosen.
          next_Button.setEnabled(false);
    }

    /**
     * Go back to the previous wizardPanel.
     */
    public void back_Button_actionPerformed(ActionEvent e)
    {
        imt.Next(previous);
    }

    /**
     * Connects to the chosen database when the login data changed or no
     * next panel exists yet, then creates a TransferSetting and shows it.
     */
    public void next_Button_actionPerformed(ActionEvent e)
    {
        // The typed user name is upper-cased for the comparison when the current connection is
        // IDCAP, matching how userID was stored, so typing scott after logging in as SCOTT there
        // does not force a reconnect. Any mismatch in database, user or password makes the cached
        // page stale.
        if(!imt.dbName.equals(databaseName_ComboBox.getSelectedItem().toString()) || !imt.userID.equals(imt.connection != null && imt.connection.isIDCAP() ? userName_TextField.getText().toUpperCase() : userName_TextField.getText()) || !imt.passwd.equals(new String(password_TextField.getPassword())))
        {
            next1 = null;
            // The old connection is closed before the new login replaces it.
            if(imt.connection != null && imt.connection.isConnected == true)
            {
                imt.connection.disconnect();
                imt.connection = null;
            }
        }
        if (next1 == null)
        {
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            // The constructor makes the connection attempt; failure shows as isConnected false.
            imt.connection = new DravazaCommonDatabaseConnection(databaseName_ComboBox.getSelectedItem().toString(),
                                           userName_TextField.getText(),
                                           new String(password_TextField.getPassword()),
                                           imt);
            // On failure the stored login values stay unchanged and next1 stays null, so the next
            // click retries.
            if (imt.connection.isConnected == false)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                imt.connection = null;
                return;
            }
            // Saved only after a successful connection, for the comparison at the top on later
            // clicks.
            imt.dbName = databaseName_ComboBox.getSelectedItem().toString();
            String userName = userName_TextField.getText();
            if(imt.connection.isIDCAP())
                imt.userID = userName.toUpperCase();
            else
                imt.userID = userName;
            imt.passwd = new String(password_TextField.getPassword());
            // TransferSetting is built right after the login, under a wait cursor.
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            next1 = new TransferSetting(imt, this);
            setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            // A page that failed to initialise is dropped while the login values stay stored, so
            // the user stays here and the next click logs in again and rebuilds it.
            if (((TransferSetting)next1).initResult == false)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                next1 = null;
                return;
            }
        }

        // Reached both after a new login and when the cached page is still valid.
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        imt.Next(next1);
    }

    /**
     * Closes the ImTextDialog wizard.
     */
    public void cancel_Button_actionPerformed(ActionEvent e)
    {
        imt.dispose();
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Action listener for databaseName ComboBox. It automatically fills the
     * default UserName to the userName_TextField.
     */

    public void databaseName_ComboBox_actionPerformed(ActionEvent e)
    {
        String username;
        // The cast to String holds because the model is built from the String vector of database
        // names.
        String name = (String)databaseName_ComboBox.getSelectedItem();
        // The blank entry clears both fields and disables Next.
        if ( name.equals("  ") )
        {
            next_Button.setEnabled(false);
            userName_TextField.setText("");
            password_TextField.setText("");
            return;
        }
        // A stored user ID for the chosen database fills the user name field and enables Next;
        // without one, the typed name and Next state are kept.
        username = JdmConfig.getUserId(name);
        if (username != null && username.length() > 0)
        {
            userName_TextField.setText(username);
            next_Button.setEnabled(true);
        }
        // The password is cleared on every change to a real database.
        password_TextField.setText("");
    }

    //Listener for the userName_TextField
    void userName_TextField_keyReleased(KeyEvent e)
    {
        // Any text enables Next and Enter then acts as Next; an empty field disables it.
        if ((userName_TextField.getText()).length() > 0)
        {
            next_Button.setEnabled(true);
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                next_Button_actionPerformed(null);
            }
        }
        else
            next_Button.setEnabled(false);
    }

    void password_TextField_keyReleased(KeyEvent e)
    {
        // Enter proceeds only when a user name is present; this handler never changes the Next
        // state.
        if (e.getKeyCode() == KeyEvent.VK_ENTER)
        {
            if ((userName_TextField.getText()).length() > 0)
                next_Button_actionPerformed(null);
        }
    }
}
