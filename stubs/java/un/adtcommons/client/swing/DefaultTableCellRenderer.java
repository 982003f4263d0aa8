// Stand-in for the host platform: a cell renderer that lets a page modify each cell it draws.
package un.adtcommons.client.swing;

import java.awt.Component;

import javax.swing.JTable;

public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer
{
	private static final long serialVersionUID = 1L;
	private final RendererModifier modifier;

	public DefaultTableCellRenderer( RendererModifier modifier ) { this.modifier = modifier; }

	@Override
	public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
	{
		super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
		modifier.modify( this, table, value, isSelected, hasFocus, row, column );
		return this;
	}
}
