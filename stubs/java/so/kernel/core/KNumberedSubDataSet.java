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

	/** The others are renumbered first, so that the watchers of the removal see the new numbers. */
	@Override
	public void removeDocument( KSubDocument d )
	{
		for ( int i = 0, n = 1; i < countAll(); i++ )
			if ( getAllAt( i ) != d )
				getAllAt( i ).getKeys().de( "RNK" ).tryToSetContent( n++ );
		super.removeDocument( d );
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
