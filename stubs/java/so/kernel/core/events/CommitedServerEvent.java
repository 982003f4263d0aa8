// Stand-in for the host platform: the server's reply to a final action.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

public class CommitedServerEvent extends KernelEvent
{
	public CommitedServerEvent( DataSet reply, int id ) { super( reply, id ); }
}
