package un.asyexemption.exemption.client;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KSubDocument;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetDecimalNumberFormated;
import so.kernel.core.client.facets.VisualFacetJTableSDS;
import so.kernel.core.client.facets.VisualFacetJTextField;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.hte.configuration.C_CFGExemption.VALUE_TYPE;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Client visual presenting the detailed information of one exemption item.
 */
public class VP_ExemptionItem extends AWVisualTemplate {

	/* SERIAL VERSION UID */
	private static final long serialVersionUID = 1L;

	/* VERTICAL BORDER SPACES FOR ITEM VIEW */
	private static int VERTICAL_BORDER_SPACE = 20;

	/* VERTICAL BORDER PADDING FOR INSIDE BORDER */
	private static int PADDING = 20;

	/* BOTTOM PADDING FOR INSIDE BORDER */
	private static int BOTTOM_PADDING = 10;

	/* TARIFF CODE */
	private transient ElfField tariffCode = elfFieldPool.getElfField();

	/* TARIFF CODE DESCRIPTION */
	private transient ElfField tariffDescription = elfFieldPool.getElfField();
	
	/* COMMERCIAL DESCRIPTION */
	private transient ElfField commercialDescription = elfFieldPool.getElfField();
	
	/* SUPPLEMENTARY UNIT CODE */
	private transient ElfField supplementaryUnitCode = elfFieldPool.getElfField();
	
	/* SUPPLEMENTARY UNIT QUANTITY */
	private transient ElfField supplementaryUnitQuantity = elfFieldPool.getElfField();
	
	/* COUNTRY OF ORIGIN CODE */
	private transient ElfField countryCode = elfFieldPool.getElfField();
	
	/* COUNTRY OF ORIGIN NAME */
	private transient ElfField countryName = elfFieldPool.getElfField();
	
	/* NET WEIGHT */
	private transient ElfField netWeight = elfFieldPool.getElfField();
	
	/* INVOICE VALUE */
	private transient ElfField invoiceValue = elfFieldPool.getElfField();
	
	/* INVOICE VALUE CURRENCY */
	private transient ElfField invoiceCurrency = elfFieldPool.getElfField();
	
	/* CIF VALUE */
	private transient ElfField cifValue = elfFieldPool.getElfField();
	
	/* CIF VALUE CURRENCY */
	private transient ElfField cifCurrency = elfFieldPool.getElfField();
	
	/* RELIEF VALUE */
	private transient ElfField taxReliefValue = elfFieldPool.getElfField();
	
	/* RELIEF CURRENCY */
	private transient ElfField taxReliefCurrency = elfFieldPool.getElfField();
	
	/* PAGE NUMBER */
	private int pageNumber;

	/* MONETARY DATA SET TYPE */
	private transient ElfField monetaryType = elfFieldPool.getElfField();

	/* MONETARY VALUE */
	private transient ElfField monetaryValue = elfFieldPool.getElfField();
	
	/* MONETARY VALUE CURRENCY */
	private transient ElfField monetaryCurrency = elfFieldPool.getElfField();
	
	/* TABLE CONTAINING MONETARY DATA */
	private transient KTable valueTable;
	
	/* ADD MONETARY VALUE */
	private transient ElfField addValueButton = elfFieldPool.getElfField();
	
	
	/* UPDATE MONETARY VALUE */
	private transient ElfField updValueButton = elfFieldPool.getElfField();
	
	/* CANCEL MODIFICATION ON MONETARY VALUE */
	private transient ElfField cancelValueButton = elfFieldPool.getElfField();
	
	/* OPTIONS THAT CAN BE USED TO SELECT VALUE TYPE IN TABLE */
	private transient ArrayList<DataSet> options;
	
	/**
	 * Constructor. To be used at initialization.
	 */
	public VP_ExemptionItem() {
		// The default constructor leaves pageNumber at 0, so the title and border read "Item 0".
		super("asyexemption", 905, 600);
		initVisualControls();
	}

