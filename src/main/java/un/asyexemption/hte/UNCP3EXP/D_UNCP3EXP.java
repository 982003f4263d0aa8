package un.asyexemption.hte.UNCP3EXP;

import so.kernel.core.DataSet;

import un.asyref.core.D_AWHTE;

/**
 * Table editor document of the additional codes of the exemption letters (EXO_CP3_TAB).
 */
public class D_UNCP3EXP extends D_AWHTE {

	public D_UNCP3EXP() {
		super("EXO_CP3_TAB");
		DataSet form = ds("Form");
		form.add("EXP_COD");
		form.add("CP3_COD");
		form.add("CP3_DSC");
		form.add("PRT_ST");
		form.add("AUTH_ISSUE");
		form.add("AUTH_IMG");
	}
}
