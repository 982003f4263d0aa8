package un.asyexemption.hte.configuration;

import so.kernel.core.DataSet;

import un.asyref.core.D_AWHTE;

/**
 * Table editor document of the exemption configuration (ASYEXEMPTION_CFG).
 */
public class D_CFGExemption extends D_AWHTE implements C_CFGExemption {

	public D_CFGExemption() {
		super("ASYEXEMPTION_CFG");
		DataSet form = ds("Form");
		form.add("EXP_COD");
		form.add("EXP_NAM");
		form.add("CP3_COD");
		// Packed options of VP_CFGExemption
		form.add("TYP_OPT");
		form.add("EXP_END");
		form.add("EXP_PER");
	}
}
