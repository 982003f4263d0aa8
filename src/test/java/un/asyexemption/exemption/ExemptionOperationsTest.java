/*
 * Drives the officer operations on a stored request: Assess with its date checks, Decide when the
 * letter leaves the dates to the decision, Query messages, Extend Delay, Lock, Unlock, Force
 * Expire, View with Print, and the refusal of Assess once a write-off exists. Each test stores its
 * own request through Exemptions.request and reads the result back from the server with
 * Exemptions.stored, comparing dates as dd/MM/yyyy text built from the current clock.
 */
package un.asyexemption.exemption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.ConnectionToServer;
import un.asyexemption.HostDriver;

class ExemptionOperationsTest
{
	private final HostDriver host = new HostDriver();

	/**
	 * Shifts now by whole days of 86,400,000 ms, so day(-1) is yesterday and day(30) is thirty
	 * days ahead, formatted as the pages show dates.
	 */
	private static String day( int fromToday ) { return new SimpleDateFormat( "dd/MM/yyyy" ).format( new Date( System.currentTimeMillis() + fromToday * 86400000L ) ); }

	private HostDriver open( String operation, String company )
	{
		return host.start( HostDriver.EXEMPTION, operation ).pick( "CON.COD: " + company );
	}

	/**
	 * Throws NullPointerException when no request is stored for that code and company.
	 */
	private String status( String code, String company ) { return Exemptions.stored( code, company ).status; }

	/** The stored date at the path, as the pages show it. */
	private static String storedDay( String code, String company, String path )
	{
		// Read from the server copy rather than the page, so it shows what was actually stored.
		return new SimpleDateFormat( "dd/MM/yyyy" ).format( Exemptions.stored( code, company ).data.path( path ).getContent() );
	}

	/** Presses the final action, confirms it, and answers the dialog that the operation shows. */
	private String run( String action, String answer )
	{
		// Two dialogs follow each final action: the confirmation, always answered OK, then the
		// operation's result, whose text is returned.
		host.press( action );
		HostDriver.answer( "OK" );
		return HostDriver.answer( answer );
	}

	@Test
	void assessChecksItsDatesAndStores()
	{
		Exemptions.config( "X20", 0 );
		Exemptions.request( host, "X20", "IMP20" );
		open( "Assess", "IMP20" ).form( "Assess" ).set( "EXO.DAT.BEG", day( 1 ) ).set( "EXO.DAT.END", day( 30 ) ).press( "Assess" );
		HostDriver.answer( "OK" );
		// A start date tomorrow is refused after confirmation; Cancel closes the message and the
		// status stays Requested.
		assertTrue( HostDriver.answer( "Cancel" ).contains( "is after todays date" ) );
		assertEquals( "Requested", status( "X20", "IMP20" ) );

		// Start today with end yesterday breaks end >= start; then a start ten days back fixes
		// that, but end yesterday still breaks end >= today.
		host.set( "EXO.DAT.BEG", day( 0 ) ).set( "EXO.DAT.END", day( -1 ) ).press( "Assess" );
		HostDriver.answer( "OK" );
		assertTrue( host.errors().get( 0 ).matches( "End date \\(.*\\) should be after or equal start date \\(.*\\)" ) );
		host.set( "EXO.DAT.BEG", day( -10 ) ).press( "Assess" );
		HostDriver.answer( "OK" );
		assertTrue( host.errors().get( 0 ).matches( "End date \\(.*\\) should be after or equal todays date \\(.*\\)" ) );

		host.set( "EXO.DAT.END", day( 30 ) );
		assertTrue( run( "Assess", "OK" ).contains( "Assess was successful" ) );
		assertEquals( "Assessed", status( "X20", "IMP20" ) );
		// ASS.DAT is set to the working day of the assessment.
		assertEquals( day( 0 ), storedDay( "X20", "IMP20", "ASS.DAT" ) );
	}

	@Test
	void additionalCodeAndDecisionTierFollowTheFlags()
	{
		// Bits 32 and 16384 are what the configuration editor stores for an additional code set on
		// assessment by the officer, hence the first error.
		Exemptions.config( "X21", 8 | 32 | 16384 );
		Exemptions.request( host, "X21", "IMP21" );
		open( "Assess", "IMP21" ).press( "Assess" );
		HostDriver.answer( "OK" );
		assertEquals( "[Exemption Letter is required]", host.errors().toString() );
		// with flag 8 the dates wait for the decision
		host.form( "Assess" ).set( "CP3.COD", "101" );
		run( "Assess", "OK" );
		// with no registration date the dates are compared with the working day
		Exemptions.stored( "X21", "IMP21" ).data.path( "REG.DAT" ).tryToSetContent( null );
		open( "Decide", "IMP21" ).press( "Decide" );
		HostDriver.answer( "OK" );
		// Decide asks for both dates, which Assess did not require under this letter.
		assertEquals( List.of( "Exemption start date is required", "Exemption end date is required" ), host.errors() );
		host.form( "Assess" ).set( "EXO.DAT.BEG", day( 0 ) ).set( "EXO.DAT.END", day( 60 ) );
		run( "Decide", "OK" );
		assertEquals( "Approved", status( "X21", "IMP21" ) );
	}

