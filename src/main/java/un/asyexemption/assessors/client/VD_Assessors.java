/*
 * Visual document for assessors. Its constructor sets a localized title, and initializeForms
 * supplies its single form, VF_Assessors. lng looks up text under the un.asyexemption key.
 */
package un.asyexemption.assessors.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asyexemption.assessors.C_Assessors;

public class VD_Assessors extends KVisualDocument implements C_Assessors, Zoomable
{
	private static final long serialVersionUID = 1L;

	public VD_Assessors()
{
	super();
	setTitle( lng( "Assessors" ) );
}

public void initializeForms()
{
	addForm( new VF_Assessors() );
}

// Locale-sensitive string
private static String lng( String c )
{
    return IntlObj.createMessage( "un.asyexemption",c );
}
}
