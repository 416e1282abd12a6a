package wizard;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.LayoutManager;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

/**
 * Wizardパネルです
 */
public class WizardPanel extends JPanel {

    private static final long serialVersionUID = -2258057926917077617L;

    ////////////////////////////////////////////////////////////////////////////
    // DECLARATION - C O N S T A N T S                                        //
    ////////////////////////////////////////////////////////////////////////////
    public static final int INFO_TOP  = 0;
    public static final int INFO_LEFT = 1;

    ////////////////////////////////////////////////////////////////////////////
    // DECLARATION - M E M B E R   V A R I B L E S                            //
    ////////////////////////////////////////////////////////////////////////////
    //---- Generic information panel settings ----
    private int infoPosition = INFO_LEFT;
    protected JPanel      infoPanel   = new JPanel(new BorderLayout());
    protected JScrollPane scrollPane1 = new JScrollPane();

    ////////////////////////////////////////////////////////////////////////////
    // DECLARATION - S T A T I C   V A R I B L E S                            //
    ////////////////////////////////////////////////////////////////////////////
    public static Color sysColor = null;
    static {
        // The look and feel may not define "background"; LIGHT_GRAY is used then.
        Color bg = UIManager.getColor("background");
        if ( bg == null )
            bg = Color.LIGHT_GRAY;
        // Copying through getRGB gives a plain opaque Color rather than the UIManager instance,
        // and drops any alpha.
        sysColor = new Color( bg.getRGB() );
    }

    ////////////////////////////////////////////////////////////////////////////
    // IMPLEMENTATION - C O N S T R U C T O R   M E T H O D S                //
    ////////////////////////////////////////////////////////////////////////////

    /**
     * コンストラクタ
     */
    public WizardPanel(int pos) {
        // The layout must be set before the adds below, which rely on BorderLayout constraints.
        setLayout(new BorderLayout());
        infoPosition = pos;
        // Any pos other than INFO_TOP, including unknown values, puts the info panel on the left.
        if ( infoPosition == INFO_TOP )
            add(infoPanel, BorderLayout.NORTH);
        else
            add(infoPanel, BorderLayout.WEST);
        // The scroll pane fills the centre of the info panel, and setImage places the image beside
        // it.
        infoPanel.add(scrollPane1, BorderLayout.CENTER);
        scrollPane1.setBorder(null);
    }

    ////////////////////////////////////////////////////////////////////////////
    // IMPLEMENTATION - P U B L I C   M E T H O D S                          //
    ////////////////////////////////////////////////////////////////////////////
    //---- Visual aspects of the panel ----//
    /**
     * 基本イメージを設定する
     */
    public void setImage(ImageIcon img) {
        setImage(new JLabel(img));
    }
    public void setImage(JLabel lab) {
        if ( infoPosition == INFO_TOP ) {
            infoPanel.add(lab, BorderLayout.WEST);
            // With the info panel at NORTH, BorderLayout stretches its width and uses only its
            // preferred height. So width 0 is ignored; a 32x60 label gives a 60-pixel-high strip.
            infoPanel.setPreferredSize(new Dimension(0, (int) lab.getPreferredSize()
                                       .getHeight()));
        } else {
            infoPanel.add(lab, BorderLayout.NORTH);
            // With the info panel at WEST only the width counts; a 120x300 label gives a
            // 120-pixel-wide strip.
            infoPanel.setPreferredSize(new Dimension((int) lab.getPreferredSize()
                                       .getWidth(), 0));
        }
    }

    /**
     * 情報パネルにテキストパネルを設定する
     */
    public void setTextPanel(JPanel panel) {
        // A viewport shows a single view, so a later call replaces the earlier text panel.
        scrollPane1.getViewport().add(panel, null);
    }

    /**
     * 中央部にパネル情報を追加する
     */
    public void setContent(JPanel panel) {
        // A second call puts the new panel in CENTER in place of the earlier one.
        add(panel, BorderLayout.CENTER);
    }

    /**
     * コンテントパネル生成を行う
     */
    public JPanel createContentPanel(LayoutManager layout) {
        // The panel is already added to CENTER when returned; callers only fill it.
        JPanel panel = new JPanel(layout);
        panel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        setContent(panel);
        return panel;
    }

    public JPanel createContentPanel() {
        // This overload defaults to a BorderLayout.
        return createContentPanel( new BorderLayout() );
    }
}
