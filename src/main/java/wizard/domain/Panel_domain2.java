/*
 * Builds the wizard page where a domain is named and typed: a name field, a data-type combo,
 * precision and scale fields, a text-converter combo, a default value with two dependent
 * checkboxes, an encrypt checkbox and a constraint editor. Listeners keep the form consistent. A
 * non-empty name enables the wizard's Next button, and Enter on that field advances. A non-empty
 * default enables System Default and On Update. Each data-type choice enables only the fields that
 * apply to it. jbInit fills both combo models before it calls the type handler once, because that
 * handler reads the selected type and selects index 0 of the converter combo.
 */
package wizard.domain;

import dalravia.DbFrame;
import dalravia.Table.SchemaType;

import zenvedex.comp.ReflectionAction;
import zenvedex.comp.WizardTextPane;
import zenvedex.panel.PanelWithVerticalLayout;
import zenvedex.resource.DBAImageResource;
import zenvedex.text.EditorPane;
import zenvedex.text.TextField;
import zenvedex.textField.CharField;
import zenvedex.textField.IntegerField;
import dorvalix.util.PlatformUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import wizard.WizardPanel;

public class Panel_domain2 extends WizardPanel
{
  private static final long serialVersionUID = 4490182639817965628L;
  private Wizard_domain parentWizard = null;
  /**
   * The text length of this field alone decides whether the wizard's Next button is enabled.
   */
  CharField domainName_TextField = new CharField(128, true);
  JComboBox  dataType_ComboBox = new JComboBox();
  IntegerField precision_TextField = new IntegerField(10, 0, 4);
  /**
   * This stays null until jbInit creates it inside the panel_1.add call, so
   * dataType_ComboBox_actionPerformed, which dereferences it, can only run after jbInit.
   */
  JLabel     precisionLabel = null;
  IntegerField scale_TextField = new IntegerField(0, 0, 4);
  JLabel     scaleLabel = null;
  JLabel     defaultLabel = null;
  JTextField default_TextField = new TextField();
  JEditorPane constraint_EditorPane = new EditorPane();
  JCheckBox  systemDefaultCheckBox = new JCheckBox();
  JCheckBox  onUpdateCheckBox = new JCheckBox();
  JCheckBox  encryptCheckBox = new JCheckBox();
  /**
   * Created in jbInit like the other labels; the type handler enables it together with
   * textConvertComboBox.
   */
  JLabel     textConvertLabel = null;
  JComboBox  textConvertComboBox = new JComboBox();

