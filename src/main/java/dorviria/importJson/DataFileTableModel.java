/*
 * Builds a read-only Swing table preview of a JSON file whose top level is an array of objects,
 * and guesses a column type for each key. The constructor runs initData, which loads the JSON:
 * small files are parsed whole, large ones are streamed through loadJson and handleRow. It then
 * takes column names from the keys of the first five object rows, fills up to five preview rows
 * and infers each column's type. The outcome is left in initResult, 0 on success and -1 after an
 * error dialog, so callers must check it before using the model.
 */
package dorviria.importJson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;

import datatransfer.DataTransferFrame;

import zenvedex.GuiUt;
import zenvedex.locale.LocaleManager;
import zenvedex.resource.DBAResourceBundle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

public class DataFileTableModel extends AbstractTableModel
{
	
    private static final long serialVersionUID = 8950445729755131339L;
    
    private DBAResourceBundle res = DBAResourceBundle.getDBAResourceBundle("dttproperties.Import.dtt_ImportTextRes", LocaleManager.getLocale());
    /**
     * Columns are ordered by the first appearance of each key across the scanned rows, and the
     * model's column indexes are positions in this list.
     */
    private ArrayList<ColumnInfo> columnNames = new ArrayList<ColumnInfo>();
    /**
     * Each row holds one string per column, null where the object lacked the key or held JSON
     * null.
     */
    private ArrayList<String[]> data = new ArrayList<String[]>();
	protected File jsonFile;
	/**
	 * Every failure path in initData sets this to -1, and a finished preview sets it to 0.
	 */
	public int initResult = 0;
	
    public DataFileTableModel(File f)
    {
    	this.jsonFile = f;
    	initData();
    }
	
    /**
     * Per-column metadata filled while rows are read: type stays null until a non-null value is
     * seen, then becomes "integer", "float" or "nvarchar", and precision is set to 255 only for
     * "nvarchar".
     */
    class ColumnInfo
    {
    	String name = null,
    		   type = null;
    	int precision = 0;
    	boolean isEncrypted = false;
    	
    	ColumnInfo(String name)
    	{
    		this.name = name;
    	}
    	
    	public String toString()
    	{
    		return name;
    	}
    }
    
    private int searchName(String name)
    {
    	ColumnInfo col = null;
    	 
    	for (int i = 0; i < columnNames.size(); i++)
    	{
    		col = columnNames.get(i);
    		if (col.name.equals(name))
    			return i;
    	}
    	
    	return -1;
    }
    
    public ArrayList<ColumnInfo> getColumnNames()
    {
    	return columnNames;
    }
    
	/**
	 * True only when the element's text parses as an int, so 3 counts while 3.0 or 3000000000 do
	 * not.
	 */
	private boolean isInteger(JsonElement json)
	{
		try
		{
			new Integer(json.getAsString());
			return true;
		}
		catch (NumberFormatException nfe)
		{
			return false;
		}
	}

	/**
	 * Streams the file and keeps at most the first five elements of the top-level array, stopping
	 * early at the array's end or at the first element that is not an object. When the top level
	 * is not an array it shows an error and returns null.
	 */
	private JsonElement loadJson() throws Exception
	{
		JsonArray root = null;
		JsonReader reader = null;
		JsonToken token = null;
		InputStreamReader isr = null;
		InputStream is = null;
		int count = 0;
		
		is = new FileInputStream(this.jsonFile);
		isr = new InputStreamReader(is, "UTF-8");
		reader = new JsonReader(isr);
		if (reader.hasNext())
		{
			token = reader.peek();
			if (!token.equals(JsonToken.BEGIN_ARRAY))
			{
				initResult = -1;
				GuiUt.showErrorDlg(DataTransferFrame.frame, res.getString("Json_node_is_not_array"), null);
				return null;
			}
			reader.beginArray();
		}
		else
			return null;
		
		root = new JsonArray();
		
		// count rises on every pass, so an array of 100 objects yields a root holding 5 of them.
		while (count < 5)
		{
			count++;
			token = reader.peek();
			if (token.equals(JsonToken.END_ARRAY))
			{
				reader.endArray();
				break;
			}
			else if (token.equals(JsonToken.BEGIN_OBJECT))
			{
				handleRow(root, reader);
			}
			else
				break;
		};
		return root;
	}
	
