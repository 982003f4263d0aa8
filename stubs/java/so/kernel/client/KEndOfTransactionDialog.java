// Stand-in for the host platform: the modal end-of-transaction dialog: the message, the selection
// components the rule adds, and the options Close (1) and Close and New (4).
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class KEndOfTransactionDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final JPanel selection = new JPanel( new GridLayout( 0, 1 ) );
	private int option;

	public KEndOfTransactionDialog( Component owner, String message )
	{
		this( owner, message, 4 );
	}

	/** With 4, the dialog also offers Close and New. */
	public KEndOfTransactionDialog( Component owner, String message, int options )
	{
		super( SwingUtilities.getWindowAncestor( owner ) != null ? SwingUtilities.getWindowAncestor( owner ) : ( java.awt.Window ) owner, "End of transaction", ModalityType.APPLICATION_MODAL );
		JPanel buttons = new JPanel( new FlowLayout() );
		buttons.add( button( "Close", 1 ) );
		if ( options == 4 )
			buttons.add( button( "Close and New", 4 ) );
		getContentPane().add( new JLabel( message ), BorderLayout.NORTH );
		getContentPane().add( selection, BorderLayout.CENTER );
		getContentPane().add( buttons, BorderLayout.SOUTH );
	}

	private JButton button( String text, int value )
	{
		JButton b = new JButton( text );
		b.addActionListener( e -> {
			option = value;
			dispose();
		} );
		return b;
	}

	public void addSelectionComponent( JComponent c ) { selection.add( c ); }

	public int getOption() { return option; }

	/** Packed and placed however it is shown: setVisible(true) comes here too. */
	@Override
	@SuppressWarnings( "deprecation" )
	public void show()
	{
		pack();
		setLocationRelativeTo( getOwner() );
		super.show();
	}
}
