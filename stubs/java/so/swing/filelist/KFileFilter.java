// Stand-in for the host platform: the files a file list accepts.
package so.swing.filelist;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public abstract class KFileFilter extends FileFilter
{
	@Override
	public abstract boolean accept( File f );
}
