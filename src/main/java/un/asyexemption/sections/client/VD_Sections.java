/*
 * Visual shell of the sections document: the constructor sets a localized title, and
 * initializeForms adds one sections form, with text looked up under the un.asyexemption key.
 */
package un.asyexemption.sections.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyexemption.sections.C_Sections;

public class VD_Sections extends KVisualDocument implements C_Sections, Zoomable{

	private static final long serialVersionUID = 1L;

	public VD_Sections(){
		super();
		setTitle(lng("Sections"));
	}
	
	public void initializeForms() {
		addForm(new  VF_Sections());
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
