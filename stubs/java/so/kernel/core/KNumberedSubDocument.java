// Stand-in for the host platform: a sub-document numbered by its RNK key.
package so.kernel.core;

public class KNumberedSubDocument extends KSubDocument
{
	public KNumberedSubDocument()
	{
		getKeys().add( "RNK" );
	}
}
