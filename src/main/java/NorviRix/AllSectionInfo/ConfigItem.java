/*
 * Binds one configuration keyword to a Swing component, or a group of them, and moves its value
 * between a baseline and the widget. A style code picks the branch in every switch and fixes the
 * shape comp must have; the casts are unchecked, so a mismatched style throws ClassCastException.
 * The baseline origValue is loaded by resetValue, setValue or initDefaultValue, and initComponent
 * pushes it into the widget. isChanged compares the widget against that baseline. saveChange
 * writes the widget state into a JdmConfig through insertPara or procDelete, and getStringValue
 * reads the same state back as text.
 */
package NorviRix.AllSectionInfo;

import NorviRix.AllSectionInfo.charset.CharSetEncodingPanel;
import NorviRix.ConfigDateTimeObject;
import NorviRix.ConfigFilePathField;
import NorviRix.ConfigTimeIntervalObject;
import NorviRix.Preferences.Preferences;

import zenvedex.JdmConfig;
import zenvedex.Logical_file;
import zenvedex.String_array;
import zenvedex.comp.ReflectionAction;
import zenvedex.textField.CharField;
import zenvedex.textField.CharPasswordField;
import zenvedex.textField.IntegerRangeField;
import zenvedex.textField.IpAddressField;

import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Wrap the GUI component and its configuration keyword, so
 * that we can pick about saving, initialize or check the user change for the
 * field.
 *
 */

public class ConfigItem
{
    /**
     * Style codes, each selecting one branch in initComponent, saveChange, isChanged and
     * getStringValue. The comp shapes in the code are: JCheckBox for CHECKBOX, a JComboBox whose
     * stored value is an index for COMBOBOX, and a Hashtable from value string to JRadioButton for
     * RADIOBUTTON. MIXED_FILE uses Object[] {CharField, IntegerRangeField}. SLIDER2 uses Object[]
     * {first JRadioButton, second JRadioButton, IntegerRangeField}. COMPSTYLE_OTHER has no branch,
     * so every switch falls to its default for it.
     */
    public final static short COMPSTYLE_OTHER          = -1;
    public final static short COMPSTYLE_CHECKBOX       = 0;
    public final static short COMPSTYLE_COMBOBOX       = 1;
    public final static short COMPSTYLE_DATE_TIME      = 2;
    public final static short COMPSTYLE_FILE           = 3;
    public final static short COMPSTYLE_INTERVAL_TIME  = 4;
    public final static short COMPSTYLE_MIXED_FILE     = 5;
    public final static short COMPSTYLE_RADIOBUTTON    = 6;
    public final static short COMPSTYLE_SLIDER         = 7;
    public final static short COMPSTYLE_PASSWORD       = 8;
    public final static short COMPSTYLE_MULTI_FILES    = 9;
    public final static short COMPSTYLE_CHARFIELD      = 10;
    public final static short COMPSTYLE_COMBOBOX2      = 11;
    public final static short COMPSTYLE_SLIDER2        = 12;
    public final static short COMPSTYLE_CHARFIELD2     = 13;
    public final static short COMPSTYLE_COMBOBOX3      = 14;
    public final static short COMPSTYLE_COMBOBOX4      = 15;
    public final static short COMPSTYLE_IPFIELD        = 16;

    /**
     * Keyword tested at the start of resetValue, setValue, initComponent, isChanged and
     * getStringValue.
     */
    private final static String DEBUGKEYWORD = "db_ltimo";

    /**
     * Base keyword, also shown as the tooltip; saveChange may put a prefix in front of it only for
     * the write.
     */
    private String keyword = null;
    /**
     * The widget or widget group; its actual type must agree with style (see the style constants).
     */
    private Object comp = null;
    private Object defaultValue = null;    // a default value of the field - used if the value is existing in configuration file
    /**
     * Baseline for change detection and widget initialisation; it may hold a String, Integer,
     * String_array or Logical_file, depending on where it was loaded from, and getOrigValue
     * converts it on demand.
     */
    private Object origValue = null;       // it should be typed object
    /**
     * The constructor always overwrites this initial value.
     */
    short style = ConfigItem.COMPSTYLE_CHECKBOX;

    /**
     * Conversion selectors for getOrigValue; TYPE_ORIGINAL returns the stored object untouched.
     */
    public final static int TYPE_ORIGINAL = -1;
    public final static int TYPE_STRING = 0;
    public final static int TYPE_INTEGER = 1;
    public final static int TYPE_BOOLEAN = 2;

