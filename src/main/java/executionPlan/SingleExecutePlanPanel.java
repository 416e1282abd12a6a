/*
 * Builds a diagram of linked Swing boxes from a JSON execution plan. create walks arrays and
 * objects, and every member whose key contains "block" (any case) becomes a
 * SingleExecutePlanPanel. Each panel adds itself to the ShowPlanJPanel at a fixed position and
 * then builds its own block children. Panels are placed using the static lastPos, which is shared
 * by every panel and call, so each new row goes below the lowest panel placed so far. Members that
 * are not blocks go into a hover popup table, and arrows are drawn once a panel's children exist.
 */
package executionPlan;

import com.google.gson.JsonElement;

import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

/**
 * One node box with a title line and a detail pane; it listens to mouse motion on those two parts
 * to show or hide its popup table.
 */
public class SingleExecutePlanPanel extends JPanel implements MouseMotionListener, MouseListener {

    private static final long serialVersionUID = 3646912531250856052L;

    private static final Color POPUP_INFO_COLOR = new Color(Integer.decode("#d2e9ff"));
    private static final Color SCAN_BLOCK_COLOR = new Color(Integer.decode("#ffd2d2"));
    /**
     * Used only by getPreferredSize; the bounds actually set are DEFAULT_WIDTH by DEFAULT_HEIGHT.
     */
    private static final int TOTAL_WIDTH = 100;
    private static final int TOTAL_HEIGHT = 100;
    private String title = "";
    private String title2 = null;
    /**
     * Holds the key/value table that initContent adds once; mouseMoved shows it and mouseExited
     * hides it.
     */
    private JPopupMenu pop = new JPopupMenu();

    /**
     * create a single execution plan panel and its children
     * 
     * @param showPanel
     * @param parent
     * @param pos
     * @param jsonElement
     */
    public static void create(ShowPlanJPanel showPanel, SingleExecutePlanPanel parent, Point pos,
            JsonElement jsonElement) {

        // Array elements are laid out top to bottom, and each one starts one row below the last
        // panel placed while handling the one before.
        if (jsonElement.isJsonArray()) {
            // array
            Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
            while (it.hasNext()) {
                create(showPanel, parent, pos, it.next());
                // 110 equals DEFAULT_HEIGHT plus DEFAULT_Y_SPACE, the same row step the
                // constructor uses.
                pos = new Point(pos.x, lastPos.y + 110);
            }
        } else if (jsonElement.isJsonObject()) {

            // object
            Set<Map.Entry<String, JsonElement>> set = jsonElement.getAsJsonObject().entrySet();
            for (Entry<String, JsonElement> entry : set) {
                String key0 = entry.getKey();
                JsonElement value0 = entry.getValue();
                // A block key makes a new panel at pos; if a parent is given, that panel is linked
                // to it so addArrow can connect them.
                if (key0.toLowerCase().contains("block")) {
                    SingleExecutePlanPanel p = new SingleExecutePlanPanel(showPanel, pos, key0, value0);
                    if (parent != null) {
                        parent.children.add(p);
                    }
                } else if (withBlock(value0)) {
                    create(showPanel, parent, pos, value0);
                }
            }

        } else {
            // Reached by JSON primitives and JSON null, for example a number inside an array
            // passed to create.
            throw new IllegalArgumentException("jsonElement is an unknown element type.");
        }

    }

    /**
     * check whether the object include children node.
     * 
     * @param jsonElement
     * @return
     */
    private static boolean withBlock(JsonElement jsonElement) {
        boolean result = false;
        if (jsonElement.isJsonArray()) {
            // array
            Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
            while (it.hasNext()) {
                // The assignment keeps the first true result and stops the search, so the method
                // returns true as soon as any element at any depth has a block.
                if (result = withBlock(it.next())) {
                    break;
                }
            }
        } else if (jsonElement.isJsonObject()) {
            Set<Map.Entry<String, JsonElement>> set = jsonElement.getAsJsonObject().entrySet();
            for (Entry<String, JsonElement> entry : set) {
                String key0 = entry.getKey();
                JsonElement value0 = entry.getValue();
                // A key containing "block" at any level counts, so {"a":{"Sub Block":{}}} returns
                // true through the recursive call below.
                if (result = key0.toLowerCase().contains("block")) {
                    break;
                } else if (result = withBlock(value0)) {
                    break;
                }
            }
        }
        return result;
    }

