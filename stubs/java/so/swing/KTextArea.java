// Stand-in for the host platform: a text area.
package so.swing;

import javax.swing.JTextArea;

public class KTextArea extends JTextArea
{
	private static final long serialVersionUID = 1L;

	public KTextArea() {}

	public KTextArea( int rows, int columns ) { super( rows, columns ); }
}
