/*
 * A terminal-style Swing console: a read-only output area sits above a prompt label and a one-line
 * input field, all inside one scroll pane. Pressing Enter echoes the line through the reporter and
 * collects it in a buffer until PreParser reports the statement finished. While it is unfinished,
 * the prompt becomes a right-aligned line number. A finished statement goes to the JsqlGUI for
 * processing and the prompt resets. Up/Down or Ctrl+P/Ctrl+N walk the history list taken from the
 * GUI. The isVAdding flag makes the next vertical scroll adjustment jump to the bottom, so new
 * output stays in view.
 */
package ui.gui;

import zenvedex.GuiUt;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.Document;
import javax.swing.undo.UndoManager;

import parser.jsqlparser.PreParser;

import reporter.Reporter;

public class JsqlCmdSimulator extends JScrollPane
{
    private JsqlGUI ui=null;
    private Font simulatorFont=new Font("Monospaced",Font.BOLD,14);
    private Color simulatorForeground=Color.GREEN;
    private Color simulatorBackground=Color.BLACK;
    private JTextArea msgBoard=new JTextArea();
    private JLabel cmdPrompt=new JLabel("jsql> ");
    private JTextField cmdLine=new JTextField();
    private final JPanel inputPanel=new JPanel(new BorderLayout(0,0));
    private JPanel promptPanel=new JPanel(new BorderLayout(0,0));
    private JPanel blankPanel=new JPanel();
    private boolean isVAdding=false;//scroll to the bottom on the next vertical bar adjustment
    /**
     * History entries, read and navigated here by cmdListsindex; this class never adds to the
     * list.
     */
    private ArrayList<String> cmdLists=null;
    /**
     * Position of the history entry last shown; -1 means no entry, which is also what an empty
     * list gives after a reset to size()-1.
     */
    private int cmdListsindex=-1;
    private UndoManager undoManager=new UndoManager();
    private boolean isHorizontalBarShow=true;
    private boolean isVerticalBarShow=true;
    /**
     * Holds the lines of a statement still being typed, each ending in a newline, until PreParser
     * accepts the whole text.
     */
    private StringBuffer sb=new StringBuffer();
    /**
     * Continuation number shown in the prompt; 1 for the first line of a statement, incremented on
     * each further Enter.
     */
    private int lineNo=1;
    private Reporter reporter=null;
    /**
     * True while a statement is unfinished, so a blank Enter still advances the continuation
     * prompt instead of echoing a fresh "jsql> ".
     */
    private boolean needMore=false;

    /**
     * ui must already supply its UI manager's reporter and the history list, because both are read
     * before init() builds the widgets.
     */
    public JsqlCmdSimulator(JsqlGUI ui)
    {
        this.ui=ui;
        this.reporter=ui.getUIManager().getReporter();
        this.cmdLists=ui.getCmdLists();
        init();
    }

    public void cmdLineKeyPressed(KeyEvent e)
    {
        scrollToVisible();
        // A null event resets the input: it clears the field, points the history index at the last
        // entry and refocuses.
        if(e==null)
        {
            cmdListsindex=cmdLists.size()-1;
            cmdLine.setText("");
            cmdLine.requestFocus();
            return;
        }
        if(e.getKeyCode()==KeyEvent.VK_ENTER)
        {
            String cmd=cmdLine.getText();
            String pro=getCmdPromptText();
            if(cmd!=null&&cmd.trim().length()>0)
            {
                reporter.reportln(pro+cmd);
                sb.append(cmd+"\n");
                this.cmdLine.setText("");
                if(!PreParser.isOneCMDFinished(sb.toString()))
                {
                    needMore=true;
                    int b=pro.indexOf("> ");
                    String str=pro.substring(0,b);
                    String newPro=String.format("%"+str.length()+"s",++lineNo);
                    setCmdPromptText(newPro+"> ");
                    return;
                }
                else
                {
                    needMore=false;
                    lineNo=1;
                }
                // The buffer is replaced before processing, so a statement typed while processing
                // runs starts empty.
                String oneCmd=sb.toString();
                sb=new StringBuffer();
                ui.callUIManagerToProcess(oneCmd);
                reporter.reportln();
                setCmdPromptText("jsql> ");
                // After each statement, history navigation restarts from the last entry.
                cmdListsindex=cmdLists.size()-1;
                cmdLine.requestFocus();
                isVAdding=true;
            }
            else if(needMore)
            {
                int b=pro.indexOf("> ");
                String str=pro.substring(0,b);
                String newPro=String.format("%"+str.length()+"s",++lineNo);
                setCmdPromptText(newPro+"> ");
                reporter.reportln(pro+cmd);
                this.cmdLine.setText("");
            }
            else
            {
                // A blank line with no pending statement just echoes a bare prompt and an empty
                // line; nothing is processed.
                reporter.reportln("jsql> "+cmd);
                reporter.reportln();
                this.cmdLine.setText("");
            }
        }
    }

