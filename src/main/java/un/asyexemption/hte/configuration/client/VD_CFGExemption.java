/*
 * Declares the exemption configuration editor columns: text columns for the letter, name and
 * additional code, and numeric columns for the options, end validity and period, each with a
 * format code. It also sets date-time patterns with a zone offset for the validity range, returns
 * VP_CFGExemption as its page, and translates labels through the un.asyexemption bundle.
 */
package un.asyexemption.hte.configuration.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_CFGExemption extends VD_AWHTE {
	// + =============================================================================================
	// | Serial Version UID
	// +=============================================================================================
	private static final long serialVersionUID = 1;

	// + =============================================================================================
	// | Define Client Editor
	// +=============================================================================================
	public void defineClientEditor() {
		addColumnText("EXP_COD", lng("Exemption Letter"), "UN4");
		addColumnText("EXP_NAM", lng("Exemption name"), "X150");
		addColumnText("CP3_COD", lng("Additional Code"), "X3");
		// TYP_OPT holds the single integer into which VP_CFGExemption packs its option toggles.
		addColumnNumeric("TYP_OPT", lng("Options"), "INT");
		addColumnNumeric("EXP_END", lng("End Validity"), "N4");
		addColumnNumeric("EXP_PER", lng("Period"), "N1");

		setStartTimePattern("dd/MM/yyyy HH:mmZ");
		setEndTimePattern("dd/MM/yyyy HH:mmZ");

	}

	protected VP_AWHTE getVisualPage() {
		return new VP_CFGExemption(this);
	}

	public String lng(String string) {

		return IntlObj.createMessage("un.asyexemption", string);

	}

}
