/*
 * Covers the New exemption request from filling to storage. The configuration, attached-document
 * and additional-code editors set up a letter; the request is then confirmed, registered, printed
 * and read back from the server. The option bits of a letter make fields, attachments, item values
 * and eligibility mandatory, and refusals are checked through the messages host.errors returns and
 * through nothing being stored.
 */
package un.asyexemption.exemption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import un.asyexemption.HostDriver;

class ExemptionRequestTest
{
	private final HostDriver host = new HostDriver();

	@TempDir
	static Path dir;

	/**
	 * Writes four fixed bytes to a file of that name in the class's temporary folder, for
	 * attaching as a document.
	 */
	private static File file( String name ) throws Exception { return Files.write( dir.resolve( name ), new byte[] { 37, 80, 68, 70 } ).toFile(); }

	@Test
	void requestIsConfirmedStoredRegisteredAndPrinted() throws Exception
	{
		HostDriver editor = new HostDriver();
		// Configures X10 with two options, links the attached documents INV and CO1 and the
		// additional code 101, all through the editors rather than the reference tables.
		editor.start( HostDriver.CONFIGURATION, "Edit" ).set( "Form.EXP_COD", "X10" ).set( "Form.EXP_NAM", "Test letter" )
				.set( "Verify company matches against S.A.D", true ).set( "Control CIF value", true ).press( "Save" );
		editor.start( HostDriver.ATTACHED, "Edit" ).set( "Form.EXP_COD", "X10" ).set( "Form.ATD_COD", "INV" ).press( "Save" )
				.press( "New" ).set( "Form.EXP_COD", "X10" ).set( "Form.ATD_COD", "CO1" ).press( "Save" );
		editor.start( HostDriver.ADDITIONAL, "Edit" ).set( "Form.EXP_COD", "X10" ).set( "Form.CP3_COD", "101" ).press( "Save" );

		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X10" );
		assertEquals( "Test letter", host.get( "EXO.NAM" ) );
		host.set( "CP3.COD", "101" );
		// CP3.NAM is filled with the code's description once CP3.COD is set.
		assertEquals( "Diplomatic goods", host.get( "CP3.NAM" ) );
		host.set( "DEC.COD", "BRK1" ).set( "CON.COD", "IMP10" ).set( "CON.INF", "For the embassy" )
				.attach( file( "invoice.pdf" ), "INV" ).attach( file( "origin.pdf" ), "CO1" );
		Exemptions.item( host, 1, "10", "100", "120" );
		Exemptions.item( host, 2, "5", "50", "60" ).press( "Request" );
		assertTrue( HostDriver.answer( "OK" ).contains( "Do you want to Request this exemption document ?" ) );
		Dialog done = HostDriver.dialog( "Close" );
		// The closing dialog shows the registration locator as the code, a four-digit number, a
		// slash and a number.
		assertTrue( HostDriver.read( done ).matches( "(?s).*Registration locator: X10 - \\d{4} / \\d+.*" ) );
		// Selects Print before closing, so a message naming the written file follows.
		HostDriver.fill( done, "Print", null );
		HostDriver.press( done, "Close" );
		// Keeps only the path that follows "written to" in the message.
		String pdf = HostDriver.answer( "OK" ).replaceAll( "(?s).*written to (\\S+).*", "$1" );
		assertTrue( Files.readString( Path.of( pdf ), java.nio.charset.StandardCharsets.ISO_8859_1 ).startsWith( "%PDF" ) );
		assertEquals( "Requested", Exemptions.stored( "X10", "IMP10" ).status );
		assertEquals( 2, Exemptions.stored( "X10", "IMP10" ).data.ds( "ITM" ).ds( "all" ).sizePos() );
	}

	@Test
	void configurationFlagsRefuseTheRequest()
	{
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "NOPE" ).press( "Request" );
		HostDriver.answer( "OK" );
		// An unconfigured letter code gives a single error.
		assertEquals( "[Configuration not found for the exemption: NOPE]", host.errors().toString() );

