/*
 * Form holding the one sections page under a localized name; isTabbedPaneAlwaysVisible returns
 * false, so the tab strip is not forced on for this page.
 */
package un.asyexemption.sections.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Sections extends VisualForm {

	private static final long 	serialVersionUID = 1L;

	public VF_Sections() {
		super();
		setName(lng("Sections"));		
	}

	public void initializePages() {
		addPage(new VP_Sections());
	}
	
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
