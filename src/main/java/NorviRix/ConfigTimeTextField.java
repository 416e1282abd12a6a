package NorviRix;

import zenvedex.TimeDocument;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.text.BadLocationException;

/**
 * This class provides a Field for Time-String hh:mm:ss
 * 
 *
 */
public class ConfigTimeTextField extends JTextField implements ConfigComponent {
  public String initStr = null;
  /**
   * Eight characters with colons at index 2 and 5; the substrings in getTimeText depend on that
   * layout.
   */
  public static String emptytime = "  :  :  ";
  
  /**
   * Get content of ConfigTimeTextField 
   * and format to hh:mm:ss
   * 
   * @return content of the ConfigTimeTextField
   */
  public String getTimeText(){
    String time = null;
    try {
      // The document must hold at least 8 characters, otherwise time stays null and the substring
      // calls fail.
      time = super.getText(0,8);
    }
    catch (BadLocationException e) {
    }
    // Blanks are trimmed, one digit gets a leading zero and an empty part becomes 00, e.g. " 5: 7:
    // " gives "05:07:00".
    String hour = time.substring(0,2).trim();
    String min = time.substring(3,5).trim();
    String sec = time.substring(6,8).trim();
    if (hour.length() == 1) {
      hour = "0" + hour;
    }
    if (min.length() == 1) {
      min = "0" + min;
    }
    if (sec.length() == 1) {
      sec = "0" + sec;
    }
    if (hour.length() == 0) {
      hour = "00";
    }
    if (min.length() == 0) {
      min = "00";
    }
    if (sec.length() == 0) {
      sec = "00";
    }
    return hour + ":" + min + ":" + sec;
  }
  
  /**
   * Constructor
   */
  public ConfigTimeTextField() {
    try {
      jbInit();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Set new TimeDocument and FocusListener
   * 
   * @throws Exception
   */
  private void jbInit() throws Exception {
    this.setDocument(new TimeDocument(this));
    // initString is static, so this setting is shared by every TimeDocument, not only this
    // field's.
    TimeDocument.initString = emptytime;

    this.setText(TimeDocument.initString);
    // initStr is kept in normalized form, so the empty pattern is stored as "00:00:00" and
    // isChanged compares like with like.
    initStr = getTimeText();
    this.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        this_focusLost(e);
      }
    });
    this.setBorder(BorderFactory.createLoweredBevelBorder());
  }

  /**
   * Take the focus back if the formatted time equals emptytime,
   * then reset the border
   * 
   * @param e 
   * @see #emptytime
   */
  void this_focusLost(FocusEvent e) {
    if(getTimeText().equals(emptytime)){
      grabFocus();
    }
    this.setBorder(BorderFactory.createLoweredBevelBorder());
  }

  /**
   * Set the Timeformat to the indicated value of Object
   * 
   * @param value
   * @see #initStr
   */
  public void setInitValue(Object value) {
    if (value != null){
      // Overwritten below by the normalized text; only the value after getTimeText counts.
      initStr = (String) value;
      TimeDocument.initString = (String)value;
      this.setText(TimeDocument.initString);
      initStr = getTimeText();
    }else {
      initStr = "  :  :  ";
      TimeDocument.initString = "  :  :  ";
      this.setText(TimeDocument.initString);
      initStr = getTimeText();
    }
    
  }
  
  /**
   * Check if ConfigTimeTextField is empty
   * 
   * @return true -> empty
   */
  public boolean isEmpty() {
    String txt = getValue();
    // Compares the raw text, not the normalized form, with the empty pattern.
    return (txt == null || txt.compareTo(emptytime) == 0);
  }
  
  /**
   * Check if the contain of text in ConfigTimeTextField are changed
   * 
   * @return true -> changed
   * @see #getTimeText()
   * @see #initStr
   */
  public boolean isChanged(){
    String curStr = getTimeText();
    if (curStr == null)
      return false;
    if (curStr.equals(initStr))
      return false;
    return true;
  }
  
  /**
   * Get the value of ConfigTimeTextField 
   * 
   * @return the first 8 characters of the field
   */
  public String getValue(){
    String content = "";
    try {
      if (getText(0,8).equalsIgnoreCase("  :  :  ")){
        content = "  :  :  ";
      }else {
      content = getText(0,8);
      }
    }
    catch (BadLocationException e) {
    }
    return content;
  }
}