    /**
     * The baseline starts as null; call resetValue, setValue or initDefaultValue before
     * initComponent or isChanged.
     */
    public ConfigItem( String keyword, Object comp, Object defaultValue, short style ) {
        this.keyword = keyword;
        this.comp = comp;
        this.defaultValue = defaultValue;
        this.style = style;

        // to add radioButton listener...
        // if the component style is checkBox, the comp is an instance of JCheckBox...

        if( style == COMPSTYLE_SLIDER2 )    // I confirmed that the "comp" is Object[]...
        {
            ((JRadioButton)((Object[])comp)[0]).addActionListener( new ReflectionAction(this, "radioButton_actionPerformed") );
            ((JRadioButton)((Object[])comp)[1]).addActionListener( new ReflectionAction(this, "radioButton_actionPerformed") );
        }

        // Runs after all fields are assigned because it reads comp, style and keyword.
        setToolTipText();
    }

    /**
     * Puts the keyword as tooltip on the component itself or on each JComponent inside a radio
     * Hashtable or an Object[] group; other non-JComponent comps get no tooltip.
     */
    private void setToolTipText()
    {
        if( comp instanceof JComponent )
            ((JComponent)comp).setToolTipText( keyword );
        else
        {
            if( style == COMPSTYLE_RADIOBUTTON )
            {
                // Iterates the values, not the keys, because the buttons are stored as values.
                Enumeration e = ((Hashtable)comp).elements();
                Object obj = null;
                while( e.hasMoreElements() )
                {
                    obj = e.nextElement();  // obj is a JRadioButton
                    if( obj instanceof JComponent )
                        ((JComponent)obj).setToolTipText( keyword );
                }
            }else if( style == COMPSTYLE_SLIDER2 || style == COMPSTYLE_MIXED_FILE )
            {
                // Both SLIDER2 and MIXED_FILE keep their parts in an Object[]; entries that are
                // not JComponents are skipped.
                Object[] comps = (Object[])comp;
                for( int i=0; i<comps.length; i++ )
                    if( comps[i] instanceof JComponent )
                        ((JComponent)comps[i]).setToolTipText( keyword );
            }
        }
    }

    public String getKeyword()
    {
        return keyword;
    }

    /**
     * Only the baseline is restored to defaultValue; the widget keeps showing its value until
     * initComponent runs.
     */
    public void resetValue()
    {
        if( keyword.compareTo(DEBUGKEYWORD) == 0 )
        {
            int debug = 0;
        }

        origValue = defaultValue;
    }

    /**
     * Replaces the baseline without touching the widget, so a later isChanged compares the widget
     * against this value.
     */
    public void setValue( Object value )
    {
        if( keyword.compareTo(DEBUGKEYWORD) == 0 )
        {
            int debug = 0;
        }

        origValue = value;
    }
    
    public short getStyle(){

    	return style;
    }


    /**
     * Returns null when origValue is null, when a conversion fails, or for an unknown type code.
     */
    public Object getOrigValue( int type )
    {
        switch( type )
        {
            case TYPE_STRING:
                if( origValue != null )
                {
                    // Strings pass through; other objects use toString, e.g. Integer 3 becomes
                    // "3".
                    if( origValue instanceof String )
                        return (String)origValue;

                    return origValue.toString();
                }

                break;

            case TYPE_INTEGER:
                if( origValue != null )
                {
                    // An Integer passes through; anything else is parsed from its string form, so
                    // "12" gives 12, while "abc" prints a message and falls to the final null.
                    if( origValue instanceof Integer )
                        return (Integer)origValue;

                    try
                    {
                        // The recursive TYPE_STRING call always yields a String here because
                        // origValue is non-null, so the cast holds.
                        return Integer.valueOf( (String)getOrigValue(TYPE_STRING) );
                    }
                    catch( Exception e )
                    {
                        System.out.println( "the value " + origValue + " for keyword " + keyword + " is not integer" );
                    }
                }
                break;

            case TYPE_BOOLEAN:
                // this one is for checkBox...
                if( style == COMPSTYLE_CHECKBOX && origValue != null )
                {
                    String value = (String)getOrigValue(TYPE_STRING);
                    if( value.equalsIgnoreCase("0") )
                        return Boolean.FALSE;
                    if( value.equalsIgnoreCase("1") )
                        return Boolean.TRUE;

                    // default... the value is false
                    return Boolean.FALSE;

                }else
                {
                    // something is wrong here...
                    System.err.println( "It's not checkbox component." );
                }
                break;

            case TYPE_ORIGINAL:
                return origValue;
        }

        return null;
    }

