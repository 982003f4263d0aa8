// Stand-in for the host platform: binds a file list to a field that holds each attached file as
// {code, file name, bytes}.
package so.ems.client.facet;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import so.ems.convertor.BigInt2BytesConvertor;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;
import un.adtcommons.client.visual.AWVisualTemplate;

public class VisualFacetEMS extends VisualFacet<KFileList>
{
	private final DataField field;
	private final BigInt2BytesConvertor convertor;
	private final KFileFilter filter;
	private final DefaultPropertyModel model;
	private boolean updating;

	public VisualFacetEMS( AWVisualTemplate page, DataField field, KFileList list, BigInt2BytesConvertor convertor, KFileFilter filter,
			boolean readOnly, boolean multiple, DefaultPropertyModel model, KFileList.Buttons[] buttons )
	{
		super( field, list );
		this.field = field;
		this.convertor = convertor;
		this.filter = filter;
		this.model = model;
	}

	@Override
	public void attach()
	{
		component.setModel( model, filter );
		model.addTableModelListener( e -> {
			if ( updating )
				return;
			List<Object[]> files = new ArrayList<>();
			for ( Map<String, Object> row : model.getRows() )
				files.add( new Object[] { row.get( "Code" ), row.get( DefaultPropertyModel.FILE_NAME ), row.get( DefaultPropertyModel.BYTES ) } );
			updating = true;
			field.tryToSetContent( files.isEmpty() ? null : List.copyOf( files ) );
			updating = false;
		} );
		field.addWatcher( this::refresh );
		refresh();
	}

	@SuppressWarnings( "unchecked" )
	private void refresh()
	{
		if ( updating )
			return;
		List<Map<String, Object>> rows = new ArrayList<>();
		if ( field.getContent() != null )
			for ( Object[] f : ( List<Object[]> ) field.getContent() )
			{
				Map<String, Object> row = new LinkedHashMap<>();
				row.put( "Code", f[0] );
				row.put( DefaultPropertyModel.FILE_NAME, f[1] );
				row.put( DefaultPropertyModel.BYTES, convertor.convert( f[2] ) );
				row.put( DefaultPropertyModel.PROGRESS, "100%" );
				rows.add( row );
			}
		updating = true;
		model.setRows( rows );
		updating = false;
		component.setEnabled( field.isEnabled() );
	}
}
