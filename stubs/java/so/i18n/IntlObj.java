// Stand-in for the host platform: message lookup. The module's keys are its English texts and no
// translation bundle ships with this module, so a key is its own message.
package so.i18n;

public class IntlObj
{
	private final String message;

	public IntlObj( String bundle, String key ) { message = createMessage( bundle, key ); }

	public static String createMessage( String bundle, String key ) { return key; }

	@Override
	public String toString() { return message; }
}
