package un.asyexemption.hte.UNATDEXP;

import so.kernel.core.DataSet;

import un.asyref.core.D_AWHTE;

/**
 * Table editor document of the links between exemption letters, attached documents and additional
 * codes (EXO_ATD_TAB).
 */
public class D_UNATDEXP extends D_AWHTE {

	public D_UNATDEXP() {
		super("EXO_ATD_TAB");
		DataSet form = ds("Form");
		form.add("EXP_COD");
		form.add("ATD_COD");
		form.add("CP3_COD");
	}
}
