// Stand-in for the host platform: a table column whose cells show a single-line text.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJTextField extends VisualFacet<JTextField>
{
	public VisualFacetJTextField( SubDataSet rows, JTextField control ) { super( rows, control ); }
}
