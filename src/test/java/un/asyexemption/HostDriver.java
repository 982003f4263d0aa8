package un.asyexemption;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import so.kernel.client.DesktopMain;
import so.kernel.client.DocumentWindow;
import so.kernel.core.Document;

/**
 * Drives the host desktop as a user would: opens a document, sets fields, presses buttons and
 * answers the dialogs that show.
 */
public class HostDriver
{
	public static final String ASSESSORS = "un.asyexemption.assessors.D_Assessors";
	public static final String SECTIONS = "un.asyexemption.sections.D_Sections";
	public static final String EXEMPTION = "un.asyexemption.exemption.D_Exemption";
	public static final String CONFIGURATION = "un.asyexemption.hte.configuration.D_CFGExemption";
	public static final String ATTACHED = "un.asyexemption.hte.UNATDEXP.D_UNATDEXP";
	public static final String ADDITIONAL = "un.asyexemption.hte.UNCP3EXP.D_UNCP3EXP";

	private DocumentWindow window;
	private int windowsBefore;

	public HostDriver()
	{
		System.setProperty( "host.out", "target/host-out" );
		DesktopMain.main( new String[] { ASSESSORS, SECTIONS, EXEMPTION, CONFIGURATION, ATTACHED, ADDITIONAL } );
		idle();
	}

	public static <T> T edt( Callable<T> call )
	{
		AtomicReference<T> result = new AtomicReference<>();
		try
		{
			SwingUtilities.invokeAndWait( () -> {
				try
				{
					result.set( call.call() );
				}
				catch ( Exception e )
				{
					throw new IllegalStateException( e );
				}
			} );
		}
		catch ( Exception e )
		{
			throw new IllegalStateException( e );
		}
		return result.get();
	}

	public static void idle()
	{
		edt( () -> null );
		edt( () -> null );
	}

	/** Waits, from now on, for a document window that the program opens. */
	public HostDriver expect()
	{
		windowsBefore = edt( () -> DesktopMain.sharedInstance().getDocumentWindows().size() );
		window = null;
		return this;
	}

	/** Picks the document type and starts the operation, as the desktop's user does. */
	public HostDriver start( String documentClass, String operation )
	{
		expect();
		edt( () -> {
			( ( JList<?> ) find( DesktopMain.sharedInstance(), "documents" ) ).setSelectedValue( documentClass, false );
			return null;
		} );
		later( () -> ( ( AbstractButton ) find( DesktopMain.sharedInstance(), operation ) ).doClick() );
		return this;
	}

	/** Picks the stored document whose finder line holds the text. */
	public HostDriver pick( String text )
	{
		Dialog finder = dialog( "OK" );
		edt( () -> {
			JTable t = ( JTable ) find( finder, "finder" );
			for ( int r = 0; r < t.getRowCount(); r++ )
				if ( String.valueOf( t.getValueAt( r, 2 ) ).contains( text ) )
					t.setRowSelectionInterval( r, r );
			return null;
		} );
		press( finder, "OK" );
		return this;
	}

	/** The window of the document last opened, once it shows. */
	public DocumentWindow window()
	{
		if ( window == null )
		{
			List<DocumentWindow> w = DesktopMain.sharedInstance().getDocumentWindows();
			window = waitFor( () -> w.size() > windowsBefore ? w.get( w.size() - 1 ) : null );
		}
		return window;
	}

	public Document doc() { return window().getDocument(); }

	/** Follows the document window that the program opened in place of the current one. */
	public HostDriver next()
	{
		DocumentWindow current = window();
		List<DocumentWindow> w = DesktopMain.sharedInstance().getDocumentWindows();
		window = waitFor( () -> !w.isEmpty() && w.get( w.size() - 1 ) != current ? w.get( w.size() - 1 ) : null );
		return this;
	}

	public List<String> errors()
	{
		Document d = doc();
		return edt( () -> d.getErrorMessages() );
	}

	/** Types the value into the control of that field (e.g. "EXO.COD") and leaves it. */
	public HostDriver set( String field, Object value )
	{
		DocumentWindow w = window();
		edt( () -> {
			Component c = find( w, field );
			if ( c instanceof AbstractButton )
			{
				if ( ( ( AbstractButton ) c ).isSelected() != Boolean.TRUE.equals( value ) )
					( ( AbstractButton ) c ).doClick();
				return null;
			}
			if ( c instanceof JComboBox && !( ( JComboBox<?> ) c ).isEditable() )
			{
				( ( JComboBox<?> ) c ).setSelectedItem( value );
				return null;
			}
			if ( c instanceof JComboBox )
			{
				( ( JComboBox<?> ) c ).getEditor().setItem( value );
				c = ( ( JComboBox<?> ) c ).getEditor().getEditorComponent();
			}
			else
				( ( JTextComponent ) c ).setText( String.valueOf( value ) );
			for ( java.awt.event.FocusListener l : c.getFocusListeners() )
				l.focusLost( new FocusEvent( c, FocusEvent.FOCUS_LOST ) );
			return null;
		} );
		return this;
	}

