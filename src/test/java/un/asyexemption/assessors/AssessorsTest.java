/*
 * Tests the assessor document through the desktop. Each test stores a section and an assessor in
 * it, then checks storing with print and mail, refusal of an unknown user, an unknown section and
 * a duplicate, update and view, and deletion with confirmation. Results are checked by counting
 * stored assessors of a section on the server.
 */
package un.asyexemption.assessors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import so.kernel.core.ConnectionToServer;
import un.asyexemption.HostDriver;

class AssessorsTest
{
	private final HostDriver host = new HostDriver();

	/**
	 * Stores a section first, since an assessor with an unknown section is refused. It then stores
	 * a new assessor in that section and leaves the assessor's end dialog open for the caller.
	 */
	private HostDriver stored( String section, String user )
	{
		new HostDriver().start( HostDriver.SECTIONS, "New" ).set( "COD", section ).set( "NAM", "Section " + section ).press( "Store" );
		// Closes the section's end dialog, so it cannot be taken for the assessor's end dialog,
		// which also offers Close.
		HostDriver.answer( "Close" );
		host.start( HostDriver.ASSESSORS, "New" ).set( "SEC", section ).set( "COD", user ).press( "Store" );
		return host;
	}

	private static long count( String section ) { return HostDriver.count( HostDriver.ASSESSORS, "SEC", section ); }

	@Test
	void newAssessorIsStoredThenPrintedMailedAndClosed() throws Exception
	{
		stored( "SA1", "JSMITH" );
		Dialog end = HostDriver.dialog( "Close" );
		HostDriver.fill( end, "Print document", null );
		HostDriver.fill( end, "e-Mail to:", "chief@customs.test" );
		HostDriver.press( end, "Close" );
		String printed = HostDriver.answer( "OK" );
		// The file path is cut from the message text, and the printed file must not be empty.
		assertTrue( printed.contains( "Page printed to" ) && Files.size( Path.of( printed.replaceAll( "(?s).*printed to (\\S+).*", "$1" ) ) ) > 0 );
		String mailed = HostDriver.answer( "OK" ).replaceAll( "(?s).*written to (\\S+).*", "$1" );
		String mail = Files.readString( Path.of( mailed ) );
		// Only the user code was typed, so the name in the mail comes from the user list.
		assertTrue( mail.startsWith( "To: chief@customs.test" ) && mail.contains( "NAM: John Smith" ), mail );
		// Closing the end dialog closes the document window as well.
		assertFalse( host.isOpen() );
		assertEquals( 1, count( "SA1" ) );
	}

	@Test
	void unknownUserUnknownSectionAndDuplicateAreRefused()
	{
		host.start( HostDriver.ASSESSORS, "New" ).set( "COD", "NOBODY" );
		assertEquals( "[Invalid username]", host.errors().toString() );
		host.set( "COD", "JSMITH" ).set( "SEC", "NOSUCH" );
		assertEquals( "[Section code incorrect]", host.errors().toString() );

		stored( "SA2", "AKOFI" );
		HostDriver.answer( "Close" );
		// A second assessor with the same section and user is refused on Store, so the count stays
		// one.
		host.start( HostDriver.ASSESSORS, "New" ).set( "SEC", "SA2" ).set( "COD", "AKOFI" ).press( "Store" );
		assertEquals( "[Assessor already exists]", host.errors().toString() );
		assertEquals( 1, count( "SA2" ) );
	}

	@Test
	void updateAndViewOpenTheStoredAssessor()
	{
		stored( "SA3", "MNDIAYE" );
		HostDriver.answer( "Close" );
		ConnectionToServer.getConnection().list( HostDriver.ASSESSORS ).stream().filter( s -> s.data.path( "SEC" ).getString( "" ).equals( "SA3" ) )
				.forEach( s -> s.data.path( "NAM" ).tryToSetContent( "Old name" ) );
		host.start( HostDriver.ASSESSORS, "Update" ).pick( "SEC: SA3" );
		assertEquals( "Old name", host.get( "NAM" ) );
		host.press( "Update" );
		// R_ChkUserName runs for Update too and takes the name from the user list again
		HostDriver.answer( "Close" );
		host.start( HostDriver.ASSESSORS, "View" ).pick( "SEC: SA3" );
		assertEquals( "MNDIAYE", host.get( "COD" ) );
		assertEquals( "Moussa Ndiaye", host.get( "NAM" ) );
		// In view mode the key field is disabled.
		assertFalse( host.isEnabled( "COD" ) );
	}

	@Test
	void deleteAsksAndOnlyOkDeletes()
	{
		stored( "SA4", "JSMITH" );
		HostDriver.answer( "Close" );
		host.start( HostDriver.ASSESSORS, "Delete" ).pick( "SEC: SA4" );
		// Cancel leaves the record in place; only the second delete, confirmed with OK, removes
		// it.
		assertTrue( HostDriver.answer( "Cancel" ).contains( "delete examiner/ chief examiner: JSMITH" ) );
		assertEquals( 1, count( "SA4" ) );
		host.start( HostDriver.ASSESSORS, "Delete" ).pick( "SEC: SA4" );
		HostDriver.answer( "OK" );
		assertEquals( 0, count( "SA4" ) );
	}

	@Test
	void duplicateKeysAreCheckedOnlyForNewAndBothKeys()
	{
		stored( "SA5", "AKOFI" );
		HostDriver.answer( "Close" );
		// Same user in a new document, section not yet set: no duplicate error, since the check
		// needs both keys.
		host.start( HostDriver.ASSESSORS, "New" ).set( "COD", "AKOFI" );
		assertTrue( host.errors().isEmpty() );
		// Updating an existing assessor does not report it as a duplicate of itself.
		host.start( HostDriver.ASSESSORS, "Update" ).pick( "SEC: SA5" ).press( "Update" );
		assertTrue( host.errors().isEmpty() );
		HostDriver.answer( "Close" );
	}
}
