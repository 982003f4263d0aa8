/*
 * Two buttons show "+": one paints every row and the other is the editor. When a cell starts
 * editing, the editor records its row. Pressing the button stops editing and shows a message built
 * from that row's transaction data set, which the page supplies.
 */
package un.asyexemption.exemption.client.swing;

import java.awt.Component;
import java.awt.Insets;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.format.SharedFormatDictionary;
import so.swing.KOptionPane;

import un.asyexemption.exemption.client.VP_ItemTransactions;

/**
 * The small "+" button of a transactions table row: it is both the renderer and the editor of its
 * column, and pressing it shows that row's transaction.
 */
public class JTableButton extends AbstractCellEditor implements TableCellRenderer, TableCellEditor {

	private static final long serialVersionUID = 1L;

	private final VP_ItemTransactions page;
	/**
	 * Separate renderer and editor buttons, so painting other rows does not touch the button being
	 * pressed.
	 */
	private final JButton renderer = button();
	private final JButton editor = button();
	/**
	 * Row of the cell last handed to the editor, read by the click listener.
	 */
	private int row;

	public JTableButton(JTable table, VP_ItemTransactions page) {
		this.page = page;
		editor.addActionListener(e -> {
			// Editing ends before the modal message shows, so the table is out of edit mode while
			// the dialog is up.
			fireEditingStopped();
			showTransaction(row);
		});
	}

	private static JButton button() {
		JButton b = new JButton("+");
		// No margin, so the "+" fits a narrow column.
		b.setMargin(new Insets(0, 0, 0, 0));
		return b;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column) {
		return renderer;
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		this.row = row;
		return editor;
	}

	@Override
	public Object getCellEditorValue() {
		return null;
	}

	/**
	 * Shows the operation and its date, the declaration and item, and the written-off and remaining
	 * weight and quantity of the transaction in one message.
	 */
	private void showTransaction(int row) {
		DataSet tra = page.getRowDataSet(row);
		// A row without a data set shows nothing.
		if (tra == null)
			return;
		// Operation dates use the shared "Date" format; the declaration's registration date shows
		// only its year.
		DateFormat date = (DateFormat) SharedFormatDictionary.getInstance().getDateFormat("Date");
		DataSet ope = tra.ds("OPE");
		DataSet sad = tra.ds("SAD");
		// Series and number sit together in the declaration reference: series "C" and number "12"
		// read "C12" after the office code and year. Absent values and null dates show as empty
		// text.
		String message = MessageFormat.format(lng("{0} on {1}\nDeclaration: {2} {3} {4}{5} - Item {6}\n"
				+ "Written-off weight: {7}, quantity: {8}\nRemaining weight: {9}, quantity: {10}"),
				ope.de("NAM").getString(""),
				ope.de("DAT").getContent() == null ? "" : date.format(ope.de("DAT").getContent()),
				sad.ds("CUO").de("COD").getString(""),
				sad.ds("REG").de("DAT").getContent() == null ? "" : new SimpleDateFormat("yyyy").format(sad.ds("REG").de("DAT").getContent()),
				sad.ds("REG").de("SER").getString(""), sad.ds("REG").de("NBR").getString(""),
				sad.ds("ITM").de("NBR").getString(""),
				ope.de("WGT").getString(""), ope.de("QTY").getString(""),
				tra.ds("REM").de("WGT").getString(""), tra.ds("REM").de("QTY").getString(""));
		// The title names the transaction by its RNK key.
		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message,
				MessageFormat.format(lng("Transaction {0}"), tra.ds("keys").de("RNK").getString("")), JOptionPane.INFORMATION_MESSAGE);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
