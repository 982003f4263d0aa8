package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;

/**
 * The item transactions form of Balance: one VP_ItemTransactions page per item of ITM.
 */
public class VF_ItemTransaction extends KVisualDynamicForm {

	private static final long serialVersionUID = 1L;

	public VF_ItemTransaction() {
		super(lng("Item Transactions"), "ITM");
	}

	@Override
	protected KVisualPage createPage(int rank) {
		return new VP_ItemTransactions();
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
