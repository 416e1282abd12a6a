/*
 * Wraps a column name and type so a column can be moved as a Transferable within the same JVM. Its
 * single flavor uses the local object-reference MIME type, so getTransferData hands back this very
 * object and rejects every other flavor.
 */
package wizard.tidx;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ColumnObject implements Transferable
{
	public static final DataFlavor COLUMNOBJECT_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref", "ColumnObject");
	/**
	 * getTransferDataFlavors returns this shared array itself.
	 */
	static DataFlavor[] flavors = { ColumnObject.COLUMNOBJECT_FLAVOR };
	public String name = null;
	public String type = null;

	public ColumnObject(String nameO, String typeO)
	{
		name = nameO;
		type = typeO;
	}
	/**
	 * Shown as name (type), for example ID (INTEGER).
	 */
	public String toString()
	{
		return(name + " (" + type + ")");
	}

	// Transferable Interface implementation
	public boolean isDataFlavorSupported( DataFlavor flavor )
	{
		return flavor.equals( COLUMNOBJECT_FLAVOR );
	}
	public Object getTransferData( DataFlavor flavor ) throws UnsupportedFlavorException, IOException
	{
		if ( flavor.equals( COLUMNOBJECT_FLAVOR ) )
		{
			return this;
		}
		else
		{
			throw new UnsupportedFlavorException( flavor );
		}
	}
	public DataFlavor[] getTransferDataFlavors()
	{
		return flavors;
	}
}