    /**
     * get child object value
     * 
     * @param parent
     * @param key
     * @return
     */
    private static String getChildValue(JsonElement parent, String key) {
        String result = null;
        // Returns null when the element is not an object or has no such member; the value is read
        // with Gson's getAsString.
        JsonElement obj = parent.isJsonObject() ? parent.getAsJsonObject().get(key) : null;
        if (obj != null) {
            result = obj.getAsString();
        }
        return result;
    }

    /**
     * add arrow for parent and its chidren
     * 
     * @param showPanel
     */
    private void addArrow(ShowPlanJPanel showPanel) {
        // Leaf nodes draw no arrows.
        if (children.isEmpty()) {
            return;
        }

        // Arrows form a chain, from this panel to the first child and then from each child to the
        // next, using the locations set when they were built.
        Iterator<SingleExecutePlanPanel> list = children.listIterator();
        Point start = getLocation();
        Point end = null;
        SingleExecutePlanPanel next = null;
        while (list.hasNext()) {
            next = list.next();
            end = next.getLocation();
            showPanel.add(new Arrow(start, end));
            start = end;
        }
    }

    /**
     * get Cost Info json value
     * 
     * @param jsonElement
     * @return
     */
    private static String getCostInfo(JsonElement jsonElement) {
        // Returns null when there is no "Cost Info" member; when there is, it is read as an
        // object.
        JsonElement obj = jsonElement.isJsonObject() ? jsonElement.getAsJsonObject().get("Cost Info") : null;
        if (obj == null) {
            return null;
        }
        Set<Map.Entry<String, JsonElement>> set1 = obj.getAsJsonObject().entrySet();
        String result = null;
        for (Entry<String, JsonElement> entry1 : set1) {
            String key1 = entry1.getKey();
            // Only keys containing "Cost" (case-sensitive) are joined, so {"Startup
            // Cost":1.5,"Total Cost":10,"Rows":3} gives "1.5,10", and a match on no key leaves
            // null.
            if (key1.contains("Cost")) {
                if (result == null) {
                    result = entry1.getValue().getAsString();
                } else {
                    result += "," + entry1.getValue().getAsString();
                }

            }

        }
        return result;
    }

    // default width
    public static final int DEFAULT_WIDTH = 140;

    // default height
    public static final int DEFAULT_HEIGHT = 80;

    // space between parent and child
    public static final int DEFAULT_X_SPACE = 50;
    /**
     * Vertical gap between rows, so one row step is DEFAULT_HEIGHT plus this, 110 pixels.
     */
    public static final int DEFAULT_Y_SPACE = 30;

    // latest position
    private static Point lastPos = new Point(0, 0);

    /**
     * Filled while the constructor runs, either directly or through create, and read by addArrow
     * afterwards.
     */
    private ArrayList<SingleExecutePlanPanel> children = new ArrayList<SingleExecutePlanPanel>();

