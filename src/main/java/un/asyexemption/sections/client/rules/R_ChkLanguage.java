/*
 * On GUI document init, stores the visual document locale's language code, such as "en", in the
 * LNG element and then makes that value its original content.
 */
package un.asyexemption.sections.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;
import un.asyexemption.sections.client.VD_Sections;

public class R_ChkLanguage extends Rule implements C_Sections {
	private VD_Sections vd;
	private D_Sections doc;
		
	public R_ChkLanguage(VD_Sections vd, D_Sections doc)
	{
		this.vd = vd;
		this.doc = doc;
	}
	public void apply(KernelEvent e) {
		doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
		doc.de("LNG").changeOriginalContent();
	}

}
