// Stand-in for the host platform: a list of attached files, with Add (a file chooser) and Remove
// buttons; its model (set by the facet) gives the rows.
package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import so.ems.client.facet.DefaultPropertyModel;
import so.swing.SButton;

public class KFileList extends JPanel
{
	private static final long serialVersionUID = 1L;

	/** Extra buttons a facet may ask for; the module asks for none. */
	public enum Buttons { OPEN }

	private final JTable table = new JTable();
	private DefaultPropertyModel model;
	private KFileFilter filter;

	public KFileList()
	{
		super( new BorderLayout() );
		table.setName( "files" );
		add( new JScrollPane( table ), BorderLayout.CENTER );
		JPanel buttons = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
		SButton add = new SButton( "Add" ), remove = new SButton( "Remove" );
		add.setName( "addFile" );
		remove.setName( "removeFile" );
		add.addActionListener( e -> choose() );
		remove.addActionListener( e -> {
			if ( table.getSelectedRow() >= 0 )
				model.removeRow( table.getSelectedRow() );
		} );
		buttons.add( add );
		buttons.add( remove );
		add( buttons, BorderLayout.SOUTH );
	}

	public void setModel( DefaultPropertyModel model, KFileFilter filter )
	{
		this.model = model;
		this.filter = filter;
		table.setModel( model );
		model.configure( table );
	}

	public DefaultPropertyModel getModel() { return model; }

	public JTable getTable() { return table; }

	private void choose()
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter( filter );
		if ( chooser.showOpenDialog( this ) != JFileChooser.APPROVE_OPTION )
			return;
		File f = chooser.getSelectedFile();
		try
		{
			model.addFile( f.getName(), Files.readAllBytes( f.toPath() ) );
		}
		catch ( IOException e )
		{
			throw new IllegalStateException( e );
		}
	}
}
