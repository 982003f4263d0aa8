/*
 * One text area serves every cell: each call resets its text, colours, font and size from the
 * table and returns the same component.
 */
package un.asyexemption.exemption.client.rules;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a query message whole, wrapped over the row's height.
 */
public class TextTableRenderer extends JTextArea implements TableCellRenderer {

	private static final long serialVersionUID = 1L;

	public TextTableRenderer() {
		// Breaking at word boundaries keeps long messages readable within the column width.
		setLineWrap(true);
		setWrapStyleWord(true);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		setText(value == null ? "" : value.toString());
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
		setFont(table.getFont());
		// Sizing to the column width and row height before returning lets the area lay out its
		// wrapped lines for this cell.
		setSize(table.getColumnModel().getColumn(column).getWidth(), table.getRowHeight(row));
		return this;
	}
}
