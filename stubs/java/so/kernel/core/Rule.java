// Stand-in for the host platform: a rule run for an event on a data node. Errors it sets are kept
// by the document until the same rule runs again on the same node (or, for verification and
// final-action errors, until the next final action verifies the document again).
package so.kernel.core;

public abstract class Rule
{
	public static final int DEFAULT_PRIORITY = 50;

	private Document errorDocument;
	private Data node;
	private int currentEvent;

	protected abstract void apply( KernelEvent e );

	final void run( KernelEvent e, Data on )
	{
		Document d = on.getDocument();
		if ( d != null )
			d.removeErrors( this, on );
		errorDocument = d;
		node = on;
		currentEvent = e.getID();
		apply( e );
	}

	public MessageDestination getList( MessageDestination[] destinations )
	{
		return new Destinations( destinations );
	}

	public void setError( MessageDestination md, String message ) { setError( md, message, md, currentEvent ); }

	public void setError( MessageDestination md, String message, int kind ) { setError( md, message, md, kind ); }

	public void setError( MessageDestination md, String message, KernelEvent e ) { setError( md, message, md, e.getID() ); }

	public void setError( MessageDestination md, String message, MessageDestination focus ) { setError( md, message, focus, currentEvent ); }

	public void setError( MessageDestination md, String message, MessageDestination focus, KernelEvent e ) { setError( md, message, focus, e.getID() ); }

	/** Records the error in the document: md shows the message, focus is the field to correct. */
	public void setError( MessageDestination md, String message, MessageDestination focus, int kind )
	{
		Document d = errorDocument;
		MessageDestination first = md instanceof Destinations ? ( ( Destinations ) md ).list[0] : md;
		if ( d == null && first instanceof Data )
			d = ( ( Data ) first ).getDocument();
		if ( d != null )
			d.addError( this, node, md, message, kind );
	}

	/** Several destinations of one message. */
	public static class Destinations implements MessageDestination
	{
		final MessageDestination[] list;

		Destinations( MessageDestination[] list ) { this.list = list; }
	}
}
