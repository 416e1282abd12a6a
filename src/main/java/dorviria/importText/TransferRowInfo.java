/*
 * Holds one mapping row as an eight-slot Object array: source, destination, type, precision,
 * scale, nullable and encrypt flags in slots 0 to 6, with slot 7 set to an empty string by the
 * typed constructors.
 */
package dorviria.importText;

import zenvedex.infoObject.ColumnInfoObject;

public class TransferRowInfo
{
	private Object[] data = new Object[8];

  /**
   * The four typed constructors differ only in whether source and destination are Strings or
   * ColumnInfoObjects.
   */
  public TransferRowInfo(String source, ColumnInfoObject destination, String type, String precision, String scale, Boolean nullable, Boolean isEncrypted)
  {
		data[0] = source;
		data[1] = destination;
		data[2] = type;
		data[3] = precision;
		data[4] = scale;
		data[5] = nullable;
		data[6] = isEncrypted;
		data[7] = "";
	}
  public TransferRowInfo(String source, String destination, String type, String precision, String scale, Boolean nullable, Boolean isEncrypted)
  {
		data[0] = source;
		data[1] = destination;
		data[2] = type;
		data[3] = precision;
		data[4] = scale;
		data[5] = nullable;
		data[6] = isEncrypted;
		data[7] = "";
	}
  public TransferRowInfo(ColumnInfoObject source, ColumnInfoObject destination, String type, String precision, String scale, Boolean nullable, Boolean isEncrypted)
  {
		data[0] = source;
		data[1] = destination;
		data[2] = type;
		data[3] = precision;
		data[4] = scale;
		data[5] = nullable;
		data[6] = isEncrypted;
		data[7] = "";
	}
  public TransferRowInfo(ColumnInfoObject source, String destination, String type, String precision, String scale, Boolean nullable, Boolean isEncrypted)
  {
		data[0] = source;
		data[1] = destination;
		data[2] = type;
		data[3] = precision;
		data[4] = scale;
		data[5] = nullable;
		data[6] = isEncrypted;
		data[7] = "";
	}

	public TransferRowInfo(Object[] objArray)
	{
		// Copies only objArray.length entries: a shorter array leaves later slots null, and more
		// than eight entries throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < objArray.length; i++)
		{
			data[i] = objArray[i];
		}
	}

	public Object getValueAt(int index)
	{
		return data[index];
	}

	public void setValueAt(Object value, int index)
	{
		data[index] = value;
	}

	public String getSource()
	{
		return data[0].toString();
	}

	public String getDestination()
	{
		return data[1].toString();
	}

	public String getType()
	{
		return data[2].toString();
	}

	public String getPrecision()
	{
		// Returns the trimmed text of the slot; a null slot throws NullPointerException, as in the
		// other String getters.
		return data[3].toString().trim();
	}

	public String getScale()
	{
		return data[4].toString().trim();
	}

	public Object getNullable()
	{
		return data[5];
	}

	public TransferRowInfo getDuplicate()
	{
		// Shares the slot objects with this row; only the array is new.
		return new TransferRowInfo(data);
	}
}
