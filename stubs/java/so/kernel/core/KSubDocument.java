// Stand-in for the host platform: one row of a sub data set, with "keys" and "normal" segments.
package so.kernel.core;

public class KSubDocument extends DataSet
{
	public KSubDocument()
	{
		put( new DataSet( "keys" ) );
		put( new DataSet( "normal" ) );
	}

	public DataSet getKeys() { return ds( "keys" ); }

	public DataSet getNormal() { return ds( "normal" ); }
}
