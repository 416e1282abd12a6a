/*
 * Date and time entry panel pairing a ConfigDateTextField and a ConfigTimeTextField, each bound to
 * its own DateDocument or TimeDocument built in the constructor and installed by jbInit.
 * Focus-loss listeners fill the time with 00:00:00 when a date is present and the time is blank.
 * setInitValue splits a combined value between the two fields, isChanged is true if either field
 * differs from its start, and save writes or deletes the config key and then makes the current
 * text the new starting point.
 */
package NorviRix;

import zenvedex.DateDocument;
import zenvedex.JdmConfig;
import zenvedex.TimeDocument;
import zenvedex.textField.DateTimeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class ConfigDateTimeObject extends JPanel implements ConfigComponent
{
	public ConfigDateTextField dateTextField = new ConfigDateTextField();
	public ConfigTimeTextField timeTextField = new ConfigTimeTextField();
	private String initStr = null;
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();
	DateDocument date_doc = null;
	TimeDocument time_doc = null;

	public ConfigDateTimeObject() 
	{
		date_doc = new DateDocument(dateTextField);
		time_doc = new TimeDocument(timeTextField);

		try
		{
			jbInit();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	/**
	 * Bounds and defaults go to the documents; the fields see them only once jbInit installs those
	 * documents.
	 */
	public ConfigDateTimeObject(String strMaxDate, String strMinDate,
			String strDefaultDate, String strMaxTime, String strMinTime,
			String strDefaultTime) 
	{
		date_doc = new DateDocument(dateTextField, strMaxDate, strMinDate,
				strDefaultDate);
		time_doc = new TimeDocument(timeTextField, strMaxTime, strMinTime,
				strDefaultTime);

		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public String getDateTimeText()
	{
		// A date that getDateText rejects makes the whole value null; otherwise the result is the
		// date, one space, then the time.
		if (dateTextField.getDateText() == null)
			return null;
		
		return (dateTextField.getDateText()+" "+timeTextField.getTimeText());
	}


	private void jbInit() throws Exception
	{
		dateTextField.setName("DateTextField");
		timeTextField.setName("TimeTextField");
		dateTextField.setPreferredSize(new Dimension(80, 24));
		this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
		jLabel1.setText(" yyyy/mm/dd ");
		timeTextField.setPreferredSize(new Dimension(60, 24));
		jLabel2.setText(" hh:mm:ss ");
		this.add(dateTextField, null);
		this.add(jLabel1, null);
		this.add(timeTextField, null);
		this.add(jLabel2, null);

		dateTextField.setDocument(date_doc);
		timeTextField.setDocument(time_doc);
	
		timeTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try
				{
					String s = timeTextField.getText();
					
					// A blank time beside a non-blank date becomes midnight; otherwise only an
					// empty string is handed to the document at offset 8.
					if (s.equals("  :  :  ") && !dateTextField.getText().equals("    /  /  "))
						time_doc.insertString(0, "00:00:00", null);
					else
						time_doc.insertString(8, "", null);
				}	
				catch (Exception ble)
				{
					System.out.println(ble.getMessage());
				}
			}
		});

		dateTextField.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				try
				{
					date_doc.insertString(10, "", null);
					String s = timeTextField.getText();
								
					if (s.equals("  :  :  ") && !dateTextField.getText().equals("    /  /  "))
						time_doc.insertString(0, "00:00:00", null);	
				}	
				catch (Exception ble)
				{
					System.out.println(ble.getMessage());
				}
			}
		}); 
  
	} // end jbInit

	public void setInitValue(Object obj)
	{
		if (obj != null)
		{
			initStr = (String)obj;
			// The date is taken from index 0 and the time from index 1; when obj is null both
			// fields reset to blank.
			String[] sA = DateTimeField.parseSpaceString(initStr);
			dateTextField.setInitValue(sA[0]);
			timeTextField.setInitValue(sA[1]);
		} 
		else 
		{
			dateTextField.setInitValue(null);
			timeTextField.setInitValue(null);
		}
	}

	public boolean isChanged()
	{
		if (dateTextField.isChanged() || timeTextField.isChanged())
			return true;
		else
			return false;
	}

	public void setComponentEnabled(boolean flag)
	{
		dateTextField.setEnabled(flag);
		timeTextField.setEnabled(flag);
		jLabel1.setEnabled(flag);
		jLabel2.setEnabled(flag);
	}

	public int save(JdmConfig config, String keyValue)
	{
		int rc = 0;
		String dt = dateTextField.getDateText();

		if (dt == null)
			return -1;

		String dt_time = dt+" 00:00:00";

 		// A blank or invalid date removes the key; the date is checked with a midnight time so
 		// only the date part is tested.
 		if (dt.equals(ConfigDateTextField.emptydate) || (! DateTimeField.isDate(dt_time)))
			rc = config.procDelete(keyValue, 0);
		else
		{
			rc = config.insertPara(keyValue, getDateTimeText(), 51200);
			// Resetting both start values after a write makes isChanged false until the next edit.
			dateTextField.initStr = dateTextField.getDateText();
			timeTextField.initStr = timeTextField.getTimeText();
		}

		return rc;
	}

	public void setToolTipText(String str)
	{
		super.setToolTipText(str);
		dateTextField.setToolTipText(str);
		timeTextField.setToolTipText(str);
	}

}