    public SingleExecutePlanPanel(ShowPlanJPanel showPanel, Point pos, String key, JsonElement jsonElement) {
        super();

        // The box is positioned by hand and added to the show panel before its children, so it
        // comes first in the container.
        setBounds(pos.x, pos.y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
        setBackground(Color.white);
        showPanel.add(this);
        // Later siblings and rows are measured from this, so it must be set before any child is
        // built.
        lastPos = pos;

        String s = null;
        title2 = "";
        // Title falls back from "ON Type" to "Method" to the block key itself.
        title = getChildValue(jsonElement, "ON Type");

        if (title == null) {
            title = getChildValue(jsonElement, "Method");
        }
        if (title == null) {
            title = key;
        }
        // table name
        s = getChildValue(jsonElement, "Table Name");
        // Present parts are comma-joined, so Table Name "t1" and Scan Type "Seq" give "t1,Seq".
        if (s != null) {
            title2 += (title2.length() == 0 ? "" : ",") + s;
        }
        // scan type
        s = getChildValue(jsonElement, "Scan Type");
        if (s != null) {
            title2 += (title2.length() == 0 ? "" : ",") + s;
        }
        // type
        s = getChildValue(jsonElement, "Type");
        if (s != null) {
            title2 += (title2.length() == 0 ? "" : ",") + s;
        }
        // cost
        s = getCostInfo(jsonElement);
        if (s != null) {
            // Cost goes on its own line unless it is the only part, for example
            // "t1,Seq,\ncost:[1.5,10]" or just "cost:[1.5,10]".
            title2 += (title2.length() == 0 ? "" : ",\n") + "cost:[" + s + "]";
        }

        // For a JSON array this stays empty, and the elements become children through create.
        Map<String, String> mp = new LinkedHashMap<String, String>();
        if (jsonElement.isJsonArray()) {
            // array
            Iterator<JsonElement> it = jsonElement.getAsJsonArray().iterator();
            while (it.hasNext()) {
                create(showPanel, this, pos, it.next());
                pos = new Point(pos.x, lastPos.y + DEFAULT_HEIGHT + DEFAULT_Y_SPACE);
            }
        } else if (jsonElement.isJsonObject()) {
            // object
            Set<Map.Entry<String, JsonElement>> set = jsonElement.getAsJsonObject().entrySet();
            mp = new LinkedHashMap<String, String>();
            int count = 0;
            for (Entry<String, JsonElement> entry : set) {
                String key0 = entry.getKey();
                JsonElement value0 = entry.getValue();
                if (key0.toLowerCase().contains("block")) {
                    Point pos0 = null;
                    // The first block child sits to the right on the current row (x plus 190);
                    // each later one starts one row below lastPos, which by then is the lowest
                    // panel of the sibling before. With the parent at (0,0) and a grandchild at
                    // (380,0), the second child lands at (190,110).
                    if (count == 0) {
                        pos0 = new Point(pos.x + DEFAULT_WIDTH + DEFAULT_X_SPACE, lastPos.y);
                    } else {
                        pos0 = new Point(pos.x + DEFAULT_WIDTH + DEFAULT_X_SPACE,
                                lastPos.y + DEFAULT_HEIGHT + DEFAULT_Y_SPACE);
                    }
                    SingleExecutePlanPanel p = new SingleExecutePlanPanel(showPanel, pos0, key0, value0);
                    children.add(p);
                    count++;
                } else {
                    // Cost members go only into the popup, as raw JSON text, so string values keep
                    // their quotes.
                    if (key0.equalsIgnoreCase("Cost Info")) {
                        // Cost Info for POPUP
                        Set<Map.Entry<String, JsonElement>> set1 = value0.getAsJsonObject().entrySet();
                        for (Entry<String, JsonElement> entry1 : set1) {
                            String key1 = entry1.getKey();
                            JsonElement value1 = entry1.getValue();
                            mp.put(key1, value1.toString());
                        }
                        continue;
                    }
                    if (withBlock(value0)) {
                        // The non-block members of a container holding blocks go into this node's
                        // popup; an array value adds none, and its blocks are built by create as
                        // children of this panel.
                        Set<Map.Entry<String, JsonElement>> set1 = value0.isJsonObject() ? value0.getAsJsonObject().entrySet()
                                : new LinkedHashMap<String, JsonElement>().entrySet();
                        for (Entry<String, JsonElement> entry1 : set1) {
                            String key1 = entry1.getKey();
                            JsonElement value1 = entry1.getValue();
                            if (!key1.toLowerCase().contains("block")) {
                                mp.put(key1, value1.toString());
                            }
                        }
                        // Nested blocks found this way start to the right, on the row of the last
                        // panel placed.
                        Point pos0 = new Point(pos.x + DEFAULT_WIDTH + DEFAULT_X_SPACE, lastPos.y);
                        create(showPanel, this, pos0, value0);

                    } else {
                        // Plain members are shown as JSON text, in the order they appear in the
                        // plan.
                        mp.put(key0, value0.toString());
                    }
                }
            }
        }

        // Arrows are added last because they need every child's final location.
        initContent(mp);
        // add arrow
        addArrow(showPanel);
    }

    /**
     * Two-column table model showing the key/value pairs of a plan node.
     */
    class SimpleTableModel extends AbstractTableModel {

        private static final long serialVersionUID = 6219894430059946139L;
        /**
         * The keys are copied once in the constructor, so the row count and order stay fixed even
         * if the map changes later.
         */
        Map<String, String> mp = null;
        Object[] keys = null;

        SimpleTableModel(Map<String, String> mp) {
            this.mp = mp;
            keys = this.mp.keySet().toArray();
        }

        @Override
        public int getColumnCount() {
            return 2;
        }

        @Override
        public int getRowCount() {
            return keys.length;
        }

        @Override
        public Object getValueAt(int row, int column) {
            if (column == 0) {
                return keys[row];
            }
            // Column 0 shows the key and column 1 shows its value.
            return mp.get(keys[row]);
        }

    }

    /**
     * init display content table
     * 
     * @param mp
     */
    private void initContent(Map<String, String> mp) {
        // Removes one pair of enclosing double quotes from each title before display.
        if (title.startsWith("\"") && title.endsWith("\"")) {
            title = title.substring(1, title.length() - 1);
        }
        if (title2 != null && title2.startsWith("\"") && title2.endsWith("\"")) {
            title2 = title2.substring(1, title2.length() - 1);
        }
        // create a table with the data
        SimpleTableModel tbModel = new SimpleTableModel(mp);
        JPanel panel = new JPanel();
        JTable tb = new JTable(tbModel) {

            private static final long serialVersionUID = -8661921330712359894L;

            public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
                // Each rendered cell can only widen its column, so every column ends up as wide as
                // its widest cell plus the spacing between cells.
                Component component = super.prepareRenderer(renderer, row, column);
                int rendererWidth = component.getPreferredSize().width;
                TableColumn tableColumn = getColumnModel().getColumn(column);
                tableColumn.setPreferredWidth(
                        Math.max(rendererWidth + getIntercellSpacing().width, tableColumn.getPreferredWidth()));
                return component;
            }
        };
        // With auto-resize off, the widths set in prepareRenderer are kept rather than spread to
        // fit the table.
        tb.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tb.setGridColor(Color.LIGHT_GRAY);
        tb.setBackground(POPUP_INFO_COLOR);
        panel.add(tb);
        pop.add(panel);

        // Must run before the text parts copy the background, so that scan nodes are coloured all
        // over.
        if (title.contains("Scan")) {
            setBackground(SCAN_BLOCK_COLOR);
        }
        JTextField titleField = new TextField(title);
        titleField.setBorder(null);
        titleField.setBackground(this.getBackground());
        titleField.setHorizontalAlignment(SwingConstants.CENTER);

        JTextPane title2Pane = new JTextPane();
        title2Pane.setText(title2);
        StyledDocument doc = title2Pane.getStyledDocument();
        SimpleAttributeSet center = new SimpleAttributeSet();
        StyleConstants.setAlignment(center, StyleConstants.ALIGN_CENTER);
        // Centring is applied after setText so that it covers all of title2, including a second
        // cost line.
        doc.setParagraphAttributes(0, doc.getLength(), center, false);

        title2Pane.setBorder(null);
        title2Pane.setBackground(this.getBackground());
        setLayout(new BorderLayout(4, 4));
        setBorder(BorderFactory.createLineBorder(Color.BLACK));
        add(titleField, BorderLayout.NORTH);
        add(title2Pane, BorderLayout.CENTER);

        // The listeners sit on the two text parts, which fill the box, so hover over those parts
        // drives the popup.
        titleField.addMouseMotionListener(this);
        titleField.addMouseListener(this);
        title2Pane.addMouseMotionListener(this);
        title2Pane.addMouseListener(this);

    }

    @Override
    public Dimension getPreferredSize() {
        return new Dimension(TOTAL_WIDTH, TOTAL_HEIGHT);
    }

    @Override
    public void mouseDragged(MouseEvent e) {

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // Each move shows the popup again 8 pixels right of and below the pointer, relative to the
        // part under it.
        pop.show(e.getComponent(), e.getX() + 8, e.getY() + 8);
    }

    @Override
    public void mouseClicked(MouseEvent e) {

    }

    @Override
    public void mousePressed(MouseEvent e) {

    }

    @Override
    public void mouseReleased(MouseEvent e) {

    }

    @Override
    public void mouseEntered(MouseEvent e) {

    }

    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving either text part hides the popup.
        pop.setVisible(false);
    }

}
