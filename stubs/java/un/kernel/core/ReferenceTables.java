// Stand-in for the host platform: the server's reference tables. The platform's tables load from
// the data files in stubs/resources/host/tables (after '#' comment lines: the columns, then one
// row a line, '|' between values); the module's own tables start empty and are filled by the
// table editors.
package un.kernel.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ReferenceTables
{
	private static final Map<String, List<Map<String, Object>>> TABLES = new HashMap<>();

	public static synchronized List<Map<String, Object>> rows( String table )
	{
		return TABLES.computeIfAbsent( table, ReferenceTables::load );
	}

	/** The rows valid on that date (today when null), by their VALID_FROM / VALID_TO where given. */
	public static List<Map<String, Object>> valid( String table, Date date )
	{
		LocalDate day = day( date == null ? new Date() : date );
		List<Map<String, Object>> result = new ArrayList<>();
		for ( Map<String, Object> row : rows( table ) )
		{
			Object from = row.get( "VALID_FROM" ), to = row.get( "VALID_TO" );
			if ( ( !( from instanceof Date ) || !day( ( Date ) from ).isAfter( day ) )
					&& ( !( to instanceof Date ) || !day( ( Date ) to ).isBefore( day ) ) )
				result.add( row );
		}
		return result;
	}

	private static LocalDate day( Date d ) { return d.toInstant().atZone( ZoneId.systemDefault() ).toLocalDate(); }

	private static List<Map<String, Object>> load( String table )
	{
		List<Map<String, Object>> rows = new ArrayList<>();
		InputStream in = ReferenceTables.class.getResourceAsStream( "/host/tables/" + table + ".txt" );
		if ( in == null )
			return rows;
		try ( BufferedReader r = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) ) )
		{
			String line = r.readLine();
			while ( line.startsWith( "#" ) )
				line = r.readLine();
			String[] columns = line.split( "\\|" );
			while ( ( line = r.readLine() ) != null )
			{
				String[] values = line.split( "\\|", -1 );
				Map<String, Object> row = new LinkedHashMap<>();
				for ( int i = 0; i < columns.length; i++ )
					row.put( columns[i], i < values.length && !values[i].isEmpty() ? values[i] : null );
				rows.add( row );
			}
		}
		catch ( IOException e )
		{
			throw new IllegalStateException( e );
		}
		return rows;
	}
}
