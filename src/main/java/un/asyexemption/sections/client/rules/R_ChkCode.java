/*
 * Rejects a new section code that contains any character from a fixed list, setting an error on
 * the code field; other operations and empty codes are skipped.
 */
package un.asyexemption.sections.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;

public class R_ChkCode extends Rule implements C_Sections {

	private transient D_Sections doc;
	
	public R_ChkCode(D_Sections doc) {
		this.doc = doc;
	}
	
	public void apply(KernelEvent e) {
		String[] prohibited = new String[]{" ","'","\"","*","{","}","^"};
		String section;
		int error = -1;
		if(!doc.getOperationClassName().equals("New")) //only new sections are checked
			return;
		
		if(doc.de("COD").getString("").equals("")) //if the CODE of Section is EMPTY, return
			return;
		
		section = doc.de("COD").getString("");
		
		// Only the first entry found in list order is reported. For "A B*", the space at index 0
		// matches before "*" at index 3, so the message names the space.
		for(int i = 0; i < prohibited.length; i++){
			if(section.contains(prohibited[i])){
				error = i;
				break;
			}
		}
		if(error>=0){
			MessageFormat formatter = new MessageFormat(lng("Section code contains a prohibited character : \" {0} \" "));
			setError(doc.de("COD"), formatter.format(new Object[] {prohibited[error]}), doc.de("COD"), e);

		}
	}
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
