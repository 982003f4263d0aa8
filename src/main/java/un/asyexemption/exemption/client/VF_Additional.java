package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * This class is the Visual Form class for additional information in Exemption. The 
 * Visual Form consists of only one page VP_Additional which has two Elf Fields to display 
 * Information related to the employee like employee grade and Jop Description. 
 * 
 */
public class VF_Additional extends VisualForm {

	private static final long serialVersionUID = 1L;

	/**
	 * The VF_Additional Constructor initializes the Visual Form.
	 * @see so.kernel.client.VisualForm#VisualForm(String)
	 */
	public VF_Additional() {
		// The title key is resolved through the un.asyexemption message set by lng.
		super(lng("Additional"));
	}

	/**
	 * @see so.kernel.client.VisualForm#initializePages()
	 */
	protected void initializePages() {
		addPage(new VP_Additional());
	}

	/**
	 * @see so.kernel.client.VisualForm#isTabbedPaneAlwaysVisible()
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// The form holds a single page, VP_Additional, so the tab strip is not forced visible.
		return false;
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	public static String lng(String property) {
		// All exemption client classes resolve text against the same un.asyexemption set.
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
