/*
 * Shows the last step of the stored procedure wizard. In this step the user types or imports
 * procedure source into an editor, and Finish has the database create the procedure from a file.
 * The trimmed editor text decides whether Finish and Save As are enabled, and both key events and
 * Import re-run that check. Finish writes the text to a file in the working directory and then
 * runs a create procedure statement that names that file. It closes the owning dialog only when
 * the statement succeeds, while Previous and Cancel hand control back to the
 * CreateProcedureWizardDlg given at construction.
 */
package wizard.storedprocedure;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.DbaObject;
import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.editorPanel.SQLTextPane;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;
import dorvalix.util.PlatformUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import wizard.AbstractWizardPanel;

public class CreateECProcedureWizardPanel extends AbstractWizardPanel
{
  private static final long serialVersionUID = -6512748196605205023L;
  /**
   * Every label, button text and message on this panel is looked up in this bundle, using the
   * locale that is current when the panel is built.
   */
  DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("lannovia.wizard.ResWizard", LocaleManager.getLocale());
  String title=res.getString("Final_review");
  /**
   * Owning dialog, set in the constructor; every button handler uses it to switch panels, show
   * messages or close the wizard.
   */
  CreateProcedureWizardDlg parentDlg=null;
  /**
   * Only previous is assigned, and it is the panel that the Previous button asks the dialog to
   * show again.
   */
  AbstractWizardPanel next=null,previous=null;

  DbaButton cancel_Button = new DbaButton();
  DbaButton next_Button = new DbaButton();
  DbaButton previous_Button = new DbaButton();
  HelpButton help_Button = new HelpButton();

  DbaButton import_Button = new DbaButton();
  DbaButton saveAs_Button = new DbaButton();
  SQLTextPane editorPane1 = new SQLTextPane(); 

  /**
   * Any exception while building the UI is printed and not rethrown, so the constructor still
   * returns a panel even if the layout is incomplete.
   */
  public CreateECProcedureWizardPanel (CreateProcedureWizardDlg dlg, AbstractWizardPanel previous)
  {
    super(1);
    try
    { 
      this.parentDlg=dlg;
      this.previous=previous; 
      jbInit();
    }
    catch(Exception e)
    {
      e.printStackTrace();
    } 
  }

