package queryAnalyzer;

import dalravia.DbFrame;

import zenvedex.editorPanel.SQLTextPane;
import zenvedex.resource.DBAImageResource;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

public class SQLAutoCompletionTextPane extends SQLTextPane {

	private static final long serialVersionUID = -3493121544217745611L;
	private String loginUser = null;
	private Connection connection = null;

	private JPopupMenu suggestions;
	private JList<IconTextItem> list;
	private DefaultListModel<IconTextItem> listModel;
	private DefaultListModel<IconTextItem> origListModel = null;

	private boolean isProgrammaticChange = false;
	
	private ArrayList<Owner> owners = new ArrayList<Owner>();
	private ArrayList<Table> tables = new ArrayList<Table>();
	private ArrayList<Function> functions = new ArrayList<Function>();

	public SQLAutoCompletionTextPane() {
		this.connection = DbFrame.conn_DatabaseConnection.getDbConnection();
		this.loginUser = DbFrame.conn_DatabaseConnection.username;
		this.suggestions = new JPopupMenu();
		setupDatabaseConnection();
		setupEditor();
		setupPopup();
	}

	private void setupDatabaseConnection() {
		try {
			// Retrieve the meta data of the connection
			DatabaseMetaData dbmd = connection.getMetaData();

			// Fetch the owners, tables and table
			// columns for the completion
			ResultSet rs = dbmd.getColumns(null, null, null, null);

			Table lastTable = null;
			Owner lastOwner = null;
			String owner, table, column;
			while (rs.next()) {
				// Columns 2, 3 and 4 of a getColumns row are the schema, table and column names.
				owner = rs.getString(2);
				table = rs.getString(3);
				column = rs.getString(4);
				// Rows from getColumns come ordered by schema, table and column position, so all
				// columns of one table arrive together. A new Table is started only when the table
				// name or the schema changes from the previous row.
				if(lastTable != null && lastTable.name.compareToIgnoreCase(table) == 0){
					// When the table name matches the previous row, a new owner and table are made
					// only if the schema differs. Otherwise the column joins the current table.
					if(lastOwner == null || lastOwner.name.compareToIgnoreCase(owner) != 0) {
						lastOwner = new Owner(owner);
						owners.add(lastOwner);
						lastOwner.add(lastTable = new Table(table));
						tables.add(lastTable);
					}
				}
				else {
					if(lastOwner == null || lastOwner.name.compareToIgnoreCase(owner) != 0)
						owners.add(lastOwner = new Owner(owner));
					lastOwner.add(lastTable = new Table(table));
					// In this branch only tables of the login user's schema go into the flat
					// tables list, but every table still hangs under its owner.
					if(owner.compareToIgnoreCase(loginUser) == 0)
						tables.add(lastTable);
				}
				lastTable.add(new Column(column));
			}
			rs.close();
			
			Statement stmt = connection.createStatement();
			rs = stmt.executeQuery("select FUNC_NAME from SYSTEM.SYSUSERFUNC");
			String funcName = null;
			while(rs.next()) {
				// The name is trimmed so the text inserted and matched has no surrounding blanks.
				funcName = rs.getString(1).trim();
				functions.add( new Function(funcName) );
			}
			rs.close();
			stmt.close();
		} catch (Exception e) {		// Catch any kinds of problems!
			// Any failure leaves the lists as far as they were filled, and the editor still works
			// with partial or no suggestions.
			e.printStackTrace();
		}
	}

	private void performInsertion() {
		if (!list.isSelectionEmpty()) {
			// Get the value from the text list
			IconTextItem selectedItem = list.getSelectedValue();
			String selectedValue = selectedItem.getText();

			// Insert into the text
			int caretPos = getCaretPosition();

			// Line breaks are reduced to one character so the caret offset, which counts a break
			// as one position, indexes the same text.
			String textUpToCaret = getText().replace("\r\n", "\n").substring(0,
					caretPos);

			// Replace the selection at current position
			char lastChar = textUpToCaret.charAt(textUpToCaret.length() - 1);
			// After a separator there is no partial word to replace, so the value goes in at the
			// caret.
			if (lastChar == ',' || lastChar == '.' || lastChar == ' '
					|| lastChar == '\n' || lastChar == '\t')
				replaceSelection(selectedValue);

			// Replace the last term with the selected value
			else {
				String[] tokens = textUpToCaret.split("[,.\\n\\t\\s]+");

				String lastToken = tokens[tokens.length - 1];

				// The last occurrence of the final token is the one ending at the caret. For
				// example, "select na" gives start 7, and 2 characters are removed before
				// inserting.
				int lastTokenStart = textUpToCaret.lastIndexOf(lastToken);
				int lastTokenEnd = lastTokenStart + lastToken.length();

				try {
					// Delete the last token
					getDocument().remove(lastTokenStart,
							lastTokenEnd - lastTokenStart);

					// Insert the selected item instead
					getDocument().insertString(lastTokenStart, selectedValue,
							null);
				} catch (BadLocationException e) {
					e.printStackTrace();
				}
			}

			suggestions.setVisible(false);
			listModel.removeAllElements();
			// Focus returns to the editor, since after Down or a click it sits in the list.
			requestFocus();
		}
	}

