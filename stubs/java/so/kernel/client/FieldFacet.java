// Stand-in for the host platform: the facets of the visual pages (text, number, date, check box,
// memo, label and historize), two-way between a control and a field. Leaving a control after an
// edit that changed the field fires DATA_VERIFY on the field. A historize facet offers the rows of
// a reference table, writes the starred column, and writes the matching row's description into
// the NAM field beside its field (or the field named as the description column), where there is one.
package so.kernel.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.JTextComponent;

import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HistorizeModel;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.VisualFacet;
import so.kernel.core.format.SharedFormatDictionary;
import un.kernel.core.ReferenceTables;

public class FieldFacet extends VisualFacet<JComponent>
{
	public enum Kind { TEXT, NUMBER, DATE, CHECK, MEMO, LABEL, CODE }

	private static final SharedFormatDictionary FORMATS = SharedFormatDictionary.getInstance();

	private final Kind kind;
	private final String format;
	private final DataField field;
	private HistorizeModel model;
	private final List<String[]> columns = new ArrayList<>();
	/** The historize facet's written column (the last starred one) and description column. */
	private String[] written;
	private String description;
	private DataField restrict;
	private boolean updating;
	private int enabledSets = -1;
	private final JComponent outer;

	/** A facet on a control of a page: an ElfField gets the editor of the kind. */
	public FieldFacet( Kind kind, JComponent control, DataField field, String format )
	{
		super( field, editorOf( kind, control ) );
		this.outer = control;
		this.kind = kind;
		this.field = field;
		this.format = format;
	}

	/** A historize facet: the table, its column spec ("COL [fmt] * width; ...") and the restricting field. */
	public FieldFacet( JComponent control, DataField field, HistorizeModel model, String spec, DataField restrict )
	{
		this( Kind.CODE, control, field, null );
		this.model = model;
		this.restrict = restrict;
		if ( !spec.contains( ";" ) && spec.trim().endsWith( "_CODNAM" ) )
		{
			List<Map<String, Object>> rows = ReferenceTables.rows( model.getTable() );
			List<String> names = rows.isEmpty() ? List.of( spec.replace( "NAM", "" ), "" ) : new ArrayList<>( rows.get( 0 ).keySet() );
			columns.add( new String[] { names.get( 0 ), "*", null } );
			columns.add( new String[] { names.get( 1 ), null, null } );
		}
		else
			for ( String col : spec.split( ";" ) )
				if ( !col.isBlank() )
					columns.add( new String[] { col.trim().split( "\\s+" )[0], col.contains( "*" ) ? "*" : null,
							col.contains( "[" ) ? col.substring( col.indexOf( '[' ) + 1, col.indexOf( ']' ) ) : null } );
		written = columns.get( 0 );
		for ( String[] c : columns )
			if ( c[1] != null )
				written = c;
			else if ( description == null )
				description = c[0];
	}

	private static JComponent editorOf( Kind kind, JComponent control )
	{
		if ( control instanceof so.swing.KTextAreaScroll )
			return ( ( so.swing.KTextAreaScroll ) control ).getTextArea();
		if ( !( control instanceof ElfField ) )
			return control;
		ElfField elf = ( ElfField ) control;
		switch ( kind )
		{
			case CHECK:
				elf.check().setText( elf.getToolTipText() );
				return elf.check();
			case MEMO:
				return elf.memo();
			case LABEL:
				return elf.label();
			case CODE:
				return elf.combo();
			default:
				return elf.text();
		}
	}

	@Override
	public void attach()
	{
		component.setName( path( field ) );
		if ( component instanceof JTextComponent )
		{
			component.addFocusListener( new FocusAdapter()
			{
				@Override
				public void focusLost( FocusEvent e ) { commit(); }
			} );
			if ( component instanceof javax.swing.JTextField )
				( ( javax.swing.JTextField ) component ).addActionListener( e -> commit() );
		}
		else if ( component instanceof JCheckBox )
			( ( JCheckBox ) component ).addActionListener( e -> commit() );
		else if ( component instanceof JComboBox )
		{
			JComboBox<?> combo = ( JComboBox<?> ) component;
			combo.addActionListener( e -> commit() );
			combo.getEditor().getEditorComponent().addFocusListener( new FocusAdapter()
			{
				@Override
				public void focusLost( FocusEvent e ) { commit(); }
			} );
			combo.addPopupMenuListener( new PopupMenuListener()
			{
				public void popupMenuWillBecomeVisible( PopupMenuEvent e ) { fillRows(); }

				public void popupMenuWillBecomeInvisible( PopupMenuEvent e ) {}

				public void popupMenuCanceled( PopupMenuEvent e ) {}
			} );
			fillRows();
			field.addRule( new Rule()
			{
				@Override
				protected void apply( KernelEvent e ) { writeName(); }
			}, KernelEventConstants.DATA_CHANGED );
		}
		field.addWatcher( this::refresh );
		refresh();
	}

