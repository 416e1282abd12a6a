/*
 * Builds a wizard page in one of two layouts, fixed by the flag passed to the constructor. In the
 * default layout an image sits at the west edge, and a central content panel holds the text area
 * on top with the page body below. In the old style a left column stacks the image over the text
 * area, and a right column holds the body. Callers fill these slots through setImage, setTextArea,
 * setContent and setButtonBar, and each setter picks its target panel from the stored flag. The
 * base hooks accept any result, offer no focus component and ignore window closing.
 */
package zenvedex.CommonUt;

import com.borland.jbcl.layout.VerticalFlowLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class AbstractWizardPanel extends JPanel implements WizardPanel{
    private JPanel content = new JPanel(new BorderLayout());
    /**
     * oldLeft and oldRight join the component tree only in old style; in the default layout
     * anything added to them is never shown.
     */
    private JPanel oldLeft = new JPanel(new BorderLayout());
    private JPanel oldRight = new JPanel(new BorderLayout());
    /**
     * Written only by the constructor, so the layout mode cannot change once the panel exists and
     * every setter sees the same choice.
     */
    private boolean isOldStyle = false;

    public AbstractWizardPanel(){
         this(false);
    }

    
    public AbstractWizardPanel(boolean oldStyle){
        isOldStyle = oldStyle;
        setBorder(BorderFactory.createEmptyBorder(5,3,0,3));
        setLayout(new BorderLayout(5,5));
        add(content, BorderLayout.CENTER);
        // In old style the top panel takes content's CENTER slot, so setContent adds to oldRight
        // instead of content for this mode.
        if ( isOldStyle ){
            JPanel oldTop = new JPanel(new BorderLayout());
            oldTop.add(oldLeft, BorderLayout.WEST);
            oldTop.add(oldRight, BorderLayout.CENTER);
            content.add(oldTop, BorderLayout.CENTER);
        }
    }

    /**
     * The old style gives the image a fixed 250x150 preferred size so the left column keeps its
     * width; the default layout lets the label size itself to the icon.
     */
    public void setImage(ImageIcon image){
        if ( isOldStyle ){
            JLabel label = new JLabel(image);
            label.setPreferredSize(new Dimension(250, 150));
            oldLeft.add(label, BorderLayout.NORTH);
        }else{
            add(new JLabel(image), BorderLayout.WEST);
        }
    }

    public void setButtonBar(JPanel bpanel){
        JPanel panel1 = new JPanel(new VerticalFlowLayout());
        JPanel panel2 = new JPanel();
        // A 630x2 panel with an etched border draws a thin rule above the buttons.
        panel2.setPreferredSize(new Dimension(630, 2));
        panel2.setBorder(BorderFactory.createEtchedBorder());
        panel1.add(panel2, null);
        // Null constraints leave placement to VerticalFlowLayout, which stacks the rule and then
        // the button bar.
        panel1.add(bpanel,null);
        add(panel1, BorderLayout.SOUTH);
    }

    /**
     * In old style the text goes below the image in the left column at 250x100; otherwise it sits
     * above the page body in the content panel.
     */
    public void setTextArea(WizardTextArea text){
        if ( isOldStyle ){
            text.setPreferredSize(new Dimension(250, 100));
            oldLeft.add(text, BorderLayout.CENTER);
        }else{
            content.add(text, BorderLayout.NORTH);
        }
    }

    /**
     * Passing noBorder true keeps the panel's own border; otherwise that border is replaced by an
     * etched frame with 10-pixel padding. Both branches build the same border and differ only in
     * where the panel is added.
     */
    public void setContent(JPanel panel, boolean noBorder){
        if ( isOldStyle ){
            if ( !noBorder ) 
                panel.setBorder(BorderFactory
                                    .createCompoundBorder(
                                            BorderFactory.createEtchedBorder(
                                                                Color.white, 
                                                                new Color(148, 145, 140)), 
                                                         BorderFactory.createEmptyBorder(10,10,10,10)
                                                         ));                
            oldRight.add(panel, BorderLayout.CENTER);
        }else{
            if ( !noBorder ) 
                panel.setBorder(BorderFactory
                                    .createCompoundBorder(
                                            BorderFactory.createEtchedBorder(
                                                                Color.white, 
                                                                new Color(148, 145, 140)), 
                                                         BorderFactory.createEmptyBorder(10,10,10,10)
                                                         ));                 
            content.add(panel, BorderLayout.CENTER);
        }
    }
    
    public void setContent(JPanel panel){
        setContent(panel, false);
    }
    
    /**
     * Defaults for the hooks: initResult returns true, there is no component to focus, and closing
     * does nothing.
     */
    public boolean initResult(){return true;}
    
    public Component getFocusComponent(){return null;}
    
    public void windowClosing() {}
}