  public Panel_domain2(Wizard_domain paraWizard)
  {
    super(1);

    try
    {
      this.parentWizard = paraWizard;
      jbInit();
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  /**
   * Fills the data-type combo from SchemaType.getBasicTypes(), removing "serial" and "bigserial"
   * so they cannot be chosen. removeElement does nothing when an entry is absent.
   */
  private void getTypeName()
  {
    Vector v = SchemaType.getBasicTypes();

    v.removeElement("serial");
    v.removeElement("bigserial");

    ComboBoxModel cbm = new DefaultComboBoxModel(v);
    dataType_ComboBox.setModel(cbm);
  }

  /**
   * Loads the converter names through the connection held by the static DbFrame.frame. The list
   * must not be empty, because every branch of the type handler calls setSelectedIndex(0), and
   * JComboBox rejects that index when the list is empty.
   */
  private void getTextConverterName()
  {
    DbFrame frame = DbFrame.frame;
    Vector v = frame.conn_DatabaseConnection.getTextConverterName();

    ComboBoxModel cbm = new DefaultComboBoxModel(v);
    textConvertComboBox.setModel(cbm);
  }

  private void jbInit() throws Exception
  {

    this.setName("NameDomainPanel");
    this.setTextPanel(new WizardTextPane(20, 14, Color.white,
      parentWizard.res.getString("Name_the_domain") +
      parentWizard.res.getString("they_will_be_used")));

    this.setImage(new JLabel(DBAImageResource.getResource(getClass(), "/jdbaimages/domainwizard-2.gif")));

    this.systemDefaultCheckBox.setText(parentWizard.res.getString("System_Default"));
    this.onUpdateCheckBox.setText(parentWizard.res.getString("On_Update"));
    this.encryptCheckBox.setText(parentWizard.res.getString("Encrypt"));

    // Components are stacked top to bottom in the order they are added, each label directly above
    // its field.
    JPanel panel_0 = new PanelWithVerticalLayout();

    panel_0.add(new JLabel(parentWizard.res.getString("Domain_Name")));
    panel_0.add(domainName_TextField);

    panel_0.add(new JLabel(parentWizard.res.getString("Domain_Data_Type")));
    panel_0.add(dataType_ComboBox);

    // The grid fills row by row, so the two labels form the top row and their fields sit beneath
    // them.
    JPanel panel_1 = new JPanel(new GridLayout(2, 2, 4, 4));
    panel_1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createEmptyBorder(4, 4, 4, 4)));

    panel_1.add(precisionLabel = new JLabel(parentWizard.res.getString("Domain_Precision")));
    panel_1.add(scaleLabel = new JLabel(parentWizard.res.getString("Domain_Scale")));
    panel_1.add(precision_TextField);
    panel_1.add(scale_TextField);

    panel_0.add(panel_1);
    panel_0.add(textConvertLabel = new JLabel(parentWizard.res.getString("Text_Converter")));
    panel_0.add(textConvertComboBox);
    panel_0.add(defaultLabel = new JLabel(parentWizard.res.getString("Domain_Default")));
    panel_0.add(default_TextField);

    // The three checkboxes share one row of equal-width cells.
    JPanel panel_2 = new JPanel(new GridLayout(1, 3, 4, 4));
    panel_2.add(systemDefaultCheckBox);
    panel_2.add(onUpdateCheckBox);
    panel_2.add(encryptCheckBox);

    panel_0.add(panel_2);

    panel_0.add(new JLabel(parentWizard.res.getString("Domain_Constraint")));
    constraint_EditorPane.setPreferredSize(new Dimension(200, 80));
    // This line border is replaced by a lowered bevel border later in jbInit, so only the bevel is
    // shown.
    constraint_EditorPane.setBorder(BorderFactory.createLineBorder(Color.LIGHT_GRAY));

    panel_0.add(constraint_EditorPane);
    this.setContent(panel_0);
    
    // keyTyped forwards only when PlatformUtil.isKeyTypedEnabled() is true; otherwise the update
    // happens on key release alone.
    default_TextField.addKeyListener(new KeyAdapter()
    {
      //Invoked when a key is typed, if support from JVM
      public void keyTyped(java.awt.event.KeyEvent e)
      {
        if(!PlatformUtil.isKeyTypedEnabled())
            return;
    	
        default_TextField_keyReleased(e);
      }
      //Invoked when a key is released.
      public void keyReleased(java.awt.event.KeyEvent e)
      {
        default_TextField_keyReleased(e);
      }
    });
    
    domainName_TextField.setName("DomainNameField");
    // As with the default field, both key events go to the same handler, so the Next button
    // follows the text after every keystroke.
    domainName_TextField.addKeyListener(new KeyAdapter() {
      //Invoked when a key is typed, if support from JVM
      public void keyTyped(java.awt.event.KeyEvent e)
      {
        if(!PlatformUtil.isKeyTypedEnabled())
            return;
    	
        domainName_TextField_keyReleased(e);
      }
      //Invoked when a key is released.
      public void keyReleased(java.awt.event.KeyEvent e)
      {
        domainName_TextField_keyReleased(e);
      }
    });

    // This must run before the type handler is first called below, because each branch of that
    // handler selects index 0 of the converter combo.
    this.getTextConverterName();

    constraint_EditorPane.setBorder(BorderFactory.createLoweredBevelBorder());
    dataType_ComboBox.setName("TypesComboBox");
    // The handler is passed by its name as a string, so that string must stay in step with the
    // method's name.
    dataType_ComboBox.addActionListener(new ReflectionAction(this, "dataType_ComboBox_actionPerformed"));

    // These start disabled, but the handler call at the end of jbInit resets them to suit the
    // first type in the list.
    this.precision_TextField.setEnabled(false);
    this.scale_TextField.setEnabled(false);
    this.textConvertComboBox.setEnabled(false);
    this.textConvertLabel.setEnabled(false);

    this.getTypeName();
    parentWizard.setTitle(this.parentWizard.res.getString("Create_Domain_Wizard_Name_the_Domain"));
    // The Next button is enabled only when the name field already holds text.
    this.parentWizard.Next_Button.setEnabled(domainName_TextField.getText().length() > 0);
   
    // Both handlers run once with null events so that the enabled states match the initial type
    // and the empty default. default_TextField_keyReleased ignores its event, so null is
    // acceptable there.
    this.dataType_ComboBox_actionPerformed(null);
    this.default_TextField_keyReleased(null);
  }