    /**
     * Copies the baseline into the widget according to style; it reads origValue only and does not
     * record the widget's previous state.
     */
    public void initComponent()
    {
        if( keyword.compareTo(DEBUGKEYWORD) == 0 )
        {
            int debug = 0;
        }

        switch( style )
        {
            case COMPSTYLE_CHECKBOX:
                ((JCheckBox)comp).setSelected( (Boolean)getOrigValue(TYPE_BOOLEAN) );
                break;

            // The baseline is an index; a null or non-numeric baseline leaves the current
            // selection untouched.
            case COMPSTYLE_COMBOBOX:
                Integer index = (Integer)getOrigValue(TYPE_INTEGER);
                if( index != null )
                    ((JComboBox)comp).setSelectedIndex( index );

                break;

            // These composite objects receive the string form and do their own parsing.
            case COMPSTYLE_DATE_TIME:
                ((ConfigDateTimeObject)comp).setInitValue( getOrigValue(TYPE_STRING) );
                break;

            case COMPSTYLE_FILE:
                ((ConfigFilePathField)comp).setInitValue( getOrigValue(TYPE_STRING) );
                break;

            case COMPSTYLE_INTERVAL_TIME:
                ((ConfigTimeIntervalObject)comp).setInitValue( getOrigValue(TYPE_STRING) );
                break;

            // Expects the baseline to be a Logical_file: the file name goes into the text part and
            // the page number into the range part.
            case COMPSTYLE_MIXED_FILE:
                Object[] comps = (Object[])comp;
                ((CharField)comps[0]).setInitValue( ((Logical_file)origValue).getFilename() );  // file name
                ((IntegerRangeField)comps[1]).setInitValue( ((Logical_file)origValue).getPagenum() );   // page number
                break;

            case COMPSTYLE_RADIOBUTTON:
            {
            	// The baseline string is used as the Hashtable key; a value with no matching
            	// button leaves the group's selection as it was.
            	String str = (String)getOrigValue(TYPE_STRING);
            	JRadioButton rb = (JRadioButton)((Hashtable)comp).get( str );
            	if( rb != null )
                    rb.setSelected( true );

            	break;
            }

            case COMPSTYLE_SLIDER:
                // The raw baseline is cast to String here rather than converted; a null baseline
                // clears the field with an empty string.
                if( origValue != null )
                	((IntegerRangeField)comp).setInitValue( (String)origValue );
                else
                	((IntegerRangeField)comp).setInitValue( "" );

            	break;

            case COMPSTYLE_PASSWORD:
            	((CharPasswordField)comp).setText( (String)getOrigValue(TYPE_STRING) );
            	break;

            case COMPSTYLE_MULTI_FILES:
                // The table variant writes entry j, trimmed, into row j column 0; rows are neither
                // added nor removed here, and a baseline that is not a String_array leaves the
                // table as it is.
                if( comp instanceof JTable )
                {
                    JTable tb = (JTable)comp;
                    TableModel tm = (TableModel)tb.getModel();
                    if( origValue != null && origValue instanceof String_array )
                    {
                        String_array sa = (String_array)origValue;
                        for( int j=0; j<sa.content.length; j++ )
                            tm.setValueAt( sa.content[j].trim(), j, 0 );

                    }
                }else
                {
                    ((CharField)comp).setText( (String)getOrigValue(TYPE_STRING) );
                }
            	break;

            case COMPSTYLE_CHARFIELD:
                ((CharField)comp).setText( (String)getOrigValue(TYPE_STRING) );
                ((CharField)comp).setCaretPosition( 0 );
                break;

            case COMPSTYLE_COMBOBOX2:
                // The raw baseline is tried first and, for strings, its upper-case form second,
                // e.g. "utf-8" then "UTF-8"; a non-editable JComboBox ignores an item that is not
                // in its list, so whichever form matches stays selected.
                Object object = getOrigValue(TYPE_ORIGINAL);
            	((JComboBox)comp).setSelectedItem( object );
                if( object instanceof String )
                	((JComboBox)comp).setSelectedItem( ((String)object).toUpperCase() );
            	break;

            case COMPSTYLE_SLIDER2:     // this one is okay to get the component in Object []
            	comps = (Object[])comp;
            	// Any baseline other than "0" selects the second button and fills the field, e.g.
            	// "30" selects comps[1] and shows 30; "0" or null selects the first button and
            	// leaves the field unchanged.
            	if( origValue != null && ((String)origValue).equalsIgnoreCase("0") == false )
            	{
            		((JRadioButton)comps[1]).setSelected( true );
                	((IntegerRangeField)comps[2]).setInitValue( (String)origValue );
            	}else
            		((JRadioButton)comps[0]).setSelected( true );

                // need call this *radioButton_actionPerformed* to update the *enable/disable* status...
                radioButton_actionPerformed( null );
            	break;

            case COMPSTYLE_CHARFIELD2:
                // A String_array baseline is shown through toDisplay; any other baseline clears
                // the field.
                if( origValue != null && origValue instanceof String_array )
                {
                    ((CharField)comp).setText( ((String_array)origValue).toDisplay() );
                	((CharField)comp).setCaretPosition( 0 );
                }else
                    ((CharField)comp).setText( null );
            	break;

            case COMPSTYLE_COMBOBOX3:
                // The upper-cased baseline is looked up in charSetArrayList, and the list position
                // is used as the combo index, so the combo items must be in the same order as that
                // list; a miss prints a message and keeps the selection.
                Object obj = getOrigValue(TYPE_STRING);
                int index1 =  CharSetEncodingPanel.charSetArrayList.indexOf(((String)obj).toUpperCase());
                if(index1!=-1)
                {
                    ((JComboBox)comp).setSelectedIndex(index1);
                }else
                {
                    System.out.println("can not find "+obj);
                }
                break;
            case COMPSTYLE_COMBOBOX4:

            	// Unlike the COMBOBOX3 branch, the value is normalised with parseCharSetString
            	// rather than upper-cased, then looked up in errCharSetArrayList, whose order must
            	// match the combo's items.
            	Object errobj =getOrigValue(TYPE_STRING);
            	String errCharSetStr = (String)errobj;
            	errCharSetStr = CharSetEncodingPanel.parseCharSetString(errCharSetStr);
            	int errindex1 =  CharSetEncodingPanel.errCharSetArrayList.indexOf(errCharSetStr);
            	if(errindex1!=-1)
            	{
            		((JComboBox)comp).setSelectedIndex(errindex1);
            	}else
            	{
            		System.out.println("can not find "+errobj);
            	}
            	break;
            case COMPSTYLE_IPFIELD:
                ((IpAddressField)comp).setText( (String)getOrigValue(TYPE_STRING) );
            	break;
            default:
                break;
        }

    }

