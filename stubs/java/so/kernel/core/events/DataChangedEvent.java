// Stand-in for the host platform: fired on a field whose content really changed.
package so.kernel.core.events;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public class DataChangedEvent extends KernelEvent
{
	private final DataField field;

	public DataChangedEvent( DataField field )
	{
		super( field, KernelEventConstants.DATA_CHANGED );
		this.field = field;
	}

	@Override
	public DataField getDataField() { return field; }
}
