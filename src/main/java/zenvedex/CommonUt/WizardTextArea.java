/*
 * Header block for a wizard page: a bold title label above an optional read-only, word-wrapped
 * text area that takes its background from a shared system colour.
 */
package zenvedex.CommonUt;

import zenvedex.GuiUt;
import zenvedex.text.TextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class WizardTextArea extends JPanel{
    /**
     * Set only by the constructor; when false the text area is still built but never added.
     */
    private boolean haveText = true;
     
    public WizardTextArea(String title, String text){
        this(title, text, true);
    }
    
    public WizardTextArea(String title, String text, boolean haveText){
        this.haveText = haveText;
        JLabel label = new JLabel(title);
        // The title uses the default font in bold, 8 points larger than its size; without a
        // default font it falls back to bold Dialog at 20.
        Font f = GuiUt.getDefaultFont();
        if(f != null){
        		label.setFont(new Font(f.getName(),Font.BOLD,f.getSize()+8));
        }
        else{
        		label.setFont(new Font("Dialog",Font.BOLD,20));
        }
        JTextArea textarea = new TextArea(text);
        textarea.setOpaque(true);
        // A new Color is made from the RGB value of the shared colour so the text blends with the
        // panel behind it.
        textarea.setBackground(new Color(wizard.WizardPanel.sysColor.getRGB()));
        textarea.setBorder(BorderFactory.createEmptyBorder(0,0,0,4));
        textarea.setEditable(false);
        textarea.setLineWrap(true);
        // Not focusable, so keyboard focus moves past the description.
        textarea.setFocusable(false);
        textarea.setWrapStyleWord(true);
        setLayout(new BorderLayout(0,0));
        add(label, BorderLayout.NORTH);
        if ( this.haveText ) add(textarea, BorderLayout.CENTER);
    }

}
