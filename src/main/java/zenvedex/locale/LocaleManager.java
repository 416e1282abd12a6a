/*
 * Keeps the application's current Locale in a static field behind a lazily created singleton, and
 * rereads language settings from ToolInfo. getLocale and getLocaleManager create the manager on
 * first use, and its constructor picks the locale from a language choice. localeChanged stores the
 * new locale, reloads the resource bundle and puts localized file chooser texts into UIManager. It
 * then forwards the event to each registered listener. The remaining helpers turn the current
 * locale back into language names, choices and codes.
 */
package zenvedex.locale;

import zenvedex.resource.DBAResourceBundle;

import java.util.Locale;
import java.util.Vector;

import javax.swing.UIManager;

import startup.ToolInfo;

public class LocaleManager implements LocaleChangeListener {
  private static LocaleManager localeManager = null;
  /**
   * Static and shared by all instances; written by the constructor, localeChanged and resetLocale.
   */
  private static Locale locale = null;
  private Vector<LocaleChangeListener> listenerList = new Vector<LocaleChangeListener>();

  public static final short ENGLISH = 0;
  public static final short CHINESE = 1;
  public static final short JAPANESE = 2;
  public static final short CHINA = 3;
  
  public static boolean isDBMaker = true;
  /**
   * Overwritten from ToolInfo each time the constructor runs.
   */
  public static boolean[] language_enable = new boolean[]{true, true, true, true};
      
  public static short default_System_Language = ENGLISH;

  /**
   * Unknown choices fall back to Locale.US; for example 1 gives Locale.TAIWAN and 5 gives
   * Locale.US. The constructor then reloads the language, flag and enable settings from ToolInfo.
   */
  public LocaleManager(short choice) {
    switch(choice) {
      case CHINESE: // CHINESE;
      	locale = Locale.TAIWAN;
      	break;
      case JAPANESE :  //JAPANESE
      	locale = Locale.JAPAN;
      	break;
      case CHINA: // CHINA;
      	locale = Locale.CHINA;
        break;
      default:
        locale = Locale.US;
    }
  	setDefaultSystemLanguage(ToolInfo.getDefaultLanguage());
  	setIsDBMaker(ToolInfo.getDBMaker());
  	setLanguageEnableArray(ToolInfo.getLanguageEnable());
  }

  /**
   * Returns true if the runtime system is a Windows platform
   * false otherwise
   */
  public static boolean isWindows()
  {
    String os = System.getProperty("os.name");
    if (os != null && os.startsWith("Windows"))
      return true;
    else
      return false;
  }

  /**
   * Rereads the ToolInfo language on each call, but only Windows returns it; every other system
   * gets ENGLISH.
   */
  public static short getDefaultSystemLanguage() {
  	setDefaultSystemLanguage(ToolInfo.getDefaultLanguage());
  	if(isWindows() == true) 
  		return default_System_Language;
  	else
  		return ENGLISH;
  }
  
  public static void setDefaultSystemLanguage(short lang) {  	
  	default_System_Language = lang;
  }

  public static boolean getIsDBMaker() {
  	setIsDBMaker(ToolInfo.getDBMaker());
  	return isDBMaker;
  }

  public static void setIsDBMaker(boolean b) {
  	isDBMaker = b;
  }

  /**
   * Copies entry by entry into the existing four-entry array. A longer input throws
   * ArrayIndexOutOfBoundsException, and a shorter one leaves the remaining entries unchanged.
   */
  public static void setLanguageEnableArray(boolean[] booleanArray) {
  	int size = booleanArray.length;
  	for (int i = 0; i < size; i++) 
  		language_enable[i] = booleanArray[i];
  }

  /**
   * Unlike getDefaultSystemLanguage, this ignores the operating system.
   */
  public static short getHelpFileLanguage() {
  	setDefaultSystemLanguage(ToolInfo.getDefaultLanguage());
  	return default_System_Language;
  }
  
  /**
   * Only the first call builds the manager. Later calls return whatever locale has been set since,
   * without asking ToolInfo.
   */
  public static Locale getLocale() {
    if (localeManager == null)
      localeManager = new LocaleManager(LocaleManager.getDefaultSystemLanguage());
    return locale;
  }

  public static LocaleManager getLocaleManager() {
      if (localeManager == null)
        localeManager = new LocaleManager(LocaleManager.getDefaultSystemLanguage());
      return localeManager;
    }
    
  /**
   * language_choice takes effect only when no manager exists yet and is ignored after that.
   */
  public static LocaleManager getLocaleManager(short language_choice) {
      if (localeManager == null)
        localeManager = new LocaleManager(language_choice);
      return localeManager;
    }
  
  public synchronized void addLocaleChangeListener(LocaleChangeListener listener) {
    listenerList.addElement(listener);
  }

