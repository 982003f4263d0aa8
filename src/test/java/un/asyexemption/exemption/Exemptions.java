/*
 * Shared helpers that add rows to the reference tables, fill the item form, store a confirmed
 * one-item request and look stored requests up on the server connection. Tests call config and
 * link before starting a request so that the request finds those rows.
 */
package un.asyexemption.exemption;

import java.util.LinkedHashMap;
import java.util.Map;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.ConnectionToServer.Stored;
import un.asyexemption.HostDriver;
import un.kernel.core.ReferenceTables;

/**
 * Configurations, attached-document links and stored requests for the exemption tests.
 */
class Exemptions
{
	/**
	 * Returns the row it added so that callers can put more columns, such as EXP_END or CP3_COD.
	 */
	static Map<String, Object> config( String code, int options )
	{
		Map<String, Object> row = new LinkedHashMap<>();
		row.put( "EXP_COD", code );
		row.put( "EXP_NAM", "Letter " + code );
		row.put( "TYP_OPT", options );
		ReferenceTables.rows( "ASYEXEMPTION_CFG" ).add( row );
		return row;
	}

	static void link( String code, String attached, String additional )
	{
		Map<String, Object> row = new LinkedHashMap<>();
		row.put( "EXP_COD", code );
		row.put( "ATD_COD", attached );
		row.put( "CP3_COD", additional );
		ReferenceTables.rows( "EXO_ATD_TAB" ).add( row );
	}

	static HostDriver item( HostDriver host, int n, String weight, String invoice, String cif )
	{
		host.form( "Items" ).press( "Add item" );
		String i = "ITM[" + n + "].";
		return host.set( i + "HSC.COD", "8703230000" ).set( i + "HSC.GDS", "Car" ).set( i + "WGT", weight ).set( i + "SUP.QTY", "1" )
				.set( i + "CTY.COD", "JP" ).set( i + "VAL[INV].AMT", invoice ).set( i + "VAL[CIF].AMT", cif );
	}

	/** A request of that code for the company, with one item, confirmed and stored: its locator. */
	static String request( HostDriver host, String code, String company )
	{
		host.start( HostDriver.EXEMPTION, "New" ).set( "EXO.COD", code ).set( "CON.COD", company );
		item( host, 1, "1000", "20000", "21000" ).press( "Request" );
		HostDriver.answer( "OK" );
		// Keeps the digits on each side of the slash after the letter code, dropping the code
		// itself.
		return HostDriver.answer( "Close" ).replaceAll( "(?s).*Registration locator: \\S+ - (\\d+ / \\d+).*", "$1" );
	}

	static Stored stored( String code, String company )
	{
		// Missing codes read as empty text, so an empty company matches a request stored without
		// one; null when nothing matches.
		return ConnectionToServer.getConnection().list( HostDriver.EXEMPTION ).stream()
				.filter( s -> s.data.path( "EXO.COD" ).getString( "" ).equals( code ) && s.data.path( "CON.COD" ).getString( "" ).equals( company ) )
				.findFirst().orElse( null );
	}
}
