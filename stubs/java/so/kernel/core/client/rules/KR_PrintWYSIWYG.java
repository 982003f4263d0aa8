// Stand-in for the host platform: prints what the user sees: the selected page, painted to a PNG
// file, and the user told where.
package so.kernel.core.client.rules;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

public class KR_PrintWYSIWYG extends Rule
{
	private final VisualDocument vd;

	public KR_PrintWYSIWYG( VisualDocument vd ) { this.vd = vd; }

	@Override
	protected void apply( KernelEvent e )
	{
		KVisualPage page = vd.getSelectedForm().getSelectedPage();
		if ( page.getWidth() == 0 )
			page.setSize( page.getPreferredSize() );
		BufferedImage image = new BufferedImage( page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB );
		Graphics2D g = image.createGraphics();
		page.printAll( g );
		g.dispose();
		File folder = DesktopMain.outputFolder( "prints" );
		File png = new File( folder, "page-" + ( folder.list().length + 1 ) + ".png" );
		try
		{
			ImageIO.write( image, "png", png );
		}
		catch ( IOException ex )
		{
			throw new IllegalStateException( ex );
		}
		KOptionPane.showMessageDialog( DesktopMain.sharedInstance(), "Page printed to " + png.getPath() );
	}
}
