/*
 * Stores one request for letter X50 once for the whole class, then drives the Attached document
 * dialog of the declaration side and checks the processors' one-line answer for a matching, a
 * malformed, an unknown and an unhandled reference. The stored reference is shared by every test,
 * and the matching case also checks that the host switches to View with the importer loaded.
 */
package un.asyexemption.exemption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import un.asyexemption.HostDriver;

class AttachedDocumentTest
{
	private static final HostDriver host = new HostDriver();
	private static String reference;

	@BeforeAll
	static void storedExemption()
	{
		Exemptions.config( "X50", 0 );
		reference = Exemptions.request( host, "X50", "IMP50" );
	}

	/** The declaration side asks the processors to open the reference: their answer. */
	private static String declare( String type, String reference )
	{
		HostDriver.menu( "Attached document" );
		Dialog form = HostDriver.dialog( "OK" );
		HostDriver.type( form, "Document type", type, "Reference", reference );
		HostDriver.press( form, "OK" );
		return HostDriver.answer( "OK" ).trim();
	}

	@Test
	void exemptionReferenceOpensTheExemptionInView()
	{
		host.expect();
		// A leading zero after the slash, so 5 becomes 05, must still find the stored request,
		// while the answer echoes the padded text.
		String padded = reference.replace( "/ ", "/ 0" );
		assertEquals( "X50 " + padded + ": OPENED", declare( "X50", padded ) );
		assertEquals( "View", host.doc().getOperationClassName() );
		assertEquals( "IMP50", host.get( "CON.COD" ) );
	}

	@Test
	void referenceOfTheWrongFormIsInvalid()
	{
		assertEquals( "X50 2026-17: INVALID_REFERENCE", declare( "X50", "2026-17" ) );
	}

	@Test
	void referenceMatchingNothingIsNotFound()
	{
		assertEquals( "X50 1999 / 4: NOT_FOUND", declare( "X50", "1999 / 4" ) );
	}

	@Test
	void typeThatIsNoExemptionLetterIsNotHandled()
	{
		assertTrue( declare( "INV", reference ).startsWith( "No processor handles the document type INV" ) );
	}
}
