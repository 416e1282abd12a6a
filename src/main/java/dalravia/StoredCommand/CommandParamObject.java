/*
 * One input row for a stored-command parameter: a numbered label, a text field for the value, and
 * a combo box choosing how the value is bound. ExecuteCommand reads getText and getSelectedItem
 * and compares the choice against the exact strings "  " and "NULL", treating anything else as
 * Default.
 */
package dalravia.StoredCommand;

import dalravia.DbFrame;

import zenvedex.text.TextField;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class CommandParamObject extends JPanel {
  private int parm_order = 0;
  private JTextField comp = null;
  private JComboBox comboBox = null;

  public CommandParamObject(int parm_order) {
    setLayout(new BorderLayout());
    JLabel label = new JLabel(DbFrame.frame.res.getString("PARAMETER")+parm_order);
    this.parm_order = parm_order;
    this.comboBox = new InputChoice();
    this.comp = new TextField(); 

    label.setPreferredSize(new Dimension(100, 24));
    this.comp.setPreferredSize(new Dimension(100, 24)); 
    this.comboBox.setPreferredSize( new Dimension(80, 19));
    this.comboBox.setMaximumRowCount(3);  
    this.add(label, BorderLayout.WEST);
    this.add(this.comp, BorderLayout.CENTER);
    this.add(this.comboBox, BorderLayout.EAST);
  }

  /**
   * The blank item is selected at start, meaning the typed text is used; changing these strings
   * changes how ExecuteCommand binds the parameter.
   */
  private class InputChoice extends JComboBox {
    public InputChoice() {
      addItem("  ");
      addItem("NULL");
      addItem("Default");      
      setSelectedIndex(0); 
    }
  }

  public String getText() {
    return comp.getText();
  }

  public String getSelectedItem() {
    return (String)comboBox.getSelectedItem();
  }
}
