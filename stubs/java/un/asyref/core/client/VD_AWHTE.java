// Stand-in for the host platform: the table editor. A grid of the reference table's rows above the
// page from getVisualPage(); selecting a row transfers it into the form (under TRANSFER_CONTENT);
// New clears the form, Save runs the form's DATA_VERIFY rules and, without errors, writes the row,
// Delete removes the selected row.
package un.asyref.core.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import so.hte.TableRow;
import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.EventStack;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.format.SharedFormatDictionary;
import un.asyref.core.C_AWHTE;
import un.asyref.core.D_AWHTE;
import un.kernel.core.ReferenceTables;

public abstract class VD_AWHTE extends KVisualDocument
{
	private static final long serialVersionUID = 1L;

	private final List<String> labels = new ArrayList<>();
	private final JTable grid = new JTable();
	private Map<String, Object> loaded;
	private boolean refreshing;

	public abstract void defineClientEditor();

	protected abstract VP_AWHTE getVisualPage();

	public void addColumnText( String column, String label, String format ) { addColumn( column, label ); }

	public void addColumnNumeric( String column, String label, String format ) { addColumn( column, label ); }

	private void addColumn( String column, String label )
	{
		doc().getColumns().add( column );
		labels.add( label );
	}

	public void setStartTimePattern( String pattern ) {}

	public void setEndTimePattern( String pattern ) {}

	private D_AWHTE doc() { return ( D_AWHTE ) getDocument(); }

	@Override
	public void initializeForms()
	{
		defineClientEditor();
		setTitle( doc().getTable() );
		addColumn( "VALID_FROM", "Valid From" );
		addColumn( "VALID_TO", "Valid To" );
		VP_AWHTE page = getVisualPage();
		addForm( new VisualForm( doc().getTable() )
		{
			private static final long serialVersionUID = 1L;

			@Override
			protected void initializePages() { addPage( page ); }

			@Override
			public boolean isTabbedPaneAlwaysVisible() { return false; }
		} );
		grid.setName( "grid" );
		grid.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		grid.getSelectionModel().addListSelectionListener( e -> {
			if ( !e.getValueIsAdjusting() && !refreshing && grid.getSelectedRow() >= 0 )
				transfer( rows().get( grid.getSelectedRow() ) );
		} );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		buttons.add( button( "New", () -> transfer( null ) ) );
		buttons.add( button( "Save", this::save ) );
		buttons.add( button( "Delete", this::delete ) );
		JPanel top = new JPanel( new BorderLayout() );
		JScrollPane scroll = new JScrollPane( grid );
		scroll.setPreferredSize( new java.awt.Dimension( 900, 180 ) );
		top.add( scroll, BorderLayout.CENTER );
		top.add( buttons, BorderLayout.SOUTH );
		add( top, BorderLayout.NORTH );
		refresh();
	}

	private JButton button( String name, Runnable action )
	{
		JButton b = new JButton( name );
		b.setName( name );
		b.addActionListener( e -> action.run() );
		return b;
	}

	private List<Map<String, Object>> rows() { return ReferenceTables.rows( doc().getTable() ); }

	private DataSet form() { return doc().ds( "Form" ); }

	/** Puts a row (or, for null, nothing) into the form, with TRANSFER_CONTENT active. */
	private void transfer( Map<String, Object> row )
	{
		loaded = row;
		if ( row == null )
		{
			refreshing = true;
			grid.clearSelection();
			refreshing = false;
		}
		doc().clearErrors( KernelEventConstants.DATA_VERIFY );
		EventStack.push( C_AWHTE.TRANSFER_CONTENT );
		try
		{
			for ( Data f : form().children() )
				f.tryToSetContent( row == null ? null : row.get( f.getName() ) );
		}
		finally
		{
			EventStack.pop();
		}
	}

	private void save()
	{
		doc().clearErrors( KernelEventConstants.DATA_VERIFY );
		for ( Data f : form().children() )
			if ( f.hasRules( KernelEventConstants.DATA_VERIFY ) )
				f.fire( new KernelEvent( f, KernelEventConstants.DATA_VERIFY ) );
		if ( doc().hasErrors() )
		{
			doc().setErrorWindowVisible( true );
			return;
		}
		Map<String, Object> row = new LinkedHashMap<>();
		for ( Data f : form().children() )
			row.put( f.getName(), f.getContent() );
		int at = indexOfLoaded();
		if ( at >= 0 )
			rows().set( at, row );
		else
			rows().add( row );
		loaded = row;
		refresh();
	}

	private int indexOfLoaded()
	{
		for ( int i = 0; i < rows().size(); i++ )
			if ( rows().get( i ) == loaded )
				return i;
		return -1;
	}

	private void delete()
	{
		int at = indexOfLoaded();
		if ( at >= 0 )
			rows().remove( at );
		refresh();
		transfer( null );
	}

	private void refresh()
	{
		List<String> columns = doc().getColumns();
		DefaultTableModel model = new DefaultTableModel( labels.toArray(), 0 )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable( int r, int c ) { return false; }
		};
		List<TableRow> page = new ArrayList<>();
		for ( Map<String, Object> row : rows() )
		{
			Object[] values = new Object[columns.size()];
			Object[] shown = new Object[columns.size()];
			for ( int i = 0; i < values.length; i++ )
			{
				values[i] = row.get( columns.get( i ) );
				shown[i] = values[i] instanceof Date ? ( ( DateFormat ) SharedFormatDictionary.getInstance().getDateFormat( "Date" ) ).format( values[i] ) : values[i];
			}
			page.add( new TableRow( values ) );
			model.addRow( shown );
		}
		doc().getRestrictedPage().set( page );
		refreshing = true;
		grid.setModel( model );
		int at = indexOfLoaded();
		if ( at >= 0 )
			grid.setRowSelectionInterval( at, at );
		refreshing = false;
	}
}
