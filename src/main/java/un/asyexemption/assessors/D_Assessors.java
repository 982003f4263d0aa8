package un.asyexemption.assessors;

import so.kernel.core.Document;

/**
 * Assessor of an exemption section: the user code and the section are its keys.
 */
public class D_Assessors extends Document implements C_Assessors
{
	public D_Assessors()
	{
		getKeys().add( "COD" );
		getKeys().add( "SEC" );
		getNormal().add( "NAM" );
		getNormal().add( "STA" );
		// Second assessor, ticked on the page's check box
		getNormal().add( "LVL" );
	}
}
