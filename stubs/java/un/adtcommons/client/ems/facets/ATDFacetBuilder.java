// Stand-in for the host platform: the cell editor of an attached file's code: a combo box of the
// codes of a reference table (valid today).
package un.adtcommons.client.ems.facets;

import java.util.Map;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.kernel.core.ReferenceTables;

public class ATDFacetBuilder
{
	private final String table;

	public ATDFacetBuilder( AWVisualTemplate page, String table, String columns ) { this.table = table; }

	public TableCellEditor createEditor()
	{
		JComboBox<Object> codes = new JComboBox<>();
		codes.setEditable( true );
		for ( Map<String, Object> row : ReferenceTables.valid( table, null ) )
			codes.addItem( row.values().iterator().next() );
		return new DefaultCellEditor( codes );
	}
}
