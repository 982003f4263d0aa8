// Stand-in for the host platform: asks the host to close that document's window.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DoCloseEvent extends KernelEvent
{
	public DoCloseEvent( DataSet doc ) { super( doc, KernelEventConstants.DO_CLOSE ); }
}
