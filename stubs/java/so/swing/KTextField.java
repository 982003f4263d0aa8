// Stand-in for the host platform: a text field.
package so.swing;

import javax.swing.JTextField;

public class KTextField extends JTextField
{
	private static final long serialVersionUID = 1L;

	public KTextField() {}

	public KTextField( int columns ) { super( columns ); }
}
