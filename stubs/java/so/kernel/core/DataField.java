// Stand-in for the host platform: a leaf of a document's data.
package so.kernel.core;

public class DataField extends Data
{
	public DataField() {}

	public DataField( String name ) { super( name ); }

	/** A field that holds an object, e.g. a sub data set shown by a table facet. */
	public DataField( String name, Object content )
	{
		super( name );
		setContentQuietly( content );
	}

	@Override
	protected Data blank() { return new DataField( getName() ); }
}
