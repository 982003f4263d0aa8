/*
 * Builds the form set of the exemption visual document and decides which forms are visible.
 * initializeForms adds six forms in a fixed order. It hides the Query form when the QUERY subset
 * has no rows, and hides the assessment form according to the document status and the operation
 * name. For the Balance operation it hides the item form and appends a transaction form. lng
 * resolves labels from the "un.asyexemption" message bundle.
 */
package un.asyexemption.exemption.client;

import so.i18n.IntlObj;
import so.kernel.core.AbstractOperation;
import so.kernel.core.KNumberedSubDataSet;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyexemption.exemption.D_Exemption;

/**
 * 
 * This class is the Visual Document class for Exemption. It adds the 
 * Visual Forms and shows or hides them depending on the started Operation
 * and the document status.
 * 
 */
public class VD_Exemption extends KVisualDocument {

	private static final long serialVersionUID = 1L;

	public VD_Exemption() {
		setTitle(lng("Exemption Module"));
	}

	public void initializeForms() {
		final D_Exemption doc = (D_Exemption) super.getDocument();
		
		VF_ExemptionRequest vfExo = new VF_ExemptionRequest();
		VF_ExemptionItem vf_Item = new VF_ExemptionItem();
		VF_Assess vf_Assess = new VF_Assess();
		addForm(vfExo);
		addForm(vf_Item);
		addForm(vf_Assess);
		
		VF_Additional vf_add = new VF_Additional();
		VF_Passenger vf_pass = new VF_Passenger();
		addForm(vf_add);
		addForm(vf_pass);

		VF_Query vf_query = new VF_Query();
		addForm(vf_query);
		
		// Query visibility is changed only when a QUERY dataset exists. The form is found by the
		// translated name "Query", which VF_Query sets as its own name.
		if(doc.ds("QUERY") != null) {
			KNumberedSubDataSet query = (KNumberedSubDataSet) doc.ds("QUERY");
			
			if(query.countAll() == 0) {
				setFormVisible(lng("Query"), false );	
			} else { 
				setFormVisible(lng("Query"), true );				
			}
		}
				
		AbstractOperation op = doc.getStartedOperation();
		String operationName = op != null ? op.getName() : null;
		// With no transaction the status is null, and the assessment form is then hidden.
		String documentStatus = doc.getTransaction() != null ? doc.getDocumentStatus() :null; 
		
		// && binds tighter than ||, so the form is hidden when the status is null, or when it is
		// "Requested" and the operation is neither Assess nor Decide. For example, "Requested"
		// with "Decide" keeps the form, while "Requested" with "View" hides it.
		if ( documentStatus == null ||  "Requested".equals(documentStatus)  && 
				!"Assess".equals(operationName) && !"Decide".equals(operationName) ) 
			this.setFormVisible(vf_Assess, false);
		
		// Returns only after the assessment form's visibility has been decided.
		if (operationName == null || "".equals(operationName)){
			return;
		}else if ("Balance".equals(operationName)){
			setFormVisible(vf_Item, false);
			// VF_ItemTransaction is added after all the other forms.
			addForm(new VF_ItemTransaction());			
		}		
	}
	
	/**
	 * @see so.i18n.IntlObj#createMessage(String, String)
	 */
	public static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
