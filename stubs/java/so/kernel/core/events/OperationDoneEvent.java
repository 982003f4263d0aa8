// Stand-in for the host platform: OPERATION_DONE, with the final action and the server's reply.
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class OperationDoneEvent extends KernelEvent
{
	private final Operation finalAction;
	private final KernelEvent serverEvent;

	public OperationDoneEvent( Document doc, Operation finalAction, KernelEvent serverEvent )
	{
		super( doc, KernelEventConstants.OPERATION_DONE );
		setSource( doc );
		this.finalAction = finalAction;
		this.serverEvent = serverEvent;
	}

	public Operation getFinalAction() { return finalAction; }

	public KernelEvent getServerEvent() { return serverEvent; }

	public Document getDocument() { return ( Document ) getData(); }
}
