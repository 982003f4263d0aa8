/*
 * Tests the sections screens: a new section takes its letter's name and the default locale
 * language, is stored, then printed and mailed from the closing dialog, and can later be updated,
 * viewed read-only and deleted after confirmation. Letter S01 is added to the configuration table
 * once before all tests, and each test uses its own section code, checking storage through
 * HostDriver.count.
 */
package un.asyexemption.sections;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import un.asyexemption.HostDriver;
import un.kernel.core.ReferenceTables;

class SectionsTest
{
	private final HostDriver host = new HostDriver();

	@BeforeAll
	static void configuration()
	{
		// S01 is added once for the class, since every section made here links to it.
		Map<String, Object> row = new LinkedHashMap<>();
		row.put( "EXP_COD", "S01" );
		row.put( "EXP_NAM", "Section test letter" );
		ReferenceTables.rows( "ASYEXEMPTION_CFG" ).add( row );
	}

	private HostDriver section( String code )
	{
		return host.start( HostDriver.SECTIONS, "New" ).set( "COD", code ).set( "NAM", "Section " + code ).set( "EXO.COD", "S01" );
	}

	/**
	 * Number of stored sections whose COD equals the code.
	 */
	private static long count( String code ) { return HostDriver.count( HostDriver.SECTIONS, "COD", code ); }

	@Test
	void newSectionIsStoredWithNameAndLanguageThenPrintedMailedAndRenewed()
	{
		section( "SC1" );
		assertEquals( "Section test letter", host.get( "EXO.NAM" ) );
		assertEquals( java.util.Locale.getDefault().getLanguage(), host.doc().de( "LNG" ).getString( "" ) );
		host.press( "Store" );
		Dialog end = HostDriver.dialog( "Close and New" );
		HostDriver.fill( end, "Print document", null );
		HostDriver.fill( end, "e-Mail to:", "head@customs.test" );
		// Print and e-mail are both chosen, so two messages follow in that order.
		HostDriver.press( end, "Close and New" );
		assertTrue( HostDriver.answer( "OK" ).contains( "Page printed to" ) );
		assertTrue( HostDriver.answer( "OK" ).contains( "Mail written to" ) );
		assertEquals( 1, count( "SC1" ) );
		// Close and New leaves a fresh New operation with empty fields.
		host.next();
		assertEquals( "", host.get( "COD" ) );
		assertEquals( "New", host.doc().getOperationClassName() );
	}

	@Test
	void prohibitedCharactersAndDuplicatesAreRefused()
	{
		section( "A B*" );
		// the space is reported, not the later "*"
		assertEquals( "[Section code contains a prohibited character : \"   \" ]", host.errors().toString() );
		host.set( "COD", "O'NE" );
		assertEquals( "[Section code contains a prohibited character : \" ' \" ]", host.errors().toString() );
		host.set( "COD", "SC2" ).press( "Store" );
		HostDriver.answer( "Close" );
		section( "SC2" ).press( "Store" );
		// The second store of SC2 is refused, and the count stays at one.
		assertEquals( "[Section already exits]", host.errors().toString() );
		assertEquals( 1, count( "SC2" ) );
	}

	@Test
	void updateViewAndDeleteWorkOnAStoredSection()
	{
		section( "SC3" ).press( "Store" );
		HostDriver.answer( "Close" );
		host.start( HostDriver.SECTIONS, "Update" ).pick( "COD: SC3" ).set( "NAM", "Renamed" ).press( "Update" );
		HostDriver.answer( "Close" );
		host.start( HostDriver.SECTIONS, "View" ).pick( "COD: SC3" );
		assertEquals( "Renamed", host.get( "NAM" ) );
		// View shows the stored name with the field disabled.
		assertFalse( host.isEnabled( "NAM" ) );
		host.start( HostDriver.SECTIONS, "Delete" ).pick( "COD: SC3" );
		assertTrue( HostDriver.answer( "Cancel" ).contains( "delete section: SC3" ) );
		// Cancel at the confirmation keeps the section.
		assertEquals( 1, count( "SC3" ) );
		host.start( HostDriver.SECTIONS, "Delete" ).pick( "COD: SC3" );
		HostDriver.answer( "OK" );
		assertEquals( 0, count( "SC3" ) );
	}
}
