// Stand-in for the host platform: writes the document's elements (those the spec names) to an XML
// file the user chooses.
package so.kernel.core.client.rules;

import java.io.File;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

public class KR_Export extends Rule
{
	private final Document doc;
	private final String[] spec;
	private final boolean export;

	public KR_Export( Document doc, int eventId, String[] spec ) { this( doc, spec, true ); }

	KR_Export( Document doc, String[] spec, boolean export )
	{
		this.doc = doc;
		this.spec = spec;
		this.export = export;
	}

	@Override
	protected void apply( KernelEvent e )
	{
		File file = XmlDocumentFile.choose( export );
		if ( file == null )
			return;
		try
		{
			if ( export )
				XmlDocumentFile.write( doc, spec, file );
			else
				XmlDocumentFile.read( doc, spec, file );
		}
		catch ( Exception ex )
		{
			throw new IllegalStateException( ex );
		}
	}
}
