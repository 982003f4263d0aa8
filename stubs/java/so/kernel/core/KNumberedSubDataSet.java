// Stand-in for the host platform: sub-documents numbered from 1 (RNK), renumbered on removal.
package so.kernel.core;

public class KNumberedSubDataSet extends SubDataSet
{
	public KNumberedSubDataSet( String name, KNumberedSubDocument template )
	{
		super( name, template );
	}

	@Override
	public void addDocument( KSubDocument d )
	{
		d.getKeys().de( "RNK" ).tryToSetContent( countAll() + 1 );
		super.addDocument( d );
	}

	@Override
	public void removeDocument( KSubDocument d )
	{
		super.removeDocument( d );
		for ( int i = 0; i < countAll(); i++ )
			getAllAt( i ).getKeys().de( "RNK" ).tryToSetContent( i + 1 );
	}

	public int countDocuments() { return countAll(); }

	/** The sub-document numbered n (from 1), or null. */
	public KNumberedSubDocument getDocument( int n )
	{
		return n >= 1 && n <= countAll() ? ( KNumberedSubDocument ) getAllAt( n - 1 ) : null;
	}

	@Override
	protected Data blank() { return new KNumberedSubDataSet( getName(), ( KNumberedSubDocument ) getTemplate() ); }
}
