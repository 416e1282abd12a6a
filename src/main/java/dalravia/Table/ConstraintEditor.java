/*
 * Table cell editor shown as a button. Pressing it opens ColumnConstraintDlg seeded with the
 * cell's current text, and OK stores the trimmed dialog text as the editor value. Editing stops
 * once the dialog closes, whether by OK or Cancel; Cancel keeps the earlier text.
 */
package dalravia.Table;

import dalravia.DbFrame;
import dalravia.tableCell.DBAAbstractCellEditor;

import zenvedex.GuiUt;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

public class ConstraintEditor extends DBAAbstractCellEditor
{
    private String      currentText = "";
    private Component   editorComponent = null;

    public ConstraintEditor(final JButton b)
    {
        editorComponent = b;
        // A single click starts editing, so the button is live at once.
        setClickCountToStart(1);
        b.addMouseListener
        (
            new MouseAdapter()
            {
                public void mousePressed(MouseEvent e)
                {
                    // Deferred so the dialog opens after the mouse press has been handled.
                    SwingUtilities.invokeLater
                    (
                        new Runnable()
                        {
                            public void run()
                            {
                                final ColumnConstraintDlg dlg;

                                // Both branches give a modal dialog: the first constructor sets
                                // modal itself and the second is passed true.
                                if ( DbFrame.isWindows )
                                    dlg = new ColumnConstraintDlg(DbFrame.frame,"");
                                else
                                    dlg = new ColumnConstraintDlg(DbFrame.frame,"",true,"");

                                ActionListener okListener = new ActionListener()
                                {
                                    public void actionPerformed(ActionEvent e)
                                    {
                                        // Runs from OK before the modal show() returns, so
                                        // currentText is set before fireEditingStopped reads it.
                                        currentText = dlg.getConstraintText().trim();
                                    }
                                };

                                dlg.addActionListener(okListener);
                                GuiUt.setCenterLocation(DbFrame.frame, dlg);
                                // Seeds the dialog with the text captured in
                                // getTableCellEditorComponent.
                                dlg.setConstraintText(currentText);
                                dlg.setModal(true);
                                // show() blocks until the modal dialog closes, so editing stops
                                // only after OK or Cancel.
                                dlg.show();
                                fireEditingStopped();
                            }
                        }
                    );
              }
          }
        );
    }

    /**
     * Returns the trimmed dialog text after OK, otherwise the value the cell had.
     */
    public Object getCellEditorValue()
    {
        return currentText;
    }

    /**
     * The cell value must be a non-null String; it sets both the button label and the starting
     * text.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected,int row, int column)
    {
        ((JButton)editorComponent).setText(value.toString());
        currentText = (String) value;
        return editorComponent;
    }
}
