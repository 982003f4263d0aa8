// Stand-in for the host platform: a table column whose cells show a text.
package so.kernel.core.client.facets;

import javax.swing.text.JTextComponent;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextComponent extends VisualFacet<JTextComponent>
{
	public VisualFacetJTextComponent( SubDataSet rows, JTextComponent control ) { super( rows, control ); }
}
