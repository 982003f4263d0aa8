/*
 * Registers the client-side rules of an exemption document according to the operation that has
 * been started. The first initRules overload binds rules that only need the data document:
 * completion, confirmation, query messages, exemption date setting, the CMP code check and, for
 * "Extend Delay", the expiration date checks. The second overload binds rules that need the visual
 * document: XML import and export, form redirection, configuration checks, page and print events,
 * and the value table actions. Both overloads register nothing when no operation has started. For
 * View, Unlock and Lock they stop after the rules bound before the operation-name test.
 */
package un.asyexemption.exemption.client;

import java.util.Date;

import so.kernel.client.ClientDocument;
import so.kernel.core.AbstractOperation;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_Export;
import so.kernel.core.client.rules.KR_Import;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.adtcommons.client.rules.R_ManageTableActions;
import un.asyexemption.exemption.D_Exemption;
import un.asyexemption.exemption.X_Exemption;
import un.asyexemption.exemption.client.rules.R_ChkCMPAllowed;
import un.asyexemption.exemption.client.rules.R_ChkConfDocVerify;
import un.asyexemption.exemption.client.rules.R_Configuration;
import un.asyexemption.exemption.client.rules.R_ConfirmOperation;
import un.asyexemption.exemption.client.rules.R_OperationDone;
import un.asyexemption.exemption.client.rules.R_Page_Event;
import un.asyexemption.exemption.client.rules.R_QueryMsg;
import un.asyexemption.exemption.client.rules.R_SetExemptionDate;
import un.asyexemption.exemption.client.rules.R_VisualFormRedirect;
import un.kernel.core.Rule;
import un.kernel.core.rules.KR_DataMandatory;

public class DC_Exemption extends ClientDocument {
	
	@SuppressWarnings("serial")
	void initRules(final D_Exemption doc) {
		
		AbstractOperation op = doc.getStartedOperation();
		if (op == null)
			return;
		
		// Bound before the operation-name test, so View, Unlock and Lock operations also get this
		// rule.
		doc.addRule(new R_OperationDone(), KernelEventConstants.OPERATION_DONE);
		
		String opName = op.getName();
		if ("View".equals(opName) || "Unlock".equals(opName) || "Lock".equals(opName)) {		
			return;
		}
		
		// Unlike R_QueryMsg on the same event, this registration passes an extra argument of 90.
		doc.addRule(new R_ConfirmOperation(), KernelEventConstants.FINAL_ACTION_REQUESTED, 90);
		doc.addRule(new R_QueryMsg(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
		// Separate R_SetExemptionDate instances are bound to the passenger ARR element and the
		// exemption BEG element, so a change to either one triggers the rule.
		doc.ds("PASS").de("ARR").addRule(new R_SetExemptionDate(), KernelEventConstants.DATA_CHANGED);
		doc.ds("EXO").ds("DAT").de("BEG").addRule(new R_SetExemptionDate(), KernelEventConstants.DATA_CHANGED);
		doc.ds("CON").de("COD").addRule(new R_ChkCMPAllowed(), KernelEventConstants.DATA_CHANGED);
			
		if("Extend Delay".equals(opName)) {		
			// END is checked twice during Extend Delay: the shared mandatory rule runs on
			// DATA_VERIFY, and the anonymous rule below runs on DOCUMENT_VERIFY.
			doc.ds("EXO").ds("DAT").de("END").addRule(KR_DataMandatory.sharedInstance(), KernelEventConstants.DATA_VERIFY);
			doc.ds("EXO").ds("DAT").de("END").addRule(new Rule() {
				@Override
				protected void apply(KernelEvent e) {
					// The null test and return come before the Date cast, so getTime is never
					// called on an empty END.
					if (doc.ds("EXO").ds("DAT").de("END").getContent() == null) {
						setError(doc.ds("EXO").ds("DAT").de("END"), "Expiration date is required", 
									doc.ds("EXO").ds("DAT").de("END"), e);	
						return;
					}
					Date endDate = ((Date) doc.ds("EXO").ds("DAT").de("END").getContent());
					Date startDate = ((Date) doc.ds("EXO").ds("DAT").de("BEG").getContent());						
					// Because the test is <=, an END equal to BEG fails. For example, END and BEG
					// on the same day give an error, while END one day later passes.
					if (endDate.getTime() <= startDate.getTime()) {
						setError(doc.ds("EXO").ds("DAT").de("END"), "Expiration date should be greater than the Start Date", 
									doc.ds("EXO").ds("DAT").de("END"), e);	
					}
				}				
			}, KernelEventConstants.DOCUMENT_VERIFY);
		}		
	}
	
	
	void initRules(D_Exemption doc, VD_Exemption vd) {
				
		AbstractOperation op = doc.getStartedOperation();
		if (op == null)
			return;
		
		// Event 1045 imports and event 1046 exports. Both use the XML spec from X_Exemption, built
		// with false for import and true for export.
		doc.addRule(new KR_Import(doc, 1045, X_Exemption.getDocumentToXMLSpec(false)), 1045);
		doc.addRule(new KR_Export(doc, 1046, X_Exemption.getDocumentToXMLSpec(true)), 1046);
		// One redirect instance serves both document init and form focus events.
		R_VisualFormRedirect redirectRule = new R_VisualFormRedirect(vd, doc);
		doc.addRule(redirectRule, KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule(redirectRule, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		
		String opName = op.getName();
		// Import, export and redirection stay active for View, Unlock and Lock. Everything below
		// is skipped for them.
		if ("View".equals(opName) || "Unlock".equals(opName) || "Lock".equals(opName)) {		
			return;
		}
		
		doc.addRule(new R_ChkConfDocVerify(vd), KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_Configuration(vd), KernelEventConstants.FINAL_ACTION_REQUESTED);
		
		// One instance handles both page events, 1036 and 1037.
		R_Page_Event pageRule = new R_Page_Event(vd);
		doc.addRule(pageRule, 1036);
		doc.addRule(pageRule, 1037);
		// Print request event
		doc.addRule(new KR_PrintWYSIWYG(vd), 1034);
			
		// fieldsTo, keys and fieldsFrom are parallel arrays: the same index links the target
		// field, its key flag and its source path. TYP and COD are keys, and AMT and CUR are not.
		String[] fieldsTo = new String[] { "TYP", "COD", "AMT", "CUR" };
		boolean[] keys = new boolean[] { true, true, false, false };			
		String[] fieldsFrom = new String[fieldsTo.length];
				
		// Builds each source path from its target name. For example, "TYP" becomes "TMP.VAL.TYP".
		for (int i = 0; i < fieldsTo.length; i++)
			fieldsFrom[i] = "TMP.VAL." + fieldsTo[i];
			
		R_ManageTableActions rule = new R_ManageTableActions(vd, 1038, 
				1039, true , "VAL", fieldsFrom, fieldsTo, keys, null, "getItemValueTable");
		rule.setShowWarningAddMessage(true);
		rule.setShowWarningDeleteMessage(true);
		// The same rule instance is bound to events 1038, 1039, 1042 and 1041.
		doc.addRule(rule, 1038);
		doc.addRule(rule, 1039);
		doc.addRule(rule, 1042);
		doc.addRule(rule, 1041);
	}
}
