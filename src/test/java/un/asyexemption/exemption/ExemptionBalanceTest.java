/*
 * Checks the Balance operation's Item Transactions form, which lists each write-off of an item and
 * what remains of its weight, quantity and values. Write-offs are made either through the
 * Write-off menu dialog or directly on the server connection. Every figure starts from the
 * one-item request that Exemptions.request stores: weight 1000, quantity 1, invoice 20000 and CIF
 * 21000.
 */
package un.asyexemption.exemption;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dialog;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.ConnectionToServer.Stored;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import un.asyexemption.HostDriver;

class ExemptionBalanceTest
{
	private final HostDriver host = new HostDriver();

	/**
	 * Opens the Write-off menu on the company's stored request, types the field name and text
	 * pairs into the dialog and confirms it.
	 */
	private void writeOff( String company, String... nameAndText )
	{
		HostDriver.menu( "Write-off" );
		host.pick( "CON.COD: " + company );
		Dialog form = HostDriver.dialog( "OK" );
		HostDriver.type( form, nameAndText );
		HostDriver.press( form, "OK" );
	}

	@Test
	void balanceShowsTheItemTransactionsAndWhatRemains()
	{
		Exemptions.config( "X30", 0 );
		Exemptions.request( host, "X30", "IMP30" );
		writeOff( "IMP30", "Weight", "100", "Quantity", "0.25", "Invoice value", "2000", "CIF value", "2100", "Customs office", "CUO1", "Serial", "I", "Number", "7" );
		writeOff( "IMP30", "Weight", "50", "Quantity", "0.25", "Invoice value", "1000", "CIF value", "1050", "Customs office", "CUO1", "Serial", "I", "Number", "8" );
		host.start( HostDriver.EXEMPTION, "Balance" ).pick( "CON.COD: IMP30" ).form( "Item Transactions" );
		assertEquals( List.of( "Request", "Item Transactions" ), host.forms() );
		assertEquals( "8703230000", host.get( "ITM[1].HSC.COD" ) );
		// After write-offs of 100 and 50: weight 1000 - 150 = 850, invoice 20000 - 3000 = 17000,
		// CIF 21000 - 3150 = 17850.
		assertEquals( "850.000", host.get( "ITM[1].TRA[2].REM.WGT" ) );
		assertEquals( "17000.00", host.get( "ITM[1].TRA[2].VAL[INV].REM.AMT" ) );
		assertEquals( "17850.00", host.get( "ITM[1].TRA[2].VAL[CIF].REM.AMT" ) );
		String today = new SimpleDateFormat( "dd/MM/yyyy" ).format( new Date() ), year = today.substring( 6 );
		List<List<Object>> rows = host.table();
		// Row 0 is the first write-off: 100 and 0.25 are taken, leaving 900 of the weight and 0.75
		// of the quantity 1.
		assertEquals( List.of( "1", "Write-off on " + today, "CUO1 " + year + " I7 - Item 1", "8703230000", "100.000", "0.250", "900.000", "0.750" ),
				rows.get( 0 ).subList( 0, 8 ) );
		assertEquals( "CUO1 " + year + " I8 - Item 1", rows.get( 1 ).get( 2 ) );
		// Pressing cell 8 of the second row shows its details, where the quantity left is 1 - 0.25
		// - 0.25 = 0.5.
		host.pressCell( 1, 8 );
		String shown = HostDriver.answer( "OK" );
		assertTrue( shown.contains( "Write-off on " + today ) && shown.contains( "Remaining weight: 850.000, quantity: 0.500" ), shown );
	}

	@Test
	void withoutTransactionsTheItemShowsItsOwnFiguresThenTheLatestTransactionHoldsWhatRemainsOfEachValue()
	{
		Exemptions.config( "X31", 0 );
		Exemptions.request( host, "X31", "IMP31" );
		host.start( HostDriver.EXEMPTION, "Balance" ).pick( "CON.COD: IMP31" ).form( "Item Transactions" );
		assertEquals( "1000.000", host.get( "ITM[1].WGT" ) );
		assertTrue( host.table().isEmpty() );
		int id = Exemptions.stored( "X31", "IMP31" ).id;
		ConnectionToServer.getConnection().writeOff( id, 1, BigDecimal.TEN, BigDecimal.ZERO,
				Map.of( "INV", new BigDecimal( "1000" ), "CIF", new BigDecimal( "6000" ) ), "CUO1", "I", 9, 1 );
		// This write-off has no CIF entry, so transaction 2 must carry forward the CIF that
		// transaction 1 left.
		ConnectionToServer.getConnection().writeOff( id, 1, BigDecimal.TEN, BigDecimal.ZERO, Map.of( "INV", new BigDecimal( "1000" ) ), "CUO1", "I", 10, 1 );
		host.start( HostDriver.EXEMPTION, "Balance" ).pick( "CON.COD: IMP31" ).form( "Item Transactions" );
		// Invoice 20000 - 1000 - 1000 = 18000; CIF 21000 - 6000 = 15000, from the first write-off
		// alone.
		assertEquals( "18000.00", host.get( "ITM[1].TRA[2].VAL[INV].REM.AMT" ) );
		assertEquals( "15000.00", host.get( "ITM[1].TRA[2].VAL[CIF].REM.AMT" ) );
	}

	@Test
	void anItemStoredWithoutInvoiceOrCIFValueStillShowsWhatRemainsAfterAWriteOff()
	{
		Exemptions.config( "X32", 0 );
		Exemptions.request( host, "X32", "IMP32" );
		Stored stored = Exemptions.stored( "X32", "IMP32" );
		SubDataSet values = ( SubDataSet ) ( ( KNumberedSubDataSet ) stored.data.ds( "ITM" ) ).getDocument( 1 ).ds( "VAL" );
		// Removing the first value row twice drops the two rows ahead of REL, leaving tax relief
		// as the item's only value.
		values.removeDocument( values.getAllAt( 0 ) );
		values.removeDocument( values.getAllAt( 0 ) );
		assertEquals( "REL", values.getAllAt( 0 ).path( "TYP" ).getString( "" ) );
		ConnectionToServer.getConnection().writeOff( stored.id, 1, BigDecimal.TEN, BigDecimal.ZERO, Map.of(), "CUO1", "I", 11, 1 );
		host.start( HostDriver.EXEMPTION, "Balance" ).pick( "CON.COD: IMP32" ).form( "Item Transactions" );
		// Weight 1000 - 10 = 990 is still worked out with an empty value map and no invoice or CIF
		// row.
		assertEquals( "990.000", host.get( "ITM[1].TRA[1].REM.WGT" ) );
	}
}
