/*
 * Implements the wizard page where the user picks an ODBC source, enters a user name and password,
 * and chooses a schema. assignRemoteDB fills the source combo from the system's DSN names, falling
 * back to odbcdlg.dataSource. connect opens the connection, stores it with its name, user,
 * password and detected brand on odbcdlg, and loads schema names from the database metadata. Next
 * copies the chosen schema to odbcdlg and moves on to a new DestinationDB page. The Next button
 * stays disabled until a schema is selected, except for file-type drivers on Windows.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import datatransfer.DataTransferFrame;
import datatransfer.HelpButton;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.DataSource;
import zenvedex.LinuxLib;
import zenvedex.SunCommonDatabaseConnection;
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
import zenvedex.winlib;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class ChooseSource extends AbstractWizardPanel {
	private static final long serialVersionUID = 9160788433803378558L;
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportOdbcRes", LocaleManager.getLocale());
	private String title = res.getString("Page_title_Choosesource");
	private odbcDialog odbcdlg = null;
    private AbstractWizardPanel previous = null;
    private AbstractWizardPanel next1 = null;
	private CharField userName_Field = new CharField(128);
	private CharPasswordField password_Field = new CharPasswordField(16);
    private SteppedComboBox odbcCombo = new SteppedComboBox();
	private JComboBox schemaCombo = new JComboBox();              // schema names of the source database
	/**
	 * True when the combo lists system DSN names and false when it shows odbcdlg.dataSource.
	 * connect uses it to choose between SunCommonDatabaseConnection and
	 * DravazaCommonDatabaseConnection.
	 */
	private boolean isDSN = true;
	private DbaButton next_Button = new DbaButton(res.getString("Next"), 'N', new ReflectionAction(this, "next_Button_actionPerformed"));
    public ChooseSource(odbcDialog odbcdlg, AbstractWizardPanel previous) {
		super();
		try {
			this.odbcdlg = odbcdlg;
            this.previous = previous;
            jbInit();
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    void jbInit() throws Exception {
    	DbaButton back_Button = new DbaButton(res.getString("Previous"), 'P', new ReflectionAction(this, "back_Button_actionPerformed"));
    	DbaButton cancel_Button = new DbaButton(res.getString("Cancel"), 'C', new ReflectionAction(this, "cancel_Button_actionPerformed"));
		new DbaButton(res.getString("Refresh"), 'R', new ReflectionAction(this, "refresh_Button_actionPerformed"));
		HelpButton help_Button = new HelpButton();
		JPanel panel4 = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel panel6 = new JPanel(new VerticalFlowLayout());
		JPanel panel7 = new JPanel();
		JPanel panel8 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel9 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel10 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel panel11 = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel jlabel3 = new JLabel(res.getString("Database"));
		JLabel jlabel4 = new JLabel(res.getString("User_name"));
		JLabel jlabel5 = new JLabel(res.getString("Password"));
		JLabel jlabel6 = new JLabel(res.getString("Schema"));
		WizardTextArea area1 = new WizardTextArea(title, res.getString("Please_choose_theOdbc"));
		odbcCombo.setEditable(true);
		next_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        back_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/previous.gif"));
        next_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/next.gif"));
        cancel_Button.setIcon(DBAImageResource.getResource(getClass(), "/dbautimages/cancel.gif"));
        panel7.setPreferredSize(new Dimension(80, 0));
        panel7.setBorder(null);
        jlabel3.setPreferredSize(new Dimension(100, 24));
        jlabel4.setPreferredSize(new Dimension(100, 24));
        jlabel5.setPreferredSize(new Dimension(100, 24));
        jlabel6.setPreferredSize(new Dimension(100, 24));
        odbcCombo.setPreferredSize(new Dimension(253, 24));
        schemaCombo.setPreferredSize(new Dimension(253, 24));
        userName_Field.setBorder(BorderFactory.createLoweredBevelBorder());
        password_Field.setBorder(BorderFactory.createLoweredBevelBorder());
		userName_Field.setPreferredSize(new Dimension(253, 24));
		password_Field.setPreferredSize(new Dimension(253, 24));
		assignRemoteDB();
		odbcCombo.setMaximumRowCount(6);
		userName_Field.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()){
					userName_Field_keyReleased(e);
				}
    		}
			public void keyReleased(final KeyEvent e) {
				userName_Field_keyReleased(e);
			}
		});
		password_Field.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()){
					password_Field_keyReleased(e);
				}
			}
			public void keyReleased(final KeyEvent e) {
				password_Field_keyReleased(e);
			}
		});
		odbcCombo.addKeyListener(new KeyAdapter() {
			public void keyTyped(KeyEvent e) {
				if (PlatformUtil.isKeyTypedEnabled()){
					odbcCombo_keyPressed(e);
				}
			}
			public void keyPressed(final KeyEvent e) {
				odbcCombo_keyPressed(e);
			}
		});
		odbcCombo.addActionListener(new ReflectionAction(this, "odbcCombo_actionPerformed"));
		schemaCombo.addActionListener(new ReflectionAction(this, "schemaCombo_actionPerformed"));
		// A click always connects and opens the list. A press does so only while the schema list
		// is still empty.
		MouseAdapter ma = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				connect();
				schemaCombo.showPopup();
			}
			public void mousePressed(MouseEvent e) {
				if (schemaCombo.getModel().getSize() == 0) {
					connect();
					schemaCombo.showPopup();
				}
			}
		};
		schemaCombo.addMouseListener(ma);
		// Swing delivers a click on a child component, such as the arrow button, to that child, so
		// the combo's children get the same listener.
		Component[] comps = schemaCombo.getComponents();
		for (Component comp : comps) {
			comp.addMouseListener(ma);
		}
		panel4.add(back_Button);
		panel4.add(next_Button);
		panel4.add(panel7);
		panel4.add(cancel_Button);
		panel4.add(help_Button);
		panel8.add(jlabel3);
		panel8.add(odbcCombo);
		panel9.add(jlabel4);
		panel9.add(userName_Field);
		panel10.add(jlabel5);
		panel10.add(password_Field);
		panel11.add(jlabel6);
		panel11.add(schemaCombo);
		panel6.add(panel8);
		panel6.add(panel9);
		panel6.add(panel10);
		panel6.add(panel11);
		setImage(DBAImageResource.getResource(getClass(), "/dttimages/ImportODBC.jpg"));
		setButtonBar(panel4);
		setTextArea(area1);
		setContent(panel6);
		DataTransferFrame.enableDialogHelp(this, help_Button, "wizard_ImportODBC_ChooseSource", null);
		// Next is enabled later by connect once a schema is selected, or by
		// odbcCombo_actionPerformed for file-type drivers.
		next_Button.setEnabled(false);
    }
    public void odbcCombo_actionPerformed(ActionEvent e) {
    	int index = odbcCombo.getSelectedIndex();
    	// Index 0 is the blank entry, or typed text gives -1, so the combo stays editable for
    	// typing a name. Choosing a listed entry makes it read-only and reapplies the saved index.
    	if(odbcCombo.getSelectedIndex() <= 0)
    		odbcCombo.setEditable(true);
    	else {
    		odbcCombo.setEditable(false);
    		odbcCombo.setSelectedIndex(index);
    	}
		/* Microsoft Access, dBase, FoxPro and Excel sources may go on without connecting first */
		if (DataTransferFrame.isWindows()) {
			// searchInDSN returns 0 for no match, so pos > 0 means a listed entry. Only DataSource
			// items carry a description. isVFPDriver and isExcelDriver are only ever set to true
			// in this class.
			int pos = searchInDSN(odbcCombo.getSelectedItem().toString().trim());
			if (pos > 0 && odbcCombo.getItemAt(pos) instanceof DataSource) {
				DataSource ds = (DataSource) odbcCombo.getItemAt(pos);
				String desc = ds.getDescription();
				if (desc.indexOf("Access") >= 0 || desc.indexOf("dBase") >= 0 || desc.indexOf("FoxPro") >= 0 || desc.indexOf("Excel") >= 0) {
					next_Button.setEnabled(true);
				}
				if (desc.indexOf("FoxPro") >= 0) {
					odbcdlg.isVFPDriver = true;
				}
				if (desc.indexOf("Excel") >= 0) {
					odbcdlg.isExcelDriver = true;
				}
			}
		}
	}
	public void assignRemoteDB() {
		ComboBoxModel cbm = null;
		Vector linuxDSNs;
		// On Windows, rc 0 from getDataSourceNames means the names were read. The blank entry at
		// index 0 is present only in the DSN-name models, not in the dataSource fallback.
		if (DataTransferFrame.isWindows()) {
			Vector<String> v = new Vector<String>();
			int rc = 0;
			winlib lib = new winlib();
			rc = lib.getDataSourceNames(v);
			v.insertElementAt("",0);
			isDSN = true;
			if (rc == 0) {
				cbm = new DefaultComboBoxModel<String>(v);
			}
			else {
				cbm = new DefaultComboBoxModel<>(odbcdlg.dataSource);
				isDSN = false;
			}
		}
		else {
			linuxDSNs = LinuxLib.getUnixOdbcDSNNames2();
			if (linuxDSNs.size() < 1) {
				cbm = new DefaultComboBoxModel<>(odbcdlg.dataSource);
				isDSN = false;
			}
			else {
				linuxDSNs.insertElementAt("", 0);
				cbm = new DefaultComboBoxModel<String>(linuxDSNs);
				isDSN = true;
			}
		}
		odbcCombo.setModel(cbm);
	}
    /**
     * Starts at index 1 to skip the blank slot and matches trimmed text without regard to case.
     * For items ["", "MyDsn"], the input "mydsn" gives 1, and 0 means not found.
     */
    private int searchInDSN(final String inStr){
    	int item_position = 0;
    	for (int i = 1; i < odbcCombo.getItemCount(); i++) {
    		if (inStr.equalsIgnoreCase(odbcCombo.getItemAt(i).toString().trim())) {
    			item_position = i;
    			break;
    		}
    		else {
    			item_position = 0;
    		}
    	}
    	return(item_position);
    }
    private void connect() {
    	setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    	// If the DSN or user differs from the last successful connection, this drops the built
    	// next page, empties the schema list, and disconnects the old connection so it is not
    	// reused.
    	if (!odbcdlg.sourceDbName.equals(odbcCombo.getSelectedItem().toString().trim()) ||
    			!odbcdlg.sourceUserID.equals(userName_Field.getText())) {
    		next1 = null;
    		schemaCombo.setModel(new DefaultComboBoxModel<String>());
    		if (odbcdlg.sourceConnection != null && odbcdlg.sourceConnection.isConnected() == true) {
    			odbcdlg.sourceConnection.disconnect();
    			odbcdlg.sourceConnection = null;
    		}
    	}
    	// If a connection and a loaded schema list already exist, only the Next state is
    	// refreshed.
    	if (odbcdlg.sourceConnection != null && schemaCombo.getModel().getSize() > 0) {
    		next_Button.setEnabled(schemaCombo.getSelectedItem() != null);
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		return;
    	}
    	if (isDSN) {
    		odbcdlg.sourceConnection = new SunCommonDatabaseConnection((odbcCombo.getSelectedItem().toString()).trim(), userName_Field.getText(), new String(password_Field.getPassword()), odbcdlg);
			// Typed text that matches a listed DSN selects that entry, so its DataSource
			// description is available for brand detection below.
			if (odbcCombo.getSelectedIndex() <= 0) {
				int pos = 0;
				if ((pos = searchInDSN(odbcCombo.getSelectedItem().toString().trim())) > 0) {
					odbcCombo.setSelectedIndex(pos);
				}
			}
    		Object item = odbcCombo.getSelectedItem();
    		if (item instanceof DataSource) {
    			String desc= ((DataSource)odbcCombo.getSelectedItem()).getDescription();
    			// idx is the length of the brand string, 7 or 8. The first test checks whether the
    			// upper-cased description starts with it, and the second finds it anywhere.
    			// Descriptions without a known brand become OTHER, and a non-DataSource item is
    			// treated as DBMAKER.
    			int idx = 7;
    			String dbbrand = "DBMaker";
    			if (!LocaleManager.getIsDBMaker()) {
    				idx = 8;
    				dbbrand = "DBMaster";
    			}
    			desc = desc.toUpperCase();
    			dbbrand = dbbrand.toUpperCase();
    			if (desc.regionMatches(0, dbbrand, 0, idx))
    				odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
    			else if (desc.indexOf(dbbrand) >= 0)
    				odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
    			else if (desc.indexOf("ORACLE") >= 0)
    				odbcdlg.setOdbcSource(odbcDialog.Brand.ORACLE);
    			else if (desc.regionMatches(0, "SQL SERVER", 0, 10))
    				odbcdlg.setOdbcSource(odbcDialog.Brand.SQLSERVER);
    			else if (desc.indexOf("MYSQL") >= 0 || desc.indexOf("MARIADB") >= 0)
    				odbcdlg.setOdbcSource(odbcDialog.Brand.MYSQL);
    			else
    				odbcdlg.setOdbcSource(odbcDialog.Brand.OTHER);
    		}else {
    			odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
    		}
    	} else {
			odbcdlg.sourceConnection = new DravazaCommonDatabaseConnection((odbcCombo.getSelectedItem().toString()).trim(), userName_Field.getText(), new String(password_Field.getPassword()), odbcdlg);
    		odbcdlg.setOdbcSource(odbcDialog.Brand.DBMAKER);
    	}
    	// A failed connection leaves sourceConnection null and Next unchanged. Name, user and
    	// password are saved only after success, so the change check above always compares against
    	// the last good connection.
    	if (odbcdlg.sourceConnection.isConnected() == false) {
    		odbcdlg.sourceConnection = null;
    		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    		return;
    	}
    	odbcdlg.sourceDbName = (odbcCombo.getSelectedItem().toString()).trim();
    	odbcdlg.sourceUserID = userName_Field.getText();
    	odbcdlg.sourcePasswd = new String(password_Field.getPassword());
    	try {
			Connection conn = odbcdlg.sourceConnection.getDbConnection();
			DatabaseMetaData dbmd = conn.getMetaData();
			ResultSet rs = dbmd.getSchemas();
			Vector<String> v = new Vector<String>();
			String s = null;
			// Null, blank and whitespace-only schema names are dropped. For a DBMaker-type source,
			// SYSTEM is also skipped.
			while (rs.next()) {
				s = rs.getString(1);
				if (!rs.wasNull() && s != null) {
					s = s.trim();
					if (s.length() > 0) {
						if (odbcdlg.isDBMaker()) {
							if (s.equals("SYSTEM"))
								continue;
						} 
						v.add(s);
					}
				}
			}
			// The model is replaced only when names were found. Otherwise it keeps whatever it
			// held, which is the emptied model when the source has just changed.
			if (v.size() > 0) {
				schemaCombo.setModel(new DefaultComboBoxModel<String>(v));
			}
			rs.close();
			// For MySQL-brand sources with no schemas, the catalogs are tried next. If those are
			// also empty, INFORMATION_SCHEMA.SCHEMATA is queried, leaving out the three system
			// schemas.
			if (v.size() == 0 && odbcdlg.brand == odbcDialog.Brand.MYSQL) {
				rs = dbmd.getCatalogs();
				while (rs.next()) {
					s = rs.getString(1);
					if (!rs.wasNull() && s != null) {
						s = s.trim();
						if (s.length() > 0) {
							v.add(s);
						}
					}
				}
				if (v.size() > 0) {
					schemaCombo.setModel(new DefaultComboBoxModel<String>(v));
				}
				rs.close();
				if (v.size() == 0) {
					Statement stmt = null;
					ResultSet rs0 = null;
					try {
						stmt = conn.createStatement();
						rs0 = stmt.executeQuery("select SCHEMA_NAME from INFORMATION_SCHEMA.SCHEMATA where SCHEMA_NAME NOT IN('mysql','information_schema','performance_schema')");
						while (rs0.next()) {
							s = rs0.getString(1);
							if (!rs0.wasNull() && s != null) {
								s = s.trim();
								if (s.length() > 0) {
									v.add(s);
								}
							}
						}
						if (v.size() > 0) {
							schemaCombo.setModel(new DefaultComboBoxModel<String>(v));
						}
						rs0.close();
						stmt.close();
					} catch (SQLException e0) {
						e0.printStackTrace();
					}
				}
			}
    	} catch (Exception e2) {
    		e2.printStackTrace();
    	}
		// A DefaultComboBoxModel built from a non-empty Vector selects its first element, so any
		// loaded list enables Next.
		next_Button.setEnabled(schemaCombo.getSelectedItem() != null);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
    /**
     * Opening or acting on an empty schema list triggers the connection lazily.
     */
    public void schemaCombo_actionPerformed(ActionEvent e) {
		if (schemaCombo.getModel().getSize() == 0) {
			connect();
		}
	}
	/**
	 * sourceSchema becomes null when nothing is selected. Each press builds a fresh DestinationDB
	 * that gets this page as its previous page.
	 */
	public void next_Button_actionPerformed(ActionEvent e) {
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		odbcdlg.sourceSchema = schemaCombo.getSelectedItem() != null ? schemaCombo.getSelectedItem().toString() : null;
		next1 = new DestinationDB(odbcdlg,	this);
		odbcdlg.Next(next1);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}
	public void cancel_Button_actionPerformed(ActionEvent e) {
		odbcdlg.dispose();
	}
	public void back_Button_actionPerformed(ActionEvent e) {
    	odbcdlg.setTitle(res.getString("Frame_title") + " - " +"Page_title_Welcome_to_ImportOdbc");
    	odbcdlg.Next(previous);
	}
	@Override
	public String getTitle() {
		return title;
	}
	/**
	 * Enter moves focus to the password only when a user name is present.
	 */
	void userName_Field_keyReleased(KeyEvent e) {
		if ((userName_Field.getText()).length() > 0)
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				password_Field.grabFocus();
	}
	/**
	 * Enter connects only when both the DSN text and the user name are non-empty.
	 */
	void password_Field_keyReleased(KeyEvent e) {
		if ((odbcCombo.getSelectedItem().toString().trim()).length() != 0
				&& (userName_Field.getText()).length() != 0) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
				connect();
		}
	}
	/**
	 * Type-ahead ignores arrow, Shift, Delete and Backspace keys. For other keys it selects the
	 * first item whose trimmed text starts with the current text, case-sensitively, so "Lo"
	 * selects "LocalDb". With a user name entered, Enter then calls next_Button_actionPerformed
	 * directly, without calling connect. Empty text disables Next.
	 */
	void odbcCombo_keyPressed(KeyEvent e) {
		int i,max;
		String curValue = odbcCombo.getSelectedItem().toString().trim();
		int curLen;
		if (curValue != null)
			curLen = curValue.length();
		else 
			curLen = 0;

		if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN
				&& e.getKeyCode() != KeyEvent.VK_LEFT && e.getKeyCode() != KeyEvent.VK_RIGHT
				&& e.getKeyCode() != KeyEvent.VK_SHIFT && e.getKeyCode() != KeyEvent.VK_DELETE
				&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE) {
			if (curLen > 0) {
				max = odbcCombo.getItemCount();
				for (i = 0; i < max; i++) {
					String item = odbcCombo.getItemAt(i).toString().trim();
					if (item.startsWith(curValue)) {
						odbcCombo.setSelectedIndex(i);
						break;
					}
				}
			}
			if ((odbcCombo.getSelectedItem().toString().trim()).length() > 0) {
				if ((userName_Field.getText()).length() > 0)
					if (e.getKeyCode() == KeyEvent.VK_ENTER)
						next_Button_actionPerformed(null);
			} else
				next_Button.setEnabled(false);
		} else	{
			return;
		}
	}
}
