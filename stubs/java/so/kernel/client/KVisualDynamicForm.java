// Stand-in for the host platform: a form with one page per sub-document of a numbered sub data
// set, kept in step with it. The user adds a sub-document and its page with the form's button;
// event 1035 (data: the sub-document) removes one.
package so.kernel.client;

import java.awt.FlowLayout;
import java.util.ArrayList;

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
		sync();
		layoutPages();
		rows().addWatcher( this::sync );
		getVisualDocument().getDocument().addRule( new Rule()
		{
			@Override
			protected void apply( KernelEvent e ) { rows().removeDocument( ( KSubDocument ) e.getData() ); }
		}, 1035 );
	}

	/**
	 * One page per sub-document: pages of removed ones go, new ones get theirs. The pages after a
	 * removed one are built again, so that each shows its sub-document's new number.
	 */
	private void sync()
	{
		boolean removed = false;
		for ( KVisualPage p : new ArrayList<>( getPages() ) )
			if ( removed |= !contains( p.getAttachedDataSet() ) )
				removePage( p );
		for ( int i = 0; i < rows().countAll(); i++ )
		{
			KSubDocument row = rows().getAllAt( i );
			if ( getPages().stream().noneMatch( p -> p.getAttachedDataSet() == row ) )
			{
				KVisualPage page = createPage( i + 1 );
				page.setAttachedDataSet( row );
				addPage( page );
				page.init();
			}
		}
	}

	private boolean contains( Object row )
	{
		for ( int i = 0; i < rows().countAll(); i++ )
			if ( rows().getAllAt( i ) == row )
				return true;
		return false;
	}

	/** Adds a sub-document and its page, as the user asks with the form's button. */
	public void addDocument()
	{
		rows().addDocument( rows().createDocument() );
		setSelectedPage( getPages().get( getPages().size() - 1 ) );
	}

	@Override
	protected String title( int i ) { return getName() + " " + ( i + 1 ); }

	@Override
	protected JComponent getToolbar()
	{
		if ( toolbar == null )
		{
			toolbar = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
			JButton add = new JButton( "Add item" );
			add.addActionListener( e -> addDocument() );
			boolean editable = getVisualDocument() != null && getVisualDocument().getDocument().isEnabled();
			add.setEnabled( editable );
			toolbar.add( add );
		}
		return toolbar;
	}
}
