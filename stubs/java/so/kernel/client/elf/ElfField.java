// Stand-in for the host platform: one control whose editor the facet decides (text by default,
// combo box, check box, memo, label or button).
package so.kernel.client.elf;

import java.awt.BorderLayout;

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

	private <T extends JComponent> T use( T c, JComponent shown )
	{
		removeAll();
		editor = c;
		c.setEnabled( isEnabled() );
		add( shown, BorderLayout.CENTER );
		revalidate();
		return c;
	}

	/** The editor the facet chose; a text field until a facet chooses. */
	public JComponent getEditor() { return editor != null ? editor : text(); }

	public JTextField text()
	{
		if ( editor instanceof JTextField )
			return ( JTextField ) editor;
		JTextField t = new JTextField();
		return use( t, t );
	}

	@SuppressWarnings( "unchecked" )
	public JComboBox<Object> combo()
	{
		if ( editor instanceof JComboBox )
			return ( JComboBox<Object> ) editor;
		JComboBox<Object> c = new JComboBox<>();
		c.setEditable( true );
		return use( c, c );
	}

	public JCheckBox check()
	{
		if ( editor instanceof JCheckBox )
			return ( JCheckBox ) editor;
		JCheckBox c = new JCheckBox();
		return use( c, c );
	}

	public JTextArea memo()
	{
		if ( editor instanceof JTextArea )
			return ( JTextArea ) editor;
		JTextArea a = new JTextArea();
		a.setLineWrap( true );
		a.setWrapStyleWord( true );
		return use( a, new JScrollPane( a ) );
	}

	public JLabel label()
	{
		if ( editor instanceof JLabel )
			return ( JLabel ) editor;
		JLabel l = new JLabel();
		return use( l, l );
	}

	public JButton button()
	{
		if ( editor instanceof JButton )
			return ( JButton ) editor;
		JButton b = new JButton();
		return use( b, b );
	}

	@Override
	public void setEnabled( boolean enabled )
	{
		super.setEnabled( enabled );
		getEditor().setEnabled( enabled );
	}
}
