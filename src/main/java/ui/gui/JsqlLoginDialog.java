package ui.gui;

import zenvedex.JdmConfig;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.SteppedComboBox;
import zenvedex.preference.CorePreferences;
import zenvedex.resource.DBAImageResource;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Class for user login dialog.
 * 
 */
public class JsqlLoginDialog extends JDialog
{

	/*
	 * objects for constructing UI.
	 */
	private String dbName = null; // the database name
	private String userName = null; // this of user name
	private String password = null; // the passwrod

	private SteppedComboBox dbNameCombBox = new SteppedComboBox(); // the database name
	private CharField userNameField = new CharField(128, true); // used for get th user name
	private CharPasswordField passwordField = new CharPasswordField(16, true); // used for get the password
	/**
	 * The string must match the public handler name loginActionPerformed, so renaming that method
	 * means changing this string too.
	 */
	private DbaButton loginButton = new DbaButton(new Dimension(80, 24), "Login", 'L', DBAImageResource.getResource(this.getClass(), "/dbautimages/ok.gif"), new ReflectionAction(this, "loginActionPerformed")); // commit login
	private DbaButton cancelButton = new DbaButton(new Dimension(80, 24), "Cancel", 'C', DBAImageResource.getResource(this.getClass(), "/dbautimages/cancel.gif"), new ReflectionAction(this, "cancelActionPerformed")); // cancel login
	private JCheckBox saveUserName = new JCheckBox("Save User Name"); // used for write the user name to dmconfig.ini

	/**
	 * Only a login that passes validation sets this to true; Cancel and closing the window both
	 * set it back to false.
	 */
	private boolean isOKPushed = false;
	private CorePreferences cp = CorePreferences.getCorePreferences();

	/**
	 * Class constructor.
	 * 
	 * @param frame
	 *            the parent frame
	 */
	public JsqlLoginDialog(JFrame frame)
	{
		super(frame);
		init();
		// Because the dialog is modal, a caller's setVisible(true) returns only once login or
		// cancel hides it, and the getters are read after that.
		this.setModal(true); // set this window an modal dialog
		this.setResizable(false); // no change on size
		// pack runs after init so the dialog is sized to fit the panels init added.
		this.pack();
	}

	/*
	 * initialize this dialog.
	 */
	private void init()
	{
		setTitle("Login");
		// use general layout for this window
		JPanel contentPane = new JPanel();
		contentPane.setLayout(new BorderLayout());

		JPanel northPanel1 = new JPanel();
		northPanel1.setLayout(new GridLayout(3, 1));
		JLabel databaseNameLabel = new JLabel("Database : ");
		databaseNameLabel.setHorizontalAlignment(JLabel.LEFT);
		JLabel userNameLabel = new JLabel("User Name : ");
		userNameLabel.setHorizontalAlignment(JLabel.LEFT);
		JLabel passwordLabel = new JLabel("Password : ");
		passwordLabel.setHorizontalAlignment(JLabel.LEFT);
		northPanel1.add(databaseNameLabel);
		northPanel1.add(userNameLabel);
		northPanel1.add(passwordLabel);

		JPanel northPanel2 = new JPanel();
		northPanel2.setLayout(new GridLayout(3, 1));
		// An empty database list leaves the combo box with no selection, and initData then returns
		// without reading the file.
		Vector dataSource = JdmConfig.getDatabaseNames("dmconfig.ini", false);
		DefaultComboBoxModel comboModel = new DefaultComboBoxModel(dataSource);
		dbNameCombBox.setModel(comboModel);
		dbNameCombBox.setMaximumRowCount(6);
		dbNameCombBox.setPreferredSize(new Dimension(200, 24));
		userNameField.setPreferredSize(new Dimension(200, 24));
		passwordField.setPreferredSize(new Dimension(200, 24));

		userNameField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				// Both key paths go to the same handler; the typed event is used only when the
				// platform check allows it.
				if (PlatformUtil.isKeyTypedEnabled())
				{
					userNameFieldKeyPressed(e);
				}
			}

