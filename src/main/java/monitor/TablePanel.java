/*
 * Shows the data objects of a DataSet in a single-selection table, with a toolbar for adding,
 * deleting and editing lines and a server-time label. The Add, Delete and Line actions can be
 * reached from the toolbar buttons or from a right-click TablePopupMenu, which calls back into the
 * same public handlers. Each action works on the shared dataset, then fires a full table change on
 * the DataTableModel and repaints MonitorFrame.frame. Add and Delete also set isDataRefresh. A
 * locale change reloads the resource bundle and relabels the buttons and the time label.
 */
package monitor;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.ReflectionListSelection;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;

public class TablePanel extends JPanel
                        implements LocaleChangeListener {

     /**
      * res is declared ahead of the buttons because their field initializers call res.getString,
      * and Java runs initializers in textual order; declared below them, it would still be null
      * when those calls run.
      */
     private DBAResourceBundle res   = DBAResourceBundle.getDBAResourceBundle(
            "Monitorproperties.Monitor.MonitorRes", LocaleManager.getLocale());
  /**
   * The constructor assigns dataset before calling jbInit, which needs it to build the model.
   */
  private DataSet dataset = null;

  JScrollPane jScrollPane1 = new JScrollPane();
  DataTableModel model = null;
  /**
   * table and timeLabel are static, so they hold the widgets of the most recently built panel and
   * every instance shares them.
   */
  static JTable table = null;

  static JLabel timeLabel ;

  DbaButton Object_Button = new DbaButton
  (new Dimension(80,24),false,res.getString("TablePanel_Line") ,'O',
   DBAImageResource.getResource(getClass(),"/monitorimages/line.gif"),
   new ReflectionAction(this,"Object_Button_actionPerformed"));

  DbaButton Delete_Button = new DbaButton (
  		      new Dimension(80,24),
                      false,res.getString("TablePanel_Delete") ,'D',
                      DBAImageResource.getResource(getClass(),"/monitorimages/delete.gif"),
                      new ReflectionAction(this,"Delete_Button_actionPerformed"));

  DbaButton Add_Button    = new DbaButton (
  		    new Dimension(80,24),
  		    false,res.getString("TablePanel_Add") ,'A',
                    DBAImageResource.getResource (getClass(),"/monitorimages/add.gif"),
                    new ReflectionAction (this,"Add_Button_actionPerformed"));

   JLabel serverTimeLabel = new JLabel () ;

  public TablePanel(DataSet aDataset) {
      dataset = aDataset;
    // Any exception from jbInit is printed and swallowed, so construction still succeeds even if
    // the panel is only partly built.
    try {
      jbInit();
    }
    catch(Exception e) {
      e.printStackTrace();

    }
  }

  private void jbInit() throws Exception {

    // Registering here lets localeChanged relabel the widgets whenever the locale changes.
    LocaleManager.getLocaleManager().addLocaleChangeListener(this);

    JToolBar jToolBar1 = new JToolBar();

    model = new DataTableModel (dataset);
    table = new JTable(model);

    setLayout ( new BorderLayout() );

    // Add starts disabled, and table_valueChanged toggles only Delete and Line, so in this class
    // adding is reached through the scroll-pane popup menu.
    Add_Button.setEnabled(false);

    jToolBar1.setBorder ( BorderFactory.createEmptyBorder ( 5, 5, 0, 5 ) );
    // Selection changes are routed by method name through ReflectionListSelection to
    // table_valueChanged, which enables Delete and Line only while a row is selected.
    table.getSelectionModel().addListSelectionListener(
    		new ReflectionListSelection(this,"table_valueChanged"));

    table.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        table_mousePressed(e);
      }
    });

    jScrollPane1.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        jScrollPane1_mousePressed(e);
      }
    });

    add(jScrollPane1,BorderLayout.CENTER);
    add(jToolBar1,BorderLayout.NORTH);

    jToolBar1.add(Add_Button, null);
    jToolBar1.add(Delete_Button, null);
    jToolBar1.add(Object_Button, null);

    JPanel tmpPanel = new JPanel ( new BorderLayout() ) ;
    JPanel tmpPanelx = new JPanel ( new BorderLayout() ) ;
    JPanel tmpPanely = new JPanel () ;
    // tmpPanely is an empty 145x24 spacer placed west of the time labels, which pushes them to the
    // right inside the toolbar.
    tmpPanely.setMaximumSize ( new Dimension (145, 24) ) ;
    tmpPanely.setMinimumSize ( new Dimension (145, 24) ) ;
    tmpPanely.setPreferredSize ( new Dimension (145, 24) ) ;
    timeLabel = new JLabel ( res.getString ( "Server_Time" ) + " "  ) ;
    tmpPanel.add ( timeLabel , BorderLayout.WEST ) ;
    tmpPanel.add ( serverTimeLabel, BorderLayout.CENTER ) ;
    tmpPanelx.add ( tmpPanely, BorderLayout.WEST ) ;
    tmpPanelx.add ( tmpPanel, BorderLayout.CENTER ) ;
    jToolBar1.add ( tmpPanelx ) ;

    jScrollPane1.getViewport().add(table, null);
    // After the column 0 renderer is set, initColumnSizes needs the model to have at least four
    // columns, or getColumn throws.
    table.getColumnModel().getColumn(0).setCellRenderer(new LineRenderer());
    initColumnSizes(table);

    Object_Button.setEnabled(false);
    Delete_Button.setEnabled(false);
    // Single selection matters because every handler acts on getSelectedRow alone.
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

  }


 /* Button Add: Call up dialog to input details for line
 * and add item to Data Set.
 */
  public void Add_Button_actionPerformed(ActionEvent e) {
    // Non-Windows platforms use the constructor that takes an empty title and a true flag. In both
    // cases, reading dlg.result right after show assumes that show blocks until the dialog closes.
    AddItemDialog dlg = null;
    if (GuiUt.isWindows()){
      dlg = new AddItemDialog(MonitorFrame.frame);
    }
    else{
      dlg = new AddItemDialog(MonitorFrame.frame,"",true);
    }
    GuiUt.setCenterLocation(MonitorFrame.frame,dlg);
    dlg.show();

    // A null result means the dialog closed without usable input. An auto proportion is found by
    // matching the localized "auto" text, and it is computed only after the item has been added
    // and updated.
    if (dlg.result !=null){
      //If input Dialog has effective data, dialog.result < > null;
      //Add StatObject to Data set.
      dataset.addItem(dlg.result);
      MonitorFrame.frame.calculateCaptoinSize();
      dlg.result.update();
      //Update Data Table
      MonitorFrame.frame.isDataRefresh = true;
      dataset.setTimer();
      //Reset timer.
      //If Choose Auto as proportion , call function adjustProportion
      if (dlg.result.proportion.toString().equals(res.getString("auto")))
      dlg.result.proportion= adjustProportion(dlg.result,dataset);
    }
    // The table is refreshed even when the dialog was cancelled.
    model.fireTableChanged(new TableModelEvent(model));
    MonitorFrame.frame.repaint();
  }


  /**
   * Reads obj.t[0] through obj.t[59], so t must hold at least 60 samples. Writes the chosen factor
   * and label into obj.proportion in place and returns that same object.
   */
  public ProportionObject adjustProportion(DataObject obj, DataSet dataset){
  /* Picks a scale for obj from the max and min of its 60 data points:
  If max exceeds rangehi by more than min falls below rangelow,
     scale down in steps of 0.1 until max fits below rangehi.
  Else if min < rangelow,
     scale up in steps of 10.
  Else if max > 0,
     use the largest of 10000, 1000, 100, 10 that keeps max below rangehi.
  Otherwise use 1 : 1.
  */

  long min = 0;
  long tmp = 0;
  long max = obj.t[0];
  min = max;

  for(int i = 1 ; i < 60 ; i++){
    tmp = obj.t[i];
    if ( tmp > max)
      max = tmp;
    if ( tmp < min)
      min = tmp;
  }

  // With rangehi 100, rangelow 0, max 5000 and min 10, the overshoot of 4900 exceeds the
  // undershoot of -10. The loop tests 5000 and then 500, and breaks at 50 < 100 with count 2, so
  // the label is " 1 : 0.01 ".
  if (max > dataset.rangehi &&
     (max-dataset.rangehi) - (dataset.rangelow-min) >0 ){
    double tureProportionValue = 1;
    int count=0;
    // The loop runs at most four steps, so a max that still exceeds rangehi keeps 0.0001. count
    // always equals the exponent, and the switch uses it to pick the label.
    for (int i=0; i<4;i++){
    if (max * tureProportionValue < dataset.rangehi) break;
    tureProportionValue = Math.pow((double )0.1,count+1);
    count++;
    }
   obj.proportion.d = tureProportionValue;
   switch (count){
    case 1: obj.proportion.s = " 1 : 0.1 "; break;
    case 2: obj.proportion.s = " 1 : 0.01 "; break;
    case 3: obj.proportion.s = " 1 : 0.001 "; break;
    case 4: obj.proportion.s = " 1 : 0.0001 "; break;
    case 0: obj.proportion.s = " 1 : 1 "; break;
    }

}

else if (min < dataset.rangelow){
    // With rangelow 100 and min 3, the loop tests 3 and then 30, and breaks at 300 >= 100, giving
    // factor 100 and " 1 : 100 ". A min of zero or less breaks at once and leaves 1 : 1.
    double tureProportionValue = 1;
    int count=0;
    for (int i=0; i<4;i++){
    if (min <= 0 || min * tureProportionValue >= dataset.rangelow) break;
    tureProportionValue = Math.pow((double )10,count+1);
    count++;
    }
   obj.proportion.d = tureProportionValue;
   switch (count){
    case 1: obj.proportion.s = " 1 : 10 "; break;
    case 2: obj.proportion.s = " 1 : 100 "; break;
    case 3: obj.proportion.s = " 1 : 1000 "; break;
    case 4: obj.proportion.s = " 1 : 10000 "; break;
    case 0: obj.proportion.s = " 1 : 1 "; break;
    }



}

else if (max<=0) {
  // Reached only when min is within range and max is not positive.
  obj.proportion.d = 1;
  obj.proportion.s = " 1 : 1 ";
}
else if (max * (long )10000 < dataset.rangehi){
  // With rangehi 1000 and max 5, the tests with 50000 and 5000 fail but 500 < 1000 passes, so the
  // factor is 100.
  obj.proportion.d = 10000;
  obj.proportion.s = " 1 : 10000 ";
}
else if (max * (long )1000 < dataset.rangehi){
  obj.proportion.d = 1000;
  obj.proportion.s = " 1 : 1000 ";
}
else if (max * (long )100 < dataset.rangehi){
  obj.proportion.d = 100;
  obj.proportion.s = " 1 : 100 ";
}
else if (max * (long )10 < dataset.rangehi) {
  obj.proportion.d = 10;
  obj.proportion.s = " 1 : 10 ";
}
else{
  obj.proportion.d = 1;
  obj.proportion.s = " 1 : 1 ";
}

  return obj.proportion;
}

