// Stand-in for the host platform: the server's answer to a middle event.
package so.kernel.core;

public class TransactionEvent extends KernelEvent
{
	private final DataSet result;
	private final Exception exception;

	public TransactionEvent( int id, DataSet result, Exception exception )
	{
		super( result, id );
		this.result = result;
		this.exception = exception;
	}

	public DataSet getResult() { return result; }

	public Exception getException() { return exception; }
}