  public synchronized void removeLocaleChangeListener(LocaleChangeListener listener) {
    listenerList.removeElement(listener);
  }

  public Vector getLocaleChangedListener() {
  	Vector listeners = (Vector)(listenerList.clone());
    return listeners;
  }

  /**
   * Order matters: the bundle is cleared, the locale is set, and only then is the bundle fetched,
   * so getLocale already returns the new locale when the bundle is requested.
   */
  public void localeChanged(LocaleChangeEvent e) {
    DBAResourceBundle.clear();

    locale = e.getLocale();
    DBAResourceBundle res =
        DBAResourceBundle.getDBAResourceBundle("dbautproperties.zenvedex.Res",
        getLocale());

    UIManager.put("FileChooser.filesOfTypeLabelText",
                  res.getString("File_of_types"));
    // Mnemonics are given as character codes; for example 't' is 116.
    UIManager.put("FileChooser.filesOfTypeLabelMnemonic",
                  new Integer( (int) 't'));
    UIManager.put("FileChooser.fileNameLabelText", res.getString("File_name"));
    UIManager.put("FileChooser.fileNameLabelMnemonic",
                  new Integer( (int) 'n'));
    UIManager.put("FileChooser.lookInLabelText", res.getString("Look_in"));
    UIManager.put("FileChooser.lookInLabelMnemonic", new Integer( (int) 'i'));
    UIManager.put("FileChooser.cancelButtonText", res.getString("Cancel"));
    UIManager.put("FileChooser.cancelButtonMnemonic", new Integer( (int) 'c'));
    UIManager.put("FileChooser.acceptAllFileFilterText",
                  res.getString("All_Files"));
    UIManager.put("FileChooser.saveButtonText", res.getString("saveButtonText"));
    UIManager.put("FileChooser.openButtonText", res.getString("openButtonText"));
    UIManager.put("FileChooser.saveDialogTitleText", res.getString("saveDialogTitleText"));
    UIManager.put("FileChooser.openDialogTitleText", res.getString("openDialogTitleText"));
    // This second put of FileChooser.cancelButtonText, read from key cancelButtonText, replaces
    // the value set from key Cancel above.
    UIManager.put("FileChooser.cancelButtonText", res.getString("cancelButtonText"));
    UIManager.put("FileChooser.saveButtonToolTipText", res.getString("saveButtonToolTipText"));
    UIManager.put("FileChooser.openButtonToolTipText", res.getString("openButtonToolTipText"));
    UIManager.put("FileChooser.cancelButtonToolTipText", res.getString("cancelButtonToolTipText"));

    Vector listeners;

    // Listeners are copied under the same lock that add and remove use, then called outside it. A
    // listener can therefore register or unregister during notification without changing this
    // pass.
    synchronized (this) {
    	listeners = (Vector) (listenerList.clone());
	}

	int size = listeners.size();
    for (int i = 0; i < size ; i++) {
  	  LocaleChangeListener listener = (LocaleChangeListener) listeners.elementAt(i);
        listener.localeChanged(e);
    }
  }
  
  /**
   * Changes only the locale field and notifies no listeners. Any value other than 0, 1 or 3
   * selects Locale.JAPAN, whereas the constructor falls back to Locale.US.
   */
  public void resetLocale(short choice) {
  	    if (choice == ENGLISH)
  		  locale = Locale.US;
  		else if (choice == CHINESE)
  		  locale = Locale.TAIWAN;
  		else if (choice == CHINA)
          locale = Locale.CHINA;
  		else
		  locale = Locale.JAPAN;
  	  }
  
  /**
   * Compares with equals and returns english for any locale not listed.
   */
  public static String getLanguage()
  {
    if( getLocale().equals( Locale.US ) )
      return new String( "english" );

	if(getLocale().equals(Locale.TAIWAN))
		return  new String ("chinese");

	if(getLocale().equals(Locale.JAPAN))
		return new String ("japanese");

	if(getLocale().equals(Locale.CHINA))
		return new String ("china");
      
    return new String("english");
  }
  
  public static short getLanguageChoice()
  {
    if (getLocale().equals(Locale.TAIWAN))
      return CHINESE;

    if (getLocale().equals(Locale.US))
      return ENGLISH;

    if (getLocale().equals(Locale.JAPAN))
      return JAPANESE;

    if (getLocale().equals(Locale.CHINA))
      return CHINA;

    return ENGLISH;
  }

  /**
   * Compares by identity, so only the Locale constants themselves match; an equal Locale built
   * elsewhere gives en.
   */
  public static String getErrlcode() {
	  Locale currentLocale = getLocale();
	  if (currentLocale == Locale.TAIWAN) return "zh_TW";
	  if (currentLocale == Locale.CHINA) return "zh_CN";
      if (currentLocale == Locale.JAPAN) return "ja";
  	  return "en";
  }
}