	/**
	 * Reads one object into a new JsonObject appended to root. JSON null values are stored as
	 * JsonNull, and every other value is parsed by Gson into a full element, so nested arrays and
	 * objects are kept.
	 */
	private void handleRow(JsonArray root, JsonReader reader) throws Exception
	{
		JsonToken token = null;
		JsonObject obj = null;
		String name = null,
				value = null;
		reader.beginObject();

		obj = new JsonObject();
		root.add(obj);

		while (reader.hasNext())
		{
			token = reader.peek();
			if (token.equals(JsonToken.NAME))
			{
				name = reader.nextName();
				token = reader.peek();
				if (token.equals(JsonToken.NULL))
				{
					reader.nextNull();
					value = null;
					obj.addProperty(name, value);
				}
				else
					obj.add(name, new Gson().fromJson(reader, JsonElement.class));
			}
			else if (token.equals(JsonToken.END_OBJECT))
			{
				break;
			}
			else 
			{
				return;
			}
		};
		reader.endObject();
	}

    private void initData()
    {
    	BufferedReader bufferedReader;
    	
        try
        {
        	JsonElement root = null;

        	// Files below 1,000,000 bytes are parsed whole; larger ones trigger a warning and the
        	// five-row streaming reader.
        	if (jsonFile.length() < 1000000L)
        	{
    			bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(jsonFile), "UTF-8"));
    			Gson gson = new Gson();
    			root = gson.fromJson(bufferedReader, JsonElement.class);
        	}
        	else
        	{
        		GuiUt.showWarningDlg(DataTransferFrame.frame, "Warning", res.getString("Json_file_too_big"));
	        	root = loadJson();
        	}
    		
        	if (root == null || root.isJsonNull())
        	{
        		initResult = -1;
        		GuiUt.showErrorDlg(DataTransferFrame.frame, res.getString("Json_node_is_empty"), null);
        		return ;
        	}

        	if (!root.isJsonArray())
        	{
        		initResult = -1;
        		GuiUt.showErrorDlg(DataTransferFrame.frame, res.getString("Json_node_is_not_array"), null);
        		return ;
        	}

        	int rowIndex = 0;
        	String name = null;
        	int index = 0;
            // First pass: non-object elements are skipped without being counted, so the scan
            // covers the first five object rows.
            for (JsonElement node : root.getAsJsonArray())
            {
            	if (!node.isJsonObject())
            		continue;
            	
            	for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet())
            	{
            		name = entry.getKey();
            		if ((index = searchName(name)) < 0)
            			columnNames.add(new ColumnInfo(name));
            	}
            	if (++rowIndex == 5) //Only the first 5 rows are scanned
            		break;
            }
            
        	if (columnNames.size() == 0)
        	{
	    		initResult = -1;
	    		GuiUt.showErrorDlg(DataTransferFrame.frame, res.getString("Json_node_is_empty"), null);
	    		return ;
        	}
            
    		rowIndex = 0;
    		JsonElement elm = null;
    		ColumnInfo col = null;
            // The second pass visits the same five object rows as the first, so every key it meets
            // already has a column.
            for (JsonElement node : root.getAsJsonArray())
            {
            	String[] rowData = new String[columnNames.size()];
            	if (!node.isJsonObject())
            		continue;
            	
            	for (Map.Entry<String, JsonElement> entry : node.getAsJsonObject().entrySet())
            	{
            		name = entry.getKey();
            		if ((index = searchName(name)) < 0)
            			break;
            		elm = entry.getValue();
            		// Primitives keep their plain text, while arrays and objects are stored as
            		// their JSON text.
            		rowData[index] = elm.isJsonNull() ? null : (elm.isJsonPrimitive() ? elm.getAsString() : elm.toString());

            		col = columnNames.get(index);
            		// The type comes from the first non-null value and is only widened from
            		// integer to float. Example: 7 then 2.5 gives "integer" then "float"; "abc"
            		// then 7 stays "nvarchar"; 7 then "abc" stays "integer".
            		if (elm.isJsonPrimitive() && elm.getAsJsonPrimitive().isNumber())
            		{
            			if (isInteger(elm))
            			{
            				if (col.type == null)
            					col.type = "integer";
            			}
                    	else if (col.type == null || col.type.equals("integer"))
                    		col.type = "float";
            		}
                	if (col.type == null && !elm.isJsonNull())
                	{
                		col.type = "nvarchar";
                		col.precision = 255;
                	}
            	}
            	data.add(rowData);

            	if (++rowIndex == 5) //Only the first 5 rows are kept for preview
                	break;
            }
    		initResult = 0;
        }
        catch (Exception e)
        {
        	e.printStackTrace();
    		initResult = -1;
            GuiUt.showErrorDlg(DataTransferFrame.frame, res.getString("Json_load_error"), null);
        	return ;
        }
    }

	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		return false;
	}

	public String getColumnName(int column) 
	{
	    return columnNames.get(column).toString();
	}

	public int getRowCount()
	{
		return data.size();
	}

	public int getColumnCount() 
	{
		return columnNames.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) 
	{
		return data.get(rowIndex)[columnIndex];
	}

}
