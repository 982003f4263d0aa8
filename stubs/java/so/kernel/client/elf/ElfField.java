// Stand-in for the host platform: one control whose editor the facet decides (text by default,
// combo box, check box, memo, label or button).
package so.kernel.client.elf;

import java.awt.BorderLayout;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ElfField extends JComponent
{
	private static final long serialVersionUID = 1L;
	private JComponent editor;

	public ElfField() { setLayout( new BorderLayout() ); }

	/** The editor of that type, made (and shown, in a scroll pane when asked) unless it is already the one. */
	private <T extends JComponent> T editor( Class<T> type, Supplier<T> make, boolean scrolled )
	{
		if ( type.isInstance( editor ) )
			return type.cast( editor );
		T c = make.get();
		removeAll();
		editor = c;
		c.setEnabled( isEnabled() );
		add( scrolled ? new JScrollPane( c ) : c, BorderLayout.CENTER );
		revalidate();
		return c;
	}

	/** The editor the facet chose; a text field until a facet chooses. */
	public JComponent getEditor() { return editor != null ? editor : text(); }

	public JTextField text() { return editor( JTextField.class, JTextField::new, false ); }

	@SuppressWarnings( "unchecked" )
	public JComboBox<Object> combo()
	{
		return editor( JComboBox.class, () -> {
			JComboBox<Object> c = new JComboBox<>();
			c.setEditable( true );
			return c;
		}, false );
	}

	public JCheckBox check() { return editor( JCheckBox.class, JCheckBox::new, false ); }

	public JTextArea memo()
	{
		return editor( JTextArea.class, () -> {
			JTextArea a = new JTextArea();
			a.setLineWrap( true );
			a.setWrapStyleWord( true );
			return a;
		}, true );
	}

	public JLabel label() { return editor( JLabel.class, JLabel::new, false ); }

	public JButton button() { return editor( JButton.class, JButton::new, false ); }

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		getEditor().setEnabled( enabled );
	}
}