	/**
	 * Constructor with page number.
	 * 
	 * @param pageNumber
	 */
	public VP_ExemptionItem(int pageNumber) {
		super("asyexemption", 905, 600);
		// pageNumber must be set before initVisualControls, because the title and the border
		// caption format it into their text when they are built.
		this.pageNumber = pageNumber;
		initVisualControls();
	}
	
	/**
	 * Lays the fields out in rows 20 pixels high inside one border whose height is PADDING + 190 +
	 * BOTTOM_PADDING = 220. Each caption sits 20 pixels above its field.
	 */
	public void initVisualControls() {
		
		int x;
		int y;
		
		/* STARTING LOCATION */
		x = 0;
		y = 0;
		
		// title
		addTitleStripe( x, y, 905, 30, MessageFormat.format(
				lng("Exemption - Item {0} Detailed Information"), pageNumber));
		
		/* STARTING LOCATION */
		x = 10;
		y = 50;
		
		// general information
		addTitledBorder(x, y, 895, PADDING + 190 + BOTTOM_PADDING,
				MessageFormat.format(lng("Item {0}"), pageNumber));
		
		add(x+10, y+PADDING,        160, 20, lng("Commodity Code"));
		add(x+10, y+PADDING+20,     120, 20, tariffCode, lng("Commodity Code"));
		add(x+140, y+PADDING+20,    550, 20, tariffDescription, lng("Commodity Description"));
		
		add(x+700, y+PADDING,        200, 20, lng("Supplementary Unit(s)"));
		add(x+700, y+PADDING+20,     110, 20, supplementaryUnitQuantity,
				lng("Quantity of Supplementary Units"));
		add(x+830, y+PADDING+20,     40, 20, supplementaryUnitCode);
		
		add(x+10, y+PADDING+50,     865, 20, lng("Commercial Description"));
		add(x+10, y+PADDING+70,     865, 20, commercialDescription,
				lng("Commercial Description of Goods"));
		
		add(x+10, y+PADDING+100,     250, 20, lng("Country of Origin"));
		add(x+10, y+PADDING+120,     40, 20, countryCode, lng("Country of Origin - Code"));
		add(x+60, y+PADDING+120,     200, 20, countryName, lng("Country of Origin - Name"));
		
		add(x+340, y+PADDING+100,   150, 20, lng("Net Weight (Kg)"));
		add(x+340, y+PADDING+120,   150, 20, netWeight, lng("Net Weight (Kg)"));
		
		add(x+10, y+PADDING+150,     250, 20, lng("Invoice Value"));
		add(x+10, y+PADDING+170,     150, 20, invoiceValue, lng("Amount"));
		add(x+170, y+PADDING+150,    100, 20, lng("Currency"));
		add(x+170, y+PADDING+170,     50, 20, invoiceCurrency, lng("Currency"));
		
		add(x+340, y+PADDING+150,    250, 20, lng("CIF Value"));
		add(x+340, y+PADDING+170,    150, 20, cifValue, lng("Amount"));
		add(x+490, y+PADDING+150,    150, 20, lng("Currency"));
		add(x+490, y+PADDING+170,     50, 20, cifCurrency, lng("Currency"));
		
		add(x+670, y+PADDING+150,    250, 20, lng("Tax Relief Value"));
		add(x+670, y+PADDING+170,    150, 20, taxReliefValue, lng("Amount"));
		add(x+820, y+PADDING+150,    150, 20, lng("Currency"));
		add(x+820, y+PADDING+170,     50, 20, taxReliefCurrency, lng("Currency"));
		
		// monetary values, edited through TMP.VAL and listed in the value table
		y = y + PADDING + 190 + BOTTOM_PADDING + VERTICAL_BORDER_SPACE;
		addTitledBorder(x, y, 895, PADDING + 200 + BOTTOM_PADDING, lng("Values"));
		add(x+10, y+PADDING,        250, 20, monetaryType, lng("Value Type"));
		add(x+270, y+PADDING,       150, 20, monetaryValue, lng("Amount"));
		add(x+430, y+PADDING,        50, 20, monetaryCurrency, lng("Currency"));
		add(x+500, y+PADDING,       100, 20, addValueButton);
		add(x+500, y+PADDING,       100, 20, updValueButton);
		add(x+610, y+PADDING,       100, 20, cancelValueButton);
		add(x+10, y+PADDING+30,     875, 170, new JScrollPane(getItemValueTable()));
	}