			public void keyPressed(KeyEvent e)
			{
				userNameFieldKeyPressed(e);
			}
		});
		passwordField.addKeyListener(new KeyAdapter()
		{
			public void keyTyped(KeyEvent e)
			{
				if (PlatformUtil.isKeyTypedEnabled())
				{
					passwordFieldKeyPressed(e);
				}
			}

			public void keyPressed(KeyEvent e)
			{
				passwordFieldKeyPressed(e);
			}
		});

		northPanel2.add(dbNameCombBox);
		northPanel2.add(userNameField);
		northPanel2.add(passwordField);

		JPanel southPanel = new JPanel();
		southPanel.setLayout(new GridLayout(2, 1, 0, 0));
		JPanel savePanel = new JPanel();
		savePanel.add(saveUserName);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(loginButton);
		buttonPanel.add(cancelButton);
		southPanel.add(savePanel);
		southPanel.add(buttonPanel);

		contentPane.add(new JPanel(), BorderLayout.NORTH);
		contentPane.add(new JPanel(), BorderLayout.EAST);
		JPanel northPanel3 = new JPanel();
		northPanel3.setLayout(new BorderLayout());
		northPanel3.add(new JPanel(), BorderLayout.WEST);
		northPanel3.add(northPanel1, BorderLayout.CENTER);
		contentPane.add(northPanel3, BorderLayout.WEST);
		contentPane.add(northPanel2, BorderLayout.CENTER);
		contentPane.add(southPanel, BorderLayout.SOUTH);

		getContentPane().add(contentPane);

		// Closing the window is routed through cancelActionPerformed, so isOKPushed is cleared
		// before dispose.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				cancelActionPerformed(null);
			}

			public void windowOpened(WindowEvent e)
			{
				loginButton.requestFocus();
			}
		});

		// This must run after the combo model is set, because it reads the selected database.
		initData();
		setNames();
	}

	private void setNames()
	{
		dbNameCombBox.setName("DatabaseNameComboBox");
		userNameField.setName("UserNameField");
		passwordField.setName("PasswordField");
		saveUserName.setName("SaveUserNameCheckBox");
		loginButton.setName("LoginButton");
		cancelButton.setName("CancelButton");
	}

	/**
	 * Fills the user name field from DB_USRID in the section of the database selected at
	 * construction; choosing another database later does not refill it.
	 */
	private void initData()
	{
		// get the current database name from the database combo box
		dbName = (String) dbNameCombBox.getSelectedItem();
		if (dbName == null || dbName.length() < 1)
		{
			return;
		}

		JdmConfig config = new JdmConfig();
		int rc = config.fileOpen("dmconfig.ini", dbName, "r");
		// A failed open is only logged and the user name field stays as it was.
		if (rc != 0) // open failed
		{
			System.out.println("Error open dmconfig.ini via JdmConfig");
		}
		else
		{
			// set userName
			Object o = config.getPara("DB_USRID", 4096);
			// A result that is not a String is ignored.
			if (o instanceof String)
			{
				String userName = (String) o;
				userNameField.setText(userName);
			}
			config.fileClose();
		}
	}

	/**
	 * Called when user press key in userNameField.
	 * 
	 * @param e
	 *            the key event
	 */
	public void userNameFieldKeyPressed(KeyEvent e)
	{
		// Enter submits only when a user name is present; loginActionPerformed checks it again.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length() > 0)
		{
			loginActionPerformed(null);
		}
	}

	/**
	 * Called when user press key in passwordField.
	 * 
	 * @param e
	 *            the key event
	 */
	public void passwordFieldKeyPressed(KeyEvent e)
	{
		// This checks the user name field, not the password, so Enter here can submit with an
		// empty password.
		if (e.getKeyCode() == KeyEvent.VK_ENTER && userNameField.getText().length() > 0)
		{
			loginActionPerformed(null);
		}
	}

	/**
	 * Called when user click login button.
	 * 
	 * @param e
	 *            the action event
	 */
	public void loginActionPerformed(ActionEvent e)
	{
		// get the database information
		dbName = (String) dbNameCombBox.getSelectedItem();
		userName = userNameField.getText();
		// Missing input returns silently, keeping the dialog open with isOKPushed unchanged;
		// userName still holds the rejected text.
		if (dbName == null || dbName.length() < 1 || userName == null || userName.length() < 1)
		{
			return;
		}

		password = new String(passwordField.getPassword());
		// The flag is set before hiding so it already reads true when the caller's modal show
		// returns.
		isOKPushed = true;
		setVisible(false);
		// The name is saved after the dialog is hidden; a failed open is only logged and the login
		// still counts.
		if (saveUserName.isSelected())
		{

			JdmConfig config = new JdmConfig();
			int rc = config.fileOpen("dmconfig.ini", dbName, "r+");
			if (rc != 0) // open error
			{
				System.out.println("Error open dmconfig.ini via JdmConfig");
			}
			else
			{
				// write userName
				config.insertPara("DB_USRID", userName, 4096);
				config.fileClose();
			}
		}

		dispose();
	}

	public void saveUserName()
	{
	}

	/**
	 * Called when user click cancel button.
	 * 
	 * @param e
	 *            the action event
	 */
	public void cancelActionPerformed(ActionEvent e)
	{
		// After a cancel, callers must rely on isLoginButtonPushed; the getters may still hold
		// values from initData or a rejected attempt.
		isOKPushed = false;
		setVisible(false);
		dispose();
	}

	// return databaseName
	public String getDBName()
	{
		return this.dbName;
	}

	// return userName
	public String getUserName()
	{
		return this.userName;
	}

	// return password information
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Return true if is OK button pushed.
	 */
	public boolean isLoginButtonPushed()
	{
		return this.isOKPushed;
	}
}