	private void setupEditor() {
		// Add a key listener
		addKeyListener(new KeyAdapter() {
			/**
			 * Invoked when a key has been pressed. See the class description
			 * for {@link KeyEvent} for a definition of a key pressed event.
			 * 
			 * @param e
			 */
			public void keyPressed(KeyEvent e) {
				// Do nothing if we do not have focus
				if (!hasFocus())
					return;

				// Inserting the suggestion
				if (e.getKeyCode() == KeyEvent.VK_ENTER && suggestions.isShowing() && !list.isSelectionEmpty()) {
					// Enter is consumed so no line break reaches the document.
					performInsertion();
					e.consume();
					return;
				}
				
				// Get the focus on the suggestions
				else if (e.getKeyCode() == KeyEvent.VK_DOWN && suggestions.isShowing() && !list.isSelectionEmpty()) {
					// Down hands focus to the list so the arrow keys move the selection.
					list.requestFocus();
					e.consume();
					return;
				}
			}

			public void keyReleased(KeyEvent e) {
				if (!hasFocus())
					return;

				// Retrieve the current text
				int caretPos = getCaretPosition();
				String text = getText().replace("\r\n", "\n").substring(0,
						caretPos);

				// Extract all tokens
				List<String> tokens = tokenize(text);

				// Check if we have any tokens
				if (tokens == null || tokens.size() == 0)
					return;

				// Check if the suggestions are visible. If yes, then filter the
				// results, or in the case of a space clear the popup

				if (suggestions.isShowing() && !list.isSelectionEmpty()) {

					// If we are not in a code context (no space) and we have
					// filtertext
					// then filter the results in the list
					if (!text.endsWith(" ") && !text.endsWith(",")) {

						// Retrieve the last word entered
						if (!tokens.isEmpty()) {
							String lastToken = tokens.get(tokens.size() - 1);
							// The -1 limit keeps a trailing empty part, so "scott." filters with
							// "" and keeps every item, while "scott.em" filters with "em".
							String[] lastParts = lastToken.split("[,.]", -1);
							lastToken = lastParts[lastParts.length - 1];

							// Select those items that contain the filter
							// text
							// from the list of suggestions
							filterSuggestions(lastToken);
						}

						// If there are any elements left show the popup,
						// otherwise hide it
						if (suggestions.isVisible() && !listModel.isEmpty())
							displayPopup();
						else
							suggestions.setVisible(false);
					}
					// Whenever the popup was showing with a selection, the handler stops here, so
					// typing only narrows the current list and never rebuilds it.
					return;
				}

				// Hide the popup list
				suggestions.setVisible(false);
				// The list is cleared before rebuilding so suggestions from the last keystroke do
				// not pile up.
				listModel.removeAllElements();

				// We are currently in a coding context, find the context of
				// filtering, i.e. owners, tables or columns
				if (text.endsWith(" ") || text.endsWith(",")) {
					String t = null;
					// Tokens are scanned back to front and the nearest keyword decides the
					// context. The loop stops at the first one it recognises.
					for (int i = tokens.size() - 1; i >= 0; i--) {
						t = tokens.get(i).toUpperCase();	// retrieve token from list and capitalize it
						if (t.equals("TABLE")) {
							// This looks at the second-to-last token of the whole text, not the
							// token before the keyword found.
							String beforeLastToken = (tokens.size() > 1) ? tokens.get(tokens.size() - 2): null;
							if (beforeLastToken != null && beforeLastToken.compareToIgnoreCase("DROP") == 0) 
								showOwnerSuggestions();
							break;
						}
						
						else if (t.equals("BY")) {
							String beforeLastToken = (tokens.size() > 1) ? tokens.get(tokens.size() - 2): null;
							if(beforeLastToken != null && 
									(beforeLastToken.compareToIgnoreCase("ORDER") == 0 || beforeLastToken.compareToIgnoreCase("GROUP") == 0)) { 
								showOwnerSuggestions();
							}
							break;
						} 
						
						else if (t.equals("WHERE") || t.equals("AND") || t.equals("OR")){
							showOwnerSuggestions();
							break;
						}
						
						// If we have found a from define the autocompletion context as the list of owners/tables
						else if (t.equals("FROM")) {
							showOwnerSuggestions();
							break;
						}

						else if (t.equals("SELECT")) {
							showOwnerSuggestions();
							showFunctionSuggestions();
							break;
						}
					}
				}

				// The last character was a dot, so suggest the tables or
				// columns belonging to the qualifier in front of it
				else if (text.endsWith("."))
					handleDotCompletion(text);

				// Display the popup list
				origListModel = null;
				if (!suggestions.isVisible() && !listModel.isEmpty()) {
					// The unfiltered model is kept so each later keystroke filters from the full
					// list again. Deleting a character then widens the result instead of narrowing
					// an already filtered one.
					origListModel = listModel;
					displayPopup();
					// Focus goes back to the editor so typing continues there while the popup
					// stays open.
					grabFocus();
				}
			}

			// Returns true only if SELECT is reached before any FROM or WHERE when walking
			// backwards.
			private boolean isSelectContext(List<String> tokens) {
				for (int i = tokens.size() - 1; i >= 0; i--) {	// go back through the list of tokens
					if (tokens.get(i).compareToIgnoreCase("FROM") == 0)
						return false;
					
					else if(tokens.get(i).compareToIgnoreCase("WHERE") == 0)
						return false;

					else if (tokens.get(i).compareToIgnoreCase("SELECT") == 0) 
						return true;
				}
				return false;
			}

			private boolean isFromContext(List<String> tokens) {
				for(int i = tokens.size() - 1; i >= 0; i--) {
					if(tokens.get(i).compareToIgnoreCase("FROM") == 0) {
						return true;
					}
				}
				return false;
			}
			
			private boolean isOrderOrGroupBy(List<String> tokens) {
				String t = null;
				for(int i = tokens.size() - 1; i >= 0; i--) {
				}
				return false;
			}
			
			// Returns true if WHERE, AND or OR appears anywhere before the caret.
			private boolean isWhereContext(List<String> tokens) {
				String t = null;
				for(int i = tokens.size() - 1; i >= 0; i--) {
					t = tokens.get(i);
					if(t.compareToIgnoreCase("WHERE") == 0 || t.compareToIgnoreCase("AND") == 0 || t.compareToIgnoreCase("OR") == 0)
						return true;
				}
				return false;
			}
		});
	}

