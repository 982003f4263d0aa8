// Stand-in for the host platform: a started operation (with its final actions) or a final action
// (with its id and the status a stored document takes after it). A document type's operations
// come from the settings file beside its class, e.g. D_Exemption.properties:
//   menu = Print:1034            client events offered in the document window's menu
//   New = new; Store:258>Stored  operation = new|stored (and readonly); final actions as
//                                name:id>status
package so.kernel.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Operation extends AbstractOperation
{
	private final int id;
	private final String status;
	private final boolean needsStoredDocument;
	private boolean readOnly;
	private final List<Operation> finalActions = new ArrayList<>();

	public Operation( String name, int id, String status, boolean needsStoredDocument )
	{
		super( name );
		this.id = id;
		this.status = status;
		this.needsStoredDocument = needsStoredDocument;
	}

	public int getID() { return id; }

	/** The status a stored document takes after this final action; null leaves it. */
	public String getStatus() { return status; }

	public boolean needsStoredDocument() { return needsStoredDocument; }

	/** Whether the document is only shown (its fields disabled). */
	public boolean isReadOnly() { return readOnly; }

	public List<Operation> getFinalActions() { return finalActions; }

	/** Reads the settings file of a document class: operation name -> operation; "menu" -> events. */
	public static Map<String, Operation> load( Class<?> documentClass )
	{
		Map<String, Operation> result = new LinkedHashMap<>();
		try ( InputStream in = documentClass.getResourceAsStream( documentClass.getSimpleName() + ".properties" ) )
		{
			BufferedReader reader = new BufferedReader( new InputStreamReader( in, StandardCharsets.UTF_8 ) );
			for ( String line; ( line = reader.readLine() ) != null; )
			{
				int eq = line.indexOf( '=' );
				if ( line.trim().startsWith( "#" ) || eq < 0 )
					continue;
				String name = line.substring( 0, eq ).trim();
				String[] parts = line.substring( eq + 1 ).split( ";" );
				Operation op = new Operation( name, 0, null, parts[0].contains( "stored" ) );
				op.readOnly = parts[0].contains( "readonly" );
				for ( int i = name.equals( "menu" ) ? 0 : 1; i < parts.length; i++ )
				{
					String[] action = parts[i].trim().split( ">" );
					int colon = action[0].lastIndexOf( ':' );
					op.finalActions.add( new Operation( action[0].substring( 0, colon ).trim(),
							Integer.parseInt( action[0].substring( colon + 1 ).trim() ),
							action.length > 1 ? action[1].trim() : null, false ) );
				}
				result.put( name, op );
			}
		}
		catch ( IOException | NullPointerException e )
		{
			throw new IllegalStateException( "No operations file for " + documentClass.getName(), e );
		}
		return result;
	}
}
