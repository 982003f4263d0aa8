// Stand-in for the host platform: a panel outside the document's pages, with its own temporary
// fields and a combo facet that remembers the values entered (its history).
package un.kernel.client;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.format.SharedFormatDictionary;
import so.swing.KComboBox;

public class KOuterPage extends JPanel
{
	private static final long serialVersionUID = 1L;
	private static final Map<String, List<String>> HISTORY = new HashMap<>();

	private final DataSet tmp = new DataSet( "tmp" );

	public KOuterPage( VisualDocument vd ) {}

	public DataField tmp( String name ) { return tmp.add( name ); }

	/** Binds the combo's text to the field; the values taken are offered again next time. */
	public void addFacet( JComboBox<?> combo, DataField field, String format, String history )
	{
		List<String> values = HISTORY.computeIfAbsent( history, k -> new ArrayList<>() );
		@SuppressWarnings( "unchecked" )
		JComboBox<Object> c = ( JComboBox<Object> ) combo;
		c.setEditable( true );
		for ( String v : values )
			c.addItem( v );
		c.getEditor().setItem( "" );
		JTextComponent text = ( JTextComponent ) c.getEditor().getEditorComponent();
		text.getDocument().addDocumentListener( new DocumentListener()
		{
			public void insertUpdate( DocumentEvent e ) { take(); }

			public void removeUpdate( DocumentEvent e ) { take(); }

			public void changedUpdate( DocumentEvent e ) { take(); }

			private void take()
			{
				String value = SharedFormatDictionary.getInstance().text( format, text.getText() );
				field.tryToSetContent( value.isEmpty() ? null : value );
			}
		} );
		text.addFocusListener( new FocusAdapter()
		{
			@Override
			public void focusLost( FocusEvent e )
			{
				if ( field.getContent() != null && !values.contains( field.getContentString() ) )
					values.add( 0, field.getContentString() );
			}
		} );
	}

	public static ComboBoxPool getComboBoxPool() { return new ComboBoxPool(); }

	/** Hands out combo boxes. */
	public static class ComboBoxPool
	{
		public KComboBox getKComboBox() { return new KComboBox(); }
	}
}
