// Stand-in for the host platform: the date box (a text field holding dd/MM/yyyy).
package so.swing;

import javax.swing.JTextField;

public class KPopupBox extends JTextField
{
	private static final long serialVersionUID = 1L;
}
