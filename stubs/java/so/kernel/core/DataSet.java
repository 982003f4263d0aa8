// Stand-in for the host platform: a tree of named children. A data set with "keys" and "normal"
// segments (a document, a sub-document) also finds the children of those segments by name.
package so.kernel.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataSet extends Data
{
	private final Map<String, Data> children = new LinkedHashMap<>();

	public DataSet() {}

	public DataSet( String name ) { super( name ); }

	/** Returns the field of that name, made when missing. */
	public DataField add( String name )
	{
		Data d = children.get( name );
		return d instanceof DataField ? ( DataField ) d : put( new DataField( name ) );
	}

	/** Returns the child data set of that name, made when missing. */
	public DataSet seg( String name )
	{
		Data d = children.get( name );
		return d instanceof DataSet ? ( DataSet ) d : put( new DataSet( name ) );
	}

	public <T extends Data> T put( T child )
	{
		child.parent = this;
		children.put( child.getName(), child );
		changed();
		return child;
	}

	public Data get( String name )
	{
		Data d = children.get( name );
		for ( String segment : new String[] { "keys", "normal" } )
		{
			if ( d != null )
				break;
			Data s = children.get( segment );
			if ( s instanceof DataSet && !( s instanceof SubDataSet ) )
				d = ( ( DataSet ) s ).children.get( name );
		}
		return d;
	}

	/** A node by its dotted path, e.g. "OPE.NAM". */
	public Data path( String path )
	{
		Data d = this;
		for ( String part : path.split( "\\." ) )
			d = d instanceof DataSet ? ( ( DataSet ) d ).get( part ) : null;
		return d;
	}

	public DataSet ds( String name )
	{
		Data d = get( name );
		return d instanceof DataSet ? ( DataSet ) d : null;
	}

	public DataField de( String name )
	{
		Data d = get( name );
		return d instanceof DataField ? ( DataField ) d : null;
	}

	public DataSet getDataSet( String name ) { return ds( name ); }

	public Collection<Data> children() { return children.values(); }

	public int sizePos() { return children.size(); }

	public Data getDataPos( int i ) { return new ArrayList<>( children.values() ).get( i ); }

	@Override
	public void copyFrom( Data other )
	{
		setContentQuietly( other.getContent() );
		if ( !( other instanceof DataSet ) )
			return;
		DataSet o = ( DataSet ) other;
		for ( Data c : children.values() )
			if ( !o.children.containsKey( c.getName() ) )
				c.clear();
		for ( Data oc : new ArrayList<>( o.children.values() ) )
		{
			Data c = children.get( oc.getName() );
			if ( c == null || ( c instanceof DataSet ) != ( oc instanceof DataSet ) || ( c instanceof SubDataSet ) != ( oc instanceof SubDataSet ) )
				c = put( oc.blank() );
			c.copyFrom( oc );
		}
	}

	@Override
	protected Data blank()
	{
		try
		{
			DataSet b = getClass().getDeclaredConstructor().newInstance();
			b.setName( getName() );
			for ( Data c : children.values() )
				b.put( c.blank() );
			return b;
		}
		catch ( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	@Override
	public void clear()
	{
		for ( Data c : children.values() )
			c.clear();
	}
}