		Exemptions.config( "X11", 1 | 2 | 32 | 32768 );
		host.set( "EXO.COD", "X11" ).press( "Request" );
		HostDriver.answer( "OK" );
		assertEquals( List.of( "Importer/Exporter code is required", "declaration statement is required", "Broker code is required",
				"Broker s additional information required", "Exemption Letter is required" ), host.errors() );
		// With no company set, nothing is stored, so a lookup with an empty company finds nothing.
		assertNull( Exemptions.stored( "X11", "" ) );
	}

	@Test
	void mandatoryAttachedDocumentsNeedFilesWithCodes() throws Exception
	{
		Exemptions.config( "X12", 0 );
		Exemptions.link( "X12", "LIC", null );
		Exemptions.link( "X12", "CO1", "999" );
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X12" ).attach( file( "a.pdf" ), null ).press( "Request" );
		HostDriver.answer( "OK" );
		// Only LIC is reported as missing; CO1, linked under additional code 999, is not, and the
		// file attached without a code gets its own error naming its line and file name.
		assertEquals( List.of( "Attached document LIC is mandatory", "Please, set a code for the attached document at line 1 (filename: a.pdf)" ),
				host.errors() );
	}

	@Test
	void cancelStoresNothingAndAFixedAdditionalCodeIsFilledIn()
	{
		// The config row carries CP3_COD 101, which the company never types; Cancel at the
		// confirmation must store nothing.
		Exemptions.config( "X16", 32 | 65536 ).put( "CP3_COD", "101" );
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X16" ).set( "CON.COD", "IMP16" ).press( "Request" );
		HostDriver.answer( "Cancel" );
		assertNull( Exemptions.stored( "X16", "IMP16" ) );
		host.press( "Request" );
		HostDriver.answer( "OK" );
		HostDriver.answer( "Close" );
		// After OK, the stored request has additional code 101 filled in from the configuration.
		assertEquals( "101", Exemptions.stored( "X16", "IMP16" ).data.path( "CP3.COD" ).getString( "" ) );
	}

	@Test
	void itemValuesPassengerAndEmployeeAreVerified()
	{
		Exemptions.config( "X13", 1024 | 2048 | 131072 | 262144 );
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X13" );
		// An invoice value of 0 counts as missing, just like an empty CIF value.
		Exemptions.item( host, 1, "1", "0", "" ).press( "Request" );
		assertEquals( List.of( "Passport Number is required", "Passport Country is required", "Flight/Voyage Number is required",
				"Date of birth is required", "Date of arrival is required", "Employee Info required", "Item number 1 - Invoice value is mandatory",
				"Item number 1 - CIF value is mandatory" ), host.errors() );
	}

	@Test
	void arrivalGivesTheStartDateAndValidityTheEndDate()
	{
		Exemptions.config( "X14", 262144 | 1048576 ).put( "EXP_END", 30 );
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X14" ).form( "Items" ).form( "Passenger" ).set( "PASS.ARR", "10/03/2026" );
		// The start date equals the arrival, and the end is the arrival plus the 30 days of
		// EXP_END.
		assertEquals( "10/03/2026 - 09/04/2026", String.format( "%1$td/%1$tm/%1$tY - %2$td/%2$tm/%2$tY",
				host.doc().path( "EXO.DAT.BEG" ).getContent(), host.doc().path( "EXO.DAT.END" ).getContent() ) );
	}

	@Test
	void applicantAlreadyHoldingTheExemptionIsRefused()
	{
		Exemptions.config( "X15", 524288 ).put( "EXP_PER", 1 );
		Exemptions.request( host, "X15", "IMP15" );
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", "X15" ).set( "CON.COD", "IMP15" );
		// IMP15 already holds a stored X15 request, so selecting it raises the error at once;
		// another company clears it.
		assertEquals( "[Applicant is not eligible for exemption]", host.errors().toString() );
		host.set( "CON.COD", "IMP99" );
		assertTrue( host.errors().isEmpty() );
	}
}
