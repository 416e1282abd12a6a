package NorviRix;

import zenvedex.JdmConfig;
import zenvedex.TimeDocument;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;

/**
 * This class provides a Time Object
 * 
 *
 */
public class ConfigTimeIntervalObject extends JPanel implements ConfigComponent {

  public IntegerRangeField rangeField = null;
  public ConfigTimeTextField timeTextField = new ConfigTimeTextField();
  /**
   * This document replaces the one ConfigTimeTextField installs itself; all later reads and
   * inserts go through time_doc.
   */
  public TimeDocument time_doc = new TimeDocument(timeTextField);

  JLabel jLabel1 = new JLabel(" days ");
  JLabel jLabel2 = new JLabel(" hh:mm:ss ");
  String dayStr;
  String intervalStr;
  String defaultStr;
  /**
   * Constructor with 4 parameters for defined boundary
   * 
   * @param max   
   * @param min  
   * @param dayStr default value for day
   * @param intervalStr default value for hour / min / sec
   * @see #rangeField
   */
  public ConfigTimeIntervalObject(int max, int min, String dayStr, String intervalStr) {
    try {
      rangeField = new IntegerRangeField(max, min);
      this.dayStr = dayStr;
      this.intervalStr = intervalStr;
      // Format is day-time, e.g. "3" and "12:00:00" give "3-12:00:00".
      defaultStr = dayStr + "-" + intervalStr;
      jbInit();
    }
    catch (Exception e) {
        e.printStackTrace();
    }
  }

  /**
   * Create GUI objects and layout them
   * 
   * @throws Exception
   * @see #rangeField
   * @see #timeTextField
   */
  private void jbInit() throws Exception {
    rangeField.setName("RangeField");
    timeTextField.setName("TimeTextField");
    rangeField.setInitValue(dayStr);
    timeTextField.setInitValue(intervalStr);
    timeTextField.setPreferredSize(new Dimension(60, 24));

    this.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));

    add(rangeField, null);
    add(jLabel1, null);
    add(timeTextField, null);
    add(jLabel2, null);

    timeTextField.setDocument(time_doc);
    timeTextField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e){
          try {
            String text = timeTextField.getText();
            TimeDocument d = time_doc;
            // A blank time with a day set is filled with 00:00:00 so the saved value is complete;
            // otherwise an empty insert at offset 8 passes the text through TimeDocument without
            // adding characters.
            if (text.equals("  :  :  ") && rangeField.getValue() != null) {
              time_doc.insertString(0, "00:00:00", null);
            } else {

              time_doc.insertString(8, "", null);
            }

          }
          catch (Exception ble) {
            System.out.println(ble.getMessage());
          }

        }
      });
    rangeField.Value_Field.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {

          try{
            String text = timeTextField.getText();
            TimeDocument d = time_doc;
          // Same fill when the day field loses focus with text in it, so a day is never saved
          // beside a blank time.
          if (text.equals("  :  :  ") && (rangeField.Value_Field.getText().length() > 0)){
            time_doc.insertString(0,"00:00:00",null);
          }

          }catch(Exception ex){ }
        }
      });
  }

  /**
   * Set enabled of timeTextField
   * 
   * @param flag  true -> enabled / false -> disabled
   * @see #timeTextField
   */
  public void setTimeTextFieldEnabled(boolean flag) {
    timeTextField.setEnabled(flag);
  }

  /**
   * Insert a String s to time_doc
   * 
   * @param offset  - the offset into the document to insert the content >= 0
   * @param s - the string to insert 
   * @param attributeSet - the attributes to associate with the inserted content
   * @see #time_doc
   */
  public void insertTimeDocString(int offset, String s,AttributeSet attributeSet) {
    try {
      time_doc.insertString(offset, s, attributeSet);
    }
    catch (BadLocationException ex) {
      ex.printStackTrace();
    }
  }
  
  /**
   * Set the ConfigTimeIntervalObject enabled/disabled
   * 
   * @param flag true -> enabled|false -> disabled
   */
  public void setEnabled(boolean flag) {
    rangeField.setEnabled(flag);
    timeTextField.setEnabled(flag);
    jLabel1.setEnabled(flag);
    jLabel2.setEnabled(flag);
  }
  

  /**
   * Save content of ConfigTimeIntervalObject in config attached to keyword
   * 
   * @param config  The JdmConfig Object 
   * @param keyword          
   * @return returncode of insertPara, 0 if the entry was deleted
   * @see JdmConfig#insertPara(String , String ,int)
   */
  public int save(JdmConfig config, String keyword) {
    int rc = 0;
    // No day deletes the keyword and rc stays 0.
    if (dayIsNull()) {
      config.procDelete(keyword, 0);
    }else {
      String statusStr = getValue();
      rc = config.insertPara(keyword, statusStr, 4096);
    }
    return rc;
  }

  /**
   * Check if the contain of text in ConfigTimeIntervalObject are changed
   * 
   * @return  true -> content changed in rangeField 
   *          or content changed in timeTextField
   * @see #rangeField
   * @see #timeTextField
   */
  public boolean isChanged() {
    if (rangeField.isChanged())
      return true;
    if (timeTextField.isChanged())
      return true;
    return false;
  }

  /**
   * Check if content of day field in ConfigTimeIntervalObject is null
   * 
   * @return true -> content of day field is null
   * @see #rangeField
   */
  public boolean dayIsNull(){
    return (rangeField.getValue() == null);
  }
  
  /**
   * Set the Timeformat to the indicated value of Object
   * 
   * @param value
   * @see #dayStr
   * @see #intervalStr
   */
  public void setInitValue(Object value) {
    defaultStr = (String)value;
    // The value must contain "-" or sa[1] throws; "3-12:00:00" splits into "3" and "12:00:00", and
    // a leading minus sign would shift the parts.
    String[] sa = defaultStr.split("-");
    rangeField.setInitValue(dayStr = sa[0]);
    timeTextField.setInitValue(intervalStr = sa[1]);
  }
  
  /**
   * Get the value of ConfigTimeIntervalObject 
   * 
   * @return day + "-" + time text, or null if no day is set
   * @see #rangeField
   * @see #timeTextField
   */
  public String getValue() {
    String content = rangeField.getStringValue();
    if (content == null)
      return null;
    try {
      // Takes the first 8 characters hh:mm:ss; if the document is shorter, the exception is
      // swallowed and only the day is returned.
      content += "-" + timeTextField.getText(0, 8);
    }
    catch (BadLocationException e) {
    }
    return content;
  }


  /**
   * Set the tool tip string
   * 
   * @param str - String to show as tool tip
   * @see #setToolTipText(String)
   * @see #rangeField
   * @see #timeTextField
   */
  public void setToolTipText(String str) {
    super.setToolTipText(str);
    rangeField.setToolTipText(str);
    timeTextField.setToolTipText(str);
  }
}