	public void initFacets() {

		// The cast requires this visual to be attached to a D_Exemption document.
		D_Exemption doc = (D_Exemption) super.getDocument();
		
		DataSet itm = getAttachedDataSet();
		
		/* COMMODITY CODE */
		addFacetText(tariffCode, itm.ds("HSC").de("COD"),
				"N" + getTariffLength());
		
		/* COMMODITY CODE DESCRIPTION */
		addFacetText(tariffDescription, itm.ds("HSC").de("NAM"), "X88");
		
		/* SUPPLEMENTARY UNIT QUANTITY */
		addFacetNumeric(supplementaryUnitQuantity, itm.ds("SUP").de("QTY"), "SUP");
		
		/* SUPPLEMENTARY UNIT CODE */
		addFacetText(supplementaryUnitCode, itm.ds("SUP").de("COD"), "X5");
		
		/* COMMERCIAL DESCRIPTION */
		addFacetText(commercialDescription, itm.ds("HSC").de("GDS"), "X250");
		
		/* COUNTRY OF ORIGIN CODE */
		addFacetHistorize(countryCode,itm.ds("CTY").de("COD"), 
				doc.ht("UN_CTY_TAB", 0),"CTY_CODNAM");
		
		/* COUNTRY OF ORIGIN NAME */
		addFacetText(countryName,itm.ds("CTY").de("NAM"), "X100");
		
		/* NET MASS */
		addFacetNumeric(netWeight, itm.de("WGT"), "NETMASS");
		
		/* INVOICE VALUE */
		SubDataSet sdsValue = (SubDataSet) itm.ds("VAL");
		// Each lookup finds the VAL row keyed by the given type, or creates and appends one.
		// Building the facets can therefore add up to three rows to the item.
		DataSet dsInvoiceValue = getSpecialItem(VALUE_TYPE.INVOICE_VALUE.getType(),
				VALUE_TYPE.INVOICE_VALUE.getType(), sdsValue);
		
		// Amount and currency are bound to the same row, so a value and its currency always stay
		// paired.
		addFacetNumeric(invoiceValue, dsInvoiceValue.de("AMT"), "NMU");
		addFacetHistorize(invoiceCurrency, dsInvoiceValue.de("CUR"),
				doc.htModel("UN_CUR_TAB", 0), "CUR_COD [UN3] * 35; CUR_DSC [X35] 220;");
								
		DataSet dsCifValue = getSpecialItem(VALUE_TYPE.CIF_VALUE.getType(),
				VALUE_TYPE.CIF_VALUE.getType(), sdsValue);
		
		addFacetNumeric(cifValue, dsCifValue.de("AMT"), "NMU");
		addFacetHistorize(cifCurrency, dsCifValue.de("CUR"),
				doc.htModel("UN_CUR_TAB", 0), "CUR_COD [UN3] * 35; CUR_DSC [X35] 220;");
		
		DataSet taxValue = getSpecialItem(VALUE_TYPE.RELIEF.getType(), 
				VALUE_TYPE.RELIEF.getType(), sdsValue);
		
		addFacetNumeric(taxReliefValue, taxValue.de("AMT"), "NMU");
		addFacetHistorize(taxReliefCurrency, taxValue.de("CUR"),
				doc.htModel("UN_CUR_TAB", 0), "CUR_COD [UN3] * 35; CUR_DSC [X35] 220;");
		
		/* VALUE TABLE: the type chosen, amount and currency go to TMP.VAL; the buttons fire the table actions */
		DataSet tmp = doc.ds("TMP").ds("VAL");
		addFacetList(monetaryType, tmp, getOptions(doc));
		addFacetNumeric(monetaryValue, tmp.de("AMT"), "NMU");
		addFacetHistorize(monetaryCurrency, tmp.de("CUR"),
				doc.htModel("UN_CUR_TAB", 0), "CUR_COD [UN3] * 35; CUR_DSC [X35] 220;");
		addFacetButton(addValueButton, lng("Add"), 1038);
		addFacetButton(updValueButton, lng("Update"), 1039);
		addFacetButton(cancelValueButton, lng("Cancel"), 1042);
		addVisualFacet(new VisualFacetJTableSDS(new DataField("VAL", sdsValue), getItemValueTable(),
				new String[] { lng("Type"), lng("Code"), lng("Amount"), lng("Currency") },
				new String[] { "TYP", "COD", "AMT", "CUR" },
				new VisualFacet[] { new VisualFacetJTextField(sdsValue, new JTextField()), new VisualFacetJTextField(sdsValue, new JTextField()),
						new VisualFacetDecimalNumberFormated(sdsValue, new JTextField(), "NMU"), new VisualFacetJTextField(sdsValue, new JTextField()) },
				false, false));
		// choosing a row of the table loads it (1041)
		getItemValueTable().getSelectionModel().addListSelectionListener(e -> {
			if (!e.getValueIsAdjusting() && getItemValueTable().getSelectedRow() >= 0)
				doc.fire(new KernelEvent(doc, 1041));
		});
	}

