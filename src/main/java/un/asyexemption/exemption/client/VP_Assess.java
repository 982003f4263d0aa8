/*
 * Lays out the assessment page and binds it to the document: registration locator, exemption
 * details, assessment remarks and decision remarks. The constructor sizes the page at 780 by 600
 * and calls initVisualControls. That method places labels and fields at y-offsets, each section
 * starting from the end of the one above it. initFacets binds the fields to data elements, formats
 * and lookup tables, and initRules sets which fields can be edited. All fields are taken from
 * elfFieldPool.
 */
package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.D_Exemption;

/**
 * The class VP_Assess is a VisualPage class to represent 
 * the assessment details related to the registration, exemption and
 * decision.
 *  
 */
public class VP_Assess extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	/**
	 * Taken from the pool as a combo box, unlike every other field on this page.
	 */
	private transient ElfField additionalCode = elfFieldPool.getKComboBox();
	private transient ElfField additionalCodeName = elfFieldPool.getElfField();
	private transient ElfField exemptionCode = elfFieldPool.getElfField();
	private transient ElfField exemptionName = elfFieldPool.getElfField();
	private transient ElfField assessedDate = elfFieldPool.getElfField();	
	private transient ElfField startDate = elfFieldPool.getElfField();
	private transient ElfField endDate = elfFieldPool.getElfField();	
	private transient ElfField registrationYear = elfFieldPool.getElfField();
	private transient ElfField registrationNumber = elfFieldPool.getElfField();
	private transient ElfField registrationDate = elfFieldPool.getElfField();
	private transient ElfField assessmentInformation = elfFieldPool.getElfField();
	private transient ElfField decisionInformation = elfFieldPool.getElfField();
	
	
	/**
	 * VP_Assess is the explicit default constructor
	 */
	public VP_Assess() {
		super("asyexemption", 780, 600);
		initVisualControls();
	}

	/**
	 * This Method initializes all the Visual Fields in the Page. 
	 */
	public void initVisualControls() {

		addTitleStripe(0, 0, 780, 30, lng("Assessment"));
		// Base y-offset of the registration rows. Every later section position is derived from it.
		int registrationLocation =20;
		
		add(20,  registrationLocation + PADDING, 400, 20, lng("Registration Locator"));
		add(20,  registrationLocation + PADDING + 20, 50, 20, registrationYear, lng("Registration Year"));
		add(75,  registrationLocation + PADDING + 20, 100, 20, registrationNumber, lng("Registration Number"));
		add(210, registrationLocation + PADDING, 400, 20,lng("Registration Date"));
		add(210, registrationLocation + PADDING + 20, 100, 20, registrationDate, lng("Registration Date"));
		
		// Two 20-pixel rows, a label and then its fields, take 40 pixels. The exemption border
		// therefore starts at registrationLocation + PADDING + 40 + BOTTOM_PADDING.
		int exemptionTitleLocation = registrationLocation + PADDING + 40 + BOTTOM_PADDING ;
		// The height PADDING + 140 + BOTTOM_PADDING covers rows up to offset 120 plus their 20
		// height. Any added row needs both this height and the assessment border's offset below
		// raised.
		addTitledBorder(10, exemptionTitleLocation, 770, PADDING + 140 +BOTTOM_PADDING, lng("Exemption Details"));
		add(20, exemptionTitleLocation + PADDING, 150, 20, lng("Exemption Letter"));
		add(20, exemptionTitleLocation + PADDING + 20, 50, 20, exemptionCode ,lng("Exemption Code"));
		add(75, exemptionTitleLocation + PADDING + 20, 435, 20, exemptionName, lng("Exemption Name"));
		add(20, exemptionTitleLocation + PADDING + 60, 120, 20, lng("Start Date"));
		add(20, exemptionTitleLocation + PADDING + 80, 120, 20, startDate, lng("Exemption Start Date"));
		add(150, exemptionTitleLocation + PADDING + 60, 120, 20, lng("End Date"));
		add(150, exemptionTitleLocation + PADDING + 80, 120, 20, endDate, lng("Exemption End Date"));
		add(620, exemptionTitleLocation + PADDING + 60, 120, 20, lng("Assessed on"));
		add(620, exemptionTitleLocation + PADDING + 80, 120, 20, assessedDate, lng("Assessed Date"));
		add(20, exemptionTitleLocation + PADDING + 100 , 150, 20, lng("Additional Code"));
		add(20, exemptionTitleLocation + PADDING + 120, 50, 20, additionalCode ,lng("Additional Code (Special Treatment)"));
		add(75, exemptionTitleLocation + PADDING + 120, 435, 20, additionalCodeName, lng("Adittional Code Name (Special Treatment)"));
		
		// Must add exactly the height given to the exemption border above, PADDING + 140 +
		// BOTTOM_PADDING, plus VERTICAL_BORDER_SPACE, so the sections do not overlap.
		int assessmentTitleLocation = exemptionTitleLocation + PADDING + 140 +BOTTOM_PADDING + VERTICAL_BORDER_SPACE ; 
		addTitledBorder(10, assessmentTitleLocation, 770, PADDING + 120 +BOTTOM_PADDING, lng("Remarks - Assessment"));
		// The memo is 120 pixels tall. This matches the 120 inside the border height PADDING + 120
		// + BOTTOM_PADDING.
		add(20,  assessmentTitleLocation + PADDING, 740, 120, assessmentInformation, lng("Remarks - Assessment"));
		
		// Chains from the assessment section in the same way, using that section's height plus
		// VERTICAL_BORDER_SPACE.
		int decisionTitleLocation = assessmentTitleLocation + PADDING + 120 +BOTTOM_PADDING + VERTICAL_BORDER_SPACE  ; 
		addTitledBorder(10, decisionTitleLocation, 770, PADDING + 120 +BOTTOM_PADDING , lng("Decision"));
		add(20,  decisionTitleLocation + PADDING, 740, 120, decisionInformation, lng("Decision"));
	}
	
	/**
	 * This method is used to initialize Facets for all the Visual Fields
	 * in the Visual Page.
	 */
	@SuppressWarnings("deprecation")
	public void initFacets() {
		// The document is used only to reach the lookup tables. The other bindings go through the
		// page's own ds() calls.
		final D_Exemption doc = (D_Exemption) super.getDocument();
		
		addFacetNumeric(registrationYear, ds("REG").de("YER"), "INT");
		addFacetNumeric(registrationNumber, ds("REG").de("NBR"), "INT");
		addFacetDate(registrationDate, ds("REG").de("DAT"), "Date");
		// Historized lookup of the exemption code against row index 0 of ASYEXEMPTION_CFG. The
		// string gives the column layout of the lookup.
		addFacetHistorize(exemptionCode, ds("EXO").de("COD"), doc.ht("ASYEXEMPTION_CFG", 0),
				"EXP_COD [UN4] * 45; EXP_NAM [X150] 520;");
		addFacetText(exemptionName, ds("EXO").de("NAM"), "X150");
		addFacetDate(startDate, ds("EXO").ds("DAT").de("BEG"), "Date");
		addFacetDate(endDate, ds("EXO").ds("DAT").de("END"), "Date");
		addFacetDate(assessedDate, ds("ASS").de("DAT"), "Date");
		
		// Unlike the exemption code, this lookup uses the internationalized table accessor htI18n.
		addFacetHistorize(additionalCode, ds("CP3").de("COD"), doc.htI18n("UN_CP3_TAB", 0),
				"CP3_COD [UN3] * 30; CP3_DSC 450");
		addFacetText(additionalCodeName, ds("CP3").de("NAM"), "X150");
		addFacetMemo(assessmentInformation, ds("ASS").de("INF"));
		addFacetMemo(decisionInformation, ds("APR").de("INF"));
		
	}
	
	/**
	 * This method is used to set the default Enable property of the Fields
	 * in the VP_Assess Page.
	 */
	public void initRules() {
		// Registration fields, the additional code name and the assessed date are disabled. END
		// stays enabled, and it is the element that DC_Exemption checks during Extend Delay.
		registrationYear.setEnabled(false);
		registrationNumber.setEnabled(false);
		registrationDate.setEnabled(false);
		
		additionalCodeName.setEnabled(false);
		assessedDate.setEnabled(false);
		endDate.setEnabled(true);
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
