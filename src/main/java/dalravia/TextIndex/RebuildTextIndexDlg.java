/*
 * Modal dialog that asks whether to rebuild a named text index and whether the rebuild should be
 * full or incremental. The caller shows it, and once OK or Cancel hides it, reads the public
 * fields result and fullrb to learn the choice. The two radio buttons share one group, so only one
 * can be selected, and incremental starts selected.
 */
package dalravia.TextIndex;

import com.borland.jbcl.layout.VerticalFlowLayout;

import dalravia.DbFrame;
import dalravia.HelpButton;

import zenvedex.GuiUt;
import zenvedex.comp.DbaButton;
import zenvedex.comp.ReflectionAction;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAImageResource;
import zenvedex.resource.DBAResourceBundle;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

/**
 * result is true only after OK is pressed; fullrb is set only on OK and stays false otherwise, so
 * callers should check result first.
 */
public class RebuildTextIndexDlg extends JDialog {
   private JRadioButton full = null;
   private JRadioButton incremental = null;
   private DBAResourceBundle res = DbFrame.frame.getResourceBundle();
   private String name = null;
   public boolean result = false;
   public boolean fullrb = false;

   /**
    * The name is stored before jbInit because jbInit puts it into the question text.
    */
   public RebuildTextIndexDlg(Frame frame, String title, boolean modal,String name) {
      super(frame, title, modal);
      this.name=name;
      try {
         jbInit();
         pack();
         setResizable(false);
      }
      catch(Exception ex) {
         ex.printStackTrace();
      }
   }

   /**
    * Creates a dialog with no owner frame, an empty title and modal behavior, so showing it blocks
    * until OK or Cancel hides it.
    */
   public RebuildTextIndexDlg(String name) {
      this(null, "", true,name);
   }

   void jbInit() throws Exception {
      setName("RebuildTextIndexDialog");
      JPanel panel1 = new JPanel(new BorderLayout(10, 10));
      JPanel buttonpanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JPanel content = new JPanel(new BorderLayout());
      // Stacks the options at the top in one column.
      JPanel option = new JPanel(new VerticalFlowLayout(VerticalFlowLayout.TOP,0,0,true,false));
      panel1.setBorder(BorderFactory.createEmptyBorder(5, 10, 0, 10));
      getContentPane().add(panel1);
      DbaButton OK_Button = new DbaButton(new Dimension(80, 24),
              res.getString("OK"),
              'O',
              DBAImageResource.getResource(this.getClass(),"/dbautimages/ok.gif"),
              new ReflectionAction(this, "OK_Button_actionPerformed"));
      DbaButton Cancel_Button = new DbaButton(new Dimension(80, 24),
              res.getString("Cancel"),
              'C',
              DBAImageResource.getResource(this.getClass(),"/dbautimages/cancel.gif"),
              new ReflectionAction(this, "Cancel_Button_actionPerformed"));

      HelpButton Help_Button = new HelpButton();

      full = new JRadioButton(res.getString("Full_rebuild"));
      incremental = new JRadioButton(res.getString("Incremental_rebuild"));
      option.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(new
              EtchedBorder(EtchedBorder.RAISED,
                           Color.white,
                           new Color(134, 134, 134)),
                                res.getString("Rebuild_Option")),
                       BorderFactory.createEmptyBorder(5, 5, 5, 5)));

      OK_Button.setName("OKButton");
      buttonpanel.add(OK_Button);
      buttonpanel.add(Cancel_Button);
      buttonpanel.add(Help_Button);
      // Grouping the buttons means selecting one deselects the other.
      ButtonGroup bg = new ButtonGroup();
      bg.add(full);
      bg.add(incremental);
      option.add(incremental);
      option.add(full);
      content.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 10));
      JTextArea ta = GuiUt.getDescriptionJTextArea();
      // The index name is inserted into the localized question and " ?" is added after it.
      ta.setText(GuiUt.mapStringForProperty(
                       res.getString("Do_you_want_to_rebuild_text_index"),
                        name) + " ?");
      ta.setLineWrap(true);
      // Breaks lines at word boundaries only when the language choice is 0; otherwise lines may
      // break at any character.
      ta.setWrapStyleWord(LocaleManager.getLanguageChoice() == 0);
      //set the preferred size of the text area
      ta.setPreferredSize(new Dimension(300, 100));
      ta.setEditable(false);
      content.add(ta, BorderLayout.NORTH);
      content.add(option, BorderLayout.CENTER);
      // Incremental is the default, so pressing OK without changes gives fullrb false.
      incremental.setSelected(true);
      DbFrame.frame.enableDialogHelp(getRootPane(),Help_Button,"TextIndex_Rebuild_Index",null);

      panel1.add(buttonpanel, BorderLayout.SOUTH);

      panel1.add(content, BorderLayout.CENTER);
      panel1.add(new JLabel(DBAImageResource.getResource(this.getClass(),"/dbautimages/information.gif")),
                 BorderLayout.WEST);
   }

   /**
    * Records acceptance and which option was chosen, then hides the dialog so a modal caller's
    * show call returns.
    */
   public void OK_Button_actionPerformed(ActionEvent e) {
      result = true;
      fullrb = full.isSelected();
      setVisible(false);
   }

   /**
    * Leaves fullrb as it was; only result tells the caller that the rebuild was declined.
    */
   public void Cancel_Button_actionPerformed(ActionEvent e) {
      result = false;
      setVisible(false);
   }
}
