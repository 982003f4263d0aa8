/*
 * Exercises the buttons of a new or viewed exemption request: print, item deletion with its
 * confirmation, the tax relief rows of the value grid, and export to an XML file followed by
 * import into a fresh request. Each test registers its own letter code, so requests stored by
 * other tests do not match.
 */
package un.asyexemption.exemption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import un.asyexemption.HostDriver;

class ExemptionMenuTest
{
	private final HostDriver host = new HostDriver();

	@TempDir
	static Path dir;

	/**
	 * Registers the letter with the given option bits, then starts New and selects that letter,
	 * returning the driver for chaining.
	 */
	private HostDriver newRequest( String code, int options )
	{
		Exemptions.config( code, options );
		return host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", code );
	}

	@Test
	void printWritesThePicture()
	{
		newRequest( "X40", 0 ).press( "Print" );
		assertTrue( HostDriver.answer( "OK" ).contains( "Page printed to" ) );
	}

	@Test
	void deleteItemAsksFirst()
	{
		newRequest( "X41", 0 );
		Exemptions.item( host, 1, "1", "1", "1" );
		Exemptions.item( host, 2, "2", "2", "2" ).press( "Delete item" );
		// Answering No must leave both items; only the second press, answered Yes, removes item 2
		// and its page.
		assertTrue( HostDriver.answer( "No" ).contains( "Do you want to delete the item number 2" ) );
		assertEquals( 2, host.doc().ds( "ITM" ).ds( "all" ).sizePos() );
		host.press( "Delete item" );
		HostDriver.answer( "Yes" );
		assertEquals( 1, host.doc().ds( "ITM" ).ds( "all" ).sizePos() );
		assertEquals( 1, HostDriver.edt( () -> host.window().getVisualDocument().getForm( "Items" ).getPages().size() ) );
	}

	@Test
	void taxReliefRowsAreAddedLoadedChangedAndDeleted()
	{
		// Option 4096 is the bit that the configuration editor stores for Control Tax Relief.
		newRequest( "X42", 4096 ).form( "Items" ).press( "Add item" );
		host.set( "TMP.VAL", "Tax relief (VAT)" ).set( "TMP.VAL.AMT", "50" ).set( "TMP.VAL.CUR", "USD" ).press( "Add" );
		// Index 3 is the fourth grid row, after the three value rows the item starts with; Add
		// also clears the entry fields.
		assertEquals( List.of( "REL", "VAT", "50.00", "USD" ), host.table().get( 3 ) );
		assertEquals( "", host.get( "TMP.VAL.AMT" ) );
		host.set( "TMP.VAL", "Tax relief (VAT)" ).set( "TMP.VAL.AMT", "70" ).press( "Add" );
		// A second VAT relief row has the same keys as the first and is refused whatever its
		// amount.
		assertTrue( HostDriver.answer( "OK" ).contains( "same keys" ) );
		host.select( "VAL", 3 );
		assertEquals( "50.00", host.get( "TMP.VAL.AMT" ) );
		host.set( "TMP.VAL.AMT", "60" ).press( "Update" );
		assertEquals( "60.00", host.table().get( 3 ).get( 2 ) );
		host.select( "VAL", 3 ).key( "VAL", KeyEvent.VK_DELETE );
		HostDriver.answer( "Yes" );
		assertEquals( 3, host.table().size() );
	}

	@Test
	void exportedExemptionImportsIntoANewOneWithoutItsRegistration()
	{
		Exemptions.config( "X43", 0 );
		Exemptions.request( host, "X43", "IMP43" );
		File xml = dir.resolve( "x43.xml" ).toFile();
		host.start( HostDriver.EXEMPTION, "View" ).pick( "CON.COD: IMP43" ).press( "Export" );
		HostDriver.choose( xml );
		assertTrue( xml.length() > 0 );
		host.start( HostDriver.EXEMPTION, "New" ).press( "Import" );
		HostDriver.choose( xml );
		assertEquals( "IMP43", host.get( "CON.COD" ) );
		assertEquals( "Letter X43", host.get( "EXO.NAM" ) );
		// Import keeps the company, the letter and the item figures but leaves the registration
		// year and number empty.
		assertEquals( "", host.get( "REG.YER" ) );
		host.form( "Items" );
		assertEquals( "1000.000", host.get( "ITM[1].WGT" ) );
		assertEquals( "21000.00", host.get( "ITM[1].VAL[CIF].AMT" ) );
		assertFalse( host.doc().path( "REG.NBR" ).getContent() != null );
	}
}