	/** The field's path in its document, e.g. "EXO.COD" or "ITM[1].VAL[INV].AMT" (the controls' names). */
	public static String path( Data d )
	{
		String p = d.getName();
		for ( Data a = d.getParent(); a != null && !( a instanceof so.kernel.core.Document ); a = a.getParent() )
			if ( a instanceof so.kernel.core.KSubDocument )
				p = "[" + ( ( so.kernel.core.KSubDocument ) a ).getKeys().children().iterator().next().getContent() + "]." + p;
			else if ( !a.getName().equals( "keys" ) && !a.getName().equals( "normal" ) )
				p = a.getName() + ( p.startsWith( "[" ) ? "" : "." ) + p;
		return p;
	}

	private void refresh()
	{
		updating = true;
		try
		{
			Object v = field.getContent();
			if ( component instanceof JTextComponent )
				( ( JTextComponent ) component ).setText( display( v ) );
			else if ( component instanceof JCheckBox )
				( ( JCheckBox ) component ).setSelected( Boolean.TRUE.equals( v ) );
			else if ( component instanceof JLabel )
				( ( JLabel ) component ).setText( display( v ) );
			else if ( component instanceof JComboBox )
			{
				( ( JComboBox<?> ) component ).setSelectedItem( null );
				( ( JComboBox<?> ) component ).getEditor().setItem( v == null ? "" : v.toString() );
			}
			if ( enabledSets != field.enabledSets() )
			{
				enabledSets = field.enabledSets();
				outer.setEnabled( field.isEnabled() );
			}
		}
		finally
		{
			updating = false;
		}
	}

	private String display( Object v )
	{
		if ( v == null )
			return "";
		if ( kind == Kind.NUMBER )
			return FORMATS.formatNumber( format, v );
		if ( v instanceof Date )
			return ( ( DateFormat ) FORMATS.getDateFormat( "Date" ) ).format( v );
		return v.toString();
	}

	/** Takes the control's value into the field; a changed field is verified. */
	public void commit()
	{
		if ( updating )
			return;
		Object value;
		try
		{
			value = value();
		}
		catch ( ParseException | RuntimeException e )
		{
			java.awt.Toolkit.getDefaultToolkit().beep();
			refresh();
			return;
		}
		if ( field.tryToSetContent( value ) )
			field.fire( new KernelEvent( field, KernelEventConstants.DATA_VERIFY ) );
		refresh();
	}

	private Object value() throws ParseException
	{
		if ( component instanceof JCheckBox )
			return ( ( JCheckBox ) component ).isSelected();
		if ( component instanceof JComboBox )
		{
			Object item = ( ( JComboBox<?> ) component ).getSelectedItem();
			if ( item instanceof Row )
				return ( ( Row ) item ).code();
			String text = String.valueOf( ( ( JComboBox<?> ) component ).getEditor().getItem() ).trim();
			for ( Row r : rows() )
				if ( r.toString().equals( text ) )
					return r.code();
			text = FORMATS.text( written[2], text );
			return text.isEmpty() ? null : text;
		}
		String text = ( ( JTextComponent ) component ).getText();
		if ( text.trim().isEmpty() )
			return null;
		switch ( kind )
		{
			case NUMBER:
				return FORMATS.parseNumber( format, text );
			case DATE:
				return ( ( DateFormat ) FORMATS.getDateFormat( "Date" ) ).parse( text.trim() );
			case MEMO:
				return text;
			default:
				return FORMATS.text( format, text );
		}
	}

	// ---------------------------------------------------------------- historize

	/** The rows offered: valid today, and matching the restricting field when there is one. */
	private List<Row> rows()
	{
		List<Row> rows = new ArrayList<>();
		for ( Map<String, Object> r : model.rows() )
			if ( restrict == null || String.valueOf( r.get( columns.get( 0 )[0] ) ).equals( restrict.getString( "" ) ) )
				rows.add( new Row( r ) );
		return rows;
	}

	private void fillRows()
	{
		updating = true;
		try
		{
			@SuppressWarnings( "unchecked" )
			JComboBox<Object> combo = ( JComboBox<Object> ) component;
			Object text = combo.getEditor().getItem();
			combo.removeAllItems();
			for ( Row r : rows() )
				combo.addItem( r );
			combo.setSelectedItem( null );
			combo.getEditor().setItem( text );
		}
		finally
		{
			updating = false;
		}
	}

	/** Writes the matching row's description into NAM beside the field (or the field named as that column). */
	private void writeName()
	{
		DataSet parent = field.getParent();
		DataField name = parent == null ? null : parent.de( "NAM" ) != null ? parent.de( "NAM" ) : description == null ? null : parent.de( description );
		if ( name == null || name == field )
			return;
		if ( field.getContent() == null )
			name.tryToSetContent( null );
		for ( Row r : rows() )
			if ( String.valueOf( r.code() ).equals( field.getString( "" ) ) )
				name.tryToSetContent( r.values.get( description ) );
	}

	/** One offered row, shown as its columns' values. */
	private class Row
	{
		final Map<String, Object> values;

		Row( Map<String, Object> values ) { this.values = values; }

		Object code() { return values.get( written[0] ); }

		@Override
		public String toString()
		{
			StringBuilder s = new StringBuilder();
			for ( String[] c : columns )
				s.append( s.length() > 0 ? " - " : "" ).append( values.get( c[0] ) == null ? "" : values.get( c[0] ) );
			return s.toString();
		}
	}
}
