// Stand-in for the host platform: the binder of a document class is its class name.
package so.kernel.core;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public class ClientBinderInfo
{
	public static Enumeration<String> getBinderNames( String documentClassName )
	{
		return Collections.enumeration( List.of( documentClassName ) );
	}
}
