package un.asyexemption.exemption;

import java.util.regex.Pattern;

/**
 * Exemption references.
 */
public class ExemptionUtil
{
	/** An exemption reference as the registration locator shows it after the code: "YEAR / NUMBER". */
	public static final Pattern SYNTAX = Pattern.compile( "\\s*\\d{4}\\s*/\\s*\\d+\\s*" );
}
