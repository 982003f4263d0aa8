/*
 * Drives the three reference-table editors: the exemption configuration with its option checkboxes
 * packed into TYP_OPT, the links from letters to attached documents, and the additional-code rows.
 * Each test saves through the form, reads the table back through ReferenceTables, then reloads
 * rows by selecting them in the grid to see the form rebuilt from the stored values.
 */
package un.asyexemption.hte;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import un.asyexemption.HostDriver;
import un.kernel.core.ReferenceTables;

class TableEditorsTest
{
	/**
	 * Checkbox labels as the configuration and attached-document editors show them; the tests find
	 * those controls by these texts.
	 */
	private static final String COMPANY = "Verify company matches against S.A.D", SINGLE = "Exemption should be used in one SAD only (Single use)",
			FULL = "Commodity code must have 10 digits length", VALIDITY = "Control Validity Period", ALL = "Apply to all additional codes?";

	private final HostDriver host = new HostDriver();

	/**
	 * Index of the first row whose column equals the value, or -1; the value must not be null.
	 */
	private static int row( String table, String column, Object value )
	{
		List<Map<String, Object>> rows = ReferenceTables.rows( table );
		for ( int i = 0; i < rows.size(); i++ )
			if ( value.equals( rows.get( i ).get( column ) ) )
				return i;
		return -1;
	}

	@Test
	void configurationRowStoresItsPackedOptionsAndLoadsThemBack()
	{
		host.start( HostDriver.CONFIGURATION, "Edit" ).set( "Form.EXP_COD", "E01" ).set( "Form.EXP_NAM", "Diplomatic letter" );
		host.set( COMPANY, true ).set( SINGLE, true ).set( FULL, true ).press( "Save" );
		int at = row( "ASYEXEMPTION_CFG", "EXP_COD", "E01" );
		// Company alone stores 1, so the single-use and ten-digit options together make up the
		// other 20.
		assertEquals( 21, ReferenceTables.rows( "ASYEXEMPTION_CFG" ).get( at ).get( "TYP_OPT" ) );
		host.press( "New" );
		// New clears the company box; selecting the stored row sets the boxes back from its
		// TYP_OPT.
		assertFalse( host.isChecked( COMPANY ) );
		host.select( "grid", at );
		assertTrue( host.isChecked( COMPANY ) && host.isChecked( SINGLE ) && host.isChecked( FULL ) );
		assertFalse( host.isChecked( "Control CIF value" ) );
		assertEquals( "Diplomatic letter", host.get( "Form.EXP_NAM" ) );

		// a row without a radio bit, made after New or loaded after one with them, shows none and saves what it shows
		host.press( "New" ).set( "Form.EXP_COD", "E03" ).set( COMPANY, true ).press( "Save" );
		int e03 = row( "ASYEXEMPTION_CFG", "EXP_COD", "E03" );
		assertEquals( 1, ReferenceTables.rows( "ASYEXEMPTION_CFG" ).get( e03 ).get( "TYP_OPT" ) );
		host.select( "grid", at ).select( "grid", e03 );
		assertFalse( host.isChecked( FULL ) );
		host.set( "Control Tax Relief", true ).press( "Save" );
		// 1 for company plus 4096 for tax relief.
		assertEquals( 4097, ReferenceTables.rows( "ASYEXEMPTION_CFG" ).get( e03 ).get( "TYP_OPT" ) );
	}

	@Test
	void optionsEnableClearAndFallBack()
	{
		host.start( HostDriver.CONFIGURATION, "Edit" );
		// The validity days field stays disabled until Control Validity Period is checked.
		assertFalse( host.isEnabled( "Form.EXP_END" ) );
		host.set( VALIDITY, true );
		assertTrue( host.isEnabled( "Form.EXP_END" ) );
		host.set( "Form.EXP_END", "30" );
		assertEquals( 30, host.doc().path( "Form.EXP_END" ).getContent() );
		host.set( VALIDITY, false );
		// Unchecking the option both empties the field and disables it again.
		assertNull( host.doc().path( "Form.EXP_END" ).getContent() );
		assertFalse( host.isEnabled( "Form.EXP_END" ) );

		host.set( "Additional code must be set:", true );
		assertTrue( host.isChecked( "On assessment by the officer" ) );
		// Checking the additional-code option selects the officer-assessment choice by default,
		// and both bits, 0x20 and 0x4000, land in TYP_OPT at once.
		assertEquals( 0x20 | 0x4000, host.doc().path( "Form.TYP_OPT" ).getContent() );
	}

	@Test
	void attachedDocumentLinksApplyToAllCodesAndRefuseDuplicates()
	{
		host.start( HostDriver.ATTACHED, "Edit" ).set( "Form.EXP_COD", "E02" ).set( "Form.ATD_COD", "PP1" ).set( ALL, true );
		// Apply to all fixes the additional code to 000 and locks the field.
		assertEquals( "000", host.get( "Form.CP3_COD" ) );
		assertFalse( host.isEnabled( "Form.CP3_COD" ) );
		host.press( "Save" ).set( ALL, false ).press( "New" );
		host.select( "grid", row( "EXO_ATD_TAB", "ATD_COD", "PP1" ) );
		// Reloading the saved row turns Apply to all back on, although it was unchecked before
		// New.
		assertTrue( host.isChecked( ALL ) );

		// stored and valid today: found by the verifier
		host.press( "New" ).set( "Form.EXP_COD", "E03" ).set( "Form.ATD_COD", "PP1" );
		// The duplicate check runs as soon as both codes are set, and Save after it adds no second
		// PP1 row.
		assertEquals( "[Attached Code ( PP1 ) is alreay linked to Exemption Letter ( E02 )]", host.errors().toString() );
		host.press( "Save" );
		assertEquals( 1, ReferenceTables.rows( "EXO_ATD_TAB" ).stream().filter( r -> "PP1".equals( r.get( "ATD_COD" ) ) ).count() );

		// valid from tomorrow: only in the grid
		String tomorrow = new SimpleDateFormat( "dd/MM/yyyy" ).format( new Date( System.currentTimeMillis() + 86400000L ) );
		host.press( "New" ).set( "Form.EXP_COD", "E02" ).set( "Form.ATD_COD", "BL1" ).set( "Form.VALID_FROM", tomorrow ).press( "Save" );
		host.press( "New" ).set( "Form.EXP_COD", "E03" ).set( "Form.ATD_COD", "BL1" );
		assertEquals( "[Attached Code ( BL1 ) is alreay linked to Exemption Letter ( E02 )]", host.errors().toString() );
	}

	@Test
	void additionalCodeRowsAreSavedAndLoaded()
	{
		host.start( HostDriver.ADDITIONAL, "Edit" ).set( "Form.EXP_COD", "E01" ).set( "Form.CP3_COD", "102" );
		// The description follows from the code as soon as it is set.
		assertEquals( "Humanitarian aid", host.get( "Form.CP3_DSC" ) );
		host.set( "Form.AUTH_ISSUE", "Ministry of Foreign Affairs" ).set( "Form.AUTH_IMG", "seal.png" ).set( "Form.PRT_ST", "Exempt under article 12" ).press( "Save" );
		host.press( "New" );
		assertEquals( "", host.get( "Form.PRT_ST" ) );
		host.select( "grid", row( "EXO_CP3_TAB", "CP3_COD", "102" ) );
		assertEquals( "Exempt under article 12", host.get( "Form.PRT_ST" ) );
		assertEquals( "Ministry of Foreign Affairs", host.get( "Form.AUTH_ISSUE" ) );
		assertEquals( "seal.png", host.get( "Form.AUTH_IMG" ) );
	}
}
