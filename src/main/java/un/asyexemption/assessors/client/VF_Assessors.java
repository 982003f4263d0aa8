/*
 * Form with a localized name whose only page is VP_Assessors. It answers false to
 * isTabbedPaneAlwaysVisible, so a tabbed pane is not forced on.
 */
package un.asyexemption.assessors.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Assessors extends VisualForm
{
   private static final long serialVersionUID = 1L;

   public VF_Assessors()
   {
	  super();
	  setName( lng( "Assessors" ) );
   }

   public void initializePages()
   {
	  addPage( new VP_Assessors() );
   }

   public boolean isTabbedPaneAlwaysVisible()
   {

	  return false;
   }
   // Locale-sensitive string
   private static String lng( String c )
   {
	  return IntlObj.createMessage( "un.asyexemption",c );
   }

}
