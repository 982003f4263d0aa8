// Stand-in for the host platform: a button.
package so.swing;

import javax.swing.JButton;

public class SButton extends JButton
{
	private static final long serialVersionUID = 1L;

	public SButton( String text ) { super( text ); }
}
