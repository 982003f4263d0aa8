/*
 * Declares the editor columns for additional-code exemption records, each a text column with a
 * format code. Sets day/month/year time patterns with a zone offset for the start and end of
 * validity, and returns VP_UNCP3EXP as its page. Labels are translated through the un.asyexemption
 * message bundle by lng.
 */
package un.asyexemption.hte.UNCP3EXP.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_UNCP3EXP extends VD_AWHTE {
	// + =============================================================================================
	// | Serial Version UID
	// +=============================================================================================
	private static final long serialVersionUID = 1;

	// + =============================================================================================
	// | Define Client Editor
	// +=============================================================================================
	public void defineClientEditor() {
		addColumnText("EXP_COD", lng("Exemption Letter"), "X4");
		addColumnText("CP3_COD", lng("Additional Code"), "X3");
		addColumnText("CP3_DSC", lng("Description"), "X70");
		addColumnText("PRT_ST", lng("Print"), "X4000");
		addColumnText("AUTH_ISSUE", lng("Issuing Authority"), "X70");
		addColumnText("AUTH_IMG", lng("Issuing Image"), "X70");
		setStartTimePattern("dd/MM/yyyy HH:mmZ");
		setEndTimePattern("dd/MM/yyyy HH:mmZ");

	}

	/**
	 * Each call creates a new page and passes it this descriptor.
	 */
	protected VP_AWHTE getVisualPage() {
		return new VP_UNCP3EXP(this);
	}

	/**
	 * Looks up the label in the un.asyexemption bundle, the same lookup the page class uses.
	 */
	public String lng(String string) {

		return IntlObj.createMessage("un.asyexemption", string);

	}

}
