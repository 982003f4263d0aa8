/*
 * Wires the section document's rules to kernel events in two stages. The overload taking only the
 * data document attaches the data checks. The overload that also takes the visual document
 * attaches the end-of-transaction, language and print rules. Duplicate-key checking runs on both
 * key fields and on whole-document verification, while code-character checking runs on the section
 * code only.
 */
package un.asyexemption.sections.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;
import un.asyexemption.sections.client.rules.R_ChkCode;
import un.asyexemption.sections.client.rules.R_ChkKeys;
import un.asyexemption.sections.client.rules.R_ChkLanguage;
import un.asyexemption.sections.client.rules.R_DeleteConfirmation;
import un.asyexemption.sections.client.rules.R_EndOfTransaction;
import un.asyexemption.sections.client.rules.VR_Done;

public class DC_Sections extends ClientDocument implements C_Sections {
	
	void initRules(D_Sections doc) {
	
		doc.addRule(new R_DeleteConfirmation(), 
				KernelEventConstants.FINAL_ACTION_REQUESTED);
		
		doc.de("COD").addRule(new R_ChkKeys(doc),
				KernelEventConstants.DATA_VERIFY);
		
		// Registered on the exemption code as well, so the duplicate check runs again when either
		// half of the composite key changes.
		doc.ds("EXO").de("COD").addRule(new R_ChkKeys(doc),
				KernelEventConstants.DATA_VERIFY);
		
		
		doc.addRule(new R_ChkKeys(doc),KernelEventConstants.DOCUMENT_VERIFY);
		doc.de("COD").addRule(new R_ChkCode(doc), KernelEventConstants.DATA_VERIFY);
	}
	void initRules(D_Sections doc,VD_Sections vd){
		doc.addRule(new R_EndOfTransaction(vd), 
				KernelEventConstants.OPERATION_DONE);
		doc.addRule(new VR_Done(doc), KernelEventConstants.OPERATION_DONE);
		doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);
		// Print request event
		doc.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
	}
}
