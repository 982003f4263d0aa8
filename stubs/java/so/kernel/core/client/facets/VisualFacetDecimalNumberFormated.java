// Stand-in for the host platform: a table column whose cells show a number in a shared format.
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.format.SharedFormatDictionary;

public class VisualFacetDecimalNumberFormated extends VisualFacet<JTextField>
{
	private final String format;

	public VisualFacetDecimalNumberFormated( SubDataSet rows, JTextField control, String format )
	{
		super( rows, control );
		this.format = format;
	}

	@Override
	public Object toCell( Object value ) { return value == null ? null : SharedFormatDictionary.getInstance().formatNumber( format, value ); }
}
