// Stand-in for the host platform: a page of a form, attached to the document (or, in a dynamic
// form, to one sub-document). The host gives it initFacets() then initRules() once attached.
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;

public class KVisualPage extends JPanel
{
	private static final long serialVersionUID = 1L;

	private VisualDocument visualDocument;
	private DataSet attached;
	private final List<VisualFacet<?>> facets = new ArrayList<>();
	private boolean initialized;

	public KVisualPage() { super( null ); }

	void setVisualDocument( VisualDocument vd ) { visualDocument = vd; }

	public VisualDocument getVisualDocument() { return visualDocument; }

	public Document getDocument() { return visualDocument == null ? null : visualDocument.getDocument(); }

	public void setAttachedDataSet( DataSet ds ) { attached = ds; }

	/** The sub-document the page shows, or the document. */
	public DataSet getAttachedDataSet() { return attached != null ? attached : getDocument(); }

	public DataSet ds( String name ) { return getAttachedDataSet().ds( name ); }

	public DataField de( String name ) { return getAttachedDataSet().de( name ); }

	public void initFacets() {}

	public void initRules() {}

	void init()
	{
		if ( initialized )
			return;
		initialized = true;
		initFacets();
		initRules();
	}

	public void addVisualFacet( VisualFacet<?> facet )
	{
		facets.add( facet );
		facet.attach();
	}

	public List<VisualFacet<?>> getVisualFacets() { return facets; }

	public void elfFocusRequest( ElfField field ) { field.getEditor().requestFocusInWindow(); }
}
