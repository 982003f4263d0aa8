// Stand-in for the host platform: binds a control to a data node. Facets given to a table facet
// say how the cells of their column show.
package so.kernel.core;

import javax.swing.JComponent;

public abstract class VisualFacet<C extends JComponent>
{
	protected final Data data;
	protected final C component;

	protected VisualFacet( Data data, C component )
	{
		this.data = data;
		this.component = component;
	}

	public C getComponent() { return component; }

	public Data getData() { return data; }

	/** Binds the control and the data both ways; called when a page adds the facet. */
	public void attach() {}

	/** How a value of this facet's column shows in a table cell. */
	public Object toCell( Object value ) { return value; }
}
