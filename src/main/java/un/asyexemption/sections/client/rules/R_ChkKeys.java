/*
 * Duplicate-key check for new sections. It copies the section code and the exemption code into a
 * fresh DataSet, sends it through middle event 1048, and reports an error on the section code when
 * the returned item carries a data set. Other operations, and a missing section or exemption code,
 * return without checking.
 */
package un.asyexemption.sections.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asyexemption.sections.C_Sections;
import un.asyexemption.sections.D_Sections;

public class R_ChkKeys extends Rule implements C_Sections  
{
	private transient D_Sections doc;

	public R_ChkKeys(D_Sections doc)
	{
		this.doc = doc;
	}

	public void apply(KernelEvent e) {
		// The error always targets the section code field, even when the rule fires from the
		// exemption code or from document verification.
		MessageDestination md = getList(new MessageDestination[] { doc.de("COD")});
		TransactionEvent te;
		DocumentRead_Item item;
		
		if(!doc.getOperationClassName().equals("New")) //only new sections are checked
			return; 

		if((doc.de("COD").getString("").equals("")) || 
			("".equals(doc.ds("EXO").de("COD").getString("")))) //if the CODE of Section or
						//Exemption is EMPTY, return
			return;
	
		DataSet source = new DataSet();
		source.add("COD");
		source.de("COD").tryToSetContent(doc.de("COD").getContentString());
		source.seg("EXO").add("COD").tryToSetContent(doc.ds("EXO").de("COD").getContentString()); 
		
		// look up an existing section with the same keys
		te = doc.applyMiddleEvent(1048, source);
		
		DataSet dest = te.getResult();
		// A null result, a null item or a null item data set each count as no existing section, so
		// nothing is flagged.
		if (dest == null) 
			return;
		
		item = (DocumentRead_Item)dest.getContent();
		if (item == null)
			return;
		
		DataSet keys = item.getDataSet();
		if (keys != null) {
			setError(md, lng("Section already exits"), KernelEventConstants.DATA_VERIFY);

		}
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}
}
