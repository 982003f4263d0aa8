/*
 * Lays out and binds the section editor page. initVisualControls places captions and fields at
 * fixed pixel positions, initFacets binds each field to a data element of the D_Sections document,
 * and initRules disables the exemption name field. The exemption code uses a history facet, while
 * section code and name are plain text facets.
 */
package un.asyexemption.sections.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.sections.D_Sections;

public class VP_Sections extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	private transient ElfField 	Fld_ExemCode = elfFieldPool.getElfField(),
								Fld_ExemName = elfFieldPool.getElfField(),
								Fld_Cod = elfFieldPool.getElfField(),
								Fld_Dsc = elfFieldPool.getElfField();

	public VP_Sections(){
		super("asyexemption", 570, 200);
		initVisualControlsI18n();
	}
	
	public void initVisualControls() {
		addTitleStripeAndFlag(0, 0, 550, 25, lng("Sections"));
		
		addTitledBorder(10, 55, 540, 220, lng("Section Information"));
		add(20, 85, 70, 20, lng("Code"));
		add(105, 85, 70, 20, lng("Name"));
		
		add(20, 135, 150, 20, lng("Exemption Info."));
		
		// Fields sit 20 pixels below their captions, which are at y 85; the exemption pair repeats
		// this, with its caption at 135 and its fields at 155.
		add(20, 105, 70, 20, Fld_Cod, lng("Section Code"));
		add(105, 105, 340, 20,Fld_Dsc, lng("Section Name"));
		
		add(20, 155, 70, 20, Fld_ExemCode, lng("Exemption - Code"));
		add(105, 155, 340, 20, Fld_ExemName, lng("Exemption - Name"));
		
	}

  public void initFacets() {
		D_Sections doc = (D_Sections)getDocument();
		
		addFacetText(Fld_Cod, doc.de("COD"), "UX17");
		addFacetText(Fld_Dsc, doc.de("NAM"), "AX35");
		
		 // The exemption code binds into the EXO segment through a history facet fed by the
		 // ASYEXEMPTION_CFG model, unlike the plain text facets around it.
		 addFacetHistorize(Fld_ExemCode, ds("EXO").de("COD"),
				 doc.htModel("ASYEXEMPTION_CFG", 0)
					,"EXP_COD [UN4] * 45; EXP_NAM [X150] 520;"); 
		addFacetText(Fld_ExemName, ds("EXO").de("NAM"), "X150");
	}

	public void initRules() {
		Fld_ExemName.setEnabled(false);
		
		
		
	}
	
	private static String lng(String property) {
		return IntlObj.createMessage("un.asyexemption", property);
	}

}
