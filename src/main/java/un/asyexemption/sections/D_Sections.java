package un.asyexemption.sections;

import so.kernel.core.DataSet;
import so.kernel.core.Document;

/**
 * Exemption section: its code, name, the exemption code it serves and the language it was made in.
 */
public class D_Sections extends Document implements C_Sections
{
	public D_Sections()
	{
		getKeys().add( "COD" );
		getNormal().add( "NAM" );
		DataSet exo = getNormal().seg( "EXO" );
		exo.add( "COD" );
		exo.add( "NAM" );
		getNormal().add( "LNG" );
	}
}