    /**
     * Writes under the unprefixed keyword.
     */
    public void saveChange( JdmConfig config )
    {
        saveChange( config, null );
    }

    /*
     * Save the change to the file...
     *
     * If something is changed, the updated or deleted configuration item will
     * be in the JdmConfig's array list. Then it will be handled when the
     * JdmConfig instance is used go write the configuration information to
     * the file...
     */
    public void saveChange( JdmConfig config, String prefix )
    {
        // rc stays 0 for styles that write nothing, such as the default branch or a radio group
        // with no selected button.
        int rc = 0;
        String str = null;
        // A local copy, so the prefix changes only this write and never the stored keyword; with
        // prefix "p_" and keyword "abc", the write goes to "p_abc".
        String keyword = this.keyword;
        if( prefix != null )
            keyword = prefix + keyword;     // sticking to the real config file...
        System.out.println( "saving " + keyword);
        switch( style )
        {
            case COMPSTYLE_CHECKBOX:
                // Writes "1" or "0", the same text that getOrigValue TYPE_BOOLEAN decodes.
                rc = config.insertPara( keyword, ((JCheckBox)comp).isSelected() ? "1" : "0", 4096 );
                break;

            case COMPSTYLE_COMBOBOX:
                // Saved as a decimal string so TYPE_INTEGER can parse it back; with nothing
                // selected, getSelectedIndex gives -1 and "-1" is written.
                int i = ((JComboBox)comp).getSelectedIndex();
                rc = config.insertPara( keyword, Integer.toString(i), 4096 );
                break;

            case COMPSTYLE_DATE_TIME:
                // Composite objects write themselves, using the prefixed keyword.
                rc = ((ConfigDateTimeObject)comp).save( config, keyword );
                break;

            case COMPSTYLE_FILE:
                rc = ((ConfigFilePathField)comp).save(config, keyword);
                break;

            case COMPSTYLE_INTERVAL_TIME:
                rc = ((ConfigTimeIntervalObject)comp).save( config, keyword );
                break;

            case COMPSTYLE_MIXED_FILE:
                Object[] comps = (Object[])comp;

                String filename = ((CharField)comps[0]).getText().trim();
                String pagenum = ((IntegerRangeField)comps[1]).getStringValue();

                // An empty name after trimming removes the entry instead of writing it.
                if( filename.length() == 0 )    // to delete the configuration information...
                {
                    rc = config.procDelete( keyword, 0 );
                    break;      // end of case
                }

                // Because the name is trimmed, any space must come after the first character, so
                // every name that contains a space is quoted: "my file.txt" with page "2" becomes
                // "\"my file.txt\" 2".
                if( filename.indexOf(' ') > 0 )
                    str = "\"" + filename + "\"";
                else
                    str = filename;

                // A null page value leaves the name alone.
                if( pagenum != null )
                    str += " " + pagenum;

                rc = config.insertPara( keyword, str, 4096 );
                break;

            case COMPSTYLE_RADIOBUTTON:
                // Finds the selected button by scanning the keys; a selected "others" key deletes
                // the entry, and any other selected key is written as the value.
                Enumeration e = ((Hashtable)comp).keys();
                JRadioButton rb = null;
                while( e.hasMoreElements() )
                {
                    str = (String)e.nextElement();
                    rb = (JRadioButton)((Hashtable)comp).get(str);

                    if( rb.isSelected() )
                    {
                        if( str.compareTo("others") == 0 )  // this means nothing should be set to defaut value...
                        {
                            rc = config.procDelete( keyword, 0 );       // delete the item...
                            break;      // finish the loop...
                        }

                        rc = config.insertPara( keyword, str, 4096 );
                        // This break only leaves the while loop; the break after the loop ends the
                        // case.
                        break;      // finish the loop for case COMPSTYLE_RADIOBUTTON
                    }
                }
                break;

            case COMPSTYLE_SLIDER:
                str = ((IntegerRangeField)comp).getStringValue();
                // A null field value deletes the entry rather than writing an empty one.
                if( str == null )
                    rc = config.procDelete( keyword, 0 );
                else
                    rc = config.insertPara( keyword, str, 4096 );
                break;

            case COMPSTYLE_PASSWORD:
            	str = ((CharPasswordField)comp).getValue().toString();

            	// An empty password deletes the entry.
            	if( str == null || str.length() == 0 )
            		rc = config.procDelete( keyword, 0 );
            	else
                    rc = config.insertPara( keyword, str, 4096 );

            	break;

            case COMPSTYLE_MULTI_FILES:
                if( comp instanceof JTable )
                {
                    JTable tb = (JTable)comp;

                    TableModel tm = (TableModel)tb.getModel();

                    // An empty table deletes the entry; otherwise column 0 of every row is
                    // collected, and each cell must be a String for the cast to hold.
                    if( tm.getRowCount() <= 0 )
                    {
                        rc = config.procDelete( keyword, 0 );
                        break;
                    }

                    String[] sa = new String[tm.getRowCount()];
                    for( int j=0; j<sa.length; j++ )
                        sa[j] = (String)tm.getValueAt( j, 0 );

                    String_array sa2 = new String_array( sa );
                    // Uses the same 53504 code that initDefaultValue passes when it reads
                    // multi-file entries.
                    rc = config.insertPara( keyword, sa2, 53504 );

                }else
                {
                    // The text-field variant saves plain text, and empty text deletes the entry.
                    str = ((CharField)comp).getText();

                    if( str == null || str.length() == 0 )
                        rc = config.procDelete( keyword, 0 );
                    else
                        rc = config.insertPara( keyword, str, 4096 );
                }
                break;

            case COMPSTYLE_CHARFIELD:
            	str = ((CharField)comp).getText();

                if( str == null || str.length() == 0 )
                    rc = config.procDelete( keyword, 0 );
                else
                    rc = config.insertPara( keyword, str, 4096 );
            	break;

            case COMPSTYLE_COMBOBOX2:
                // The selected item's own text is saved, so an upper-case item chosen by
                // initComponent is written in upper case.
                rc = config.insertPara( keyword, ((JComboBox)comp).getSelectedItem().toString(), 4096 );
            	break;

            case COMPSTYLE_SLIDER2:
            	comps = (Object[])comp;

            	// When the first button is selected, getStringValue returns "0", so "0" is
            	// written; otherwise the field's value is saved, or the entry is deleted when that
            	// value is null.
            	if( ((JRadioButton)comps[0]).isSelected() ) // the option is closed/unchecked
            		rc = config.insertPara( keyword, getStringValue(), 4096 );
            	else
            	{
            		str = ((IntegerRangeField)comps[2]).getStringValue();
                    if( str == null )
                        rc = config.procDelete( keyword, 0 );
                    else
                        rc = config.insertPara( keyword, str, 4096 );
            	}
            	break;

            case COMPSTYLE_COMBOBOX3:

                // The combo index is mapped through charSetArrayList; the list's first entry
                // counts as "no setting" and is deleted, compared without regard to case, and any
                // other name is written.
                int objSelectedIndex = ((JComboBox)comp).getSelectedIndex();
                String selectItem = (String) CharSetEncodingPanel.charSetArrayList.get(objSelectedIndex);
                if(selectItem.equalsIgnoreCase((String) CharSetEncodingPanel.charSetArrayList.get(0)))
                {
                    rc = config.procDelete( keyword, 0 );
                }
                else
                {
                    rc = config.insertPara( keyword, selectItem, 4096 );
                }
            	break;

            case COMPSTYLE_COMBOBOX4:

            	// Same scheme as COMBOBOX3, but using errCharSetArrayList.
            	int errobjSelectedIndex = ((JComboBox)comp).getSelectedIndex();
            	String errselectItem = (String) CharSetEncodingPanel.errCharSetArrayList.get(errobjSelectedIndex);
            	if(errselectItem.equalsIgnoreCase((String) CharSetEncodingPanel.errCharSetArrayList.get(0)))
            	{
            		rc = config.procDelete( keyword, 0 );
            	}
            	else
            	{
            		rc = config.insertPara( keyword, errselectItem, 4096 );
            	}
            	break;

            case COMPSTYLE_IPFIELD:

            	str = ((IpAddressField)comp).getText();

                if( str == null || str.length() == 0 )
                    rc = config.procDelete( keyword, 0 );
                else
                    rc = config.insertPara( keyword, str, 4096 );
        	    break;
            default:
                break;
        }

        // Failures are only printed; the caller gets no result code.
        if( rc != 0 )
            System.out.println( "fail to update " + keyword );

    } // end of function saveChange()

