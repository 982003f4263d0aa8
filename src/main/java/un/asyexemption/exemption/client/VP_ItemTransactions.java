/*
 * Displays one item of the attached data set in a fixed-layout Swing panel with three parts: a
 * details block, a summary of what is still remaining, and a table of the item's transactions. The
 * constructor runs initVisualControls, which places every field and creates the table. initFacets
 * then binds those fields and the table to nodes of the attached data set, so that data set must
 * be attached before it runs. The summary is filled by getRemainingFields from the latest
 * transaction's remaining values, or from the item itself when it has no transactions. Table
 * columns 1 and 2 use renderers that call back modify, which builds their display text from the
 * row's own data set.
 */
package un.asyexemption.exemption.client;

import java.awt.Component;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetDecimalNumberFormated;
import so.kernel.core.client.facets.VisualFacetJButton;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.format.SharedFormatDictionary;
import so.util.TableSorter;

import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.RendererModifier;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.client.swing.JTableButton;
import un.asyexemption.hte.configuration.C_CFGExemption;

/**
 * 
 * This visual class shows the transactions for a given
 * item. It implements the RendererModifier 
 * to display the labels of the table properly.
 *
 */

public class VP_ItemTransactions extends AWVisualTemplate implements
		RendererModifier {

	private static final long serialVersionUID = 1L;

	/**
	 * Each display field is taken from the inherited elfFieldPool. The fields are transient, so
	 * they are not serialized with the panel.
	 */
	private transient ElfField tariffCode = elfFieldPool.getElfField();
	private transient ElfField tariffDescription = elfFieldPool.getElfField();
	private transient ElfField commercialDescription = elfFieldPool.getElfField();
	private transient ElfField supplementaryUnitCode = elfFieldPool.getElfField();
	private transient ElfField supplementaryUnitQuantity = elfFieldPool.getElfField();
	private transient ElfField countryCode = elfFieldPool.getElfField();
	private transient ElfField countryName = elfFieldPool.getElfField();
	private transient ElfField netWeight = elfFieldPool.getElfField();
	private transient ElfField invoiceValue = elfFieldPool.getElfField();
	private transient ElfField invoiceCurrency = elfFieldPool.getElfField();
	private transient ElfField cifValue = elfFieldPool.getElfField();
	private transient ElfField cifCurrency = elfFieldPool.getElfField();
	private transient ElfField relCurrency = elfFieldPool.getElfField();
	private transient ElfField relValue = elfFieldPool.getElfField();
	private transient ElfField remainingTaxReliefValue = elfFieldPool.getElfField();
	private transient ElfField remainingTaxReliefCurrency = elfFieldPool.getElfField();

	/**
	 * Shows the title text, which is set only in initFacets once the item's rank is known.
	 */
	private transient JLabel titleStrip = new JLabel();

	private transient ElfField remainingWeight = elfFieldPool.getElfField();
	private transient ElfField remainingSUP = elfFieldPool.getElfField();
	private transient ElfField remainingSUPCode = elfFieldPool.getElfField();
	private transient ElfField remainingCIFValue = elfFieldPool.getElfField();
	private transient ElfField remainingCIFCurrency = elfFieldPool.getElfField();
	private transient ElfField remainingInvoiceValue = elfFieldPool.getElfField();
	private transient ElfField remainingInvoiceCurrency = elfFieldPool.getElfField();

	private transient JTable itemTransactionsTable;

	/**
	 * Used by modify to reduce a declaration's registration date to its four-digit year in table
	 * column 2.
	 */
	private SimpleDateFormat sdfYear = new SimpleDateFormat("yyyy");


	public VP_ItemTransactions() {
		// The layout below spans 1190 pixels in width, which matches the second argument.
		super("asyexemption", 1190, 600);
		initVisualControls();
	} // -- fine default constructor

	/**
	 * Init delle componenti grafiche
	 */
	public void initVisualControls() {
		// A 30-pixel title strip runs across the top of the panel.
		addTitleStripe(0, 0, 1190, 30, titleStrip);
		
		// Starting at 50 leaves space between the 30-pixel title strip and the first border.
		final int itemTitleLocation = 50; 
		
		// Inside this border, rows are spaced 20 or 30 pixels apart, and each caption sits 20
		// pixels above the field it describes.
		addTitledBorder(10, itemTitleLocation, 895, PADDING + 195 + BOTTOM_PADDING, lng("Detailed Information"));
		
		add(20, itemTitleLocation + PADDING, 120, 20, lng("Commodity Code"));
		add(20, itemTitleLocation + PADDING + 20, 120, 20, tariffCode, lng("Commodity Code"));
		
		add(150, itemTitleLocation + PADDING + 20, 550, 20, tariffDescription, lng("Commodity Description"));
		
		add(730, itemTitleLocation + PADDING, 150, 20, lng("Supplementary Unit(s)"));
		add(730, itemTitleLocation + PADDING + 20, 110, 20, supplementaryUnitQuantity, lng("Quantity of Supplementary Units"));
		
		// The unit code sits to the right of the quantity and has no caption of its own.
		add(840, itemTitleLocation + PADDING + 20, 40, 20, supplementaryUnitCode);

		add(20, itemTitleLocation + PADDING + 50, 865, 20, lng("Commercial Description"));
		add(20, itemTitleLocation + PADDING + 70, 865, 20, commercialDescription, lng("Commercial Description of Goods"));
		
		add(20, itemTitleLocation + PADDING + 100, 250, 20, lng("Country of Origin"));
		add(20, itemTitleLocation + PADDING + 120, 40, 20, countryCode, lng("Country of Origin - Code"));
		add(70, itemTitleLocation + PADDING + 120, 200, 20, countryName, lng("Country of Origin - Name"));

		add(350, itemTitleLocation + PADDING + 100, 150, 20, lng("Net Weight (Kg)"));
		add(350, itemTitleLocation + PADDING + 120, 150, 20, netWeight, lng("Net Weight (Kg)"));

		
		add(20, itemTitleLocation + PADDING + 150, 250, 20, lng("Invoice Value"));
		add(20, itemTitleLocation + PADDING + 170, 150, 20, invoiceValue, lng("Amount"));
		add(180, itemTitleLocation + PADDING + 150, 100, 20, lng("Currency"));
		add(180, itemTitleLocation + PADDING + 170, 50, 20, invoiceCurrency, lng("Currency"));

		add(350, itemTitleLocation + PADDING + 150, 250, 20, lng("CIF Value"));
		add(350, itemTitleLocation + PADDING + 170, 150, 20, cifValue, lng("Amount"));
		add(500, itemTitleLocation + PADDING + 150, 150, 20, lng("Currency"));
		add(500, itemTitleLocation + PADDING + 170, 50, 20, cifCurrency, lng("Currency"));
		
		// This border sits to the right of the details border (10 + 895 = 905, then a 15-pixel
		// gap) and shares its top edge.
		addTitledBorder(920, itemTitleLocation, 260, PADDING + 195 + BOTTOM_PADDING, lng("Summary"));
		add(930, itemTitleLocation + PADDING, 220, 20, lng("Remaining Weight"));
		add(930, itemTitleLocation + PADDING + 20, 150, 20, remainingWeight, lng("Net Weight (Kg)"));
		add(930, itemTitleLocation + PADDING + 40, 220, 20, lng("Remaining Supplementary Units"));
		add(930, itemTitleLocation + PADDING + 60, 150, 20, remainingSUP, lng("Quantity of Supplementary Units"));
		add(1080, itemTitleLocation + PADDING + 60, 40, 20, remainingSUPCode);
		add(930, itemTitleLocation + PADDING + 80, 220, 20, lng("Remaining CIF Value"));
		add(930, itemTitleLocation + PADDING + 100, 150, 20, remainingCIFValue, lng("Amount of Customs Value"));
		add(1080, itemTitleLocation + PADDING + 100, 40, 20, remainingCIFCurrency);
		add(930, itemTitleLocation + PADDING + 120, 220, 20, lng("Remaining Invoice Value"));
		add(930, itemTitleLocation + PADDING + 140, 150, 20, remainingInvoiceValue, lng("Amount of Customs Value"));
		add(1080, itemTitleLocation + PADDING + 140, 40, 20, remainingInvoiceCurrency);
		add(930, itemTitleLocation + PADDING + 160, 220, 20, lng("Remaining Tax Relief"));
		add(930, itemTitleLocation + PADDING + 180, 150, 20, remainingTaxReliefValue, lng("Amount of Tax Relief"));
		add(1080, itemTitleLocation + PADDING + 180, 40, 20, remainingTaxReliefCurrency);
		
		// Places the transactions border below the details and summary borders, offset by the
		// inherited spacing constants.
		final int transactionLocation = itemTitleLocation  + VERTICAL_BORDER_SPACE + PADDING + 190 + BOTTOM_PADDING;
		
		addTitledBorder(10, transactionLocation, 1170, PADDING + 200 + BOTTOM_PADDING, lng("Transactions"));

		// getItemTransactions creates the table lazily. initFacets later gets this same instance
		// back, so the facet binding and the renderers land on the table shown here.
		JScrollPane jp = new JScrollPane(getItemTransactions());
		// Making both the scroll pane and its viewport non-opaque lets the panel background show
		// through.
		jp.setOpaque(false);
		jp.getViewport().setOpaque(false);
		add(20, transactionLocation + PADDING, 1150, 200, jp);
	}

	/**
	 * Inizializza le facet sui controlli
	 */
	public void initFacets() {
		DataSet itm = getAttachedDataSet();
		// Uses the item's RNK key in the title, for example rank 3 gives "Transactions on Item 3"
		// before translation.
		titleStrip.setText(MessageFormat.format(lng("Transactions on Item {0}"), itm.ds("keys").de("RNK").getContent()));
		// The trailing string on each facet call is a format name, passed through as given.
		addFacetText(tariffCode, itm.ds("HSC").de("COD"), "X28");
		addFacetText(tariffDescription, itm.ds("HSC").de("NAM"), "X88");
		
		addFacetNumeric(supplementaryUnitQuantity, itm.ds("SUP").de("QTY"), "SUP");
		addFacetText(supplementaryUnitCode, itm.ds("SUP").de("COD"), "X5");
		addFacetText(commercialDescription, itm.ds("HSC").de("GDS"), "X250");
		addFacetText(countryCode, itm.ds("CTY").de("COD"), "X3");
		addFacetText(countryName, itm.ds("CTY").de("NAM"), "X100");
		addFacetNumeric(netWeight, itm.de("WGT"), "NETMASS");
		
		// VAL holds typed value entries. getSpecialItem returns null for a type the item lacks,
		// and then the matching amount and currency fields stay unbound.
		SubDataSet sdsValue = (SubDataSet) itm.ds("VAL");
		DataSet dsInvoiceValue = getSpecialItem(C_CFGExemption.VALUE_TYPE.INVOICE_VALUE, sdsValue);
		if(dsInvoiceValue != null) {
			addFacetNumeric(invoiceValue, dsInvoiceValue.de("AMT"), "NMU");
			addFacetText(invoiceCurrency, dsInvoiceValue.de("CUR"), "X100");
		}

		DataSet dsCifValue = getSpecialItem(C_CFGExemption.VALUE_TYPE.CIF_VALUE, sdsValue);
		if(dsCifValue != null) {
			addFacetNumeric(cifValue, dsCifValue.de("AMT"), "FMU");
			addFacetText(cifCurrency, dsCifValue.de("CUR"), "X100");
		}
		
		DataSet dsTaxReliefValue = getSpecialItem(C_CFGExemption.VALUE_TYPE.RELIEF, sdsValue);
		if(dsTaxReliefValue != null) {
			addFacetNumeric(relValue, dsTaxReliefValue.de("AMT"), "FMU");
			addFacetText(relCurrency, dsTaxReliefValue.de("CUR"), "X100");
		}
		
		// Gives the WGT, SUP, INV, CIF and REL fields for the summary. The last three can be null.
		HashMap<String, DataField> remainingFields = getRemainingFields();
		
		addFacetNumeric(remainingWeight, remainingFields.get("WGT"), "NETMASS");
		
		addFacetNumeric(remainingSUP, remainingFields.get("SUP"), "SUP");
		// The summary unit code reads the same node as the detail unit code, because a transaction
		// carries no unit of its own.
		addFacetLabel(remainingSUPCode, itm.ds("SUP").de("COD"));
		
		// A value the item has no entry for is left out of the summary, like its currency.
		if(remainingFields.get("CIF") != null)
			addFacetNumeric(remainingCIFValue, remainingFields.get("CIF"), "NMU");
		if(dsCifValue != null)
			addFacetLabel(remainingCIFCurrency, dsCifValue.de("CUR"));
		
		if(remainingFields.get("INV") != null)
			addFacetNumeric(remainingInvoiceValue, remainingFields.get("INV"), "NMU");
		if(dsInvoiceValue != null)
			addFacetLabel(remainingInvoiceCurrency, dsInvoiceValue.de("CUR"));
		
		if(remainingFields.get("REL") != null)
			addFacetNumeric(remainingTaxReliefValue, remainingFields.get("REL"), "NMU");
		if(dsTaxReliefValue != null)
			addFacetLabel(remainingTaxReliefCurrency, dsTaxReliefValue.de("CUR"));
			
		
		// columnNames, dataNames and vfs are parallel arrays, so index i in each describes table
		// column i. Their lengths must stay equal.
		String[] columnNames = { "#", lng("Operation Name and Date"), 
				lng("SAD - Registration"), lng("Commodity"), lng("W.O. Weight"),
				lng("W.O. Sup"), lng("Rem. Weight"), lng("Rem. Sup"), "+" };
		
		// RNK appears twice. Column 0 shows the rank as a number, and column 8 binds it again
		// behind the button.
		String[] dataNames = { "RNK", "OPE.NAM",
				"SAD.CUO.COD", "SAD.HSC", "OPE.WGT", "OPE.QTY",
				"REM.WGT", "REM.QTY", "RNK" };

		SubDataSet tra = (SubDataSet) itm.ds("TRA");

		// The four decimal facets take format names that match what numericFormats gives for
		// columns 4 to 7.
		VisualFacet<?>[] vfs = {
				new VisualFacetJInteger(tra, new JTextField()),
				new VisualFacetJTextField(tra, new JTextField()),
				new VisualFacetJTextField(tra, new JTextField()),
				new VisualFacetJTextField(tra, new JTextField()),
				new VisualFacetDecimalNumberFormated(tra, new JTextField(), "NETMASS"), // OPE.WGT
				new VisualFacetDecimalNumberFormated(tra, new JTextField(), "SUP"), // OPE.QTY
				new VisualFacetDecimalNumberFormated(tra, new JTextField(), "NETMASS"), // REM.WGT
				new VisualFacetDecimalNumberFormated(tra, new JTextField(), "SUP"), // REM.QTY
				new VisualFacetJButton(tra, new JButton()) };

		// Keys are table column indexes. They must follow any reordering of the three arrays
		// above.
		Map<Integer, String> numericFormats = new HashMap<Integer, String>();
		numericFormats.put(4, "NETMASS");
		numericFormats.put(5, "SUP");
		numericFormats.put(6, "NETMASS");
		numericFormats.put(7, "SUP");
		
		// Wraps the TRA sub data set in a DataField named TRA so the table facet can bind the
		// transaction rows.
		addVisualFacet(new VisualFacetJTableSDSImpl(new DataField("TRA", tra),
				getItemTransactions(), columnNames, dataNames, vfs, true,
				true, numericFormats));

		// Forza il DefaultTableCellRenderer a "chiamarci" ogni volta che sta per stampare una cella
        getItemTransactions().getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer(this));
        // Only columns 1 and 2 get this renderer, which is why modify formats only those two
        // columns.
        getItemTransactions().getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer(this));
        
        // In Swing, a click reaches a component inside a table cell only through the cell editor.
        // For that reason the same JTableButton serves as both renderer and editor of column 8.
        JTableButton button = new JTableButton(getItemTransactions(), this);
		getItemTransactions().getColumnModel().getColumn(8).setCellRenderer(button);
		getItemTransactions().getColumnModel().getColumn(8).setCellEditor(button);

		
		// Nine preferred widths, one per column. customizeTable calls getColumn for each index, so
		// this array must not be longer than the column count.
		int[] width = { 30, 220, 180, 90, 100, 100, 100, 100, 20 };
		customizeTable(width);

	}

	/**
	 * Metodo visuale che tratta le regole della finestra.
	 */
	public void initRules() {
		// Only the detail fields and the remaining weight and unit fields are disabled here. The
		// value, currency and other summary fields keep whatever state the template gives them.
		tariffCode.setEnabled(false);
		tariffDescription.setEnabled(false);
		supplementaryUnitQuantity.setEnabled(false);
		supplementaryUnitCode.setEnabled(false);
		commercialDescription.setEnabled(false);
		countryCode.setEnabled(false);
		countryName.setEnabled(false);
		netWeight.setEnabled(false);
		remainingWeight.setEnabled(false);		
		remainingSUP.setEnabled(false);
		remainingSUPCode.setEnabled(false);
	}

	/**
	 * @return table che mostra le transazioni dell'item
	 */
	public JTable getItemTransactions() {
		// Created once and then reused, so every caller works with the same table instance.
		if (itemTransactionsTable == null)
			itemTransactionsTable = new KTable(getDefaultJLabelFont(), 20, true);
		return itemTransactionsTable;
	}

	/**
	 * Gestisce la dimensione delle colonne della tabella e la gestione del
	 * sorter corrispondente.
	 * 
	 * @param width
	 *            dimensione delle colonne della tabella
	 */
	public void customizeTable(int[] width) {
		// Reads the field directly rather than calling getItemTransactions. The table must
		// therefore already exist, as it does after initVisualControls.
		TableModel model = itemTransactionsTable.getModel();
		TableSorter sorter = null;

		if (TableSorter.class.isInstance(model)) {
			try {
				sorter = (TableSorter) model;
				// When the model is a TableSorter, rows are ordered by column 0, which holds the
				// transaction rank.
				sorter.sortByColumn(0);
			}
			// column 0 not available: the table stays unsorted
			catch (ArrayIndexOutOfBoundsException e) {
			}
		}

		// With this mode, when the table is resized only the last column, the narrow button
		// column, absorbs the difference.
		itemTransactionsTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
		TableColumnModel cm = itemTransactionsTable.getColumnModel();
		cm.setColumnMargin(2);

		// imposto le colonne
		for (int i = 0; i < width.length; i++) {
			cm.getColumn(i).setResizable(true);
			cm.getColumn(i).setPreferredWidth(width[i]);
			// Every column index covered by the width array is passed to addExclude.
			if (sorter != null)
				sorter.addExclude(i);
		}
	}

	/**
	 * Questo metodo modifica l'etichetta delle celle della tabella
	 * contenente le transazioni.
	 */
	public void modify(Component comp, JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
			int column) {

		// Runs for every cell painted in columns 1 and 2. Null values and other component types
		// keep the text the renderer already set.
		if (value != null
				&& DefaultTableCellRenderer.class.isInstance(comp)) {

			// The painted row index is passed straight to getRowDataSet, which adds one to it.
			DataSet rowDataSet = this.getRowDataSet(row);
			if (rowDataSet != null) {

				// For any column other than 1 or 2, text stays null and the cell is cleared.
				String text = null;

				if (column == 1) {
					rowDataSet = rowDataSet.ds("normal").ds("OPE");
					// Formats the operation date with the shared format named "Date".
					String operationDate = ((DateFormat)SharedFormatDictionary.getInstance().getDateFormat("Date")).format(rowDataSet.de("DAT").getContent());
					// For an operation named "Sale", this gives "Sale on " followed by the
					// formatted date, using the untranslated pattern.
					text = MessageFormat.format(lng("{0} on {1}"), rowDataSet.de("NAM").getContentString(), operationDate);
				} else if (column == 2) {
					DataSet sad = rowDataSet.ds("normal").ds("SAD");
					// Builds office code, registration year, series and number, then the item
					// number. For example, office "X1", series "C", number "15" and item 3 give
					// "X1", the year, then "C15 - Item 3".
					text = MessageFormat.format(lng("{0} {1} {2}{3} - Item {4}"), sad.ds("CUO").de("COD").getContentString(),
							sdfYear.format(sad.ds("REG").de("DAT").getContent()),
							sad.ds("REG").de("SER").getContentString(), sad.ds("REG").de("NBR").getContentString(), sad.ds("ITM").de("NBR").getContentInteger());
				}
				
				((DefaultTableCellRenderer)comp).setText(text);
			}
		}
	}

	/**
	 * 
	 * @param row
	 *            row number starting from 0
	 * @return the KNumberedSubDocument corresponding to the given operation
	 */
	public DataSet getRowDataSet(int row) {
		// TRA documents are numbered from 1, so row 0 maps to document 1.
		KNumberedSubDataSet actions = (KNumberedSubDataSet) super.getAttachedDataSet().ds("TRA");
		return actions.getDocument(row+1);
	}
	
	/**
	 * This method retrieves the DataFields to be used in the summary panel;
	 * it does so by focusing on the very last transaction or falling back to the
	 * item's own values if no transactions exist
	 * @return hashmap with DataField values
	 */
	private HashMap<String, DataField> getRemainingFields() {
		DataSet item = getAttachedDataSet();

		KNumberedSubDataSet transactions = (KNumberedSubDataSet) item.ds("TRA");

		// Decides which branch runs: the latest transaction's remaining values, or the item's own
		// values.
		int totalTransactions = transactions.countDocuments();

		HashMap<String, DataField> result = new HashMap<String, DataField>();

		if (totalTransactions > 0) {
			// get value from the latest transaction
			KNumberedSubDocument transaction = transactions.getDocument(totalTransactions);

			// Weight and supplementary units come from the transaction's REM node.
			result.put("WGT", transaction.ds("REM").de("WGT"));
			result.put("SUP", transaction.ds("REM").de("QTY"));

			DataSet dsInvoice = getSpecialItem(C_CFGExemption.VALUE_TYPE.INVOICE_VALUE, (SubDataSet) transaction.ds("VAL"));
			// Unlike CIF and relief, the invoice value has no fallback to the item. If the
			// transaction has no invoice entry, INV is null and the summary leaves it out.
			result.put("INV", dsInvoice == null ? null : dsInvoice.ds("REM").de("AMT"));

			DataSet dsCIF = getSpecialItem(C_CFGExemption.VALUE_TYPE.CIF_VALUE, (SubDataSet) transaction.ds("VAL"));
			// This fails when the transaction has no CIF entry or the entry has no REM node. In
			// that case the summary shows the item's full CIF amount instead, or nothing if the
			// item has no CIF entry either.
			try {
				// If dsCIF is null, or if it has no REM node, the NullPointerException is thrown
				// before put, so only the catch block stores CIF.
				result.put("CIF", dsCIF.ds("REM").de("AMT"));
			} catch (NullPointerException e) {
				// no remaining CIF value on the transaction: take the item's CIF value
				dsCIF = getSpecialItem(C_CFGExemption.VALUE_TYPE.CIF_VALUE, (SubDataSet) item.ds("VAL"));
				result.put("CIF", dsCIF == null ? null : dsCIF.de("AMT"));

			}

			result.put("REL", transaction.ds("REM").de("REL"));
			DataSet dsTaxRel = getSpecialItem(C_CFGExemption.VALUE_TYPE.RELIEF, (SubDataSet) transaction.ds("VAL"));
			// Follows the same pattern as CIF. The REL value put just above is always replaced,
			// either here or in the catch block.
			try {
				result.put("REL", dsTaxRel.ds("REM").de("AMT"));
			} catch (NullPointerException e) {
				// no remaining tax relief on the transaction: take the item's tax relief value
				dsTaxRel = getSpecialItem(C_CFGExemption.VALUE_TYPE.RELIEF, (SubDataSet) item.ds("VAL"));
				result.put("REL", dsTaxRel == null ? null : dsTaxRel.de("AMT"));
			}

		} else {
			// read values from the item itself and its VAL node
			result.put("WGT", item.de("WGT"));
			// With no transactions, nothing has been used up yet, so the summary shows the item's
			// full weight and units.
			result.put("SUP", item.ds("SUP").de("QTY"));

			DataSet dsTaxRel = getSpecialItem(C_CFGExemption.VALUE_TYPE.RELIEF, (SubDataSet) item.ds("VAL"));
			result.put("REL", dsTaxRel == null ? null : dsTaxRel.de("AMT"));

			DataSet dsInvoice = getSpecialItem(C_CFGExemption.VALUE_TYPE.INVOICE_VALUE, (SubDataSet) item.ds("VAL"));
			result.put("INV", dsInvoice == null ? null : dsInvoice.de("AMT"));

			DataSet dsCIF = getSpecialItem(C_CFGExemption.VALUE_TYPE.CIF_VALUE, (SubDataSet) item.ds("VAL"));
			result.put("CIF", dsCIF == null ? null : dsCIF.de("AMT"));
		}

		return result;
	}

	/**
	 * Loops through the entries of a given SubDataSet in order
	 * to find one by type
	 * @param type value type to look for
	 * @param sds SubDataSet to search
	 * @return item that matches type or null
	 */
	private DataSet getSpecialItem(C_CFGExemption.VALUE_TYPE type, SubDataSet sds) {
		// Only the "all" view of the sub data set is scanned, by position.
		DataSet sdsAll = sds.ds("all");
		int total = sdsAll.sizePos();
		for(int i = 0; i < total; i++) {
			DataSet item = (DataSet) sdsAll.getDataPos(i);
			// The key is trimmed so that a type padded with spaces still matches type.getType().
			String itemType = item.ds("keys").de("TYP").getString("").trim();
			// The first entry of the requested type wins. Later duplicates are never returned.
			if (itemType.equals(type.getType()))
				return item;
		}
		return null;
	}
	
	
	public static String lng(String property) {
		// Looks up the given text as a key in the un.asyexemption message set. Every visible label
		// in this panel passes through here.
		return IntlObj.createMessage("un.asyexemption", property);
	}
} // -- fine classe
