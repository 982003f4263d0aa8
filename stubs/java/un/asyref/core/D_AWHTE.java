// Stand-in for the host platform: the document of a table editor: its reference table, the form
// ("Form": the table's columns plus VALID_FROM and VALID_TO) and the grid's rows.
package un.asyref.core;

import java.util.ArrayList;
import java.util.List;

import so.hte.RestrictedDataPage;
import so.kernel.core.DataSet;
import so.kernel.core.Document;

public class D_AWHTE extends Document
{
	private final String table;
	private final RestrictedDataPage page = new RestrictedDataPage();
	private final List<String> columns = new ArrayList<>();

	public D_AWHTE( String table )
	{
		this.table = table;
		DataSet form = seg( "Form" );
		form.add( "VALID_FROM" );
		form.add( "VALID_TO" );
	}

	public String getTable() { return table; }

	/** The grid's rows. */
	public RestrictedDataPage getRestrictedPage() { return page; }

	/** The grid's columns, in order. */
	public List<String> getColumns() { return columns; }

	public int getColumnIndex( String column ) { return columns.indexOf( column ); }
}
