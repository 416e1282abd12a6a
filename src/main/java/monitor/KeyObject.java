/*
 * A list node for one statistic key. Its text is the localized name of the key, and isEnable is
 * set false by DataSet while an item for the key is in the set. The constructor registers the node
 * as a locale listener, so its bundle reloads when the locale changes. getSecondArgumentString
 * returns an 'n' string flagged with 'y' at keynumber.
 */
package monitor;

import zenvedex.listCell.DBAListNode;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import javax.swing.ImageIcon;

public
class KeyObject implements DBAListNode, LocaleChangeListener{
    private DBAResourceBundle res =
    						DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes", 
    																LocaleManager.getLocale());
    String key=null;
    private int keynumber=0;
    boolean isEnable=true;

    public
    KeyObject(String key,int keynumber){
	this.key=key;
	this.keynumber=keynumber;
	LocaleManager.getLocaleManager().addLocaleChangeListener(this);	
    }

    public ImageIcon
    getImageIcon(){
	// No icon is supplied for these nodes.
	return null;
    }

    public String
    toString(){
	return res.getString(key);
    }

    public int
    getKeyNumber(){
	return keynumber;
    }

    public boolean
    isEnable(){
	return isEnable;
    }

    public String
    getSecondArgumentString(){
	String str="nnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn";
	byte []bytestr=str.getBytes();
	// Example: keynumber 2 gives "nny" followed by n's. A keynumber beyond the string's length
	// throws ArrayIndexOutOfBoundsException.
	bytestr[keynumber]=(byte)'y';
	return new String(bytestr);
    }

    /* (non-Javadoc)
     * @see zenvedex.locale.LocaleChangeListener#localeChanged(zenvedex.locale.LocaleChangeEvent)
     */
    public void localeChanged(LocaleChangeEvent e) {
    	// Ignores the event's locale and reloads using LocaleManager's current one.
    	res = 
			DBAResourceBundle.getDBAResourceBundle("Monitorproperties.Monitor.MonitorRes",
											LocaleManager.getLocale());		
    }
}
