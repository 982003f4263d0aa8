// Stand-in for the host platform: hands out the model of a reference table.
package un.adtcommons.client.visual;

import so.kernel.core.Document;
import so.kernel.core.HistorizeModel;

public class DHMMapManager
{
	public static HistorizeModel getModel( Document doc, String table, int version ) { return new HistorizeModel( table ); }
}
