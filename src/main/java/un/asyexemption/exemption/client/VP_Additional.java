package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.exemption.D_Exemption;

/**
 * The class VP_Additional is a Visual Page class to represent the 
 * additional informations related to Exemption such as Employee Grade, 
 * Employee Job Title. 
 * 
 */
public class VP_Additional extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	/**
	 * Fields are taken from the shared pool. They are transient, so they are not serialized with
	 * the page.
	 */
	private transient ElfField empGrade = elfFieldPool.getElfField();
	private transient ElfField empTitle = elfFieldPool.getElfField();

	/**
	 * VP_Additional is the explicit default constructor
	 */
	public VP_Additional() {
		// The page is 550 wide. The title stripe below spans that full width.
		super("asyexemption", 550, 600);
		initVisualControls();
	}
	
	/**
	 * This Method initializes all the Visual Fields in the Page. 
	 */
	public void initVisualControls() {

		addTitleStripeAndFlag(0, 0, 550, 25, lng("Exemption Additional Information"));
		
		addTitledBorder(10, 55, 500, 90, lng("Employee Information"));
		// Labels sit at x 20 and fields at x 200, with rows 30 apart. Both rows at y 85 and 115
		// fit inside the border spanning y 55 to 145.
		add(20, 85, 200, 20, lng("Employee Grade"));
		add(200, 85, 200, 20, empGrade, lng("Employee Grade"));
		add(20, 115, 200, 20, lng("Employee Job Description"));
		add(200, 115, 200, 20, empTitle, lng("Employee Job Description"));
	}
	
	/**
	 * This method is used to initialize Facets for all the Visual Fields
	 * in the Visual Page.
	 */
	public void initFacets() {
		final D_Exemption doc = (D_Exemption) super.getDocument();			
		// Grade and job description both use format X50.
		addFacetText(empGrade, doc.ds("EMP").de("STP"), "X50");
		addFacetText(empTitle, doc.ds("EMP").de("JOB"), "X50");
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