	public static List<String> tokenize(String text) {
		List<String> tokens = new ArrayList<String>();
		StringBuilder currentLine = new StringBuilder();

		boolean inDoubleQuotes = false;

		// Tokenize the input preserving spaces within double quotes
		String[] lines = text.split("\n");
		// Lines starting with -- yield no tokens unless a double-quoted string is still open, and
		// empty text yields an empty list.
		for (String line : lines) {

			// Check if we are a comment line (ignore if not within double
			// quotes)
			if (line.trim().startsWith("--") && !inDoubleQuotes)
				continue;

			// Reset the line buffer if we are not within a double quote
			// otherwise add a return character
			if (inDoubleQuotes)
				currentLine.append("\n").append(line);
			else {
				currentLine.setLength(0);
				currentLine.append(line);
			}

			// Split the line into tokens
			String regex = "\"([^\"]*)\"|'((?:''|[^'])*)'|\\S+";
			// Group 1 is a double-quoted string and group 2 a single-quoted one where '' stands
			// for a quote. Anything else is a run of non-blanks.
			Pattern pattern = Pattern.compile(regex);
			Matcher matcher = pattern.matcher(currentLine.toString());

			while (matcher.find()) {
				if (matcher.group(1) != null) {
					// Quoted word
					tokens.add("\"" + matcher.group(1) + "\"");
					// The quote was finished within the same line
					inDoubleQuotes = false;
				} else if (matcher.group(2) != null) {
					// Single-quoted word
					String content = matcher.group(2);
					// Doubled single quotes collapse, so 'it''s' becomes the token 'it's'.
					String formattedContent = content.replace("''", "'");
					tokens.add("'" + formattedContent + "'");
				} else {
					// A token that opens a double quote without closing it makes the next line be
					// appended to this one before matching.
					if (matcher.group().startsWith("\"")
							&& !matcher.group().endsWith("\""))
						inDoubleQuotes = true; // The quote was not finished
												// within the same line
					tokens.add(matcher.group());
				}
			}

			// If we are not within a quoted string, clear the current line
			if (!inDoubleQuotes)
				currentLine.setLength(0);
		}

		// Return the set of tokens
		return tokens;
	}

