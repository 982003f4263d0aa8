// Stand-in for the host platform: an event fired on a data node, a document or the server.
package so.kernel.core;

public class KernelEvent
{
	private final int id;
	private final Object data;
	Object source;
	DataField dataField;
	private boolean consumed;

	public KernelEvent( int id )
	{
		this( null, id );
	}

	public KernelEvent( Object data, int id )
	{
		this.data = data;
		this.id = id;
	}

	public int getID() { return id; }

	public Object getData() { return data; }

	/** The document the event was fired in (or the source given when it was built). */
	public Object getSource() { return source; }

	public void setSource( Object source ) { this.source = source; }

	/** The field the event was fired on, when it was fired on a field. */
	public DataField getDataField() { return dataField; }

	public void consume() { consumed = true; }

	public boolean isConsumed() { return consumed; }

	/** The data set the event carries (a server reply, a request). */
	public DataSet getCurrentDataSet()
	{
		return data instanceof DataSet ? ( DataSet ) data : null;
	}

	public DataSet getDataSet()
	{
		return getCurrentDataSet();
	}
}
