// Stand-in for the host platform: FINAL_ACTION_REQUESTED. A rule may fill getResult() (and say so
// with setHaveResult), which is then sent instead of the document.
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class PrepareDocumentToSendEvent extends KernelEvent
{
	private final Operation finalAction;
	private final DataSet finderSelected;
	private final DataSet result = new DataSet();
	private boolean haveResult;

	public PrepareDocumentToSendEvent( Document doc, Operation finalAction, DataSet finderSelected )
	{
		super( doc, KernelEventConstants.FINAL_ACTION_REQUESTED );
		setSource( doc );
		this.finalAction = finalAction;
		this.finderSelected = finderSelected;
	}

	public Operation getOperation() { return finalAction; }

	public DataSet getDocument() { return ( DataSet ) getData(); }

	/** The stored document picked in the finder, or null. */
	public DataSet getFinderSelectedDocument() { return finderSelected; }

	public DataSet getResult() { return result; }

	public boolean isHaveResult() { return haveResult; }

	public void setHaveResult( boolean haveResult ) { this.haveResult = haveResult; }
}
