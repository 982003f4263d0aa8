// Stand-in for the host platform: a table showing the rows of a sub data set, one column per
// data path (e.g. "OPE.NAM"), each cell shown by its column's facet. Button columns are the only
// editable cells; a sortable table's model is a TableSorter.
package so.kernel.core.client.facets;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.util.TableSorter;

@SuppressWarnings( "rawtypes" )
public class VisualFacetJTableSDS extends VisualFacet<JTable>
{
	private final SubDataSet rows;
	private final String[] columnNames;
	private final String[] dataNames;
	private final VisualFacet[] facets;
	protected final AbstractTableModel model;

	public VisualFacetJTableSDS( DataField field, JTable table, String[] columnNames, String[] dataNames, VisualFacet[] facets,
			boolean editable, boolean sortable )
	{
		super( field, table );
		this.rows = ( SubDataSet ) field.getContent();
		this.columnNames = columnNames;
		this.dataNames = dataNames;
		this.facets = facets;
		model = new AbstractTableModel()
		{
			private static final long serialVersionUID = 1L;

			public int getRowCount() { return rows.countAll(); }

			public int getColumnCount() { return columnNames.length; }

			@Override
			public String getColumnName( int c ) { return columnNames[c]; }

			public Object getValueAt( int r, int c ) { return cell( r, c ); }

			@Override
			public boolean isCellEditable( int r, int c ) { return editable && facets[c] instanceof VisualFacetJButton; }
		};
		table.setModel( sortable ? new TableSorter( model ) : model );
	}

	protected Object cell( int r, int c )
	{
		Data d = rows.getAllAt( r ).path( dataNames[c] );
		return d == null ? null : facets[c].toCell( d.getContent() );
	}

	@Override
	public void attach()
	{
		component.setName( data.getName() );
		rows.addWatcher( model::fireTableDataChanged );
	}
}
