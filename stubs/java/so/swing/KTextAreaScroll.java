// Stand-in for the host platform: a text area in a scroll pane.
package so.swing;

import javax.swing.JScrollPane;

public class KTextAreaScroll extends JScrollPane
{
	private static final long serialVersionUID = 1L;
	private final KTextArea area = new KTextArea();

	public KTextAreaScroll()
	{
		area.setLineWrap( true );
		area.setWrapStyleWord( true );
		setViewportView( area );
	}

	public KTextArea getTextArea() { return area; }
}
