/*
 * Lays out a fixed-size panel of passenger and passport inputs and binds each input to an element
 * of the document's PASS data set. The constructor builds the widgets through initVisualControls,
 * and initFacets later links each pooled field to its data element with a text, date or lookup
 * facet, so both steps work on the same field objects created at construction.
 */
package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.D_Exemption;

public class VP_Passenger extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are drawn from the inherited pool when the panel is created and are transient, so
	 * they are not kept in the serialized state.
	 */
	private transient ElfField passportNbr = elfFieldPool.getElfField();

	private transient ElfField passportExpiry = elfFieldPool.getElfField();

	private transient ElfField passportIssue = elfFieldPool.getElfField();

	private transient ElfField passportCountry = elfFieldPool.getElfField();
	private transient ElfField passportCountryName = elfFieldPool.getElfField();
	
	private transient ElfField voyageNbr = elfFieldPool.getElfField();

	private transient ElfField voyageArrival = elfFieldPool.getElfField();

	private transient ElfField passengerDOB = elfFieldPool.getElfField();
	
	public VP_Passenger() {
		super("asyexemption", 550, 600);
		initVisualControls();
	}

	@Override
	public void initVisualControls() {

		addTitleStripeAndFlag(0, 0, 550, 25, lng("Exemption Additional Information"));
		addTitledBorder(10, 50, 500, 220, lng("Passenger Information"));

		add(20, 70, 170, 20, lng("Passport Number"));
		add(20, 90, 170, 20, passportNbr, lng("Passport number"));

		// Each caption sits on the row 20 pixels above its input, and the three columns start at x
		// 20, 150 and 280.
		add(20, 120, 180, 20, lng("Date of Issue "));
		add(150, 120, 180, 20, lng("Date of Expiry "));
		add(280, 120, 200, 20, lng("Country of Issue"));

		add(20, 140, 125, 20, passportIssue, lng("Date of Issue"));
		add(150, 140, 125, 20, passportExpiry, lng("Date of Expiry"));
		add(280, 140, 40, 20, passportCountry, lng("Country of Issue"));
		// The name box starts at x 320, which is 280 plus the 40-pixel width of the code box, so
		// code and name read as one control.
		add(320, 140, 180, 20, passportCountryName, lng("Country of Issue"));

		add(20, 170, 180, 20, lng("Date of Birth "));
		add(150, 170, 180, 20, lng("Arrival Date "));
		add(280, 170, 200, 20, lng("Flight/Voyage Number"));

		add(20, 190, 125, 20, passengerDOB, lng("Date of Birth"));
		add(150, 190, 125, 20, voyageArrival, lng("Arrival Date"));
		add(280, 190, 125, 20, voyageNbr, lng("Flight/Voyage Number"));

	}

	@Override
	public void initFacets() {

		D_Exemption doc = (D_Exemption) super.getDocument();

		addFacetText(passportNbr, doc.ds("PASS").de("NBR"), "X50");

		addFacetDate(passportIssue, doc.ds("PASS").de("ISSUE"), "Date");
		addFacetDate(passportExpiry, doc.ds("PASS").de("EXP"), "Date");
		// Unlike the free-text country name bound below, the country code is tied to the
		// UN_CTY_TAB lookup through the CTY_CODNAM entry.
		addFacetHistorize(passportCountry, doc.ds("PASS").de("CTY"),
				doc.ht("UN_CTY_TAB", 0), "CTY_CODNAM");

		addFacetText(passportCountryName, doc.ds("PASS").de("NAM"), "X100");

		addFacetDate(passengerDOB, doc.ds("PASS").de("DOB"), "Date");
		addFacetDate(voyageArrival, doc.ds("PASS").de("ARR"), "Date");
		addFacetText(voyageNbr, doc.ds("PASS").de("VOY"), "X35");

	}
	
	/**
	 * Resolves display text from the un.asyexemption message bundle, using the given text as its
	 * key.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}


}
