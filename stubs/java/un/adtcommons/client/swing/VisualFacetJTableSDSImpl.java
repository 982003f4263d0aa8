// Stand-in for the host platform: the table facet whose numeric columns show in shared formats.
package un.adtcommons.client.swing;

import java.util.Map;

import javax.swing.JTable;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.format.SharedFormatDictionary;

public class VisualFacetJTableSDSImpl extends VisualFacetJTableSDS
{
	private final Map<Integer, String> numericFormats;

	public VisualFacetJTableSDSImpl( DataField field, JTable table, String[] columnNames, String[] dataNames,
			VisualFacet<?>[] facets, boolean editable, boolean sortable, Map<Integer, String> numericFormats )
	{
		super( field, table, columnNames, dataNames, facets, editable, sortable );
		this.numericFormats = numericFormats;
	}

	@Override
	protected Object cell( int r, int c )
	{
		Object v = super.cell( r, c );
		return v instanceof Number && numericFormats.containsKey( c ) ? SharedFormatDictionary.getInstance().formatNumber( numericFormats.get( c ), v ) : v;
	}
}
