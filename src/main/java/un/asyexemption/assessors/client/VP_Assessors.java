/*
 * Lays out the 430 by 435 assessor page and binds its fields to the document's data elements.
 * initVisualControls places labels and fields at absolute x, y, width and height positions, under
 * a title stripe and two titled borders. initFacets connects each ElfField to SEC, COD, NAM, STA
 * or LVL with a format code. initRules disables the status and name fields so the user cannot type
 * in them; NAM is filled by the user-name lookup rule.
 */
package un.asyexemption.assessors.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asyexemption.assessors.C_Assessors;
import un.asyexemption.assessors.D_Assessors;

public class VP_Assessors extends AWVisualTemplate implements C_Assessors
{
   private static final long serialVersionUID = 1L;


   private transient ElfField Fld_Cod = elfFieldPool.getElfField();
   private transient ElfField Fld_Nam = elfFieldPool.getElfField();
   private transient ElfField Fld_Sec = elfFieldPool.getElfField();
   private transient ElfField Fld_SecNam = elfFieldPool.getElfField();
   private transient ElfField Fld_Sta = elfFieldPool.getElfField();
   private transient ElfField Fld_Not = elfFieldPool.getElfField();
   private transient ElfField Fld_Level = elfFieldPool.getElfField();

   public VP_Assessors()
   {
	  super( "asyexemption",430,435 );
	  initVisualControlsI18n();
   }

   public void initVisualControls()
   {

	  addTitleStripeAndFlag( 0, 0, 430, 25, lng( "Assessors" ) );
	  
	  add(20, 55, 150, 20, lng("Exemption Section"));
	  add(20, 75, 100, 20, Fld_Sec, lng("Section Code"));

	  addTitledBorder( 10, 105, 420, 160, lng( "Information" ) );
	  add(20, 135, 200, 20, lng("Assessor Code"));
	  add(20, 155, 200, 20, Fld_Cod, lng("Assessor Code"));
	  add(20, 175, 200, 20, lng("Assessor Name"));
	  add(20, 195, 250, 20, Fld_Nam, lng("Assessor Name"));
	  
	  add(310, 175, 110, 20, lng("Status"));
	  add(310, 195, 110, 20, Fld_Sta, lng("Status"));
	  
	  addTitledBorder( 10, 295, 420, 140, lng( "Settings" ) );
	  // The only control in the Settings border, which spans y 295 to 435, so the checkbox at y
	  // 365 sits inside it.
	  add(20, 365, 250, 20, Fld_Level, lng("Second Assessor"));
   }

	public void initFacets()
{
	// The cast is unchecked, so the page must belong to a D_Assessors document before facets are
	// built.
	D_Assessors doc = ( D_Assessors ) getDocument();

	addFacetText( Fld_Sec, doc.de("SEC"), "UX17");
	addFacetText( Fld_Cod, doc.de("COD"), "AX32");
	addFacetText( Fld_Nam, doc.de("NAM"), "AX35");
	addFacetText( Fld_Sta, doc.de("STA"), "AX15");
	addFacetCheckBox( Fld_Level, doc.de("LVL"));
}

	public void initRules()
{
	Fld_Sta.setEnabled(false);
	Fld_Nam.setEnabled(false);
}

   // Locale-sensitive string
   private static String lng( String c )
   {
	  return IntlObj.createMessage( "un.asyexemption",c );
   }


}