    /**
     * Compares the current widget state with the baseline according to style; styles without a
     * branch, and cases where a baseline lookup misses, report false.
     */
    public boolean isChanged()
    {
        boolean isChanged = false;

        if( keyword.compareTo(DEBUGKEYWORD) == 0 )
        {
            int debug = 0;
        }

        switch( style )
        {
            case COMPSTYLE_CHECKBOX:

                // The widget state is compared with the decoded "1"/"0" baseline.
                isChanged = ((JCheckBox)comp).isSelected() != (Boolean)getOrigValue(TYPE_BOOLEAN);
                break;

            case COMPSTYLE_COMBOBOX:

                // if the component is disabled, we shall not let the combox
                // report to be changed.
                if(!((JComboBox)comp).isEnabled())
                {
                    isChanged = false;
                } else
                {
                    Integer bigI = (Integer) getOrigValue(TYPE_INTEGER);
                    if (bigI != null) isChanged = (((JComboBox) comp).getSelectedIndex() != bigI.intValue());
                }
                break;

            case COMPSTYLE_DATE_TIME:
                // These composite objects track their own changes.
                isChanged = ((ConfigDateTimeObject)comp).isChanged();
                break;

            case COMPSTYLE_FILE:
                isChanged = ((ConfigFilePathField)comp).isChanged();
                break;

            case COMPSTYLE_INTERVAL_TIME:
                isChanged = ((ConfigTimeIntervalObject)comp).isChanged();
                break;

            case COMPSTYLE_MIXED_FILE:
            {
                Object[] comps = (Object[])comp;

                // A changed name is enough to report a change; otherwise the page field decides.
                if( (isChanged = ((CharField)comps[0]).isChanged()) == true )       // filename is changed...
                    break;      // break case
                isChanged = ((IntegerRangeField)comps[1]).isChanged();
                break;

            } // end of case COMPSTYLE_MIXED_FILE

            case COMPSTYLE_RADIOBUTTON:
            {
                // first, get the select radio button...
                String str = (String)getOrigValue(TYPE_STRING);
                // A baseline with no matching key maps to the "others" button; e.g. a baseline
                // "abc" with "others" selected counts as unchanged. If neither button exists, the
                // result is false.
                JRadioButton rb = (JRadioButton)((Hashtable)comp).get( str );
                if( rb == null )
                    rb = (JRadioButton)((Hashtable)comp).get( "others" );
                if( rb != null )
                {
                    isChanged = rb.isSelected() ? false : true;
                }
                break;

            } // end of case COMPSTYLE_RADIOBUTTON

            case COMPSTYLE_SLIDER:

                isChanged = ((IntegerRangeField)comp).isChanged();
                break;

            case COMPSTYLE_PASSWORD:
            {
            	String current = ((CharPasswordField)comp).getValue().toString();
            	String original = (String)getOrigValue(TYPE_STRING);

            	// Reports a change when the values differ or exactly one side is null.
            	if( (current != null && original != null && current.compareTo(original) != 0) ||
            		(current != null && original == null) || (current == null && original != null) )
            		isChanged = true;

            	break;
            }

            case COMPSTYLE_MULTI_FILES:
                if( comp instanceof JTable )
                {
                    JTable tb = (JTable)comp;

                    TableModel tm = (TableModel)tb.getModel();
                    // The table is compared only against a String_array baseline: a different row
                    // count is a change, and otherwise each stored entry is compared with column 0
                    // of the same row until the first difference.
                    if( origValue != null && origValue instanceof String_array )
                    {
                        String_array sa = (String_array)origValue;
                        isChanged = tm.getRowCount() != sa.content.length;
                        for( int j=0; !isChanged && j<sa.content.length; j++ )
                        {
                            if( sa.content[j].compareTo((String)tm.getValueAt( j, 0 )) != 0 )
                            {
                                isChanged = true;
                                break; // if one is different, it must be changed
                            }
                        }

                    }
                }else
                {
                    // With no baseline, an empty field counts as unchanged, e.g. "" gives false
                    // and "a" gives true; with a baseline, any textual difference counts.
                    String current = ((CharField)comp).getText();
                    String original = (String)getOrigValue(TYPE_STRING);
                    if( (current != null && (original == null ? current.length() > 0 : current.compareTo(original) != 0)) ||
                        (original != null && original.compareTo(current) != 0))

                        isChanged = true;
                }
                break;

            case COMPSTYLE_CHARFIELD:
            {
                String current = ((CharField)comp).getText();
                String original = (String)getOrigValue(TYPE_STRING);
                if( (current != null && (original == null ? current.length() > 0 : current.compareTo(original) != 0)) ||
                    (original != null && original.compareTo(current) != 0))

                    isChanged = true;
                break;
            }

            case COMPSTYLE_COMBOBOX2:
            {
                Object OTmpItem = ((JComboBox)comp).getSelectedItem();
                Object OTmpOrinal = getOrigValue(TYPE_ORIGINAL);
                // The equals result is replaced by a comparison that ignores case whenever the
                // selected item is a String, so baseline "utf-8" against item "UTF-8" counts as
                // unchanged.
                isChanged = OTmpItem.equals(OTmpOrinal) ? false : true;
                // need fix below because the encoding is not in the combox.
                if( OTmpItem instanceof String )
                {
                    isChanged = ((String)OTmpItem).equalsIgnoreCase((String)OTmpOrinal) ? false : true;
                }
                break;
            }

            case COMPSTYLE_SLIDER2:
            {
                Object comps[] = (Object[])comp;
                // With a baseline other than "0", clearing the second button is a change; if it is
                // still selected, the field's own change tracking decides. With "0" or null, the
                // item changed only if the first button is no longer selected, e.g. baseline "30"
                // with the first button selected gives true.
                if( origValue != null && ((String)origValue).equalsIgnoreCase("0") == false )
                {
                    isChanged = ((JRadioButton)comps[1]).isSelected() ? false : true;
                    if( isChanged ) // option was checked/opened before, now it's unchecked/closed???
                        break;      // break case
                	isChanged = ((IntegerRangeField)comps[2]).isChanged();
                }else
                    isChanged = ((JRadioButton)comps[0]).isSelected() ? false : true;
                break;

            } // end of case COMPSTYLE_SLIDER2

            case COMPSTYLE_CHARFIELD2:
            {
                // The String_array baseline is compared through its toDisplay text, the same text
                // initComponent showed; without such a baseline, any non-empty text counts as a
                // change.
                if( origValue != null && origValue instanceof String_array )
                {
                    String original = ((String_array)origValue).toDisplay();
                    String current = ((CharField)comp).getText();
                    if( original.compareTo(current) != 0 )
                        isChanged = true;
                }else
                {
                    String current = ((CharField)comp).getText();
                    isChanged = current.length() > 0;
                }
                break;
            } // end of case COMPSTYLE_CHARFIELD2

            case COMPSTYLE_COMBOBOX3:
            {
                Object selectedOrinal = getOrigValue(TYPE_STRING);
                // Indices are compared rather than names; a baseline that is not in the list
                // prints a message and reports no change.
                int selectedOrinalIndex = CharSetEncodingPanel.charSetArrayList.indexOf(((String)selectedOrinal).toUpperCase());  // Convert: lowercase to uppercase
                int selectedNowIndex =   ((JComboBox)comp).getSelectedIndex();
                if(selectedOrinalIndex!=-1)
                {
                    isChanged = selectedOrinalIndex==selectedNowIndex ? false : true;
                }else
                {
                    System.out.println("can not find "+selectedOrinal);
                }
                break;
            }

            case COMPSTYLE_COMBOBOX4:
            {
            	Object errselectedOrinal = getOrigValue(TYPE_STRING);
            	String errselectedOrinalStr = (String)errselectedOrinal;
            	// The baseline is normalised the same way initComponent does, so both methods
            	// resolve the same index.
            	errselectedOrinalStr = CharSetEncodingPanel.parseCharSetString(errselectedOrinalStr);
            	int errselectedOrinalIndex = CharSetEncodingPanel.errCharSetArrayList.indexOf(errselectedOrinalStr);

            	int errselectedNowIndex =   ((JComboBox)comp).getSelectedIndex();
            	if(errselectedOrinalIndex!=-1)
            	{
            		isChanged = errselectedOrinalIndex==errselectedNowIndex ? false : true;
            	}else
            	{
            		System.out.println("can not find "+errselectedOrinal);
            	}
            	break;
            }
            case COMPSTYLE_IPFIELD:
            {
                String current = ((IpAddressField)comp).getText();
                String original = (String)getOrigValue(TYPE_STRING);
                if( (current != null && (original == null ? current.length() > 0 : current.compareTo(original) != 0)) ||
                    (original != null && original.compareTo(current) != 0))

                    isChanged = true;
                break;
            }
            default:
                break;

        } // end of switch...

        return isChanged;
    }


