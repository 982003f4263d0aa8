/*
 * Looks up an assessor's user name on the server whenever COD or NAM is verified during New or
 * Update. apply copies both fields into a DataSet and sends it as middle event 1049. If the call
 * throws or returns nothing, a server problem is reported on both fields. A missing Id1 in the
 * result marks COD invalid; otherwise NAM is overwritten with the returned name.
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

import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;

public class R_ChkUserName extends Rule implements C_Assessors
{
	private transient D_Assessors doc;

	  public void apply(KernelEvent e)
	  {
	    DataField d = e.getDataField();
	    doc = (D_Assessors)d.getDocument();

	    if (doc == null)
	      return;

	    if ((!doc.getOperationClassName().equals("New")) && (!doc.getOperationClassName().equals("Update")))
	      return;

	    DataSet source = new DataSet();
	    source.add("COD");
	    source.de("COD").copyFrom(doc.de("COD"));
	    source.add("NAM");
	    source.de("NAM").copyFrom(doc.de("NAM"));

	    TransactionEvent te = doc.applyMiddleEvent(1049, source);

	    if ((te.getException() != null) || (te.getResult() == null))
	      setError(  getList(new MessageDestination[] { doc.de("COD"), doc.de("NAM")}), lng("Server exception problem in R_ChkUserName"), KernelEventConstants.DATA_VERIFY );
	    else
	    {
	      DataSet result = te.getResult();
	      // While COD is disabled, a missing Id1 is not an error, and NAM is set to whatever the
	      // result holds.
	      if ((result.de("Id1").getContent() == null) && (doc.de("COD").isEnabled()))
	        setError(doc.de("COD"), lng("Invalid username"), KernelEventConstants.DATA_VERIFY);
	      else
	    	  doc.de("NAM").tryToSetContent(result.de("NAM").getContent());
	    }
	  }
	    // Locale-sensitive string
	    private static String lng( String c )
	    {
	    	return IntlObj.createMessage( "un.asyexemption",c );
	    }
}
