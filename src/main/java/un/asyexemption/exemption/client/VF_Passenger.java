package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * This class is the Visual Form for VP_Passenger. The objective of 
 * this class is to provide the Visual form which is one the passenger
 * details. The VF_Passenger sets the title of the Visual Form.
 * 
 */
public class VF_Passenger extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_Passenger() {
		// The title key "Passenger" is resolved in the un.asyexemption message set.
		super(lng("Passenger") );
	}

	@Override
	protected void initializePages() {
		addPage(new VP_Passenger());
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		// The form has one page, so the tab strip is not forced visible.
		return false;
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
