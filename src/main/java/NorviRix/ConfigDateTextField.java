/*
 * Date field in yyyy/mm/dd layout whose text is governed by a DateDocument. getDateText turns the
 * raw ten characters into a full date, the blank template, or null when incomplete, and focus is
 * pulled back while it is null. setInitValue stores the converted starting value in initStr for
 * isChanged, and also overwrites the static DateDocument.initString shared by every such field.
 */
package NorviRix;

import zenvedex.DateDocument;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

public class ConfigDateTextField extends JTextField implements ConfigComponent
{
	public String initStr=null;
	/**
	 * Blank template: four spaces for the year and two each for month and day around the slashes.
	 */
	public static String emptydate = "    /  /  ";

	public String getDateText()
	{
 		String s = null;
	
        try
        {
            s = super.getText(0, 10);
        }
        catch (BadLocationException ble) {}
			
		if (s.equals(emptydate))
			return emptydate;
		
		// Fixed slices of the template: year at 0-3, month at 5-6, day at 8-9.
		String year = s.substring(0, 4).trim();		
		String month = s.substring(5, 7).trim();
		String day = s.substring(8, 10).trim();
		Integer i;
		
		if (year.length() == 0)
			return null;
			
		if (month.length() == 0)
			return null;
		else if (month.length() == 1)
		{	
			i = new Integer(month);
			if (i.intValue() == 0)
				return null;
		}
			
		if (day.length() == 0)
			return null;
		else if (day.length() == 1)
		{	
			i = new Integer(day);
			if (i.intValue() == 0)
				return null;
		}
			
		// Two-digit years pivot at 70: "98" becomes 1998 while "70" or "05" become 2070 and 2005,
		// so "  98/ 3/ 5" yields 1998/03/05.
		if (year.length() == 2)
		{
			i = new Integer(year);
			if (i.intValue() > 70)
				year = "19"+year;
			else
				year = "20"+year;
		}
		
		if (month.length() == 1)
		{	
			month = "0"+month;			
		}

		if (day.length() == 1)
			day = "0"+day;

		return year+"/"+month+"/"+day;
	}

	public ConfigDateTextField()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		setDocument(new DateDocument(this));
		DateDocument.initString = emptydate;
		setText(DateDocument.initString);
		initStr = getDateText();
		
		addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				this_focusLost(e);
			}
		});
		
		setBorder(BorderFactory.createLoweredBevelBorder());
	}

	/**
	 * Keeps focus in the field until its text forms a date or the blank template.
	 */
	void this_focusLost(FocusEvent e)
	{
		if (getDateText() == null)
		{
			grabFocus();
		}
	}

	public void setInitValue(Object obj)
	{
		if (obj != null)	
		{
			initStr = (String)obj;
			DateDocument.initString = (String)obj;
			setText(DateDocument.initString);
			initStr = getDateText();
		} else {
			initStr = "    /  /  ";
			DateDocument.initString = initStr;
			setText(DateDocument.initString);			
			initStr = getDateText();
		}
			

	}

	public boolean isChanged()
	{
		String curStr = getDateText();
		
		// An incomplete date never counts as a change.
		if (curStr == null)
			return false;
		
		if (curStr.equals(initStr))
			return false;
		else
			return true;
	}
	
}