/* When select line in table, enabling corresponding
*  pushbutton.
*/
  public void table_valueChanged(ListSelectionEvent e) {

    // getSelectedRow returns -1 when no row is selected, which disables both buttons.
    boolean enable= table.getSelectedRow() >=0;
    Delete_Button.setEnabled(enable);
    Object_Button.setEnabled(enable);
  }

/*
* Delete line.
*
*/
  public void Delete_Button_actionPerformed(ActionEvent e) {
    // The row index goes straight to removeItem, so this relies on the model rows following
    // dataset item order.
    dataset.removeItem(table.getSelectedRow());
    model.fireTableChanged(new TableModelEvent(model));
    MonitorFrame.frame.isDataRefresh = true;
    MonitorFrame.frame.repaint();
  }

/*
* Invoke modify Line Dialog.
*
*/
  public void Object_Button_actionPerformed(ActionEvent e) {

    // Column 0 of the model holds the DataObject itself. The handler runs only with a row
    // selected, either through the enabled button or through the popup's row selection, so the
    // index is valid.
    DataObject current = (DataObject)model.getValueAt(
                         table.getSelectedRow(),0);

    LineDialog dlg= null;
    if(GuiUt.isWindows()){
      dlg = new LineDialog(MonitorFrame.frame,current);
    }
    else {
      dlg = new LineDialog(MonitorFrame.frame,"",true,current);
    }

    GuiUt.setCenterLocation(MonitorFrame.frame,dlg);
    dlg.show();

    // Edits change the selected DataObject in place instead of replacing it. An auto proportion is
    // recomputed from dlg.current's samples; otherwise the dialog's proportion object is adopted.
    if ( dlg.result !=null){
      //If input LineDialog has effective data, dialog.result < > null;
      //assign corresponding to StatObject
      current.color     = dlg.result.color;
      current.linewidth = dlg.result.linewidth;
      if (dlg.result.proportion.toString().equals(res.getString("auto")))
      current.proportion= adjustProportion(dlg.current,dataset);
      else current.proportion = dlg.result.proportion;
    }
      // Unlike Add and Delete, this handler does not set isDataRefresh; it only refreshes the
      // table and repaints.
      model.fireTableChanged(new TableModelEvent(model));
      MonitorFrame.frame.repaint();
  }//modify

  /**
   * These are preferred widths only, so the table's resize mode can still stretch them.
   */
  private void initColumnSizes(JTable table) {
    TableColumn column = null;

    column = table.getColumnModel().getColumn(0);
    column.setPreferredWidth(40);

    column = table.getColumnModel().getColumn(1);
    column.setPreferredWidth(80);
    column = table.getColumnModel().getColumn(2);
    column.setPreferredWidth(420);

    column = table.getColumnModel().getColumn(3);
    column.setPreferredWidth(100);


  }


   void table_mousePressed(MouseEvent e) {
    // Event.META_MASK has the same value as the right-button mask, so this matches a plain
    // right-button press. The equality test fails if any other modifier key is held.
    if (table.isEnabled() && e.getModifiers() == Event.META_MASK ) {
      //get the cell where user press mouse.
      int row = table.rowAtPoint(new Point(e.getX(),e.getY()));
      // The row under the pointer is selected first because the popup's Delete and Line items act
      // on the selected row.
      table.setRowSelectionInterval(row, row);
      TablePopupMenu tablePopupMenu = new TablePopupMenu(this,1);

      tablePopupMenu.show(e.getComponent(), e.getX(), e.getY() );
    }
  }


 /**
  * A press on the scroll pane outside the table targets no row, so option 2 offers only Add.
  */
 void jScrollPane1_mousePressed(MouseEvent e) {
    if (jScrollPane1.isEnabled() && e.getModifiers() == Event.META_MASK ){
      TablePopupMenu tablePopupMenu = new TablePopupMenu(this,2);
      tablePopupMenu.show(e.getComponent(), e.getX(), e.getY() );
    }
  }
  public void localeChanged(LocaleChangeEvent e) {
    // A null event falls back to LocaleManager's current locale; otherwise the event's own locale
    // is used.
    if (e == null){
       res = DBAResourceBundle.getDBAResourceBundle(
            "Monitorproperties.Monitor.MonitorRes",
            LocaleManager.getLocale());
        }
    else
    res =  DBAResourceBundle.getDBAResourceBundle(
            "Monitorproperties.Monitor.MonitorRes",
            e.getLocale() );
    // Only the texts change; mnemonics and icons stay as they were set at construction.
    Object_Button.setText(res.getString("TablePanel_Line")) ;
    Delete_Button.setText(res.getString("TablePanel_Delete")) ;
    Add_Button.setText(res.getString("TablePanel_Add")) ;
    timeLabel.setText(res.getString("Server_Time")+ " ") ;

  }
}
