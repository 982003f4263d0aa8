package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * The Assess form: the assessment details of VP_Assess, its only page.
 */
public class VF_Assess extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_Assess() {
		super(lng("Assess"));
	}

	@Override
	protected void initializePages() {
		addPage(new VP_Assess());
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
