// Stand-in for the host platform: the rows of a file list (each file's properties, name, bytes
// and transfer progress) and its columns.
package so.ems.client.facet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

public class DefaultPropertyModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;
	public static final String FILE_NAME = "FILE_NAME", PROGRESS = "PROGRESS", BYTES = "BYTES";

	private final List<Object[]> columns = new ArrayList<>();
	private final List<Map<String, Object>> rows = new ArrayList<>();

	public void addColumn( PropertyColumnWithVisualFacet column ) { columns.add( new Object[] { column.property, column.header.toString(), column } ); }

	public void addFileNameColumn() { columns.add( new Object[] { FILE_NAME, "File name", null } ); }

	public void addProgressColumn() { columns.add( new Object[] { PROGRESS, "Progress", null } ); }

	public void configure( JTable table )
	{
		for ( int i = 0; i < columns.size(); i++ )
			if ( columns.get( i )[2] != null )
				table.getColumnModel().getColumn( i ).setCellEditor( ( ( PropertyColumnWithVisualFacet ) columns.get( i )[2] ).builder.createEditor() );
	}

	public void addFile( String name, byte[] bytes )
	{
		Map<String, Object> row = new LinkedHashMap<>();
		row.put( FILE_NAME, name );
		row.put( BYTES, bytes );
		row.put( PROGRESS, "100%" );
		rows.add( row );
		fireTableDataChanged();
	}

	public void removeRow( int row )
	{
		rows.remove( row );
		fireTableDataChanged();
	}

	public List<Map<String, Object>> getRows() { return rows; }

	public void setRows( List<Map<String, Object>> newRows )
	{
		rows.clear();
		rows.addAll( newRows );
		fireTableDataChanged();
	}

	public Object getValue( int row, int column ) { return getValueAt( row, column ); }

	public int getRowCount() { return rows.size(); }

	public int getColumnCount() { return columns.size(); }

	@Override
	public String getColumnName( int c ) { return ( String ) columns.get( c )[1]; }

	public Object getValueAt( int r, int c ) { return rows.get( r ).get( columns.get( c )[0] ); }

	@Override
	public boolean isCellEditable( int r, int c ) { return columns.get( c )[2] != null; }

	@Override
	public void setValueAt( Object value, int r, int c )
	{
		rows.get( r ).put( ( String ) columns.get( c )[0], ( ( PropertyColumnWithVisualFacet ) columns.get( c )[2] ).convertor.convert( value ) );
		fireTableCellUpdated( r, c );
	}
}
