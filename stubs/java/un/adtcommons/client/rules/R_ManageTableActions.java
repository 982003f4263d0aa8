// Stand-in for the host platform: manages the rows of a sub data set of the selected page through
// temporary fields and the page's table: the add event adds a row from the fields (a row with the
// same keys warns instead when add warnings are on), 1041 loads the table's selected row into the
// fields (and the Delete key then deletes it, asking first when delete warnings are on), the
// update event writes the fields back into the loaded row, 1042 cancels.
package un.adtcommons.client.rules;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.SubDataSet;
import so.swing.KOptionPane;

public class R_ManageTableActions extends Rule
{
	private final VisualDocument vd;
	private final int addEvent, updateEvent;
	private final boolean clearAfterAction;
	private final String rows, tableGetter;
	private final String[] from, to;
	private final boolean[] keys;
	private boolean warnAdd, warnDelete;
	private KSubDocument loaded;
	private KVisualPage page;

	/** rowCheck is not used by this stand-in (the module passes none). */
	public R_ManageTableActions( VisualDocument vd, int addEvent, int updateEvent, boolean clearAfterAction, String rows,
			String[] from, String[] to, boolean[] keys, Object rowCheck, String tableGetter )
	{
		this.vd = vd;
		this.addEvent = addEvent;
		this.updateEvent = updateEvent;
		this.clearAfterAction = clearAfterAction;
		this.rows = rows;
		this.from = from;
		this.to = to;
		this.keys = keys;
		this.tableGetter = tableGetter;
	}

	public void setShowWarningAddMessage( boolean warn ) { warnAdd = warn; }

	public void setShowWarningDeleteMessage( boolean warn ) { warnDelete = warn; }

	@Override
	protected void apply( KernelEvent e )
	{
		page = vd.getSelectedForm().getSelectedPage();
		SubDataSet sds = ( SubDataSet ) page.getAttachedDataSet().ds( rows );
		DataSet doc = vd.getDocument();
		if ( e.getID() == addEvent )
		{
			for ( int i = 0; i < sds.countAll(); i++ )
				if ( sameKeys( sds.getAllAt( i ), doc ) )
				{
					if ( warnAdd )
						KOptionPane.showMessageDialog( DesktopMain.sharedInstance(), "A row with the same keys already exists.", "Warning", KOptionPane.WARNING_MESSAGE );
					return;
				}
			KSubDocument row = sds.createDocument();
			copy( doc, row );
			sds.addDocument( row );
			done( doc );
		}
		else if ( e.getID() == updateEvent && loaded != null )
		{
			copy( doc, loaded );
			done( doc );
		}
		else if ( e.getID() == 1041 )
		{
			JTable table = table();
			if ( table.getSelectedRow() < 0 )
				return;
			loaded = sds.getAllAt( table.getSelectedRow() );
			for ( int i = 0; i < from.length; i++ )
				doc.path( from[i] ).tryToSetContent( loaded.path( to[i] ).getContent() );
			table.getInputMap( JComponent.WHEN_FOCUSED ).put( KeyStroke.getKeyStroke( "DELETE" ), "deleteRow" );
			table.getActionMap().put( "deleteRow", new AbstractAction()
			{
				private static final long serialVersionUID = 1L;

				public void actionPerformed( ActionEvent a ) { delete( sds, doc ); }
			} );
			call( "setVisibleAfterLoadButtons" );
		}
		else if ( e.getID() == 1042 )
			done( doc );
	}

	private void delete( SubDataSet sds, DataSet doc )
	{
		if ( loaded == null )
			return;
		if ( warnDelete && KOptionPane.showConfirmDialog( DesktopMain.sharedInstance(), "Do you want to delete this row?", "Confirmation",
				KOptionPane.YES_NO_OPTION ) != KOptionPane.YES_OPTION )
			return;
		sds.removeDocument( loaded );
		done( doc );
	}

	private boolean sameKeys( KSubDocument row, DataSet doc )
	{
		for ( int i = 0; i < to.length; i++ )
			if ( keys[i] && !row.path( to[i] ).getString( "" ).equals( doc.path( from[i] ).getString( "" ) ) )
				return false;
		return true;
	}

	private void copy( DataSet doc, KSubDocument row )
	{
		for ( int i = 0; i < from.length; i++ )
			row.path( to[i] ).tryToSetContent( doc.path( from[i] ).getContent() );
	}

	private void done( DataSet doc )
	{
		loaded = null;
		if ( clearAfterAction )
			for ( String f : from )
				doc.path( f ).tryToSetContent( null );
		call( "setVisibleAfterUpdateButtons" );
	}

	private JTable table() { return ( JTable ) call( tableGetter ); }

	private Object call( String method )
	{
		try
		{
			return page.getClass().getMethod( method ).invoke( page );
		}
		catch ( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}
}
