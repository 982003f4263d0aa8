// Stand-in for the host platform: the printing tool writes the (unzipped) PDF printout to a file
// and tells the user where.
package un.kernel.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipInputStream;

import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;

public class JasperPrintingToolClient
{
	public static File showZippedPDFPrint( byte[] zippedPDF )
	{
		try ( ZipInputStream zip = new ZipInputStream( new ByteArrayInputStream( zippedPDF ) ) )
		{
			zip.getNextEntry();
			File folder = DesktopMain.outputFolder( "printouts" );
			File pdf = new File( folder, "printout-" + ( folder.list().length + 1 ) + ".pdf" );
			Files.write( pdf.toPath(), zip.readAllBytes() );
			KOptionPane.showMessageDialog( DesktopMain.sharedInstance(), "Printout written to " + pdf.getPath() );
			return pdf;
		}
		catch ( IOException e )
		{
			throw new IllegalStateException( e );
		}
	}
}
