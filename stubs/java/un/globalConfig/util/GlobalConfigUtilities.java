// Stand-in for the host platform: the client's global settings, read from host/global.properties.
package un.globalConfig.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class GlobalConfigUtilities
{
	private static Properties properties;

	public static synchronized String getProperty( String name )
	{
		if ( properties == null )
		{
			properties = new Properties();
			try ( InputStream in = GlobalConfigUtilities.class.getResourceAsStream( "/host/global.properties" ) )
			{
				properties.load( in );
			}
			catch ( IOException e )
			{
				throw new IllegalStateException( e );
			}
		}
		return properties.getProperty( name );
	}
}