  void jbInit() throws Exception
  {  
    DbFrame.frame.enableDialogHelp(this, help_Button, "wizard.create.storedprocedure", null); 
    import_Button.setName("import_Button");
    // Each handler is named by a string for ReflectionAction, so these strings must match the
    // public method names below exactly.
    previous_Button.addActionListener(new ReflectionAction(this, "previous_Button_actionPerformed"));
    cancel_Button.addActionListener(new ReflectionAction(this, "cancel_Button_actionPerformed"));
    // The Finish button is wired to ok_Button_actionPerformed, the method that writes the file and
    // creates the procedure.
    next_Button.addActionListener(new ReflectionAction(this, "ok_Button_actionPerformed"));
    cancel_Button.setMnemonic('C');
    cancel_Button.setText(res.getString("Cancel"));
    next_Button.setMnemonic('F');
    next_Button.setText(res.getString("Finish"));
    previous_Button.setMnemonic('P');
    previous_Button.setText(res.getString("_Previous"));
    previous_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/previous.gif")); 
    next_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/ok.gif"));  
    cancel_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/cancelwizard.gif"));  
    help_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/help.gif")); 
    import_Button.setPreferredSize(new Dimension(80, 24));
    import_Button.setMnemonic('I');
    import_Button.setText(res.getString("Import"));
    import_Button.addActionListener(new ReflectionAction(this, "import_Button_actionPerformed"));
    import_Button.setIcon(DBAImageResource.getResource(getClass(),"/jdbaimages/import.gif"));
    saveAs_Button.setPreferredSize(new Dimension(100, 24));
    saveAs_Button.setMargin(new Insets(0, 0, 0, 0));
    saveAs_Button.setMnemonic('S');
    saveAs_Button.setText(res.getString("Save_As"));
    saveAs_Button.addActionListener(new ReflectionAction(this, "saveAs_Button_actionPerformed"));
    saveAs_Button.setIcon(DBAImageResource.getResource(getClass(),"/dbautimages/save.gif"));
    // Each key event re-runs the emptiness check, so Finish and Save As follow the editor text as
    // it is typed.
    editorPane1.addKeyListener(new KeyAdapter()
    {
      public void keyTyped(KeyEvent e)
      {
        // keyTyped forwards only when PlatformUtil enables it, while keyReleased below always
        // forwards.
        if (PlatformUtil.isKeyTypedEnabled())
        {
          editorPane1_keyReleased(e);
        }
      } 

      public void keyReleased(KeyEvent e)
      {
        editorPane1_keyReleased(e);
      }
    });  


    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    buttonPanel.add(previous_Button);
    buttonPanel.add(next_Button);
    buttonPanel.add(cancel_Button);
    buttonPanel.add(import_Button);
    buttonPanel.add(saveAs_Button);
    buttonPanel.add(help_Button); 

    JScrollPane scrollPane = new JScrollPane();
    scrollPane.getViewport().add(editorPane1, null);
    JPanel contentPanel = new JPanel(new BorderLayout());
    contentPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
    contentPanel.add(new JLabel(res.getString("statement")), BorderLayout.NORTH);
    contentPanel.add(scrollPane, BorderLayout.CENTER);
 
    // The editor starts empty, so Finish and Save As start disabled until text appears.
    next_Button.setEnabled(false);
    saveAs_Button.setEnabled(false); 

    add(buttonPanel, BorderLayout.SOUTH);
    setTextPanel(new WizardTextPane(20, 14, Color.white, title+"\n"+res.getString("Create_Procedure_Step2_Description")));
    setContent(contentPanel);
    setImage(DBAImageResource.getResource(getClass(), "/jdbaimages/storedprocedurewizard.gif"));
  }


