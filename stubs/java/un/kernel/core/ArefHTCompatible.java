// Stand-in for the host platform: the verifier's queries on the reference tables. A query without
// a date (or with a null one) reads the rows valid today.
package un.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArefHTCompatible
{
	public Iterator<ArefHTRow> find( String table, String[] columns, String[] values )
	{
		return find( table, null, columns, values );
	}

	public Iterator<ArefHTRow> find( String table, Date date, String[] columns, String[] values )
	{
		List<ArefHTRow> rows = new ArrayList<>();
		for ( Map<String, Object> row : ReferenceTables.valid( table, date ) )
			if ( matches( row, columns, values ) )
				rows.add( new ArefHTRow( row ) );
		return rows.iterator();
	}

	/** The distinct values of one column. */
	public Iterator<Object> find( String table, String column )
	{
		Set<Object> values = new LinkedHashSet<>();
		for ( Map<String, Object> row : ReferenceTables.valid( table, null ) )
			values.add( row.get( column ) );
		return values.iterator();
	}

	public boolean contains( String table, Date date, String column, String value )
	{
		return find( table, date, new String[] { column }, new String[] { value } ).hasNext();
	}

	public boolean contains( String table, String[] columns, String[] values )
	{
		return find( table, columns, values ).hasNext();
	}

	public void closeIterator( Iterator<?> iterator ) {}

	private static boolean matches( Map<String, Object> row, String[] columns, String[] values )
	{
		for ( int i = 0; i < columns.length; i++ )
			if ( !String.valueOf( values[i] ).equals( String.valueOf( row.get( columns[i] ) ) ) )
				return false;
		return true;
	}
}
