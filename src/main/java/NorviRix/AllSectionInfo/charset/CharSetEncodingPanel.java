/*
 * Builds a Swing panel with two drop-down lists, one for the client character set and one for the
 * error-message character set, each beside a localized label. The combo boxes are handed to the
 * configuration layer either through setSectionInfo (an AllSectionInfo) or addComponents (a Vector
 * of ConfigItem). After that, initComponents looks up the registered items by the static KEYS
 * names and asks each for its default. Every combo entry is an inner Option whose text comes from
 * the panel's resource bundle, so localeChanged reloads that bundle before refreshing the labels
 * and options.
 */
package NorviRix.AllSectionInfo.charset;

import NorviRix.AllSectionInfo.AllSectionInfo;
import NorviRix.AllSectionInfo.ConfigItem;
import NorviRix.Preferences.Preferences;

import zenvedex.GuiUt;
import zenvedex.comp.DbaPanel;
import zenvedex.locale.LocaleChangeEvent;
import zenvedex.locale.LocaleChangeListener;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.resource.HelpResourceBundle;
import zenvedex.winlib;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import startup.ToolInfo;

/**
 * 字符集設定面板
 */ 
public class CharSetEncodingPanel extends DbaPanel
                                  implements LocaleChangeListener
{
    private static final long serialVersionUID = -4998118571208929084L;

    /**
     * Holds the client charset ids in exactly the same order as the entries of
     * clientLCodeComboBox, 71 in all, so an index in one selects the same charset in the other. It
     * is filled once by the static block and shared by every instance.
     */
    public static final ArrayList charSetArrayList = new ArrayList();
    /**
     * Holds 15 error-message ids in the same order as errLCodeComboBox. The combo uses "_" between
     * language and charset ("EN_ASCII"), while this list uses "." ("EN.ASCII"), the same form
     * parseCharSetString returns.
     */
    public static final ArrayList errCharSetArrayList = new ArrayList();
    /**
     * Names that initComponents looks up. They must match the names setSectionInfo registers
     * ("db_clilcode", "db_errlcode").
     */
    private static final ArrayList KEYS = new ArrayList();
    
    /**
     * Must stay declared above the combo boxes, because the Option constructors run during field
     * initialization and read res; declared below them, res would still be null there and the
     * first Option would throw.
     */
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle(
        "configproperties.NorviRixRes", LocaleManager.getLocale());

    private JLabel clientLCodeLabel = new JLabel(
        res.getString("Client_LCode_Label"));
    /**
     * Each Option id is a resource key and the combo shows its localized text; keep this list in
     * step with charSetArrayList, since positions correspond.
     */
    private JComboBox clientLCodeComboBox = new JComboBox(
        new Option[]{
        new Option("DEFAULT"),
        new Option("ASCII"), new Option("ISO-8859-1"),
        new Option("ISO-8859-2"), new Option("ISO-8859-3"), new Option("ISO-8859-4"),
        new Option("ISO-8859-5"), new Option("ISO-8859-7"),
        new Option("ISO-8859-9"), new Option("ISO-8859-10"), new Option("ISO-8859-13"),
        new Option("ISO-8859-14"), new Option("ISO-8859-15"), new Option("ISO-8859-16"),
        new Option("KOI8-R"), new Option("KOI8-U"), new Option("KOI8-RU"),
        new Option("CP1250"), new Option("CP1251"), new Option("CP1252"),
        new Option("CP1253"), new Option("CP1254"), new Option("CP1257"),
        new Option("CP850"), new Option("CP866"), new Option("MACROMAN"),
        new Option("MACCENTRALEUROPE"), new Option("MACICELAND"), new Option("MACCROATIAN"),
        new Option("MACROMANIA"), new Option("MACCYRILLIC"), new Option("MACUKRAINE"),
        new Option("MACGREEK"), new Option("MACTURKISH"), new Option("MACINTOSH"),
        new Option("ISO-8859-6"), new Option("ISO-8859-8"), new Option("CP1255"),
        new Option("CP1256"), new Option("CP862"), new Option("MACHEBREW"),
        new Option("MACARABIC"), new Option("SHIFT-JIS"), new Option("EUC-JP"),
        new Option("CP932"), new Option("ISO-2022-JP"), new Option("ISO-2022-JP-1"),
        new Option("ISO-2022-JP-2"), new Option("GBK"), new Option("GB18030"),
        new Option("BIG5"), new Option("EUC-CN"), new Option("EUC-TW"), 
        new Option("CP936"), new Option("CP950"), new Option("EUC-KR"),
        new Option("CP949"), new Option("JOHAB"), new Option("GEORGIAN-ACADEMY"),
        new Option("GEORGIAN-PS"), new Option("KOI8-T"), new Option("PT154"),
        new Option("TIS-620"), new Option("CP874"), new Option("MACTHAI"),
        new Option("MULELAO-1"), new Option("CP1133"), new Option("VISCII"),
        new Option("TCVN"), new Option("CP1258"), new Option("UTF-8")
        });
    private JLabel errLCodeLabel = new JLabel(
        res.getString("Err_LCode_Label"));
    /**
     * Keep these ids in the same order as errCharSetArrayList so that the index of a selection
     * maps to the dotted form.
     */
    private JComboBox errLCodeComboBox = new JComboBox(
        new Option[]{
        new Option("DEFAULT"),
        new Option("EN_ASCII"), new Option("EN_ISO-8859-1"), new Option("EN_ISO-8859-2"),
        new Option("EN_ISO-8859-5"), new Option("EN_ISO-8859-7"), new Option("EN_UTF-8"),
        new Option("JA_SHIFT-JIS"), new Option("JA_EUC-JP"), new Option("JA_UTF-8"),
        new Option("ZH_CN_GBK"), new Option("ZH_CN_GB18030"), new Option("ZH_CN_UTF-8"),
        new Option("ZH_TW_BIG5"), new Option("ZH_TW_UTF-8")
        });

    /**
     * Fixed at construction and read only in jbInit, where true suppresses creation of the header
     * label.
     */
    private boolean fromRunTimeSetting;

    /**
     * Stays null when the panel is built with fromRunTimeSetting true, which is why localeChanged
     * tests it before updating the text.
     */
    private JLabel header = null;

    /**
     * 1.設定客戶端字元集的編碼方式
     * 2.設定錯誤訊息的字元集
     */
    public CharSetEncodingPanel(HelpResourceBundle helpres, String helpid)
    {
        // Delegates with fromRunTimeSetting false, so the header label is created.
        this(helpres, helpid, false);
    }

    public CharSetEncodingPanel(HelpResourceBundle helpres,
        String helpid, boolean fromRunTimeSetting)
    {
        super(helpres, helpid);

        this.fromRunTimeSetting = fromRunTimeSetting;

        // Any exception from jbInit is printed and swallowed, so construction still succeeds but
        // the panel may be only partly laid out.
        try {
            jbInit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    private void jbInit() throws Exception
    {
        //set compnent name
        setName("CharSetEncodingPanel");
        clientLCodeComboBox.setName("CliLcodeComboBox");
        errLCodeComboBox.setName("ErrLcodeComboBox");

        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEtchedBorder());

        // Only this path creates the header and gives it the larger preference font.
        if (! fromRunTimeSetting) {
            header = new JLabel(res.getString(
                "*_All_the_following_setting_are_applied_on_client_end"));
            header.setFont(Preferences.bigFont);
        }
        
        JPanel emptyPanel1 = new JPanel();
        emptyPanel1.setPreferredSize(new Dimension(200, 5));

        JPanel emptyPanel2 = new JPanel();
        emptyPanel2.setPreferredSize(new Dimension(20, 5));

        JPanel emptyPanel3 = new JPanel();
        emptyPanel2.setPreferredSize(new Dimension(20, 20));    

        // The label column sits WEST and the combo column CENTER inside northCenterPanel, so the
        // combos take up the spare width while the labels keep their preferred width. The spacer
        // panels pad the outer edges.
        JPanel northPanel = new JPanel(new BorderLayout());
        JPanel northCenterPanel = new JPanel(new BorderLayout());
        // Both grids are two rows by one column with a 5-pixel vertical gap, so row 0 pairs the
        // client label with the client combo and row 1 pairs the error label with the error combo.
        // The add order below must match across the two grids.
        JPanel labelPanel = new JPanel(new GridLayout(2, 1, 0, 5));
        JPanel comboPanel = new JPanel(new GridLayout(2, 1, 0, 5));

        labelPanel.add(clientLCodeLabel);
        labelPanel.add(errLCodeLabel);

        comboPanel.add(clientLCodeComboBox);
        comboPanel.add(errLCodeComboBox);

        northCenterPanel.add(labelPanel, BorderLayout.WEST);
        northCenterPanel.add(comboPanel, BorderLayout.CENTER);

        northPanel.add(northCenterPanel, BorderLayout.CENTER);
        northPanel.add(emptyPanel1, BorderLayout.EAST);
        northPanel.add(emptyPanel2, BorderLayout.WEST);
        northPanel.add(emptyPanel3, BorderLayout.NORTH);

        // Placed NORTH of this BorderLayout, the block keeps its preferred height instead of
        // stretching to fill the panel.
        this.add(northPanel, BorderLayout.NORTH);
    }

    public void setEnabled(boolean flag)
    {
        // Container.setEnabled does not cascade to children in Swing, so each label and combo is
        // switched explicitly.
        super.setEnabled(flag);
        clientLCodeLabel.setEnabled(flag);
        clientLCodeComboBox.setEnabled(flag);
        errLCodeLabel.setEnabled(flag);
        errLCodeComboBox.setEnabled(flag);
    }

    // 每個ConfigItem自行決定初始值
    public void initComponents(AllSectionInfo allSectionInfo) {
        // Each key must already be registered in allSectionInfo, as setSectionInfo does. If
        // getItem returned null, the call to initDefaultValue would throw a NullPointerException.
        // Each item chooses its own default value.
        Iterator itor = KEYS.iterator();
        ConfigItem item = null;
        while (itor.hasNext()) {
            item = allSectionInfo.getItem( (String) itor.next());
            item.initDefaultValue();
        }
    }


    public void addComponents(Vector ht){
        // These entries use the bare names "clilcode" and "errlcode" with no default (null). They
        // keep the same short codes, 14 and 15, that setSectionInfo pairs with the "db_" names.
        ht.add( new ConfigItem("clilcode", clientLCodeComboBox, null, (short) 14) );
        ht.add( new ConfigItem("errlcode", errLCodeComboBox, null, (short) 15) );

    }

    public void setSectionInfo(AllSectionInfo allSectionInfo)
    {
        // Both defaults are the literal "DEFAULT", which is index 0 in each combo and in each
        // static list.
        String osDefaultClientLCode = "DEFAULT";
        
        String osDefaultErrLCode = "DEFAULT";

        allSectionInfo.add( "db_clilcode", clientLCodeComboBox, osDefaultClientLCode,
            (short) 14);
        allSectionInfo.add( "db_errlcode", errLCodeComboBox, osDefaultErrLCode,
            (short) 15);

    }

    private String getOSDefaultErrLCode() {
        String defStrErrLCode = null;

        if (GuiUt.isWindows()) {
            winlib w = new winlib();
            long[] phKey = new long[1];
            int rc = -1;
            // -2147483646L: HKEY_LOCAL_MACHINE
            if (ToolInfo.isDBMaker) {
                rc = w.OpenKey(-2147483646L,
                        "SOFTWARE\\DBMaker\\5.1\\", phKey);
            }
            else {
                rc = w.OpenKey(-2147483646L,
                        "SOFTWARE\\DBMaster\\5.1\\", phKey);
            }
            byte[] lang = new byte[1024];
            int[] size = new int[1];
            size[0] = 1024;
            // 1: REG_SZ
            rc = w.QueryValue(phKey, "LANG", 1, lang, size);

            defStrErrLCode = new String(lang, 0, size[0]).trim();
            w.CloseKey(phKey);
            if (rc != 0) {
               if (ToolInfo.isDBMaker)
                    System.out.println("can't RegOpenKeyEx SOFTWARE\\DBMaker\\5.1\\");
                else
                    System.out.println("can't RegOpenKeyEx SOFTWARE\\DBMaster\\5.1\\");
                defStrErrLCode = java.util.Locale.getDefault().toString();
            }
        }
        else {
            defStrErrLCode = getLang();
        }
        return defStrErrLCode;
    }

    private String getOSDefaultClientLCode() {
        String defStrCliLCode = null;

        if (GuiUt.isWindows()) {
            java.util.Locale defaultLocale = java.util.Locale.getDefault();
            String defStrLocale = defaultLocale.toString();
            if (defStrLocale.equalsIgnoreCase("zh_CN")) {
                defStrCliLCode = "GBK";
            }
            else if (defStrLocale.equalsIgnoreCase("zh_TW")) {
                defStrCliLCode = "BIG5";
            }
            else if (defStrLocale.equalsIgnoreCase("en_US")) {
                defStrCliLCode = "ASCII";
            }
            else if(defStrLocale.equalsIgnoreCase("ja_JP")){
                defStrCliLCode="SHIFT-JIS";
            }
            else {
                defStrCliLCode = "ASCII";
            }

        }
        else {
            String lang = getLang();
            int beginIndex = lang.indexOf(".");
            if (beginIndex > -1) {
                defStrCliLCode = lang.substring(beginIndex + 1);
            }
            else {
                if(lang.equalsIgnoreCase("zh_CN"))
                    defStrCliLCode = "GBK";
                else if(lang.equalsIgnoreCase("zh_TW"))
                    defStrCliLCode = "BIG5";
                else if(lang.equalsIgnoreCase("en_US"))
                    defStrCliLCode = "ASCII";
                else if(lang.equalsIgnoreCase("ja_JP"))
                    defStrCliLCode = "SHIFT-JIS";
                else
                    defStrCliLCode = "ASCII";
            }

        }
        return defStrCliLCode;
    }

    private String getLang() {
        String lang = null;
        try {
            Process process = null;
            if (GuiUt.isWindows()) {
                process = Runtime.getRuntime().exec("cmd.exe /c set");
            }
            else {
                process = Runtime.getRuntime().exec("env");
            }
            BufferedReader bf = null;
            bf = new BufferedReader(new InputStreamReader(process.
                getInputStream()));
            String line = null;
            while ( (line = bf.readLine()) != null) {
                int startIndex = line.indexOf("=");
                if (startIndex > -1) {
                    String key = line.substring(0, startIndex);
                    if (key.equals("Lang")) {
                        lang = line.substring(startIndex + 1);
                        return lang;
                    }
                }
            }
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        return lang;
    }

    /**
     * Upper-cases the input first, so a null argument throws. With a ".", the language part keeps
     * its region only for ZH_CN and ZH_TW and the charset spelling is normalized. Example:
     * "ja_JP.shift_jis" becomes "JA_JP.SHIFT_JIS", the language is cut to "JA", the charset
     * becomes "SHIFT-JIS", and the result is "JA.SHIFT-JIS".
     */
    public static String parseCharSetString(String inStr) {
        inStr = inStr.toUpperCase();
        String standardCharSet = null;
        int index1 = -1, index2 = -1, index3 = -1;

        if ( (index1 = inStr.indexOf(".")) > -1) { //index 是否有 "."
            String lang = inStr.substring(0, index1);
            String charSet = inStr.substring(index1 + 1);
            if ( (index2 = lang.indexOf("_")) > -1) {
                // Example: "en_US.UTF-8" gives lang "EN_US", which is not ZH_CN or ZH_TW, so it is
                // cut at index2 to "EN", giving "EN.UTF-8". The result is not checked against
                // errCharSetArrayList: "de_DE.UTF-8" yields "DE.UTF-8", which is not one of its
                // entries.
                if (! (lang.equalsIgnoreCase("zh_CN") ||
                       lang.equalsIgnoreCase("zh_TW"))) {
                    lang = lang.substring(0, index2);
                }
            }
            // Both checks run on the upper-cased text, and equalsIgnoreCase lets the lower-case
            // literals still match. Other charsets pass through unchanged.
            if (charSet.equalsIgnoreCase("shift_jis"))
                charSet = "SHIFT-JIS";
            if (charSet.equalsIgnoreCase("euc_jp"))
                charSet = "EUC-JP";
            standardCharSet = lang + "." + charSet;
        }
        else if ( (index3 = inStr.indexOf("_")) > -1) {
            String lang = inStr.substring(0, index3);
            String lang1 = inStr.substring(index3 + 1);
            if (lang.equalsIgnoreCase("en"))
                standardCharSet = "EN.ASCII";
            else if (lang.equalsIgnoreCase("ja"))
                standardCharSet = "JA.SHIFT-JIS";
            else if (lang.equalsIgnoreCase("zh")) {
                if (lang1.equalsIgnoreCase("CN"))
                    standardCharSet = "ZH_CN.GBK";
                if (lang1.equalsIgnoreCase("TW"))
                    standardCharSet = "ZH_TW.BIG5";
            }
        }
        else if (inStr.equalsIgnoreCase("en")) {
            standardCharSet = "EN.ASCII";
        }
        else if (inStr.equalsIgnoreCase("ja")) {
            standardCharSet = "JA.SHIFT-JIS";
        }
        else {
            standardCharSet = "DEFAULT";
        }
        return standardCharSet;
    }

    public void localeChanged(LocaleChangeEvent e)
    {
        // A null event falls back to the locale LocaleManager currently reports.
        if (e == null) {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", LocaleManager.getLocale());
        }
        else {
            res = DBAResourceBundle.getDBAResourceBundle("configproperties.NorviRixRes", e.getLocale());
        }

        // Must run after res is reassigned above, because each Option reloads its text from the
        // outer res.
        comboBoxLocaleChanged(clientLCodeComboBox);
        comboBoxLocaleChanged(errLCodeComboBox);

        clientLCodeLabel.setText(res.getString("Client_LCode_Label"));
        errLCodeLabel.setText(res.getString("Err_LCode_Label"));

        if (header != null) {
            header.setText(res.getString(
                "*_All_the_following_setting_are_applied_on_client_end"));
        }
    }

    private void comboBoxLocaleChanged(JComboBox comboBox)
    {
        // Every item is cast to Option, so adding an item of another type to either combo would
        // make this loop throw ClassCastException.
        int size = comboBox.getItemCount();

        for (int i = 0; i < size; i++) {
            ((Option) comboBox.getItemAt(i)).localeChanged();
        }
    }

    static {

        // Runs once at class load. The insertion order is what ties each index to the matching
        // combo entry, so reordering here without reordering the combo breaks that mapping.
        charSetArrayList.add("DEFAULT");
        charSetArrayList.add("ASCII");
        charSetArrayList.add("ISO-8859-1");
        charSetArrayList.add("ISO-8859-2");
        charSetArrayList.add("ISO-8859-3");
        charSetArrayList.add("ISO-8859-4");
        charSetArrayList.add("ISO-8859-5");
        charSetArrayList.add("ISO-8859-7");
        charSetArrayList.add("ISO-8859-9");
        charSetArrayList.add("ISO-8859-10");
        charSetArrayList.add("ISO-8859-13");
        charSetArrayList.add("ISO-8859-14");
        charSetArrayList.add("ISO-8859-15");
        charSetArrayList.add("ISO-8859-16");
        charSetArrayList.add("KOI8-R");
        charSetArrayList.add("KOI8-U");
        charSetArrayList.add("KOI8-RU");
        charSetArrayList.add("CP1250");
        charSetArrayList.add("CP1251");
        charSetArrayList.add("CP1252");
        charSetArrayList.add("CP1253");
        charSetArrayList.add("CP1254");
        charSetArrayList.add("CP1257");
        charSetArrayList.add("CP850");
        charSetArrayList.add("CP866");
        charSetArrayList.add("MACROMAN");
        charSetArrayList.add("MACCENTRALEUROPE");
        charSetArrayList.add("MACICELAND");
        charSetArrayList.add("MACCROATIAN");
        charSetArrayList.add("MACROMANIA");
        charSetArrayList.add("MACCYRILLIC");
        charSetArrayList.add("MACUKRAINE");
        charSetArrayList.add("MACGREEK");
        charSetArrayList.add("MACTURKISH");
        charSetArrayList.add("MACINTOSH");
        charSetArrayList.add("ISO-8859-6");
        charSetArrayList.add("ISO-8859-8");
        charSetArrayList.add("CP1255");
        charSetArrayList.add("CP1256");
        charSetArrayList.add("CP862");
        charSetArrayList.add("MACHEBREW");
        charSetArrayList.add("MACARABIC");
        charSetArrayList.add("SHIFT-JIS");
        charSetArrayList.add("EUC-JP");
        charSetArrayList.add("CP932");
        charSetArrayList.add("ISO-2022-JP");
        charSetArrayList.add("ISO-2022-JP-1");
        charSetArrayList.add("ISO-2022-JP-2");
        charSetArrayList.add("GBK");
        charSetArrayList.add("GB18030");
        charSetArrayList.add("BIG5");
        charSetArrayList.add("EUC-CN");
        charSetArrayList.add("EUC-TW");
        charSetArrayList.add("CP936");
        charSetArrayList.add("CP950");
        charSetArrayList.add("EUC-KR");
        charSetArrayList.add("CP949");
        charSetArrayList.add("JOHAB");
        charSetArrayList.add("GEORGIAN-ACADEMY");
        charSetArrayList.add("GEORGIAN-PS");
        charSetArrayList.add("KOI8-T");
        charSetArrayList.add("PT154");
        charSetArrayList.add("TIS-620");
        charSetArrayList.add("CP874");
        charSetArrayList.add("MACTHAI");
        charSetArrayList.add("MULELAO-1");
        charSetArrayList.add("CP1133");
        charSetArrayList.add("VISCII");
        charSetArrayList.add("TCVN");
        charSetArrayList.add("CP1258");
        charSetArrayList.add("UTF-8");

        // Same order as errLCodeComboBox, with "." in place of that combo's first "_". For
        // example, "ZH_CN_GBK" in the combo corresponds to "ZH_CN.GBK" here.
        errCharSetArrayList.add("DEFAULT");
        errCharSetArrayList.add("EN.ASCII");
        errCharSetArrayList.add("EN.ISO-8859-1");
        errCharSetArrayList.add("EN.ISO-8859-2");
        errCharSetArrayList.add("EN.ISO-8859-5");
        errCharSetArrayList.add("EN.ISO-8859-7");
        errCharSetArrayList.add("EN.UTF-8");
        errCharSetArrayList.add("JA.SHIFT-JIS");
        errCharSetArrayList.add("JA.EUC-JP");
        errCharSetArrayList.add("JA.UTF-8");
        errCharSetArrayList.add("ZH_CN.GBK");
        errCharSetArrayList.add("ZH_CN.GB18030");
        errCharSetArrayList.add("ZH_CN.UTF-8");
        errCharSetArrayList.add("ZH_TW.BIG5");
        errCharSetArrayList.add("ZH_TW.UTF-8");
        
        // Must equal the names passed to allSectionInfo.add in setSectionInfo, or initComponents
        // will not find the items.
        KEYS.add("db_clilcode");
        KEYS.add("db_errlcode");
    }

    // id 為資源鍵, toString 依目前的 Locale 顯示對應文字
    public class Option
    {
        /**
         * Resource key and charset id; unlike msg, it does not change when the locale changes.
         */
        String id = null;
        /**
         * Cached display text read through the outer panel's res. It is refreshed only when
         * localeChanged is called, so it reflects whichever bundle res held at that moment.
         */
        String msg = null;

        Option(String id)
        {
            this.id = id;
            msg = res.getString(id);
            
        }

        /**
         * The combo box renders this text, so the list shows localized wording while id keeps the
         * underlying value.
         */
        public String toString(){
            return msg;
        }

        public void localeChanged()
        {
            // Reads the outer res at call time, so the panel's localeChanged has to replace res
            // before calling this.
            msg = res.getString(id);
           
        }
    }

}