	public void initRules() {

		// Name and unit fields are display-only; only the matching code fields take input.
		tariffDescription.setEnabled(false);
		countryName.setEnabled(false);
		supplementaryUnitCode.setEnabled(false);
		// only Add shows until a value is loaded
		updValueButton.setVisible(false);
		cancelValueButton.setVisible(false);
	}
	
	/**
	 * Get item monetary data.
	 * 
	 * @return
	 */
	public KTable getItemValueTable() {
		
		// Created on first use; later calls return the same table.
		if(valueTable == null) {
			valueTable = new KTable(getDefaultJLabelFont(), 20, true);			
		} 
		
		return valueTable;
	}
		

	/**
	 * Display the buttons that are used for updating the loaded value.
	 */
	public void setVisibleAfterLoadButtons() {
		// Update and cancel replace add while a loaded value is being edited. Focus returns to the
		// commodity code.
		addValueButton.setVisible(false);
		updValueButton.setVisible(true);
		cancelValueButton.setVisible(true);
		super.elfFocusRequest(tariffCode);
	}

	/**
	 * Display the buttons that are used for adding the new item.
	 */
	public void setVisibleAfterUpdateButtons() {
		updValueButton.setVisible(false);
		cancelValueButton.setVisible(false);
		addValueButton.setVisible(true);
		super.elfFocusRequest(tariffCode);
	}
	
