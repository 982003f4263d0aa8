package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * The Request form: the general exemption information of VP_ExemptionRequest, its only page.
 */
public class VF_ExemptionRequest extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_ExemptionRequest() {
		super(lng("Request"));
	}

	@Override
	protected void initializePages() {
		addPage(new VP_ExemptionRequest());
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