	@Test
	void queryMessageIsStoredAndListed()
	{
		Exemptions.config( "X22", 0 );
		Exemptions.request( host, "X22", "IMP22" );
		open( "Assess", "IMP22" ).press( "Query" );
		HostDriver.answer( "OK" );
		// Cancelling the message input leaves the QUERY list empty.
		HostDriver.answer( "Cancel" );
		assertEquals( 0, Exemptions.stored( "X22", "IMP22" ).data.ds( "QUERY" ).ds( "all" ).sizePos() );
		host.press( "Query" );
		HostDriver.answer( "OK" );
		HostDriver.fill( HostDriver.dialog( "Cancel" ), "", "Please add the proforma invoice" );
		HostDriver.answer( "OK" );
		HostDriver.answer( "OK" );
		open( "View", "IMP22" ).form( "Query" );
		List<Object> row = host.table().get( 0 );
		// Each row holds the index, the logged-in user, a timestamp with a two-digit year and the
		// message.
		assertEquals( List.of( "1", System.getProperty( "user.name" ), "Please add the proforma invoice" ), List.of( row.get( 0 ), row.get( 1 ), row.get( 3 ) ) );
		assertTrue( row.get( 2 ).toString().matches( "\\d\\d/\\d\\d/\\d\\d \\d\\d:\\d\\d" ) );
	}

	@Test
	void extendExpireLockUnlockViewAndPrint()
	{
		Exemptions.config( "X23", 0 );
		Exemptions.request( host, "X23", "IMP23" );
		open( "Assess", "IMP23" ).form( "Assess" ).set( "EXO.DAT.BEG", day( 0 ) ).set( "EXO.DAT.END", day( 30 ) );
		run( "Assess", "OK" );
		open( "Extend Delay", "IMP23" ).form( "Assess" ).set( "EXO.DAT.END", "" ).press( "Extend Delay" );
		assertTrue( host.errors().contains( "Expiration date is required" ) );
		host.set( "EXO.DAT.END", day( 0 ) ).press( "Extend Delay" );
		// An end date equal to the start is refused here, while Assess accepts an end equal to the
		// start.
		assertEquals( "[Expiration date should be greater than the Start Date]", host.errors().toString() );
		host.set( "EXO.DAT.END", day( 90 ) );
		run( "Extend Delay", "OK" );
		assertEquals( day( 90 ), storedDay( "X23", "IMP23", "EXO.DAT.END" ) );
		for ( String[] op : new String[][] { { "Lock", "Locked" }, { "Unlock", "Unlocked" }, { "Force Expire", "Expired" } } )
		{
			open( op[0], "IMP23" ).press( op[0] );
			// Lock and Unlock show only their result; Force Expire asks first, so it needs one
			// more OK.
			if ( !op[0].endsWith( "ock" ) )
				HostDriver.answer( "OK" );
			HostDriver.answer( "OK" );
			assertEquals( op[1], status( "X23", "IMP23" ) );
		}
		open( "View", "IMP23" ).form( "Assess" ).set( "EXO.DAT.END", day( 5 ) ).press( "Print" );
		assertTrue( HostDriver.answer( "OK" ).contains( "Printout written to" ) );
		// Changing the end date in View only affects the printout; the stored date stays at day
		// 90.
		assertEquals( day( 90 ), storedDay( "X23", "IMP23", "EXO.DAT.END" ) );
	}

	@Test
	void writtenOffExemptionOnlyExtendsOrExpires()
	{
		Exemptions.config( "X24", 0 );
		Exemptions.request( host, "X24", "IMP24" );
		// A write-off on a request that was never assessed.
		ConnectionToServer.getConnection().writeOff( Exemptions.stored( "X24", "IMP24" ).id, 1, BigDecimal.ONE, BigDecimal.ONE, Map.of(), "CUO1", "I", 7, 1 );
		open( "Assess", "IMP24" ).press( "Assess" );
		assertTrue( HostDriver.answer( "OK" ).contains( "Exemption document is written-off, Assess is prohibited." ) );
		assertEquals( "Requested", status( "X24", "IMP24" ) );
		open( "Force Expire", "IMP24" ).press( "Force Expire" );
		// Force Expire is still offered and reaches its confirmation, which is cancelled.
		assertTrue( HostDriver.answer( "Cancel" ).contains( "Do you want to Force Expire this exemption document ?" ) );
	}
}
