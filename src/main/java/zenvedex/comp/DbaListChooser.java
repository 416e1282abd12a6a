/*
 * Dual-list picker in which the left list holds available items and the right list the chosen
 * ones; items move between them with four buttons or by double-clicking. Each move copies the
 * selected items to the end of the other list, deletes them from the source, and then
 * setButtonStatus recomputes which buttons are enabled. Moves and selection changes notify the
 * single listener from addActionListener with a null event. Both lists must keep a
 * DefaultListModel, since every handler casts their models to that class.
 */
package zenvedex.comp;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class DbaListChooser extends JPanel {

    /**
     * Localized strings for the button labels, loaded for the locale from LocaleManager.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
            "dbautproperties.zenvedex.Res",
            LocaleManager.getLocale());
    /**
     * The true flag gives each button a raised bevel border at a fixed 100 by 24 size.
     */
    private DbaButton Add_Button = new DbaButton(new Dimension(100, 24), true);
    private DbaButton Remove_Button = new DbaButton(new Dimension(100, 24), true);
    private DbaButton Add_All_Button = new DbaButton(new Dimension(100, 24), true);
    private DbaButton Remove_All_Button = new DbaButton(new Dimension(100, 24), true);
    private DragNDrogList leftlist = new DragNDrogList();
    private DragNDrogList rightlist = new DragNDrogList();
    private ActionListener listener = null;
    /**
     * Used as internal horizontal padding (ipadx) for both list scroll panes, widening each list;
     * it must be set before jbInit runs.
     */
    int listwidth = 160;

    public void setDataFlavor(DataFlavor df) {
        leftlist.setDataFlavor(df);
        rightlist.setDataFlavor(df);
    }

    public DbaListChooser() {
        this(160);
    }

    /**
     * Exceptions from jbInit are printed, not thrown, so the panel may be left partly built.
     */
    public DbaListChooser(int listwidth) {
        try {
            this.listwidth = listwidth;
            jbInit();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception {
        this.setName("ListChooserPanel");
        Add_All_Button.setName("AddAllButton");
        Add_Button.setName("AddButton");
        Remove_All_Button.setName("RemoveAllButton");
        Remove_Button.setName("RemoveButton");

        JScrollPane jScrollPane1 = new JScrollPane();
        JPanel jPanel1 = new JPanel();
        JScrollPane jScrollPane2 = new JScrollPane();
        this.setLayout(new GridBagLayout());
        jPanel1.setLayout(new VerticalFlowLayout(1));
        JPanel panel3 = new JPanel(new FlowLayout(FlowLayout.CENTER));

        JPanel panel2 = new JPanel(new VerticalFlowLayout(1));

        // Both models start empty; later code casts them to DefaultListModel, so any replacement
        // model must be of that type.
        leftlist.setModel(new DefaultListModel());

        rightlist.setModel(new DefaultListModel());

        Add_Button.setHorizontalTextPosition(SwingConstants.LEFT);
        Add_All_Button.setHorizontalTextPosition(SwingConstants.LEFT);

        this.Add_Button.setText(res.getString("Add"));
        this.Add_All_Button.setText(res.getString("Add_All"));
        this.Remove_Button.setText(res.getString("Remove"));
        this.Remove_All_Button.setText(res.getString("Remove_All"));

        Add_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/add.gif"));
        Add_All_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/add_all.gif"));
        Remove_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/remove.gif"));
        Remove_All_Button.setIcon(DBAImageResource.getResource(this.getClass(),
                "/dbautimages/remove_all.gif"));

        Add_Button.addActionListener(new ReflectionAction(this, "Add_Button_actionPerformed"));
        Remove_Button.addActionListener(new ReflectionAction(this, "Remove_Button_actionPerformed"));
        Add_All_Button.addActionListener(new ReflectionAction(this, "Add_All_Button_actionPerformed"));
        Remove_All_Button.addActionListener(new ReflectionAction(this, "Remove_All_Button_actionPerformed"));

        // Every selection change in either list refreshes the buttons and notifies the listener,
        // so moves that alter a selection also produce such notices.
        leftlist.addListSelectionListener(new
            ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    leftlist_valueChanged(e);
                }
            });

        rightlist.addListSelectionListener(new
            ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    rightlist_valueChanged(e);
                }
            });

        leftlist.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                    leftlist_mouseClicked(e);
                }
        });
        rightlist.addMouseListener(new MouseAdapter() {
                public void mouseClicked(MouseEvent e) {
                        rightlist_mouseClicked(e);
                }
        });


        // Grid column 0 holds the left list, column 1 the buttons and column 2 the right list. All
        // three share extra space by weight 1.0, and the lists get a 5-pixel bottom inset.
        this.add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                                                      , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), listwidth, 0));
        jScrollPane1.getViewport().add(leftlist);

        this.add(jPanel1, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0
            ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
             new Insets(0, 0, 0, 0), 0, 0));

            panel2.add(Add_Button, null);
            panel2.add(Remove_Button, null);
            panel2.add(Add_All_Button, null);
            panel2.add(Remove_All_Button, null);

        panel3.add(panel2, null);
        jPanel1.add(panel3, null);

        this.add(jScrollPane2, new GridBagConstraints(2, 0, 1, 1, 1.0, 1.0
                                                      , GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 5, 0), listwidth, 0));
        jScrollPane2.getViewport().add(rightlist);

        // Starts with all four buttons disabled, as both lists are empty and nothing is selected.
        setButtonStatus();
    }

    /**
     * Returns the right list's items in display order, or an empty array when nothing has been
     * chosen.
     */
    public Object[] getSelection() {
        DefaultListModel rmodel = (DefaultListModel) rightlist.getModel();
        return rmodel.toArray();
    }

    public boolean isSelection() {
        DefaultListModel rmodel = (DefaultListModel) rightlist.getModel();
        if (rmodel.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null array is ignored. Otherwise the left list is replaced wholesale and its selection
     * dropped, while the right list stays as it is, so an item can appear on both sides.
     */
    public void setLeftList(Object[] obj) {
        if (obj == null) {
            return;
        }
        DefaultListModel lmodel = new DefaultListModel();
        int size = obj.length;
        for (int i = 0; i < size; i++) {
            lmodel.addElement(obj[i]);
        }
        leftlist.setModel(lmodel);

        setButtonStatus();
    }

    /**
     * Unlike the array form, an empty vector returns early and keeps the previous left items, and
     * a null vector throws.
     */
    public void setLeftList(Vector v) {
        if (v.size() == 0) {
            return;
        }
        DefaultListModel lmodel = new DefaultListModel();
        int size = v.size();
        for (int i = 0; i < size; i++) {
            lmodel.addElement(v.elementAt(i));
        }
        leftlist.setModel(lmodel);

        setButtonStatus();
    }

    /**
     * Copies in ascending index order, keeping the selection's order in the right list, then
     * deletes from the highest index down. For selected {1, 3}, removing 3 first leaves index 1
     * valid, whereas removing 1 first would shift the item at 3 to 2.
     */
    public void Add_Button_actionPerformed(ActionEvent e) {
        int[] selected = leftlist.getSelectedIndices();
        DefaultListModel lmodel = (DefaultListModel) leftlist.getModel();
        DefaultListModel rmodel = (DefaultListModel) rightlist.getModel();
        int length = selected.length;
        for (int i = 0; i < length; i++) {
            rmodel.addElement(lmodel.getElementAt(selected[i]));
        }
        for (int i = length - 1; i >= 0; i--) {
            lmodel.removeElementAt(selected[i]);
        }

        setButtonStatus();
        // The listener is told even when nothing was selected and no item moved.
        if(listener != null) listener.actionPerformed(null);
    }

    /**
     * Mirror of the Add handler: copies the selected right items to the end of the left list, then
     * removes them from the highest index down.
     */
    public void Remove_Button_actionPerformed(ActionEvent e) {
        int[] selected = rightlist.getSelectedIndices();
        DefaultListModel rmodel = (DefaultListModel) rightlist.getModel();
        DefaultListModel lmodel = (DefaultListModel) leftlist.getModel();
        int length = selected.length;
        for (int i = 0; i < length; i++) {
            lmodel.addElement(rmodel.getElementAt(selected[i]));
        }
        for (int i = length - 1; i >= 0; i--) {
            rmodel.removeElementAt(selected[i]);
        }

        setButtonStatus();
        if(listener != null) listener.actionPerformed(null);
    }

    /**
     * Selects every left item and reuses the Add handler, so the listener hears once from that
     * handler and once more here. The button is enabled only while the left list has items.
     */
    public void Add_All_Button_actionPerformed(ActionEvent e) {
        leftlist.setSelectionInterval(0, leftlist.getModel().getSize() - 1);
        Add_Button_actionPerformed(e);
        if(listener != null) listener.actionPerformed(null);
    }

    public void Remove_All_Button_actionPerformed(ActionEvent e) {
        rightlist.setSelectionInterval(0, rightlist.getModel().getSize() - 1);
        Remove_Button_actionPerformed(e);
        if(listener != null) listener.actionPerformed(null);
    }

    /**
     * Add and Remove need a selection in their source list; Add All and Remove All need that list
     * to be non-empty.
     */
    private void setButtonStatus() {
        Add_Button.setEnabled(!leftlist.getSelectionModel().isSelectionEmpty());
        Add_All_Button.setEnabled(leftlist.getModel().getSize() > 0);
        Remove_Button.setEnabled(!rightlist.getSelectionModel().isSelectionEmpty());
        Remove_All_Button.setEnabled(rightlist.getModel().getSize() > 0);
    }

    void leftlist_valueChanged(ListSelectionEvent e) {
        setButtonStatus();
        if(listener != null) listener.actionPerformed(null);
    }

    void rightlist_valueChanged(ListSelectionEvent e) {
        setButtonStatus();
        if(listener != null) listener.actionPerformed(null);
    }

    /**
     * A single click only changes the selection. A double click (count 2 or more) moves the
     * selected items, passing a null event that the handler never reads.
     */
    void leftlist_mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2) {
            return;
        }
        Add_Button_actionPerformed(null);
    }

    void rightlist_mouseClicked(MouseEvent e) {
        if (e.getClickCount() < 2) {
            return;
        }
        Remove_Button_actionPerformed(null);
    }

    /**
     * Replacing the model drops both the items and the selection; the listener is not told.
     */
    public void emptyLeftList() {
        leftlist.setModel(new DefaultListModel());
        setButtonStatus();
    }

    public void emptyRightList() {
        rightlist.setModel(new DefaultListModel());
        setButtonStatus();
    }

    /**
     * Keeps one listener, replacing any earlier one, and also hands it to the right list. A null
     * argument stops this panel's own notices without calling the right list.
     */
    public void addActionListener(ActionListener listener) {
        this.listener = listener;
        if(this.listener != null) rightlist.addActionListener(this.listener);
    }

}
