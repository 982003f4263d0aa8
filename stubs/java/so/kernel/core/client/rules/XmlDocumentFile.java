// Stand-in for the host platform: writes and reads the elements of a document (those the spec
// names) as XML, for KR_Export and KR_Import.
package so.kernel.core.client.rules;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import so.kernel.client.DesktopMain;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KSubDocument;
import so.kernel.core.SubDataSet;

class XmlDocumentFile
{
	static File choose( boolean save )
	{
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter( new FileNameExtensionFilter( "XML documents", "xml" ) );
		int answer = save ? chooser.showSaveDialog( DesktopMain.sharedInstance() ) : chooser.showOpenDialog( DesktopMain.sharedInstance() );
		return answer == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile() : null;
	}

	static void write( Document doc, String[] spec, File file ) throws Exception
	{
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = xml.createElement( doc.getName() );
		xml.appendChild( root );
		for ( String name : spec )
			if ( doc.get( name ) != null )
				root.appendChild( element( xml, doc.get( name ) ) );
		javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty( OutputKeys.INDENT, "yes" );
		t.transform( new DOMSource( xml ), new StreamResult( file ) );
	}

	private static Element element( org.w3c.dom.Document xml, Data d )
	{
		Element e = xml.createElement( d.getName() );
		if ( d instanceof SubDataSet )
			for ( int i = 0; i < ( ( SubDataSet ) d ).countAll(); i++ )
			{
				Element row = xml.createElement( "row" );
				children( xml, ( ( SubDataSet ) d ).getAllAt( i ), row );
				e.appendChild( row );
			}
		else if ( d instanceof DataSet )
			children( xml, ( DataSet ) d, e );
		else if ( d.getContent() instanceof List )
			for ( Object o : ( List<?> ) d.getContent() )
			{
				Object[] f = ( Object[] ) o;
				Element file = xml.createElement( "file" );
				file.setAttribute( "code", f[0] == null ? "" : f[0].toString() );
				file.setAttribute( "name", String.valueOf( f[1] ) );
				file.setTextContent( Base64.getEncoder().encodeToString( ( byte[] ) f[2] ) );
				e.appendChild( file );
			}
		else if ( d.getContent() != null )
		{
			Object v = d.getContent();
			e.setAttribute( "type", v instanceof Date ? "D" : v instanceof Integer ? "I" : v instanceof BigDecimal ? "N" : v instanceof Boolean ? "B" : "S" );
			e.setTextContent( v instanceof Date ? String.valueOf( ( ( Date ) v ).getTime() ) : v.toString() );
		}
		return e;
	}

	private static void children( org.w3c.dom.Document xml, DataSet d, Element e )
	{
		for ( Data c : d.children() )
			if ( c.getName().equals( "keys" ) || c.getName().equals( "normal" ) )
				children( xml, ( DataSet ) c, e );
			else
				e.appendChild( element( xml, c ) );
	}

	static void read( Document doc, String[] spec, File file ) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( file ).getDocumentElement();
		for ( String name : spec )
			for ( Element e : elements( root ) )
				if ( e.getTagName().equals( name ) && doc.get( name ) != null )
					read( e, doc.get( name ) );
	}

	private static void read( Element e, Data d )
	{
		if ( d instanceof SubDataSet )
		{
			SubDataSet sds = ( SubDataSet ) d;
			sds.clear();
			for ( Element row : elements( e ) )
			{
				// read before it is added, so that the page built for the new row shows what was read
				KSubDocument r = sds.createDocument();
				for ( Element c : elements( row ) )
					if ( r.get( c.getTagName() ) != null )
						read( c, r.get( c.getTagName() ) );
				sds.addDocument( r );
			}
		}
		else if ( d instanceof DataSet )
		{
			for ( Element c : elements( e ) )
				if ( ( ( DataSet ) d ).get( c.getTagName() ) != null )
					read( c, ( ( DataSet ) d ).get( c.getTagName() ) );
		}
		else if ( !elements( e ).isEmpty() )
		{
			List<Object[]> files = new ArrayList<>();
			for ( Element f : elements( e ) )
				files.add( new Object[] { f.getAttribute( "code" ).isEmpty() ? null : f.getAttribute( "code" ), f.getAttribute( "name" ),
						Base64.getDecoder().decode( f.getTextContent() ) } );
			d.tryToSetContent( List.copyOf( files ) );
		}
		else
		{
			String t = e.getTextContent();
			switch ( e.getAttribute( "type" ) )
			{
				case "D": d.tryToSetContent( new Date( Long.parseLong( t ) ) ); break;
				case "I": d.tryToSetContent( Integer.valueOf( t ) ); break;
				case "N": d.tryToSetContent( new BigDecimal( t ) ); break;
				case "B": d.tryToSetContent( Boolean.valueOf( t ) ); break;
				case "S": d.tryToSetContent( t ); break;
				default: d.tryToSetContent( null );
			}
		}
	}

	private static List<Element> elements( Element e )
	{
		List<Element> list = new ArrayList<>();
		for ( Node n = e.getFirstChild(); n != null; n = n.getNextSibling() )
			if ( n instanceof Element )
				list.add( ( Element ) n );
		return list;
	}
}
