// Stand-in for the host platform: Swing's option pane.
package so.swing;

import javax.swing.JOptionPane;

public class KOptionPane extends JOptionPane
{
	private static final long serialVersionUID = 1L;
}
