/*
 * Keeps the editable settings of one configuration section as ConfigItem objects keyed by their
 * exact keyword, and runs bulk operations over them. Items are registered with add, read or
 * updated by keyword, and written to a JdmConfig through saveChange. Lookups here are
 * case-sensitive, unlike AllKeywordInfo.keywordInfo.
 */
package NorviRix.AllSectionInfo;

import zenvedex.JdmConfig;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class AllSectionInfo{
  /**
   * Raw Hashtable from keyword to ConfigItem. A null keyword passed to any lookup makes Hashtable
   * throw NullPointerException, and the enumeration order used by the bulk methods is unspecified.
   */
  private Hashtable ht = new Hashtable();

  public AllSectionInfo(){
  	
  }

  public ConfigItem getItem(String keyword)
  {
    return (ConfigItem)ht.get(keyword);
  }

  public short getStyle(String keyword){
    short style = -1;
    ConfigItem item = (ConfigItem)ht.get(keyword);
    if(item != null)
      style = item.getStyle();
    return style;
  }
  
  /**
   * Reads original value slot 2 of the item and casts it to Boolean, so the cast throws if that
   * value has another type. A missing keyword prints a message and yields false.
   */
  public boolean booleanValue(String keyword){
    boolean b = false;
    ConfigItem item = (ConfigItem)ht.get(keyword);
    if (item !=  null)
       b = ((Boolean)item.getOrigValue(2)).booleanValue();
    else
       System.err.println("can't find the setting for " + keyword +".");
    return b;
  }
  
  public void setValue(String keyword,Object value){
    ConfigItem item = (ConfigItem)ht.get(keyword);
    if(item != null){
      item.setValue(value);
    }      
  
  }

  /**
   * Adding a keyword that is already present replaces its previous item.
   */
  public void add(String keyword, Object obj,Object value, short style){
		ht.put(keyword,new ConfigItem(keyword,obj,value,style));
	}
  
  public void saveChange(JdmConfig config){
    Enumeration e = ht.elements();
    ConfigItem item = null;
    while(e.hasMoreElements()){
      item = (ConfigItem)e.nextElement();
      if(item.isChanged())
        item.saveChange(config);
    }
  }
  
  public boolean isChanged(String keyword){
    ConfigItem item = (ConfigItem)ht.get(keyword);
    if(item != null){
      if(item.isChanged())
        return true;
      else
        return false;
    }
    else
      return false;
  
  }

  /**
   * Stops at the first changed item it meets and logs its keyword, so only one name is printed
   * even when several items changed.
   */
  public boolean isChanged(){
    Enumeration e = ht.elements();
    ConfigItem item = null;
    while(e.hasMoreElements()){
      item = (ConfigItem)e.nextElement();
      if(item.isChanged()){
        System.out.println(item.getKeyword() + " has been changed.");
        return true;
      }
    }
    return false;
  }
  
  public void resetValues(){
    Enumeration e = ht.elements();
    ConfigItem item = null;
    while(e.hasMoreElements()){
      item = (ConfigItem)e.nextElement();
      item.resetValue();
    }  
  }
  
  public void initComponents(){
    Enumeration e = ht.elements();
    ConfigItem item = null;
    while(e.hasMoreElements()){
      item = (ConfigItem)e.nextElement();
      item.initComponent();
    }  
  }
  
  /**
   * Collects changed keywords whose group code from AllKeywordInfo is 0. Changed keywords with any
   * other code, or missing from that table (-1), are left out.
   */
  public ArrayList isChangedSide(){
    ArrayList keyList = new ArrayList();
    Enumeration e = ht.elements();
    ConfigItem item = null;
    while(e.hasMoreElements()){
      item = (ConfigItem)e.nextElement();
      if(item.isChanged()){
        String key = item.getKeyword();
        int side = AllKeywordInfo.keywordInfo(key);
        if(side == 0){
          keyList.add(key);
        }
      }
    }
    return keyList;
  }
}
