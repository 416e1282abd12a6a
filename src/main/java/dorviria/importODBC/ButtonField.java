/*
 * Holds a panel with a single 20x20 ".." button. Pressing it loads the ColumnMapTransfer set
 * through setObject into that transfer's own DetailDialog and shows the dialog, so setObject must
 * come before any press.
 */
package dorviria.importODBC;

import com.borland.jbcl.layout.VerticalFlowLayout;

import zenvedex.comp.ReflectionAction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

public class ButtonField extends JPanel{
	JButton button = new JButton("..");
	private odbcDialog parent = null;
	ColumnMapTransfer cmt = null;
    public ButtonField(final odbcDialog parent) {
		this.parent = parent;
		button.setPreferredSize(new Dimension(20, 20));
		button.setBorder(BorderFactory.createRaisedBevelBorder());
		setLayout(new VerticalFlowLayout(1, 25, 0, false, false));
		add(button);
		button.addActionListener(new ReflectionAction(this,"button_actionPerformed"));
	}
	public void button_actionPerformed(ActionEvent e) {
		cmt.ddlg.setContent(cmt);
		cmt.ddlg.show();
	}
	public void setObject(ColumnMapTransfer cmt) {
		this.cmt = cmt;
	}
}
