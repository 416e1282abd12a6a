/*
 * Holds the monitored items plus the chart's display settings, and drives sampling through an
 * alarm. setTimer arms the alarm with an interval chosen by range. When it fires, wakeUp updates
 * each item in list order, then, if the frame exists, may record the first export time, may write
 * the data to a file, and repaints. addItem and removeItem mark the item's entry in DbmainDef.keys
 * as disabled or enabled again.
 */
package monitor;

import zenvedex.GuiUt;
import zenvedex.alarm.Alarm;
import dalravia.Alarm.Sleeper;

import java.awt.Color;
import java.util.Vector;

public
class DataSet implements Sleeper{
    private Vector items = new Vector(5);
    Color background=Color.black;
    Color gridline=new Color(54,133,54);
    int gridwidth = 10;
    int rangehi =100;
    int rangelow=0;
    /**
     * Read by DataTableModel to find which sample is the newest one.
     */
    int linepos = 0;
    /**
     * Chooses both the alarm interval in setTimer and the label step in getAscNumber. The shown
     * code handles values 0 to 3.
     */
    short range = 0;
    private Alarm clock = null;

    public
    DataSet(){
	clock = new Alarm();
    }

    public void
    cancelTimer(){
	clock.cancelAlarm(this);
    }

    public void
    setTimer(){
	clock.cancelAlarm(this);
	// The earlier cancel leaves at most one alarm pending for this set. A range outside 0 to 3
	// leaves no alarm at all.
	if(range == 0) clock.setAlarm(this,5);
	else if(range == 1) clock.setAlarm(this,120);
	else if(range == 2) clock.setAlarm(this,3600);
	else if(range == 3) clock.setAlarm(this,86400);

    }

    public int
    getItemCount(){
	return items.size();
    }

    public Vector
    getItemVector(){
	return items;
    }


    public DataObject
    getItem(int index){
	return (DataObject)items.elementAt(index);
    }

    public void
    removeItem(int index) {
	DataObject obj = (DataObject)items.elementAt(index);
	// obj.keyindex indexes DbmainDef.keys. Re-enabling the key lets it be chosen again once its
	// item is gone.
	KeyObject kobj = (KeyObject)DbmainDef.keys[obj.keyindex];
	kobj.isEnable=true;
	items.removeElementAt(index);
    }

    public void
    addItem(DataObject obj){
	KeyObject kobj = (KeyObject)DbmainDef.keys[obj.keyindex];
	kobj.isEnable=false;
	items.addElement(obj);
    }

    public void
    clearData(){
	DataObject obj=null;
	int size = items.size();
	for(int i=0;i<size;i++){
	    obj=(DataObject)items.elementAt(i);
	    obj.clear();
	}
    }

    // scale factor of the time axis labels for the current range
    public int
    getAscNumber(){
	// Example: range 0 returns 5, so HorizontalBar writes its labels 25 apart (5 * 5). Any range
	// that is not 0 or 1 returns 1.
	switch(range){
	    case 0: return 5;
	    case 1: return 2;
	    case 2:
	    case 3: return 1;
	    default: return 1;
	}
    }

    public synchronized void
    wakeUp(){

        int size = items.size();
	DataObject obj=null;
	for(int i=0;i<size;i++){
	    obj=(DataObject)items.elementAt(i);
	    // If any update returns false, the rest of the items, the export and the repaint are all
	    // skipped for this wake-up.
	    if(!(obj.update()))
		return;
	}
	// The frame may not exist yet, so all GUI and export work is guarded.
	if(MonitorFrame.frame!=null) {
	    // remember the first time stamp of the export
	    if (MonitorFrame.frame.px.getExportMonitorItem2ExternalFile() &&
	        MonitorFrame.frame.px.first_item_time == 0)
		MonitorFrame.frame.px.first_item_time = GuiUt.convertStrToTime(MonitorFrame.frame.getServerTime());

	    // An empty set writes nothing to the export file.
	    if (MonitorFrame.frame.px.getExportMonitorItem2ExternalFile() && size > 0) {
		// write items into the file
		MonitorFrame.frame.writeDataIntoFile();
	    }

	    MonitorFrame.frame.repaint();
	}
    }
}
