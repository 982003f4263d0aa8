// Stand-in for the host platform: the window of an opened document: the visual document's forms,
// a button per final action of the started operation, a menu of the document's client events, and
// the error window.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

public class DocumentWindow extends JFrame
{
	private static final long serialVersionUID = 1L;

	private final DesktopMain desktop;
	private final Document doc;
	private final VisualDocument vd;
	private final JTextArea errors = new JTextArea( 4, 60 );
	private final JScrollPane errorWindow = new JScrollPane( errors );

	/** events: the document type's client events (null for none). */
	DocumentWindow( DesktopMain desktop, Document doc, Operation op, Operation events, DataSet finderSelected, Object dc )
	{
		this.desktop = desktop;
		this.doc = doc;
		vd = ( VisualDocument ) DesktopMain.client( doc.getClass().getName(), "VD_", false );
		vd.setDocument( doc );
		vd.initializeForms();
		vd.initPages();
		DesktopMain.invoke( dc, doc, vd );
		setTitle( vd.getTitle() + " - " + op.getName() );
		JPanel actions = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		for ( Operation fa : op.getFinalActions() )
		{
			JButton b = new JButton( fa.getName() );
			b.setName( fa.getName() );
			b.addActionListener( e -> DesktopMain.runFinalAction( doc, fa, finderSelected ) );
			actions.add( b );
		}
		JMenuBar bar = new JMenuBar();
		JMenu menu = new JMenu( "Document" );
		if ( events != null )
			for ( Operation event : events.getFinalActions() )
			{
				JMenuItem item = new JMenuItem( event.getName() );
				item.setName( event.getName() );
				item.addActionListener( e -> doc.fire( new KernelEvent( doc, event.getID() ) ) );
				menu.add( item );
			}
		bar.add( menu );
		setJMenuBar( bar );
		errors.setEditable( false );
		errors.setName( "errors" );
		errorWindow.setVisible( false );
		doc.setErrorListener( this::showErrors );
		getContentPane().add( actions, BorderLayout.NORTH );
		getContentPane().add( vd, BorderLayout.CENTER );
		getContentPane().add( errorWindow, BorderLayout.SOUTH );
		setDefaultCloseOperation( DISPOSE_ON_CLOSE );
		setSize( 1220, 800 );
		setVisible( true );
		doc.fire( new KernelEvent( doc, KernelEventConstants.GUI_DOCUMENT_INIT ) );
	}

	public Document getDocument() { return doc; }

	public VisualDocument getVisualDocument() { return vd; }

	private void showErrors()
	{
		errors.setText( String.join( "\n", doc.getErrorMessages() ) );
		boolean show = doc.hasErrors();
		if ( errorWindow.isVisible() != show )
		{
			errorWindow.setVisible( show );
			getContentPane().revalidate();
		}
	}

	@Override
	public void dispose()
	{
		desktop.closed( this );
		super.dispose();
	}
}