	/**
	 * Return the valid length of tariff code. It is based on {@link GlobalConfigUtilities} function
	 * since tariff code is the same through whole system. 
	 * 
	 * @return
	 */
	private int getTariffLength() {
		// Base length 8 plus a configured extra. For example, a property value of "2" gives 10, so
		// the facet format is "N10". A missing or non-numeric property keeps 8 and only prints the
		// stack trace.
		int length = 8;
		
		try {
			length += Integer.parseInt(GlobalConfigUtilities.getProperty("Client.tar.config.NP"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return length;
	}
	
	/**
	 * Get list of possible value options.
	 * 
	 * @return
	 */
	public ArrayList<DataSet> getOptions() {
		return this.options;
	}
	
	/**
	 * Get the list of all possible value options.
	 * 
	 * @param doc
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<DataSet> getOptions(D_Exemption doc) {
		
		// Built once and cached. Later changes to the document's active flags do not alter the
		// list.
		if(options == null) {
			
			options = new ArrayList<DataSet>();
			
			/* EMPTY VALUE */
			DataSet emptyOption = new DataSet();
			// The blank choice always comes first. Its COD and TYP are null, so selecting it sets
			// no value type.
			emptyOption.add("NAM").tryToSetContent("");
			emptyOption.add("COD").tryToSetContent(null);
			emptyOption.add("TYP").tryToSetContent(null);
			options.add(emptyOption);
			
			// Each value type is offered only when the document reports its flag active.
			if(doc.isActive(1024)) {
				/* INVOICE VALUE */
				options.add(getOption(VALUE_TYPE.INVOICE_VALUE));
			}
			
			if(doc.isActive(2048)) {
				/* CIF VALUE */
				options.add(getOption(VALUE_TYPE.CIF_VALUE));
			}
						
			if(doc.isActive(4096)) {
				/* TAX RELIEF VALUE */
				ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
				// Adds one relief option per tax code found. A null iterator adds none, and the
				// iterator is closed after the loop.
				Iterator it = verifier.find("UN_TAX_TAB", "TAX_COD");
				if (it != null) {
					Object item;
					while (it.hasNext()) {
						item = it.next();
						options.add(getOption(VALUE_TYPE.RELIEF, item));
					}
					verifier.closeIterator(it);
				}
			}
		}
		
		return options;
	}
	
	/**
	 * Return {@link DataSet} from {@link VALUE_TYPE}. 
	 * 
	 * @param value
	 * @return
	 */
	private DataSet getOption(VALUE_TYPE value) {
		DataSet option = new DataSet();
		option.add("TYP").tryToSetContent(value.getType());
		option.add("COD").tryToSetContent(value.getType());
		option.add("NAM").tryToSetContent(value.getHumanName());
		return option;
	}
	
	/**
	 * Return {@link DataSet} from {@link VALUE_TYPE}. 
	 * 
	 * @param value
	 * @param code
	 * @return
	 */
	private DataSet getOption(VALUE_TYPE value, Object code) {
		DataSet option = new DataSet();
		option.add("TYP").tryToSetContent(value.getType());
		option.add("COD").tryToSetContent(code);
		// The type's human name is used as a MessageFormat pattern, with the tax code filling {0}.
		option.add("NAM").tryToSetContent(MessageFormat.format(value.getHumanName(), code));
		return option;
	}
	
	/**
	 * Get the specific monetary data from the {@link SubDataSet}.
	 * 
	 * @param code
	 * @param type
	 * @param sds
	 * @return
	 */
	private DataSet getSpecialItem(String code, String type, SubDataSet sds) {

		DataSet itemKeys;

		// Linear search over all rows. Keys are trimmed before comparing, so values padded with
		// spaces still match; a missing key reads as "".
		for (int i = 0, total = sds.countAll(); i < total; i++) {

			DataSet item = (DataSet) sds.getAllAt(i);
			itemKeys = item.ds("keys");

			String itemCode = itemKeys.de("COD").getString("").trim();
			String itemType = itemKeys.de("TYP").getString("").trim();

			if (itemCode.equals(code) && itemType.equals(type)) {
				return item;
			}
		}
				
		// No match found, so a new row is created with these keys and the configured client
		// currency as its default CUR. It is then appended to sds, so the next lookup returns it.
		KSubDocument item = sds.createDocument();
		item.ds("keys").de("COD").tryToSetContent(code);
		item.ds("keys").de("TYP").tryToSetContent(type);
		item.ds("normal").de("CUR").tryToSetContent(GlobalConfigUtilities.getProperty("Client.AW.CurrencyCode"));

		sds.addDocument(item);

		return item;
	}
	
	/**
	 * Returns the localized message for the given key.
	 * 
	 * @param property
	 * @return
	 */
	private static String lng(String property) {
		// The English text doubles as the lookup key in the un.asyexemption bundle.
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
