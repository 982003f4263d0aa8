// Stand-in for the host platform: reads the document's elements (those the spec names) from an
// XML file the user chooses.
package so.kernel.core.client.rules;

import so.kernel.core.Document;

public class KR_Import extends KR_Export
{
	public KR_Import( Document doc, int eventId, String[] spec ) { super( doc, spec, false ); }
}
