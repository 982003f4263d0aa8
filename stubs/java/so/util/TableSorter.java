// Stand-in for the host platform: a table model showing another one's rows in sorted order.
package so.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private final TableModel model;
	private final List<Integer> order = new ArrayList<>();
	private final Set<Integer> excluded = new HashSet<>();
	private int sortColumn = -1;

	public TableSorter( TableModel model )
	{
		this.model = model;
		model.addTableModelListener( e -> {
			sort();
			fireTableDataChanged();
		} );
		sort();
	}

	/** Sorts the rows by the column's values, ascending. */
	public void sortByColumn( int column )
	{
		if ( column >= model.getColumnCount() )
			throw new ArrayIndexOutOfBoundsException( column );
		sortColumn = column;
		sort();
		fireTableDataChanged();
	}

	/** The user may not re-sort by this column. */
	public void addExclude( int column ) { excluded.add( column ); }

	public boolean isExcluded( int column ) { return excluded.contains( column ); }

	@SuppressWarnings( { "unchecked", "rawtypes" } )
	private void sort()
	{
		order.clear();
		for ( int i = 0; i < model.getRowCount(); i++ )
			order.add( i );
		if ( sortColumn >= 0 )
			order.sort( ( a, b ) -> {
				Object x = model.getValueAt( a, sortColumn ), y = model.getValueAt( b, sortColumn );
				return x == null ? ( y == null ? 0 : 1 ) : y == null ? -1 : ( ( Comparable ) x ).compareTo( y );
			} );
	}

	public int getRowCount() { return order.size(); }

	public int getColumnCount() { return model.getColumnCount(); }

	@Override
	public String getColumnName( int c ) { return model.getColumnName( c ); }

	public Object getValueAt( int r, int c ) { return model.getValueAt( order.get( r ), c ); }

	@Override
	public boolean isCellEditable( int r, int c ) { return model.isCellEditable( order.get( r ), c ); }

	@Override
	public void setValueAt( Object v, int r, int c ) { model.setValueAt( v, order.get( r ), c ); }
}
