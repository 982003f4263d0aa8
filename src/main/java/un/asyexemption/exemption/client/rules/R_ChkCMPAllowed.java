/*
 * Checks an entered value for exemption eligibility, but only for a non-empty enabled field on a
 * document started with the New operation and with flag 524288 active. It sends the value, the
 * exemption code and PER 5 to middle event 1135, and marks the field in error when the call fails
 * or the reply carries an ERR element.
 */
package un.asyexemption.exemption.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asyexemption.exemption.D_Exemption;

public class R_ChkCMPAllowed extends Rule {

	@Override
	public void apply(KernelEvent e) {
		DataField df = e.getDataField();
		if ((df == null) || !df.isEnabled()) {
			return;
		}
		if ((df.getContent() == null) || ("".equals(df.getContent()))) {
			return;
		}

		D_Exemption doc = (D_Exemption) df.getDocument();

		if (!"New".equalsIgnoreCase(df.getDocument().getStartedOperation().getName())) {
			return;
		}

		if (!doc.isActive(524288)) {
			return;
		}

		DataSet criteria = new DataSet();
		criteria.add("COD").tryToSetContent(df.getContentString());
		criteria.add("CFG").tryToSetContent(doc.ds("EXO").de("COD").getContentString());
		criteria.add("PER").tryToSetContent(5);

		final TransactionEvent te = doc.applyMiddleEvent(1135, criteria);

		// A thrown exception and a missing result are both reported as a system error, kept apart
		// from the ineligibility reply below.
		if ((te.getException() != null) || (te.getResult() == null)) {
			setError(df, lng("System error: Could not retrieve Applicant History information"), e);
		} else {
			DataSet result = te.getResult();
			if (result.de("ERR") != null) {
				setError(df, lng("Applicant is not eligible for exemption"), e);
			}
		}

	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
