// Stand-in for the host platform: a row of the table editor's grid, its values by column index.
package so.hte;

public class TableRow
{
	private final Object[] values;

	public TableRow( Object[] values ) { this.values = values; }

	public Object get( int index ) { return values[index]; }
}
