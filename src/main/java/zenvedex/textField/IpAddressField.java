/*
 * Provides a fixed 140×22 Swing panel for entering a dotted address as four numeric boxes with dot
 * labels between them. Each box uses a DigitalTextDocument, which rejects an insertion if the
 * resulting text does not parse as an integer or is longer than three characters. It also turns
 * any value above 255 into 255. Key listeners move focus between boxes on arrow keys, Backspace
 * and the keypad decimal key, and move it automatically once three characters are typed. The
 * shared lock flag is set by that automatic move and cleared by the next accepted insertion, so a
 * decimal key pressed right after it does not skip another box. setText splits a dotted string
 * into the boxes and getText joins them back.
 */
package zenvedex.textField;

import zenvedex.text.TextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class IpAddressField extends JPanel {
    private static final long serialVersionUID = 1L;
    JTextField digitalText1 = new TextField();
    JTextField digitalText2 = new TextField();
    JTextField digitalText3 = new TextField();
    JTextField digitalText4 = new TextField();
    JLabel jLabel1 = new JLabel();
    JLabel jLabel2 = new JLabel();
    JLabel jLabel3 = new JLabel();
    /**
     * Empty border put on each box so that only the panel's etched border frames the whole field.
     */
    Border border;
    /**
     * Panel background captured in jbinit; setEnabled(false) paints the dot labels with it so they
     * match a disabled look.
     */
    Color colorJL;
    /**
     * True from an automatic three-character advance until any box accepts an insertion; while
     * true, the decimal key in boxes 2 and 3 does nothing.
     */
    boolean lock = false;
  
    public IpAddressField()
    {
        try {
            jbinit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

   /**
    * Used for size, minimum, maximum and preferred size; the resize handler restores the same
    * 140×22.
    */
   private static final Dimension fixedDimension = new Dimension(140, 22);

   public void jbinit() throws Exception
   {
   	border                    = BorderFactory.createEmptyBorder();
   	colorJL                   = getBackground();

        // With no layout manager, children sit at their setBounds positions: boxes 30 wide at x 2,
        // 37, 72 and 107, with 8-wide dot labels at x 30, 65 and 100.
        setLayout(null);
        setBorder(BorderFactory.createEtchedBorder());

		// Any resize is undone by this_componentResized, so the panel stays 140×22 whatever its
		// container asks for.
		addComponentListener(new java.awt.event.ComponentAdapter()
		{
			public void componentResized(ComponentEvent e) {
				this_componentResized(e);
			}
		});
		this.setSize(fixedDimension);
		this.setMaximumSize(fixedDimension);
		this.setMinimumSize(fixedDimension);
		this.setPreferredSize(fixedDimension);
		
		
		// The document is installed before setText, because setDocument starts from an empty
		// document; this way the initial "0" passes through the digit filter.
		digitalText1.setDocument(new DigitalTextDocument(digitalText1));
		digitalText1.setText("0");
		digitalText1.setBorder(border);
		digitalText1.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText1.setBounds(new Rectangle(2, 2, 30, 22));
		// Key press drives navigation. Key release drives the auto-advance, because by release the
		// typed character is already in the document and the length check sees it.
		digitalText1.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
			    digitalText1_keyPressed(e);
			}
		});
		digitalText1.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
			    digitalText1_keyReleased(e);
			}
		});

		digitalText2.setDocument(new DigitalTextDocument(digitalText2));
		digitalText2.setText("0");
		digitalText2.setBorder(border);
		digitalText2.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText2.setBounds(new Rectangle(37, 2, 30, 22));
		digitalText2.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
			    digitalText2_keyPressed(e);
			}
		});
		digitalText2.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
			    digitalText2_keyReleased(e);
			}
		});

		digitalText3.setDocument(new DigitalTextDocument(digitalText3));
		digitalText3.setText("0");
		digitalText3.setBorder(border);
		digitalText3.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText3.setBounds(new Rectangle(72, 2, 30, 22));
		digitalText3.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
			    digitalText3_keyPressed(e);
			}
		});
		digitalText3.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyReleased(KeyEvent e)
			{
			    digitalText3_keyReleased(e);
			}
		});

		digitalText4.setDocument(new DigitalTextDocument(digitalText4));
		// Unlike the other three, the last box starts empty, so getText returns "" until it is
		// filled in.
		digitalText4.setText("");
		digitalText4.setBorder(border);
		digitalText4.setHorizontalAlignment(SwingConstants.CENTER);
		digitalText4.setBounds(new Rectangle(107, 2, 30, 22));
		// Only a press listener here: as the last box it has no next box to auto-advance to.
		digitalText4.addKeyListener(new java.awt.event.KeyAdapter()
		{
			public void keyPressed(KeyEvent e) {
			    digitalText4_keyPressed(e);
			}
		});

		jLabel1.setBounds(new Rectangle(30, 2, 8, 22));
		jLabel1.setBackground(Color.white);
		jLabel1.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel1.setForeground(Color.black);
		jLabel1.setOpaque(true);
		jLabel1.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel1.setText(".");
		
		jLabel2.setBounds(new Rectangle(65, 2, 8, 22));
		jLabel2.setText(".");
		jLabel2.setForeground(Color.black);
		jLabel2.setOpaque(true);
		jLabel2.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel2.setHorizontalTextPosition(SwingConstants.CENTER);
		jLabel2.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel2.setBackground(Color.white);

		jLabel3.setBounds(new Rectangle(100, 2, 8, 22));
		jLabel3.setText(".");
		jLabel3.setForeground(Color.black);
		jLabel3.setOpaque(true);
		jLabel3.setHorizontalAlignment(SwingConstants.CENTER);
		jLabel3.setFont(new Font("Dialog", Font.PLAIN, 13));
		jLabel3.setBackground(Color.white);

		add(digitalText1, null);
		add(jLabel1, null);
		add(digitalText2, null);
		add(jLabel2, null);
		add(digitalText3, null);
		add(jLabel3, null);
		add(digitalText4, null);
   }
   
   /**
    * Boxes are made read-only rather than disabled. The dot labels switch between white and the
    * captured panel background so they blend with that state.
    */
   public void setEnabled(boolean valueSel)
   {
   	if (valueSel)  {
   		jLabel1.setBackground(Color.white);
   		jLabel2.setBackground(Color.white);
   		jLabel3.setBackground(Color.white);

   		digitalText1.setEditable(true);
   		digitalText2.setEditable(true);
   		digitalText3.setEditable(true);
	   	digitalText4.setEditable(true);
   		
   		super.setEnabled(true);
  	}
   	else   {
   		jLabel1.setBackground(colorJL);
   		jLabel2.setBackground(colorJL);
   		jLabel3.setBackground(colorJL);

   		digitalText1.setEditable(false);
	   	digitalText2.setEditable(false);
	   	digitalText3.setEditable(false);
	   	digitalText4.setEditable(false);
	   	
	   	super.setEnabled(false);
  	}
   }
   
   /**
    * A null argument throws NullPointerException at equals. An empty string clears all four boxes.
    */
   public void setText(String newIpAddress)
   {
       if (newIpAddress.equals(""))
       {
       	try
       	{
       		digitalText1.setText("");
       	    digitalText2.setText("");
       	    digitalText3.setText("");
       	    digitalText4.setText("");
       	}
		catch (Exception e) {
			e.printStackTrace();
		}
       	return;
       }

       // StringTokenizer skips empty tokens, so "1..2.3.4" still gives four parts. Any count other
       // than four, e.g. "1.2.3", returns and leaves all boxes unchanged.
       StringTokenizer strToken = new StringTokenizer(newIpAddress,".");
       String[] strIPAddress = new String[strToken.countTokens()];

           if (strToken.countTokens() != 4) return;

           int k = 0;
           while (strToken.hasMoreTokens())
           {
               strIPAddress[k] = strToken.nextToken();
               k++;
           }    // while 循环结束

       try
       {
       	// Each part passes through its box's DigitalTextDocument. "300" becomes "255". A part that
       	// is not a number, such as "a", is rejected, and because setText first removes the old
       	// text, that box ends up empty.
       	digitalText1.setText(strIPAddress[0]);
       	digitalText2.setText(strIPAddress[1]);
       	digitalText3.setText(strIPAddress[2]);
       	digitalText4.setText(strIPAddress[3]);
       }
	catch (Exception e) { e.printStackTrace(); }
   }

   /**
    * Returns "" if any box is empty, so a partly filled address never yields something like
    * "10..1.2".
    */
   public String getText()
   {
   	if (digitalText1.getText().equals("")) return "";
   	if (digitalText2.getText().equals("")) return "";
   	if (digitalText3.getText().equals("")) return "";
   	if (digitalText4.getText().equals("")) return "";

       String IpAdr = null;
           IpAdr = digitalText1.getText() + "." +
   				   digitalText2.getText() + "." +
   				   digitalText3.getText() + "." +
   				   digitalText4.getText();

           return IpAdr;
   }

   /**
    * Reapplies the fixed size after any resize and revalidates so the absolutely positioned boxes
    * stay in place.
    */
   public void this_componentResized(ComponentEvent e)
   {
       this.setSize(new Dimension(140, 22));
       this.validate();
   }

   /**
    * As the first box it has no left-arrow or Backspace jump, and it does not consult lock.
    */
   public void digitalText1_keyPressed(KeyEvent e)
   {
     //按下右箭头并且插入点在最右边
     if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && (digitalText1.getCaretPosition() == digitalText1.getText().length()))
     {
         //光标移到下一方框
        digitalText2.requestFocus();
        digitalText2.setCaretPosition(0);
     }
     // Caret past 0 means the box holds text. The next box is fully selected so the digits typed
     // next replace it.
     if ((e.getKeyCode() == KeyEvent.VK_DECIMAL) && (digitalText1.getCaretPosition() > 0))
     {
         digitalText2.requestFocus();
         digitalText2.selectAll();
     }
   }

   /**
    * The checks are separate ifs, so each key is tested against every rule in turn.
    */
   public void digitalText2_keyPressed(KeyEvent e)
   {
     //按下右箭头并且插入点在最右边
     if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && (digitalText2.getCaretPosition() == digitalText2.getText().length()))
     {
         //光标移到下一方框
        digitalText3.requestFocus();
        digitalText3.setCaretPosition(0);
     }

     //按左箭头并且插入点在开始
     if ((e.getKeyCode() == KeyEvent.VK_LEFT) && (digitalText2.getCaretPosition() == 0))
     {
         //光标移到上一方框
        digitalText1.requestFocus();
        digitalText1.setCaretPosition(digitalText1.getText().length());
     }

     //按回格键
     if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
     {
         //按回格键并且插入点在开始并且选择了内容
         if ((digitalText2.getCaretPosition() == 0) && (digitalText2.getSelectedText() != null))
         {
             //光标留在本方框
            digitalText2.requestFocus();
         }
         //按回格键并且插入点在开始并且没选择内容
         if ((digitalText2.getCaretPosition() == 0) && (digitalText2.getSelectedText() == null))
         {
             //光标移到上一方框
            digitalText1.requestFocus();
            digitalText1.setCaretPosition(digitalText1.getText().length());
         }
     }

     if (e.getKeyCode() == KeyEvent.VK_DECIMAL)
     {
     	// After an automatic advance the box shows its old text selected with the caret at its
     	// end. Without this check a decimal key typed out of habit would jump straight on to box
     	// 3.
     	if (lock) {
     		return;
     	}
         // An empty box has caret 0, so the decimal key only advances once something has been
         // typed here.
         if (digitalText2.getCaretPosition() > 0)
         {
            digitalText3.requestFocus();
            digitalText3.selectAll();
         }
     }
   }

   /**
    * Same navigation as box 2, shifted one box to the right.
    */
   public void digitalText3_keyPressed(KeyEvent e)
   {
     //按下右箭头并且插入点在最右边
     if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && (digitalText3.getCaretPosition() == digitalText3.getText().length()))
     {
         //光标移到下一方框
        digitalText4.requestFocus();
        digitalText4.setCaretPosition(0);
     }

     //按左箭头并且插入点在开始
     if ((e.getKeyCode() == KeyEvent.VK_LEFT) && (digitalText3.getCaretPosition() == 0))
     {
         //光标移到上一方框
        digitalText2.requestFocus();
        digitalText2.setCaretPosition(digitalText2.getText().length());
     }

     //按回格键
     if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
     {
         //按回格键并且插入点在开始并且选择了内容
         if ((digitalText3.getCaretPosition() == 0) && (digitalText3.getSelectedText() != null))
         {
             //光标留在本方框
            digitalText3.requestFocus();
         }
         //按回格键并且插入点在开始并且没选择内容
         if ((digitalText3.getCaretPosition() == 0) && (digitalText3.getSelectedText() == null))
         {
             //光标移到上一方框
            digitalText2.requestFocus();
            digitalText2.setCaretPosition(digitalText2.getText().length());
         }
     }

     if (e.getKeyCode() == KeyEvent.VK_DECIMAL)
     {
     	if (lock) {
     		return;
     	}
         if (digitalText3.getCaretPosition() > 0)
         {
            digitalText4.requestFocus();
            digitalText4.selectAll();
         }
     }
   }

   /**
    * As the last box it handles only the left arrow and Backspace; there is no rightward or
    * decimal move.
    */
   public void digitalText4_keyPressed(KeyEvent e)
   {
     //按左箭头并且插入点在开始
     if (e.getKeyCode() == KeyEvent.VK_LEFT && digitalText4.getCaretPosition() == 0)
     {
         //光标移到上一方框
        digitalText3.requestFocus();
        digitalText3.setCaretPosition(digitalText3.getText().length());
     }

     //按回格键
     if (e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
     {
         //按回格键并且插入点在开始并且选择了内容
         if ((digitalText4.getCaretPosition() == 0) && (digitalText4.getSelectedText() != null))
         {
             //光标留在本方框
            digitalText4.requestFocus();
         }
         //按回格键并且插入点在开始并且没选择内容
         if ((digitalText4.getCaretPosition() == 0) && (digitalText4.getSelectedText() == null))
         {
             //光标移到上一方框
            digitalText3.requestFocus();
            digitalText3.setCaretPosition(digitalText3.getText().length());
         }
     }
   }

   /**
    * Advances only for keys that can have added a character. Navigation, editing, modifier and C/V
    * keys are excluded so copy and paste shortcuts do not jump. Example: typing "192" advances on
    * the release of "2", selects box 2 and sets lock.
    */
   public void digitalText1_keyReleased(KeyEvent e)
   {
   	if (  e.getKeyCode() != KeyEvent.VK_DECIMAL
   		&& e.getKeyCode() != KeyEvent.VK_LEFT
   		&& e.getKeyCode() != KeyEvent.VK_RIGHT
   		&& e.getKeyCode() != KeyEvent.VK_ESCAPE
   		&& e.getKeyCode() != KeyEvent.VK_ENTER
   		&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
   		&& e.getKeyCode() != KeyEvent.VK_CONTROL
   		&& e.getKeyCode() != KeyEvent.VK_SHIFT
   		&& e.getKeyCode() != KeyEvent.VK_C
   		&& e.getKeyCode() != KeyEvent.VK_V
   		&& digitalText1.getText().length() >= 3)
   	{
   		digitalText2.requestFocus();
   		digitalText2.selectAll();
   	    lock = true;
   	}
   }

   public void digitalText2_keyReleased(KeyEvent e)
   {
   	if (  e.getKeyCode() != KeyEvent.VK_DECIMAL
   		&& e.getKeyCode() != KeyEvent.VK_LEFT
   		&& e.getKeyCode() != KeyEvent.VK_RIGHT
   		&& e.getKeyCode() != KeyEvent.VK_ESCAPE
   		&& e.getKeyCode() != KeyEvent.VK_ENTER
   		&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
   		&& e.getKeyCode() != KeyEvent.VK_CONTROL
   		&& e.getKeyCode() != KeyEvent.VK_SHIFT
   		&& e.getKeyCode() != KeyEvent.VK_C
   		&& e.getKeyCode() != KeyEvent.VK_V
   		&& digitalText2.getText().length() >= 3)
   	{
   		digitalText3.requestFocus();
   		digitalText3.selectAll();
   	    lock = true;
   	}
   }

   public void digitalText3_keyReleased(KeyEvent e)
   {
   	if (  e.getKeyCode() != KeyEvent.VK_DECIMAL
   		&& e.getKeyCode() != KeyEvent.VK_LEFT
   		&& e.getKeyCode() != KeyEvent.VK_RIGHT
   		&& e.getKeyCode() != KeyEvent.VK_ESCAPE
   		&& e.getKeyCode() != KeyEvent.VK_ENTER
   		&& e.getKeyCode() != KeyEvent.VK_BACK_SPACE
   		&& e.getKeyCode() != KeyEvent.VK_CONTROL
   		&& e.getKeyCode() != KeyEvent.VK_SHIFT
   		&& e.getKeyCode() != KeyEvent.VK_C
   		&& e.getKeyCode() != KeyEvent.VK_V
   		&& digitalText3.getText().length() >= 3)
   	{
   		digitalText4.requestFocus();
   		digitalText4.selectAll();
   	    lock = true;
   	}
   }

   /**
    * Inner, not static, so every box's document reads and clears the one lock field of its panel.
    */
   class DigitalTextDocument extends PlainDocument
   {
   	private static final long serialVersionUID = 1L;
       private JTextField JTF;

       public DigitalTextDocument(JTextField tmpJTF)
       {
       	super();
       	JTF = tmpJTF;
       }

       public void insertString(int offset, String str, AttributeSet a) throws BadLocationException
	{
       	// Builds the text as it would be after the insertion. Example: "25" with "5" at offset 2
       	// gives "255", which is accepted.
       	String strBeforeInsert = getText(0, getLength());   //current value string
       	String strAfterInsert = strBeforeInsert.substring(0, offset) + str +
       				                strBeforeInsert.substring(offset);      //value string after the insertion

       	int valueAfterInsert = 0;

       	try
       	{
               //将被加上的值字符窜转化成整形
       		valueAfterInsert = Integer.parseInt(strAfterInsert);
       	}      //try end
           catch (NumberFormatException e)
           {
           	// Any insertion that leaves non-integer text, such as "." or a letter, is dropped
           	// without a change.
           	return;
           }    //catch end

           // Checked after parsing, so "0012" parses to 12 but is still refused for being four
           // characters long.
           if (strAfterInsert.length() > 3)
           {
           	return;
           }

           //插入值大于255
           if (valueAfterInsert > 255)
           {
               // Example: "30" plus "0" gives 300. setText calls this method again with "255",
               // which passes and clears lock, and the typed character itself is discarded.
               JTF.setText("255");
           	// 光标移到最右边
		JTF.requestFocus();
           	JTF.setCaretPosition(JTF.getText().length());
           	return;
           }
               // lock is cleared only here, on an accepted insertion, which re-enables the decimal
               // key in boxes 2 and 3.
               lock = false;
           super.insertString(offset, str, a);
       }
   }
}
