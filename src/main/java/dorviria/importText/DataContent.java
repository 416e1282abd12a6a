/*
 * A panel that draws a character ruler above sample text and lets the user click to add or remove
 * column breaks for fixed-length import. Break positions are stored as character columns in
 * trueXPos, unsorted until getData sorts them and turns them into column widths. A monospaced font
 * is used, so a single character width, measured from the first character of the text, converts
 * between pixels and columns. The preferred width is the pixel width of the longest line found by
 * splitting on rowDelimiter.
 */
package dorviria.importText;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class DataContent extends JPanel
{
  /**
   * Only the first trueXPosCount entries are in use; clicks are ignored once all 251 slots are
   * filled.
   */
  private int []trueXPos = new int[251];
  private int trueXPosCount = 0;
  /**
   * The minimum gap in columns between breaks and from the left edge; it is also subtracted from
   * each width in getData except the last.
   */
  private int space = 3;
  /**
   * Pixel width of the longest line.
   */
  private int width;
  private int charWidth = 0;
  private String rowDelimiter = null;
  private String text = null;

  /**
   * Constructs a DataContent Object.
   */
  public DataContent(String text,String rowDelimiter,int space)
  {
    this.rowDelimiter = rowDelimiter;
    this.space = space;
    // The text must be set before getFontSize, which reads text.charAt(0); empty text throws
    // there.
    setContent(text);

    Font font = new Font("Monospaced", Font.PLAIN, 12);
    setFont(font);
    charWidth = getFontSize(font);
    width = getContentSize(font);
    setPreferredSize(new Dimension(width,100));

    addMouseListener(new MouseAdapter()
	{
	  public void mouseClicked(MouseEvent e)
	  {
            this_mouseClicked(e);
	  }
	});
	
    this.setBackground(Color.white);
  }

  /**
   * Get the width of a character in the font.
   */
  private int getFontSize(Font font)
  {
    FontMetrics fontM = getFontMetrics(font);
    return fontM.charWidth(text.charAt(0));
  }

  /**
   * Sort trueXPos array.
   */
  public void sort_trueXPos_array()
  {
    // An exchange sort into ascending order; it is quadratic, but there are at most 251 entries.
    for(int i = 0;i < trueXPosCount;i ++)
    {
      for(int j = i + 1;j < trueXPosCount; j++)
      {
        if(trueXPos[i] > trueXPos[j])
        {
          int tmp = trueXPos[i];
          trueXPos[i] = trueXPos[j];
          trueXPos[j] = tmp;
        }
      }
    }
  }

  /**
   * Get width of each column in the input file from trueXPos array.
   */
  public int[] getData()
  {
    // With space 3, breaks at 10 and 25 and a 40-character longest line, this returns widths 7, 12
    // and 15; with no breaks it returns only the line length.
    if(trueXPosCount > 1)
      sort_trueXPos_array();

    int [] ia = new int[trueXPosCount + 1];
    int []trueIA = null;
    for(int i = 0;i < trueXPosCount;i ++)
    {
      if(i == 0)
        ia[i] = trueXPos[i] - space;
      else
        ia[i] = trueXPos[i] - trueXPos[i-1] - space;
    }
    if(trueXPosCount != 0)
      ia[trueXPosCount] = ((int)width/charWidth) - trueXPos[trueXPosCount - 1];
    else
      ia[trueXPosCount] = ((int)width/charWidth);


    if(trueXPosCount != 0)
    {
      // If the last break sits at the end of the longest line, the trailing zero width is dropped.
      if(ia[trueXPosCount] == 0)
      {
        trueIA = new int[ia.length-1];
        for(int i = 0;i < trueIA.length; i++)
          trueIA[i] = ia[i];
      }
      else
        trueIA = ia;
    }
    else
    {
      trueIA = ia;
    }

    return trueIA;
  }


  /**
   * Sets the content of the UI component.
   */
  public void setContent(String text) {
      this.text = text;
  }

  /**
   * Get the size of current content.
   */
  private int getContentSize(Font font)
  {
    FontMetrics fontM = getFontMetrics(font);


    int max = 0;
    int tmp = 0;
    int i = 0;
    int currentPos = 0;

    String tmpText = text;
    String tmpStr = null;
    int strLen = 0;
    while(true)
    {
      // Each pass measures one line in pixels and then cuts the text after the delimiter, skipping
      // 1 character for a one-character delimiter and 2 otherwise.
      i = tmpText.indexOf(rowDelimiter,currentPos);
      if(i < 0)
        break;
      else
      {
        tmp = 0;
        tmpStr = tmpText.substring(currentPos,i);
        strLen = tmpStr.length();
        for(int x = 0;x < strLen;x++)
          tmp += fontM.charWidth(tmpStr.charAt(x));

        if(tmp > max)
          max = tmp;

        // tmpText is cut after the delimiter, so the search restarts at its beginning
        if(rowDelimiter.length() == 1)
        {
          tmpText = tmpText.substring(i+1,tmpText.length());
          currentPos = 0;
        }
        else
        {
          tmpText = tmpText.substring(i+2,tmpText.length());
          currentPos = 0;
        }
      }
    }

    //last line
    tmp = 0;
    // Text after the last delimiter is measured as a line too.
    strLen = tmpText.length();
    for(int x = 0;x < strLen;x++)
    {
      tmp += fontM.charWidth(tmpText.charAt(x));
    }

    if(tmp > max)
        max = tmp;

    return max;
  }

  /**
   * Gets the length in characters of the longest line.
   */
  private int setComponentWidth()
  {
    // Counts characters rather than pixels between delimiters, stepping j past each delimiter it
    // matches.
    int max = 0;
    int tmp = 0;
    int i = 0;
    int currentPos = 0;
    char[] rowDelimiterArray = rowDelimiter.toCharArray();
    char[] cArray = text.toCharArray();
    int size = cArray.length;

    for(int j = 0;j < size;j++)
    {
      if(rowDelimiterArray.length == 1)
      {
        if(cArray[j] == rowDelimiterArray[0])
        {
          if(j < 0)
          {
            tmp = size - currentPos;
          if(tmp > max)
            max = tmp;
            break;
          }
          else
          {
            tmp = j - currentPos;

          if(tmp > max)
            max = tmp;

          currentPos = j + 1;
          j++;
          }
        }
      }
      else if(rowDelimiterArray.length == 2)
      {
        if((cArray[j] == rowDelimiterArray[0])&&(cArray[j+1] == rowDelimiterArray[1]))
        {
          if(j < 0)
          {
            tmp = size - currentPos;
        	if(tmp > max)
             max = tmp;
            break;
          }
          else
          {
        	tmp = j - currentPos;

          if(tmp > max)
            max = tmp;

          currentPos = j + 2;
          j++;
          j++;
          }
        }
      }
    }

    return max;
  }


    public void paintComponent( Graphics g )
    {
      super.paintComponent( g );
      // A number is drawn at every fifth column with a "+" under it, and "." elsewhere; two-digit
      // labels shift left 5 pixels and one-digit labels 2 pixels.
      for(int i = 0;i < width;i ++)
      {
        if(i%5 == 0)
        {
          if(i >= 10)
            g.drawString(new Integer(i).toString(),i*charWidth-5, 12);
          else
            g.drawString(new Integer(i).toString(),i*charWidth-2, 12);

          g.drawString("+", i * charWidth, 24);
        }
        else
        {
          g.drawString(".", i * charWidth, 24);
        }
      }

      Insets insets = getInsets();
      int currentWidth = getWidth() - insets.left - insets.right;
      int currentHeight = getHeight() - insets.top - insets.bottom;

      //separator line below the ruler
      g.drawLine(insets.left,insets.top + 26,insets.right + currentWidth,insets.top + 26);

      String t = text;
      // Text starts 40 pixels down, below the separator at 26, with 20 pixels per line.
      int y = insets.top + 40;
      int x = insets.left;
      int i = 0;
      byte[] rowDelimiter1 = rowDelimiter.getBytes();
      byte[] testArray = t.getBytes();
      int index = t.indexOf(rowDelimiter);

      String tmpStr = null;
      while(index >= 0)
      {
        tmpStr = t.substring(0, index);

        if(rowDelimiter.length() == 1)
            t = t.substring(index + 1, t.length());
        else
            t = t.substring(index + 2, t.length());

        g.drawString(tmpStr, x, y);
        x = x + (tmpStr.length() * charWidth);
        y = y + 20;
        x = insets.left;

        index = t.indexOf(rowDelimiter);
      }

      if(t.length() > 0)
        g.drawString(t, x, y);

      // Each break becomes a vertical line from just under the separator down to the bottom.
      for(int m = 0;m < trueXPosCount;m++)
        g.drawLine(trueXPos[m]*charWidth,insets.top + 27,trueXPos[m]*charWidth,currentHeight + insets.bottom);
    }

    void this_mouseClicked(MouseEvent e)
    {
      int xPos = e.getX();
      Insets insets = getInsets();
      int currentWidth = getWidth() - insets.left - insets.right;

      // The click is rounded to a column: with charWidth 7, x=75 leaves remainder 5 and gives
      // column 10, while x=76 leaves 6 and gives column 11.
      int i = xPos%charWidth;
      int tmp = xPos/charWidth;

      if(i > 5)
        tmp ++;

      // A click on an existing break's column removes it, and the later entries shift down one
      // slot.
      for(int m = 0;m < trueXPosCount;m ++)
      {
        if(Math.abs(tmp - trueXPos[m]) < 1)
        {
          for(int n = m + 1;n < trueXPosCount;n ++)
            trueXPos[n - 1] = trueXPos[n];

          trueXPosCount --;
          repaint();
          return ;
        }
      }

      // New breaks are refused within space columns of the left edge or of another break: with
      // space 3 and a break at 10, columns 7 to 13 are rejected and column 14 is accepted.
      if( tmp < (space + 1))
        return ;

      for(int m = 0;m < trueXPosCount;m ++)
      {
        if(Math.abs(tmp - trueXPos[m]) < ( space + 1 ))
          return ;
      }

      if(trueXPosCount >= trueXPos.length)
        return ;

      trueXPos[trueXPosCount] = tmp;
      trueXPosCount ++;

      repaint();
    }
}
