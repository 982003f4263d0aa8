// Stand-in for the host platform: the shared formats that facets convert with (Date as
// dd/MM/yyyy, INT and Nn integers, NMU/FMU/SUP/NETMASS decimals, Un/Xn texts of n characters,
// upper-case when the code starts with U).
package so.kernel.core.format;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Map;

public class SharedFormatDictionary
{
	private static final SharedFormatDictionary INSTANCE = new SharedFormatDictionary();
	private static final Map<String, Integer> DECIMALS = Map.of( "NMU", 2, "FMU", 2, "SUP", 3, "NETMASS", 3 );

	public static SharedFormatDictionary getInstance() { return INSTANCE; }

	public Format getDateFormat( String name )
	{
		DateFormat f = new SimpleDateFormat( "dd/MM/yyyy" );
		f.setLenient( false );
		return f;
	}

	/** A number typed in a numeric facet: an Integer for INT/Nn, else a BigDecimal of the format's scale. */
	public Object parseNumber( String format, String text )
	{
		String t = text.replace( ",", "" ).trim();
		if ( t.isEmpty() )
			return null;
		Integer scale = DECIMALS.get( format );
		return scale == null ? ( Object ) Integer.valueOf( new BigDecimal( t ).intValueExact() )
				: new BigDecimal( t ).setScale( scale, RoundingMode.HALF_UP );
	}

	public String formatNumber( String format, Object value )
	{
		Integer scale = DECIMALS.get( format );
		if ( value == null )
			return "";
		if ( scale != null && value instanceof Number )
			return new BigDecimal( value.toString() ).setScale( scale, RoundingMode.HALF_UP ).toPlainString();
		return value.toString();
	}

	/** A text typed in a text facet, upper-cased and cut to the format's length. */
	public String text( String format, String text )
	{
		String t = text == null ? "" : text.trim();
		if ( format != null && format.startsWith( "U" ) )
			t = t.toUpperCase();
		String digits = format == null ? "" : format.replaceAll( "\\D", "" );
		if ( !digits.isEmpty() && t.length() > Integer.parseInt( digits ) )
			t = t.substring( 0, Integer.parseInt( digits ) );
		return t;
	}
}
