package un.asyexemption.exemption;

import java.util.Date;
import java.util.Iterator;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KSubDocument;
import so.kernel.core.SubDataSet;

import un.kernel.core.ArefHTRow;
import un.kernel.core.VerifierDelegator;

/**
 * Exemption request: the exemption letter and its dates, the applicant and company, attached
 * files, employee and passenger information, assessment, decision, queries and the items with
 * their values and write-off transactions.
 */
public class D_Exemption extends Document
{
	public D_Exemption()
	{
		fields( getKeys().seg( "REG" ), "YER", "NBR", "DAT" );

		DataSet normal = getNormal();
		DataSet exo = fields( normal.seg( "EXO" ), "COD", "NAM" );
		fields( exo.seg( "DAT" ), "BEG", "END" );
		fields( normal.seg( "CP3" ), "COD", "NAM" );
		fields( normal.seg( "DEC" ), "COD", "NAM", "INF" );
		fields( normal.seg( "CON" ), "COD", "NAM", "INF" );
		// Attached files: code, file name and content of each
		normal.add( "ATD" );
		fields( normal.seg( "EMP" ), "STP", "JOB" );
		fields( normal.seg( "PASS" ), "NBR", "ISSUE", "EXP", "CTY", "NAM", "DOB", "ARR", "VOY" );
		fields( normal.seg( "ASS" ), "DAT", "INF" );
		fields( normal.seg( "APR" ), "INF" );
		normal.add( "WDE" );
		// Query message sent with the query final actions
		normal.add( "QUE" );

		KNumberedSubDocument query = new KNumberedSubDocument();
		fields( query.getNormal(), "USR", "TIM", "CMT" );
		normal.put( new KNumberedSubDataSet( "QUERY", query ) );

		// Monetary values, keyed by type and code
		KSubDocument value = new KSubDocument();
		fields( value.getKeys(), "TYP", "COD" );
		fields( value.getNormal(), "AMT", "CUR" );
		fields( value.getNormal().seg( "REM" ), "AMT" );

		KNumberedSubDocument transaction = new KNumberedSubDocument();
		DataSet tra = transaction.getNormal();
		fields( tra.seg( "OPE" ), "NAM", "DAT", "WGT", "QTY" );
		DataSet sad = tra.seg( "SAD" );
		fields( sad.seg( "CUO" ), "COD" );
		fields( sad.seg( "REG" ), "DAT", "SER", "NBR" );
		fields( sad.seg( "ITM" ), "NBR" );
		sad.add( "HSC" );
		fields( tra.seg( "REM" ), "WGT", "QTY" );
		tra.put( new SubDataSet( "VAL", value ) );

		KNumberedSubDocument item = new KNumberedSubDocument();
		DataSet itm = item.getNormal();
		fields( itm.seg( "HSC" ), "COD", "NAM", "GDS" );
		fields( itm.seg( "SUP" ), "COD", "QTY" );
		fields( itm.seg( "CTY" ), "COD", "NAM" );
		itm.add( "WGT" );
		itm.put( new SubDataSet( "VAL", value ) );
		itm.put( new KNumberedSubDataSet( "TRA", transaction ) );
		normal.put( new KNumberedSubDataSet( "ITM", item ) );

		// Value being edited in the item's value table
		fields( normal.seg( "TMP" ).seg( "VAL" ), "TYP", "COD", "AMT", "CUR" );
	}

	private static DataSet fields( DataSet ds, String... names )
	{
		for ( String name : names )
			ds.add( name );
		return ds;
	}

	/**
	 * The ASYEXEMPTION_CFG row of the exemption code, valid on WDE (today when empty), or null.
	 */
	public ArefHTRow getConfiguration()
	{
		Iterator<ArefHTRow> rows = VerifierDelegator.getVerifier( this ).find( "ASYEXEMPTION_CFG", ( Date ) de( "WDE" ).getContent(),
				new String[] { "EXP_COD" }, new String[] { ds( "EXO" ).de( "COD" ).getString( "" ).trim() } );
		return rows.hasNext() ? rows.next() : null;
	}

	/**
	 * Whether the configuration's options (TYP_OPT) hold the flag; false without a configuration.
	 */
	public boolean isActive( int flag )
	{
		ArefHTRow cfg = getConfiguration();
		Object options = cfg == null ? null : cfg.get( "TYP_OPT" );
		return options instanceof Number && ( ( ( Number ) options ).intValue() & flag ) != 0;
	}
}
