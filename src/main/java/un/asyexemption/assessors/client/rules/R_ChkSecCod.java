/*
 * Checks a section code against the server when its field is verified. apply takes the document
 * from the changed field and skips disabled or blank fields. It then sends the value as middle
 * event 1047 and reports a system error if the call threw or returned no content. When the
 * returned item has type 3, both the field and SEC are marked incorrect.
 */
package un.asyexemption.assessors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;

public class R_ChkSecCod extends Rule implements C_Assessors
{

	private D_Assessors doc;

protected void apply( KernelEvent e )
{
	final DataField d = e.getDataField( );

	doc = (D_Assessors)d.getDocument( );
	if ( doc == null )
		return;

	if (!d.isEnabled())
		return;

	if (d.getContent( ) == null || d.getContentString( ).trim( ).equals( "" ))
		return;

	DataSet source = new DataSet( );
	source.add("COD");
	// The section value is sent under the COD key of the request, not under SEC.
	source.de("COD").copyFrom(d);

	TransactionEvent te = doc.applyMiddleEvent( 1047, source );

	if (te.getException( ) != null || te.getResult( ) == null || te.getResult( ).getContent( ) == null) 
	{
		setError( d, lng( "System error: Could not retrieve Section"), e );
		return;
	} 
	else  
	{
		DataSet dest = te.getResult( );
		DocumentRead_Item item = ( DocumentRead_Item ) dest.getContent( );

		if ( item.getType( ) == 3 )
			setError( getList(new MessageDestination[] { d, doc.de("SEC") }), lng("Section code incorrect"), getList(new MessageDestination[] { d, doc.de("SEC") }), KernelEventConstants.DATA_VERIFY );
	}
}

    // Locale-sensitive string
    private static String lng( String c )
    {
    	return IntlObj.createMessage( "un.asyexemption",c );
    }
}
