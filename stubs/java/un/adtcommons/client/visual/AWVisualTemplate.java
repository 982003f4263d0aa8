// Stand-in for the host platform: the page template that lays controls out at absolute positions
// and binds them to fields with facets.
package un.adtcommons.client.visual;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.List;
import java.util.Objects;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import so.kernel.client.FieldFacet;
import so.kernel.client.FieldFacet.Kind;
import so.kernel.client.KVisualPage;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.HistorizeModel;
import so.kernel.core.KernelEvent;

public abstract class AWVisualTemplate extends KVisualPage
{
	private static final long serialVersionUID = 1L;

	protected static final int PADDING = 20;
	protected static final int BOTTOM_PADDING = 10;
	protected static final int VERTICAL_BORDER_SPACE = 20;

	protected static final ElfFieldPool elfFieldPool = new ElfFieldPool();

	protected AWVisualTemplate( String module, int width, int height )
	{
		setPreferredSize( new Dimension( width, height ) );
	}

	public abstract void initVisualControls();

	/** The declared size, grown to cover every control placed, so that the page scrolls to each of them. */
	@Override
	public Dimension getPreferredSize()
	{
		Dimension size = new Dimension( super.getPreferredSize() );
		for ( java.awt.Component c : getComponents() )
		{
			size.width = Math.max( size.width, c.getX() + c.getWidth() );
			size.height = Math.max( size.height, c.getY() + c.getHeight() );
		}
		return size;
	}

	public void initVisualControlsI18n() { initVisualControls(); }

	// ---------------------------------------------------------------- layout

	public JLabel add( int x, int y, int w, int h, String text )
	{
		JLabel label = new JLabel( text );
		return add( x, y, w, h, label );
	}

	/** A control with its caption: a check box or radio button shows it, others as a tooltip. */
	public void add( int x, int y, int w, int h, JComponent component, String tooltip )
	{
		component.setToolTipText( tooltip );
		if ( component instanceof AbstractButton )
			( ( AbstractButton ) component ).setText( tooltip );
		add( x, y, w, h, component );
	}

	public <T extends JComponent> T add( int x, int y, int w, int h, T component )
	{
		component.setBounds( calculateNewX( x ), calculateNewY( y ), w, h );
		add( component );
		return component;
	}

	public void addTitleStripe( int x, int y, int w, int h, String title ) { addTitleStripe( x, y, w, h, new JLabel( title ) ); }

	public void addTitleStripe( int x, int y, int w, int h, JLabel title )
	{
		title.setOpaque( true );
		title.setBackground( new Color( 200, 210, 230 ) );
		title.setFont( title.getFont().deriveFont( Font.BOLD ) );
		add( x, y, w, h, title );
	}

	public void addTitleStripeAndFlag( int x, int y, int w, int h, String title ) { addTitleStripe( x, y, w, h, title ); }

	public void addTitledBorder( int x, int y, int w, int h, String title ) { getTitledBorder( x, y, w, h, title ); }

	/** A titled border behind the controls laid out inside it. */
	public JPanel getTitledBorder( int x, int y, int w, int h, String title )
	{
		JPanel border = new JPanel( null );
		border.setOpaque( false );
		border.setBorder( BorderFactory.createTitledBorder( title ) );
		add( x, y, w, h, border );
		setComponentZOrder( border, getComponentCount() - 1 );
		return border;
	}

	public int calculateNewX( int x ) { return x; }

	public int calculateNewY( int y ) { return y; }

	public Color getDefaultJLabelBackground() { return UIManager.getColor( "Label.background" ); }

	public Color getDefaultJLabelForeground() { return UIManager.getColor( "Label.foreground" ); }

	public Font getDefaultJLabelFont() { return UIManager.getFont( "Label.font" ); }

	public Color getDefaultJTextFieldBackground() { return UIManager.getColor( "TextField.background" ); }

	// ---------------------------------------------------------------- facets

	public void addFacetText( JComponent c, DataField field, String format ) { addVisualFacet( new FieldFacet( Kind.TEXT, c, field, format ) ); }

	public void addFacetNumeric( JComponent c, DataField field, String format ) { addVisualFacet( new FieldFacet( Kind.NUMBER, c, field, format ) ); }

	public void addFacetDate( JComponent c, DataField field, String format ) { addVisualFacet( new FieldFacet( Kind.DATE, c, field, format ) ); }

	public void addFacetCheckBox( JComponent c, DataField field ) { addVisualFacet( new FieldFacet( Kind.CHECK, c, field, null ) ); }

	public void addFacetMemo( JComponent c, DataField field ) { addVisualFacet( new FieldFacet( Kind.MEMO, c, field, null ) ); }

	public void addFacetLabel( JComponent c, DataField field ) { addVisualFacet( new FieldFacet( Kind.LABEL, c, field, null ) ); }

	public void addFacetHistorize( JComponent c, DataField field, HistorizeModel model, String columns )
	{
		addVisualFacet( new FieldFacet( c, field, model, columns, null ) );
	}

	/** A list of options (data sets): choosing one writes its fields, but NAM, into the target's. */
	@SuppressWarnings( "unchecked" )
	public void addFacetList( JComponent c, DataSet target, List<DataSet> options )
	{
		JComboBox<Object> combo = c instanceof ElfField ? ( ( ElfField ) c ).combo() : ( JComboBox<Object> ) c;
		combo.setEditable( false );
		combo.setName( FieldFacet.path( target ) );
		for ( DataSet o : options )
			combo.addItem( o.de( "NAM" ).getString( "" ) );
		boolean[] updating = { false };
		combo.addActionListener( e -> {
			if ( !updating[0] && combo.getSelectedIndex() >= 0 )
				for ( Data f : options.get( combo.getSelectedIndex() ).children() )
					if ( !f.getName().equals( "NAM" ) )
						target.de( f.getName() ).tryToSetContent( f.getContent() );
		} );
		Runnable refresh = () -> {
			updating[0] = true;
			combo.setSelectedIndex( -1 );
			for ( int i = 0; i < options.size(); i++ )
				if ( options.get( i ).children().stream().allMatch( f -> f.getName().equals( "NAM" ) || Objects.equals( f.getContent(), target.de( f.getName() ).getContent() ) ) )
					combo.setSelectedIndex( i );
			updating[0] = false;
		};
		target.addWatcher( refresh );
		refresh.run();
	}

	/** A button that fires the event on the document. */
	public void addFacetButton( JComponent c, String text, int eventId )
	{
		AbstractButton b = c instanceof ElfField ? ( ( ElfField ) c ).button() : ( AbstractButton ) c;
		b.setText( text );
		b.addActionListener( e -> getDocument().fire( new KernelEvent( getDocument(), eventId ) ) );
	}

	/** Offers only the rows whose first column equals the restricting field. */
	public void addFacetHistorizeRestricted( JComponent c, DataField field, HistorizeModel model, String columns, DataField restrict )
	{
		addVisualFacet( new FieldFacet( c, field, model, columns, restrict ) );
	}
}
