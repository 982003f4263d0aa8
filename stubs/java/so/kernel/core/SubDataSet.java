// Stand-in for the host platform: repeated sub-documents made from the structure that the owning
// document declared; ds("all") is the view of every row.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SubDataSet extends DataSet
{
	private final KSubDocument template;
	private final List<KSubDocument> documents = new ArrayList<>();

	public SubDataSet( String name, KSubDocument template )
	{
		super( name );
		this.template = template;
	}

	public KSubDocument createDocument() { return ( KSubDocument ) template.blank(); }

	public void addDocument( KSubDocument d )
	{
		d.parent = this;
		documents.add( d );
		changed();
	}

	public void removeDocument( KSubDocument d )
	{
		documents.remove( d );
		changed();
	}

	public int countAll() { return documents.size(); }

	/** A sub data set's parts are its sub-documents. */
	@Override
	public Collection<Data> children() { return new ArrayList<>( documents ); }

	public KSubDocument getAllAt( int i ) { return documents.get( i ); }

	protected KSubDocument getTemplate() { return template; }

	@Override
	public Data get( String name )
	{
		if ( !"all".equals( name ) )
			return super.get( name );
		return new DataSet( "all" )
		{
			@Override
			public int sizePos() { return documents.size(); }

			@Override
			public Data getDataPos( int i ) { return documents.get( i ); }
		};
	}

	@Override
	public void copyFrom( Data other )
	{
		clear();
		if ( other instanceof SubDataSet )
			for ( KSubDocument od : ( ( SubDataSet ) other ).documents )
			{
				KSubDocument d = createDocument();
				addDocument( d );
				d.copyFrom( od );
			}
	}

	@Override
	protected Data blank() { return new SubDataSet( getName(), template ); }

	@Override
	public void clear()
	{
		documents.clear();
		changed();
	}
}