    /**
     * Enables the SLIDER2 value field only while comps[1] is selected; the event is not read,
     * which lets initComponent pass null. For the keyword "db_bkful" it returns without touching
     * the field.
     */
    public void radioButton_actionPerformed(ActionEvent e) {
    	if( keyword.equalsIgnoreCase("db_bkful") )
    		return;

    	JRadioButton radioButton = (JRadioButton)((Object[])comp)[1];
		IntegerRangeField textField = (IntegerRangeField)((Object[])comp)[2];
		// the value field is enabled only while the second option is selected
		textField.setEnabled(radioButton.isSelected());
	}


    /**
     * Get the current string value of the component
     */
    public String getStringValue()
    {
        if( keyword.compareTo(DEBUGKEYWORD) == 0 )
        {
            int debug = 0;
        }

        // Returns the current widget value in the same text form that saveChange writes; styles
        // without a branch here, such as MIXED_FILE, PASSWORD and MULTI_FILES, print a message and
        // return null.
        switch( style )
        {
            case COMPSTYLE_CHECKBOX:

                return ((JCheckBox)comp).isSelected() ? "1" : "0";

            case COMPSTYLE_COMBOBOX:

                return Integer.toString( ((JComboBox)comp).getSelectedIndex() );

            case COMPSTYLE_DATE_TIME:

                return ((ConfigDateTimeObject)comp).getDateTimeText();

            case COMPSTYLE_FILE:

                return ((ConfigFilePathField)comp).getText();

            case COMPSTYLE_INTERVAL_TIME:

                return ((ConfigTimeIntervalObject)comp).getValue();

            case COMPSTYLE_RADIOBUTTON:
            {
                // Returns the key of the selected button; when "others" or no button is selected,
                // the loop ends, the case breaks and the method returns null.
                Enumeration e = ((Hashtable)comp).keys();
                JRadioButton rb = null;
                String str = null;
                while( e.hasMoreElements() )
                {
                    str = (String)e.nextElement();
                    rb = (JRadioButton)((Hashtable)comp).get(str);
                    if( rb.isSelected() )
                    {
                        if( str.compareTo("others") != 0 )
                            return str;
                    }
                }
            }
            break;

            case COMPSTYLE_SLIDER:
                return ((IntegerRangeField)comp).getStringValue();

            case COMPSTYLE_CHARFIELD:
                return ((CharField)comp).getText();

            case COMPSTYLE_COMBOBOX2:
                return ((JComboBox)comp).getSelectedItem().toString();

            case COMPSTYLE_SLIDER2:
            {
                Object[] comps = (Object[])comp;
                // The first button maps to "0", the same value initComponent reads back as "first
                // button selected".
                if( ((JRadioButton)comps[0]).isSelected() == true ) // unchecked...
                    return "0";
                else
                    return ((IntegerRangeField)comps[2]).getStringValue();
            }
            case COMPSTYLE_CHARFIELD2:
                return ((CharField)comp).getText();

            case COMPSTYLE_COMBOBOX3:

               // The selected index is mapped back through charSetArrayList, so the combo must
               // keep that list's order.
               int selectedIndex = ((JComboBox)comp).getSelectedIndex();
               String  charSetEncoding = (String) CharSetEncodingPanel.charSetArrayList.get(selectedIndex);
               return charSetEncoding;

            case COMPSTYLE_COMBOBOX4:
            	int errselectedIndex = ((JComboBox)comp).getSelectedIndex();
            	String  errcharSetEncoding = (String) CharSetEncodingPanel.errCharSetArrayList.get(errselectedIndex);
            	return errcharSetEncoding;
            case COMPSTYLE_IPFIELD:
            	return ((IpAddressField)comp).getText();
            default:
                break;
        }

        System.err.println( "something wrong!" );
        return null;
    }



