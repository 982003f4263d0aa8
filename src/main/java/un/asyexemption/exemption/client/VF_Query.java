/*
 * A visual form holding a single VP_Query page. Its name is the translated "Query" label, set
 * after the no-argument super constructor, and VD_Exemption looks the form up by that name to show
 * or hide it.
 */
package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Query extends VisualForm {

	public VF_Query() {
		super();
		setName( lng("Query") );
	}
		
	@Override
	protected void initializePages() {
		addPage(new VP_Query() );
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
