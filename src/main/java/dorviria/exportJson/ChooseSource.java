/*
 * Shows the wizard page where the user picks a configured database and enters a user name and
 * password, then opens the connection that later pages use. jbInit builds the form and fills the
 * combo box from dmconfig.ini with a blank first entry. It also wires key and selection handlers
 * that turn the Next button on or off as the input changes. Pressing Next (or Enter) compares the
 * entries with the credentials stored on the shared ExtDialog and reconnects only when they
 * differ. It then hands a cached or new CopyQuery page to ExtDialog.Next.
 */
package dorviria.exportJson;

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

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Wizardで、「データソースを選択してください」の画面を表す。
 */
public class ChooseSource extends AbstractWizardPanel {

	private static final long serialVersionUID = -6271162230538801858L;
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
			"dttproperties.Export.dtt_ExportTextRes",LocaleManager.getLocale());
	private String title = res.getString("Choose_data_source");

    /**
     * Shared wizard dialog that holds the connection and the dbName, userID and passwd of the last
     * successful login; set once in the constructor.
     */
    private ExtDialog ext = null;
    /**
     * Cached next page, kept across Back/Next so an unchanged login reuses it, and reset to null
     * whenever the entered credentials differ from those stored in ext.
     */
    private AbstractWizardPanel next1 = null;
    /**
     * Page returned to by the Previous button.
     */
    private AbstractWizardPanel previous = null;

    private CharField userName_TextField = new CharField(128);
    private CharPasswordField password_TextField = new CharPasswordField(16);
    private SteppedComboBox databaseName_ComboBox = new SteppedComboBox();
    /**
     * Held as a field, unlike the other buttons, because the key and combo handlers enable and
     * disable it; it starts disabled at the end of jbInit.
     */
    private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N',new ReflectionAction(this,"next_Button_actionPerformed"));

    /**
     * Any exception from building the form is only printed, so the page may be shown partly built.
     */
    public ChooseSource(ExtDialog ext, AbstractWizardPanel previous) {

    	try	{
    		this.ext = ext;
    		this.previous = previous;
    		jbInit();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    void jbInit() throws Exception {
    	DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this,"back_Button_actionPerformed"));
    	DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this,"cancel_Button_actionPerformed"));
    	HelpButton help_Button = new HelpButton();

    	JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    	JPanel panel6 = new JPanel(new VerticalFlowLayout());
    	JPanel panel7 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
    	JPanel panel10 = new JPanel();
    	WizardTextArea area1 = new WizardTextArea(title, res.getString("Data_source_isone"));
    	JLabel jlabel3 = new JLabel(res.getString("User_name"));
    	JLabel jlabel4 = new JLabel(res.getString("Password"));
    	JLabel jlabel5 = new JLabel(res.getString("Database"));

    	next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
    	back_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/previous.gif"));
    	next_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/next.gif"));
    	cancel_Button.setIcon(DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"));
    	panel10.setPreferredSize(new Dimension(80, 0));
    	panel10.setBorder(null);
    	jlabel3.setPreferredSize(new Dimension(100, 24));
    	jlabel4.setPreferredSize(new Dimension(100, 24));
    	jlabel5.setPreferredSize(new Dimension(100, 24));
    	userName_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
    	password_TextField.setBorder(BorderFactory.createLoweredBevelBorder());
    	userName_TextField.setPreferredSize(new Dimension(253, 24));
    	password_TextField.setPreferredSize(new Dimension(253, 24));
    	databaseName_ComboBox.setPreferredSize(new Dimension(253, 24));

    	// The list from dmconfig.ini gets a two-space entry at index 0, which
    	// databaseName_ComboBox_actionPerformed treats as nothing selected; the combo therefore
    	// opens on that blank entry.
    	Vector<String> dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
    	dataSource.insertElementAt(new String("  "), 0);
    	DefaultComboBoxModel	comboModel = new DefaultComboBoxModel<>(dataSource);
    	databaseName_ComboBox.setModel(comboModel);
    	databaseName_ComboBox.setMaximumRowCount(6);

    	databaseName_ComboBox.addActionListener(new ReflectionAction(this,"databaseName_ComboBox_actionPerformed"));

    	// keyReleased always runs the check, and keyTyped runs it too only when PlatformUtil
    	// allows it, so the handler may run twice per key; keyTyped events carry VK_UNDEFINED as
    	// key code, so only the released Enter key triggers Next.
    	userName_TextField.addKeyListener(new KeyAdapter() {
    		@Override
			public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled()){
                    userName_TextField_keyReleased(e);
                }
    		}
    		@Override
			public void keyReleased(KeyEvent e) {
    			userName_TextField_keyReleased(e);
    		}
    	});

    	password_TextField.addKeyListener(new KeyAdapter() {
    		@Override
			public void keyTyped(KeyEvent e) {
                if(PlatformUtil.isKeyTypedEnabled()){
                    password_TextField_keyReleased(e);
                }
    		}
    		@Override
			public void keyReleased(KeyEvent e) {
    			password_TextField_keyReleased(e);
    		}
    	});

    	panel9.add(jlabel5, null);
    	panel9.add(databaseName_ComboBox, null);
    	panel4.add(back_Button, null);
    	panel4.add(next_Button, null);
    	panel4.add(panel10, null);
    	panel4.add(cancel_Button, null);
    	panel4.add(help_Button, null);
    	panel7.add(jlabel3, null);
    	panel7.add(userName_TextField, null);
    	panel8.add(jlabel4, null);
    	panel8.add(password_TextField, null);
    	panel6.add(panel9, null);
    	panel6.add(panel7, null);
    	panel6.add(panel8, null);

    	setImage(DBAImageResource.getResource(this.getClass(), "/dttimages/ExportJson.jpg"));

    	setButtonBar(panel4);
    	setTextArea(area1);
    	setContent(panel6);

    	DataTransferFrame.frame.enableDialogHelp(this,help_Button,"wizard_ExportText_ChooseSource",null);

    	// Next stays off until a user name is typed or a database with a stored user id is chosen.
    	next_Button.setEnabled(false);
    	databaseName_ComboBox.requestFocus();
    }

    public void back_Button_actionPerformed(ActionEvent e) {
    	ext.Next(previous);
    }

    /**
     * Enables Next whenever the user name is non-empty and disables it when cleared; Enter with a
     * non-empty name goes straight to next_Button_actionPerformed without checking the database
     * choice.
     */
    void userName_TextField_keyReleased(KeyEvent e) {
    	if (userName_TextField.getText().length() > 0) {
        	next_Button.setEnabled(true);
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				next_Button_actionPerformed(null);
			}
    	} else {
    		next_Button.setEnabled(false);
    	}
    }

    /**
     * Enter in the password field moves on only if a user name is present; other keys leave the
     * Next button untouched.
     */
    void password_TextField_keyReleased(KeyEvent e) {
    	if (e.getKeyCode() == KeyEvent.VK_ENTER) {
    		if (userName_TextField.getText().length() > 0) {
    			next_Button_actionPerformed(null);
    		}
    	}
    }

    /**
     * The login counts as unchanged only if database name, password and user name all equal those
     * in ext; the user name is upper-cased for the comparison when the current connection reports
     * isIDCAP, matching how it was stored. Example: going Back and pressing Next again with the
     * same entries skips reconnecting and shows the same CopyQuery page.
     */
    public void next_Button_actionPerformed(ActionEvent e) {

    	if (!ext.dbName.equals(databaseName_ComboBox.getSelectedItem().toString()) ||
    			!ext.userID.equals(ext.connection != null && ext.connection.isIDCAP() ? userName_TextField.getText().toUpperCase() : userName_TextField.getText()) ||
    			!ext.passwd.equals(new String(password_TextField.getPassword()))) {
    		next1 = null;
    		// A changed login drops the old connection before a new one is opened below.
    		if (ext.connection != null && ext.connection.isConnected) {
    			ext.connection.disconnect();
    			ext.connection = null;
    		}
    	}

    	if (next1 == null) {
    		// The wait cursor covers the connection attempt, which runs on the calling thread.
    		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    		ext.connection = new DravazaCommonDatabaseConnection(databaseName_ComboBox.getSelectedItem().toString(), userName_TextField.getText(), new String(password_TextField.getPassword()),ext);
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		// On a failed connection the page stays as it is and nothing in ext is updated, so the
    		// stored credentials still describe the last good login.
    		if (!ext.connection.isConnected) {
    			ext.connection = null;
    			setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    			return;
    		}
    		ext.dbName = databaseName_ComboBox.getSelectedItem().toString();
    		final String userName = userName_TextField.getText();

    		// The stored user id is upper-cased when the new connection reports isIDCAP, the same
    		// rule the comparison above applies.
    		if (ext.connection.isIDCAP()) {
    			ext.userID = userName.toUpperCase();
    		}
    		else {
    			ext.userID = userName;
    		}
    		ext.passwd = new String(password_TextField.getPassword());

    		// A new CopyQuery is created only after a fresh login, so pages built from it see the
    		// new connection.
    		next1 = new CopyQuery(ext, this);
    	}
    	ext.Next(next1);
    }
    public void cancel_Button_actionPerformed(ActionEvent e) {
    	ext.dispose();
    }

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Selecting the blank entry clears both fields and disables Next; any other entry loads its
	 * stored user id from JdmConfig and, if non-empty, fills it in and enables Next. The password
	 * is always cleared, and with no stored id the user name field and Next keep their previous
	 * state.
	 */
	public void databaseName_ComboBox_actionPerformed(ActionEvent e) {
		String name = (String)databaseName_ComboBox.getSelectedItem();

		if (name.equals("  ")) {
	    	next_Button.setEnabled(false);
			userName_TextField.setText("");
			password_TextField.setText("");
		} else {
			String username = JdmConfig.getUserId(name);

			if (username != null && username.length() > 0) {
				userName_TextField.setText(username);
				next_Button.setEnabled(true);
			}
			password_TextField.setText("");
		}
	}

	@Override
	public JComponent getFocusComponent(){
		return this.databaseName_ComboBox;
	}

}
