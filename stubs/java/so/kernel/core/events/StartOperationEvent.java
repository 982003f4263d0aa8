// Stand-in for the host platform: asks the host to start an operation on a document class (its
// binder), on the stored document of the given key when there is one.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class StartOperationEvent extends KernelEvent
{
	private final String binder;
	private final String operation;
	private final DataSet key;

	public StartOperationEvent( Document source, String documentClass, String operation )
	{
		this( documentClass, source, operation, null );
	}

	public StartOperationEvent( String binder, Document source, String operation, DataSet key )
	{
		super( source, KernelEventConstants.START_OPERATION );
		this.binder = binder;
		this.operation = operation;
		this.key = key;
	}

	public String getBinder() { return binder; }

	public String getOperation() { return operation; }

	public DataSet getKey() { return key; }
}