	public String get( String field )
	{
		DocumentWindow w = window();
		return edt( () -> text( find( w, field ) ) );
	}

	/** Selects a row of the table of that name, as a click does. */
	public HostDriver select( String table, int row )
	{
		DocumentWindow w = window();
		edt( () -> {
			( ( JTable ) find( w, table ) ).setRowSelectionInterval( row, row );
			return null;
		} );
		return this;
	}

	/** Shows the form of that name, as a click on its tab does. */
	public HostDriver form( String name )
	{
		DocumentWindow w = window();
		edt( () -> {
			w.getVisualDocument().setSelectedForm( w.getVisualDocument().getForm( name ) );
			return null;
		} );
		return this;
	}

	/** Answers the file chooser that shows with that file. */
	public static void choose( java.io.File file )
	{
		Dialog d = waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w instanceof Dialog && w.isShowing() && all( ( Dialog ) w ).stream().anyMatch( c -> c instanceof javax.swing.JFileChooser ) )
					return ( Dialog ) w;
			return null;
		} );
		edt( () -> {
			javax.swing.JFileChooser chooser = ( javax.swing.JFileChooser ) all( d ).stream().filter( c -> c instanceof javax.swing.JFileChooser ).findFirst().get();
			chooser.setSelectedFile( file );
			chooser.approveSelection();
			return null;
		} );
		idle();
	}

	/** Adds a file to the attached files (through the file chooser) and types its code. */
	public HostDriver attach( java.io.File file, String code )
	{
		press( "addFile" );
		choose( file );
		DocumentWindow w = window();
		edt( () -> {
			JTable files = ( JTable ) find( w, "files" );
			if ( code != null )
				files.setValueAt( code, files.getRowCount() - 1, 0 );
			return null;
		} );
		return this;
	}

	/** Presses the button drawn in a cell of the first table showing in the window. */
	public void pressCell( int row, int column )
	{
		DocumentWindow w = window();
		later( () -> {
			JTable t = ( JTable ) all( w ).stream().filter( c -> c instanceof JTable && c.isShowing() ).findFirst().get();
			t.editCellAt( row, column );
			( ( AbstractButton ) t.getEditorComponent() ).doClick();
		} );
		idle();
	}

	/** Types into the fields (named) of a dialog. */
	public static void type( Dialog d, String... nameAndText )
	{
		edt( () -> {
			for ( int i = 0; i < nameAndText.length; i += 2 )
				( ( JTextComponent ) find( d, nameAndText[i] ) ).setText( nameAndText[i + 1] );
			return null;
		} );
	}

	/** The names of the forms the document window shows. */
	public List<String> forms()
	{
		DocumentWindow w = window();
		return edt( () -> {
			List<String> names = new ArrayList<>();
			for ( so.kernel.client.VisualForm f : w.getVisualDocument().getForms() )
				if ( w.getVisualDocument().isFormVisible( f ) )
					names.add( f.getName() );
			return names;
		} );
	}

	/** Presses a key on the control of that name (e.g. DELETE on a table). */
	public void key( String name, int keyCode )
	{
		DocumentWindow w = window();
		later( () -> {
			Component c = find( w, name );
			c.dispatchEvent( new java.awt.event.KeyEvent( c, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, java.awt.event.KeyEvent.CHAR_UNDEFINED ) );
		} );
		idle();
	}

	/** How many stored documents of the class hold the value at the path. */
	public static long count( String documentClass, String path, String value )
	{
		return so.kernel.core.ConnectionToServer.getConnection().list( documentClass ).stream()
				.filter( s -> s.data.path( path ).getString( "" ).equals( value ) ).count();
	}

	/** Runs a desktop menu item. */
	public static void menu( String item ) { press( DesktopMain.sharedInstance(), item ); }

	/** The texts shown in the cells of the first table showing in the window. */
	public List<List<Object>> table()
	{
		DocumentWindow w = window();
		return edt( () -> {
			JTable t = ( JTable ) all( w ).stream().filter( c -> c instanceof JTable && c.isShowing() ).findFirst().get();
			List<List<Object>> rows = new ArrayList<>();
			for ( int r = 0; r < t.getRowCount(); r++ )
			{
				List<Object> row = new ArrayList<>();
				for ( int c = 0; c < t.getColumnCount(); c++ )
					row.add( text( t.prepareRenderer( t.getCellRenderer( r, c ), r, c ) ) );
				rows.add( row );
			}
			return rows;
		} );
	}

	public boolean isChecked( String button )
	{
		DocumentWindow w = window();
		return edt( () -> ( ( AbstractButton ) find( w, button ) ).isSelected() );
	}

	public boolean isEnabled( String field )
	{
		DocumentWindow w = window();
		return edt( () -> find( w, field ).isEnabled() );
	}

	/** Presses the button (or menu item) of that name in the document window. */
	public HostDriver press( String name )
	{
		press( window(), name );
		return this;
	}

	public static void press( Container in, String name )
	{
		later( () -> ( ( AbstractButton ) find( in, name ) ).doClick() );
		idle();
	}

	/** Waits for a dialog offering the button, returns its text and presses the button. */
	public static String answer( String button )
	{
		Dialog d = dialog( button );
		String text = edt( () -> text( d ) );
		later( () -> button( d, button ).doClick() );
		idle();
		return text;
	}

	/** Ticks the dialog's check box of that text, or types into its combo box. */
	public static void fill( Dialog d, String checkBox, String comboText )
	{
		edt( () -> {
			for ( Component c : all( d ) )
				if ( c instanceof javax.swing.JCheckBox && ( ( javax.swing.JCheckBox ) c ).getText().equals( checkBox ) )
					( ( javax.swing.JCheckBox ) c ).setSelected( true );
				else if ( c instanceof JComboBox && comboText != null )
					( ( JComboBox<?> ) c ).getEditor().setItem( comboText );
				else if ( c instanceof javax.swing.JTextArea && comboText != null )
					( ( javax.swing.JTextArea ) c ).setText( comboText );
			return null;
		} );
	}

	/** Whether the document window is still open. */
	public boolean isOpen()
	{
		DocumentWindow w = window();
		return edt( () -> w.isDisplayable() );
	}

	public static Dialog dialog( String button )
	{
		return waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w instanceof Dialog && w.isShowing() && button( w, button ) != null )
					return ( Dialog ) w;
			return null;
		} );
	}

	static AbstractButton button( Container c, String text )
	{
		for ( Component child : all( c ) )
			if ( child instanceof AbstractButton && text.equals( ( ( AbstractButton ) child ).getText() ) && child.isShowing() )
				return ( AbstractButton ) child;
		return null;
	}

	public static Component find( Container c, String name )
	{
		for ( Component child : all( c ) )
			if ( ( name.equals( child.getName() ) || child instanceof AbstractButton && name.equals( ( ( AbstractButton ) child ).getText() ) )
					&& ( child.isShowing() || child instanceof javax.swing.JMenuItem ) )
				return child;
		throw new AssertionError( "No control named " + name );
	}

	static List<Component> all( Container c )
	{
		List<Component> list = new ArrayList<>();
		for ( Component child : c.getComponents() )
		{
			list.add( child );
			if ( child instanceof Container )
				list.addAll( all( ( Container ) child ) );
		}
		if ( c instanceof javax.swing.JFrame && ( ( javax.swing.JFrame ) c ).getJMenuBar() != null )
			for ( Component m : ( ( javax.swing.JFrame ) c ).getJMenuBar().getComponents() )
				for ( Component item : ( ( javax.swing.JMenu ) m ).getMenuComponents() )
					list.add( item );
		return list;
	}

	public static String read( Dialog d ) { return edt( () -> text( d ) ); }

	static String text( Component c )
	{
		if ( c instanceof JLabel )
			return ( ( JLabel ) c ).getText() == null ? "" : ( ( JLabel ) c ).getText();
		if ( c instanceof JTextComponent )
			return ( ( JTextComponent ) c ).getText();
		if ( c instanceof JComboBox )
			return String.valueOf( ( ( JComboBox<?> ) c ).getEditor().getItem() );
		StringBuilder s = new StringBuilder();
		if ( c instanceof Container )
			for ( Component child : ( ( Container ) c ).getComponents() )
				s.append( text( child ) ).append( child instanceof Container && !( child instanceof JLabel ) ? "" : "\n" );
		return s.toString();
	}

	static void later( Runnable r ) { SwingUtilities.invokeLater( r ); }

	static <T> T waitFor( Callable<T> what )
	{
		for ( int i = 0; i < 200; i++ )
		{
			T t = edt( what );
			if ( t != null )
				return t;
			try
			{
				Thread.sleep( 50 );
			}
			catch ( InterruptedException e )
			{
				Thread.currentThread().interrupt();
			}
		}
		fail( "Timed out waiting" );
		return null;
	}
}
