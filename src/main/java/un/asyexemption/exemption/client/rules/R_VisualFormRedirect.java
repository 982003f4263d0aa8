package un.asyexemption.exemption.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;

import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.client.VD_Exemption;
import un.kernel.core.Rule;

/**
 * Shows the Additional form only while the employee information flag (131072) is active, and the
 * Passenger form only while the passenger flag (262144) is, so the forms follow the exemption
 * code of the document.
 */
public class R_VisualFormRedirect extends Rule {

	private VD_Exemption vd;
	private D_Exemption doc;

	public R_VisualFormRedirect(VD_Exemption vd, D_Exemption doc) {
		this.vd = vd;
		this.doc = doc;
	}

	@Override
	public void apply(KernelEvent e) {
		vd.setFormVisible(lng("Additional"), doc.isActive(131072));
		vd.setFormVisible(lng("Passenger"), doc.isActive(262144));
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