    /**
     * Sends the field text straight to processing, skipping the PreParser buffer and the
     * continuation prompt, and leaves sb, needMore and lineNo untouched.
     */
    public void needCmdLineKeyPressed()
    {
        scrollToVisible();
        String cmd=cmdLine.getText();
        if(cmd!=null&&cmd.trim().length()>0)
        {
            isVAdding=true;
            ui.callUIManagerToProcess(cmdLine.getText());
            cmdLine.setText("");
            cmdListsindex=cmdLists.size()-1;
            cmdLine.requestFocus();
        }
        else
        {
            ui.getUIManager().getReporter().reportln("jsql> ");
            ui.getUIManager().getReporter().reportln();
        }
    }

    /**
     * Acts only on a right-button release. It copies any output-area selection, then any input
     * selection (overwriting the first), clearing each selection. It then appends the clipboard's
     * text to the input. For example, selecting "abc" in the output with input "x" leaves the
     * input as "xabc".
     */
    private void mouseRightClick(MouseEvent e)
    {
        if(e.getButton()==MouseEvent.BUTTON3)//MouseEvent.BUTTON1 is left;BUTTON2 is mid
        {
            String str=msgBoard.getSelectedText();
            if(str!=null&&str.length()>0)
            {
                StringSelection ss=new StringSelection(str);
                Clipboard cp=Toolkit.getDefaultToolkit().getSystemClipboard();
                cp.setContents(ss,null);
                msgBoard.select(msgBoard.getText().length(),msgBoard.getText().length());
            }

            str=cmdLine.getSelectedText();
            if(str!=null&&str.length()>0)
            {
                StringSelection ss=new StringSelection(str);
                Clipboard cp=Toolkit.getDefaultToolkit().getSystemClipboard();
                cp.setContents(ss,null);
                cmdLine.select(0,0);
            }

            Toolkit tk=Toolkit.getDefaultToolkit();
            Clipboard cb=tk.getSystemClipboard();
            Transferable tf=cb.getContents(null);
            if(tf!=null&&tf.isDataFlavorSupported(DataFlavor.stringFlavor))
            {
                try
                {
                    String txt=(String)tf.getTransferData(DataFlavor.stringFlavor);
                    if(txt!=null&&txt.length()>0)
                    {
                        String cmd="";
                        String temp=cmdLine.getText();
                        if(temp!=null&&temp.length()>0)
                            cmd=temp;
                        cmdLine.setText(cmd+txt);
                    }
                }catch(UnsupportedFlavorException e1)
                {
                    e1.printStackTrace();
                }catch(IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
    }


    //Ctrl+C copy
    public void copyAction(KeyEvent e)
    {
        // A selection in the input field takes precedence; the output area's selection is copied
        // only when the field has none. Either way the selection collapses to the end afterwards.
        String txt=cmdLine.getSelectedText();
        if(txt!=null&&txt.length()>0)
        {
            cmdLine.copy();
            cmdLine.select(cmdLine.getText().length(),cmdLine.getText().length());
        }
        else
        {
            txt=msgBoard.getSelectedText();
            if(txt!=null&&txt.length()>0)
            {
                Clipboard cp=Toolkit.getDefaultToolkit().getSystemClipboard();
                StringSelection ss=new StringSelection(txt);
                cp.setContents(ss,null);
                msgBoard.select(msgBoard.getText().length(),msgBoard.getText().length());
            }
        }
    }


    private void init()
    {
        msgBoard.setEditable(false);

        msgBoard.addMouseMotionListener(
        new MouseMotionListener()
        {
            public void mouseDragged(MouseEvent e)
            {
                // Dragging in the output area moves focus there so text can be selected, and drops
                // any input selection so copyAction picks the output text.
                msgBoard.requestFocus();
                cmdLine.select(cmdLine.getText().length(),cmdLine.getText().length());
            }

            public void mouseMoved(MouseEvent e)
            {
            }
        });

        msgBoard.addMouseWheelListener(
        new MouseWheelListener()
        {
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                // Wheel events on the output area are passed to the enclosing scroll pane, so
                // scrolling over the text moves the whole console.
                dispatchEvent(e);
            }
        });

        msgBoard.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                mouseRightClick(e);
            }
        });

