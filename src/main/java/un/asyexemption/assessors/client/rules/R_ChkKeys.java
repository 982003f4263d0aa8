/*
 * Rejects a new assessor whose COD and SEC pair already exists. apply runs only for the New
 * operation and only when both fields are filled. It copies them into a fresh DataSet and sends it
 * as middle event 2075. A non-null data set in the returned DocumentRead_Item counts as a
 * duplicate; a null result or item at any step lets the check pass.
 */
package un.asyexemption.assessors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;

public class R_ChkKeys extends Rule implements C_Assessors
{
	private transient D_Assessors doc;

	public R_ChkKeys( D_Assessors doc )
	{
		this.doc=doc;
	}

public void apply( KernelEvent e )
{	

	// Built before the guards so that a duplicate error is shown on both key fields together.
	MessageDestination md = getList(new MessageDestination[] { doc.de("COD"), doc.de("SEC") });

	if ( !doc.getOperationClassName().equals("New"))
		return;
	if ( doc.de("COD").getString("").equals(""))
		return;
	if ( doc.de("SEC").getString("").equals(""))
		return;
	DataSet source = new DataSet();

	source.add("COD");
	source.add("SEC");

	source.de("COD").tryToSetContent(doc.de("COD").getContentString());
	source.de("SEC").tryToSetContent(doc.de("SEC").getContentString());

	TransactionEvent te = doc.applyMiddleEvent( 2075, source );
	DataSet dest = te.getResult();
	if ( dest == null )
		return;
	DocumentRead_Item item = ( DocumentRead_Item ) dest.getContent();
	if ( item == null )
		return;
	DataSet keys = item.getDataSet();
	if ( keys != null )
	{
		setError( md, lng("Assessor already exists"),KernelEventConstants.DATA_VERIFY );
		return;
	}
}

    // Locale-sensitive string
    private static String lng( String c )
    {
	    return IntlObj.createMessage( "un.asyexemption",c );
    }


}
