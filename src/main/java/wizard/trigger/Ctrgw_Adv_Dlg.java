/*
 * Dialog that edits the names a trigger uses for the old and new row in its referencing clause,
 * stored in parentWizard.oldStr and parentWizard.newStr. Both constructors store the wizard and
 * the event panel before building the form, then size it with pack and fix that size. The form is
 * prefilled from the wizard, and one field is disabled according to the event chosen on
 * Panel_trg3. OK writes both trimmed fields back to the wizard and disposes the dialog; Cancel
 * disposes it and leaves the wizard unchanged.
 */
package wizard.trigger;

import com.borland.jbcl.layout.XYConstraints;
import com.borland.jbcl.layout.XYLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class Ctrgw_Adv_Dlg
    extends JDialog
{
	private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle ("lannovia.wizard.ResWizard",LocaleManager.getLocale ());

    DbaButton cancel_Button = new DbaButton ( );
    DbaButton ok_Button = new DbaButton ( );
    HelpButton help_Button = new HelpButton ( );
    JTextField old_TextField = new TextField ( );
    JTextField new_TextField = new TextField ( );

    private Wizard_trg parentWizard = null;
    private Panel_trg3 panel3 = null;
    /**
     * The assignments must come before jbInit, which reads parentWizard and panel3 to prefill and
     * enable the fields. Any exception during setup is only printed, so the dialog can still be
     * shown half built.
     */
    public Ctrgw_Adv_Dlg( Frame frame, Wizard_trg paraWizard,
                          Panel_trg3 panel )
    {
        super( frame );
        try
        {
            this.parentWizard = paraWizard;
            this.panel3 = panel;
            jbInit( );
            pack( );
            this.setResizable( false );
        }
        catch( Exception ex )
        {
            ex.printStackTrace( );
        }
    }

    /**
     * Panel_trg3 calls this constructor, with an empty title and modal true, on platforms other
     * than Windows; jbInit later replaces the title with the one from the resource bundle.
     */
    public Ctrgw_Adv_Dlg( Frame frame, String title, boolean modal, Wizard_trg paraWizard,
                          Panel_trg3 panel )
    {
        super( frame, title, modal );
        try
        {
        	this.parentWizard = paraWizard;
        	this.panel3 = panel;
            jbInit( );
            pack( );
            this.setResizable( false );
        }
        catch( Exception ex )
        {
            ex.printStackTrace( );
        }
    }

    void jbInit( ) throws Exception
    {
        JScrollPane jScrollPane1 = new JScrollPane( );
        JPanel jPanel1 = new JPanel( );
        JLabel jLabel2 = new JLabel( );
        JLabel jLabel3 = new JLabel( );
        WizardTextPane jTextPane1 = new WizardTextPane (20, 14);
        JPanel jPanel4 = new JPanel( );
        JPanel jPanel2 = new JPanel( );
        JPanel jPanel3 = new JPanel( );
        UIManager.getColor( new UIManager( ) );
        JLabel jLabel1 = new JLabel( );
        DbFrame.frame.enableDialogHelp(getRootPane (), help_Button, "ctrg_adv_dlg_HelpIDInformation", null); //set system object listener and HelpID for this object

        getContentPane( ).setLayout( new BorderLayout( ) );
        // pack, called by the constructor after jbInit, replaces this size with the preferred size
        // of the content.
        setSize( new Dimension( 450, 350 ) );
        setTitle( res.getString("Create_Trigger"));
        // Absolute layout: the image sits at 0,0 (250 by 150) and the help text below it at 0,150.
        // The field panel sits at x 250 with width 390, so 250 + 390 fills the 640 width, and the
        // buttons sit at y 410 inside the 440 height.
        jPanel1.setLayout( new XYLayout( 640, 440 ) );
        // The handlers are named by string, so renaming ok_Button_actionPerformed or
        // cancel_Button_actionPerformed must be matched here.
        ok_Button.addActionListener( new ReflectionAction( this, "ok_Button_actionPerformed" ) );
        cancel_Button.addActionListener( new ReflectionAction( this,
                                                              "cancel_Button_actionPerformed" ) );
		cancel_Button.setText(res.getString("Cancel"));
		cancel_Button.setMnemonic('C');
		ok_Button.setText(res.getString("OK"));
		ok_Button.setMnemonic('O');
        jLabel2.setText(res.getString("OLD_"));
        jLabel3.setText(res.getString("NEW_"));

        jTextPane1.setText(res.getString("Referencing_clause_n") +
							(res.getString("In_the_trigger_action")));

        old_TextField.setMaximumSize( new Dimension( 4, 24 ) );
        new_TextField.setMaximumSize( new Dimension( 4, 24 ) );
        jScrollPane1.setBorder( null );
        jPanel4.setLayout( new XYLayout( ) );
        jPanel2.setBorder( BorderFactory.createEtchedBorder( ) );
        jPanel2.setLayout( new XYLayout( ) );
        jPanel3.setLayout( new XYLayout( ) );
        jPanel3.setBorder( BorderFactory.createEtchedBorder( ) );
        getContentPane( ).add( jPanel1, BorderLayout.NORTH );
        jPanel1.add( jScrollPane1, new XYConstraints( 0, 150, 250, 250 ) );
        jPanel1.add( jPanel4, new XYConstraints( 250, 0, 390, 400 ) );
        jPanel4.add( jPanel3, new XYConstraints( 10, 334, 363, 52 ) );
        jPanel3.add( jLabel3, new XYConstraints( 9, 7, -1, -1 ) );
        jPanel3.add( new_TextField, new XYConstraints( 8, 23, 341, 17 ) );
        jPanel4.add( jPanel2, new XYConstraints( 11, 271, 363, 52 ) );
        jPanel2.add( jLabel2, new XYConstraints( 11, 5, -1, -1 ) );
        jPanel2.add( old_TextField, new XYConstraints( 8, 23, 341, 17 ) );
        jPanel1.add( ok_Button, new XYConstraints( 343, 410, -1, -1 ) );
        jPanel1.add( cancel_Button, new XYConstraints( 443, 410, -1, -1 ) );
        jPanel1.add( help_Button, new XYConstraints( 543, 410, -1, -1 ) );
        jPanel1.add( jLabel1, new XYConstraints( 0, 0, 250, 150 ) );
        jScrollPane1.getViewport( ).add( jTextPane1, null );
        ImageIcon imgIcon = DBAImageResource.getResource(getClass (), "/jdbaimages/triggerwizard-2.gif");
        jLabel1.setIcon( imgIcon );

        //set original display
		old_TextField.setText(this.parentWizard.oldStr);
		new_TextField.setText(this.parentWizard.newStr);
        // An INSERT trigger has no old row and a DELETE trigger has no new row, so the matching
        // field is disabled. The event buttons share one ButtonGroup, so at most one of these
        // branches runs, and for either update choice both fields stay enabled.
        if (this.panel3.Insert_RadioButton.isSelected()) {
			jLabel2.setEnabled(false);
			old_TextField.setEnabled(false);
        }
        if (this.panel3.Delete_RadioButton.isSelected()) {
			jLabel3. setEnabled (false);
			new_TextField.setEnabled (false);
        }
    }

    public void ok_Button_actionPerformed( ActionEvent e )
    {
		// A disabled field still holds its prefilled value, so that value is written back
		// unchanged apart from trimming; a blank field stores an empty string.
		this.parentWizard.oldStr = old_TextField.getText().trim();
		this.parentWizard.newStr = new_TextField.getText().trim();
    	setVisible( false );
        dispose( );
    }

    public void cancel_Button_actionPerformed( ActionEvent e )
    {
    	// Nothing is copied to the wizard, so the next opening shows the values saved by the last
    	// OK.
    	setVisible( false );
        dispose( );
    }
}
