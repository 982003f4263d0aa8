// Stand-in for the host platform: the declaration module's service that handles a kind of
// attached document (loaded with java.util.ServiceLoader).
package un.broker.asysad.client.services;

import java.util.Date;

import so.kernel.core.Document;

public interface AttachedDocumentProcessor
{
	enum RESULT { OPENED, NOT_FOUND, INVALID_REFERENCE }

	/** Whether this processor handles that document type on that date. */
	boolean supportProcessor( String doctype, Date date );

	boolean isSyntaxCorrect( String doctype, String reference );

	/** Opens the attached document of that reference from the declaration (source). */
	RESULT openDocument( String doctype, Date date, String reference, Document source );
}
