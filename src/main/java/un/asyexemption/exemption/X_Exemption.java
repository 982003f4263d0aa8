package un.asyexemption.exemption;

/**
 * XML exchange of exemptions: the document's elements that are written and read back.
 */
public class X_Exemption
{
	private static final String[] ELEMENTS = { "EXO", "CP3", "DEC", "CON", "ATD", "EMP", "PASS", "ASS", "APR", "ITM" };

	/**
	 * Export carries the registration as well; import leaves it to the server.
	 */
	public static String[] getDocumentToXMLSpec( boolean export )
	{
		if ( !export )
			return ELEMENTS.clone();
		String[] spec = new String[ELEMENTS.length + 1];
		spec[0] = "REG";
		System.arraycopy( ELEMENTS, 0, spec, 1, ELEMENTS.length );
		return spec;
	}
}
