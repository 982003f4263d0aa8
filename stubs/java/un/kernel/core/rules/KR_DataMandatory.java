// Stand-in for the host platform: refuses an empty field.
package un.kernel.core.rules;

import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import un.kernel.core.Rule;

public class KR_DataMandatory extends Rule
{
	private static final KR_DataMandatory INSTANCE = new KR_DataMandatory();

	public static KR_DataMandatory sharedInstance() { return INSTANCE; }

	@Override
	protected void apply( KernelEvent e )
	{
		DataField d = e.getDataField();
		if ( d != null && d.getString( "" ).trim().isEmpty() )
			setError( d, d.getName() + " is mandatory", e );
	}
}
