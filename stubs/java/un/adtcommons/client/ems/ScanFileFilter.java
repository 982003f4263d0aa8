// Stand-in for the host platform: accepts scanned documents (PDF and images).
package un.adtcommons.client.ems;

import java.io.File;

import so.swing.filelist.KFileFilter;

public class ScanFileFilter extends KFileFilter
{
	@Override
	public boolean accept( File f )
	{
		return f.isDirectory() || f.getName().toLowerCase().matches( ".*\\.(pdf|png|jpe?g|tiff?|gif)" );
	}

	@Override
	public String getDescription() { return "Scanned documents (PDF, images)"; }
}
