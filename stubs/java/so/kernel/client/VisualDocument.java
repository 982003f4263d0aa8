// Stand-in for the host platform: a document's window content, its visible forms as tabs.
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

public abstract class VisualDocument extends JPanel
{
	private static final long serialVersionUID = 1L;

	private Document document;
	private String title;
	private final List<VisualForm> forms = new ArrayList<>();
	private final Set<VisualForm> hidden = new HashSet<>();
	private final JTabbedPane tabs = new JTabbedPane();
	private boolean rebuilding;

	protected VisualDocument()
	{
		super( new BorderLayout() );
		setLocale( Locale.getDefault() );
		add( tabs, BorderLayout.CENTER );
		tabs.addChangeListener( e -> {
			if ( !rebuilding && document != null )
				document.fire( new KernelEvent( document, KernelEventConstants.GUI_FORM_GAIN_FOCUS ) );
		} );
	}

	/** Adds the forms; called by the host once the data document is attached. */
	public abstract void initializeForms();

	public Document getDocument() { return document; }

	public void setDocument( Document document ) { this.document = document; }

	public void setTitle( String title ) { this.title = title; }

	public String getTitle() { return title; }

	public void addForm( VisualForm form )
	{
		forms.add( form );
		form.attach( this );
		rebuild();
	}

	public List<VisualForm> getForms() { return forms; }

	public VisualForm getForm( String name )
	{
		for ( VisualForm f : forms )
			if ( name.equals( f.getName() ) )
				return f;
		return null;
	}

	public void setFormVisible( String name, boolean visible )
	{
		VisualForm f = getForm( name );
		if ( f != null )
			setFormVisible( f, visible );
	}

	public void setFormVisible( VisualForm form, boolean visible )
	{
		if ( visible ? hidden.remove( form ) : hidden.add( form ) )
			rebuild();
	}

	public boolean isFormVisible( VisualForm form ) { return forms.contains( form ) && !hidden.contains( form ); }

	public VisualForm getSelectedForm() { return ( VisualForm ) tabs.getSelectedComponent(); }

	public void setSelectedForm( VisualForm form ) { tabs.setSelectedComponent( form ); }

	private void rebuild()
	{
		rebuilding = true;
		try
		{
			VisualForm selected = getSelectedForm();
			tabs.removeAll();
			for ( VisualForm f : forms )
				if ( !hidden.contains( f ) )
					tabs.addTab( f.getName(), f );
			if ( selected != null && !hidden.contains( selected ) )
				tabs.setSelectedComponent( selected );
		}
		finally
		{
			rebuilding = false;
		}
	}

	/** Gives every page its facets and rules, once all forms are added. */
	public void initPages()
	{
		for ( VisualForm f : forms )
			for ( KVisualPage p : f.getPages() )
				p.init();
	}
}
