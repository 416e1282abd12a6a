/*
 * Builds a wizard panel, shown inside a DetailDialog, for editing two entries of the
 * StartDBDialog's keys: DB_DBKTV, an interval held as "<days>-<hh:mm:ss>", and DB_DBKMX, a count.
 * The constructor lays out the components and then initValue fills them from dio.keys, so those
 * keys must already be set when the panel is created. OK writes the fields back into the same
 * dio.keys object and closes the dialog, while Cancel closes it without writing anything.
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
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.textField.IntegerRangeField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class DiffBackup extends AbstractWizardPanel {
    private DBAResourceBundle res =
            DBAResourceBundle.getDBAResourceBundle("svrmgrproperties.svrmgr.StartDBRes",
                    LocaleManager.getLocale());
    private String title = res.getString("Diff_Backup_Setting");
    private DetailDialog dlg1    = null;
    private StartDBDialog dio = null;
    private ConfigTimeTextField dayHHMMSSTimeTextField = new ConfigTimeTextField();
    /**
     * Day count for DB_DBKTV, built with the limits 366 and 0; the time field beside it supplies
     * the part after the dash.
     */
    private IntegerRangeField dayRangeField = new IntegerRangeField( 366, 0);
    private IntegerRangeField maxDiffField = new IntegerRangeField( Integer.MAX_VALUE, 0);


    public DiffBackup(DetailDialog dlg1, StartDBDialog dio) {
        // Any exception from jbInit is printed and swallowed, so the panel can be left partly
        // built and initValue may not have run.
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
        setImage( DBAImageResource.getResource ( getClass(), "/svrmgrimages/StartDB.jpg" ));

        WizardTextArea textArea = new WizardTextArea( title,
                res.getString("Diff_Backup_Schedule_Description"), true);
        setTextArea( textArea );

        JLabel  label = new JLabel( res.getString("Diff_Backup_Interval_Colon"));
        JLabel  label1 = new JLabel( res.getString("Days"));
        JLabel  label2 = new JLabel( "hh:mm:ss");

        dayRangeField.setPreferredSize(new Dimension(70, 24));
        dayHHMMSSTimeTextField.setPreferredSize(new Dimension(60, 24));
        dayHHMMSSTimeTextField.setHorizontalAlignment(JTextField.CENTER);

        dayHHMMSSTimeTextField.setBorder(BorderFactory.createLoweredBevelBorder());
        JPanel intervalPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        intervalPanel.add(label);
        intervalPanel.add(dayRangeField);
        intervalPanel.add(label1);
        intervalPanel.add( dayHHMMSSTimeTextField);
        intervalPanel.add(label2);

        JPanel maxDiffPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
        JLabel  label3 = new JLabel(  res.getString("Max_Number_In_Reserve_Colon"));
        maxDiffPanel.add( label3);
        maxDiffPanel.add( maxDiffField);

        JPanel contents = new JPanel();
        contents.setLayout( new VerticalFlowLayout());
        contents.add(intervalPanel);
        contents.add(maxDiffPanel);

        setContent( contents);

        JPanel  buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The action is given the handler's name as a string, so ok_Button_actionPerformed and
        // cancel_Button_actionPerformed must keep exactly these names.
        DbaButton ok_Button = new DbaButton(new Dimension( 80, 24),
                res.getString("OK"), 'O',
                DBAImageResource.getResource ( getClass(), "/dbautimages/ok.gif"),
                new ReflectionAction( this, "ok_Button_actionPerformed"));
        DbaButton cancel_Button = new DbaButton(new Dimension( 80, 24),
                res.getString("Cancel"), 'C',
                DBAImageResource.getResource ( getClass(), "/dbautimages/cancel.gif"),
                new ReflectionAction( this, "cancel_Button_actionPerformed"));
        SmHelpButton help_Button = new SmHelpButton();

        buttonPanel.add(ok_Button);
        buttonPanel.add(new EmptyPanel() );
        buttonPanel.add(cancel_Button);
        buttonPanel.add(help_Button);
        setButtonBar(buttonPanel);

        SmFrame.frame.enableDialogHelp( this,
                help_Button,
                "wizard_StartDB_Differential_Backup",
                null);

        // Runs last, after every component exists, because it writes into dayRangeField,
        // dayHHMMSSTimeTextField and maxDiffField.
        initValue();
    }

private void initValue() {
    String  temp;
    String  maxNumber;
    int      index;
    String  day;
    String  hms;

    if ( dio.keys.DB_DBKTV != null ) {
        temp = dio.keys.DB_DBKTV;

        // Splits at the first dash: "3-12:30:00" gives day "3" and time "12:30:00". Without a
        // dash, both fields are left blank.
        index = temp.indexOf( "-");
        if ( index != -1 ) {
            day = temp.substring(0, index);
            hms = temp.substring(index + 1);

            dayRangeField.setValue( day);
            dayHHMMSSTimeTextField.setText( hms);
        }
    }

    if ( dio.keys.DB_DBKMX != null ) {
        maxNumber = dio.keys.DB_DBKMX;
        maxDiffField.setValue( maxNumber);
    }
}

    public void cancel_Button_actionPerformed(ActionEvent e) {
        this.dlg1.dispose();
    }

    public void ok_Button_actionPerformed(ActionEvent e) {
        // Encoding of DB_DBKTV: both fields empty stores null; only a time stores "0-" plus the
        // time, e.g. "0-06:00:00"; a day count stores the count, a dash and the time text, so 7
        // and 01:00:00 give "7-01:00:00".
        if ( dayRangeField.isEmpty() ) {
            if ( dayHHMMSSTimeTextField.isEmpty() == true) {
                dio.keys.DB_DBKTV = null;
            } else {
                dio.keys.DB_DBKTV = "0-" + dayHHMMSSTimeTextField.getTimeText();
            }
        } else {
            dio.keys.DB_DBKTV = dayRangeField.getStringValue() +
                    "-" + dayHHMMSSTimeTextField.getTimeText();
        }
        // An empty count field leaves DB_DBKMX at its earlier value rather than clearing it.
        if ( maxDiffField.isEmpty() == false) {
            dio.keys.DB_DBKMX = maxDiffField.getStringValue();
        }
        this.dlg1.dispose();
    }

    public String getTitle() {
        return title;
    }
}
