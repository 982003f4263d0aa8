// Stand-in for the host platform: a table column whose cells show a button.
package so.kernel.core.client.facets;

import javax.swing.JButton;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;

public class VisualFacetJButton extends VisualFacet<JButton>
{
	public VisualFacetJButton( SubDataSet rows, JButton control ) { super( rows, control ); }
}
