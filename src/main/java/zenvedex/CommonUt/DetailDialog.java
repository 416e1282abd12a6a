/*
 * Dialog that hosts a single AbstractWizardPanel at a fixed position and size, 700x540 and not
 * resizable. setContent places the panel in the center, takes the dialog title from it, restores
 * the default cursor, lays the dialog out again and gives focus to the panel's chosen component.
 */
package zenvedex.CommonUt;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;

import javax.swing.JDialog;
import javax.swing.JPanel;

public class DetailDialog extends JDialog{
    private JPanel self = new JPanel(new BorderLayout());
    private AbstractWizardPanel current = null;

    public DetailDialog(JDialog parent, boolean model){
	    super(parent, model);
	    setLocation(200, 150);
	    setSize(new Dimension(700, 540));
	    setResizable(false);
	    getContentPane().add(self);
    }

    /**
     * Cursor type 0 is the default arrow. revalidate and repaint let a panel added after the
     * dialog is shown appear at once. A panel whose getFocusComponent returns null, as
     * AbstractWizardPanel's default does, leaves focus unchanged.
     */
    public void setContent(AbstractWizardPanel panel){
        current = panel;
        self.add(current,BorderLayout.CENTER);
        setTitle(current.getTitle());
        current.setCursor(Cursor.getPredefinedCursor(0));
        self.revalidate();
        self.repaint();
        Component comp = current.getFocusComponent();
        if ( comp != null ) comp.requestFocus();
    }
}
