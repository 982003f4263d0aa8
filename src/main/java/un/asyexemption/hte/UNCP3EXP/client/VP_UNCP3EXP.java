/*
 * Editor page for an exemption letter's additional code, laid out on a 650 by 630 pixel area.
 * initVisualControls places labels and widgets at fixed pixel positions. initFacets binds each
 * widget to an element of the Form data set: the letter and code come from lookup lists, the
 * validity dates from date pickers, and the print clause from a scrolling memo. initRules then
 * makes the description read-only.
 */
package un.asyexemption.hte.UNCP3EXP.client;

import javax.swing.JTextField;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.swing.KComboBox;
import so.swing.KPopupBox;
import so.swing.KTextAreaScroll;

import un.asyexemption.hte.UNCP3EXP.D_UNCP3EXP;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VP_UNCP3EXP extends VP_AWHTE {

	private static final long serialVersionUID = 1L;

	/**
	 * The widgets are transient, so they are not part of the page's serialized state.
	 */
	private transient KComboBox cp3Code = new KComboBox();
	private transient JTextField cp3Description = new JTextField();
	private transient KComboBox expCode = new KComboBox();
	private transient KPopupBox Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox Fdt_EndingDate = new KPopupBox();
	private transient KTextAreaScroll printClause = new KTextAreaScroll();
	private transient JTextField authIssue = new JTextField();
	private transient JTextField authImage = new JTextField();

	public VP_UNCP3EXP(VD_AWHTE vd) {
		super(650, 630, vd);
		initVisualControlsI18n();
	}

	public void initVisualControls() {

		addTitleStripe(0, 0, 650, 25, lng("Exemption - Additional Codes"));

		add(30, 100, 250, 20, lng("Exemption Letter"));
		add(30, 160, 250, 20, lng("Additional code"));

		// First Section
		add(30, 40, 150, 20, lng("Valid From (Included)"));
		// The end-date label reads Included or Excluded depending on isHumanDateEnable(); the
		// start date is always labelled Included.
		add(200, 40, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

		add(30, 220, 160, 20, lng("Issuing Authority"));

		add(30, 280, 250, 20, lng("Issuing Authority Image File Name :"));
		add(30, 340, 160, 20, lng("Print Statement"));

		add(30, 120, 250, 20, expCode, lng("Exemption code"));

		add(30, 60, 140, 20, Fdt_StartingDate, lng("Valid From (Included)"));
		add(200, 60, 140, 20, Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));

		add(30, 180, 80, 20, cp3Code, lng("Additional code"));
		add(120, 180, 450, 20, cp3Description, lng("Additional code description"));

		add(30, 250, 300, 20, authIssue, lng("Issuing Authority"));

		add(30, 300, 150, 20, authImage, lng("Image File Name"));

		add(30, 360, 350, 100, printClause, lng("Print Clause"));

	}

	@Override
	public void initFacets() {
		super.initFacets();
		D_UNCP3EXP doc = (D_UNCP3EXP) getDocument();
		DataSet formData = doc.ds("Form");

		// Exemption letters are listed from the ASYEXEMPTION_CFG model. The last argument gives
		// the popup columns with their widths: EXP_COD at 50 and EXP_NAM at 450.
		addFacetHistorize(expCode, formData.de("EXP_COD"), doc.htModel("ASYEXEMPTION_CFG", 0),
				"EXP_COD [X4] * 50; EXP_NAM 450");
		addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
		addFacetDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");
		// Additional codes are listed from the translated UN_CP3_TAB table, showing the code and
		// its description.
		addFacetHistorize(cp3Code, formData.de("CP3_COD"), doc.htI18n("UN_CP3_TAB", 0), "CP3_COD [UN3] * 30; CP3_DSC 450");
		addFacetText(cp3Description, formData.de("CP3_DSC"), "X150");
		addFacetText(authIssue, formData.de("AUTH_ISSUE"), "X70");
		addFacetText(authImage, formData.de("AUTH_IMG"), "X35");
		addFacetMemo(printClause, formData.de("PRT_ST"));

	}

	public void initRules() {
		// The description is shown to the user but is both disabled and not editable, so it cannot
		// be typed into.
		cp3Description.setEnabled(false);
		cp3Description.setEditable(false);

	}

	/**
	 * Static label lookup in the un.asyexemption bundle, usable from field initialisers and layout
	 * code alike.
	 */
	private static String lng(String label) {
		return IntlObj.createMessage("un.asyexemption", label);
	}
}