        Document doc=cmdLine.getDocument();
        doc.addUndoableEditListener(new UndoableEditListener()
        {
            public void undoableEditHappened(UndoableEditEvent e)
            {
                // Every edit of the input field is recorded here; callers undo or redo through
                // getUndoManager().
                undoManager.addEdit(e.getEdit());
            }
        });

        promptPanel.add(cmdPrompt,BorderLayout.WEST);
        promptPanel.add(cmdLine,BorderLayout.CENTER);

        blankPanel.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                mouseRightClick(e);
            }
        });

        cmdLine.setCursor(Cursor.getDefaultCursor());
        cmdLine.addMouseListener(new MouseAdapter()
        {
            public void mouseReleased(MouseEvent e)
            {
                mouseRightClick(e);
            }
        });

        // Enter handling, focus keeping and the length warning, separate from the history listener
        // added next.
        cmdLine.addKeyListener(new KeyListener()
        {
            public void keyPressed(KeyEvent e)
            {
                cmdLineKeyPressed(e);
            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyTyped(KeyEvent e)
            {
                cmdLine.requestFocus();
                msgBoard.select(msgBoard.getText().length(),msgBoard.getText().length());
                // The warning appears on each key typed while the field holds more than 1000
                // characters; the text itself is not cut.
                if(cmdLine.getText().length()>1000)
                    GuiUt.showErrorDlg(ui.getFrame(),"Your command is too long, please modify it!","");
            }
        });

        cmdLine.addKeyListener(new KeyListener()
        {
            public void keyTyped(KeyEvent e)
            {
            }

            public void keyReleased(KeyEvent e)
            {
            }

            public void keyPressed(KeyEvent e)
            {
                if(e.getKeyCode()==KeyEvent.VK_UP||(e.isControlDown()&&e.getKeyCode()==80))//press 'p'
                {
                    // Up moves one entry back; at entry 0 it re-shows that entry and beeps, and
                    // with no entry it only beeps.
                    if(cmdListsindex>0)
                    {
                        String tmpString=(String)cmdLists.get(--cmdListsindex);
                        cmdLine.setText(tmpString);
                        cmdLine.setText(tmpString);
                    }
                    else if(cmdListsindex==0)
                    {
                        String tmpString=(String)cmdLists.get(cmdListsindex);
                        cmdLine.setText(tmpString);
                        Toolkit.getDefaultToolkit().beep();
                    }
                    else
                    {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
                if(e.getKeyCode()==KeyEvent.VK_DOWN||(e.isControlDown()&&e.getKeyCode()==78))//press 'n'
                {
                    // Down with no current entry clears the field; at the last entry it re-shows
                    // that entry and beeps instead of moving past it.
                    if(cmdListsindex<0)
                    {
                        cmdLine.setText("");
                        Toolkit.getDefaultToolkit().beep();
                    }
                    else if(cmdListsindex<cmdLists.size()-1)
                    {
                        String tmpString=(String)cmdLists.get(++cmdListsindex);
                        cmdLine.setText(tmpString);
                    }
                    else if(cmdListsindex==cmdLists.size()-1)
                    {
                        String tmpString=(String)cmdLists.get(cmdListsindex);
                        cmdLine.setText(tmpString);
                        Toolkit.getDefaultToolkit().beep();
                    }
                    else
                    {
                        Toolkit.getDefaultToolkit().beep();
                    }
                }
                if(e.isControlDown()&&e.getKeyCode()==KeyEvent.VK_C)
                {
                    copyAction(e);
                }
            }
        });

        inputPanel.add(promptPanel,BorderLayout.NORTH);
        inputPanel.add(blankPanel,BorderLayout.CENTER);


        msgBoard.addFocusListener(new FocusListener()
        {
            public void focusGained(FocusEvent e)
            {
                // Focus given to the output area is sent straight back to the input field, so
                // typing always lands in the command line.
                cmdLine.requestFocus();
            }

            public void focusLost(FocusEvent e)
            {
            }
        });

        cmdLine.setBorder(null);
        cmdLine.requestFocus();

        JPanel contentPanel=new JPanel(new BorderLayout(0,0));
        // The output sits at NORTH at its preferred height, so the prompt follows directly after
        // the last output line. The blank panel fills the remaining space and also takes
        // right-clicks.
        contentPanel.add(msgBoard,BorderLayout.NORTH);
        contentPanel.add(inputPanel,BorderLayout.CENTER);

        this.setAutoscrolls(true);
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

        this.getViewport().add(contentPanel,null);

        this.getVerticalScrollBar().setUnitIncrement(20);

        // When isVAdding is set, the next adjustment of the vertical bar is pushed to its maximum,
        // and then the flag clears. The jump happens on the adjustment that follows a content
        // change, not at the moment the flag is set.
        this.getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener()
        {
            public void adjustmentValueChanged(AdjustmentEvent e)
            {
                if(isVAdding)
                {
                    e.getAdjustable().setValue(e.getAdjustable().getMaximum());
                    isVAdding=false;
                }
            }
        });

        // Pushes the default font and colours through the setters, so the fields and every widget
        // start consistent.
        setSimulatorFont(simulatorFont);
        setSimulatorForeColor(simulatorForeground);
        setSimulatorBackColor(simulatorBackground);
    }

    /**
     * Scrolls so the input line's bottom edge is in view. The scroll bar's model keeps the value
     * within its range, so a value past the end pins the view at the bottom.
     */
    private void scrollToVisible()
    {
        Point point=inputPanel.getLocation();
        JScrollBar vBar=this.getVerticalScrollBar();
        vBar.setValue(point.y+cmdLine.getHeight());
    }


    public JTextArea getSimulatorMsgBoard()
    {
        return msgBoard;
    }

    public void clearSimulatorMsgBoard()
    {
        // The output area shrinks, so the pane is laid out again to remove the empty space.
        msgBoard.setText("");
        this.validate();
    }

    public UndoManager getUndoManager()
    {
        return undoManager;
    }

    public JTextField getSimulatorCmdLine()
    {
        return cmdLine;
    }

    public void inputCmd(String cmd)//for other objects to call vs getText at cmdLine
    {
        cmdLine.setText(cmd);
        scrollToVisible();
    }

    public String getInputCmd()//for other objects to call vs InputCmd at cmdLine
    {
        return cmdLine.getText();
    }

    public void clearCmd()//for other objects to call vs InputCmd at cmdLine
    {
        cmdLine.setText("");
        scrollToVisible();
    }

    public void appendMessage(String message)//appends rather than replacing the text
    {
        // Scrolls now and also flags the next bar adjustment, so the view still reaches the bottom
        // once the taller text has been laid out.
        msgBoard.append(message);
        scrollToVisible();
        isVAdding=true;
    }

    public void setSimulatorFont(Font font)
    {
        this.simulatorFont=font;
        msgBoard.setFont(font);
        cmdLine.setFont(font);
        cmdPrompt.setFont(font);
    }

    public Font getSimulatorFont()
    {
        return this.simulatorFont;
    }

    /**
     * Prompts set here should contain "> ", because cmdLineKeyPressed cuts the current prompt at
     * that marker to size the continuation number. The label width can change, hence validate().
     */
    public void setCmdPromptText(String str)
    {
        cmdPrompt.setText(str);
        this.validate();
    }

    public String getCmdPromptText()
    {
        return cmdPrompt.getText();
    }

    public void setSimulatorForeColor(Color c)
    {
        this.simulatorForeground=c;
        msgBoard.setForeground(c);
        cmdLine.setForeground(c);
        // The caret takes the text colour too, so it stays visible on the chosen background.
        cmdLine.setCaretColor(c);
        cmdPrompt.setForeground(c);
    }

    public Color getSimulatorForeColor()
    {
        return this.simulatorForeground;
    }

    /**
     * Every panel and widget gets the same background, so no default-coloured gaps show between
     * prompt, field and blank area.
     */
    public void setSimulatorBackColor(Color c)
    {
        this.simulatorBackground=c;
        inputPanel.setBackground(c);
        promptPanel.setBackground(c);
        blankPanel.setBackground(c);
        msgBoard.setBackground(c);
        cmdPrompt.setBackground(c);
        cmdLine.setBackground(c);
    }

    public Color getSimulatorBackColor()
    {
        return this.simulatorBackground;
    }

    public void simulatorRequireFocus()
    {
        this.cmdLine.grabFocus();
        this.validate();
    }

    public boolean isVerticalBarShow()
    {
        return isVerticalBarShow;
    }

    public boolean isHorizontalBarShow()
    {
        return isHorizontalBarShow;
    }

    /**
     * The show/hide flags are changed only by these four methods; they start true to match the
     * ALWAYS policies set in init().
     */
    public void hideVerticalScrollBar()
    {
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
        isVerticalBarShow=false;
        this.validate();
    }

    public void showVerticalScrollBar()
    {
        this.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        isVerticalBarShow=true;
        this.validate();
    }

    public void hideHorizontalScrollBar()
    {
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        isHorizontalBarShow=false;
        this.validate();
    }

    public void showHorizontalScrollBar()
    {
        this.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
        isHorizontalBarShow=true;
        this.validate();
    }
}