    /**
     * Reloads the baseline from dmconfig.ini in the currently selected section, using a read code
     * that depends on style. The widget is not updated; call initComponent afterwards. A fresh
     * JdmConfig is opened and closed on every call.
     */
    public void initDefaultValue()
    {
        JdmConfig dmConfig = new JdmConfig();

        // read from the currently selected section
        dmConfig.fileOpen( "dmconfig.ini", Preferences.selectedSection, "r" );

        Object value = null;
        switch( getStyle() )
        {
            case COMPSTYLE_DATE_TIME:
                value = dmConfig.getPara( keyword, 51200 );
                break;

            case COMPSTYLE_FILE:
                value = dmConfig.getPara( keyword, 4096 );
                break;

            case COMPSTYLE_MIXED_FILE:
                value = dmConfig.getPara( keyword, 53760 );
                break;

            case COMPSTYLE_MULTI_FILES:
                value = (String_array)dmConfig.getPara( keyword, 53504 );
                break;

            case COMPSTYLE_CHARFIELD2:
                // For CHARFIELD2 only these two keywords are read; for others the value stays
                // null, so the earlier baseline is kept.
                if( keyword.equalsIgnoreCase("db_bkdir") || keyword.equalsIgnoreCase("db_bkodr") )
                    value = (String_array)dmConfig.getPara( keyword, 53504 );
                break;

            default:
                value = dmConfig.getPara( keyword, 4096 );
                break;
        }

        // A missing entry returns null, so the existing baseline (often the default from
        // resetValue) survives.
        if( value != null )
        {
            // only the original value is updated
            origValue = value;
        }

        dmConfig.fileClose();
    }



}
