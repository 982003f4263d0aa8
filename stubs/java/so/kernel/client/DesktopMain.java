// Stand-in for the host platform: the desktop. main() opens one window listing the documents
// named on the command line; picking a document and an operation opens it (a new document, or a
// stored one picked in the finder). It loads a document's client classes by the naming convention
// pkg.D_X -> pkg.client.VD_X and pkg.client.DC_X, and runs the final actions. Its Declaration
// menu stands in for the declaration module that uses exemptions.
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.ConnectionToServer;
import so.kernel.core.ConnectionToServer.Stored;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;
import so.swing.KOptionPane;
import un.broker.asysad.client.services.AttachedDocumentProcessor;

public class DesktopMain extends JFrame implements KernelEventConstants
{
	private static final long serialVersionUID = 1L;
	private static DesktopMain instance;

	private final DefaultListModel<String> documents = new DefaultListModel<>();
	private final JList<String> list = new JList<>( documents );
	private final JPanel operations = new JPanel( new GridLayout( 0, 1, 4, 4 ) );
	private final List<DocumentWindow> windows = new ArrayList<>();
	protected final JMenu declaration = new JMenu( "Declaration" );

	public static synchronized DesktopMain sharedInstance()
	{
		if ( instance == null )
			instance = new DesktopMain();
		return instance;
	}

	public static void main( String[] args )
	{
		SwingUtilities.invokeLater( () -> {
			DesktopMain desktop = sharedInstance();
			for ( String d : args )
				desktop.addDocumentType( d );
			desktop.setDefaultCloseOperation( EXIT_ON_CLOSE );
			desktop.setVisible( true );
		} );
	}

	private DesktopMain()
	{
		super( "Desktop" );
		list.setName( "documents" );
		list.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		list.addListSelectionListener( e -> showOperations() );
		JPanel right = new JPanel( new BorderLayout() );
		right.add( operations, BorderLayout.NORTH );
		getContentPane().add( new JScrollPane( list ), BorderLayout.CENTER );
		getContentPane().add( right, BorderLayout.EAST );
		JMenuBar bar = new JMenuBar();
		JMenuItem writeOff = new JMenuItem( "Write-off" );
		writeOff.setName( "Write-off" );
		writeOff.addActionListener( e -> writeOff() );
		declaration.add( writeOff );
		JMenuItem attached = new JMenuItem( "Attached document" );
		attached.setName( "Attached document" );
		attached.addActionListener( e -> attachedDocument() );
		declaration.add( attached );
		bar.add( declaration );
		setJMenuBar( bar );
		setSize( 560, 300 );
	}

	public void addDocumentType( String documentClass )
	{
		if ( !documents.contains( documentClass ) )
			documents.addElement( documentClass );
	}

	private void showOperations()
	{
		operations.removeAll();
		String type = list.getSelectedValue();
		if ( type != null )
			for ( String op : Operation.load( load( type ) ).keySet() )
				if ( !op.equals( "menu" ) )
				{
					JButton b = new JButton( op );
					b.setName( op );
					b.addActionListener( e -> start( type, op, null ) );
					operations.add( b );
				}
		operations.revalidate();
		operations.repaint();
	}

	static Class<?> load( String className )
	{
		try
		{
			return Class.forName( className );
		}
		catch ( ClassNotFoundException e )
		{
			throw new IllegalArgumentException( e );
		}
	}

	/**
	 * Starts an operation: a new document, or the stored one of the key, or one the user picks in
	 * the finder. Delete runs on the finder's selection without opening a window.
	 */
	public DocumentWindow start( String documentClass, String operation, DataSet key )
	{
		Map<String, Operation> operations = Operation.load( load( documentClass ) );
		Operation op = operations.get( operation );
		Stored stored = null;
		if ( op.needsStoredDocument() )
		{
			stored = key != null ? ConnectionToServer.getConnection().get( key.de( "INSTANCE_ID" ).getInt( 0 ) ) : find( documentClass );
			if ( stored == null )
				return null;
		}
		Document doc = newDocument( documentClass, op, stored );
		Object dc = client( documentClass, "DC_", true );
		invoke( dc, doc );
		if ( operation.equals( "Delete" ) )
		{
			runFinalAction( doc, op.getFinalActions().get( 0 ), stored.data );
			return null;
		}
		DocumentWindow w = new DocumentWindow( this, doc, op, operations.get( "menu" ), stored == null ? null : stored.data, dc );
		windows.add( w );
		return w;
	}

