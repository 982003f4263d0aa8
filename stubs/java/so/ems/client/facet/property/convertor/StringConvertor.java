// Stand-in for the host platform: converts a file property's value to text.
package so.ems.client.facet.property.convertor;

public class StringConvertor
{
	private static final StringConvertor INSTANCE = new StringConvertor();

	public static StringConvertor getInstance() { return INSTANCE; }

	public String convert( Object value ) { return value == null ? null : value.toString().trim(); }
}
