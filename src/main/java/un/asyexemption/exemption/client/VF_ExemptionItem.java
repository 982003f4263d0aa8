/*
 * Form tied to the ITM path: each page it asks for through createPage is a new VP_ExemptionItem
 * given that page's rank.
 */
package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;

/**
 * The Items form: one VP_ExemptionItem page per item of ITM.
 */
public class VF_ExemptionItem extends KVisualDynamicForm {

	private static final long serialVersionUID = 1L;

	public VF_ExemptionItem() {
		super(lng("Items"), "ITM");
	}

	@Override
	protected KVisualPage createPage(int rank) {
		return new VP_ExemptionItem(rank);
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
