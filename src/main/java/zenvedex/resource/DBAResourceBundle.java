/*
 * Loads localized string tables and caches one wrapper per bundle base name in a static map shared
 * by every caller. The cache key ignores the locale, so the locale of the first request for a name
 * is kept until clear() empties the map. Lookups fall back to returning the key itself when the
 * bundle failed to load or the key is missing. getString also rewrites one product name to the
 * other depending on LocaleManager's current setting.
 */
package zenvedex.resource;

import zenvedex.locale.LocaleManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.ResourceBundle;

public class DBAResourceBundle {

    public ResourceBundle res = null;
    Locale   locale = null;
    String   resource ;
    
    /**
     * Keyed by bundle name only; a later request with another locale gets the cached instance.
     */
    static HashMap<String, DBAResourceBundle> resources;
    static {resources = new HashMap<String, DBAResourceBundle>();}
    
    /**
     * Example: a second call with the same name but a different locale returns the object built
     * for the first locale.
     */
    public static DBAResourceBundle getDBAResourceBundle(String resource, Locale locale){
        
        DBAResourceBundle res0 = resources.get(resource);
        if(res0==null){
            res0 = new DBAResourceBundle(resource, locale);
            resources.put(resource, res0);
        }
        return res0;
    }
    
    private DBAResourceBundle(String resource, Locale locale) {
        try
        {
            this.locale = locale;
            this.resource = resource;
            // If loading throws, res stays null and both lookup methods return the requested key
            // unchanged.
            res = ResourceBundle.getBundle(resource, locale);
        }
        catch(Exception e)
        {
            System.out.println("Can't get resource file " + resource + " " + locale.toString());
        }
    }
    
    /**
     * After clearing, the next request rebuilds the bundle with whatever locale the caller passes.
     */
    public static void clear(){
        resources.clear();
    }
    
    public String getString(String variable)
    {
	if(res==null)
            return variable;
	
        String str = "";
        try
        {
            str = res.getString(variable);
	    // Swap the product name to match the current edition
	    if (!LocaleManager.getIsDBMaker() )
	    {
    		// Only the first occurrence is replaced: with the setting false, "Start DBMaker"
    		// becomes "Start DBMaster". The 7 skips the length of "DBMaker".
    		int idx = str.indexOf("DBMaker");
		if (idx >= 0)
    		{
		    String tmp = str.substring(0, idx);
		    tmp = tmp.concat("DBMaster");
		    tmp = tmp + str.substring(idx+7, str.length() );
		    str = tmp;
		}		
	    }
            if(LocaleManager.getIsDBMaker())
            {
		int idx = str.indexOf("DBMaster");
		if (idx >= 0)
		{
		    String tmp = str.substring(0, idx);
		    tmp = tmp.concat("DBMaker");
		    // The 8 skips the length of "DBMaster", so "Open DBMaster" becomes "Open DBMaker".
		    tmp = tmp + str.substring(idx+8, str.length() );
		    str = tmp;
		}		
	    }
	} catch (Exception e) {
            System.out.println("get \"" + variable + "\" resource from " + resource + " " + locale.toString() + " file : " +  e.getMessage());
	    str = variable;
        }
        return str;
    }
    
    
    /**
     * Unlike getString, no product-name swap is applied; a missing key logs the error and returns
     * the key itself.
     */
    public String getTitle(String variable) {

	if(res==null) 
	    return variable;

	String str = "";
        try {
            str = res.getString(variable);
	    String country = locale.getCountry();
            if(!country.equals(Locale.ENGLISH)){
		str = " " + str + " ";
            }
        }
        catch (Exception e)
        {
            System.out.println("get \"" + variable + "\" resource failed: " + e.getMessage());
	    str = variable;
        }
        return str;
    }
}
