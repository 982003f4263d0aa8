// Stand-in for the host platform: the rows shown in the table editor's grid.
package so.hte;

import java.util.ArrayList;
import java.util.List;

public class RestrictedDataPage
{
	private final List<TableRow> rows = new ArrayList<>();

	public int size() { return rows.size(); }

	public TableRow get( int index ) { return rows.get( index ); }

	public void set( List<TableRow> newRows )
	{
		rows.clear();
		rows.addAll( newRows );
	}
}
