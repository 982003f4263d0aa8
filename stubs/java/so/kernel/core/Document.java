// Stand-in for the host platform: a document with "keys" and "normal" segments, the operation it
// was opened for, its stored instance, its errors, and its way to the server and reference tables.
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

public class Document extends DataSet
{
	private Operation startedOperation;
	private Integer instanceId;
	private String status;
	private final List<Object[]> errors = new ArrayList<>();
	private boolean errorWindowVisible;
	private Runnable errorListener;

	public Document()
	{
		setName( getClass().getSimpleName() );
		put( new DataSet( "keys" ) );
		put( new DataSet( "normal" ) );
	}

	public DataSet getKeys() { return ds( "keys" ); }

	public DataSet getNormal() { return ds( "normal" ); }

	public AbstractOperation getStartedOperation() { return startedOperation; }

	public void setStartedOperation( Operation op ) { startedOperation = op; }

	public String getOperationClassName() { return startedOperation == null ? "" : startedOperation.getName(); }

	/** The stored instance id, or null for a document that is not stored yet. */
	public Object getTransaction() { return instanceId; }

	public String getDocumentStatus() { return status; }

	public void setTransaction( Integer instanceId, String status )
	{
		this.instanceId = instanceId;
		this.status = status;
	}

	public TransactionEvent applyMiddleEvent( int id, DataSet data )
	{
		return ConnectionToServer.getConnection().applyMiddleEvent( this, id, data );
	}

	public Shortcut getParentShortcut() { return new Shortcut( getClass().getName() ); }

	public HistorizeModel htModel( String table, int version ) { return new HistorizeModel( table ); }

	public HistorizeModel ht( String table, int version ) { return new HistorizeModel( table ); }

	public HistorizeModel htI18n( String table, int version ) { return new HistorizeModel( table ); }

	// ---------------------------------------------------------------- errors

	void addError( Rule rule, Data node, MessageDestination md, String message, int kind )
	{
		errors.add( new Object[] { rule, node, md, message, kind } );
		errorsChanged();
	}

	void removeErrors( Rule rule, Data node )
	{
		if ( errors.removeIf( e -> e[0] == rule && e[1] == node ) )
			errorsChanged();
	}

	/** Drops the errors set under the given event ids (a new verification sets them again). */
	public void clearErrors( int... kinds )
	{
		for ( int kind : kinds )
			errors.removeIf( e -> ( Integer ) e[4] == kind );
		errorsChanged();
	}

	public boolean hasErrors() { return !errors.isEmpty(); }

	/** The messages of the errors, each once. */
	public List<String> getErrorMessages()
	{
		List<String> messages = new ArrayList<>();
		for ( Object[] e : errors )
			if ( !messages.contains( e[3] ) )
				messages.add( ( String ) e[3] );
		return messages;
	}

	public void setErrorWindowVisible( boolean visible )
	{
		errorWindowVisible = visible;
		errorsChanged();
	}

	public boolean isErrorWindowVisible() { return errorWindowVisible; }

	public void setErrorListener( Runnable listener ) { errorListener = listener; }

	private void errorsChanged()
	{
		if ( errorListener != null )
			errorListener.run();
	}

	/** The binder that the document was opened through. */
	public static class Shortcut
	{
		private final String binderName;

		Shortcut( String binderName ) { this.binderName = binderName; }

		public Object getBinderName() { return binderName; }
	}
}
