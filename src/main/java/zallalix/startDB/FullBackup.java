/*
 * Builds a wizard panel, shown in a DetailDialog, that edits four entries of the StartDBDialog's
 * keys. These are the directory DB_BKODR, a start time DB_FBKTM stored as "<date> <time>", a
 * repeat interval DB_FBKTV stored as "<days>-<hh:mm:ss>", and a three-way choice DB_BKFOM stored
 * as "0", "1" or "2". jbInit lays out the components and then loads each field from dio.keys,
 * falling back to a directory under dio.origkeys.DB_DBDIR. A focus listener on the date field
 * fills in a default time. ok_Button_actionPerformed validates the input, writes the keys back and
 * closes the dialog.
 */
package zallalix.startDB;

import NorviRix.ConfigTimeTextField;

import ElreMex.SmFrame;
import ElreMex.SmHelpButton;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.CommonUt.AbstractWizardPanel;
import zenvedex.CommonUt.DetailDialog;
import zenvedex.CommonUt.EmptyPanel;
import zenvedex.CommonUt.WizardTextArea;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.DateField;
import zenvedex.textField.DateTimeField;
import zenvedex.textField.FilePathField;
import zenvedex.textField.IntegerRangeField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;

public class FullBackup extends AbstractWizardPanel {
    private DBAResourceBundle res =
            DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
                    LocaleManager.getLocale());
    private String title = res.getString("Full_Backup_Setting");
    private DetailDialog    dlg1    = null;
    private StartDBDialog dio = null;
    private FilePathField dir = null;
    /**
     * Date part of DB_FBKTM; when it loses focus holding a date, yyMMHHDateField_focusLost puts
     * 00:00:00 into hhMMSSTimeTextField if that is empty.
     */
    private DateField yyMMHHDateField = new DateField();
    private ConfigTimeTextField hhMMSSTimeTextField = new ConfigTimeTextField();

    /**
     * Time part of DB_FBKTV, paired with dayRangeField.
     */
    private ConfigTimeTextField dayHHMMSSTimeTextField = new ConfigTimeTextField();


    /**
     * These three buttons map in order to the DB_BKFOM values "0", "1" and "2".
     */
    private JRadioButton radioButton1 = new JRadioButton( res.getString("None"));
    private JRadioButton radioButton2 = new JRadioButton( res.getString("System_file_obj"));
    private JRadioButton radioButton3 = new JRadioButton( res.getString("System_and_user_file"));
    /**
     * Day count of DB_FBKTV, built with the limits 366 and 0.
     */
    private IntegerRangeField dayRangeField = new IntegerRangeField( 366, 0);

    /**
     * jbInit both builds the layout and loads values; an exception there is printed and swallowed,
     * which can leave the panel part-built.
     */
    public FullBackup(DetailDialog dlg1, StartDBDialog dio) {
        try {
            this.dlg1 = dlg1;
            this.dio = dio;

            jbInit();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void jbInit() throws Exception {
        // The action is given the handler's name as a string, so the OK and Cancel handler methods
        // must keep exactly these names.
        final DbaButton ok_Button = new DbaButton(new Dimension( 80, 24),
                res.getString("OK"), 'O',
                DBAImageResource.getResource ( getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction( this, "ok_Button_actionPerformed"));

        final DbaButton cancel_Button = new DbaButton(new Dimension( 80, 24),
                res.getString("Cancel"), 'C',
                DBAImageResource.getResource ( getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction( this, "cancel_Button_actionPerformed"));


        final SmHelpButton help_Button = new SmHelpButton();

        // The ButtonGroup makes the radio buttons exclusive, which the if-else chain in
        // ok_Button_actionPerformed relies on to pick one DB_BKFOM value.
        final ButtonGroup group = new ButtonGroup();
        String[] fbktm= new String[2];
        new DateTimeField();
        final JLabel  jlabel2    = new JLabel( res.getString("File_object_backup") + " :");
        final JLabel  jlabel3    = new JLabel( res.getString("Directory_of_previous") + " :");
        final JLabel  jlabel4    = new JLabel( res.getString("Start_time_of_full") + " :");
        final JLabel  jlabel5    = new JLabel( res.getString("Full_backup_daemon") + " :");
        final JLabel  jlabel6    = new JLabel( "yyyy/mm/dd");
        final JLabel  jlabel7    = new JLabel(  "hh:mm:ss");
        final JLabel  jlabel8    = new JLabel(  "days");
        final JLabel  jlabel9    = new JLabel(  "hh:mm:ss");
        final WizardTextArea textArea = new WizardTextArea( title,
                res.getString("The_schedule_must_be"), true);

        dir = new FilePathField( dlg1, null,
                res.getString("Open_Directory"), true);



        yyMMHHDateField.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createBevelBorder(BevelBorder.LOWERED,
                        Color.white, Color.white,
                        new Color(178, 178, 178),
                        new Color(124, 124, 124)),
                BorderFactory.createEmptyBorder(3, 2, 0, 2)));
        yyMMHHDateField.setPreferredSize(new Dimension(70, 24));
        yyMMHHDateField.setHorizontalAlignment( JTextField.CENTER);
        hhMMSSTimeTextField.setPreferredSize(new Dimension(45, 24));
        hhMMSSTimeTextField.setHorizontalAlignment(JTextField.CENTER);
        dayRangeField.setPreferredSize( new Dimension(70, 24));
        dayHHMMSSTimeTextField.setPreferredSize( new Dimension(45, 24));
        dayHHMMSSTimeTextField.setHorizontalAlignment(JTextField.CENTER);
        hhMMSSTimeTextField.setBorder(
                BorderFactory.createLoweredBevelBorder());
        dayHHMMSSTimeTextField.setBorder(
                BorderFactory.createLoweredBevelBorder());
        jlabel4.setPreferredSize(new Dimension(185, 15));
        jlabel5.setPreferredSize(new Dimension(185, 15));
        radioButton1.setPreferredSize(new Dimension(200, 15));
        radioButton2.setPreferredSize(new Dimension(200, 15));
        radioButton3.setPreferredSize(new Dimension(200, 15));

        dir.setBorder(BorderFactory.createLoweredBevelBorder());
        dir.setPreferredSize(new Dimension(250, 24));

        final JPanel panel1    = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
        final JPanel panel2    = new JPanel(new FlowLayout(FlowLayout.LEFT, 15, 0));
        final JPanel panel3    = new JPanel( new FlowLayout( FlowLayout.LEFT, 15, 0));
        final JPanel panel6    =new JPanel(new VerticalFlowLayout(0, 2, 2, true, false));
        final JPanel panel7    =new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel panel9    = new JPanel( new FlowLayout(FlowLayout.LEFT, 0, 0));
        final JPanel panel9_1 = new JPanel( new GridLayout( 1, 4, 2, 0));
        final JPanel panel10 = new JPanel( new  FlowLayout( FlowLayout.LEFT, 0, 0));
        final JPanel panel10_1 = new JPanel( new GridLayout( 1, 4, 2, 0));

        group.add(radioButton1);
        group.add(radioButton2);
        group.add(radioButton3);

        yyMMHHDateField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                yyMMHHDateField_focusLost(e);
            }
        });

        final JPanel panel4    = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        panel4.add(ok_Button);
        panel4.add(new EmptyPanel() );
        panel4.add(cancel_Button);
        panel4.add(help_Button);

        panel7.add(jlabel3);
        panel7.add(dir);


        panel9_1.add( yyMMHHDateField);
        panel9_1.add( jlabel6);
        panel9_1.add( hhMMSSTimeTextField);
        panel9_1.add( jlabel7);
        panel9.add(jlabel4);
        panel9.add( panel9_1);

        panel10_1.add( dayRangeField);
        panel10_1.add( jlabel8);
        panel10_1.add( dayHHMMSSTimeTextField);
        panel10_1.add( jlabel9);
        panel10.add( jlabel5);
        panel10.add( panel10_1);

        panel1.add(radioButton1);
        panel2.add(radioButton2);
        panel3.add( radioButton3);

        panel6.add(panel7);
        panel6.add(panel9);
        panel6.add( panel10);
        panel6.add(jlabel2);
        panel6.add(panel1);
        panel6.add(panel2);
        panel6.add( panel3);

        setImage( DBAImageResource.getResource ( getClass(), "/svrmgrimages/StartDB.jpg" ));
        setTextArea( textArea );
        setButtonBar(panel4);
        setContent( panel6);

        // Used only to build the default directory: a DB_DBDIR of "/srv/db" becomes "/srv/db/old"
        // on a system whose separator is '/'.
        final String separator = System.getProperty( "file.separator");

        SmFrame.frame.enableDialogHelp( this,
                help_Button,
                "wizard_StartDB_FullBackup",
                null);
        // A stored DB_BKODR takes precedence; otherwise the directory is derived from origkeys,
        // not keys.
        if ( this.dio.keys.DB_BKODR != null)
            dir.setText( this.dio.keys.DB_BKODR);
        else
            this.dir.setText( this.dio.origkeys.DB_DBDIR + separator + "old");
        if ( this.dio.keys.DB_FBKTM != null ) {
            String  yyyymmdd;
            String  hhmmss;

            // Entries 0 and 1 of the parsed result fill the date and time fields, matching the
            // "<date> <time>" form that OK writes.
            fbktm = DateTimeField.parseSpaceString( this.dio.keys.DB_FBKTM);
            yyyymmdd = fbktm[0];
            hhmmss = fbktm[1];
            yyMMHHDateField.setText( yyyymmdd);
            hhMMSSTimeTextField.setText( hhmmss);
        }
        if ( this.dio.keys.DB_FBKTV != null ) {
            String  day;
            String  hhmmss;
            // stored as "<days>-hh:mm:ss"
            int     index = this.dio.keys.DB_FBKTV.indexOf( "-");

            // A value like "12-06:00:00" splits at the first dash into "12" and "06:00:00".
            if ( index != -1 ) {
                day = this.dio.keys.DB_FBKTV.substring(0, index);
                hhmmss = this.dio.keys.DB_FBKTV.substring(index + 1);
            } else {
                // Without a dash, the value is read by fixed positions: character 0 is the day and
                // characters 2 to 9 are the time, so "1 06:00:00" gives "1" and "06:00:00". This
                // assumes a one-digit day and at least ten characters.
                day = this.dio.keys.DB_FBKTV.substring(0, 1);
                hhmmss = this.dio.keys.DB_FBKTV.substring(2, 10);
            }
            this.dayHHMMSSTimeTextField.setText( hhmmss);
            this.dayRangeField.setValue( day);
        }
	// Null or "0" selects the first button and "1" selects the second; any other value selects the
	// third, so pressing OK rewrites an unrecognised value as "2".
	if ( this.dio.keys.DB_BKFOM == null || this.dio.keys.DB_BKFOM.equals("0") )
            this.radioButton1.setSelected( true);
        else if ( this.dio.keys.DB_BKFOM.equals("1") )
            this.radioButton2.setSelected( true);
        else
            this.radioButton3.setSelected( true);

    }

    public void cancel_Button_actionPerformed(ActionEvent e) {
        dlg1.dispose();
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        // Written before validation, so if the time check below fails and returns, DB_BKODR and
        // DB_BKFOM have already changed while the dialog stays open.
        this.dio.keys.DB_BKODR = dir.getText();

        if ( radioButton1.isSelected() ) {
            this.dio.keys.DB_BKFOM = "0";
        } else if ( radioButton2.isSelected() ) {
            this.dio.keys.DB_BKFOM = "1";
        } else {
            this.dio.keys.DB_BKFOM = "2";
        }

        // A time with no date is rejected with an error and the dialog is kept open. Past this
        // check, an empty date means both fields are empty, so DB_FBKTM is cleared.
        if ( yyMMHHDateField.isEmpty() && !hhMMSSTimeTextField.isEmpty() ) {
            GuiUt.showErrorDlg( this.dlg1, res.getString("Please_input_complete_time"), "");
            return;
        } else {
            if ( yyMMHHDateField.isEmpty() ) {
                this.dio.keys.DB_FBKTM = null;
            } else {
                this.dio.keys.DB_FBKTM = yyMMHHDateField.getDateText() + " " +
                        hhMMSSTimeTextField.getTimeText();
            }
        }
        // Same encoding as the differential interval: both fields empty give null, only a time
        // gives "0-" plus the time, and a day count gives days, a dash and the time, so 7 and
        // 02:00:00 give "7-02:00:00".
        if ( dayRangeField.isEmpty() ) {
            if ( dayHHMMSSTimeTextField.isEmpty() == true) {
                this.dio.keys.DB_FBKTV = null;
            } else {
                this.dio.keys.DB_FBKTV = "0-" + dayHHMMSSTimeTextField.getTimeText();
            }

        } else {
            this.dio.keys.DB_FBKTV = dayRangeField.getStringValue() +
                    "-" + dayHHMMSSTimeTextField.getTimeText();
        }

        this.dlg1.dispose();
    }

    public String getTitle() {
        return this.title;
    }


    /**
     * The compared text is four spaces, a slash, two spaces, a slash and two spaces, the
     * yyyy/mm/dd shape with no digits, and leaves everything unchanged. Any other date text gets
     * an empty time set to 00:00:00, so a complete start time is saved.
     */
    void yyMMHHDateField_focusLost(FocusEvent e)
    {
        if ( yyMMHHDateField.getText().equals( "    /  /  ") ) {
        } else if ( hhMMSSTimeTextField.isEmpty() ) {
            hhMMSSTimeTextField.setText( "00:00:00");
        }
    }
}
