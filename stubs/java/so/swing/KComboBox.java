// Stand-in for the host platform: an editable combo box.
package so.swing;

import javax.swing.JComboBox;

public class KComboBox extends JComboBox<Object>
{
	private static final long serialVersionUID = 1L;

	public KComboBox() { setEditable( true ); }
}
