// Stand-in for the host platform: a document read by the server; type 3 means there is none.
package so.kernel.core.rules;

import so.kernel.core.DataSet;

public class DocumentRead_Item
{
	public static final int FOUND = 1;
	public static final int NOT_FOUND = 3;

	private final int type;
	private final DataSet dataSet;

	public DocumentRead_Item( DataSet dataSet )
	{
		this.type = dataSet == null ? NOT_FOUND : FOUND;
		this.dataSet = dataSet;
	}

	public int getType() { return type; }

	public DataSet getDataSet() { return dataSet; }
}
