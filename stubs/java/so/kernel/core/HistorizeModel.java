// Stand-in for the host platform: a reference table offered by a historize facet (its rows valid
// today).
package so.kernel.core;

import java.util.List;
import java.util.Map;

import un.kernel.core.ReferenceTables;

public class HistorizeModel
{
	private final String table;

	public HistorizeModel( String table ) { this.table = table; }

	public String getTable() { return table; }

	public List<Map<String, Object>> rows() { return ReferenceTables.valid( table, null ); }
}