  /**
   * Enables Next only while the name is non-empty. Enter then invokes the wizard's Next action
   * directly with a null event. Java gives typed events the key code VK_UNDEFINED, so Enter
   * advances only from keyReleased and fires once per press. For example, typing "d" and pressing
   * Enter enables Next and then advances. This method must not receive a null event, since it
   * reads e.getKeyCode().
   */
  void domainName_TextField_keyReleased(KeyEvent e)
  {
    this.parentWizard.Next_Button.setEnabled(domainName_TextField.getText().length() > 0);
    if (e.getKeyCode() == KeyEvent.VK_ENTER)
      parentWizard.Next_Button_actionPerformed(null);
  }

  /**
   * The event is not used. Both checkboxes are enabled exactly when the default text is non-empty,
   * so clearing the field disables them again.
   */
  void default_TextField_keyReleased(KeyEvent e)
  {
    this.systemDefaultCheckBox.setEnabled(default_TextField.getText().length() > 0);
    this.onUpdateCheckBox.setEnabled(default_TextField.getText().length() > 0);    
  }
  
  /**
   * Chooses one of five enable patterns by the trimmed, case-sensitive type name. binary, char,
   * varchar, nchar and nvarchar enable precision only and reset it to "10". file disables
   * everything except the converter, including the default value. decimal enables both precision
   * and scale and keeps the precision already typed. The long, clob and blob types enable the
   * converter and the default. Any other type enables only the default. For example, switching
   * from decimal with precision 18 to varchar rewrites precision as 10. Every branch resets the
   * converter combo to index 0.
   */
  public void dataType_ComboBox_actionPerformed(ActionEvent e)
  {
    if (dataType_ComboBox.getSelectedItem().toString().trim().equals("binary") ||
        dataType_ComboBox.getSelectedItem().toString().trim().equals("char") ||
        dataType_ComboBox.getSelectedItem().toString().trim().equals("varchar") ||
        dataType_ComboBox.getSelectedItem().toString().trim().equals("nchar") ||
        dataType_ComboBox.getSelectedItem().toString().trim().equals("nvarchar"))
    {
      precisionLabel.setEnabled(true);
      precision_TextField.setEnabled(true);
      scaleLabel.setEnabled(false);
      scale_TextField.setEnabled(false);
      defaultLabel.setEnabled(true);
      default_TextField.setEnabled(true);
      precision_TextField.setText("10");
      textConvertComboBox.setSelectedIndex(0);
      textConvertComboBox.setEnabled(false);
      textConvertLabel.setEnabled(false);
    }
    else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("file"))
    {
      precisionLabel.setEnabled(false);
      precision_TextField.setEnabled(false);
      scaleLabel.setEnabled(false);
      scale_TextField.setEnabled(false);
      defaultLabel.setEnabled(false);
      default_TextField.setEnabled(false);
      textConvertComboBox.setSelectedIndex(0);
      textConvertComboBox.setEnabled(true);
      textConvertLabel.setEnabled(true);
    }
    else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("decimal"))
    {
      precisionLabel.setEnabled(true);
      precision_TextField.setEnabled(true);
      scaleLabel.setEnabled(true);
      scale_TextField.setEnabled(true);
      defaultLabel.setEnabled(true);
      default_TextField.setEnabled(true);
      textConvertComboBox.setSelectedIndex(0);
      textConvertComboBox.setEnabled(false);
      textConvertLabel.setEnabled(false);
    }
    else if (dataType_ComboBox.getSelectedItem().toString().trim().equals("long varbinary") ||
             dataType_ComboBox.getSelectedItem().toString().trim().equals("long varchar") ||
             dataType_ComboBox.getSelectedItem().toString().trim().equals("clob") ||
             dataType_ComboBox.getSelectedItem().toString().trim().equals("blob") ||
             dataType_ComboBox.getSelectedItem().toString().trim().equals("nclob"))
    {
      precisionLabel.setEnabled(false);
      precision_TextField.setEnabled(false);
      scaleLabel.setEnabled(false);
      scale_TextField.setEnabled(false);
      defaultLabel.setEnabled(true);
      default_TextField.setEnabled(true);
      textConvertComboBox.setSelectedIndex(0);
      textConvertComboBox.setEnabled(true);
      textConvertLabel.setEnabled(true);
    }
    else
    {
      precisionLabel.setEnabled(false);
      precision_TextField.setEnabled(false);
      scaleLabel.setEnabled(false);
      scale_TextField.setEnabled(false);
      defaultLabel.setEnabled(true);
      default_TextField.setEnabled(true);
      textConvertComboBox.setSelectedIndex(0);
      textConvertComboBox.setEnabled(false);
      textConvertLabel.setEnabled(false);
    }
  }
}