  public void cancel_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.dispose();
  }


  public void previous_Button_actionPerformed(ActionEvent e)
  {
    parentDlg.Next(previous);
  }


  public String getTitle()
  {
    return title;
  }


  @Override
  public boolean check()
  {
    return false;
  }


  @Override
  public String getHelpId()
  {
    return null;
  }


  @Override
  public AbstractWizardPanel next()
  {
    return null;
  }


  @Override
  public AbstractWizardPanel previous()
  {
    return null;
  }


  /*===========================================================================
   * void saveAs_Button_actionPerformed(ActionEvent e) 
   * <p>
   * Allow the user to save the contents of the editor.
   *===========================================================================
   */
  public void saveAs_Button_actionPerformed(ActionEvent e) 
  {
    // The chooser starts in the process working directory whenever user.dir is non-empty.
    JFileChooser chooser = new JFileChooser();
    DataOutputStream outFile = null;

    String dir = System.getProperty("user.dir");
    if (dir.length() > 0) chooser.setCurrentDirectory(new File(dir));
    int option = chooser.showDialog(this, res.getString("Save_As"));
    chooser.setMultiSelectionEnabled(false);

    File file = chooser.getSelectedFile(); // retrieve selected file
    // Nothing is written unless the user approved and a file is selected, so a cancelled dialog
    // does nothing.
    if (file != null && option == JFileChooser.APPROVE_OPTION)
    {
      try
      {
        // FileOutputStream truncates an existing file, so the chosen file is replaced by the
        // editor text.
        outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
        // The text is trimmed before writing, and getBytes uses the platform default charset.
        outFile.write(editorPane1.getText().trim().getBytes());
        outFile.close();
      }
      catch (IOException ioe) 
      {
        // A failed save is reported only on the console, with no dialog shown to the user.
        System.out.println("File save failed: " + ioe.getMessage());
        ioe.printStackTrace();  
      }
    }
  } 


  /*===========================================================================
   * void import_Button_actionPerformed(ActionEvent e) 
   * <p>
   * Allow the user to open saved contents of the editor.
   *===========================================================================
   */
  public void import_Button_actionPerformed(ActionEvent e) 
  {
    JFileChooser chooser = new JFileChooser();
    String dir = System.getProperty("user.dir");
    if (dir.length() > 0) chooser.setCurrentDirectory(new File(dir));  
    // The open dialog has no parent component, and like Save As it starts in the working
    // directory.
    int option = chooser.showOpenDialog(null);
    chooser.setMultiSelectionEnabled(false);

    File file = chooser.getSelectedFile();  
    if (file != null && option == JFileChooser.APPROVE_OPTION)
    {
      try
      {
        // Any exception from reading is caught here without a message, and the checks below still
        // run on whatever text the editor then holds.
        editorPane1.read(new FileInputStream(file), null);
      }
      catch (Exception ex)
      { 
      } 

      // Loading a file fires no key events, so the check from editorPane1_keyReleased is repeated
      // here; for example, a file holding only spaces and newlines trims to length 0 and keeps
      // both buttons disabled.
      if (editorPane1.getText().trim().length() == 0)
      {
        next_Button.setEnabled(false);
        saveAs_Button.setEnabled(false); 
      }
      else
      {
        next_Button.setEnabled(true);
        saveAs_Button.setEnabled(true); 
      } 
    }
  } 


  /*===========================================================================
   * void ok_Button_actionPerformed(ActionEvent e) 
   * <p>
   * OK button action.
   *===========================================================================
   */
  public void ok_Button_actionPerformed(ActionEvent e) 
  {
    // The relative name resolves against the working directory, and each Finish overwrites this
    // file.
    File tmpFile = new File("proctmp.ec");
    DataOutputStream outFile = null;

    try
    {
      outFile = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(tmpFile)));
      String sql = editorPane1.getText().trim();
      outFile.write(sql.getBytes());
      // Closing flushes the buffered bytes, so this must happen before the statement below makes
      // use of the file.
      outFile.close();
    }
    catch (IOException ioe) 
    {
      System.out.println("File save failed: " + ioe.getMessage());
      ioe.printStackTrace();  
      GuiUt.showErrorDlg(parentDlg, ioe.getMessage(), null);
      // Returning here means no create statement runs when the file could not be written.
      return;
    } 

    Statement stmt = null;
    try
    {
      stmt = DbFrame.conn_DatabaseConnection.getDbConnection().createStatement(); 
      // The statement names the same file as tmpFile, so renaming one requires changing the other.
      stmt.execute("create procedure from 'proctmp.ec'");
      GuiUt.showInformationDlg(parentDlg, res.getString("Stored_Procedure_is_created_successful"));
      // On success the statement is closed and the dialog is hidden and disposed, which ends the
      // wizard.
      this.setVisible(false);
      stmt.close();
      parentDlg.setVisible(false);
      parentDlg.dispose(); 
    }  
    catch (SQLException sqle)
    {
      // On failure the SQL error is shown and the dialog stays open, so the user can edit the text
      // and press Finish again.
      GuiUt.showSQLException(parentDlg, null, sqle);  
      DbaObject.close(stmt);
    }
  } 


  /**************************************************************************
   * void editorPane1_keyReleased(KeyEvent e) 
   * <p>
   * Enables the Finish and Save As buttons when necessary 
   *************************************************************************
   */
  void editorPane1_keyReleased(KeyEvent e)
  {
    // A trimmed length of 0 disables both buttons and any other length enables them; for example,
    // "  x " trims to length 1 and enables them.
    if (editorPane1.getText().trim().length() == 0)
    {
      next_Button.setEnabled(false);
      saveAs_Button.setEnabled(false); 
    }
    else
    {
      next_Button.setEnabled(true);
      saveAs_Button.setEnabled(true); 
    } 
  } 

}
