// Stand-in for the host platform: a table column whose cells show an integer.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJInteger extends VisualFacet<JTextField>
{
	public VisualFacetJInteger( SubDataSet rows, JTextField control ) { super( rows, control ); }
}
