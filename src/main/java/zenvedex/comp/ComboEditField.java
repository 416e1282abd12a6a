/*
 * Shows a text field with a small drop-down button, and on demand swaps both for a combo box
 * holding the items from setComboItems. Picking an entry copies its trimmed text into the field.
 * In table mode (isTable true), index 0 resets tio to an empty TableInfoObject and brings back the
 * field, while later entries are kept as the chosen TableInfoObject along with its owner and name.
 * In the other mode, the one registered listener is told after every pick.
 */
package zenvedex.comp;

import zenvedex.infoObject.TableInfoObject;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ComboEditField extends JPanel {
    JTextField field = new TextField();
    JComboBox combo = new JComboBox();
    private JButton button = new JButton();
    private JDialog parent = null;
    private String owner = null;
    private String name = null;
    private Vector v = null;
    TableInfoObject tio = null;
    private boolean isTable = true;
    private ActionListener listener = null;

    public ComboEditField(JDialog parent,boolean is_table) {
        this.parent = parent;
        isTable = is_table;
        ImageIcon icon = DBAImageResource.getResource(this.getClass(),
                   "/dbautimages/combodown.gif");
        // All three size hints plus the current size are pinned to 20 by 12, so the layout keeps
        // the button small beside the field.
        button.setPreferredSize(new Dimension(20, 12));
        button.setMaximumSize(new Dimension(20, 12));
        button.setMinimumSize(new Dimension(20, 12));
        button.setSize(new Dimension(20, 12));
        button.setBorder(BorderFactory.createRaisedBevelBorder());

        setLayout(new BorderLayout(0, 0));
        add(button, BorderLayout.EAST);
        add(field, BorderLayout.CENTER);
        setPreferredSize(new Dimension(260, 22));
        button.setIcon(icon);
        field.setBorder(null);
        button.addActionListener(new ReflectionAction(this, "button_ActionListener"));
        combo.addActionListener(new ReflectionAction(this, "combo_ActionListener"));
    }

    public void button_ActionListener(ActionEvent e) {
        // With BorderLayout, an add without a constraint puts the combo in CENTER, so the combo
        // alone fills the panel until an index-0 pick restores the field and button. revalidate
        // and repaint make the swap visible.
        removeAll();
        add(combo);
        revalidate();
        repaint();
    }

    public void combo_ActionListener(ActionEvent e) {
        if(isTable) {
            if (combo.getSelectedIndex() == 0) {
                tio = new TableInfoObject("", "", false, false, "");
                String s = combo.getSelectedItem().toString().trim();
                field.setText(s);
                removeAll();
                add(field,BorderLayout.CENTER);
                add(button, BorderLayout.EAST);
                revalidate();
                repaint();
            } else {
                // In table mode every entry past index 0 is cast to TableInfoObject, so other
                // types there raise ClassCastException; the combo stays shown after such a pick.
                tio = (TableInfoObject) combo.getSelectedItem();
                owner = tio.getOwner();
                name = tio.getName();
                field.setText(tio.toString().trim());
            }
        } else {
            if (combo.getSelectedIndex() == 0) {
                String s = combo.getSelectedItem().toString().trim();
                field.setText(s);
                removeAll();
                add(field,BorderLayout.CENTER);
                add(button, BorderLayout.EAST);
            } else {
                field.setText(combo.getSelectedItem().toString().trim());
            }
            revalidate();
            repaint();
            // Only the non-table branch notifies the listener, and it passes null rather than an
            // event.
            if(listener != null) listener.actionPerformed(null);
        }
    }

    public void setComboItems(Vector v) {
        this.v = v;
        ComboBoxModel cbm = new DefaultComboBoxModel(v);
        combo.setModel(cbm);
    }

    public String getText() {
        return field.getText();
    }

    public void setText(String text) {
        field.setText(text);
    }

    /**
     * tio must be non-null; the field shows its toString() untrimmed, unlike combo picks.
     */
    public void setObject(TableInfoObject tio) {
        this.tio = tio;
        field.setText(tio.toString());
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addActionListener(ActionListener listener) {
        this.listener = listener;
    }

}
