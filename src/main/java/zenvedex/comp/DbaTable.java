/*
 * Table for editing data rows. It installs a renderer that shows nulls as "(NULL)" and stripes
 * rows, default editors for String and Integer cells, and per-column setup methods that wrap typed
 * text fields in DefaultCellEditor instances. Each numeric setup also gives the column a
 * right-aligned renderer unless a DefaultTableCellRenderer is already there. The row and column
 * selection models are cached at construction for the Tab handling: when the table gains focus
 * with a Tab queued, advanceEdit commits the edit and selects the next editable cell.
 */
package zenvedex.comp;

import dalravia.tableCell.BlobCellObject;
import dalravia.tableCell.BooleanRenderer;

import zenvedex.GuiUt;
import zenvedex.textField.BigIntField;
import zenvedex.textField.BigSerialField;
import zenvedex.textField.BinaryField;
import zenvedex.textField.CharField;
import zenvedex.textField.DecimalField;
import zenvedex.textField.DoubleField;
import zenvedex.textField.FloatField;
import zenvedex.textField.IntegerField;
import zenvedex.textField.SmallintField;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

public class DbaTable extends JTable {

/**
 * Cached by jbInit; both casts require DefaultListSelectionModel instances, which JTable and its
 * default column model create.
 */
private DefaultListSelectionModel rlmodel = null;
private DefaultListSelectionModel clmodel = null;
private TableColumnModel tcmodel = null;
/**
 * Latest listener passed to addRowSelectionListener; advanceEdit may call it directly.
 */
private ListSelectionListener rowlistener = null;
/**
 * Hash of the last queued event that this_focusGained handled, so one event is acted on only once.
 */
private int lasthashcode = 0;
/**
 * Cell last passed to editCellAt, -1 before any edit; used to avoid restarting an editor that is
 * already open there.
 */
private int current_row = -1;
private int current_col = -1;

public DbaTable(TableModel model) {
	super(model);
	// Setup failures are printed and the table is still constructed.
	try {
		jbInit();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

public DbaTable() {
	super();

	try {
		jbInit();
	} catch (Exception e) {
		e.printStackTrace();
	}
}

private void jbInit() throws Exception {
	setDefaultRenderer(Object.class, new DefaultDataTableCellRenderer());
	setDefaultRenderer(Boolean.class, new BooleanRenderer());
	// Cached once; if the selection model is replaced later, these fields still point at the old
	// models.
	rlmodel = (DefaultListSelectionModel) getSelectionModel();
	tcmodel = getColumnModel();
	clmodel = (DefaultListSelectionModel) tcmodel.getSelectionModel();
	// Focus gain is where Tab presses are detected; see this_focusGained.
	addFocusListener(new FocusAdapter() {
				public void focusGained(FocusEvent e) {
					this_focusGained(e);
				}
			});

	setUpCharEditor();
	setUpIntegerEditor();
	setAutoResizeMode(AUTO_RESIZE_ALL_COLUMNS);
}

public void editingCanceled(ChangeEvent e) {
	super.editingCanceled(e);
}

public void editingStopped(ChangeEvent e) {
	super.editingStopped(e);
}

// Starts editing unless this cell is already being edited, then focuses the editor and selects its text.
public boolean editCellAt(int row, int col) {
	// Returning true here keeps an open editor's text and caret as they are instead of restarting
	// it.
	if (current_col == col && current_row == row && getEditingColumn() == col && getEditingRow() == row) return true;

	// Recorded before the call, so a failed start still updates the remembered cell.
	current_col = col;
	current_row = row;

	boolean result = super.editCellAt(row, col);
	Component c = getEditorComponent();
	// No editor component means editing did not start, and the result of super.editCellAt is
	// passed back.
	if (c == null) return result;
	c.requestFocus();

	// Selecting all text lets typing replace the old value.
	if (c instanceof JTextComponent) {
		((JTextComponent) c).selectAll();
	}

	if (c instanceof JComponent) {
		((JComponent) c).setNextFocusableComponent(this);
	}

	return result;
}

/**
 * Only the latest listener is remembered in rowlistener; earlier ones stay registered with the
 * model.
 */
public void addRowSelectionListener(ListSelectionListener listener) {
	rlmodel.addListSelectionListener(listener);
	rowlistener = listener;
}

public void addColumnSelectionListener(ListSelectionListener listener) {
	clmodel.addListSelectionListener(listener);
}

/**
 * This overload receives column model changes such as moves, additions and margin changes, not
 * column selection changes.
 */
public void addColumnSelectionListener(TableColumnModelListener listener) {
	tcmodel.addColumnModelListener(listener);
}

/**
 * Replaces the selection with this one row; JTable rejects an index outside the table with
 * IllegalArgumentException.
 */
public void setSelectedRow(int r) {
	setRowSelectionInterval(r, r);
}

public void setSelectedColumn(int c) {
	setColumnSelectionInterval(c, c);
}

/**
 * Selecting the row and the column separately makes (r, c) the lead cell, which advanceEdit
 * compares with the editing cell.
 */
public void setselectedCell(int r, int c) {
	setRowSelectionInterval(r, r);
	setColumnSelectionInterval(c, c);
}

public void setUpIntegerEditorStr() {
	IntegerField field = new IntegerField();

	setUpIntegerEditorStr(-1, field);
}

public void setUpIntegerEditorStr(int index) {
	IntegerField field = new IntegerField();

	setUpIntegerEditorStr(index, field);
}

// a negative index sets the default Integer editor instead of a column editor
public void setUpIntegerEditorStr(int index, IntegerField f) {
	// Final copy so the anonymous editor can read the field.
	final IntegerField field = f;

	field.setHorizontalAlignment(IntegerField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  // Returns the value as text: 42 gives "42", and an empty field (null) gives
					  // "".
					  Integer temp = (Integer)field.getValue();
					  return new String((temp == null) ? "" : temp.toString());
				  }
			  };
	TableCellRenderer renderer = null;
	TableColumn column = null;

	// A default editor applies to every Integer column that has no editor of its own; otherwise
	// only the column at this view index changes.
	if (index < 0) {
		setDefaultEditor(Integer.class, editor);
		renderer = getDefaultRenderer(Integer.class);
	} else {
		column = getColumnModel().getColumn(index);
		column.setCellEditor(editor);
		// TableColumn.getCellRenderer returns null when the column has no renderer, which fails
		// the instanceof test below and leads to a right-aligned renderer being installed.
		renderer = column.getCellRenderer();
	}

	// An existing DefaultTableCellRenderer keeps its own alignment and is not replaced.
	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	if (index < 0)
		setDefaultRenderer(Integer.class, d_renderer);
	else if (column != null) column.setCellRenderer(d_renderer);
}

public void setUpIntegerEditor() {
	// Unlike the Str variants, this editor returns the field's value object itself.
	final IntegerField field = new IntegerField(0, 5);

	field.setHorizontalAlignment(IntegerField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };

	setDefaultEditor(Integer.class, editor);

	// getDefaultRenderer searches the class and then its superclasses, so this finds the renderer
	// registered for Integer or Number.
	TableCellRenderer renderer = getDefaultRenderer(Integer.class);

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	setDefaultRenderer(Integer.class, d_renderer);
}

public void setUpIntegerEditor(int index) {
	setUpIntegerEditor(index, new IntegerField(5));
}

public void setUpIntegerEditor(int index, IntegerField f) {
	final IntegerField field = f;

	field.setHorizontalAlignment(IntegerField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

public void setUpBigIntEditor(int index) {
	setUpBigIntEditor(index, true);
}

/**
 * With isReturnString true, the edited Long is returned as text and null as ""; with false, the
 * field value is returned unchanged.
 */
public void setUpBigIntEditor(int index, boolean isReturnString) {
	final BigIntField field = new BigIntField();

	field.setHorizontalAlignment(IntegerField.RIGHT);

	// Copied into a final local so the anonymous editor can capture it.
	final boolean isReturnString2 = isReturnString;

	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  if (isReturnString2) {
						  Long temp = (Long)field.getValue();
						  return new String((temp == null) ? "" : temp.toString());
					  } else
						  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

public void setUpBigSerialEditor(int index) {
	setUpBigSerialEditor(index, true);
}

/**
 * Same as setUpBigIntEditor but with a BigSerialField; isReturnString chooses between text and the
 * raw value.
 */
public void setUpBigSerialEditor(int index, boolean isReturnString) {
	final BigSerialField field = new BigSerialField();

	field.setHorizontalAlignment(IntegerField.RIGHT);

	final boolean isReturnString2 = isReturnString;

	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  if (isReturnString2) {
						  Long temp = (Long)field.getValue();
						  return new String((temp == null) ? "" : temp.toString());
					  } else
						  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

public void setUpShortEditor(int index) {
	SmallintField field = new SmallintField();

	setUpShortEditor(index, field);
}

public void setUpShortEditor(int index, SmallintField f) {
	final SmallintField field = f;

	field.setHorizontalAlignment(SmallintField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

public void setUpShortEditorStr(int index) {
	SmallintField field = new SmallintField();

	setUpShortEditorStr(index, field);
}

/**
 * The editor returns the field's raw text rather than a parsed value, so an empty field gives an
 * empty string.
 */
public void setUpShortEditorStr(int index, SmallintField f) {
	final SmallintField field = f;

	field.setHorizontalAlignment(SmallintField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getText();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

/**
 * The field's value is cast to String; null becomes "".
 */
public void setUpDecimalEditorStr(int index, DecimalField f) {
	final DecimalField field = f;

	field.setHorizontalAlignment(DecimalField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  String temp = (String)field.getValue();
					  return new String((temp == null) ? "" : temp);
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

/**
 * The double, float and short setups follow setUpIntegerEditor(int, IntegerField): the raw value
 * comes out, and a right-aligned renderer is added unless a DefaultTableCellRenderer is present.
 */
public void setUpDoubleEditor(int index) {
	final DoubleField field = new DoubleField(5);

	field.setHorizontalAlignment(DoubleField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

public void setUpFloatEditor(int index) {
	final FloatField field = new FloatField(5);

	field.setHorizontalAlignment(FloatField.RIGHT);
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);

	TableCellRenderer renderer = column.getCellRenderer();

	if (renderer instanceof DefaultTableCellRenderer) return;

	DefaultTableCellRenderer d_renderer = new DefaultDataTableCellRenderer();

	d_renderer.setHorizontalAlignment(SwingConstants.RIGHT);
	column.setCellRenderer(d_renderer);
}

/**
 * Only the editor is replaced; the column keeps its renderer.
 */
public void setUpBinaryEditor(int index) {
	final BinaryField field = new BinaryField(5);

	// no right alignment here
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);
}

public void setUpCharEditor(int index, CharField f) {
	final CharField field = f;
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };
	TableColumn column = getColumnModel().getColumn(index);

	column.setCellEditor(editor);
}

public void setUpCharEditor(int index) {
	setUpCharEditor(index, new CharField());
}

/**
 * Default editor for every String column that has no editor of its own; jbInit installs it.
 */
public void setUpCharEditor() {
	final CharField field = new CharField();
	DefaultCellEditor editor
		= new DefaultCellEditor(field) {
				  public Object getCellEditorValue() {
					  return field.getValue();
				  }
			  };

	setDefaultEditor(String.class, editor);

}

private class Listener implements ActionListener {

public void actionPerformed(ActionEvent e) {
	e.getSource();
	int i = 0;
}  // end of actionPerformed

}  // end of class Listener

/**
 * Returning false tells Swing's older focus handling that the table does not consume Tab itself.
 */
public boolean isManagingFocus() {
	return false;
}

/**
 * Advances only when the cell being edited is the lead cell of both selection models, so a Tab
 * after the selection moved elsewhere does nothing.
 */
private void advanceEdit() {
	int rowIndex = rlmodel.getLeadSelectionIndex();
	int columnIndex = clmodel.getLeadSelectionIndex();

	if (isEditing() && getEditingRow() == rowIndex
			&& getEditingColumn() == columnIndex) {
		advanceEdit(rowIndex, columnIndex);
	}
}

private void advanceEdit(int rowIndex, int columnIndex) {
	// Commits the editor's value before the selection moves.
	editingStopped(null);

	int columnCount = getModel().getColumnCount();
	int rowCount = getModel().getRowCount();

	// Scans right in the same row first. Example with 3 columns, editing (0, 2): no column
	// follows, so row 1 is scanned from column 0.
	for (int i = columnIndex + 1; i < columnCount; i++) {
		if (isCellEditable(rowIndex, i)) {
			setselectedCell(rowIndex, i);
			return;
		}
	}

	// On the last row nothing further is selected.
	if ((rowIndex + 1) >= rowCount) return;

	// If no cell of the next row is editable, the selection stays where it was.
	for (int i = 0; i < columnCount; i++) {
		if (isCellEditable((rowIndex + 1), i)) {
			setselectedCell((rowIndex + 1), i);
			break;
		}
	}

	// Reached only after a move to the next row was tried; when the Java version string contains
	// GuiUt.JDK13, the remembered row listener is called with a null event, so it must accept
	// null.
	if (GuiUt.getJavaVersion().indexOf(GuiUt.JDK13) >= 0 && rowlistener != null) rowlistener.valueChanged(null);
}

void this_focusGained(FocusEvent e) {
	// peekEvent returns the first queued event without removing it, or null when the queue is
	// empty.
	EventQueue eq = getToolkit().getSystemEventQueue();
	AWTEvent lastEvent = eq.peekEvent();

	if (lastEvent == null) return;
	// An event whose hash equals the last one handled is skipped, so one queued event triggers at
	// most one advance.
	if (lasthashcode == lastEvent.hashCode()) return;
	lasthashcode = lastEvent.hashCode();

	if (lastEvent.getID() == KeyEvent.KEY_TYPED) {
		KeyEvent keyEvent = (KeyEvent)lastEvent;

		// KEY_TYPED events carry VK_UNDEFINED as their key code, so the '\t' character test is the
		// one that matches a typed Tab.
		if (keyEvent.getKeyCode() == KeyEvent.VK_TAB || keyEvent.getKeyChar() == '\t') {
			advanceEdit();
		}
	}
}

/**
 * Renderer for Object cells and for the numeric columns set up here: nulls show "(NULL)", and
 * other cells are opaque and striped.
 */
class DefaultDataTableCellRenderer extends DefaultTableCellRenderer {

/**
 * Look-and-feel colors, replaced with fixed colors in the constructor when the look and feel
 * defines none.
 */
Color selectionBackground = UIManager.getColor("Tree.selectionBackground");
Color alternateRowColor = UIManager.getColor("Table.alternateRowColor");

DefaultDataTableCellRenderer() {
	if (selectionBackground == null) selectionBackground = Color.decode("#39698a");
	if (alternateRowColor == null) alternateRowColor = Color.decode("#eef0f6");
}

public Component getTableCellRendererComponent(JTable table, Object value,
		boolean isSelected, boolean hasFocus, int row, int col) {

	Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);

	// A BlobCellObject with isNull set is shown the same way as a Java null.
	if (value == null || (value instanceof BlobCellObject && ((BlobCellObject)value).isNull)) {
		((DefaultTableCellRenderer) c).setBackground(new Color(252, 252, 207));
		((DefaultTableCellRenderer) c).setText("(NULL)");
	} else {
		((DefaultTableCellRenderer) c).setOpaque(true);

		// Selection takes precedence over striping; unselected even view rows are white and odd
		// ones use the alternate color, so row 0 is white and row 1 alternate.
		if(isSelected == true)
			((DefaultTableCellRenderer) c).setBackground(selectionBackground);
		else if(row % 2 == 0)
			((DefaultTableCellRenderer) c).setBackground(Color.WHITE);
		else
			((DefaultTableCellRenderer) c).setBackground(alternateRowColor);
	}

	return c;
}

}

/**
 * Hides a column by view index while keeping it in the model and column model; the minimum width
 * is lowered first because TableColumn clamps the preferred width to the min/max range.
 */
public void hideColumn(int columnIndex) {
	TableColumn column = getColumnModel().getColumn(columnIndex);
	column.setMinWidth(0);
	column.setMaxWidth(0);
	column.setPreferredWidth(0);
}

}
