/*
 * A wizard dialog that shows one AbstractWizardPanel2 at a time inside a single panel, with Next
 * swapping pages and taking each page's title; it opens on Panel_dblink1.
 */
package wizard.databaselink;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JPanel;

import wizard.AbstractWizardPanel2;

public class CreateDatabaseLinkDlg extends JDialog {
    private static final long serialVersionUID = -8452821757253648951L;

    AbstractWizardPanel2 current = null;
    JPanel self = new JPanel(new BorderLayout(10, 0));

    public CreateDatabaseLinkDlg(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        jbInit();
    }

    public CreateDatabaseLinkDlg(Frame parent) {
        super(parent);
        jbInit();
    }

    private void jbInit() {
        this.setSize(640, 510);
        this.setName("AddJarDialogWizard");

        // Next sets current, which the line after the content pane is added re-adds to self.
        Next(new Panel_dblink1(this));

        getContentPane().add(self);
        self.add(current, BorderLayout.CENTER);
    }

    public void Next(AbstractWizardPanel2 panel) {
        // Clearing first keeps just one page in the holder, and the page's own title replaces the
        // dialog title.
        self.removeAll();
        current = panel;

        // Set title
        this.setTitle(panel.getTitle());
        self.add(current, BorderLayout.CENTER);
        current.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));

        self.revalidate();
        self.repaint();

        current.grabFocus();
    }
}
