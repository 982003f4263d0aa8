/*
 * Rule run when an operation is done. It keeps the document passed at construction and casts each
 * event to OperationDoneEvent before checking the final action's ID.
 */
package un.asyexemption.assessors.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;

public class VR_Done extends Rule implements C_Assessors
{
	D_Assessors doc;
	public VR_Done(D_Assessors doc)
	{
		this.doc = doc;
	}
	public void apply(KernelEvent e)
	{
		OperationDoneEvent event =(OperationDoneEvent)e;
		if (event.getFinalAction().getID()==258)
		{
		}
	}
}
