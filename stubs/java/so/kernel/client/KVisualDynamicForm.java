// Stand-in for the host platform: a form with one page per sub-document of a numbered sub data
// set. The user adds a sub-document and its page with the form's button; event 1035 (data: the
// sub-document) removes one.
package so.kernel.client;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

import so.kernel.core.KSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;

public abstract class KVisualDynamicForm extends VisualForm
{
	private static final long serialVersionUID = 1L;

	private final String subDataSet;
	private JPanel toolbar;

	protected KVisualDynamicForm( String name, String subDataSet )
	{
		super( name );
		this.subDataSet = subDataSet;
	}

	/** The page of the sub-document numbered rank. */
	protected abstract KVisualPage createPage( int rank );

	private SubDataSet rows() { return ( SubDataSet ) getVisualDocument().getDocument().ds( subDataSet ); }

	@Override
	protected void initializePages()
	{
		for ( int i = 0; i < rows().countAll(); i++ )
			addPage( i );
		layoutPages();
		getVisualDocument().getDocument().addRule( new Rule()
		{
			@Override
			protected void apply( KernelEvent e )
			{
				for ( KVisualPage p : getPages() )
					if ( p.getAttachedDataSet() == e.getData() )
					{
						rows().removeDocument( ( KSubDocument ) e.getData() );
						removePage( p );
						return;
					}
			}
		}, 1035 );
	}

	private KVisualPage addPage( int i )
	{
		KVisualPage page = createPage( i + 1 );
		page.setAttachedDataSet( rows().getAllAt( i ) );
		addPage( page );
		return page;
	}

	/** Adds a sub-document and its page, as the user asks with the form's button. */
	public KVisualPage addDocument()
	{
		rows().addDocument( rows().createDocument() );
		KVisualPage page = addPage( rows().countAll() - 1 );
		page.init();
		setSelectedPage( page );
		return page;
	}

	@Override
	protected String title( int i ) { return getName() + " " + ( i + 1 ); }

	@Override
	protected JComponent getToolbar()
	{
		if ( toolbar == null )
		{
			toolbar = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			JButton add = new JButton( "Add" );
			add.setName( "Add" );
			add.addActionListener( e -> addDocument() );
			boolean editable = getVisualDocument() != null && getVisualDocument().getDocument().isEnabled();
			add.setEnabled( editable );
			toolbar.add( add );
		}
		return toolbar;
	}
}
