// Stand-in for the host platform: a form of a visual document, showing its pages (as tabs when
// there are several, or when the form says so).
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public abstract class VisualForm extends JPanel
{
	private static final long serialVersionUID = 1L;

	private VisualDocument visualDocument;
	private final List<KVisualPage> pages = new ArrayList<>();
	protected final JTabbedPane tabs = new JTabbedPane();

	public VisualForm() { super( new BorderLayout() ); }

	public VisualForm( String name )
	{
		this();
		setName( name );
	}

	protected abstract void initializePages();

	public boolean isTabbedPaneAlwaysVisible() { return true; }

	void attach( VisualDocument vd )
	{
		visualDocument = vd;
		initializePages();
	}

	public VisualDocument getVisualDocument() { return visualDocument; }

	public void addPage( KVisualPage page )
	{
		page.setVisualDocument( visualDocument );
		pages.add( page );
		layoutPages();
	}

	public void removePage( KVisualPage page )
	{
		pages.remove( page );
		layoutPages();
	}

	public List<KVisualPage> getPages() { return pages; }

	public KVisualPage getVisualPageAt( int i ) { return pages.get( i ); }

	public KVisualPage getSelectedPage()
	{
		if ( pages.size() == 1 && !isTabbedPaneAlwaysVisible() )
			return pages.get( 0 );
		int i = tabs.getSelectedIndex();
		return i < 0 ? null : pages.get( i );
	}

	public void setSelectedPage( KVisualPage page ) { tabs.setSelectedIndex( pages.indexOf( page ) ); }

	protected void layoutPages()
	{
		removeAll();
		tabs.removeAll();
		if ( pages.size() == 1 && !isTabbedPaneAlwaysVisible() )
			add( new JScrollPane( pages.get( 0 ) ), BorderLayout.CENTER );
		else
		{
			for ( int i = 0; i < pages.size(); i++ )
				tabs.addTab( title( i ), new JScrollPane( pages.get( i ) ) );
			add( tabs, BorderLayout.CENTER );
		}
		JComponent extra = getToolbar();
		if ( extra != null )
			add( extra, BorderLayout.NORTH );
		revalidate();
		repaint();
	}

	protected String title( int i ) { return String.valueOf( i + 1 ); }

	/** Controls shown above the pages (the dynamic form's). */
	protected JComponent getToolbar() { return null; }
}
