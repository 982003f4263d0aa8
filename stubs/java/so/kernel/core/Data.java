// Stand-in for the host platform: a node of a document's data, holding a content object and the
// rules registered on it for each event id.
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import so.kernel.core.events.DataChangedEvent;

public class Data implements MessageDestination
{
	private String name;
	private Object content;
	private Object originalContent;
	private boolean enabled = true;
	private int enabledSets;
	DataSet parent;
	private final Map<Integer, List<Object[]>> rules = new HashMap<>();
	private final List<Runnable> watchers = new ArrayList<>();

	public Data() {}

	public Data( String name ) { this.name = name; }

	public String getName() { return name; }

	public void setName( String name ) { this.name = name; }

	public DataSet getParent() { return parent; }

	/** The document this node belongs to, or null. */
	public Document getDocument()
	{
		Data d = this;
		while ( d != null && !( d instanceof Document ) )
			d = d.parent;
		return ( Document ) d;
	}

	public Object getContent() { return content; }

	void setContentQuietly( Object value ) { content = value; }

	/** Sets the content; a field fires DATA_CHANGED when the value really changed. */
	public boolean tryToSetContent( Object value )
	{
		if ( Objects.equals( content, value ) )
			return false;
		content = value;
		changed();
		if ( this instanceof DataField )
			fire( new DataChangedEvent( ( DataField ) this ) );
		return true;
	}

	public void changeOriginalContent() { originalContent = content; }

	public Object getOriginalContent() { return originalContent; }

	public String getContentString() { return content == null ? null : content.toString(); }

	public String getString( String defaultValue ) { return content == null ? defaultValue : content.toString(); }

	public int getInt( int defaultValue )
	{
		Number n = number();
		return n == null ? defaultValue : n.intValue();
	}

	public double getDouble( double defaultValue )
	{
		Number n = number();
		return n == null ? defaultValue : n.doubleValue();
	}

	public Integer getContentInteger()
	{
		Number n = number();
		return n == null ? null : n.intValue();
	}

	private Number number()
	{
		if ( content instanceof Number )
			return ( Number ) content;
		try
		{
			return content == null ? null : new java.math.BigDecimal( content.toString().trim() );
		}
		catch ( NumberFormatException e )
		{
			return null;
		}
	}

	public boolean isEnabled() { return enabled; }

	public void setEnabled( boolean enabled )
	{
		this.enabled = enabled;
		enabledSets++;
		changed();
	}

	/** How many times the enabled state was set: the facets pass each setting to their control. */
	public int enabledSets() { return enabledSets; }

	/** Copies the content (and, for data sets, the subtree) of another node. */
	public void copyFrom( Data other ) { tryToSetContent( other.getContent() ); }

	/** An empty node of the same kind and structure. */
	protected Data blank() { return new Data( name ); }

	/** Empties the content (and, for data sets, the subtree). */
	public void clear() { tryToSetContent( null ); }

	// ---------------------------------------------------------------- rules

	public void addRule( Rule rule, int eventId ) { addRule( rule, eventId, Rule.DEFAULT_PRIORITY ); }

	public void addRule( Rule rule, KernelEvent event ) { addRule( rule, event.getID() ); }

	/** Higher priorities run first; equal priorities run in the order they were added. */
	public void addRule( Rule rule, int eventId, int priority )
	{
		List<Object[]> list = rules.computeIfAbsent( eventId, k -> new ArrayList<>() );
		int i = 0;
		while ( i < list.size() && ( Integer ) list.get( i )[1] >= priority )
			i++;
		list.add( i, new Object[] { rule, priority } );
	}

	public boolean hasRules( int eventId ) { return rules.containsKey( eventId ); }

	/** Runs this node's rules for the event id until the event is consumed. */
	public void fire( KernelEvent e )
	{
		if ( e.source == null )
			e.source = getDocument() != null ? getDocument() : this;
		if ( this instanceof DataField )
			e.dataField = ( DataField ) this;
		List<Object[]> list = rules.get( e.getID() );
		if ( list == null )
			return;
		for ( Object[] entry : new ArrayList<>( list ) )
		{
			if ( e.isConsumed() )
				break;
			( ( Rule ) entry[0] ).run( e, this );
		}
	}

	// ---------------------------------------------------------------- watchers (the visual facets)

	public void addWatcher( Runnable watcher ) { watchers.add( watcher ); }

	public void removeWatcher( Runnable watcher ) { watchers.remove( watcher ); }

	protected void changed()
	{
		for ( Runnable w : new ArrayList<>( watchers ) )
			w.run();
		if ( parent != null )
			parent.changed();
	}
}
