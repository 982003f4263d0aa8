/*
 * Verifies a whole exemption document, requiring passport and voyage data, employee data and item
 * monetary amounts according to which flags the document has active. Each group is checked on its
 * own, so one pass can raise several errors. Passport and employee errors are raised at
 * data-verify level, item errors at document-verify level.
 */
package un.asyexemption.exemption.client.rules;

import java.text.MessageFormat;
import java.util.Date;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.client.VD_Exemption;
import un.asyexemption.hte.configuration.C_CFGExemption;
import un.kernel.core.Rule;

public class R_ChkConfDocVerify extends Rule {

	private VD_Exemption vd = null;

	public R_ChkConfDocVerify(VD_Exemption vd) {
		this.vd = vd;
	}

	@Override
	public void apply(KernelEvent e) {

		D_Exemption doc = (D_Exemption) e.getSource();

		if (doc.isActive(262144)) {
			// Text counts as missing when absent or blank after trimming; a passport number of
			// three spaces trims to an empty string and fails.
			if ("".equals(doc.ds("PASS").de("NBR").getString("").trim()))
				setError(doc.ds("PASS").de("NBR"), lng("Passport Number is required"),
						KernelEventConstants.DATA_VERIFY);

			if ("".equals(doc.ds("PASS").de("CTY").getString("").trim()))
				setError(doc.ds("PASS").de("CTY"), lng("Passport Country is required"),
						KernelEventConstants.DATA_VERIFY);

			if ("".equals(doc.ds("PASS").de("VOY").getString("").trim()))
				setError(doc.ds("PASS").de("VOY"), lng("Flight/Voyage Number is required"),
						KernelEventConstants.DATA_VERIFY);

			// Dates are checked only for presence; no order between birth and arrival is enforced.
			Date dob = ((Date) doc.ds("PASS").de("DOB").getContent());
			Date arr = ((Date) doc.ds("PASS").de("ARR").getContent());
			if (dob == null) {
				setError(doc.ds("PASS").de("DOB"), lng("Date of birth is required"), KernelEventConstants.DATA_VERIFY);
			}
			if (arr == null) {
				setError(doc.ds("PASS").de("ARR"), lng("Date of arrival is required"), KernelEventConstants.DATA_VERIFY);
			}
		}

		if (doc.isActive(131072)) {
			if ("".equals(doc.ds("EMP").de("STP").getString("").trim()))
				setError(doc.ds("EMP").de("STP"), lng("Employee Info required"),
						KernelEventConstants.DATA_VERIFY);
			if ("".equals(doc.ds("EMP").de("JOB").getString("").trim()))
				setError(doc.ds("EMP").de("JOB"), lng("Employee Info required"),
						KernelEventConstants.DATA_VERIFY);
		}

		// The walk runs if either flag is set, but each type check also needs its own flag, so
		// with only 1024 active a zero CIF amount passes.
		if (doc.isActive(2048) || doc.isActive(1024)) {

			DataSet items = doc.ds("ITM").getDataSet("all");
			int totalItems = items.sizePos();

			for (int i = 0; i < totalItems; i++) {
				DataSet item = (DataSet) items.getDataPos(i);
				DataSet itemNormal = item.ds("normal");
				DataSet monetaryValues = itemNormal.ds("VAL").getDataSet("all");
				int totalMonetaryValues = monetaryValues.sizePos();

				for (int j = 0; j < totalMonetaryValues; j++) {
					DataSet value = (DataSet) monetaryValues.getDataPos(j);
					String type = value.ds("keys").de("TYP").getContentString();
					// A missing amount reads as 0.0 and fails, as does a negative one; the message
					// names the item by its RNK key, or 0 if that is unset.
					if ((doc.isActive(2048) && C_CFGExemption.VALUE_TYPE.CIF_VALUE.getType().equals(type))
							&& value.ds("normal").de("AMT").getDouble(0.0) <= 0.0) {
						setError(value.de("AMT"),
								MessageFormat.format(lng("Item number {0} - CIF value is mandatory"),
										item.ds("keys").de("RNK").getInt(0)),
								KernelEventConstants.DOCUMENT_VERIFY);
					}

					if ((doc.isActive(1024) && C_CFGExemption.VALUE_TYPE.INVOICE_VALUE.getType().equals(type))
							&& value.ds("normal").de("AMT").getDouble(0.0) <= 0.0) {
						setError(value.de("AMT"),
								MessageFormat.format(lng("Item number {0} - Invoice value is mandatory"),
										item.ds("keys").de("RNK").getInt(0)),
								KernelEventConstants.DOCUMENT_VERIFY);
					}
				}

			}

		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