	private Document newDocument( String documentClass, Operation op, Stored stored )
	{
		try
		{
			Document doc = ( Document ) load( documentClass ).getDeclaredConstructor().newInstance();
			if ( stored != null )
			{
				doc.copyFrom( stored.data );
				doc.setTransaction( stored.id, stored.status );
			}
			doc.setStartedOperation( op );
			if ( !op.getName().equals( "New" ) )
				setEnabled( doc.getKeys(), false );
			if ( op.isReadOnly() )
				setEnabled( doc, false );
			doc.addRule( new HostRule(), DO_CLOSE, 0 );
			doc.addRule( new HostRule(), START_OPERATION, 0 );
			doc.addRule( new HostRule(), SEND_MAIL, 0 );
			return doc;
		}
		catch ( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	private static void setEnabled( Data d, boolean enabled )
	{
		d.setEnabled( enabled );
		if ( d instanceof DataSet )
			for ( Data c : ( ( DataSet ) d ).children() )
				setEnabled( c, enabled );
	}

	/**
	 * A client class of the document class by the naming convention (pkg.D_X -> pkg.client.DC_X,
	 * pkg.client.VD_X), or null for an optional one that does not exist.
	 */
	static Object client( String documentClass, String prefix, boolean optional )
	{
		String name = documentClass.replaceFirst( "\\.D_([^.]*)$", ".client." + prefix + "$1" );
		try
		{
			return Class.forName( name ).getDeclaredConstructor().newInstance();
		}
		catch ( ClassNotFoundException e )
		{
			if ( optional )
				return null;
			throw new IllegalStateException( e );
		}
		catch ( ReflectiveOperationException e )
		{
			throw new IllegalStateException( e );
		}
	}

	/** Calls the client document's initRules with these arguments, when it has such an overload. */
	static void invoke( Object dc, Object... args )
	{
		if ( dc == null )
			return;
		for ( Method m : dc.getClass().getDeclaredMethods() )
			if ( m.getName().equals( "initRules" ) && m.getParameterCount() == args.length )
				try
				{
					m.setAccessible( true );
					m.invoke( dc, args );
				}
				catch ( ReflectiveOperationException e )
				{
					throw new IllegalStateException( e.getCause() != null ? e.getCause() : e );
				}
	}

	/** The finder: lists the stored documents of the type and returns the one the user picks. */
	private Stored find( String documentClass )
	{
		List<Stored> stored = ConnectionToServer.getConnection().list( documentClass );
		DefaultTableModel model = new DefaultTableModel( new Object[] { "#", "Status", "Document" }, 0 )
		{
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable( int row, int column ) { return false; }
		};
		for ( Stored s : stored )
			model.addRow( new Object[] { s.id, s.status, String.join( ", ", ConnectionToServer.lines( s.data, "", new ArrayList<>() ) ) } );
		JTable table = new JTable( model );
		table.setName( "finder" );
		table.getColumnModel().getColumn( 2 ).setPreferredWidth( 600 );
		JScrollPane pane = new JScrollPane( table );
		pane.setPreferredSize( new java.awt.Dimension( 700, 200 ) );
		int answer = KOptionPane.showConfirmDialog( this, pane, "Finder", KOptionPane.OK_CANCEL_OPTION, KOptionPane.PLAIN_MESSAGE );
		return answer == KOptionPane.OK_OPTION && table.getSelectedRow() >= 0 ? stored.get( table.getSelectedRow() ) : null;
	}

	/**
	 * A final action: verification, FINAL_ACTION_REQUESTED (a rule may consume it or fill the data
	 * to send), the server, then OPERATION_DONE with the server's reply.
	 */
	public static void runFinalAction( Document doc, Operation finalAction, DataSet finderSelected )
	{
		doc.clearErrors( DATA_VERIFY, DOCUMENT_VERIFY, DOCUMENT_ALWAYS_VERIFY, FINAL_ACTION_REQUESTED );
		verify( doc, DATA_VERIFY );
		verify( doc, DOCUMENT_VERIFY );
		verify( doc, DOCUMENT_ALWAYS_VERIFY );
		if ( doc.hasErrors() )
		{
			doc.setErrorWindowVisible( true );
			return;
		}
		PrepareDocumentToSendEvent ev = new PrepareDocumentToSendEvent( doc, finalAction, finderSelected );
		doc.fire( ev );
		if ( ev.isConsumed() || doc.hasErrors() )
			return;
		KernelEvent reply = ConnectionToServer.getConnection().commit( doc, finalAction, ev.isHaveResult() ? ev.getResult() : doc );
		doc.fire( new OperationDoneEvent( doc, finalAction, reply ) );
	}

	private static void verify( Data d, int id )
	{
		if ( d.hasRules( id ) && ( id != DATA_VERIFY || !( d instanceof DataSet ) ) )
			d.fire( new KernelEvent( d, id ) );
		if ( d instanceof DataSet )
			for ( Data c : new ArrayList<>( ( ( DataSet ) d ).children() ) )
				verify( c, id );
	}

	/**
	 * The declaration side: writes off a weight, a quantity and values of an item of a stored
	 * exemption picked in the finder.
	 */
	private void writeOff()
	{
		Stored s = find( ConnectionToServer.EXEMPTION );
		String[] labels = { "Item", "Weight", "Quantity", "Invoice value", "CIF value", "Tax relief", "Customs office", "Serial", "Number", "Declaration item" };
		JPanel form = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
		Map<String, JTextField> fields = new java.util.HashMap<>();
		for ( String l : labels )
		{
			JTextField f = new JTextField( l.equals( "Item" ) || l.equals( "Declaration item" ) ? "1" : "" );
			f.setName( l );
			fields.put( l, f );
			form.add( new JLabel( l ) );
			form.add( f );
		}
		if ( s == null || KOptionPane.showConfirmDialog( this, form, "Write-off", KOptionPane.OK_CANCEL_OPTION ) != KOptionPane.OK_OPTION )
			return;
		Map<String, BigDecimal> amounts = new java.util.HashMap<>();
		String[][] types = { { "INV", "Invoice value" }, { "CIF", "CIF value" }, { "REL", "Tax relief" } };
		for ( String[] t : types )
			if ( !fields.get( t[1] ).getText().isBlank() || t[0].equals( "INV" ) )
				amounts.put( t[0], amount( fields.get( t[1] ) ) );
		ConnectionToServer.getConnection().writeOff( s.id, Integer.parseInt( fields.get( "Item" ).getText().trim() ), amount( fields.get( "Weight" ) ),
				amount( fields.get( "Quantity" ) ), amounts, fields.get( "Customs office" ).getText().trim(), fields.get( "Serial" ).getText().trim(),
				Integer.parseInt( fields.get( "Number" ).getText().trim() ), Integer.parseInt( fields.get( "Declaration item" ).getText().trim() ) );
	}

	/**
	 * The declaration side: asks the attached-document processors (the registered services) that
	 * support the document type on the date to open the reference, and shows their answer.
	 */
	private void attachedDocument()
	{
		JPanel form = new JPanel( new GridLayout( 0, 2, 4, 4 ) );
		JTextField type = new JTextField(), date = new JTextField( new java.text.SimpleDateFormat( "dd/MM/yyyy" ).format( new java.util.Date() ) ),
				reference = new JTextField();
		String[] labels = { "Document type", "Date", "Reference" };
		JTextField[] fields = { type, date, reference };
		for ( int i = 0; i < fields.length; i++ )
		{
			fields[i].setName( labels[i] );
			form.add( new JLabel( labels[i] ) );
			form.add( fields[i] );
		}
		if ( KOptionPane.showConfirmDialog( this, form, "Attached document", KOptionPane.OK_CANCEL_OPTION ) != KOptionPane.OK_OPTION )
			return;
		Document declaration = new Document();
		declaration.setTransaction( 0, "Declaration" );
		declaration.addRule( new HostRule(), START_OPERATION, 0 );
		String answer = "No processor handles the document type " + type.getText().trim();
		try
		{
			java.util.Date day = new java.text.SimpleDateFormat( "dd/MM/yyyy" ).parse( date.getText().trim() );
			for ( AttachedDocumentProcessor p : ServiceLoader.load( AttachedDocumentProcessor.class ) )
				if ( p.supportProcessor( type.getText().trim(), day ) )
					answer = type.getText().trim() + " " + reference.getText().trim() + ": "
							+ p.openDocument( type.getText().trim(), day, reference.getText().trim(), declaration );
		}
		catch ( java.text.ParseException e )
		{
			answer = "Invalid date " + date.getText();
		}
		KOptionPane.showMessageDialog( this, answer );
	}

	private static BigDecimal amount( JTextField f ) { return f.getText().isBlank() ? BigDecimal.ZERO : new BigDecimal( f.getText().trim() ); }

	public List<DocumentWindow> getDocumentWindows() { return windows; }

	void closed( DocumentWindow w ) { windows.remove( w ); }

	/** Where the host writes printouts, pictures and mails. */
	public static File outputFolder( String name )
	{
		File f = new File( System.getProperty( "host.out", "target/host-out" ), name );
		f.mkdirs();
		return f;
	}

	/** The host's handling of DoCloseEvent, StartOperationEvent and SendMailEvent. */
	private class HostRule extends Rule
	{
		@Override
		protected void apply( KernelEvent e )
		{
			if ( e.getID() == DO_CLOSE )
			{
				for ( DocumentWindow w : new ArrayList<>( windows ) )
					if ( w.getDocument() == e.getData() )
						w.dispose();
			}
			else if ( e.getID() == START_OPERATION )
			{
				StartOperationEvent s = ( StartOperationEvent ) e;
				SwingUtilities.invokeLater( () -> start( s.getBinder(), s.getOperation(), s.getKey() ) );
			}
			else if ( e.getID() == SEND_MAIL )
				mail( ( SendMailEvent ) e );
		}
	}

	private void mail( SendMailEvent m )
	{
		StringBuilder text = new StringBuilder( "To: " + String.join( ", ", m.getTo() ) + "\nSubject: " + m.getSubject() + "\n\n" + m.getContent() + "\n" );
		for ( DataSet a : m.getAttachments() )
			text.append( "\n--- attachment: " ).append( a.getName() ).append( "\n" ).append( String.join( "\n", ConnectionToServer.lines( a, "", new ArrayList<>() ) ) ).append( "\n" );
		File outbox = outputFolder( "outbox" );
		File mail = new File( outbox, "mail-" + ( outbox.list().length + 1 ) + ".txt" );
		try
		{
			Files.write( mail.toPath(), text.toString().getBytes( StandardCharsets.UTF_8 ) );
		}
		catch ( IOException e )
		{
			throw new IllegalStateException( e );
		}
		KOptionPane.showMessageDialog( this, new JLabel( "Mail written to " + mail.getPath() ) );
	}
}
