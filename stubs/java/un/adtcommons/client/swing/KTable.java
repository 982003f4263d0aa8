// Stand-in for the host platform: a table with the page's font and row height.
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class KTable extends JTable
{
	private static final long serialVersionUID = 1L;

	public KTable( Font font, int rowHeight, boolean showGrid )
	{
		setFont( font );
		setRowHeight( rowHeight );
		setShowGrid( showGrid );
	}

	public KTable( Font font, int rowHeight, boolean showGrid, TableModel model )
	{
		this( font, rowHeight, showGrid );
		setModel( model );
	}

	/** Column widths and alignments (SwingConstants), by position. */
	public void customizeTable( int[] widths, int[] alignments )
	{
		TableColumnModel cm = getColumnModel();
		for ( int i = 0; i < widths.length && i < cm.getColumnCount(); i++ )
		{
			DefaultTableCellRenderer r = new DefaultTableCellRenderer();
			r.setHorizontalAlignment( alignments[i] );
			cm.getColumn( i ).setCellRenderer( r );
			cm.getColumn( i ).setPreferredWidth( widths[i] );
		}
	}
}
