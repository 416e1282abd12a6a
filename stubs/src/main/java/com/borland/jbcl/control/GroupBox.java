// Stand-in for JBuilder's com.borland.jbcl.control.GroupBox: a panel framed by a titled border (its label);
// disabled, its label is greyed (the callers disable the controls inside themselves).
package com.borland.jbcl.control;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

public class GroupBox extends JPanel {
  private final TitledBorder border = BorderFactory.createTitledBorder("");

  public GroupBox() {
    this("");
  }

  public GroupBox(String label) {
    setBorder(border);
    setLabel(label);
  }

  public void setLabel(String label) {
    border.setTitle(label);
    repaint();
  }

  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    border.setTitleColor(enabled ? UIManager.getColor("TitledBorder.titleColor")
        : UIManager.getColor("Label.disabledForeground"));
    repaint();
  }
}