	private void setupPopup() {
		listModel = new DefaultListModel<IconTextItem>();
		list = new JList<IconTextItem>(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Add the renderer
		list.setCellRenderer(new IconListRenderer());
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				// On a single left click insert the suggested text
				if (e.getClickCount() == 1
						&& SwingUtilities.isLeftMouseButton(e)) {
					performInsertion();
				}
			}
		});

		// Add key support for the list
		list.addKeyListener(new KeyAdapter() {
			/**
			 * Invoked when a key has been pressed. See the class description
			 * for {@link KeyEvent} for a definition of a key pressed event.
			 * 
			 * @param e
			 */
			public void keyPressed(KeyEvent e) {
				// Inserting the suggestion
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					performInsertion();
					e.consume();
					return;
				} else if (e.getKeyCode() == KeyEvent.VK_DOWN
						|| e.getKeyCode() == KeyEvent.VK_UP) {
					int selectedIndex = list.getSelectedIndex();
					if (e.getKeyCode() == KeyEvent.VK_DOWN) {
						// Movement stops at the first and last item and does not wrap.
						if (selectedIndex < listModel.getSize() - 1)
							list.setSelectedIndex(selectedIndex + 1);
					} else if (e.getKeyCode() == KeyEvent.VK_UP) {
						if (selectedIndex > 0)
							list.setSelectedIndex(selectedIndex - 1);
					}
					list.ensureIndexIsVisible(list.getSelectedIndex());
					e.consume();
				}
			}
		});

		suggestions.add(new JScrollPane(list));
	}

	private void filterSuggestions(String filterText) {
		filterText = filterText.toUpperCase();

		// Create a temporary list model
		DefaultListModel<IconTextItem> newModel = new DefaultListModel<IconTextItem>();
		// Start from the full list saved when the popup opened, not from the previous filter
		// result.
		if (origListModel != null)
			listModel = origListModel;

		// Only add items that match the filter text
		for (int i = 0; i < listModel.size(); i++) {
			IconTextItem item = listModel.get(i);
			// The match is a case-insensitive substring, not a prefix, so "emp" keeps both EMP and
			// DEPT_EMP.
			if (item.getText().toUpperCase().contains(filterText))
				newModel.addElement(item);
		}

		// Set the model to the list
		list.setModel(newModel);
		// From here listModel is the filtered model, so later clears and additions act on what the
		// list shows.
		listModel = newModel; // Update the list model reference
	}

	private void showTableSuggestions(String name) {
		// Try to find the given owner if any
		Owner owner = findOwnerByName(name);
		if(owner != null) {
			for(Table table: owner.tables)
				listModel.addElement(table);
		}
	}
	
	private void showOwnerSuggestions() {
		// Iterate through the list of owners and add them
		for (Owner owner : owners) {
			listModel.addElement(owner);
		}
	}

	private void showFunctionSuggestions() {
		for(Function function : functions)
			listModel.addElement(function);
	}
	
	private void handleDotCompletion(String text) {
		int lastSpaceIndex = text.lastIndexOf(".") ;
		String[] tokens = text.split("[,\\n\\t\\s]+");
		String context = tokens[tokens.length -1];
		// split drops trailing empty strings. "scott." gives one part, so tables of owner scott
		// and columns of a table scott in the login schema are both offered. "scott.emp." gives
		// two parts and offers the columns of scott.emp, and anything longer offers nothing.
		String[] parts = context.split("\\.");
		
		switch(parts.length) {
		case 1:
			showTableSuggestions(parts[0]);
			showColumnSuggestions(loginUser, parts[0]);
			break;
		case 2:
			showColumnSuggestions(parts[0], parts[1]);
			break;
		default:
			return;
		}
	}
	
	private void showColumnSuggestions(String ownerName, String tableName) {
		// Find the owner
		Owner owner = findOwnerByName(ownerName);
		if(owner == null)
			return;;
		// Find the table in the owner
		Table table = owner.findTableByName(tableName);
		if(table == null)
			return;
		// Add all columns to the suggestion list
		for(Column column : table.columns)
			listModel.addElement(column);
	}

	private Owner findOwnerByName(String name) {
		Owner owner;
		for(int i = 0; i < owners.size(); i++) {
			owner = owners.get(i);
			if(owner.name.equalsIgnoreCase(name))
				return owner;
		}
		return null;
	}
	
	private void displayPopup() {
		try {
			isProgrammaticChange = true;

			// Calculate the popup location
			int caretPos = getCaretPosition();
			// The popup's top edge is placed at the bottom of the caret's line.
			Rectangle caretCoords = modelToView(caretPos);

			// Display the popup below the caret position
			suggestions.show(this, caretCoords.x, caretCoords.y
					+ caretCoords.height);
			suggestions.setVisible(true);
			suggestions.validate();

			// The first item is selected because Enter and Down in the editor act only when the
			// list has a selection.
			list.setSelectedIndex(0);

			isProgrammaticChange = false;
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
	
	public class IconListRenderer extends JLabel implements
			ListCellRenderer<Object> {

		@Override
		public Component getListCellRendererComponent(JList<?> list,
				Object value, int index, boolean isSelected,
				boolean cellHasFocus) {
			if (value instanceof IconTextItem) {
				IconTextItem item = (IconTextItem) value;
				setIcon(item.getIcon());
				setText(item.getText());
			} else {
				// Default if the item is not an IconTextItem
				setText(value.toString());
			}

			// Highlight selected item
			if (isSelected) {
				setBackground(list.getSelectionBackground());
				setForeground(list.getSelectionForeground());
				setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
			} else {
				setBackground(Color.WHITE);
				setForeground(list.getForeground());
				setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
			}

			setEnabled(list.isEnabled());
			setFont(list.getFont());
			// The same label renders every cell, so all its properties are set on each call.
			// Opacity is needed for the background colour to paint.
			setOpaque(true);
			return this;
		}

	}

	public interface IconTextItem {
		public Icon getIcon();

		public String getText();
	}

    class Column implements IconTextItem {
    	String name = null;
    	
    	Column(String name){
    		this.name = name;
    	}
    	
    	public Icon getIcon() {
			return null;
		}

		public String getText() {
			return this.name;
		}
    }
	
    class Table implements IconTextItem {
    	String name = null;
    	ArrayList<Column> columns = new ArrayList<Column>();
    	
    	Table(String name){
    		this.name = name;
    	}
    	
    	void add(Column column) {
    		columns.add(column);
    	}

    	Column findColumnByName(String name) {
    		for(Column column : columns)
    			if(column.name.equalsIgnoreCase(name))
    				return column;
    		return null;
    	}
    	
    	public Icon getIcon() {
			return DBAImageResource.getResource(getClass(), "/jdbaimages/table.gif");
		}

		public String getText() {
			return this.name;
		}
    }
    
    class Owner implements IconTextItem {
    	String name = null;
    	ArrayList<Table> tables = new ArrayList<Table>(); 
    	
    	Owner(String name){
    		this.name = name;
    	}
    	
    	void add(Table table) {
    		tables.add(table);
    	}
    	
    	Table findTableByName(String name) {
    		for(Table table : tables)
    			if(table.name.equalsIgnoreCase(name))
    				return table;
    		return null;
    	}
    	
		public Icon getIcon() {
			return DBAImageResource.getResource(getClass(), "/jdbaimages/user.gif");
		}

		public String getText() {
			return this.name;
		}

    }

    class Function implements IconTextItem {
    	String name = null;
    	
    	Function(String name) {
    		this.name = name;
    	}
    	
    	public Icon getIcon() {
			return DBAImageResource.getResource(getClass(), "/jdbaimages/function.gif");
		}

    	public String getText() {
			// The parentheses are part of the text, so they are inserted and also take part in
			// filtering.
			return this.name + "()";
		}
    }
}
