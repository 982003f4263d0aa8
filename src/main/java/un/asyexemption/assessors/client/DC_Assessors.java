/*
 * Attaches the assessor document's client rules to kernel events. The first initRules needs only
 * the data document. It asks for delete confirmation on the final action. It also runs the
 * duplicate-key check when COD or SEC is verified, and again when the whole document is verified.
 * The second initRules also takes the visual document, which the end-of-transaction dialog and
 * print rule need, and it adds section and user-name lookups.
 */
package un.asyexemption.assessors.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;
import un.asyexemption.assessors.client.rules.R_ChkKeys;
import un.asyexemption.assessors.client.rules.R_ChkSecCod;
import un.asyexemption.assessors.client.rules.R_ChkUserName;
import un.asyexemption.assessors.client.rules.R_DeleteConfirmation;
import un.asyexemption.assessors.client.rules.R_EndOfTransaction;
import un.asyexemption.assessors.client.rules.VR_Done;

public class DC_Assessors extends ClientDocument implements C_Assessors
{


    void initRules( D_Assessors doc )
    {

		doc.addRule( new R_DeleteConfirmation(),KernelEventConstants.FINAL_ACTION_REQUESTED );
		doc.de("COD").addRule( new R_ChkKeys(doc),KernelEventConstants.DATA_VERIFY );
		doc.de("SEC").addRule( new R_ChkKeys(doc),KernelEventConstants.DATA_VERIFY );
		doc.addRule( new R_ChkKeys(doc),KernelEventConstants.DOCUMENT_VERIFY );
							      }

    void initRules( D_Assessors doc,VD_Assessors vd )
    {
		doc.de("SEC").addRule( new R_ChkSecCod(),KernelEventConstants.DATA_VERIFY );
		// COD and NAM share the user-name lookup, so verifying either one refreshes NAM from the
		// server result.
		doc.de("COD").addRule( new R_ChkUserName(),KernelEventConstants.DATA_VERIFY );
		doc.de("NAM").addRule( new R_ChkUserName(),KernelEventConstants.DATA_VERIFY );
		doc.addRule( new R_EndOfTransaction(vd),	KernelEventConstants.OPERATION_DONE );
    	doc.addRule( new VR_Done(doc),KernelEventConstants.OPERATION_DONE );
		// Print request event
		doc.addRule( new KR_PrintWYSIWYG(vd),new KernelEvent(1034));
	  }
}
