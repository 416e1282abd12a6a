/*
 * A panel that pairs a day count, held in an IntegerRangeField, with a time text field driven by a
 * TimeDocument. It reads and writes them together as "day-time" text such as "3-12:00:00". When
 * either field loses focus, an empty time is filled with "00:00:00" if a day has been entered.
 * Without bounds, the day is limited to 0..Integer.MAX_VALUE.
 */
package zenvedex.textField;

import zenvedex.TimeDocument;
import zenvedex.text.TextField;

import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;

public class IntervalField extends JPanel implements DbaTextField{
	private static final long serialVersionUID = -3194345432595342262L;
	private IntegerRangeField Day_Field = null ;
     private JTextField Time_Field = new TextField();
     private TimeDocument time_doc = new TimeDocument(Time_Field);
     /**
      * Set by the bounded constructor before jbInit, which reads it to pick the day field's
      * limits.
      */
     private boolean range = false;
     private int max = 0;
     private int min = 0;
     
     public IntervalField(int max, int min){
         this.max = max;
         this.min = min;
         range = true;
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
     }
     public IntervalField(){
        try {
            jbInit();
        } catch(Exception ex) {
            ex.printStackTrace();
        }
     }
     private void jbInit() throws Exception {
         this.setLayout(new GridLayout(1,2,5,5));
         if(range)
             Day_Field = new IntegerRangeField(max,min);
         else
             Day_Field = new IntegerRangeField(Integer.MAX_VALUE,0);
         this.add(Day_Field,null);
         this.add(Time_Field,null);
         Time_Field.setDocument(this.time_doc);
         Time_Field.addFocusListener(new FocusAdapter(){
             public void focusLost(FocusEvent e){
				try{
                    // "  :  :  " is the empty time text. Any error is printed, and the focus
                    // change goes on.
                    if(Time_Field.getText().equals("  :  :  ")
                       && !Day_Field.isEmpty())
                        time_doc.insertString(0,"00:00:00",null);
                    else
                        time_doc.insertString(8,"",null);
				} catch(Exception ble){
                    System.out.println(ble.getMessage());
                }
             }
         });
         Day_Field.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                try{
                    if(Time_Field.getText().equals("  :  :  ")
                       && !Day_Field.isEmpty())
                        time_doc.insertString(0,"00:00:00",null);
                } catch(Exception ble){
                    System.out.println(ble.getMessage());
                }
            }
         });

     }

     /**
      * dt must contain '-': the text before the first one is the day and the rest is the time. The
      * static initString is shared by all TimeDocument instances and is set before the time text.
      */
     public void setDayTime(String dt){
     	int index = dt.indexOf("-");
     	TimeDocument.initString = dt.substring(index+1);
        Day_Field.setValue(dt.substring(0,index));
        Time_Field.setText(dt.substring(index+1));
     }
     
     public Integer getDay(){
     	return Day_Field.getValue();
     }
     
     public String getTime(){
     	if(Time_Field.getText().equals("  :  :  "))
     		return "00:00:00";
     	return Time_Field.getText();
     }
     /**
      * An empty day becomes "0", but the time text is returned as it is, so empty fields give "0-
      * :  :  ".
      */
     public Object getValue(){
     	String day = Day_Field.getStringValue();
     	if(day == null){
     		day = "0";
     	}
     	return day+"-"+Time_Field.getText();
     } 
     
    public void setEnabled(boolean enable){
        Day_Field.setEnabled(enable);
        Time_Field.setEnabled(enable);
     }
	/**
	 * These three methods throw, so callers going through DbaTextField get
	 * UnsupportedOperationException.
	 */
	public void setInitValue(String value) {
		throw new UnsupportedOperationException("Method setInitValue() not yet implemented.");		
	}
	public boolean isEmpty() {
		throw new UnsupportedOperationException("Method isEmpty() not yet implemented.");		
	}
	public boolean isChanged() {
		throw new UnsupportedOperationException("Method isChanged() not yet implemented.");		
	}
}
