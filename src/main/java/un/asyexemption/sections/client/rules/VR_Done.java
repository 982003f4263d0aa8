/*
 * Rule bound to the operation-done event; it casts the event to OperationDoneEvent and tests
 * whether the final action's ID is 260.
 */
package un.asyexemption.sections.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;

public class VR_Done extends Rule implements C_Sections {

  D_Sections doc;
	
	public VR_Done(D_Sections doc) {
		this.doc = doc;
	}
	

	public void apply(KernelEvent e) {
		OperationDoneEvent event = (OperationDoneEvent)e;
		if(event.getFinalAction().getID() == 260){
		}
	}

}
